/*
 * Builds a health-life hub screen: a list of articles loaded once from the spider-list protocol, a
 * set of category tags, a set of disease tags and a search field that can be toggled. initView
 * finds the views and sets totalModelName, which every navigation in onClick passes on as the
 * module name. Category tags open the module detail screen with their category. Disease tags and
 * the search field both open the search screen with a keyword, so a disease tag acts like typing
 * that word. Tapping a list row opens the article detail by the item's id.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;

import okhttp3.Call;

/**
 * 健康生活
 */

public class JkshActivity extends AppBaseActivity implements View.OnClickListener {
    private RelativeLayout rl_xwzx;
    private ImageView iv_operate;
    private EditText et_search_content;
    private ImageView iv_back;
    private MultiListView lv_xwzx;
    private TextView tv_jb;
    private TextView tv_bj;
    private TextView tv_ys;
    private TextView tv_yd;
    private TextView tv_xl;
    private TextView tv_yye;
    private TextView tv_et;
    private TextView tv_nx;
    private TextView tv_man;
    private TextView tv_lr;
    /**
     * Empty until initView sets it; onClick passes it to each screen it opens, so clicks carry the
     * module name only once initView has run.
     */
    private String totalModelName = "";
    private TextView tv_gxy;
    private TextView tv_gxz;
    private TextView tv_tnb;
    private TextView tv_gxb;
    private TextView tv_zl;
    private Nczl_rdssAdapter fzxcl_xwzxAdapter;
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;

    /**
     * Nothing happens here; the layout and view lookups live in initView instead.
     */
    @Override
    protected void init() {

    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JkshActivity.class));
    }

    @Override
    protected void initView() {
        // setContentView has to come before every findViewById below, or each lookup would find
        // nothing.
        setContentView(R.layout.activity_jksh);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("健康生活");
        totalModelName = "健康生活";
        rl_xwzx = (RelativeLayout) findViewById(R.id.rl_xwzx);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要搜索内容");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_jb = (TextView) findViewById(R.id.tv_jb);
        tv_bj = (TextView) findViewById(R.id.tv_bj);
        tv_ys = (TextView) findViewById(R.id.tv_ys);
        tv_yd = (TextView) findViewById(R.id.tv_yd);
        tv_xl = (TextView) findViewById(R.id.tv_xl);
        tv_yye = (TextView) findViewById(R.id.tv_yye);
        tv_et = (TextView) findViewById(R.id.tv_et);
        tv_nx = (TextView) findViewById(R.id.tv_nx);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_lr = (TextView) findViewById(R.id.tv_lr);
        tv_gxy = (TextView) findViewById(R.id.tv_gxy);
        tv_gxz = (TextView) findViewById(R.id.tv_gxz);
        tv_tnb = (TextView) findViewById(R.id.tv_tnb);
        tv_gxb = (TextView) findViewById(R.id.tv_gxb);
        tv_zl = (TextView) findViewById(R.id.tv_zl);
        lv_xwzx = (MultiListView) findViewById(R.id.lv_xwzx);
        // The adapter starts empty and gets rows only through addData in the loadData callback.
        fzxcl_xwzxAdapter = new Nczl_rdssAdapter(this);
        lv_xwzx.setAdapter(fzxcl_xwzxAdapter);
    }

    /**
     * Registers this activity for the back, search and tag views and the news header, and onClick
     * then routes each of them by id.
     */
    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_jb.setOnClickListener(this);
        tv_bj.setOnClickListener(this);
        tv_ys.setOnClickListener(this);
        tv_yd.setOnClickListener(this);
        tv_xl.setOnClickListener(this);
        tv_yye.setOnClickListener(this);
        tv_et.setOnClickListener(this);
        tv_nx.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_lr.setOnClickListener(this);
        rl_xwzx.setOnClickListener(this);
        tv_gxy.setOnClickListener(this);
        tv_gxz.setOnClickListener(this);
        tv_tnb.setOnClickListener(this);
        tv_gxb.setOnClickListener(this);
        tv_zl.setOnClickListener(this);
        lv_xwzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into the adapter, and only the item's id is
                // passed on to the detail screen.
                SannongSpiderBean item = fzxcl_xwzxAdapter.getItem(position);
                SanNongSpiderDetailActivity.startActivity(JkshActivity.this, item.getId());

            }
        });
    }

    @Override
    protected void loadData() {
        // Rows from a non-empty response are appended to the adapter; an empty or null list shows
        // a "no related news" toast, and a failure shows a "load failed" toast.
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(this, 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> response) {
                if (response != null && response.size() > 0) {
                    fzxcl_xwzxAdapter.addData(response);
                } else {
                    ToastUtil.showMessage("没有相关资讯");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("加载失败，请稍后重试");
            }
        });
        // The request is sent only when the device reports a connection; offline, a toast is shown
        // and nothing retries until loadData runs again.
        if (NetUtils.isNetworkConnected()) {
            sanNong_getDataFromSpiderListProtocol.load(true, "健康生活", "疾病:疾病", "true", "spider");
        } else {
            ToastUtil.showMessage("断网了，请检测网络后重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                //点击搜索
                if (!et_search_content.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    String keyword = et_search_content.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showMessage("请输入检索内容");
                        return;
                    }
                    et_search_content.setVisibility(View.GONE);

                    NCZLSearchActivity.startActivity(this, totalModelName, keyword);

                }
                break;
            // The news header opens the full article list under the fixed title for health news.
            case R.id.rl_xwzx:
                SanNongSpiderListActivity.startActivity(this, totalModelName, "健康资讯");
                break;
            // Each category tag passes the module name and its own category; for example, tapping
            // the sports tag opens the detail screen with "健康生活" and "运动".
            case R.id.tv_jb://疾病
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "疾病");
                break;
            case R.id.tv_bj://保健
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "保健");
                break;
            case R.id.tv_ys://饮食
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "饮食");
                break;
            case R.id.tv_yd://运动
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "运动");
                break;
            case R.id.tv_xl://心理
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "心理");
                break;
            case R.id.tv_yye://婴幼儿
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "婴幼儿");
                break;
            case R.id.tv_et://儿童
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "儿童");
                break;
            case R.id.tv_nx://女性
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "女性");
                break;
            case R.id.tv_man:
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "男性");
                break;
            case R.id.tv_lr://老人
                JKSH_ModelDetailActivity.startActivity(this, totalModelName, "老人");
                break;
            // Disease tags skip the search field and open the search screen directly with the
            // disease name as keyword, the same call the search icon makes with typed text.
            case R.id.tv_gxy:
                NCZLSearchActivity.startActivity(this, totalModelName, "高血压");
                break;
            case R.id.tv_gxz:
                NCZLSearchActivity.startActivity(this, totalModelName, "高血脂");
                break;
            case R.id.tv_tnb:
                NCZLSearchActivity.startActivity(this, totalModelName, "糖尿病");
                break;
            case R.id.tv_gxb:
                NCZLSearchActivity.startActivity(this, totalModelName, "冠心病");
                break;
            case R.id.tv_zl:
                NCZLSearchActivity.startActivity(this, totalModelName, "肿瘤");
                break;
        }
    }
}
