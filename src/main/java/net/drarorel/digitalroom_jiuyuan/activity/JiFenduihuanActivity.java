/*
 * Shows the user's points balance and three rank figures along with a grid of prize items, and
 * sends a prize redemption to either an address-confirm screen or an address-entry screen.
 * loadData builds three network requests. The rank and goods requests load at once and again in
 * onResume, while the mail-info request loads only after the grid adapter sends a message to
 * mHandler. handleMessage stores the tapped position in curPosition before loading mail info. The
 * mail-info callback then uses that position to pick an item from jifenJiangxiangs, the list
 * filled by the goods callback.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.JiangxiangGridAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangpinRoot;
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiuyuan.model.MailInfoRoot;
import net.drarorel.digitalroom_jiuyuan.model.Personjf;
import net.drarorel.digitalroom_jiuyuan.model.PersonjfRoot;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenGoodsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenRankProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSaveMailInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 兑换 activity
 */

public class JiFenduihuanActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Both protocols are created in loadData and stay null before that, which is what the checks
     * in onResume rely on.
     */
    private GetJiFenRankProtocol getJiFenRankProtocol;
    private GetJiFenGoodsProtocol getJiFenGoodsProtocol;
    private TextView tv_myjifen;
    private TextView tv_jifen_country;
    private TextView tv_jifen_province;
    private TextView tv_jifen_xian;
    private GridView grid_jiangxiang;
    private TextView tv_jiangpinlog;
    private TextView tv_jifenwarn;
    private LinearLayout ll_jifenuser;
    private ImageView tv_hitegg;
    private TextView tv_warntxt;

    /**
     * The user goes in as a Serializable extra under the key "user", and init reads it back with
     * getSerializableExtra under the same key.
     */
    public static void startActivity(Context context, User user) {
        Intent intent = new Intent(context, JiFenduihuanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, while the record link and the egg image each open their own
        // screen without passing any data.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
                //中奖记录
            case R.id.tv_jiangpinlog:
                DuiJiangLogActivity.startActivity(this);
                break;
                //砸金蛋
            case R.id.iv_hitegg:
                HitEggActivity.startActivity(this);
                break;
        }
    }

    @Override
    protected void init() {
        // These lookups must happen before setListener, which registers listeners on
        // tv_jiangpinlog and tv_hitegg, fields assigned only here.
        setContentView(R.layout.activity_jifenduihuan);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分兑奖");
        User user = (User) getIntent().getSerializableExtra("user");
        tv_myjifen = (TextView)  findViewById(R.id.tv_myjifen);
        tv_jifen_country = (TextView)  findViewById(R.id.jifen_coutry);
        tv_jifen_province = (TextView)  findViewById(R.id.jifen_province);
        tv_jifen_xian = (TextView)  findViewById(R.id.jifen_xian);
        grid_jiangxiang = (GridView)  findViewById(R.id.grid_jiangxiang);
        tv_jiangpinlog = (TextView)  findViewById(R.id.tv_jiangpinlog);
        tv_jifenwarn = (TextView)  findViewById(R.id.tv_jifenwarn);//用户未登录提示
        tv_hitegg = (ImageView) findViewById(R.id.iv_hitegg);
        tv_warntxt = (TextView)  findViewById(R.id.tv_warntxt);//奖品列表时候 显示请求错误
        ll_jifenuser = (LinearLayout)  findViewById(R.id.ll_jifenuser);

        // Both branches set the same placeholders, so the header reads "--" whether or not a user
        // was passed, until the rank response fills it in.
        if (user!=null){
            tv_myjifen.setText(getString(R.string.tv_myjifen,"--"));
            tv_jifen_country.setText("--");
        }else {
            tv_myjifen.setText(getString(R.string.tv_myjifen,"--"));
            tv_jifen_country.setText("--");
        }
        tv_jifen_province.setText("--");
        tv_jifen_xian.setText("--");
        // The grid stays hidden behind the warning text until a successful goods response swaps
        // their visibility.
        tv_warntxt.setVisibility(View.VISIBLE);
        grid_jiangxiang.setVisibility(View.GONE);

        // The adapter receives mHandler, and the messages it sends reach handleMessage below,
        // which starts the redemption flow.
        mJifenAdapter = new JiangxiangGridAdapter(this,mHandler);
        grid_jiangxiang.setAdapter(mJifenAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The protocols are null until loadData creates them; after that, each return to this
        // screen refreshes the points, the ranks and the prize list.
        if (getJiFenRankProtocol!=null){
        getJiFenRankProtocol.load();
        }
        if (getJiFenGoodsProtocol!=null){
        getJiFenGoodsProtocol.load();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_jiangpinlog.setOnClickListener(this);
        tv_hitegg.setOnClickListener(this);
        grid_jiangxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap on a grid cell only shows a toast; redemption runs through the
                // adapter's messages to mHandler instead.
                Toast.makeText(JiFenduihuanActivity.this,"兑换单项已经点击",Toast.LENGTH_LONG).show();
            }
        });
    }
    List<JifenJiangxiang> jifenJiangxiangs;
    @Override
    protected void loadData() {
        // A rightFlag of 1 fills the points and the three rank fields and shows the user panel;
        // any other value hides the panel, shows the warning and toasts the server message.
        getJiFenRankProtocol = new GetJiFenRankProtocol(this, new NetWorkCallBack<PersonjfRoot>() {
            @Override
            public void onResponse(PersonjfRoot response) {
                if (response!=null) {
                    if (response.getRightFlag() == 1) {
                        ll_jifenuser.setVisibility(View.VISIBLE);
                        tv_jifenwarn.setVisibility(View.GONE);
                        Personjf personjf = response.getPersonjf();
                        // All four values go through the same tv_myjifen format string with one
                        // argument, and +"" turns each value into the text it inserts.
                        tv_myjifen.setText(getString(R.string.tv_myjifen,personjf.getRemainNum()+""));
                        tv_jifen_country.setText(getString(R.string.tv_myjifen,personjf.getCoutrySort()+""));
                        tv_jifen_province.setText(getString(R.string.tv_myjifen,personjf.getProvinceSort()+""));
                        tv_jifen_xian.setText(getString(R.string.tv_myjifen,personjf.getCountySort()+""));

                    }else{
                        tv_jifenwarn.setVisibility(View.VISIBLE);
                        ll_jifenuser.setVisibility(View.GONE);
                        ToastUtil.showMessage(response.getWrongMsg()+"");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getJiFenRankProtocol.load();

        // On success the list is kept in jifenJiangxiangs for later lookups by position and is
        // handed to the adapter; on any other flag the grid is left as it was.
        getJiFenGoodsProtocol = new GetJiFenGoodsProtocol(this, new NetWorkCallBack<JifenJiangpinRoot>() {
            @Override
            public void onResponse(JifenJiangpinRoot response) {
                if (response!=null) {
                    if (response.getRightFlag() == 1) {
                        tv_warntxt.setVisibility(View.GONE);
                        grid_jiangxiang.setVisibility(View.VISIBLE);
                        jifenJiangxiangs = response.getGoodsInfoList();
                        mJifenAdapter.addData(jifenJiangxiangs,true);
                    }else {
                        ToastUtil.showMessage(response.getWrongMsg());
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getJiFenGoodsProtocol.load();



        // This request is created here but not loaded; handleMessage loads it after a redeem tap.
        // A non-null mail info sends the chosen prize and the address to the confirm screen, and a
        // null one sends the prize with no address to the entry screen. Every failure path ends in
        // the same toast.
        getSaveMailInfoProtocol = new GetSaveMailInfoProtocol(this, new NetWorkCallBack<MailInfoRoot>() {
            @Override
            public void onResponse(MailInfoRoot response) {
                if (response!=null){
                    if (response.getRightFlag()==1){
                        if (response.getMailInfo()!=null){
                            //表明用户填写过收货地址
                            //点击兑奖之后，调取接口判断用户是否填写过兑奖信息
                            DuiJiangSureActivity.startActivity(JiFenduihuanActivity.this,jifenJiangxiangs.get(curPosition),response.getMailInfo());
                        }else {
                            //获取到的兑奖信息为空，表示没有填写
                            //跳转 填写 收货信息
                            SavePostInfoActivity.startActivity(JiFenduihuanActivity.this,jifenJiangxiangs.get(curPosition),null);
                        }
                    }else {
                        ToastUtil.showMessage("请求出错");
                    }
                }else {
                    ToastUtil.showMessage("请求出错");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });
    }
    /**
     * This is the index of the prize being redeemed, set from msg.what. For example, msg.what 2
     * selects the third item of jifenJiangxiangs when the mail-info response arrives.
     */
    int curPosition;
    /**
     * curPosition is written before load, so the callback sees the tapped position; a second tap
     * before the response arrives overwrites it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //获取点击兑奖的位置
            curPosition = msg.what;
           //点击兑奖之后，调取接口判断用户是否填写过兑奖信息
            getSaveMailInfoProtocol.load();
        }
    };

    private GetSaveMailInfoProtocol getSaveMailInfoProtocol;

    private JiangxiangGridAdapter mJifenAdapter;
}
