/*
 * Lets the user rate a class on three star bars, pick tags from a fixed list and write a review,
 * then submits them through AddMuClassEvaProtocol. The launcher passes the class id and an image
 * URL as extras, which initView reads along with the stored user name. loadData builds the
 * protocol with its result callback, and the commit click checks scores, then tags, then text
 * before calling load with all seven values. An empty server reply counts as success: it
 * broadcasts an update action and closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.EvaluateTagsGridAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.protocol.AddMuClassEvaProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class AddEvaluateActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Created in loadData; the commit branch of onClick calls it, so loadData must have run before
     * a commit tap.
     */
    private AddMuClassEvaProtocol addMuClassEvaProtocol;
    private Button btn_canceleva;
    private Button btn_commiteva;
    private String classId;
    private EditText et_evaContent;
    private String evaContent;
    private EvaluateTagsGridAdapter evaluateTagsGridAdapter;
    private GridView gv_tagseva;
    private ImageView iv_vedioimgurl;
    private RatingBar rtb_class_state;
    private RatingBar rtb_teacher_service;
    private RatingBar rtb_teacher_state;
    /**
     * Star ratings kept as whole-number strings, in the order class, teacher, teacher service.
     */
    private String score1;
    private String score2;
    private String score3;
    private String tags;
    private String userName;
    private String vedioUrl;

    /**
     * The extra keys here must match the ones initView reads back; the URL is only displayed as an
     * image.
     */
    public static void startActivity(Context context, String classId, String vedioUrl) {
        Intent intent = new Intent(context, AddEvaluateActivity.class);
        intent.putExtra("classid", classId);
        intent.putExtra("vedioUrl", vedioUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addevaluate);
        ((TextView) findViewById(R.id.tv_title)).setText("我要评价");
        this.gv_tagseva = (GridView) findViewById(R.id.gv_tagseva);
        this.btn_canceleva = (Button) findViewById(R.id.btn_canceleva);
        this.btn_commiteva = (Button) findViewById(R.id.btn_commiteva);
        this.iv_vedioimgurl = (ImageView) findViewById(R.id.iv_vedioimgurl);
        this.rtb_class_state = (RatingBar) findViewById(R.id.rtb_class_state);
        this.rtb_teacher_state = (RatingBar) findViewById(R.id.rtb_teacher_state);
        this.rtb_teacher_service = (RatingBar) findViewById(R.id.rtb_teacher_service);
        this.et_evaContent = (EditText) findViewById(R.id.et_evaContent);
        this.evaluateTagsGridAdapter = new EvaluateTagsGridAdapter(this);
        this.classId = getIntent().getStringExtra("classid");
        this.vedioUrl = getIntent().getStringExtra("vedioUrl");
        // Assumes a user is stored; the name is sent with every evaluation.
        this.userName = UserDao.getInstance().getUser().getUserName();
        MyImageLoader.getInstance().displayImage(this.vedioUrl, this.iv_vedioimgurl);
        // Fixed tag captions fed to the grid adapter, which tracks which ones are selected.
        List<String> tags = new ArrayList<>();
        tags.add("视频画质清晰");
        tags.add("课程内容不错");
        tags.add("老师讲的很好");
        tags.add("期待后续更新");
        tags.add("实用性很强");
        tags.add("简单易懂");
        tags.add("互动性强");
        tags.add("赞一个");
        tags.add("有收获");
        this.evaluateTagsGridAdapter.addData(tags);
        this.gv_tagseva.setAdapter(this.evaluateTagsGridAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_canceleva) {
            if (id != R.id.btn_commiteva) {
                if (id == R.id.iv_back) {
                    finish();
                    return;
                }
                return;
            }
            // Ratings are truncated to int, so 3.5 stars sends "3" and half a star counts as "0".
            this.score1 = ((int) this.rtb_class_state.getRating()) + "";
            this.score2 = ((int) this.rtb_teacher_state.getRating()) + "";
            this.score3 = ((int) this.rtb_teacher_service.getRating()) + "";
            // Any score of 0 rejects the submit and asks for a rating before tags or text are
            // checked.
            if (!this.score1.equals("0") && !this.score2.equals("0") && !this.score3.equals("0")) {
                String str = this.evaluateTagsGridAdapter.getSelItem();
                if (str.equals("")) {
                    ToastUtil.showMessage("给课程选个标签吧");
                    return;
                }
                // Sends the selection with its first character dropped; an empty selection was
                // rejected above, so substring never starts past the end.
                this.tags = str.substring(1, str.length());
                this.evaContent = this.et_evaContent.getText().toString();
                // Only an exactly empty string is rejected, so text of just spaces is sent.
                if (this.evaContent.equals("")) {
                    ToastUtil.showMessage("动动手指来点儿走心评价吧");
                    return;
                } else {
                    this.addMuClassEvaProtocol.load(this.userName, this.classId, this.score1, this.score2, this.score3, this.tags, this.evaContent);
                    return;
                }
            }
            ToastUtil.showMessage("麻烦给评个分吧");
            return;
        }
        finish();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        this.btn_commiteva.setOnClickListener(this);
        this.btn_canceleva.setOnClickListener(this);
        this.gv_tagseva.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Selection is kept in the adapter by grid position; the activity reads it back
                // only at commit.
                AddEvaluateActivity.this.evaluateTagsGridAdapter.setSelection(position);
            }
        });
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        this.addMuClassEvaProtocol = new AddMuClassEvaProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request only shows a toast; the screen stays open so the user can
                // retry.
                ToastUtil.showMessage("提交失败，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                // An empty body is the success signal; the broadcast lets receivers of that action
                // react before this screen closes.
                if (response.equals("")) {
                    AddEvaluateActivity.this.sendBroadcast(new Intent("update_muclass_evadata"));
                    ToastUtil.showMessage("提交成功");
                    AddEvaluateActivity.this.finish();
                }
            }
        });
    }
}
