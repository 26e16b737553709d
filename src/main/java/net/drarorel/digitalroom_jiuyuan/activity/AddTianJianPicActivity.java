/*
 * Collects a title, body text, up to four photos and an optional file attachment, then submits
 * them in one upload request. Photos come from the camera or a JPEG picker and are compressed into
 * the cache directory before PhotoAdapter holds their paths. The attachment path comes from a
 * generic file chooser and is kept in vediopath. initView must run before setListener, because the
 * click handlers are attached to views it looks up. loadData must run before a submit click,
 * because it builds the protocol whose callback closes the screen after a successful upload.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.UIUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.protocol.AddTianJianPicProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class AddTianJianPicActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_chooseimg;
    /**
     * Holds the absolute paths of the compressed photos. Its count enforces both the four-photo
     * cap and the rule that a submit needs at least one photo, and getData supplies the list that
     * is uploaded.
     */
    private PhotoAdapter mPhotoAdapter;
    private GridView mGridView;
    private ImageView iv_choosecamera;
    /**
     * Path the camera app is told to write to. It is set just before the camera launches and read
     * back in onActivityResult. It is saved in onSaveInstanceState so it survives the activity
     * being recreated while the camera is open.
     */
    private String mTempAddress;
    /**
     * These request codes route picker and camera results in onActivityResult. They only need to
     * differ from each other within this activity.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    public static final int RESULT_SELECT_FROM_FILES = 2336;//选择文件
    private TextView tv_filename;
    private EditText et_title;
    private EditText et_content;
    private AddTianJianPicProtocol addTianJianVedioProtocol;
    private TextView tv_postVedioInfo;

    private String userName = "";
    private String addType = "vedio";
    /**
     * Nothing in this class assigns optionType, ID, kindCode or kindName, so they are submitted as
     * empty strings.
     */
    private String optionType = "";
    private String ID = "";
    private String moduleType = "";
    private String kindCode = "";
    private String kindName = "";
    private String content = "";
    private String title = "";
    /**
     * Path of the optional attachment. It stays empty when no file was chosen and is passed
     * unchanged to the upload.
     */
    private String vediopath = "";
    private LinearLayout ll_addfiles;

    /**
     * The two extras are read back in initView. moduleType and addType go into every submit.
     */
    public static void startActivity(Context context, String moduleType, String addType) {
        Intent intent = new Intent(context, AddTianJianPicActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("addType", addType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addtianjianpic);

        ((TextView) findViewById(R.id.tv_title)).setText("添加图片");
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        moduleType = getIntent().getStringExtra("moduleType");
        // getStringExtra returns null when the extra is missing, so the "vedio" default is
        // replaced by null rather than kept.
        addType = getIntent().getStringExtra("addType");
        ll_addfiles = ((LinearLayout) findViewById(R.id.ll_addfiles));
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        tv_filename = findViewById(R.id.tv_filename);
        iv_choosecamera = findViewById(R.id.iv_choosecamera);
        iv_chooseimg = findViewById(R.id.iv_chooseimg);

        tv_postVedioInfo = ((TextView) findViewById(R.id.tv_postVedioInfo));
        mGridView = (GridView) findViewById(R.id.gv_photo);
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void setListener() {
        // Uses views found in initView, so it must be called after initView or setOnClickListener
        // hits a null field.
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_postVedioInfo.setOnClickListener(this);
        iv_choosecamera.setOnClickListener(this);
        iv_chooseimg.setOnClickListener(this);
        findViewById(R.id.iv_addfile).setOnClickListener(this);
        findViewById(R.id.iv_file_delete).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Built once per screen and reused for each submit. Only an empty response body counts as
        // success: it shows a toast and closes the activity. Any other body leaves the form open
        // with no message.
        addTianJianVedioProtocol = new AddTianJianPicProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response) {
                if (response.equals("")) {
                    ToastUtil.showMessage("提交成功");
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_choosecamera:
                checkPermission();
                break;
            case R.id.iv_chooseimg:
                // Enforces the four-photo cap before opening the picker. For example, with four
                // photos already held the picker is not launched.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                    return;
                }

                Intent intent = new Intent();
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE limits results to content that can be opened as a stream,
                // which FileUtils.getPathByUri then resolves to a path.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.iv_addfile:
                Intent intent2 = new Intent();
                intent2.setType("*/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent2, RESULT_SELECT_FROM_FILES);
                break;
            case R.id.iv_file_delete:
                ll_addfiles.setVisibility(View.GONE);
                break;
            case R.id.tv_postVedioInfo:
                // When the user is not logged in, userName keeps its previous value, which is
                // empty on first use.
                if (UserDao.getInstance().isHenanLogin()) {
                    userName = UserDao.getInstance().getHeNanUser().get_username();
                }
                title = et_title.getText().toString();
                // Trimming rejects a title made only of spaces, and the same check is applied to
                // the content.
                if (title.trim().equals("")) {
                    ToastUtil.showMessage("请输入标题");
                    return;
                }
                content = et_content.getText().toString();
                if (content.trim().equals("")) {
                    ToastUtil.showMessage("请输入内容");
                    return;
                }

                if (mPhotoAdapter.getCount() == 0) {
                    ToastUtil.showMessage("请上传相关图片");
                    return;
                }
                //上传文件
                addTianJianVedioProtocol.load(userName, addType, optionType, ID, moduleType,
                        kindCode, kindName,
                        content, title, mPhotoAdapter.getData(), vediopath);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTempAddress", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString("mTempAddress");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera returns early, so later cases can assume data and
        // mTempAddress were set by a completed action.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_TAKE_PHOTO:
                String mTempAddress1 = mTempAddress;
                Uri contentUri = Uri.fromFile(new File(mTempAddress1));
                // Asks the media scanner to index the full-size original so it appears in the
                // gallery. The adapter only receives the compressed copy.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                // Names the compressed copy after the current time in milliseconds. For example,
                // 1234 gives cacheDir + "1234.jpg", so successive picks do not overwrite each
                // other.
                File targetCompressFile = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // A photo is added only when compression succeeds. On failure the result is
                // dropped silently.
                if (BitmapUtils.compressBmpToFile(mTempAddress1, targetCompressFile)) {
                    mPhotoAdapter.addData(targetCompressFile.getAbsolutePath());
                }
                break;
            case RESULT_SELECT_FROM_PHOTOS:
                String pathByUri = FileUtils.getPathByUri(this, data.getData());
                File targetCompressFile1 = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(pathByUri, targetCompressFile1)) {
                    mPhotoAdapter.addData(targetCompressFile1.getAbsolutePath());
                }
                break;
            case RESULT_SELECT_FROM_FILES:
                // The attachment replaces any earlier choice. The FileModel is used only to build
                // the label shown in tv_filename, which is the file name joined with the value
                // from getFileHouZhui.
                String vediopath1 = FileUtils.getPathByUri(this, data.getData());
                String fileName = FileUtils.getFileName(vediopath1);
                String fileHouZhui = FileUtils.getFileHouZhui(vediopath1);
                FileModel fileModel = new FileModel();
                fileModel.setFileName(fileName + fileHouZhui);
                fileModel.setFilePath(vediopath1);
                ll_addfiles.setVisibility(View.VISIBLE);
                tv_filename.setText(fileModel.getFileName());
                vediopath = vediopath1;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }


    /**
     * Requests the camera permission and launches the camera only once it is granted. A rationale
     * or a denial only shows a toast.
     */
    private void checkPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        // The cap is checked here, after the permission is granted, so the
                        // permission prompt can appear even when four photos are already held.
                        if (mPhotoAdapter.getCount() == 4) {
                            UIUtils.showToastSafe(R.string.select_four_photo_mostly, AddTianJianPicActivity.this);
                            return;
                        }

                        // The camera writes to this file in the "photo" directory, named by the
                        // current millisecond. The path is kept in mTempAddress for
                        // RESULT_TAKE_PHOTO.
                        mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                        Uri imageUri = Uri.fromFile((new File(mTempAddress)));
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        intent.putExtra("orientation", 0);
                        startActivityForResult(intent, RESULT_TAKE_PHOTO);
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        ToastUtil.showMessage("部分权限被禁止需要手动开启");
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        ToastUtil.showMessage("部分权限被禁止需要手动开启");
                    }

                    // Left empty. Only the no-argument onPermissionGranted starts the camera.
                    @Override
                    public void onPermissionGranted(String... permission) {
                    }

                });
    }
}
