/*
 * Stand-in for the ShareSDK class cn.sharesdk.framework.Platform (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** 第三方平台; 由ShareSDK.getPlatform取得 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** 分享内容 */
    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<String, Object>();

        public ShareParams() {
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public String getTitle() {
            return (String) mParams.get("title");
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public String getText() {
            return (String) mParams.get("text");
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public String getUrl() {
            return (String) mParams.get("url");
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) mParams.get("titleUrl");
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) mParams.get("imageUrl");
        }

        public void setImageData(Bitmap imageData) {
            mParams.put("imageData", imageData);
        }

        public Bitmap getImageData() {
            return (Bitmap) mParams.get("imageData");
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = mParams.get("shareType");
            return type == null ? 0 : (Integer) type;
        }
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSSODisable;

    protected Platform(Context context) {
        mContext = context;
    }

    public abstract String getName();

    public Context getContext() {
        return mContext;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return mListener;
    }

    /** true: 不使用客户端SSO授权 */
    public void SSOSetting(boolean disable) {
        mSSODisable = disable;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** 是否已授权 */
    public boolean isValid() {
        return mDb.isValid();
    }

    /**
     * Always false in this stub, whereas ShareSDK reports whether the platform's client app is
     * installed.
     */
    public boolean isClientValid() {
        return false;
    }

    /**
     * removeCookie is ignored in this stub; only the account values held in memory are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.removeAccount();
    }

    public void authorize() {
        reportCancel(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        reportCancel(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportCancel(ACTION_SHARE);
    }

    /**
     * authorize, showUser and share all end here: onCancel is posted to the main looper, and
     * onComplete or onError never come, unlike ShareSDK, which reports the real result.
     */
    private void reportCancel(final int action) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                if (listener != null) {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }
}
