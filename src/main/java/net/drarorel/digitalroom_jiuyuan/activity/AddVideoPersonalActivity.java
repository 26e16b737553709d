/*
 * Runs a two-step video upload on one screen: a personal-info panel prefilled from the UserDao
 * user, then an upload panel shown in its place once btn_sure validates the fields. A video comes
 * from the gallery or the camera through onActivityResult, which keeps path only for clips between
 * 1 and 5 minutes and no larger than 50 MB. btn_publish sends the form plus path through
 * PostVideoProtocol, and that upload's success triggers AllTongjiProtocol, whose reply or error
 * finishes the activity. loadData also fetches the district and discipline lists that feed the two
 * selectors, whose listeners fill areaCode, classCode and className.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PostVideoProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.selectiondiscipline.SelectionDisciplineView;
import net.drarorel.digitalroom_jiuyuan.widget.selectionprovice.CitiesSelectionDisciplineView;

import okhttp3.Call;

public class AddVideoPersonalActivity extends AppBaseActivity implements View.OnClickListener {
    private CitiesSelectionDisciplineView cityselectview;
    private SelectionDisciplineView selectionbar;
    TextView  tv_addvideo, tv_title;
    TextView tv_name;

    ImageView iv_camera;

    private LinearLayout ll_addvideo, ll_addpersonalinfo;
    private Button btn_sure, btn_publish;
    private EditText tv_unit, et_phone, et_email;
    private EditText et_addvideotitle, et_addvideocontent;

    private RelativeLayout rl_videoadd;
    private RadioGroup gv_sex, gv_njy;
    private RadioButton rbt_man, rbt_woman, rbt_yes, rbt_no;
    /**
     * sex is 1 when the male button is chosen and 0 otherwise. isNjy is 0 when rbt_yes is checked
     * and 1 for the other button, and it starts at 0 before gv_njy reports any change.
     */
    int sex = 0, isNjy = 0;
    private List<ProvinceData> mProviceList;
    /**
     * Starts as the user's zone code from initView and is replaced by the key the city selector
     * reports. btn_sure refuses to continue while it is empty.
     */
    private String areaCode = "";
    private String className = "";
    /**
     * classCode and className stay "" until the discipline selector reports a choice, and
     * btn_publish requires both to be set.
     */
    private String classCode = "";
    /**
     * path is written only by onActivityResult. It is reset to "" whenever a picked video fails a
     * check, and it is null before any pick.
     */
    private String unit, telphone, email, videotitle, videocontent, path;
    private String zonecode, userName, realname;
    private PostVideoProtocol postVideoProtocol;
    private DistrictsProtocol mDistrictProtocol;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddVideoPersonalActivity.class));
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addvideopersonal);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认个人信息");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addvideo = (TextView) findViewById(R.id.tv_addvideo);
        tv_unit = (EditText) findViewById(R.id.tv_unit);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        gv_sex = (RadioGroup) findViewById(R.id.gv_sex);
        gv_njy = (RadioGroup) findViewById(R.id.gv_njy);
        rbt_man = (RadioButton) findViewById(R.id.rbt_man);
        rbt_woman = (RadioButton) findViewById(R.id.rbt_woman);
        rbt_yes = (RadioButton) findViewById(R.id.rbt_yes);
        rbt_no = (RadioButton) findViewById(R.id.rbt_no);
        cityselectview = (CitiesSelectionDisciplineView) findViewById(R.id.cityselectview);
        selectionbar = (SelectionDisciplineView) findViewById(R.id.selectbar);
        et_addvideotitle = (EditText) findViewById(R.id.et_addvideotitle);
        et_addvideocontent = (EditText) findViewById(R.id.et_addvideocontent);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        rl_videoadd = (RelativeLayout) findViewById(R.id.rl_videoadd);
        ll_addvideo = (LinearLayout) findViewById(R.id.ll_addvideo);
        ll_addpersonalinfo = (LinearLayout) findViewById(R.id.ll_addpersonalinfo);
        User user = UserDao.getInstance().getUser();
        tv_name.setText(user.getRealName());
        // An empty sex string is treated as male. The female branch leaves sex at its initial 0,
        // which matches the value the gv_sex listener gives for a non-male choice.
        if (user.getSex().equals("男") || user.getSex().equals("")) {
            sex = 1;
            rbt_man.setChecked(true);
            rbt_woman.setChecked(false);
        } else {
            rbt_man.setChecked(false);
            rbt_woman.setChecked(true);
        }
        tv_unit.setText(user.getUnit());
        et_phone.setText(user.getPhone());
        et_email.setText(user.getEmail());
        // Prefilling areaCode lets btn_sure pass the area check without touching the selector, as
        // long as the stored zone code is non-empty.
        areaCode = user.getZoneCode();
        this.userName = user.getUserName();
        this.realname = user.getRealName();
        /**
         * 初始化地点选择器
         */
        cityselectview.setZoneCode(user.getZoneCode());
    }

    @Override
    protected void setListener() {
        btn_sure.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_addvideo.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        gv_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == rbt_man.getId()) {
                    sex = 1;
                } else {
                    sex = 0;
                }
            }
        });
        gv_njy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == rbt_yes.getId()) {
                    isNjy = 0;
                } else {
                    isNjy = 1;
                }
            }
        });
        cityselectview.setOnDisciplineSelectListener(new CitiesSelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(String key, String code) {
                // The selector's key, not its code, becomes areaCode, and that is the value both
                // protocols receive.
                areaCode = key;
            }
        });
        selectionbar.setOnDisciplineSelectListener(new SelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(int key, String code) {
                // The integer key becomes the class code string (for example, 3 gives "3"), and
                // the code string is stored as the class name.
                classCode = key+"";
                className = code;
            }
        });
    }

    @Override
    protected void loadData() {


        /**
         * 获取县区
         */
        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {
            @Override
            public void onResponse(List<ProvinceData> dataList) {
                // The error callback below is empty, so a failed request leaves the city selector
                // without data and no message is shown.
                mProviceList = dataList;
                cityselectview.setDiscipline(mProviceList);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        mDistrictProtocol.load();

        /**
         * 请求学科门类
         */
        new DisciplineProtocol("https://wsp.example/wspapi/api/GetVedioInfoList/GetVeidoXueKeList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> dataList) {
                selectionbar.setDiscipline(dataList);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        }).load();
        // An error shows its message only when the message is non-empty, and the screen stays open
        // so the user can publish again.
        postVideoProtocol = new PostVideoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe(e.getMessage(), AddVideoPersonalActivity.this);
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe("视频上传成功，等待审核通过", AddVideoPersonalActivity.this);
                // The statistics call reuses fields set earlier: userName and realname from
                // initView, and videotitle and areaCode from the publish click. These are followed
                // by the fixed "wsp" and three empty strings. allTongjiProtocol is assigned a few
                // lines further down in loadData, and this callback runs only after a publish
                // click.
                allTongjiProtocol.load(userName,videotitle,"wsp",realname,areaCode,"","","");
            }
        });
        allTongjiProtocol = new AllTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                finish();
            }

            @Override
            public void onResponse(String response) {
                // The statistics call follows a successful upload; its response or error closes this screen.
                finish();
            }
        });
    }

    /**
     * Declared here but assigned in loadData, after postVideoProtocol, whose success callback uses
     * it.
     */
    private AllTongjiProtocol allTongjiProtocol;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // The four checks run in order and stop at the first failure, so only one message
                // appears per click.
                if (areaCode.isEmpty()) {
                    ToastUtil.showMessage("请选择所在省市县区");
                    return;
                }
                unit = tv_unit.getText().toString().trim();
                if (unit.isEmpty()) {
                    ToastUtil.showMessage("工作单位不可为空");
                    return;
                }
                telphone = et_phone.getText().toString().trim();
                if (telphone.isEmpty()) {
                    ToastUtil.showMessage("手机号不可为空");
                    return;
                }
                email = et_email.getText().toString().trim();
                if (email.isEmpty()) {
                    ToastUtil.showMessage("邮箱不可为空");
                    return;
                }
                // 以上是没有填完就扔在个人信息界面，填完了就让他切入到发布视频界面
                if (ll_addpersonalinfo.isShown()) {
                    // Nothing in this class makes the personal panel visible again, so the switch
                    // is one-way. Another click after the switch validates again but changes
                    // nothing.
                    ll_addpersonalinfo.setVisibility(View.GONE);
                    ll_addvideo.setVisibility(View.VISIBLE);
                    tv_title.setText("上传视频");
                }
                break;
            case R.id.btn_publish:
                if (className.equals("") || classCode.equals("")) {
                    ToastUtil.showMessage("请选择主题");
                    return;
                }
                videotitle = et_addvideotitle.getText().toString().trim();
                if (videotitle.isEmpty()) {
                    ToastUtil.showMessage("标题不可为空");
                    return;
                }
                // length counts UTF-16 units, so each Chinese character counts as 1. An
                // 18-character title passes and a 19-character one is refused.
                if (videotitle.length() > 18) {
                    ToastUtil.showMessage("标题请不要超过18字");
                    return;
                }
                videocontent = et_addvideocontent.getText().toString().trim();
                if (videocontent.isEmpty()) {
                    ToastUtil.showMessage("视频说明不可为空");
                    return;
                }
                if (videocontent.length() > 140) {
                    ToastUtil.showMessage("视频说明请不要超过140字");
                    return;
                }
                // 视频路径不可为空
                if (path == null || path.isEmpty()) {
                    ToastUtil.showMessage("请选择或录制要上传的视频");
                    return;
                }
                // unit, telphone and email are not read again here; they keep the values stored by
                // the last btn_sure click.
                postVideoProtocol.load(isNjy, sex, areaCode, unit, telphone, email, videotitle, videocontent, className, classCode, path);
                // The statistics call is sent only after the upload succeeds, and then closes the
                // activity.
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                checkPermission();
                break;
            case R.id.tv_addvideo:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The request code 4 lets onActivityResult recognise a gallery pick as opposed to
                // a camera recording.
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Both sources resolve the returned URI to a file path the same way. rl_videoadd is
            // shown before the checks below and is not hidden again when they reject the video.
            if (resultCode == RESULT_OK && requestCode == VIDEO_WITH_CAMERA) {
                path = FileUtils.getPathByUri(this, data.getData());
                rl_videoadd.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_FROM_PHOTOS) {
                path = FileUtils.getPathByUri(this, data.getData());
                rl_videoadd.setVisibility(View.VISIBLE);
            }
            // A cancelled result, or a file whose duration can't be read, gives null here.
            // Long.parseLong then throws, and the catch ends the method with path cleared.
            // Bounds are in milliseconds: 60000 is 1 minute and 300000 is 5 minutes. A rejected
            // video clears path, so btn_publish refuses it.
            if (Long.parseLong(getRingDuring(path)) < 60000) {
                ToastUtil.showMessage("视频太短了\n时长请保证在1-5分钟，请重新选择或录制");
                path = "";
                return;
            } else if (Long.parseLong(getRingDuring(path)) > 300000) {
                ToastUtil.showMessage("视频太长了\n时长请保证在1-5分钟，请重新选择或录制");
                path = "";
                return;
            }
            File file = new File(path);
            // When the file does not exist the size check is skipped and path is kept. The limit
            // is 50 * 1024 * 1024 = 52428800 bytes, so a 60 MB file is rejected.
            if (file.exists()) {
                if (file.length() > 50 * 1024 * 1024) {
                    ToastUtil.showMessage("视频要保证不大于50M，请重新选择或录制");
                    path = "";
                    return;
                }
            }
        }catch (Exception e)
        {
            // Parse failures and URI resolution errors end up here, are logged and clear path.
            e.printStackTrace();
            path = "";
        }

    }


    /**
     * The value 3 differs from RESULT_SELECT_FROM_PHOTOS (4), so onActivityResult can tell a
     * camera recording from a gallery pick.
     */
    private final static int VIDEO_WITH_CAMERA = 3;
    public static final int RESULT_SELECT_FROM_PHOTOS = 4;

    private void checkPermission() {
        // Only the no-argument onPermissionGranted starts the camera; the varargs version does
        // nothing. A denial or a rationale prompt just shows a message.
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted(String... permission) {
            }

            @Override
            public void onPermissionDenied(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //设置时长300
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
                //设置视频录制的质量0或1，MediaStore.EXTRA_VIDEO_QUALITY
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                startActivityForResult(intent, VIDEO_WITH_CAMERA);
            }

            @Override
            public void onRationalShow(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }
        });
    }
    /**
     * 获取设备上视频文件的时长
     *
     * @param videoPath 视频文件的路径
     * @return 视频时长（毫秒），获取失败时为 null
     */
    public static String getRingDuring(String videoPath) {
        // The retriever is released in finally on every path, and extraction errors are swallowed,
        // so the caller sees null and never an exception from this method.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = null;
        try {
            if (videoPath != null) {
                mmr.setDataSource(videoPath);
                // The duration comes back as a string of milliseconds, and onActivityResult parses
                // it with Long.parseLong.
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
            }
        } catch (Exception e) {
        } finally {
            try { mmr.release(); } catch (Exception e) { }
        }
        return duration;
    }
}
