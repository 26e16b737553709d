/*
 * Shows one course's video page. The page plays the course's sections one after another in a
 * Vitamio VideoView, hosts six tab fragments, and handles enrolment or WeChat Pay purchase.
 * loadData creates the network protocol objects and starts the base-info and catalog requests. The
 * catalog reply flattens every catalog's sections into sectionses, and sectionPosition indexes
 * that list for playback, titles and the next-lesson label. Fragments and the buy dialog post
 * Messages to mHandler. A background MyThread posts what 3 about every 31 seconds to report
 * playback progress. Pending order ids live in SharedPreferences, and a broadcast triggers an
 * order-status check.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.activeandroid.util.Log;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.LuntanFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.NongyetoutiaoFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_TestListFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_detail_catalogFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_detail_getevaluatesFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_detail_infoFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_detail_tasksFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_xuefenFragment;
import net.drarorel.digitalroom_jiuyuan.model.Catalog;
import net.drarorel.digitalroom_jiuyuan.model.CatalogRoot;
import net.drarorel.digitalroom_jiuyuan.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiuyuan.model.MukeClass;
import net.drarorel.digitalroom_jiuyuan.model.MukeClassRoot;
import net.drarorel.digitalroom_jiuyuan.model.MukeVideo;
import net.drarorel.digitalroom_jiuyuan.model.Sections;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassBaseInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassCatalogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTasksBySectionProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTestByIdProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MuClassUpdateProgressProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeAddBuyOrBaoMingProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeBuyProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeSetLectureProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.Tongji_MukeProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.MD5;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.BuyClassAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as the click listener for every view wired in setListener, and onClick dispatches on the
 * view id. initView must run before setListener and loadData, because both use the views and
 * fields it assigns.
 */
