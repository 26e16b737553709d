/*
 * Lets a signed-in user write a new post with a title, a body, a chosen discipline and up to four
 * photos, then submit it. The AppBaseActivity hooks build the views, wire the clicks and create
 * the network protocols, and loadData also fetches the discipline list that fills the selector.
 * Photos come from the gallery or the camera through onActivityResult. Each is compressed into the
 * cache directory, and PhotoAdapter keeps the path and sends its data with the post. A successful
 * post goes through mHandler, which shows a dialog that closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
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
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PostMessageProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.selectiondiscipline.SelectionDisciplineView;

import okhttp3.Call;

public class PostMessageActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText mTitleEditText;
    private EditText mContentEditText;
    private SelectionDisciplineView mSelectionDisciplineView;
    private GridView mGridView;
    private PostMessageProtocol mProtocol;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Path the camera app is told to write to. It is set just before the camera launches and read
     * back in onActivityResult, because the camera result carries no path.
     */
    private String mTempAddress;

    /**
     * Stays 0 until the selector reports a choice, and the publish handler treats 0 as nothing
     * selected.
     */
    private int mDisciplineCode;
    private String mDisciplineName;

    /**
     * Filled only for a Henan login. Otherwise they stay null, and userName goes to the statistics
     * call as null.
     */
    private String userName, realName, zoneCode;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    /**
     * Starts the screen with no extras, so init has nothing to read.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PostMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path, since the activity can be recreated while the camera app
        // is in front and would otherwise lose it.
        outState.putString("temp_address", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this before delivering the pending result, so the restored path is in
        // place when onActivityResult builds the camera file.
        mTempAddress = savedInstanceState.getString("temp_address");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_message);
        StatusBarUtil.setDarkMode(PostMessageActivity.this);
        StatusBarUtil.setColor(PostMessageActivity.this, Color.WHITE);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.post_message);

        mTitleEditText = findViewById(R.id.et_title);
        mContentEditText = findViewById(R.id.et_content);
        mSelectionDisciplineView = findViewById(R.id.sdv_discipline);
        mGridView = findViewById(R.id.gv_photo);
        mTitleEditText.requestFocus();

        // The adapter holds the compressed photo paths. Its count drives the four-photo limit, and
        // its data is what the post uploads.
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);
        // The selector reports code and name together, and both are kept because the post request
        // sends both.
        mSelectionDisciplineView.setOnDisciplineSelectListener(new SelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(int code, String name) {
                mDisciplineCode = code;
                mDisciplineName = name;
            }
        });
    }

    @Override
    protected void loadData() {
        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().get_username();
            realName = UserDao.getInstance().getHeNanUser().get_realname();
            zoneCode = UserDao.getInstance().getHeNanUser().get_zonecode();
        }

        // Created once here, so one protocol and its callback serve every publish tap.
        mProtocol = new PostMessageProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A message containing "timeout" gets a fixed retry prompt in Chinese. Any other
                // message is shown as it is.
                if (!StringUtils.isEmpty(e.getMessage()) && e.getMessage().contains("timeout")) {
                    UIUtils.showToastSafe("请求超时，请重试", PostMessageActivity.this);
                } else {
                    UIUtils.showToastSafe(e.getMessage(), PostMessageActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                // Success is acknowledged twice: a toast now, then the modal dialog from mHandler
                // that ends the activity once confirmed.
                UIUtils.showToastSafe(R.string.post_message_success, PostMessageActivity.this);
                // Queued on mHandler, so the dialog is built from the handler's message loop
                // rather than inside the network callback.
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });

        // Statistics reporter with empty callbacks, so its outcome never changes the posting flow.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String s) {

            }
        });

        // Fills the discipline selector from the server. A failed load is ignored and leaves the
        // selector without this list.
        DisciplineProtocol disciplineProtocol = new DisciplineProtocol("https://expert.example/expertApi/api/GetXueke/GetXuekeModelList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> firstDisciplines) {
                mSelectionDisciplineView.setDiscipline(firstDisciplines);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        disciplineProtocol.load();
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
                // Four photos blocks further picks, and the camera path repeats the same check
                // after permission is granted.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    Intent intent = new Intent();
                    // Asks only for JPEG content, and CATEGORY_OPENABLE limits results to URIs
                    // that can be opened as streams.
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                }
                break;
            case R.id.bt_publish:
                final String title = mTitleEditText.getText().toString().trim();
                // Checks run in the order discipline, title, content, and only the first failure
                // is shown. For example, an empty title with no discipline shows only the
                // discipline prompt.
                if (mDisciplineCode == 0) {
                    UIUtils.showToastSafe(R.string.please_select_discipline, this);
                } else if (StringUtils.isEmpty(title)) {
                    UIUtils.showToastSafe(R.string.please_input_title, this);
                } else {
                    String content = mContentEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        UIUtils.showToastSafe(R.string.please_input_content, this);
                    } else {
                        // The post and the statistics event go out together, without waiting for
                        // the post result.
                        mProtocol.load(title, content, mDisciplineName, mDisciplineCode, mPhotoAdapter.getData());
                        // The event carries the user name, fixed Chinese labels and the trimmed
                        // title. The remaining positions are passed as empty strings.
                        backGroundTongjiProtocol.load(userName, "发帖","专家","专家在线", "", title, "", "", "");
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Asks for the camera permission first. The four-photo limit is checked and the camera
     * launched only after it is granted.
     */
    private void checkPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, PostMessageActivity.this);
                } else {
                    // A millisecond timestamp names the file, so successive shots get different
                    // paths. The path goes in a field for onActivityResult to read.
                    mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                    File file = new File(mTempAddress);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Hands the camera app a file URI for the target path, so the full-size image
                    // is written there.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                }
            }

            // Denial and a rationale request both show the same manual-enable prompt, and no
            // camera is launched.
            @Override
            public void onPermissionDenied(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onRationalShow(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            // The varargs grant callback does nothing here; the camera opens only from the
            // no-argument one.
            @Override
            public void onPermissionGranted(String... permission) {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and captures return here, before the data intent or the camera path is
        // read.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // The gallery URI is resolved to a file path and recompressed into a new,
                // timestamped cache file. Both branches add the cache copy, not the source.
                String path = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // If compression fails, nothing is added and the pick is dropped without a
                // message.
                if (BitmapUtils.compressBmpToFile(path, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_TAKE_PHOTO:
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // Announces the camera file to the media scanner so it shows in the gallery. The
                // upload still uses the compressed cache copy below.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(mTempAddress, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            default:
                // Request codes other than the two photo ones are left to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Request codes matched in onActivityResult. They only need to differ from each other within
     * this activity.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;

    // Message 0: post submitted, show a dialog that closes the screen on confirm
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                AlertDialog dialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(PostMessageActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("提示");
                builder.setMessage("您的问题已经提交成功，请耐心等待审核通过");

                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                dialog = builder.create();
                // Cannot be cancelled, so back or a tap outside will not dismiss it. The only way
                // out is the positive button, which finishes the activity.
                dialog.setCancelable(false);
                dialog.show();
            }

        }
    };

}
