/*
 * Builds a video post from a title, body text, a cover image and a video attachment, and submits
 * it in two steps. First, the cover is taken with the camera or picked as a JPEG, compressed into
 * the cache directory, previewed, and uploaded with the progress button. Its response becomes the
 * remote URL held in vedioImage. Second, the submit button sends the text fields, that URL and the
 * local video path chosen through the file chooser. A submit is refused until the cover upload has
 * succeeded and a video is chosen, so the required order is cover upload, then submit.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.protocol.AddTianJianVedioCoverProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.AddTianJianVedioProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ProgressButton;
import net.drarorel.digitalroom_jiuyuan.widget.RoundAngleImageView;

import okhttp3.Call;

public class AddTianJianVedioActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Local path of the compressed cover waiting for upload. It is set in onActivityResult and
     * cleared by the cover delete button.
     */
    private String coverpath = "";
    private ImageView iv_choosecamera;
    /**
     * Path the camera writes the raw cover photo to. It is set just before launching the camera
     * and read in the RESULT_TAKE_PHOTO case.
     */
    private String mTempAddress;
    /**
     * These request codes tell the camera, image picker and file chooser results apart in
     * onActivityResult.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    public static final int RESULT_SELECT_FROM_FILES = 2336;//选择文件
    private LinearLayout ll_addfiles;
    private TextView tv_filename;
    private ProgressButton tv_coverupload;
    private EditText et_title;
    private EditText et_content;
    private RoundAngleImageView iv_vediocover;
    private RelativeLayout rl_veidiocover;
    private ImageView iv_chooseimg;
    private ImageView iv_addfile;
    /**
     * The cover protocol uploads coverpath and fills vedioImage. The post protocol submits
     * everything else, so vedioImage links the two.
     */
    private AddTianJianVedioCoverProtocol addTianJianVedioCoverProtocol;
    private AddTianJianVedioProtocol addTianJianVedioProtocol;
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
     * Remote URL of the uploaded cover. It is empty until the cover upload succeeds, and submit
     * checks it for "http".
     */
    private String vedioImage = "";
    private String vediopath = "";
    private ImageView iv_cover_delete;
    private ImageView iv_file_delete;

    public static void startActivity(Context context, String moduleType, String addType) {
        Intent intent = new Intent(context, AddTianJianVedioActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("addType", addType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addtianjianvedio);

        ((TextView) findViewById(R.id.tv_title)).setText("添加视频");
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        // getStringExtra returns null when the extra is missing, so the "vedio" default for
        // addType can be replaced by null.
        moduleType = getIntent().getStringExtra("moduleType");
        addType = getIntent().getStringExtra("addType");
        rl_veidiocover = ((RelativeLayout) findViewById(R.id.rl_veidiocover));
        ll_addfiles = ((LinearLayout) findViewById(R.id.ll_addfiles));
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        iv_vediocover = findViewById(R.id.iv_vediocover);
        iv_choosecamera = findViewById(R.id.iv_choosecamera);
        iv_chooseimg = findViewById(R.id.iv_chooseimg);
        iv_addfile = findViewById(R.id.iv_addfile);
        iv_cover_delete = findViewById(R.id.iv_cover_delete);
        iv_file_delete = findViewById(R.id.iv_file_delete);
        tv_filename = findViewById(R.id.tv_filename);
        tv_coverupload = ((ProgressButton) findViewById(R.id.progress_button));
        // Sets the progress range to 0–100 for the cover upload button.
        tv_coverupload.setMaxProgress(100);
        tv_postVedioInfo = ((TextView) findViewById(R.id.tv_postVedioInfo));
    }

    @Override
    protected void setListener() {
        // Relies on the views found in initView, so it must run after initView.
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_choosecamera.setOnClickListener(this);
        iv_chooseimg.setOnClickListener(this);
        iv_addfile.setOnClickListener(this);
        iv_cover_delete.setOnClickListener(this);
        iv_file_delete.setOnClickListener(this);
        tv_coverupload.setOnClickListener(this);
        tv_postVedioInfo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Each successful cover upload builds vedioImage from the fixed prefix plus the response
        // body. For example, a body "/a.jpg" yields the prefix followed by "/a.jpg", which
        // contains "http" and so passes the submit check. The upload and delete controls are then
        // hidden, which locks in the uploaded cover.
        addTianJianVedioCoverProtocol = new AddTianJianVedioCoverProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("封面上传失败");
            }

            @Override
            public void onResponse(String response) {
                MyImageLoader.getInstance().displayImage("https://media.example" + response, iv_vediocover);
                vedioImage = "https://media.example" + response;
                tv_coverupload.setVisibility(View.GONE);
                iv_cover_delete.setVisibility(View.GONE);
            }
        });

        // Only an empty response body is treated as success and closes the screen. A non-empty
        // body does nothing visible.
        addTianJianVedioProtocol = new AddTianJianVedioProtocol(this, new StringCallback() {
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
                Intent intent = new Intent();
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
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
            case R.id.iv_cover_delete:
                // Hides the preview and forgets the local cover, so the next photo or pick
                // supplies a new coverpath.
                rl_veidiocover.setVisibility(View.GONE);
                coverpath = "";
                break;
            case R.id.iv_file_delete:
                ll_addfiles.setVisibility(View.GONE);
                // Clearing vediopath makes the next submit stop at the "choose video" check.
                vediopath = "";
                break;
            case R.id.progress_button:
                //提交cover
                addTianJianVedioCoverProtocol.load(coverpath);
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
                // vedioImage is set only by the cover callback, so this check requires a completed
                // cover upload, not just a picked image.
                if (!vedioImage.contains("http")) {
                    ToastUtil.showMessage("请先上传封面");
                    return;
                }
                if (vediopath.equals("")) {
                    ToastUtil.showMessage("请选择视频附件");
                    return;
                }
                //提交内容
                addTianJianVedioProtocol.load(userName, addType, optionType, ID, moduleType,
                        kindCode, kindName,
                        content, title, vedioImage, vediopath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker returns early, so later cases can rely on data and
        // mTempAddress.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_TAKE_PHOTO:
                String mTempAddress1 = mTempAddress;
                Uri contentUri = Uri.fromFile(new File(mTempAddress1));
                // The media scanner broadcast makes the full-size photo visible to other apps. The
                // cover uses the compressed copy.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                File targetCompressFile = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // coverpath and the preview container are set before compression runs. The image
                // preview is shown only when compression succeeds.
                rl_veidiocover.setVisibility(View.VISIBLE);
                coverpath = targetCompressFile.getAbsolutePath();
                if (BitmapUtils.compressBmpToFile(mTempAddress1, targetCompressFile)) {
                    MyImageLoader.getInstance().displayImage("file://" + targetCompressFile.getAbsolutePath(), iv_vediocover);
                }
                break;
            case RESULT_SELECT_FROM_PHOTOS:
                String pathByUri = FileUtils.getPathByUri(this, data.getData());
                File targetCompressFile1 = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // Each pick writes a new cache file named by the current millisecond and replaces
                // the previous coverpath.
                coverpath = targetCompressFile1.getAbsolutePath();
                rl_veidiocover.setVisibility(View.VISIBLE);
                if (BitmapUtils.compressBmpToFile(pathByUri, targetCompressFile1)) {
                    MyImageLoader.getInstance().displayImage("file://" + targetCompressFile1.getAbsolutePath(), iv_vediocover);
                }
                break;
            case RESULT_SELECT_FROM_FILES:
                // The new choice replaces any earlier video. The FileModel only builds the label:
                // the file name joined with the value from getFileHouZhui.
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
     * Requests the camera permission and launches the camera once it is granted. A rationale or a
     * denial only shows a toast. There is no photo cap here, because only one cover is kept.
     */
    private void checkPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        // The camera writes to this millisecond-named file in the "photo"
                        // directory, which RESULT_TAKE_PHOTO then compresses.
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

                    // Left empty. Only the no-argument onPermissionGranted launches the camera.
                    @Override
                    public void onPermissionGranted(String... permission) {
                    }

                });
    }
}
