/*
 * Shows the 乡村建设 (village construction) hub screen. It has a list of five fixed hot questions, a
 * news list fetched through SanNong_GetDataFromSpiderListProtocol, six topic tiles and a search
 * box that the header icon shows and hides. setListener and loadData use the views and adapters
 * assigned in initView, so initView has to run first. Each way out of the screen passes
 * totalModelName to the next screen, along with a topic, a question title, a search term or a news
 * id.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.Fzxcl_rmwtAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Fzxc_RMWTBean;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;

import okhttp3.Call;

public class NczlActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Module name sent with every navigation. initView sets it to the same text as the title;
     * before that it is an empty string.
     */
    private String totalModelName = "";

    /**
     * Builds a plain intent with no extras or flags. The target screen reads its module name from
     * its own code.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NczlActivity.class);
        context.startActivity(intent);
    }

    private ImageView iv_operate;
    private LinearLayout ll_czgh, ll_hjzz, ll_zzjs, ll_whjs, ll_paxc, ll_mlxc;
    private EditText et_search_content;
    private Fzxcl_rmwtAdapter fzxcl_rmwtAdapter;
    private MultiListView lv_rdss;
    /**
     * Despite its name, this adapter backs the news list lv_xwzx, while fzxcl_rmwtAdapter backs
     * the question list lv_rdss.
     */
    private Nczl_rdssAdapter fzxcl_xwzxAdapter;
    private MultiListView lv_xwzx;
    private TextView tv_xwzx;
    private RelativeLayout rl_xwzx;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nczl);

        rl_xwzx = findViewById(R.id.rl_xwzx);
        tv_xwzx = findViewById(R.id.tv_xwzx);
        ((TextView) findViewById(R.id.tv_title)).setText("乡村建设");
        // Matches the title so that searches, topic screens and the news list all stay scoped to
        // this module.
        totalModelName = "乡村建设";
        iv_operate = findViewById(R.id.iv_operate);
        // The header's operate icon is reused as the search button. Its clicks toggle
        // et_search_content in onClick.
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要搜索内容");
        lv_rdss = findViewById(R.id.lv_rdss);
        lv_xwzx = findViewById(R.id.lv_xwzx);
        ll_czgh = findViewById(R.id.ll_czgh);
        ll_hjzz = findViewById(R.id.ll_hjzz);
        ll_zzjs = findViewById(R.id.ll_zzjs);
        ll_whjs = findViewById(R.id.ll_whjs);
        ll_paxc = findViewById(R.id.ll_paxc);
        ll_mlxc = findViewById(R.id.ll_mlxc);
        fzxcl_rmwtAdapter = new Fzxcl_rmwtAdapter(this);
        fzxcl_xwzxAdapter = new Nczl_rdssAdapter(this);
        // The adapters are bound here, before loadData adds rows. The item click listeners read
        // beans back from these same adapters by position.
        lv_rdss.setAdapter(fzxcl_rmwtAdapter);
        lv_xwzx.setAdapter(fzxcl_xwzxAdapter);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        rl_xwzx.setOnClickListener(this);
        ll_czgh.setOnClickListener(this);
        ll_hjzz.setOnClickListener(this);
        ll_zzjs.setOnClickListener(this);
        ll_whjs.setOnClickListener(this);
        ll_paxc.setOnClickListener(this);
        ll_mlxc.setOnClickListener(this);
        lv_rdss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used directly as the adapter index, and the question title becomes
                // the search term. For example, tapping row 1 searches 如何处理农村垃圾？ within 乡村建设.
                Fzxc_RMWTBean bean = (Fzxc_RMWTBean) fzxcl_rmwtAdapter.getItem(position);
                NCZLSearchActivity.startActivity(NczlActivity.this, totalModelName, bean.getTitle());
            }
        });
        lv_xwzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the id of the clicked spider bean is handed to the detail screen.
                SannongSpiderBean bean = (SannongSpiderBean) fzxcl_xwzxAdapter.getItem(position);
                SanNongSpiderDetailActivity.startActivity(NczlActivity.this, bean.getId());
            }
        });
    }

    /**
     * Created in loadData and kept as a field for the life of the activity.
     */
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;

    @Override
    protected void loadData() {
        // Builds five fixed questions by index. Each i from 0 to 4 matches exactly one branch, so
        // every bean gets a title before it is added.
        List<Fzxc_RMWTBean> data = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Fzxc_RMWTBean bean = new Fzxc_RMWTBean();
            if (i == 0) {
                bean.setTitle("农村旱厕怎么改造？");
            } else if (i == 1) {
                bean.setTitle("如何处理农村垃圾？");
            } else if (i == 2) {
                bean.setTitle("治理农村污水的方法？");
            } else if (i == 3) {
                bean.setTitle("农村道路建设存在那些问题？");
            } else if (i == 4) {
                bean.setTitle("农村有哪些安全问题？");
            }
            data.add(bean);
        }
        // addData adds the five questions to the question list. loadData is the only place that
        // fills it.
        fzxcl_rmwtAdapter.addData(data);

        // On success the returned beans fill the news list. A null or empty result hides the news
        // label and shows a "no news" toast. Errors are ignored and leave the list empty.
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(this, 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> beanList) {
                if (beanList != null && beanList.size() > 0) {
                    fzxcl_xwzxAdapter.addData(beanList);
                } else {
                    tv_xwzx.setVisibility(View.GONE);
                    ToastUtil.showMessage("没有相关资讯");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        // The request is only sent when a network is connected. Offline, the news list stays
        // empty, a toast is shown, and nothing retries later.
        if (NetUtils.isNetworkConnected())
            sanNong_getDataFromSpiderListProtocol.load(true, "乡村建设", "新闻资讯", "true", "spider");
        else
            ToastUtil.showMessage("断网了，请检测网络后重试");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // The first tap shows the search box. A later tap with text hides the box and
                // opens the search screen with that text. An empty box stays open and shows a
                // warning instead.
                if (et_search_content.isShown()) {
                    String searchContent = et_search_content.getText().toString();
                    if (TextUtils.isEmpty(searchContent)) {
                        ToastUtil.showMessage("请输入检索内容");
                        return;
                    }
                    et_search_content.setVisibility(View.GONE);
                    NCZLSearchActivity.startActivity(this, totalModelName, searchContent);
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the news header opens the full news list for this module under 新闻资讯.
            case R.id.rl_xwzx:
                SanNongSpiderListActivity.startActivity(this, totalModelName, "新闻资讯");
                break;
            case R.id.ll_czgh:
                NCZLModelDetailActivity.startActivity(this, totalModelName, "村庄规划");
                break;
            // Only 环境整治 goes to FZXC_ModelDetailActivity. The other five tiles open
            // NCZLModelDetailActivity, each passing its own topic name.
            case R.id.ll_hjzz:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "环境整治");
                break;
            case R.id.ll_zzjs:
                NCZLModelDetailActivity.startActivity(this, totalModelName, "组织建设");
                break;
            case R.id.ll_whjs:
                NCZLModelDetailActivity.startActivity(this, totalModelName, "文化建设");
                break;
            case R.id.ll_paxc:
                NCZLModelDetailActivity.startActivity(this, totalModelName, "平安乡村");
                break;
            case R.id.ll_mlxc:
                NCZLModelDetailActivity.startActivity(this, totalModelName, "魅力乡村");
                break;
        }
    }

    @Override
    protected void init() {

    }
}
