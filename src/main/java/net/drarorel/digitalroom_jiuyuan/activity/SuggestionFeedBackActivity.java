/*
 * Collects a subject, a body and up to four photos, then submits them through
 * SuggestionFeedBackProtocol. A photo comes either from the camera, which writes to a timestamped
 * file under the "photo" directory whose path is kept in mTempAddress, or from a JPEG content
 * picker. In both cases onActivityResult compresses the image into a new cache file and adds that
 * file's path to PhotoAdapter. Publishing requires a Henan login plus a non-empty trimmed subject
 * and content. The protocol callback either toasts success and closes the screen, or toasts the
 * error message when it has text.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.protocol.SuggestionFeedBackProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class SuggestionFeedBackActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request codes used to route onActivityResult; the two values must differ.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;

    private EditText mSubjectEditText;
    private EditText mContentEditText;
    private GridView mGridView;
    private PhotoAdapter mPhotoAdapter;
    private SuggestionFeedBackProtocol mProtocol;

    /**
     * Set just before the camera is launched and read again when its result arrives.
     */
    private String mTempAddress; //调用手机拍照：拍摄后的照片地址

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front; saving the path keeps
        // mTempAddress from being null when the result is delivered.
        outState.putString("temp_address", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString("temp_address");
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SuggestionFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_suggestion_feedback);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.suggestion_feedback);
        mSubjectEditText = (EditText) findViewById(R.id.et_subject);
        mContentEditText = (EditText) findViewById(R.id.et_content);
        mGridView = (GridView) findViewById(R.id.gv_photo);

        // The subject field gets the initial focus.
        mSubjectEditText.requestFocus();

        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A single protocol instance is built here and reused for every publish tap.
        mProtocol = new SuggestionFeedBackProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Only an error with a non-empty message produces a toast; otherwise the failure
                // passes silently and the screen stays open.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), SuggestionFeedBackActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.feedback_success, SuggestionFeedBackActivity.this);
                // Closing on success means a second tap cannot resend the same feedback.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                // An adapter count of exactly 4 blocks further additions; the gallery branch below
                // applies the same check.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    String dir = FileUtils.getDir("photo");
                    // A millisecond timestamp name keeps each capture in its own file.
                    String name = System.currentTimeMillis() + ".jpg";
                    mTempAddress = dir + name;
                    // 准备好保存照片的file
                    File photoFile = new File(mTempAddress);
                    // 准备好intent
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // 把目的地的路径给intent，表明要把图片保存到那里
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                }
                break;
            case R.id.iv_photo:
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    Intent intent = new Intent();
                    // Limits the picker to JPEG images.
                    intent.setType("image/jpeg"); // 搜索的图片类型
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                }
                break;
            case R.id.bt_publish:
                // Checks run in order: login, then subject, then content; the first one that fails
                // shows its prompt and nothing is sent.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                } else {
                    String subject = mSubjectEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(subject)) {
                        UIUtils.showToastSafe(R.string.please_input_subject, this);
                    } else {
                        String content = mContentEditText.getText().toString().trim();
                        if (StringUtils.isEmpty(content)) {
                            UIUtils.showToastSafe(R.string.please_input_content, this);
                        } else {
                            // Sends the trimmed texts along with the compressed photo paths held
                            // by the adapter.
                            mProtocol.load(subject, content, mPhotoAdapter.getData());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so a cancelled capture leaves the temporary
        // path unused; the default branch to super is reached only for other request codes
        // returning RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_TAKE_PHOTO:  //拍照：先压缩再保存
                // The variable is declared in this case but stays in scope for the whole switch
                // block, so the gallery case reuses it and assigns it before use.
                File file;
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // 通知媒体库扫描拍摄的照片文件
                Intent intent = new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                // The broadcast lets the media library index the full-size capture, which stays
                // where it is, while a compressed copy is made below.
                sendBroadcast(intent);
                String cacheDir = FileUtils.getCacheDir();
                file = new File(cacheDir + System.currentTimeMillis() + ".jpg");
                // The path is added only if compression succeeds; on failure the photo is silently
                // skipped.
                if (BitmapUtils.compressBmpToFile(mTempAddress, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_SELECT_FROM_PHOTOS:  //选择照片：先压缩再保存
                Uri photoUri = data.getData();
                // Converts the picker's content Uri into a file path so the same compression
                // helper can read it.
                String path = FileUtils.getPathByUri(this, photoUri);
                file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(path, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
