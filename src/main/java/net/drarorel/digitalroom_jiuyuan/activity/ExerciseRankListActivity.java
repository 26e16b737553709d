/*
 * Shows a ranking screen: a list of ranked entries plus a header that summarises one entry fetched
 * separately. loadData builds two protocols. One pages the full list into ExerciseRankAdapter
 * through handleResult. The other is loaded with the logged-in user's name and fills the header
 * views from the first bean it returns. Both loads start only when the network is connected;
 * otherwise a toast is all that happens. initView must run before loadData, because the callbacks
 * write into the views, the adapter and the empty-view parts that initView creates.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExerciseRankAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExerRankBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ExerRankListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExerRankListProtocol1;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

import okhttp3.Call;

public class ExerciseRankListActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * Inflated placeholder that the ListView shows while the adapter is empty; it holds the
     * progress indicator and the no-data panel that handleResult toggles.
     */
    private View emptyView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private ListView lv_ranklist;
    private CircleImageView tv_rankphotocircle;
    private TextView tv_rankname;
    private TextView tv_ranknum;
    private TextView tv_ansnum;

    private ExerRankListProtocol exerRankListProtocol;

    private ExerRankListProtocol1 exerRankListProtocol1;
    private List<ExerRankBean> exerRankBeanList;
    private ExerciseRankAdapter exerciseRankAdapter;

    /**
     * Stays empty when no user is logged in, and that empty value is then what the header request
     * sends.
     */
    private String userName = "";



    /**
     * Launches with no extras, since the screen fetches all of its data itself.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ExerciseRankListActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exerciserank);
        ((TextView)findViewById(R.id.tv_title)).setText("排名榜");

        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        tv_rankphotocircle = findViewById(R.id.tv_rankphotocircle);
        tv_rankname = findViewById(R.id.tv_rankname);
        tv_ranknum = findViewById(R.id.tv_ranknum);
        tv_ansnum = findViewById(R.id.tv_ansnum);

        lv_ranklist = (ListView) findViewById(R.id.lv_ranklist);
        ((ViewGroup) lv_ranklist.getParent()).addView(emptyView);
        lv_ranklist.setEmptyView(emptyView);

        exerciseRankAdapter = new ExerciseRankAdapter(this);
        lv_ranklist.setAdapter(exerciseRankAdapter);

        if(UserDao.getInstance().isLogin()){
            userName = UserDao.getInstance().getUser().getUserName();
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        exerRankListProtocol1 = new ExerRankListProtocol1(this, new Page.NetWorkCallBack<ExerRankBean>() {
            @Override
            public void onResponse(List<ExerRankBean> list) {
                // A null list leaves the header as laid out, an empty list switches it to
                // placeholder text, and otherwise only the first bean is shown.
                if(null != list){
                    if(list.size() != 0 ){
                        ExerRankBean exerRankBean = list.get(0);
                        MyImageLoader.getInstance().displayImage(exerRankBean.getImageUrl(), tv_rankphotocircle);
                        tv_rankname.setText(exerRankBean.getRealName());
                        tv_ranknum.setText(exerRankBean.getRankNum());
                        tv_ansnum.setText(exerRankBean.getAnswerNum() + "次");
                    }else{
                        tv_rankname.setText("没有获取到你的答题信息哦");
                        tv_ranknum.setText("无");
                        tv_ansnum.setText("无");
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        exerRankListProtocol = new ExerRankListProtocol(this, new Page.NetWorkCallBack<ExerRankBean>() {
            @Override
            public void onResponse(List<ExerRankBean> exerRankBeanList) {
                handleResult(exerRankBeanList);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The running flag is cleared on failure as well as in handleResult, so the
                // protocol does not stay marked busy after an error.
                exerRankListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请稍后重试");
            }
        });
        if(NetUtils.isNetworkConnected()){
            // The list request sends an empty string and asks for the first page, while the header
            // request sends the user name.
            exerRankListProtocol.load(true,"");
            exerRankListProtocol1.load(true,userName);
        }else{
            ToastUtil.showMessage("当前没有网络哦");
        }
    }

    private void handleResult(List<ExerRankBean> exerRankBeanList) {
        // With data, the adapter receives the page along with whether it is the first one. With no
        // data on the first page, the list is cleared and the no-data panel replaces the progress
        // indicator. An empty later page changes nothing on screen.
        if (exerRankBeanList != null && exerRankBeanList.size() != 0) {
            exerciseRankAdapter.addData(exerRankBeanList, exerRankListProtocol.isFirstPage());
        } else if (exerRankListProtocol.isFirstPage()) {
            exerciseRankAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // Runs on every path so the protocol can accept its next load.
        exerRankListProtocol.setRunning(false);
    }
}
