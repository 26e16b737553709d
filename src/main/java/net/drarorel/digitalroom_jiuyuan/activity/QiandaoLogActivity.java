/*
 * Shows a monthly sign-in calendar for the current user, with their photo and name, total and
 * consecutive sign-in counts, and a sign-in button. Moving between months fires KCalendar's change
 * listener. For past and current months the listener fetches that month's sign-in dates through
 * GetSignLogProtocol, and the response handler marks them on the calendar. loadData creates all
 * three protocols, then requests the counts and the current month's dates. The sign button's own
 * text serves as the signed-in state: it is set from the launch extra, updated by QianDaoProtocol
 * responses, and compared in onClick before any request is sent. A fresh successful sign-in also
 * writes a local SignLog row. Tapping the photo opens SignLogLocalActivity.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.SignLogDao;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.QianDaoRoot;
import net.drarorel.digitalroom_jiuyuan.model.SignLog;
import net.drarorel.digitalroom_jiuyuan.model.SignLogRoot;
import net.drarorel.digitalroom_jiuyuan.model.SignNumBean;
import net.drarorel.digitalroom_jiuyuan.model.SignTime;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSignLogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSignNumProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.QianDaoProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.widget.KCalendar;

import okhttp3.Call;

public class QiandaoLogActivity extends AppBaseActivity implements View.OnClickListener{
    private KCalendar calendar;
    private TextView popupwindow_calendar_month;
    private  CircleImageView civ_photo;
    private TextView tv_username,me_totalsignnum,me_continuesignnum;
    private Button btn_sign;
    private  ImageView iv_left,iv_right;
    private QianDaoProtocol qianDaoProtocol;
    private GetSignLogProtocol getSignLogProtocol;
    private GetSignNumProtocol getSignNumProtocol;

    private Gson gson;

    private String date = null;

    /**
     * Captured from the calendar in initView as the reference point for refusing later months. The
     * month is used as displayed, so the padding code treats it as 1 to 12.
     */
    private int curMonth,curYear;

    /**
     * Holds the dates of the last month fetched with entries; it is cleared before each refill and
     * handed to calendar.addMarks.
     */
    private List<String> list = new ArrayList<>();

    /**
     * The user travels inside a nested Bundle under "user", and issign sets the button's starting
     * text.
     */
    public static void startActivity(Context context, JiuYuanUser user,boolean issign){
        Intent intent = new Intent(context,QiandaoLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user",user);
        intent.putExtra("user",bundle);
        intent.putExtra("issign",issign);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qiandaolog);
        popupwindow_calendar_month = (TextView)findViewById(R.id.popupwindow_calendar_month);
        ((TextView)findViewById(R.id.tv_title)).setText("签到日历");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("user");
        // The user may be null, in which case the photo and name stay unset.
        JiuYuanUser user = (JiuYuanUser)bundle.getSerializable("user");
        boolean issign = intent.getBooleanExtra("issign",false);
        civ_photo = (CircleImageView) findViewById(R.id.civ_photo);
        tv_username = (TextView)findViewById(R.id.tv_username);
        btn_sign = (Button)findViewById(R.id.btn_sign);
        iv_left = (ImageView)findViewById(R.id.iv_left);
        iv_right = (ImageView)findViewById(R.id.iv_right);
        me_totalsignnum = (TextView)findViewById(R.id.me_totalsignnum);
        me_continuesignnum = (TextView)findViewById(R.id.me_continuesignnum);
        calendar = (KCalendar)findViewById(R.id.popupwindow_calendar);
        curYear = calendar.getCalendarYear();
        curMonth = calendar.getCalendarMonth();
        popupwindow_calendar_month.setText(curYear+"年"+curMonth+"月");
        if(user !=null){
            String url = "http://portal.example" + user.get_imageurl();
            MyImageLoader.getInstance().displayImage(url,civ_photo);
            tv_username.setText(user.get_realname());
        }
        // The sign-in state lives only in this text; onClick compares against the exact "already
        // signed" string.
        if(issign){
            btn_sign.setText("今日已签到");
        }else{
            btn_sign.setText("签到得积分");
        }
        if(date != null){
            int year = Integer.parseInt(date.substring(0,date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-")+1,date.lastIndexOf("-")));
            popupwindow_calendar_month.setText(year+"年"+month+"月");
            calendar.showCalendar(year,month);
            calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
        }
        gson = new Gson();
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                // Trace: with the current view in year Y, month 5, moving to Y month 6 (or any
                // later year) only shows the encouragement toast. Moving to Y month 4 fetches
                // "Y-04".
                if (year > curYear) {
                    ToastUtil.showMessage("展望未来是好事，要继续努力哦");
                } else if (year == curYear && curMonth < month) {
                    ToastUtil.showMessage("展望未来是好事，要继续努力哦");
                }else{
                    // Pads the month to two digits: month 3 gives "Y-03" and month 11 gives
                    // "Y-11". The username is always prefixed with "hy_".
                    if(month > 0 && month < 10){
                        // getSignLogProtocol is created only in loadData, so this listener relies
                        // on loadData having run before a month change.
                        getSignLogProtocol.load("hy_"+ UserDao.getInstance().getHeNanUser().get_username(), year + "-0" + month);
                    }else{
                        getSignLogProtocol.load("hy_"+UserDao.getInstance().getHeNanUser().get_username(),year+"-"+month);
                    }

                }

            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        civ_photo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        qianDaoProtocol = new QianDaoProtocol(this, new NetWorkCallBack<QianDaoRoot>() {
            @Override
            public void onResponse(QianDaoRoot qianDaoRoot) {
                if(qianDaoRoot != null){
                    // Flag 1 means the server accepted the request. A non-empty reason with flag 1
                    // means the user had already signed in, so no local record is written.
                    if(qianDaoRoot.getFlag() == 1){
                        btn_sign.setText("今日已签到");
                        String reason = qianDaoRoot.getReason();
                        if(reason !=null && !reason.equals("")){
                            ToastUtil.showMessage("今日已签到哦");
                        }else{
                            // The local log stores the real name. When selectAll returns exactly
                            // 31 rows, the last element it returns is deleted, which keeps the
                            // table at 30 as long as each save adds one row.
                            SignLogDao.getInstance().save(UserDao.getInstance().getHeNanUser().get_realname());
                            List<SignLog> list = SignLogDao.getInstance().selectAll();
                            if(list.size() == 31){
                                SignLogDao.getInstance().deleteById(list.get(list.size()-1));
                            }
                            ToastUtil.showMessage("签到成功");
                        }
                    }else{
                        // On any other flag the button goes back to its unsigned text so the user
                        // can try again, and the server's reason is appended to the toast.
                        btn_sign.setText("签到得积分");
                        ToastUtil.showMessage("签到失败"+qianDaoRoot.getReason());
                    }
                }


            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        getSignLogProtocol = new GetSignLogProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // The protocol hands over raw text here, and Gson parses it into SignLogRoot in
                // this handler.
                SignLogRoot root = gson.fromJson(response,SignLogRoot.class);
                if(root != null){
                    if(root.getFlag() == 1){

                        // A month with no entries only shows a toast; list and the calendar's
                        // existing marks are left as they were.
                        if(root.getList().size() > 0){
                            if(list.size() > 0)
                            {
                                list.clear();
                            }
                            for(int i=0;i<root.getList().size();i++){
                                SignTime signTime = root.getList().get(i);
                                list.add(signTime.getTime());
                            }
                            calendar.addMarks(list, 0);
                        }else{
                            ToastUtil.showMessage("咦，该月份没有签到记录哦");
                        }


                    }else{
                        ToastUtil.showMessage("请求失败"+root.getReason());
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        getSignNumProtocol = new GetSignNumProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // Gson returns null for an empty body, which is the case reported as a response
                // error.
                SignNumBean bean = gson.fromJson(response,SignNumBean.class);
                if(bean == null){
                    ToastUtil.showMessage("响应出错，请重试");
                }else{
                    me_totalsignnum.setText(""+bean.getTotalSignNum());
                    me_continuesignnum.setText(""+bean.getContinueSignNum());
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Both initial requests use the same "hy_"-prefixed username, and the log request uses the
        // same month padding as the calendar listener.
        getSignNumProtocol.load("hy_"+UserDao.getInstance().getHeNanUser().get_username());
        if(curMonth > 0 && curMonth < 10){
            getSignLogProtocol.load("hy_"+UserDao.getInstance().getHeNanUser().get_username(),curYear+"-0" + curMonth);
        }else{
            getSignLogProtocol.load("hy_"+UserDao.getInstance().getHeNanUser().get_username(),curYear+"-"+curMonth);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sign:
                // If the button already reads as signed, only a toast is shown and no request is
                // made.
                String result = btn_sign.getText().toString();
                if(result.equals("今日已签到")){
                    ToastUtil.showMessage("今天已经签到了哦，明天再来吧");
                }else{
                    qianDaoProtocol.load();

                }
                break;
            case R.id.iv_left:
                calendar.lastMonth();
                break;
            case R.id.iv_right:
                calendar.nextMonth();
                break;
            case R.id.civ_photo:
                // Tapping the photo opens the locally stored sign-in list that the success path
                // above writes to.
                SignLogLocalActivity.startActivity(this);
                break;
        }
    }
}
