/*
 * A form for sending a title, body text and one picked file to the server through
 * AddTianJianVedioProtocol. moduleType and addType come from the launching Intent. Tapping the add
 * icon opens the system file picker, and onActivityResult stores the chosen path in vediopath and
 * shows the file row. Submitting checks title, content and path in that order, and the success
 * callback closes the screen only when the response body is empty.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.protocol.AddTianJianVedioProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class AddTianJianFileActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int RESULT_TAKE_PHOTO = 2335;
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_SELECT_FROM_FILES = 2336;
    private LinearLayout ll_addfiles;
    private EditText et_title;
    private EditText et_content;
    private ImageView iv_addfile;
    private ImageView iv_file_delete;
    private TextView tv_filename;
    private TextView tv_postVedioInfo;

    private String userName = "";
    /**
     * initView replaces this default with the Intent extra, which is null when the caller gave
     * none.
     */
    private String addType = "vedio";
    /**
     * optionType, ID, kindCode, kindName and vedioImage are never assigned in this class, so they
     * are sent to the protocol as empty strings.
     */
    private String optionType = "";
    private String ID = "";
    private String moduleType = "";
    private String kindCode = "";
    private String kindName = "";
    private String content = "";
    private String title = "";
    private String vedioImage = "";
    /**
     * Set by the file picker and cleared when the file row is deleted. It must be non-empty to
     * submit.
     */
    private String vediopath = "";
    private String mTempAddress;

    private AddTianJianVedioProtocol addTianJianVedioProtocol;

    /**
     * Puts in the two extras that initView reads back.
     */
    public static void startActivity(Context context,String moduleType,String addType) {
        Intent startIntent =new Intent(context,AddTianJianFileActivity.class);
        startIntent.putExtra("moduleType",moduleType);
        startIntent.putExtra("addType",addType);
        context.startActivity(startIntent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addtianjianfile);
        ((TextView) findViewById(R.id.tv_title)).setText("添加文档");
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        moduleType = getIntent().getStringExtra("moduleType");
        addType = getIntent().getStringExtra("addType");
        ll_addfiles = (LinearLayout) findViewById(R.id.ll_addfiles);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        iv_addfile = (ImageView) findViewById(R.id.iv_addfile);
        iv_file_delete = (ImageView) findViewById(R.id.iv_file_delete);
        tv_filename = (TextView) findViewById(R.id.tv_filename);
        tv_postVedioInfo = (TextView) findViewById(R.id.tv_postVedioInfo);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_addfile.setOnClickListener(this);
        iv_file_delete.setOnClickListener(this);
        tv_postVedioInfo.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        addTianJianVedioProtocol = new AddTianJianVedioProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response) {
                // Any other response body leaves the screen open and shows no message.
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
            case R.id.iv_addfile:
                Intent intent = new Intent();
                // Any MIME type is accepted, and CATEGORY_OPENABLE limits the picker to items that
                // can be opened as streams.
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_FILES);
                break;
            case R.id.iv_choosecamera:
                mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                File photoFile = new File(mTempAddress);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                cameraIntent.putExtra("orientation", 0);
                startActivityForResult(cameraIntent, RESULT_TAKE_PHOTO);
                break;
            case R.id.iv_chooseimg:
                Intent imageIntent = new Intent();
                imageIntent.setType("image/jpeg");
                imageIntent.setAction(Intent.ACTION_GET_CONTENT);
                imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(imageIntent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.iv_file_delete:
                ll_addfiles.setVisibility(View.GONE);
                vediopath = "";
                break;
            case R.id.tv_postVedioInfo:
                // The user name is read at submit time, so it stays empty when no Henan login
                // exists.
                if (UserDao.getInstance().isHenanLogin()) {
                    userName = UserDao.getInstance().getHeNanUser().get_username();
                }
                title = et_title.getText().toString();
                // trim makes text of only spaces count as missing. The first failing check shows
                // its prompt and returns before the protocol is called.
                if (title.trim().equals("")) {
                    ToastUtil.showMessage("请输入标题");
                    return;
                }
                content = et_content.getText().toString();
                if (content.trim().equals("")) {
                    ToastUtil.showMessage("请输入内容");
                    return;
                }
                if (vediopath.equals("")) {
                    ToastUtil.showMessage("请选择视频附件");
                    return;
                }
                // The arguments go in the fixed order the protocol's load method takes.
                addTianJianVedioProtocol.load(userName, addType, optionType, ID, moduleType, kindCode,
                        kindName, content, title, vedioImage, vediopath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here, so any file already chosen stays selected.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_SELECT_FROM_FILES://文件选择文件
                // The content Uri is turned into a file path. The name and suffix are joined only
                // for display in the file row.
                String curFile = FileUtils.getPathByUri(this, data.getData());
                String filename = FileUtils.getFileName(curFile);
                String houzhui = FileUtils.getFileHouZhui(curFile);
                FileModel curFileModel = new FileModel();
                curFileModel.setFileName(filename + houzhui);
                curFileModel.setFilePath(curFile);
                ll_addfiles.setVisibility(View.VISIBLE);
                tv_filename.setText(curFileModel.getFileName());
                // This stored path is what the submit check looks at and what is sent to the
                // protocol.
                vediopath = curFile;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
