/*
 * Lets the user reply to an existing post with text and up to four photos, taking the post id and
 * title from the launch intent. The AppBaseActivity hooks read those extras, build the views, wire
 * the clicks and create the two network protocols. Photos from the gallery or the camera are
 * compressed into the cache directory and listed by PhotoAdapter, whose data goes with the reply.
 * A successful reply starts a statistics call carrying the post title. The screen then closes with
 * a success toast whether that call succeeds or fails.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PostReplyProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class PostReplyActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult, with the same values as in PostMessageActivity;
     * here they only need to differ from each other.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    private EditText mContentEditText;
    private GridView mGridView;
    private PostReplyProtocol mProtocol;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Id of the post being replied to. It is 0 if the extra is absent and is sent as it is with
     * the reply.
     */
    private int mPostId;
    private static final String POST_ID_EXTRA = "post_id_extra";
    private Button mReplyButton;
    private BackGroundTongjiProtocol allTongjiProtocol;
    private  String userName,realName,zoneCode;
    /**
     * Title of the post being replied to, used only as a field of the statistics event.
     */
    private  String tieTitle;

    /**
     * The extras are written under the same keys that init reads back.
     */
    public static void startActivity(Context context, String title, int postId) {
        Intent intent = new Intent(context, PostReplyActivity.class);
        intent.putExtra("tietitle", title);
        intent.putExtra(POST_ID_EXTRA, postId);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        Intent intent = getIntent();
        // With no intent, mPostId stays 0 and tieTitle stays null. A missing extra gives the same
        // values.
        if (intent != null) {

            mPostId = intent.getIntExtra(POST_ID_EXTRA, 0);
            tieTitle = intent.getStringExtra("tietitle");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_reply);
        StatusBarUtil.setDarkMode(PostReplyActivity.this);
        StatusBarUtil.setColor(PostReplyActivity.this, Color.WHITE);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.reply_post);
        mContentEditText = (EditText) findViewById(R.id.et_content);
        mGridView = (GridView) findViewById(R.id.gv_photo);
        mReplyButton = (Button) findViewById(R.id.bt_publish);
        mReplyButton.setText(R.string.reply);
        mContentEditText.requestFocus();
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        mReplyButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Filled only for a Henan login. Otherwise userName reaches the statistics call as null.
        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().get_username();
            realName = UserDao.getInstance().getHeNanUser().get_realname();
            zoneCode = UserDao.getInstance().getHeNanUser().get_zonecode();
        }

        // Its success callback reads allTongjiProtocol, which loadData assigns right after this,
        // before any tap can start a request.
        mProtocol = new PostReplyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // An error with an empty message shows nothing. The screen stays open either way,
                // so the user can tap reply again.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                // Success does not close the screen here. It chains to the statistics call, and
                // that call's callbacks finish the activity.
                allTongjiProtocol.load(userName, "回帖","专家","专家在线", "", tieTitle, "", "", "");
            }
        });

        // The reply is reported as done once the statistics call completes
        allTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
                UIUtils.showToastSafe(R.string.reply_post_success, PostReplyActivity.this);
                finish();
            }

            // If the statistics call fails, the reply itself has still succeeded.
            @Override
            public void onError(Call call, Exception e) {
                UIUtils.showToastSafe(R.string.reply_post_success, PostReplyActivity.this);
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
                checkPermission();
                break;
            case R.id.iv_photo:
                // Four photos is the cap, and the camera path repeats this check after permission
                // is granted.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                }
                break;
            case R.id.bt_publish:
                String content = mContentEditText.getText().toString().trim();
                // Only the text is required. Photos are optional, so the adapter's list may be
                // empty when sent.
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_reply_post_content, this);
                } else {
                    // Sends the post id, the trimmed text and the compressed photo paths held by
                    // the adapter.
                    mProtocol.load(mPostId, content, mPhotoAdapter.getData());
                }
                break;
            default:
                break;
        }
    }


    /**
     * The camera launch waits on the runtime permission. Denial or a rationale request only shows
     * the manual-enable prompt.
     */
    private void checkPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, PostReplyActivity.this);
                } else {
                    // A timestamped name in the photo directory. It is kept in mTempAddress
                    // because the camera result returns no path.
                    mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                    File file = new File(mTempAddress);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                }
            }

            @Override
            public void onPermissionDenied(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onRationalShow(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            // The varargs grant callback is unused; the camera opens from the no-argument one.
            @Override
            public void onPermissionGranted(String... permission) {

            }
        });
    }

    /**
     * Camera output path, saved and restored below because the activity can be recreated while the
     * camera app is in front.
     */
    private String mTempAddress;

    private static final String TEMP_ADDRESS_STATE = "temp_address_state";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TEMP_ADDRESS_STATE, mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString(TEMP_ADDRESS_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before the data intent or the camera path is touched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // Gallery picks are resolved to a path and recompressed into a timestamped cache
                // file, and only that copy is added.
                String path = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // If compression fails, the pick is dropped without a message.
                if (BitmapUtils.compressBmpToFile(path, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_TAKE_PHOTO:
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // Tells the media scanner about the camera file so it appears in the gallery. The
                // upload uses the compressed copy below.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(mTempAddress, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            default:
                // Request codes other than the two photo ones go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
