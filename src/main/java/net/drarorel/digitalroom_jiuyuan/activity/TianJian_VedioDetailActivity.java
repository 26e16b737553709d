/*
 * Shows one video item's detail. loadData requests it by the id, fileType and moduletype extras,
 * parses the JSON reply into a TianJianVedioDetailBean, and fills the title, HTML content and
 * time. A background task then fetches a cover image to use as the VideoView background. The play
 * button plays the bean's file path in the embedded Vitamio VideoView, and the full-screen button
 * hands the path and current position to VideoPlayActivity; both need a logged-in user and a
 * loaded bean. mPosition carries the playback position across pause and across the full-screen
 * screen, and the prepared listener seeks to it once.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetTianJianSchoolVedioDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks; setListener registers the back, start and full-screen views with this
 * listener.
 */
public class TianJian_VedioDetailActivity extends AppBaseActivity implements View.OnClickListener{
    private ImageView mStartPlayImageView,mFullScreenImageView;
    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private FrameLayout ll_mediaview;
    /**
     * Cover image shown behind the VideoView before playback; it is set only while the start
     * button is visible, and it is recycled and cleared once the video is prepared.
     */
    private Bitmap mBitmap;
    private String id,fileType,moduletype;
    /**
     * Playback position to restore, saved in onPause or returned by VideoPlayActivity; the
     * prepared listener applies it and resets it to 0 so it is used once.
     */
    private long mPosition;
    private TextView tv_vediotitle,tv_vedioinfo,tv_vediotime;
    private GetTianJianSchoolVedioDetailProtocol getTianJianSchoolVedioDetailProtocol;
    private TianJianVedioDetailBean jianVedioDetailBean;
    /**
     * Request code for VideoPlayActivity; onActivityResult reads the returned position only for
     * this code.
     */
    private static final int VIDEO_PLAY_CODE = 0x0DD9;
   /**
    * Puts the three extras that initView reads back by the same keys; loadData then sends them
    * unchanged in the detail request.
    */
   public static void startActivity(Context context,String id,String fileType,String moduletype){
       Intent intent = new Intent(context,TianJian_VedioDetailActivity.class);
       intent.putExtra("id",id);
       intent.putExtra("fileType",fileType);
       intent.putExtra("moduletype",moduletype);
       context.startActivity(intent);
   }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tianjianvediodetail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE );
        ((TextView) findViewById(R.id.tv_title)).setText("详情页");

        // loadData sends these values, so it depends on initView having run first.
        id = getIntent().getStringExtra("id");
        fileType = getIntent().getStringExtra("fileType");
        moduletype = getIntent().getStringExtra("moduletype");
        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        tv_vediotitle = (TextView) findViewById(R.id.tv_vediotitle);
        tv_vedioinfo = (TextView) findViewById(R.id.tv_vedioinfo);
        tv_vediotime = (TextView) findViewById(R.id.tv_vediotime);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        // Runs when the stream is ready, after the start click has hidden the start button and
        // shown the progress bar.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1);
                // The background is detached before the bitmap is recycled, since drawing a
                // recycled bitmap throws.
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // Only a saved position triggers a seek, delayed by 500 ms; resetting mPosition to
                // 0 means a later prepare starts from the beginning. Example: a pause at 42000 ms
                // followed by a prepare seeks to 42000 and then clears mPosition.
                if (mPosition > 0) {
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.seekTo(mPosition);
                            mPosition = 0;
                        }
                    }, 500);
                }
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to the start so a later start replays from the beginning instead of
                // sitting at the end.
                mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void init() {

    }


    @Override
    protected void loadData() {
    // The callback does all parsing and UI filling; onError has no body, so a failed request
    // leaves the views as the layout set them.
    getTianJianSchoolVedioDetailProtocol = new GetTianJianSchoolVedioDetailProtocol(this, new NetWorkCallBack<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // Only an outer pair of square brackets is stripped, so a response wrapped as a
                // one-element array parses as its single object.
                String res = response.trim();
                if (res.startsWith("[") && res.endsWith("]")) {
                    res = res.substring(1, res.length() - 1);
                }
                LogUtils.d(res);
                JSONObject jsonObject = new JSONObject(res);
                // A reply without flag changes nothing, flag 1 fills the page, and any other flag
                // shows an error toast; a parse error falls to the catch, which only prints the
                // stack trace.
                if(!jsonObject.isNull("flag")){
                   if( jsonObject.getInt("flag") == 1){
                     String data = jsonObject.getString("data").trim();
                     // "data" may also come as a one-element array, as for the document and image
                     // pages; its first object is the detail.
                     if (data.startsWith("[")) {
                         data = new JSONArray(data).getJSONObject(0).toString();
                     }
                     jianVedioDetailBean = new Gson().fromJson(data,TianJianVedioDetailBean.class);
                       tv_vediotitle.setText(jianVedioDetailBean.getTitle());
                       tv_vedioinfo.setText(Html.fromHtml(jianVedioDetailBean.getContent()));
                       tv_vediotime.setText("发布时间："+jianVedioDetailBean.getInsertTime());
                       // The cover is fetched off the main thread with loadImageSync; ext1 holds
                       // its path, which is appended to the media host.
                       new AsyncTask<Void, Void, Bitmap>() {
                           @Override
                           protected Bitmap doInBackground(Void... voids) {
                               String url = "https://media.example" + jianVedioDetailBean.getExt1();
                               return MyImageLoader.getInstance().loadImageSync(url);
                           }

                           @Override
                           protected void onPostExecute(Bitmap bitmap) {
                               // A hidden start button means playback has begun, so the cover is
                               // dropped rather than laid over the video.
                               if (mStartPlayImageView.getVisibility() != View.VISIBLE) {
                                   return;
                               }
                               mBitmap = bitmap;
                               mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
                           }
                       }.execute();
                   }else{
                       ToastUtil.showMessage("请求出错");
                   }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e) {

        }

    });
    // The request is sent only when a connection is present; otherwise a not-connected toast shows
    // and no retry follows.
    if(NetUtils.isNetworkConnected()){
        getTianJianSchoolVedioDetailProtocol.load(id,fileType,moduletype);
    }else {
        ToastUtil.showMessage("网络未连接");
    }
    }

    @Override
    protected void onPause() {
        // The position is read before stopPlayback ends playback; the prepared listener later
        // seeks back to it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the video view on every return to the screen, including the first showing.
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full_screen:
                // Both play actions first send a logged-out user to the login screen, then wait
                // until the detail has loaded.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (jianVedioDetailBean == null) {
                    return;
                }
                String vedioUrl = jianVedioDetailBean.getFilePath();
                // A path without http is relative and gets the media host prefixed.
                if(!vedioUrl.contains("http")) {
                    vedioUrl = "https://media.example"+vedioUrl;
                }
                // Passing the current position lets the full-screen player continue from the
                // inline one; the request code routes its result to onActivityResult.
                VideoPlayActivity.startActivity(this,vedioUrl, mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
            case R.id.iv_start:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if(!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check,this);
                    return;
                }
                if (jianVedioDetailBean == null) {
                    return;
                }
                String fileUrl = jianVedioDetailBean.getFilePath();
                if(!fileUrl.contains("http")) {
                    fileUrl = "http://media.example"+fileUrl;
                }
                // encode only the file name part of the path
                int lastIndex = fileUrl.lastIndexOf("/");
                int lastIndex2 = fileUrl.length();
                // Example: .../video/my clip.mp4 gives value my clip.mp4, which Uri.encode turns
                // into my%20clip.mp4. Its second argument lists characters to leave unencoded, and
                // U, T, F, - and 8 are unreserved anyway.
                String value = fileUrl.substring(lastIndex+1, lastIndex2);
                String url = fileUrl.replace(value, Uri.encode(value, "UTF-8"));
                // The start button stays hidden from here on, which also keeps a late cover image
                // from being applied; the progress bar shows until onPrepared hides it.
                mStartPlayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath(url);
                // The controller is anchored to ll_mediaview, so its bar overlays the media frame.
                mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                mVideoView.requestFocus();
                mVideoView.start();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed return keeps the current mPosition.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // The returned position in ms is applied by the prepared listener at the next
                // preparation; a missing extra gives 0, meaning the start.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
