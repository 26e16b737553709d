/*
 * Hub screen for one module, whose name is fixed in initView and passed along with each
 * navigation. Ten category labels each open FZXC_ModelDetailActivity with the module name and
 * their own label. A list of five hard-coded hot questions opens NCZLSearchActivity with the
 * question as search text. A news list filled by SanNong_GetDataFromSpiderListProtocol opens
 * SanNongSpiderDetailActivity by item id. The search icon toggles the search field, and the "more"
 * row opens the full news list in SanNongSpiderListActivity.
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

/**
 * 功能：
 *      1. --法治乡村--默认加载
 *      2. --点击“更多”查看新闻资讯列表
 *      3. --点击搜索按钮开始搜索数据
 */
public class NmpfActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_operate;
    private EditText et_search_content;
    private RelativeLayout rl_xwzx;
    //法治建设模块
    private TextView tv_tdycc; //-土地与财产-
    private TextView tv_ncjj; // -农村经济-
    private TextView tv_zcqy; // ‘政策权益’
    private TextView tv_wgwt; // -务工问题-
    private TextView tv_cxjt; // ‘出行交通’
    private TextView tv_scsh; // -生产生活-
    private TextView tv_ylwt; // -养老问题-
    private TextView tv_hyjt; // -婚姻家庭-
    private TextView tv_jyyl; // -教育医疗-
    private TextView tv_xzxs; // -刑事行政-

 private MultiListView lv_rmwt;//热门问题
    private MultiListView lv_xwzx;//新闻资讯

    private Fzxcl_rmwtAdapter fzxcl_rmwtAdapter;
    private Nczl_rdssAdapter fzxcl_xwzxAdapter;

    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;// 新闻资讯
    /**
     * Starts empty and is set in initView. loadData and every click handler send it as the module
     * name, so they rely on initView having run first.
     */
    private String totalModelName = "";//模块名


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NmpfActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nmpf);
        rl_xwzx = (RelativeLayout) findViewById(R.id.rl_xwzx);

        ((TextView) findViewById(R.id.tv_title)).setText("法治乡村");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        // This is the same text shown as the screen title, and it is the module name sent with
        // every request and navigation below.
        totalModelName = "法治乡村";

        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        // The icon is shown from the start; onClick toggles the text field's visibility, not the
        // icon's.
        iv_operate.setVisibility(View.VISIBLE);//搜索默认可见
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要搜索内容");
        //（10个）
        tv_tdycc = (TextView) findViewById(R.id.tv_tdycc);
        tv_ncjj = (TextView) findViewById(R.id.tv_ncjj);
        tv_zcqy = (TextView) findViewById(R.id.tv_zcqy);
        tv_wgwt = (TextView) findViewById(R.id.tv_wgwt);
        tv_cxjt = (TextView) findViewById(R.id.tv_cxjt);
        tv_scsh = (TextView) findViewById(R.id.tv_scsh);
        tv_ylwt = (TextView) findViewById(R.id.tv_ylwt);
        tv_hyjt = (TextView) findViewById(R.id.tv_hyjt);
        tv_jyyl = (TextView) findViewById(R.id.tv_jyyl);
        tv_xzxs = (TextView) findViewById(R.id.tv_xzxs);

        lv_rmwt = (MultiListView) findViewById(R.id.lv_rmwt);
        lv_xwzx = (MultiListView) findViewById(R.id.lv_xwzx);

        // The news list reuses Nczl_rdssAdapter, and its item click casts rows to
        // SannongSpiderBean.
        fzxcl_rmwtAdapter = new Fzxcl_rmwtAdapter(this);
        fzxcl_xwzxAdapter = new Nczl_rdssAdapter(this);

        lv_rmwt.setAdapter(fzxcl_rmwtAdapter);
        lv_xwzx.setAdapter(fzxcl_xwzxAdapter);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        rl_xwzx.setOnClickListener(this);
        tv_tdycc.setOnClickListener(this);
        tv_ncjj.setOnClickListener(this);
        tv_zcqy.setOnClickListener(this);
        tv_wgwt.setOnClickListener(this);
        tv_cxjt.setOnClickListener(this);
        tv_scsh.setOnClickListener(this);
        tv_ylwt.setOnClickListener(this);
        tv_hyjt.setOnClickListener(this);
        tv_jyyl.setOnClickListener(this);
        tv_xzxs.setOnClickListener(this);


        lv_xwzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are taken by the raw position with no offset, and the detail screen is
                // opened with only the item id.
                SannongSpiderBean data = (SannongSpiderBean) fzxcl_xwzxAdapter.getItem(position);
                SanNongSpiderDetailActivity.startActivity(NmpfActivity.this, data.getId());
            }
        });
        lv_rmwt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fzxc_RMWTBean data = (Fzxc_RMWTBean) fzxcl_rmwtAdapter.getItem(position);
                // A hot question is not opened as an article; its title becomes the search text
                // for NCZLSearchActivity within this module.
                NCZLSearchActivity.startActivity(NmpfActivity.this,totalModelName,data.getTitle());
            }
        });
    }

    @Override
    protected void loadData() {
//-热门问题-（点击后搜索相关内容）
        List<Fzxc_RMWTBean> rmwts=new ArrayList<>();
        // Builds exactly five questions, one for each index from 0 to 4, in display order. They
        // are local data, so they show even when the network check below fails.
        for(int i=0;i<5;i++){
            Fzxc_RMWTBean fzxc_rmwtBean=new Fzxc_RMWTBean();
            if(i==0){
                fzxc_rmwtBean.setTitle("土地承包期内妇女结婚，其承包地可否收回？");
            }else if(i==1){
                fzxc_rmwtBean.setTitle("妇女离婚或者丧偶，其承包地可以收回吗？");
            }else if(i==2){
                fzxc_rmwtBean.setTitle("对于占用耕地，我国实行什么政策？");
            }else if(i==3){
                fzxc_rmwtBean.setTitle("出嫁女是否可以分得征地补偿费?");
            }else if(i==4){
                fzxc_rmwtBean.setTitle("使用宅基地应该注意哪些问题?");
            }
            rmwts.add(fzxc_rmwtBean);
        }
        fzxcl_rmwtAdapter.addData(rmwts);

//-新闻资讯-
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(this, 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> data) {
                if (data != null && data.size() > 0) {
                    fzxcl_xwzxAdapter.addData(data);
                } else {
                    ToastUtil.showMessage("没有相关资讯");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        if (NetUtils.isNetworkConnected()) {
            // Passes the module name and the news section label plus two fixed strings. The same
            // module and section are passed to SanNongSpiderListActivity when the "more" row is
            // tapped.
            sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, "新闻资讯", "true", "spider");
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
                //搜索相关内容
                if(et_search_content.isShown()) {
                    String search = et_search_content.getText().toString();
                    if (TextUtils.isEmpty(search)) {
                        ToastUtil.showMessage("请输入检索内容");
                        return;
                    }
                    et_search_content.setVisibility(View.GONE);
                    //跳转到搜索页
                    NCZLSearchActivity.startActivity(NmpfActivity.this, totalModelName, search);

                }else{
                    et_search_content.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_xwzx:
                //转到新闻资讯的列表里面
                SanNongSpiderListActivity.startActivity(this, totalModelName, "新闻资讯");
                break;
            // Each of the ten category labels opens the same detail screen, differing only in the
            // category text passed after the module name. Adding a category needs a field, a
            // lookup in initView, a listener in setListener and a case here.
            case R.id.tv_tdycc:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "土地与财产");
                break;
            case R.id.tv_ncjj:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "农村经济");
                break;
            case R.id.tv_zcqy:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "政策权益");
                break;
            case R.id.tv_wgwt:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "务工问题");
                break;
            case R.id.tv_cxjt:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "出行交通");
                break;
            case R.id.tv_scsh:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "生产生活");
                break;
            case R.id.tv_ylwt:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "养老问题");
                break;
            case R.id.tv_hyjt:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "婚姻家庭");
                break;
            case R.id.tv_jyyl:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "教育医疗");
                break;
            case R.id.tv_xzxs:
                FZXC_ModelDetailActivity.startActivity(this, totalModelName, "刑事行政");
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {

    }
}
