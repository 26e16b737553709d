/*
 * Shows the details of one supply-or-demand listing passed in through an Intent and offers actions
 * on it, depending on who is viewing it and whether it is still open. initView reads the listing
 * and the isSupply flag, fills the text views and image banner, and decides which action views
 * appear. Clicks go through onClick, and the two dialogs are given mHandler, which turns messages
 * into network requests. Those requests use the two protocol objects that loadData creates, so
 * handler messages only work once loadData has run.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;
import net.drarorel.digitalroom_jiuyuan.protocol.TousuZnypProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateZnypSupplyProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.DateUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ImageViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.SupplyorSusEndDialog;
import net.drarorel.digitalroom_jiuyuan.widget.ZNYPTouSuDialog;

import okhttp3.Call;

public class ZnypDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_znyp_title,tv_priceunit,tv_releasetime,tv_releasename,tv_loc_txt,tv_znypnum,tv_seelarge,tv_znypenterprisename,
    tv_znyplasttime,tv_znypdetail,tv_callphone,tv_hadgone,tv_post,tv_znypcontactname;
    private ZnypBean znypBean;
    private LinearLayout ll_talk,ll_supplyorsus;
    /**
     * Chooses between the supply layout (image banner, enterprise name, "我已售出") and the demand
     * layout (no banner, "我已购买"); it is overwritten from the Intent in initView.
     */
    private boolean isSupply = true;
    private ZNYPTouSuDialog znypTouSuDialog;
    private SupplyorSusEndDialog supplyorSusEndDialog;
    private UpdateZnypSupplyProtocol updateZnypSupplyProtocol;
    private TousuZnypProtocol tousuZnypProtocol;
    private RelativeLayout rl_layout;
    private ConvenientBanner mPager;
    /**
     * Stays null until initView runs with a non-null bean, which is why the click handlers check
     * it for null before opening the gallery.
     */
    private ArrayList<String> mImageList = null;
    private View view;

    /**
     * Wraps the bean and flag in a nested Bundle stored under the key "bundle", and initView reads
     * these same keys back. ZnypBean must be Serializable for putSerializable.
     */
    public static void startActivity(Context context,ZnypBean znypBean,boolean isSupply) {
        Intent intent = new Intent();
        intent.setClass(context, ZnypDetailActivity.class);
        Bundle bundle =new Bundle();
        bundle.putSerializable("znypBean", znypBean);
        bundle.putBoolean("isSupply",isSupply);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_znypdetail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        final TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("供求详情页");
        view=findViewById(R.id.view);
        tv_znyp_title=(TextView)findViewById(R.id.tv_znyp_title);
        tv_priceunit=(TextView)findViewById(R.id.tv_priceunit);
        tv_releasetime=(TextView)findViewById(R.id.tv_releasetime);
        tv_releasename=(TextView)findViewById(R.id.tv_releasename);
        tv_loc_txt=(TextView)findViewById(R.id.tv_loc_txt);
        tv_znypnum=(TextView)findViewById(R.id.tv_znypnum);
        tv_seelarge=(TextView)findViewById(R.id.tv_seelarge);
        tv_znypenterprisename=(TextView)findViewById(R.id.tv_znypenterprisename);
        tv_znyplasttime=(TextView)findViewById(R.id.tv_znyplasttime);
        tv_znypdetail=(TextView)findViewById(R.id.tv_znypdetail);
        tv_znypcontactname=(TextView)findViewById(R.id.tv_znypcontactname);
        ll_talk=(LinearLayout)findViewById(R.id.ll_talk);
        ll_supplyorsus=(LinearLayout)findViewById(R.id.ll_supplyorsus);
        rl_layout=(RelativeLayout)findViewById(R.id.rl_layout) ;
        tv_callphone=(TextView)findViewById(R.id.tv_callphone);
        tv_hadgone=(TextView)findViewById(R.id.tv_hadgone);
        tv_post=(TextView)findViewById(R.id.tv_post);
        tv_post.setVisibility(View.VISIBLE);
        // Both dialogs get mHandler, which handles what 1 (complaint) and what 2 (mark finished).
        znypTouSuDialog=new ZNYPTouSuDialog(this,mHandler);
        supplyorSusEndDialog=new SupplyorSusEndDialog(this,mHandler);
        supplyorSusEndDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mPager=(ConvenientBanner)findViewById(R.id.pager);
        Bundle bundle=getIntent().getBundleExtra("bundle");
        znypBean=(ZnypBean) bundle.getSerializable("znypBean");
        isSupply=bundle.getBoolean("isSupply");
        // With no bean, every view keeps its layout default and only the title and listeners are
        // set up.
        if(znypBean!=null){
            // The text of tv_post picks its later click action in onClick: "修改" is shown only to
            // the logged-in user whose user name matches the listing's user name. Everyone else
            // gets empty text, which matches neither click branch.
            if (UserDao.getInstance().isLogin()) {
                if (UserDao.getInstance().getUser().getUserName().equals(znypBean.get_username())) {
                    tv_post.setText("修改");
                } else {
                    tv_post.setText("");
                }
            } else {
                tv_post.setText("");
            }
            mImageList = new ArrayList<>();
            // Empty pieces are skipped, so "a.jpg;;b.jpg;" yields two URLs. split also drops the
            // trailing empty piece. Each URL is the relative path prefixed with the server base
            // address.
            String[] images=znypBean.get_images().split(";");
            for(int i=0;i<images.length;i++){
                if(!images[i].isEmpty())
                    mImageList.add("https://supply.example"+images[i]);
            }
            // Only supply listings get the banner. The gallery dots use the two point drawables
            // for the normal and the selected state.
            if(isSupply){
                rl_layout.setVisibility(View.VISIBLE);
                tv_znypenterprisename.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                mPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                    @Override
                    public ImageViewHolder createHolder() {
                        return new ImageViewHolder();
                    }
                }, mImageList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select})
                        .setPointViewVisible(true);
            }
            else {
                rl_layout.setVisibility(View.GONE);
                tv_znypenterprisename.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
            tv_znyp_title.setText(znypBean.get_title());
            // Concatenates price, "元/" and unit, so price 12 with unit 斤 shows "12元/斤".
            tv_priceunit.setText(znypBean.get_price()+"元/"+znypBean.get_priceunit());
            // Server timestamps use a "T" between date and time. Here it becomes a space, while
            // the limit date below keeps only the part before "T".
            tv_releasetime.setText(znypBean.get_releasetime().replace("T", " "));
            tv_releasename.setText("发布人："+znypBean.get_realname());
            if (znypBean.get_address() != null && !znypBean.get_address().equals("")) {
                tv_loc_txt.setText(znypBean.get_address());
            } else {
                tv_loc_txt.setText("未上传地址相关信息");
            }
            tv_znypnum.setText("产品数量："+znypBean.get_goodscount()+znypBean.get_priceunit());
            tv_znypenterprisename.setText("企业名称："+znypBean.get_enterprisename());
            tv_znypcontactname.setText("联系人："+znypBean.get_contactname());
            tv_znyplasttime.setText("有效期至："+znypBean.get_limitdate().split("T")[0]);
            tv_znypdetail.setText(znypBean.get_detail());
            // The listing counts as closed when goods status is "1" or when
            // DateUtil.isDateOneBigger holds for today's date against the limit date. A closed
            // listing hides the talk bar, and for a logged-in viewer tv_post is hidden only when
            // their real name equals the publisher's real name.
            if(znypBean.get_goodsstatus().equals("1")||
                    DateUtil.isDateOneBigger(DateUtil.getDateFromMillis(System.currentTimeMillis()),znypBean.get_limitdate().split("T")[0])){
                ll_talk.setVisibility(View.GONE);
                if(UserDao.getInstance().isLogin()){
                    if(znypBean.get_realname().equals(UserDao.getInstance().getUser().getRealName())){
                        tv_post.setVisibility(View.GONE);
                    }
                    else {
                        tv_post.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Open listing: only the owner, matched by user name, is handled here. With status
                // "1" the owner sees the "sold/bought" button and no tv_post. Otherwise the talk
                // bar is hidden and tv_post shown. Other viewers keep the layout's default
                // visibility.
                if(UserDao.getInstance().isLogin()){
                    if(UserDao.getInstance().getUser().getUserName().equals(znypBean.get_username())){
                        if(znypBean.get_status().equals("1")){
                            ll_talk.setVisibility(View.VISIBLE);
                            tv_hadgone.setVisibility(View.VISIBLE);
                            tv_post.setVisibility(View.GONE);
                            if(isSupply)
                                tv_hadgone.setText("我已售出");
                            else
                                tv_hadgone.setText("我已购买");
                        }
                        else {
                            ll_talk.setVisibility(View.GONE);
                            tv_post.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    // what == 1: submit a complaint with the text in obj; what == 2: mark the item as finished
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The complaint sends the listing id as a string, the complaint text from msg.obj and
            // the current user's names, so getUser() is assumed to return a logged-in user here.
            switch (msg.what){
                case 1:
                    User user = UserDao.getInstance().getUser();
                    tousuZnypProtocol.load(
                            znypBean.get_id()+"",(String)msg.obj,user.getUserName(),user.getRealName());
                    break;
                case 2:
                    // Sends a "change" request that sets the listing's value to "1". On success
                    // the screen closes.
                    updateZnypSupplyProtocol.load("change",znypBean.get_id()+"","1");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_callphone.setOnClickListener(this);
        tv_hadgone.setOnClickListener(this);
        tv_post.setOnClickListener(this);
        ll_supplyorsus.setOnClickListener(this);
        tv_seelarge.setOnClickListener(this);
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The banner reports the tapped page index, and the gallery opens at that same
                // position in mImageList.
                if (mImageList != null && mImageList.size() > 0){
                    ImageGalleryActivity.startActivity(ZnypDetailActivity.this, position, mImageList);
                }else {
                    ToastUtil.showMessage("没有相关图片");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both requests show a toast in onError. A failed request leaves the screen open.
        updateZnypSupplyProtocol = new UpdateZnypSupplyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                UIUtils.showToastSafe("提交失败",ZnypDetailActivity.this);
            }
            @Override
            public void onResponse(String response) {
                // Closing the screen after a successful update means the user never sees this
                // detail view again with the old status.
                UIUtils.showToastSafe("提交成功",ZnypDetailActivity.this);
                ZnypDetailActivity.this.finish();
            }
        });
        tousuZnypProtocol=new TousuZnypProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                UIUtils.showToastSafe("投诉失败",ZnypDetailActivity.this);
            }
            @Override
            public void onResponse(String response) {
                // Unlike the update request, a successful complaint only shows a toast and keeps
                // the screen open.
                UIUtils.showToastSafe("投诉成功",ZnypDetailActivity.this);
            }
        });
    }

    /**
     * Nothing is needed here, because setup is split between initView, setListener and loadData.
     */
    @Override
    protected void init() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_supplyorsus:
                // Opens the publisher's other listings, keyed by the listing's user name.
                MyZNYPActivity.startActivity(this,znypBean.get_username());
                break;
            case R.id.tv_seelarge:
                if (mImageList != null && mImageList.size() > 0){
                    // "See large" always starts the gallery at the first image.
                    ImageGalleryActivity.startActivity(this, 0, mImageList);
                }else {
                    ToastUtil.showMessage("没有相关图片");
                }
                break;
            case R.id.tv_callphone:
                Intent intent=new Intent();
                intent.setAction("android.intent.action.DIAL");
                // ACTION_DIAL opens the dialer with the contact number filled in but does not
                // place the call, so no call permission is used.
                intent.setData(Uri.parse("tel:"+znypBean.get_contactphone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_hadgone:
                // Confirming in this dialog leads to handler message 2, the status update.
                supplyorSusEndDialog.show();
                break;
            case R.id.tv_post:
                // The action depends on the current text of tv_post, not on a stored flag. A
                // complaint requires login, and a logged-out user is sent to the login screen
                // instead.
                if(tv_post.getText().toString().equals("投诉")){
                   if(UserDao.getInstance().isLogin()){
                       znypTouSuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                       znypTouSuDialog.show();
                   }
                   else {
                       LoginActivity.startActivity(this);
                   }
                }
                else if(tv_post.getText().toString().equals("修改")){
                    // The edit screen gets the same bean and flag. This screen finishes so that a
                    // stale copy is not left behind it.
                    UpdateZnypSupplyActivity.startActivity(this,znypBean,isSupply);
                    finish();
                }
                break;
        }
    }
}
