/*
 * Settings screen for push messages, image downloading, cache clearing, version update, about and
 * feedback. initView restores both switches from SharedPreferences. setListener uses fields that
 * initView sets, so it runs after the switches are restored, and restoring them does not fire
 * onCheckedChanged. Toggles then write the same keys and stop or resume JPush. loadData compares a
 * stored version JSON with the installed version code and wires the update row only for a newer
 * version. onResume recomputes the cache size on each return, and the clear-cache dialog deletes
 * the cache directory and the image loader's cache.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.PackageUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.AboutUsActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SuggestionFeedBackActivity;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.VersionInfo;
import net.drarorel.digitalroom_jiuyuan.widget.switchbutton.SwitchButton;

/**
 * 更多界面：消息推送和图片下载开关、清除缓存、关于我们、意见反馈、版本更新等。
 */
public class MoreFragment extends AppBaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private View mView;
    /**
     * Filled by checkVersion; it stays null when no usable version JSON is stored, and the update
     * click checks for that.
     */
    private VersionInfo mVersionInfo;
    private TextView mVersionNameTextView;
    private TextView mVersionUpdateTextView;
    private SwitchButton mMessageSettingSwitchButton;
    private SwitchButton mDownloadImagesSwitchButton;
    private TextView mCacheSize;

    @Override
    protected void init() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_more, container, false);
        mMessageSettingSwitchButton = (SwitchButton) mView.findViewById(R.id.sb_message_setting);
        mDownloadImagesSwitchButton = (SwitchButton) mView.findViewById(R.id.sb_download_images);
        mCacheSize = (TextView) mView.findViewById(R.id.tv_cache_size);
        mVersionNameTextView = (TextView) mView.findViewById(R.id.tv_version_name);
        mVersionUpdateTextView = (TextView) mView.findViewById(R.id.tv_new_version);
        // Push defaults to on when the key has never been written. If it is on but JPush is
        // currently stopped, push is resumed so the service matches the stored setting.
        boolean messageSetting = SharedPreferences.getInstance().getBoolean("message_setting", true);
        if (messageSetting) {
            mMessageSettingSwitchButton.setChecked(true);
            Context context = getActivity().getApplicationContext();
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
        } else {
            mMessageSettingSwitchButton.setChecked(false);
        }
        // Image downloading defaults to off when the key is absent.
        boolean isDownloadImages = SharedPreferences.getInstance().getBoolean("download_images", false);
        if (isDownloadImages) {
            mDownloadImagesSwitchButton.setChecked(true);
        } else {
            mDownloadImagesSwitchButton.setChecked(false);
        }
        return mView;
    }

    @Override
    protected void setListener() {
        // The update row is not registered here; checkVersion adds its listener only when a newer
        // version exists.
        mView.findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        mView.findViewById(R.id.rl_about_us).setOnClickListener(this);
        mView.findViewById(R.id.rl_recommend_two_dimension_code).setOnClickListener(this);
        mView.findViewById(R.id.rl_suggestion_feedback).setOnClickListener(this);
        mMessageSettingSwitchButton.setOnCheckedChangeListener(this);
        mDownloadImagesSwitchButton.setOnCheckedChangeListener(this);
    }

    /**
     * Reads the "version_info" JSON from SharedPreferences. Missing, empty or unparsable-to-null
     * data leaves the screen unchanged. Example: stored versionCode 12 against installed 11 makes
     * the row tappable, shows the "new" label and shows the new version name; stored 11 against
     * installed 11 changes nothing.
     */
    public void checkVersion() {
        String json = SharedPreferences.getInstance().getString("version_info", null);
        if (!StringUtils.isEmpty(json)) {
            mVersionInfo = new Gson().fromJson(json, VersionInfo.class);
            if (mVersionInfo != null) {
                int versionCode = PackageUtils.getVersionCode();
                if (mVersionInfo.getVersionCode() > versionCode) {
                    // Without this listener, taps on the update row do nothing.
                    mView.findViewById(R.id.rl_check_for_updates).setOnClickListener(this);
                    mVersionUpdateTextView.setVisibility(View.VISIBLE);
                    mVersionNameTextView.setText(mVersionInfo.getVersionName());
                }
            }
        }
    }

    @Override
    protected void loadData() {
        checkVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sums the size of the cache directory on every resume, so the number stays current after
        // cache use elsewhere.
        long size = FileUtils.getTotalSizeOfFile(new File(FileUtils.getCacheDir()));
        mCacheSize.setText(StringUtils.formatFileSize(size));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_us:
                //跳转到关于我们
                AboutUsActivity.startActivity(getActivity());
                break;
            case R.id.rl_check_for_updates:
                // Requires the host activity to be MainActivity; any other host would fail this
                // cast.
                if (mVersionInfo != null) {
                    ((MainActivity) getActivity()).showUpdateVersionDialog(mVersionInfo);
                }
                break;

            case R.id.rl_clear_cache:
                //清除缓存
                showClearCacheDialog();
                break;
            case R.id.rl_recommend_two_dimension_code:
                //推荐给好友
                showTwoDimensionCodeDialog();
                break;

            case R.id.rl_suggestion_feedback:
                //意见反馈
                SuggestionFeedBackActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * 展示二维码dialog
     */
    private void showTwoDimensionCodeDialog() {
        // Content comes entirely from the dialog layout; nothing is bound in code.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_two_dimension_code);
        dialog.show();
    }

    private void showClearCacheDialog() {
        // Final so the two anonymous listeners below can dismiss it.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_clear_cache);
        TextView cancelTextView = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView clearTextView = (TextView) dialog.findViewById(R.id.tv_clear);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the cache directory, then clears the image loader's cache. The label is
                // set to "0B" directly instead of being measured again.
                FileUtils.deleteDir(new File(FileUtils.getCacheDir()));
                MyImageLoader.getInstance().clearCache();
                mCacheSize.setText("0B");
                // Toast shown through the library helper, which takes the activity as context.
                UIUtils.showToastSafe(R.string.clear_success, getActivity());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change is saved at once, so initView restores it on the next inflate.
        switch (buttonView.getId()) {
            case R.id.sb_message_setting:
                // The push switch also starts or stops JPush on the application context, matching
                // the stored value.
                SharedPreferences.getInstance().putBoolean("message_setting", isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(getActivity().getApplicationContext());
                } else {
                    JPushInterface.stopPush(getActivity().getApplicationContext());
                }
                break;
            case R.id.sb_download_images:
                // Only stored here; the key is read back in initView.
                SharedPreferences.getInstance().putBoolean("download_images", isChecked);
                break;
        }
    }
}