public class MukeVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request code passed to the full-screen player; onActivityResult matches it to read back the
     * returned playback position.
     */
    private static final int VIDEO_PLAY_CODE = 3545;
    /**
     * Intent key for the serialized MukeVideo that startActivity stores and initView reads back.
     */
    private static final String MICRO_VIDEO_EXTRA = "muke_video_extra";
    private static final String MICRO_VIDEO_EXTRANAME = "muke_video_extraname";
    /**
     * Intent key for the purchased flag; initView defaults it to false when it is absent.
     */
    private static final String MICRO_VIDEO_ISBUY = "muke_video_isbuy";
    private static final String MICRO_VIDEO_PRICE = "muke_video_price";
    private VideoView mVideoView;
    private ImageView mStartPlayImageView;
    private FrameLayout ll_mediaview;
    private ImageView mFullScreenImageView;
    private ImageView iv_operate;
    private ProgressBar mProgressBar;
    /**
     * Created in loadData and used both by the periodic what-3 report in mHandler and by
     * onCompletion.
     */
    private MuClassUpdateProgressProtocol muClassUpdateProgressProtocol;
    /**
     * Index into sectionses of the current section. It is shared by mHandler, the completion
     * listener and onClick, and stays 0 until a jump, a completion or a next-lesson tap moves it.
     */
    private int sectionPosition = 0;

    private TextView videoNameTextView;
    private TextView videoTitleTextView;
    private TextView tv_vediotitle;
    private TextView tv_nextclassName;

    AppBarLayout appbar;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;

    private TabLayout muke_tab_layout;
    private CustomViewPager customViewPager;
    private TextView tv_muke_price;
    private Button btn_buy;
    private Button btn_unPay;
    private TextView tv_error;
    /**
     * Course price shown after a ¥ sign. Zero selects the free "enrol" label in initView, and
     * genProductArgs multiplies it by 100 to get the order amount.
     */
    private double price = 0;
    /**
     * Gates playback, homework and tests. It becomes true after a successful enrolment or a
     * confirmed payment, and the reviews fragment is told through setBuy.
     */
    private boolean isBuy = false;
    private boolean isUnpay = false;
    private MediaController mc;
    private MukeClass mukeClass;
    private BuyClassAlertDialog buyClassAlertDialog;
    private GetMukeClassBaseInfoProtocol getMukeClassBaseInfoProtocol;
    private GetMukeClassCatalogProtocol getMukeClassCatalogProtocol;
    private MukeBuyProtocol mukeBuyProtocol;
    private MukeSetLectureProtocol mukeSetLectureProtocol;
    private Tongji_MukeProtocol tongji_mukeProtocol;

    private List<Catalog> catalogs;
    /**
     * Flat list of every section across all catalogs, in catalog order. It is created empty in
     * initView and filled only by the catalog response.
     */
    private List<Sections> sectionses;
    private MukeVideo video;
    private String mClassName;
    public List<Fragment> fragments;
    MuClass_detail_getevaluatesFragment muClass_detail_getevaluatesFragment;
    /**
     * Read by MyThread on its own thread, hence volatile. It is set true when playback is prepared
     * or resumed and false on pause, completion and destroy, and clearing it makes the running
     * thread leave its loop.
     */
    private volatile boolean isRunning = false;//判断线程是否在运行

    private LuntanFragmentAdapter mAdapter;
    /**
     * Seconds counted since the last progress report. MyThread writes it and the UI thread reads
     * it, and it is also handed to the full-screen player.
     */
    private volatile int i = 0;
    /**
     * Most recently started progress thread. An older thread compares itself to this field and
     * exits once a newer one replaces it.
     */
    private volatile MyThread mProgressThread;
    /**
     * Course cover used as the VideoView background until playback is prepared, at which point it
     * is recycled and cleared.
     */
    private Bitmap mBitmap;
    @Override
    protected void init() {
    }


    //启动视频播发页面
    public static void startActivity(Context context, MukeVideo video, boolean isBuy) {
        Intent intent = new Intent(context, MukeVideoDetailActivity.class);
        intent.putExtra(MICRO_VIDEO_EXTRA, video);
        intent.putExtra(MICRO_VIDEO_ISBUY, isBuy);
        context.startActivity(intent);
    }

    /**
     * Enrolment or purchase request. An empty reply means the enrolment succeeded; any other reply
     * is used as a prepay id for WeChat Pay.
     */
    private MukeAddBuyOrBaoMingProtocol mukeAddBuyClassProtocol;
    /**
     * Course id read from the video extra. When it is 0, loadData skips all course requests.
     */
    private int mClassId;
    /**
     * Last map parsed from a unified-order reply, stored by GetPrepayIdTask.
     */
    Map<String, String> resultunifiedorder;
    /**
     * Posts the signed order XML to the unified-order endpoint off the UI thread, parses the XML
     * reply into a map, and on the UI thread builds and sends a PayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            // Shows a modal progress dialog for the duration of the request; onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(
                    MukeVideoDetailActivity.this,
                    getString(R.string.app_tip),
                    "请稍后...");
        }
        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Adds the returned prepay_id to the sb debug buffer, which is logged at the end of
            // this method.
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            resultunifiedorder = result;
            // genPayReq fills and signs req, so it must run before sendPayReq hands req to the
            // SDK.
            genPayReq();
            sendPayReq();
            LogUtil.e("listen", "onPostExecute:sb:" + sb.toString());
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // String.format with no arguments returns the URL unchanged.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            // genProductArgs returns null if building the body throws.
            String entity = genProductArgs();
            LogUtil.e("listen", "entity:" + entity);
            byte[] buf = Util.httpPost(url, entity);
            // Decodes the reply bytes with the platform default charset.
            String content = new String(buf);
            LogUtil.e("listen", "content:" + content);
            // decodeXml returns a flat name-to-text map, or null if parsing fails.
            Map<String, String> xml = decodeXml(content);
            return xml;
        }
    }
    /**
     * Prepay id and order id of a pending payment, restored from SharedPreferences only for paid
     * courses that are not yet bought. btn_unPay tries the prepay id first and the order id
     * second.
     */
    private String curPrepayid;
    private String curOrderId;
    /**
     * Id of the section whose homework was last requested. The tasks callback passes it to
     * HomeWorkActivity, so it must be set before the request goes out.
     */
    private String curSectionTaskId = "";
    /**
     * Id of the test last requested, which the test callback forwards to MukeTestActivity.
     */
    private String curTestId = "";
    private GetMukeClassTasksBySectionProtocol getMukeClassTasksBySectionProtocol;
    private GetMukeClassTestByIdProtocol getMukeClassTestByIdProtocol;
    /**
     * Created on the thread that builds the activity, so messages posted from MyThread, such as
     * what 3, are handled on the UI thread, where the views can be touched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Finds the section with indexOf, so matching follows Sections.equals. With five
                // sections and a match at index 2, index 2 starts playing and the label names
                // index 3. A match at index 4, the last one, only updates the titles and the label
                // and does not start playback.
                case 4://跳转到指定视频并播放
                    Sections s = (Sections) msg.obj;
                    LogUtil.e("s:::"+s.getSectionId());
                    sectionPosition = sectionses.indexOf(s);
                    // A section missing from the list leaves sectionPosition at -1 after the
                    // toast, so later code that indexes with it depends on a new jump.
                    if (sectionPosition == -1) {
                        ToastUtil.showMessage("没有匹配的课程");
                        return;
                    }else {
                        // Default icon state, which the playing branch below replaces with the
                        // spinner.
                        mStartPlayImageView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);

                        if (sectionPosition < sectionses.size() - 1) {
                            tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                            collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                            tv_nextclassName.setText("下一课 " +sectionses.get(sectionPosition + 1).getSectionName());
                            mStartPlayImageView.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);

                            if(sectionses != null && sectionses.size()!=0) {
                                mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
                            }else{
                                ToastUtil.showMessage("还在加载数据，请稍后....");
                            }
                            mVideoView.setMediaController(mc);
                            mVideoView.requestFocus();
                            mVideoView.start();
                        } else {
                            tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                            collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                            tv_nextclassName.setText("下一课 没有了");
                        }
                    }
                    break;
                // Matches the section by name rather than equals and takes the first match. If no
                // name matches, sectionPosition keeps its previous value. Playback stops and the
                // play icon is shown, so the user must tap play to start the chosen section.
                case 0://跳转到指定视频下标,用sectionName
                    Sections sections = (Sections) msg.obj;
                    for (int j = 0; j < sectionses.size(); j++) {
                        if (sections.getSectionName().equals(sectionses.get(j).getSectionName())) {
                            sectionPosition = j;
                            break;
                        }
                    }
                    if (mVideoView.isPlaying()) {
                        mVideoView.stopPlayback();
                    }
                    // Shows the requested name first; the branch below rewrites both titles from
                    // sectionPosition, which gives the same text when a match was found.
                    tv_vediotitle.setText(sections.getSectionName());
                    collapsingToolbar.setTitle(sections.getSectionName());
                    if (sectionPosition < sectionses.size() - 1) {
                        tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                        collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                        tv_nextclassName.setText("下一课 " +sectionses.get(sectionPosition + 1).getSectionName());
                    } else {
                        tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                        collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                        tv_nextclassName.setText("下一课 没有了");
                    }
                    mStartPlayImageView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                //每30秒更新一次播放进度
                case 3:
                    User user = UserDao.getInstance().getUser();
                    long pos = mVideoView.getCurrentPosition();
                    double seconds = pos*1.0/1000;
                    muClassUpdateProgressProtocol.load(user.getUserName(),
                            "" + sectionses.get(sectionPosition).getSectionId(), "" + seconds, "0");
                    break;
                // msg.obj carries the section id as text. The homework request goes out only for
                // buyers, and its callback opens HomeWorkActivity with curSectionTaskId.
                case 1://作业
                    if(isBuy) {
                        curSectionTaskId = msg.obj.toString();
                        getMukeClassTasksBySectionProtocol.load(curSectionTaskId, UserDao.getInstance().getUser().getUserName());
                    }else{
                        ToastUtil.showMessage("你尚未报名/购买本课程，还不能领取作业。");
                    }
                    break;
                // msg.obj carries the test id. The request goes out only for buyers, and its
                // callback opens MukeTestActivity with curTestId.
                case 2://考试
                    if(isBuy) {
                        curTestId = msg.obj.toString();
                        getMukeClassTestByIdProtocol.load(curTestId, UserDao.getInstance().getUser().getUserName());
                    }else{
                        ToastUtil.showMessage("你尚未报名/购买本课程，还不能领取作业。");
                    }
                    break;
                // Stores the payment type under wx_pay_type before requesting enrolment or
                // purchase. mukeAddBuyClassProtocol's callback then either marks the course bought
                // or starts a payment with the returned prepay id.
                case 1052688://报名
                    SharedPreferences.getInstance().putString("wx_pay_type", "muke_wx_pay");
                    mukeAddBuyClassProtocol.load(UserDao.getInstance().getUser().getUserName(),"" + mClassId);
                    break;
            }
        }
    };
    /**
     * Debug buffer collecting prepay ids and signing strings. initView creates it;
     * GetPrepayIdTask, genPayReq and genAppSign append to it.
     */
    StringBuffer sb;
    /**
     * Single PayReq reused for every payment. genPayReq overwrites all its fields before each
     * send.
     */
    private PayReq req;
    private IWXAPI api;
    @Override
    protected void initView() {
        // Called before the layout that contains the Vitamio VideoView is inflated.
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_muke_video_detail);
        toolbar =(Toolbar)findViewById(R.id.toolbar);
        collapsingToolbar =(CollapsingToolbarLayout)findViewById(R.id.collapsingToolbar);
        appbar =(AppBarLayout)findViewById(R.id.appbar);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired across
        // the activity's life.
        registerReceiver(mBroadcastReceiver,new IntentFilter("muke_update_zhifu_receiver"));
        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);

        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);

        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        videoTitleTextView = (TextView) findViewById(R.id.tv_video_title);
        videoNameTextView = (TextView) findViewById(R.id.tv_video_name);
        tv_nextclassName = (TextView) findViewById(R.id.tv_nextclassName);
        tv_vediotitle = (TextView) findViewById(R.id.tv_vediotitle);
        tv_error = (TextView) findViewById(R.id.tv_error);

        muke_tab_layout = (TabLayout) findViewById(R.id.muke_tab_layout);
        customViewPager = (CustomViewPager) findViewById(R.id.muke_viewpager);
        tv_muke_price = (TextView) findViewById(R.id.tv_muke_price);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_unPay = (Button) findViewById(R.id.btn_unPay);

        // One controller anchored to the media frame, attached again before each start call.
        mc = new MediaController(this, true, ll_mediaview);

        // A colour with alpha 00 is fully transparent, so the title shows only when the toolbar is
        // collapsed.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);

        //支付
        req = new PayReq();
        // Must exist before any payment code appends to it.
        sb = new StringBuffer();
        //注册api
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Registers the app with the WeChat SDK so that later sendReq calls can reach the WeChat
        // app.
        api.registerApp("YOUR_WX_APP_ID");


        Intent intent = getIntent();
        if (intent != null) {
            // The video extra is dereferenced straight away, so an Intent without it fails here.
            video = (MukeVideo) intent.getSerializableExtra(MICRO_VIDEO_EXTRA);
            mClassId = video.getClassId();
            mClassName = video.getClassName();
            price = video.getPrice();
            isBuy = intent.getBooleanExtra(MICRO_VIDEO_ISBUY,false);
            setTitle(video.getClassName());
            tv_muke_price.setText("¥ "+price);
            // Sets the button state. Bought shows the yellow "enrolled" label, free shows "enrol
            // now", and paid shows "buy now". onClick branches on this text, so the labels also
            // act as state.
            if(isBuy) {
                btn_buy.setText("已报名");
                btn_buy.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
            }else{
                btn_buy.setBackgroundResource(R.drawable.btn_greenwhiteborder);

                if(price == 0){
                    btn_buy.setText("立即报名");
                }else{
                    // A pending payment exists when either id is stored.
                    curPrepayid = SharedPreferences.getInstance().getString("muke_prepayid",null);
                    curOrderId = SharedPreferences.getInstance().getString("muke_orderid",null);
                    LogUtil.e("curPrepayid","curPrepayid::"+curPrepayid);

                    if(curOrderId == null &&curPrepayid == null ){
                        btn_unPay.setVisibility(View.GONE);
                        btn_buy.setVisibility(View.VISIBLE);
                    }else{ //有待支付的课程
                        // The unpaid button appears only when the stored class id equals this
                        // course's id. For mClassId 12 the stored value must be "12".
                        if(SharedPreferences.getInstance().getString("muke_prepayclassid","").equals(mClassId+"")){
                            btn_unPay.setVisibility(View.VISIBLE);
                            btn_buy.setVisibility(View.GONE);
                        }else{//不是正在支付的课程   //TODO 处理未完成订单
                            btn_unPay.setVisibility(View.GONE);
                            btn_buy.setVisibility(View.VISIBLE);
                        }

                    }
                    btn_buy.setText("立即购买");
                }
            }
        }
        // Loads the cover image off the UI thread and shows it as the VideoView background until
        // onPrepared removes it.
        new AsyncTask<Void,Void,Bitmap>(){

            @Override
            protected Bitmap doInBackground(Void... params) {
                // Prefixes the relative image path from the course with the media host.
                return MyImageLoader.getInstance().loadImageSync("http://media.example"+video.getImgUrl());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                mBitmap = bitmap;
                mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            }
        }.execute();

        // Tab titles, listed in the same order in which the fragments are added below. The adapter
        // receives both the titles and the fragments.
        String[] strings = {"概述","目录","评价","作业","考试","学分"};
        fragments= new ArrayList<Fragment>();
        MuClass_detail_infoFragment mInfoFragment = MuClass_detail_infoFragment.newInstance(customViewPager, mClassId+"");
        fragments.add(mInfoFragment);
        MuClass_detail_catalogFragment muClass_detail_catalogFragment = MuClass_detail_catalogFragment.newInstance(customViewPager,mClassId+"");
        // The catalog fragment gets mHandler so it can post section-jump messages to this
        // activity.
        muClass_detail_catalogFragment.setmHandler(mHandler);
        fragments.add(muClass_detail_catalogFragment);
        // Kept in a field so that purchase callbacks can call setBuy on it later.
        muClass_detail_getevaluatesFragment = MuClass_detail_getevaluatesFragment.newInstance(customViewPager,mClassId+"",isBuy,"http://media.example"+video.getImgUrl());
        fragments.add(muClass_detail_getevaluatesFragment);
        MuClass_detail_tasksFragment muClass_detail_tasksFragment = MuClass_detail_tasksFragment.newInstance(customViewPager,mClassId+"");
        // The tasks fragment posts what 1 messages carrying section ids through this handler.
        muClass_detail_tasksFragment.setmHandler(mHandler);
        fragments.add(muClass_detail_tasksFragment);
        MuClass_TestListFragment muClass_testListFragment = MuClass_TestListFragment.newInstance(customViewPager,mClassId+"");
        // The test list fragment posts what 2 messages carrying test ids through this handler.
        muClass_testListFragment.setmHandler(mHandler);
        fragments.add(muClass_testListFragment);

        MuClass_xuefenFragment muClass_xuefenFragment = MuClass_xuefenFragment.newInstance(customViewPager,mClassId+"");
        fragments.add(muClass_xuefenFragment);
        NongyetoutiaoFragmentAdapter adapter = new NongyetoutiaoFragmentAdapter(getSupportFragmentManager(),strings,fragments);
        customViewPager.setAdapter(adapter);
        muke_tab_layout.setupWithViewPager(customViewPager);
        muke_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        muke_tab_layout.setTabsFromPagerAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive.
        customViewPager.setOffscreenPageLimit(2);
        // Created before loadData runs, so the catalog callback has a list to append to.
        sectionses = new ArrayList<>();
        customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls resetHeight with the selected index. The call for page 0 below sizes the
                // first tab before any swipe.
                customViewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        customViewPager.resetHeight(0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes the screen.
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        tv_nextclassName.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        btn_unPay.setOnClickListener(this);
        iv_operate.setOnClickListener(this);

        // When a source is ready, this listener drops the cover, starts a fresh progress thread
        // and, if a saved position exists, seeks there after 500 ms.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.e("执行onPrepared");
                mp.setPlaybackSpeed(1.0f);
                mVideoView.setBackground(null);
                if(mBitmap != null){
                    // The bitmap is no longer shown once the background is cleared, so its memory
                    // is released here.
                    mBitmap.recycle();
                    mBitmap = null;
                }
                // The counter resets so that the first report comes about 31 seconds after
                // playback starts.
                i = 0;
                isRunning = true;//播放器开始
                // Replacing mProgressThread makes any earlier thread see it is no longer current
                // and exit.
                mProgressThread = new MyThread();
                mProgressThread.start();

                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // mPosition comes from onPause or from the full-screen result. Resetting it to 0
                // after the seek makes later preparations start from the beginning.
                if(mPosition > 0){
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.seekTo(mPosition);
                            mPosition = 0;
                        }
                    },500);
                }
            }
        });

        // Reports the whole section with flag "1", then advances. With three sections, finishing
        // index 1 plays index 2 and sets the label to "none". Finishing index 2 pushes
        // sectionPosition to 3, which shows index 2's titles and clamps the position back to 2.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //视频完成后，可用数字表示(以秒算)曾看过多少
                isRunning = false;
                User user = UserDao.getInstance().getUser();
                // Duration in milliseconds converted to seconds; 600000 becomes 600.0.
                double seconds = mp.getDuration()*1.0/1000;
                muClassUpdateProgressProtocol.load(user.getPhone(), "" + sectionses.get(sectionPosition).getSectionId(),  ""+seconds, "1");



                // The label already says there is no next lesson, so the user is told before the
                // index moves past the end.
                if(tv_nextclassName.getText().toString().contains("没有了")){
                        ToastUtil.showMessage("没有下一课了哦。。");
                }
                sectionPosition++;
                mStartPlayImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                if (sectionPosition < sectionses.size()) {
                    tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                    collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                    tv_nextclassName.setText(sectionPosition < sectionses.size() - 1 ? "下一课 " +sectionses.get(sectionPosition + 1).getSectionName() : "下一课 没有了");
                    mStartPlayImageView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    if(sectionses != null && sectionses.size()!=0) {
                        mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
                    }else{
                        ToastUtil.showMessage("还在加载数据，请稍后....");
                    }
                    mVideoView.setMediaController(mc);
                    mVideoView.requestFocus();
                    mVideoView.start();
                } else {
                    tv_vediotitle.setText(sectionses.get(sectionPosition-1).getSectionName());
                    collapsingToolbar.setTitle(sectionses.get(sectionPosition-1).getSectionName());
                    tv_nextclassName.setText("下一课 没有了");
                    // Clamps the index back to the last section so that later lookups stay in
                    // range.
                    sectionPosition = sectionses.size() - 1;
                }


            }
        });
    }

    @Override
    protected void loadData() {
         // Checks an order's status. When R is "1" the payment is treated as done: the stored
         // order id is cleared and the course is marked bought. Any other reply, a missing R or a
         // network error shows the unpaid button instead.
         mukeBuyProtocol = new MukeBuyProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                btn_unPay.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.GONE);
                ToastUtil.showMessage("订单未完成");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(!jsonObject.isNull("R")){
                        String r = jsonObject.getString("R");
                        String m = jsonObject.getString("M");
                        if(r.equals("1")) {//支付完成
                            btn_unPay.setVisibility(View.GONE);
                            btn_buy.setVisibility(View.VISIBLE);
                            ToastUtil.showMessage("订单已完成");
                            // Stores null under muke_orderid after a confirmed payment.
                            SharedPreferences.getInstance().putString("muke_orderid",null);
                            btn_buy.setText("已报名");
                            btn_buy.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                            isBuy = true;
                            muClass_detail_getevaluatesFragment.setBuy(isBuy);
                        }else {
                            btn_unPay.setVisibility(View.VISIBLE);
                            btn_buy.setVisibility(View.GONE);
                            ToastUtil.showMessage("订单未完成"+m);
                        }
                    }else{
                        btn_unPay.setVisibility(View.VISIBLE);
                        btn_buy.setVisibility(View.GONE);
                        ToastUtil.showMessage("订单未完成");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        //课件访问接口
        mukeSetLectureProtocol = new MukeSetLectureProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });

        //课件更新进度 接口
        muClassUpdateProgressProtocol = new MuClassUpdateProgressProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if(response.contains("异常")){
                }
            }
        });
        //课程基本信息
        getMukeClassBaseInfoProtocol = new GetMukeClassBaseInfoProtocol(this, new NetWorkCallBack<MukeClassRoot>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(MukeClassRoot response) {
                sendBroadcast(new Intent("update_mu_video_data_receiver"));
                if(response!=null){
                    if(response.getR().equals("1")) {
                        tv_error.setVisibility(View.GONE);
                        mukeClass = response.getData();
                        if(mukeClass != null){
                            videoTitleTextView.setText(mukeClass.getClassName());
                            videoNameTextView.setText("来自：" + mukeClass.getArea() + " 讲师：" + mukeClass.getTeacher());
                        }
                    }else{
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText("请求出错："+response.getM());

                        ToastUtil.showMessage("请求失败："+response.getM());
                    }
                }
            }
        });

        // An empty question list gets a toast. Otherwise the test screen opens with curTestId and
        // the full reply.
        getMukeClassTestByIdProtocol = new GetMukeClassTestByIdProtocol(this, new NetWorkCallBack<MuClassTestBeanRoot>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(MuClassTestBeanRoot response) {
                if(response.getR().equals("1")){
                    if(response.getData().size() == 0){
                        ToastUtil.showMessage("该试卷没有试题");
                    }else {
                        MukeTestActivity.startActivity(MukeVideoDetailActivity.this,curTestId,response);
                    }
                }else{
                    ToastUtil.showMessage("获取失败，"+response.getM());
                }
            }
        });
        //TODO 课件目录接口(初始化)
        getMukeClassCatalogProtocol = new GetMukeClassCatalogProtocol(this, new NetWorkCallBack<CatalogRoot>() {
            @Override
            public void onError(Call call, Exception e) {

            }
            @Override
            public void onResponse(CatalogRoot response) {
                if(response != null) {
                    if (response.getR().equals("1")) {
                        catalogs = response.getData();
                        if(catalogs != null && catalogs.size() !=0) {
                            // Requires the first catalog to hold at least one section, because
                            // get(0) is called on its section list.
                            tv_vediotitle.setText(catalogs.get(0).getSections().get(0).getSectionName());
                            collapsingToolbar.setTitle(catalogs.get(0).getSections().get(0).getSectionName());
                            // Flattens the sections in catalog order. Catalogs A with s1 and s2
                            // and B with s3 give [s1, s2, s3], so index 2 is B's only section.
                            for (int i = 0; i < catalogs.size(); i++) {

                                for (int j = 0; j < catalogs.get(i).getSections().size(); j++) {
                                    sectionses.add(catalogs.get(i).getSections().get(j));
                                }
                            }
                           //当前播放课程访问课件接口
                            if(UserDao.getInstance().isHenanLogin()) {
                                mukeSetLectureProtocol.load(UserDao.getInstance().getHeNanUser().get_username(), "" + sectionses.get(0).getSectionId());
                            }

                            // With a single section there is no next one, so the label says
                            // "none".
                            if(sectionses.size() > 1){
                                tv_nextclassName.setText("下一课 " +sectionses.get(1).getSectionName());
                            }else{
                                tv_nextclassName.setText("下一课 没有了");
                            }
                        }
                    } else {
                        ToastUtil.showMessage("请求失败");
                    }
                }
            }
        });
        //TODO 购买课程
        mukeAddBuyClassProtocol = new MukeAddBuyOrBaoMingProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if(response.equals("")){
                    ToastUtil.showMessage("报名或已购买成功");
                    btn_buy.setText("已报名");
                    btn_buy.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                    isBuy = true;
                    muClass_detail_getevaluatesFragment.setBuy(isBuy);
                }else {
                    // Must be set before genPayReq, which copies prepay_id into req.
                    prepay_id = response;
                    LogUtil.e("prepay_id","收到prepay_id::"+prepay_id);
                    genPayReq();
                    sendPayReq();

                }
            }
        });

         // Sends a course-view statistic for logged-in users; the reply is not used.
         tongji_mukeProtocol = new Tongji_MukeProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if(response.equals("")){

                }
            }
        });

        // An empty homework list gets a toast. Otherwise HomeWorkActivity opens with
        // curSectionTaskId and the reply.
        getMukeClassTasksBySectionProtocol = new GetMukeClassTasksBySectionProtocol(this, new NetWorkCallBack<MuClassSectionTaskBeanRoot>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(MuClassSectionTaskBeanRoot response) {
                if(response.getR().equals("1")){
                    if(response.getData().size() == 0){
                        ToastUtil.showMessage("该章节没有留作业");
                    }else {
                        HomeWorkActivity.startActivity(MukeVideoDetailActivity.this,curSectionTaskId,response);
                    }
                }else{
                    ToastUtil.showMessage("获取信息失败");
                }
            }
        });

        //初始化数据
        if(NetUtils.isNetworkConnected()) {
            if (mClassId != 0) {
                // Stays empty for a guest, so the catalog is then requested without a phone
                // number.
                String phoneNum = "";
                getMukeClassBaseInfoProtocol.load(mClassId);
                if(UserDao.getInstance().isLogin()) {
                    User user = UserDao.getInstance().getUser();
                    phoneNum = user.getPhone();
                    // The statistic is recorded only for logged-in users.
                    tongji_mukeProtocol.load(user.getPhone(), user.getRealName(), "" + mClassId, mClassName);
                }
                getMukeClassCatalogProtocol.load(mClassId,phoneNum);
            }
        }else{
            ToastUtil.showMessage("未连接到网络，请检查网络后重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plays the section at sectionPosition, but only with a network connection, a Henan
            // login and a bought course. Each play also reports lecture access for that section.
            case R.id.iv_start:
                if (NetUtils.isNetworkConnected()) {
                    if(UserDao.getInstance().isHenanLogin()) {
                        if (isBuy) {
                            mStartPlayImageView.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            // Until the catalog reply arrives sectionses is empty, so no path is
                            // set and a loading toast is shown.
                            if(sectionses != null && sectionses.size() !=0) {
                                mVideoView.setVideoPath(sectionses.get(sectionPosition).getSectionUrl());
                                mukeSetLectureProtocol.load(UserDao.getInstance().getHeNanUser().get_username(), "" + sectionses.get(sectionPosition).getSectionId());
                            }else{
                                ToastUtil.showMessage("还在加载数据，请稍后....");
                            }
                            mVideoView.setMediaController(mc);
                            mVideoView.requestFocus();
                            mVideoView.start();
                        } else {
                            ToastUtil.showMessage("您还没有报名或购买该课程，快去操作吧");
                        }
                    }else {
                        ToastUtil.showMessage("您还没有登录，请先登录");
                    }
                }else{
                    UIUtils.showToastSafe(R.string.no_net_and_check,this);
                }
                break;
            case R.id.iv_full_screen:
                // Opens the full-screen player with the current URL, position, section id and
                // counter i, using VIDEO_PLAY_CODE so that onActivityResult can read the returned
                // position.
                MuClassVideoPlayActivity.startActivity(this,sectionses.get(sectionPosition).getSectionUrl(),mVideoView.getCurrentPosition(),sectionses.get(sectionPosition).getSectionId(),i,VIDEO_PLAY_CODE);
                break;
            case R.id.iv_operate:
                // Shares the course name together with the course page address built from its id.
                Share share = new Share();
                share.setTitle(video.getClassName());
                share.setUrl("http://media.example/Cinfo/index/" + video.getClassId());
                ShareActivity.startActivity(MukeVideoDetailActivity.this, share);
                break;
            case R.id.btn_buy://购买课程,报名课程
                if(!UserDao.getInstance().isHenanLogin()){
                    ToastUtil.showMessage("您还没有登录，请先登录");
                }else{
                    // The "enrolled" label is checked before the "enrol" test because the first
                    // label contains the second. A "buy now" label contains neither, so it falls
                    // through to the purchase dialog.
                    if(btn_buy.getText().toString().contains("已报名")){//已报名该课程
                        ToastUtil.showMessage("您已报名该课程，快去学习吧");
                    }else if(btn_buy.getText().toString().contains("报名")) {//点击立即报名或免费 该课程
                        mukeAddBuyClassProtocol.load(UserDao.getInstance().getHeNanUser().get_username(),"" + mClassId);

                    }else{ //弹出购买对话框
                        ToastUtil.showMessage("购买操作");
                        // The dialog receives mHandler so that it can post messages to this
                        // activity.
                        buyClassAlertDialog = new  BuyClassAlertDialog(this,mHandler);
                        buyClassAlertDialog.show();

                    }
                }
                break;
            case R.id.btn_unPay:
                // Resends payment with the cached prepay id when one exists; otherwise asks the
                // server for the stored order's status.
                if(curPrepayid != null) {
                    prepay_id = curPrepayid;
                    genPayReq();
                    sendPayReq();
                }else if(curOrderId != null){
                    mukeBuyProtocol.load(curOrderId);
                }
                    break;
            // Moves only the index, the titles and the label, and shows the play icon, so playback
            // begins when the user taps play. With four sections at index 1, the index becomes 2
            // and the label names index 3; from index 2 it becomes 3 and the label says "none".
            case R.id.tv_nextclassName:
                if(tv_nextclassName.getText().toString().contains("没有了")){
                    ToastUtil.showMessage("没有下一课了哦。。");
                }else{
                    sectionPosition++;

                    mStartPlayImageView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    if (sectionPosition < sectionses.size() - 1) {
                        tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                        collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                        tv_nextclassName.setText("下一课 " +sectionses.get(sectionPosition + 1).getSectionName());
                    } else {
                        tv_vediotitle.setText(sectionses.get(sectionPosition).getSectionName());
                        collapsingToolbar.setTitle(sectionses.get(sectionPosition).getSectionName());
                        tv_nextclassName.setText("下一课 没有了");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
        isRunning = true;
    }
    /**
     * Saved playback position in milliseconds. onPause and the full-screen result set it, and
     * onPrepared consumes it and resets it to 0.
     */
    private long mPosition;
    @Override
    protected void onPause() {
        // The position is read before stopPlayback, while the player still holds it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        isRunning = false;

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断是否是我们想要的结果
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case VIDEO_PLAY_CODE:
                mPosition  = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Turns a flat XML reply into a map from element name to text, skipping the xml root. For
     * example, <xml><return_code>SUCCESS</return_code></xml> gives {return_code=SUCCESS}. Any
     * exception, including one from nextText on a nested element, is logged and gives null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName returns null for events that are not tags, which only the START_TAG case
                // uses.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            // nextText moves the parser to the element's end tag, so the following
                            // next() continues after the element.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("listen", "exception:" + e.toString());
        }
        return null;

    }

    /**
     * Digest of a random number below 10000, so at most 10000 distinct nonces exist.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Whole seconds since the epoch; 1234567 ms becomes 1234.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
    /**
     * Built the same way as the nonce, so order numbers repeat within a pool of 10000 values.
     */
    private String genOutTradNo() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Prepay id used by genPayReq. The enrolment reply and the unpaid button set it.
     */
    private String prepay_id = "";
    /**
     * Receives the muke_update_zhifu_receiver broadcast and checks the status of the order stored
     * under muke_orderid, or toasts when none is stored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String muke_orderid = SharedPreferences.getInstance().getString("muke_orderid",null);
            if(muke_orderid != null){
                mukeBuyProtocol.load(muke_orderid);
            }else{
                ToastUtil.showMessage("无效订单");
            }
        }
    };
    /**
     * 获取本机IP地址
     */

    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }


    /**
     * 获取WIFI 地址
     * 需要权限<uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />

     */
    private String getWifiIp() {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
//判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            // Turns Wi-Fi on as a side effect, which also needs the CHANGE_WIFI_STATE permission.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }
    /**
     * Builds the unified-order parameters, signs them, wraps them in XML and re-encodes the
     * result. Returns null if any step throws.
     */
    private String genProductArgs()
    {
        StringBuffer xml = new StringBuffer();

        String nonceStr = "";

        String ip = getWifiIp();
        if(ip == "" && ip =="")
            ip = getLocalIpAddress();


        // Converts the price to hundredths by truncation; 12.5 becomes 1250.
        int fee = (int)(price*100);
        try {
            //生成随机数算法
            nonceStr = genNonceStr();
            xml.append("</xml>");
            // Names are added in ascending order, and genPackageSign joins them in list order.
            // List order is therefore signing order, and a new parameter goes in at its sorted
            // place.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_PAY_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", "课程支付"));//商品描述
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WX_MCH_ID"));//商户号
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));//随机字符串
            packageParams.add(new BasicNameValuePair("notify_url", "http://notify.example/"));//通知地址
            packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradNo()));//商户订单号
            packageParams.add(new BasicNameValuePair("spbill_create_ip", ip));//终端IP
            packageParams.add(new BasicNameValuePair("total_fee", ""+fee));//总金额
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));//交易类型

            String sign = genPackageSign(packageParams);
            // The signature is added after it is computed, so it is not part of its own input.
            packageParams.add(new BasicNameValuePair("sign", sign));//签名

            String xmlstring = toXml(packageParams);
            // Each byte of the default-charset encoding becomes one ISO-8859-1 char, so non-ASCII
            // text such as the body description is carried as its raw bytes.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        }catch(Exception e){
            return null;
        }

    }
    /**
     * Joins the pairs as name=value&, appends key= and the API key, then upper-cases the MD5
     * digest. [a=1, b=2] becomes the input "a=1&b=2&key=" followed by the key.
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");

        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        LogUtil.e("listen", "packageSign:" + packageSign);
        return packageSign;
    }
    /**
     * Sends whatever req currently holds, so genPayReq must have filled it first.
     */
    private void sendPayReq() {
        api.sendReq(req);
    }
    /**
     * 生成订单
     */
    private void genPayReq() {
        req.appId = "YOUR_WX_PAY_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        // Signing names are lower case and sorted, and they differ from PayReq's field names, such
        // as partnerid versus partnerId.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        // Adds the signature to the debug buffer only.
        sb.append("sign\n" + req.sign + "\n\n");

        Log.e("listen", "genPayReq::" + signParams.toString());
    }

    /**
     * Uses the same join as genPackageSign but leaves the digest's case unchanged, and copies the
     * signing string into the sb debug buffer.
     */
    private String genAppSign(List<NameValuePair> params) {
        // This local builder hides the field of the same name, so the field is reached as this.sb.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");

        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        LogUtil.e("listen", "appSign:" + appSign);
        return appSign;
    }
    /**
     * Wraps each pair in an element named after the pair, inside an xml root. [appid=x, body=y]
     * becomes <xml><appid>x</appid><body>y</body></xml>.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<"+params.get(i).getName()+">");

            sb.append(params.get(i).getValue());
            sb.append("</"+params.get(i).getName()+">");
        }
        sb.append("</xml>");
        LogUtil.e("listen", "toXml:sb:"+sb.toString());

        return sb.toString();
    }

    /**
     * Ticks once a second while it is the current thread and isRunning holds. i runs from 0 to 30
     * in 30 seconds, and on the 31st tick what 3 is sent and i resets. Reports therefore come
     * about every 31 seconds.
     */
    private class MyThread extends Thread{
        @Override
        public void run() {
            super.run();

            while (true){
                // Exits when playback stops or when onPrepared has started a newer thread.
                if(!isRunning || mProgressThread != this){
                    break;//TODO  什么时候终止这个线程

                }
                try {
                    Thread.sleep(1000);
                    // Checks again after the sleep, so a thread replaced during the sleep sends no
                    // report.
                    if(mProgressThread != this){
                        break;
                    }
                    if(i == 30){
                        LogUtil.e("30s了");
                        mHandler.sendEmptyMessage(3);
                        i = 0;
                    }else{
                        i++;
                        LogUtil.e(""+i+"s了");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
