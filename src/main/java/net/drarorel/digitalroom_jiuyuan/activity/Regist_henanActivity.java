/*
 * Drives a registration screen for users in Henan. It loads an image captcha, a flat list of
 * address names and a city→county→town→village cascade, where each pick requests the next level's
 * list. Getting an SMS code needs a valid phone number and the typed captcha; the returned code is
 * kept and starts a 60-second countdown. Registering checks the form and then calls two services
 * in order: account creation first, then the Henan registration. Two fields tie the region flow
 * together: `level` tells the region-list callback which list to fill, and `curClickPos` tells the
 * popup callback which level was picked.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.HeNanCityBean;
import net.drarorel.digitalroom_jiuyuan.model.HeNanCityBeanRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetHeNanCityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiuYuanCityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiuYuanVertifyCodeProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.HeNanRegisterProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.Regist_SendPhoneCodeProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.Regist_USERCREATEProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.HeNanCityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.HeNanProvincePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.UserRolePopupWindow;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 注册页面（河南模块）
 */
public class Regist_henanActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText et_phone, et_realname, et_checkcode, et_pwd, et_pwdconfirm, et_vertifycode;
    private TextView tv_selectaddress, tv_shengfen, tv_shiji, tv_xianji, tv_zhenji, tv_cunji, tv_selectRole, tv_getcheckcode;
    private Button btn_regist;//注册
    /**
     * Filled from the form on a register click. city, county, town and village are set by the
     * region popup, and picking a higher level clears the lower ones.
     */
    private String phone = "", password = "", confirmPassword = "", realName = "", city = "", county = "", town = "", village = "";
    /**
     * zoneCode is the code of the last region picked and is the parent code for the next level's
     * request. userRole is "45" or "55" from the role popup; an empty value means no role was
     * chosen, and registration is blocked.
     */
    private String zoneCode = "", userRole = "";
    /**
     * level is the region level that the next region-list response fills, starting at "1" for
     * cities. address is the name picked from the address list and must be non-empty to register.
     */
    private String userGrade = "", address = "", level = "1";
    private ImageView iv_vertifycode;
    private GetJiuYuanCityProtocol getJiuYuanCityProtocol;//地址列表
    private GetHeNanCityProtocol getHeNanCityProtocol;//市县镇村列表
    private HeNanCityPopupWindow heNanCityPopupWindow;
    private HeNanProvincePopupWindow villageSelectPopupWindow;//选择地址
    private UserRolePopupWindow userRolePopupWindow;//选择身份
    /**
     * The four region lists, one per level, are filled by the region-list callback. Each stays
     * null until its level has loaded, and showCityPopuwindow refuses to open on null.
     */
    private List<HeNanCityBean> cityBeans1;
    private List<HeNanCityBean> cityBeans2;
    private List<HeNanCityBean> cityBeans3;
    private List<HeNanCityBean> cityBeans4;
    /**
     * Records which region view (1 to 4) opened the popup, so the shared selection callback knows
     * which level was picked.
     */
    private int curClickPos = 1;
    private String threeCode = "";

    private Regist_USERCREATEProtocol regist_usercreateProtocol;//注册接口
    private GetJiuYuanVertifyCodeProtocol getJiuYuanVertifyCodeProtocol;//验证码
    private Regist_SendPhoneCodeProtocol regist_sendPhoneCodeProtocol;
    private HeNanRegisterProtocol heNanRegisterProtocol;//注册接口

    /**
     * The label of tv_getcheckcode also acts as a gate. Clicks only send a request while the label
     * contains "验证码", so clicks while it shows the countdown are ignored.
     */
    private CountDownTimer phoneTimer;
    /**
     * Holds the SMS code returned by the server with its quotes stripped. It stays empty until a
     * request succeeds, and an empty typed code is rejected before the two are compared.
     */
    String phonecode="";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, Regist_henanActivity.class));
    }


    @Override
    protected void init() {

    }

    /**
     * Binds the views, fixes the province label and builds the SMS countdown timer, which is
     * started only after an SMS code arrives.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_registerhenan);
        ((TextView) findViewById(R.id.tv_title)).setText("注册页面");
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        et_phone = findViewById(R.id.et_phone);
        et_realname = findViewById(R.id.et_realname);
        et_checkcode = findViewById(R.id.et_checkcode);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwdconfirm = findViewById(R.id.et_pwdconfirm);
        tv_selectaddress = findViewById(R.id.tv_selectaddress);
        tv_shengfen = findViewById(R.id.tv_shengfen);
        tv_shiji = findViewById(R.id.tv_shiji);
        tv_xianji = findViewById(R.id.tv_xianji);
        tv_zhenji = findViewById(R.id.tv_zhenji);
        tv_cunji = findViewById(R.id.tv_cunji);
        tv_selectRole = findViewById(R.id.tv_selectRole);
        btn_regist = findViewById(R.id.btn_regist);
        tv_shengfen.setText("河南省");
        iv_vertifycode = findViewById(R.id.iv_vertifycode);
        et_vertifycode = findViewById(R.id.et_vertifycode);
        tv_getcheckcode = findViewById(R.id.tv_getcheckcode);

        // Counts 60 s with a tick each second.
        phoneTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42,700 ms left shows "42s".
                long seconds = millisUntilFinished / 1000;
                LogUtil.e("listen", "倒计时：" + seconds);
                tv_getcheckcode.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                // The finished label contains "验证码" again, which opens the click gate for a
                // resend.
                tv_getcheckcode.setText("重发验证码");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the view of a destroyed screen.
        phoneTimer.cancel();
    }

    /**
     * One onClick handles every view below by switching on its id.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_shengfen.setOnClickListener(this);
        tv_shiji.setOnClickListener(this);
        tv_xianji.setOnClickListener(this);
        tv_zhenji.setOnClickListener(this);
        tv_cunji.setOnClickListener(this);
        tv_selectRole.setOnClickListener(this);
        tv_selectaddress.setOnClickListener(this);
        tv_getcheckcode.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        iv_vertifycode.setOnClickListener(this);
    }

    /**
     * Builds all protocol objects and their callbacks first, then starts the three initial loads
     * at the end.
     */
    @Override
    protected void loadData() {
        getJiuYuanVertifyCodeProtocol = new GetJiuYuanVertifyCodeProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // A response containing "true" means a new captcha image is ready. The loader's
                // cache is cleared first so it fetches the new image instead of showing the cached
                // one from the same address.
                if (response.contains("true")) {
                    MyImageLoader.getInstance().clearCache();//清除缓存
                    MyImageLoader.getInstance().displayImage("https://registry.example/yzmimage/jiuyuan/1.gif", iv_vertifycode);
                } else
                    ToastUtil.showMessage("获取验证码错误");
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getJiuYuanCityProtocol = new GetJiuYuanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The "data" field is itself a JSON string. Only the keys of that inner object
                    // become address names; the values are ignored. A parse failure just prints
                    // the stack trace, leaving the list empty or partly filled.
                    String data = new JSONObject(response).getString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next() + "";
                        nameslist.add(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getHeNanCityProtocol = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // A body of exactly "fail" means the request failed. Otherwise the current value
                // of `level` decides which list gets the data, so `level` must still match the
                // request that produced this response.
                if (!response.equals("fail")) {
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(response, HeNanCityBeanRoot.class);
                    if (level.equals("1")) {//1为市级
                        cityBeans1 = heNanCityBeanRoot.getData();
                    } else if (level.equals("2")) {//2为县级
                        cityBeans2 = heNanCityBeanRoot.getData();
                    } else if (level.equals("3")) {//3为镇/乡级
                        cityBeans3 = heNanCityBeanRoot.getData();
                    } else if (level.equals("4")) {//4为村级
                        cityBeans4 = heNanCityBeanRoot.getData();
                    }
                } else
                    ToastUtil.showMessage("请求地区列表出错");
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求地区列表出错");
            }
        });

        heNanRegisterProtocol = new HeNanRegisterProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // An empty body means registration succeeded and the screen closes. Any other body
                // is shown as the error text.
                if (response.equals("")) {
                    ToastUtil.showMessage("注册成功了，快去登录吧");
                    finish();
                } else {
                    ToastUtil.showMessage(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("注册失败，请重试");
            }
        });

        regist_sendPhoneCodeProtocol = new Regist_SendPhoneCodeProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A body containing "error" is shown to the user. Otherwise the body is the code,
                // e.g. "\"4821\"" becomes 4821, and the countdown starts.
                if (response.contains("error")) {
                    ToastUtil.showMessage("请确认验证码是否输入正确，" + response);
                } else {
                    phonecode=response.replace("\"","");
                    phoneTimer.start();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取短信验证码失败，请重试");
            }
        });

        regist_usercreateProtocol = new Regist_USERCREATEProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // An error saying the account "已存在" (already exists) still goes on to the Henan
                // registration. Any other error stops, and success also goes on.
                if (response.contains("error")) {
                    if (response.contains("已存在")) {
                        ToastUtil.showMessage("手机号已存在");
                        // Name, role and address are sent only in this second call; the first call
                        // gets only phone, password and code.
                        heNanRegisterProtocol.load(phone, password, userRole, address, realName);
                    }else
                        ToastUtil.showMessage("注册失败，请重试");
                } else
                    heNanRegisterProtocol.load(phone, password, userRole, address, realName);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("注册失败，请重试");
            }
        });

        // The three loads run only when the network is up. Region loading starts at level "1" with
        // parent code "116".
        if (NetUtils.isNetworkConnected()) {
            getJiuYuanCityProtocol.load();
            getJiuYuanVertifyCodeProtocol.load();
            getHeNanCityProtocol.load(level, "116");
        } else
            ToastUtil.showMessage("网络链接失败，请重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Checks run in form order and stop at the first failure with its own message, so only
            // one problem is reported per click.
            case R.id.btn_regist://注册
                phone = et_phone.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtil.showMessage("手机号不可为空");
                    return;
                } else if (!isPhone(phone)) {
                    ToastUtil.showMessage("手机号不对，请重新输入");
                    return;
                }
                realName = et_realname.getText().toString();
                if (realName.isEmpty()) {
                    ToastUtil.showMessage("请输入您的真实姓名");
                    return;
                }
                String installPhoneCode=et_checkcode.getText().toString();
                if (installPhoneCode==null||installPhoneCode.equals("")){
                    ToastUtil.showMessage("请输入短信验证码");
                    return;
                }
                // The typed code must equal the code the SMS request returned exactly. If no SMS
                // request has succeeded, phonecode is empty and this check fails.
                if (!installPhoneCode.equals(phonecode)) {
                    ToastUtil.showMessage("验证码输入错误");
                    return;
                }
                password = et_pwd.getText().toString();
                if (password.isEmpty()) {
                    ToastUtil.showMessage("密码不可为空");
                    return;
                }
                confirmPassword = et_pwdconfirm.getText().toString();
                if (confirmPassword.isEmpty()) {
                    ToastUtil.showMessage("请再次确认密码");
                    return;
                } else if (!confirmPassword.equals(password)) {
                    ToastUtil.showMessage("两次输入密码不一致，请重新输入");
                    return;
                }
                if (userRole.equals("")) {
                    ToastUtil.showMessage("请选择用户角色");
                    return;
                }
                if (address.equals("")) {
                    ToastUtil.showMessage("请输入乡镇街道地址");
                    return;
                }

                // Only the create-account call starts here. Its callback chains the Henan
                // registration.
                regist_usercreateProtocol.load(phone,password,installPhoneCode);

                break;
            case R.id.tv_selectRole://用户角色
                String[] strings = {"农技员", "示范户"};
                showUserPopupWindow(tv_selectRole, strings);
                break;
            case R.id.tv_shengfen:
                ToastUtil.showMessage("不能动哦");
                break;
            case R.id.tv_shiji:
                // curClickPos is set before opening the popup so the selection callback can read
                // it.
                curClickPos = 1;
                showCityPopuwindow(tv_shiji, cityBeans1);
                break;
            case R.id.tv_xianji:
                curClickPos = 2;
                // cityBeans2 is null until a city has been picked, so clicking county first only
                // shows the "no list" toast.
                showCityPopuwindow(tv_xianji, cityBeans2);
                break;
            case R.id.tv_zhenji:
                curClickPos = 3;
                // threeCode takes the current zoneCode when the town list is opened.
                threeCode=zoneCode;
                showCityPopuwindow(tv_zhenji, cityBeans3);
                break;
            case R.id.tv_cunji:
                curClickPos = 4;
                showCityPopuwindow(tv_cunji, cityBeans4);
                break;
            case R.id.tv_selectaddress:
                showVillagePopupWindow(tv_selectaddress, nameslist);
                break;
            case R.id.iv_vertifycode:
                getJiuYuanVertifyCodeProtocol.load();
                break;
            case R.id.tv_getcheckcode:
                // The label contains "验证码" only before the first send and after the countdown
                // ends.
                if (tv_getcheckcode.getText().toString().contains("验证码")){
                    phone = et_phone.getText().toString();
                    String vertifyCode = et_vertifycode.getText().toString();
                    if (phone.isEmpty()) {
                        ToastUtil.showMessage("手机号不可为空");
                        return;
                    } else if (!isPhone(phone)) {
                        ToastUtil.showMessage("手机号格式不对，请重新输入");
                        return;
                    } else if (vertifyCode.isEmpty()) {
                        ToastUtil.showMessage("请输入图片验证码");
                        return;
                    }
                    regist_sendPhoneCodeProtocol.load(phone, vertifyCode);
                }
                break;
            default:
                break;
        }
    }

    //选择市县镇村
    private void showCityPopuwindow(final TextView view, final List<HeNanCityBean> cityBeans) {
        // A null or empty list, e.g. a level not loaded yet, shows a toast and opens nothing.
        if (cityBeans == null || cityBeans.size() == 0) {
            ToastUtil.showMessage("没有获取到列表哦");
            return;
        }
        heNanCityPopupWindow = new HeNanCityPopupWindow(this, view.getWidth(), cityBeans, new HeNanCityPopupWindow.OnOrderSelectListener() {
            @Override
            public void getOrderRule(String cityInfo) {
                // The popup reports "name,code". Index 1 becomes the parent code and index 0 the
                // label, e.g. "A,12" gives zoneCode "12" and text "A".
                zoneCode = cityInfo.split(",")[1];
                String city = cityInfo.split(",")[0];
                view.setSelected(false);
                view.setText(city);
                heNanCityPopupWindow.dismiss();
                // Each pick moves `level` one step down and clears the names below it. Picking a
                // city sets level "2" and then requests counties under that city's code.
                if (curClickPos == 1) {
                    level = "2";
                    Regist_henanActivity.this.city = city;
                    Regist_henanActivity.this.county = "";
                    Regist_henanActivity.this.town = "";
                    Regist_henanActivity.this.village = "";
                } else if (curClickPos == 2) {
                    level = "3";
                    Regist_henanActivity.this.county = city;
                    Regist_henanActivity.this.threeCode=zoneCode;
                    Regist_henanActivity.this.town = "";
                    Regist_henanActivity.this.village = "";
                } else if (curClickPos == 3) {
                    level = "4";
                    Regist_henanActivity.this.town = city;
                    Regist_henanActivity.this.village = "";
                } else if (curClickPos == 4) {
                    Regist_henanActivity.this.village = city;
                    // Village is the last level, so nothing more is requested.
                    return;
                }
                // Loads the children of the picked region. The response fills the list matching
                // the new `level`.
                getHeNanCityProtocol.load(level, zoneCode+"");
            }
        });
        heNanCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        // Being focusable and touchable outside, with a background drawable set, lets a touch
        // outside dismiss the popup. The anchor is marked selected while the popup is shown, and
        // the dismiss listener resets it.
        heNanCityPopupWindow.setTouchable(true);
        heNanCityPopupWindow.setFocusable(true);
        heNanCityPopupWindow.setOutsideTouchable(true);
        heNanCityPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        heNanCityPopupWindow.update();
        view.setSelected(true);
        heNanCityPopupWindow.showAsDropDown(view);

    }

    //选择地址
    List<String> nameslist = new ArrayList<>();

    /**
     * Shows the flat address-name list. The picked name becomes both the label and `address`.
     */
    private void showVillagePopupWindow(final TextView view, List<String> names) {
        villageSelectPopupWindow = new HeNanProvincePopupWindow(this, view.getWidth(), names, new HeNanProvincePopupWindow.OnOrderSelectListener() {
            @Override
            public void getOrderRule(String villageName) {
                view.setText(villageName);
                address=villageName;
                villageSelectPopupWindow.dismiss();
            }
        });
        villageSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        villageSelectPopupWindow.setTouchable(true);
        villageSelectPopupWindow.setFocusable(true);
        villageSelectPopupWindow.setOutsideTouchable(true);
        villageSelectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        villageSelectPopupWindow.update();
        view.setSelected(true);
        villageSelectPopupWindow.showAsDropDown(view);
    }

    //选择用户角色
    private void showUserPopupWindow(final TextView view, String[] orders) {
        userRolePopupWindow = new UserRolePopupWindow(this, view.getWidth(), orders, new UserRolePopupWindow.OnOrderSelectListener() {
            @Override
            public void getOrderRule(String roleName) {
                view.setText(roleName);
                // Maps the two shown role names to their codes. Any other name leaves userRole
                // unchanged.
                if (roleName.equals("农技员"))
                    userRole = "45";
                else if (roleName.equals("示范户"))
                    userRole = "55";
                userRolePopupWindow.dismiss();
            }
        });
        userRolePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        userRolePopupWindow.setTouchable(true);
        userRolePopupWindow.setFocusable(true);
        userRolePopupWindow.setOutsideTouchable(true);
        userRolePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userRolePopupWindow.update();
        view.setSelected(true);
        userRolePopupWindow.showAsDropDown(view);
    }

    /**
     * The pattern needs a 1 followed by ten digits, and matches() needs the whole string to fit.
     * So "12345678901" passes, while "+8612345678901" or any 10-digit number fails.
     */
    private boolean isPhone(String phone) {
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }
}
