/*
 * Edits a user's profile: the form is filled from the JiuYuanUser passed through startActivity,
 * then the user sets sex, birthday, reader type, a region and a cropped avatar, and submit
 * validates everything and sends it through UpdateUserInfoProtocol. The string fields hold the
 * values that submit sends. Pickers write to them directly, and the free-text fields are read
 * again at submit time. The region is chosen as a cascade from city to county to town to village,
 * and each level's list is fetched from the server after the level above it is picked. The level
 * and curClickPos fields decide which cached list a reply fills and which lower levels a pick
 * clears. loadData must create the protocols before any click uses them.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.HeNanCityBean;
import net.drarorel.digitalroom_jiuyuan.model.HeNanCityBeanRoot;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetHeNanCityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateUserInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ActionSheetDialog;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.HeNanCityPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ReaderTypePopupWindow;

import okhttp3.Call;

public class AddPersonalInfoActivity extends AppBaseActivity implements View.OnClickListener
{
    private CircleImageView civ_photo;
    private EditText et_username;
    private EditText et_realname;
    private EditText et_sex;
    private EditText et_address;
    private TextView tv_readerType;
    private TextView tv_birthday;
    private EditText et_workType;
    private EditText et_description;
    private Button btn_adduserinfo;
    private Button btn_editHead;
    private TextView tv_shengfen;
    private TextView tv_shiji;
    private TextView tv_xianji;
    private TextView tv_zhenji;
    private TextView tv_cunji;

    private JiuYuanUser user;
    private String UserName = "";
    private String RealName = "";
    private String Gender = "";
    private String Phone = "";
    private String Birthday = "";
    /**
     * IdentityNo and ShuWu are passed on submit, but nothing in this class assigns them, so they
     * go out as empty strings.
     */
    private String IdentityNo = "";
    private String Province = "";
    private String City = "";
    private String County = "";
    private String Town = "";
    private String Village = "";
    /**
     * Also serves as the parent code for the first region request in loadData. initView replaces
     * it with the user's zone code, and each region pick replaces it again, so it holds the code
     * of the most specific level chosen.
     */
    private String ZoneCode = "116";
    private String Address = "";
    private String ShuWu = "";
    private String ReaderType = "";
    private String ChanYe = "";
    private String Description = "";
    private String ImgPath = "";

    private ReaderTypePopupWindow readerTypePopupWindow;
    private DatePopupWindow datePopupWindow;

    private GetHeNanCityProtocol getHeNanCityProtocol;
    private UpdateUserInfoProtocol updateUserInfoProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    private HeNanCityPopupWindow heNanCityPopupWindow;
    private BottomDialog dialog;
    private List<ProvinceData> mProviceList;
    /**
     * Cached child lists for the city, county, town and village pickers, in that order. The region
     * callback fills whichever one matches level, and a pick at a higher level nulls the lists
     * below it.
     */
    private List<HeNanCityBean> cityBeans1;
    private List<HeNanCityBean> cityBeans2;
    private List<HeNanCityBean> cityBeans3;
    private List<HeNanCityBean> cityBeans4;
    /**
     * Selects which of cityBeans1 to cityBeans4 the next region reply fills. It starts at "1" for
     * the first load, and a pick moves it to the level below the one just chosen.
     */
    private String level = "1";
    /**
     * Identifies which region TextView opened the popup, from 1 for city to 4 for village. The
     * selection listener reads it to decide what to reset and what to request next.
     */
    private int curClickPos = 1; //当前点击地区

    /**
     * Request codes passed to startActivityForResult. They must stay distinct because
     * onActivityResult switches on them.
     */
    public static final int CROP_REQUEST_CODE = 463;
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    private Bitmap mBitmap;
    /**
     * Output path for the camera capture. It is saved in instance state because the activity may
     * be recreated while the camera app is in front, and the camera result needs the path to find
     * the file.
     */
    private String mTempAddress;
    private boolean isthird = false;

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Packs the user as a Serializable under "user" and the flag under "isThird". initView reads
     * them back with the same keys, so the keys must match.
     */
    public static void startActivity(Context mContext, boolean isThird, JiuYuanUser user)
    {
        Intent intent = new Intent(mContext, AddPersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        intent.putExtra("isThird", isThird);
        mContext.startActivity(intent);
    }

    @Override
    protected void init()
    {

    }

    /**
     * Fills the fields from the passed user and mirrors each value into the field that submit
     * sends. The user holds no town or village, so those start empty. Edits to text fields are
     * read again on submit.
     */
    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_addpersonalinfo);
        ((TextView) findViewById(R.id.tv_title)).setText("添加个人信息");
        et_username = findViewById(R.id.et_username);
        et_realname = findViewById(R.id.et_realname);
        et_sex = findViewById(R.id.et_sex);
        et_address = findViewById(R.id.et_address);
        tv_readerType = findViewById(R.id.tv_readerType);
        tv_birthday = findViewById(R.id.tv_birthday);
        et_workType = findViewById(R.id.et_workType);
        et_description = findViewById(R.id.et_description);
        tv_shengfen = findViewById(R.id.tv_shengfen);
        tv_shiji = findViewById(R.id.tv_shiji);
        tv_xianji = findViewById(R.id.tv_xianji);
        tv_zhenji = findViewById(R.id.tv_zhenji);
        tv_cunji = findViewById(R.id.tv_cunji);
        civ_photo = findViewById(R.id.civ_photo);
        btn_adduserinfo = findViewById(R.id.btn_adduserinfo);
        btn_editHead = findViewById(R.id.btn_editHead);


        user = (JiuYuanUser) getIntent().getSerializableExtra("user");
        isthird = getIntent().getBooleanExtra("isThird", false);
        String title = "";
        if (!isthird && user != null)
        {
            title = user.get_username();
        }
        // Builds the avatar address by prefixing the portal host to the user's relative image
        // path.
        MyImageLoader.getInstance().displayImage("http://portal.example" + user.get_imageurl(), civ_photo);
        UserName = user.get_username();
        et_username.setText(UserName);
        ZoneCode = user.get_zonecode();
        Phone = user.get_telphone();
        Birthday = user.get_birthday();
        Gender = user.get_sex();
        et_realname.setText(user.get_realname());
        et_sex.setText(user.get_sex());
        tv_birthday.setText(Birthday);

        Province = user.get_province();
        tv_shengfen.setText(Province);
        City = user.get_city();
        tv_shiji.setText(City);
        County = user.get_county();
        tv_xianji.setText(County);
        Town = "";
        tv_zhenji.setText(Town);
        Village = "";
        tv_cunji.setText(Village);

        Address = user.getAddress();
        et_address.setText(Address);

        // The reader type is a one-based code from "1" to "6" that indexes names. For example, "3"
        // shows names[2], and an empty role falls back to "1", which shows names[0]. A value
        // outside that range would fail the lookup.
        ReaderType = user.get_rolename();
        if (ReaderType.isEmpty()) ReaderType = "1";
        tv_readerType.setText(names[Integer.parseInt(ReaderType) - 1]);

        ChanYe = user.get_expertise();
        et_workType.setText(ChanYe);
        // The description field is seeded from the user's guidenum value, and that value is what
        // submit sends back as Description.
        Description = user.get_guidenum();
        et_description.setText(Description);
    }

    @Override
    protected void setListener()
    {
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_username.setOnClickListener(this);
        // Unfocusable, so tapping sex opens the action sheet instead of the keyboard. The choice
        // is then made only through the sheet.
        et_sex.setFocusable(false);
        et_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_readerType.setOnClickListener(this);
        btn_adduserinfo.setOnClickListener(this);
        btn_editHead.setOnClickListener(this);
        civ_photo.setOnClickListener(this);

        tv_shengfen.setOnClickListener(this);
        tv_shiji.setOnClickListener(this);
        tv_xianji.setOnClickListener(this);
        tv_zhenji.setOnClickListener(this);
        tv_cunji.setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        // Statistics call fired on submit. Its callbacks ignore the result, so a failure never
        // blocks or alters the update.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>()
        {
            @Override
            public void onError(Call call, Exception e)
            {

            }

            @Override
            public void onResponse(String str)
            {
            }
        });

        // Handles replies for every region level. The reply is stored in the list that matches
        // level at the moment it arrives. Because the selection listener changes level before it
        // issues the load, picking a city sets level to "2", and the reply for that city's code
        // fills cityBeans2 for the county picker. A literal "fail" body counts as an error.
        getHeNanCityProtocol = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                ToastUtil.showMessage("请求地区列表出错");
            }

            @Override
            public void onResponse(String str)
            {
                if (!str.equals("fail"))
                {
                    Gson gson = new Gson();
                    HeNanCityBeanRoot cityBeanRoot = gson.fromJson(str, HeNanCityBeanRoot.class);

                    if (level.equals("1")) cityBeans1 = cityBeanRoot.getData();
                    else if (level.equals("2")) cityBeans2 = cityBeanRoot.getData();
                    else if (level.equals("3")) cityBeans3 = cityBeanRoot.getData();
                    else if (level.equals("4")) cityBeans4 = cityBeanRoot.getData();
                } else ToastUtil.showMessage("请求地区列表出错");
            }
        });

        // An empty response body is treated as success. In that case a "yes" flag is stored under
        // "update_userinfo" in SharedPreferences and the screen closes. Any non-empty body is
        // silently ignored, and the form stays open.
        updateUserInfoProtocol = new UpdateUserInfoProtocol(this, new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                ToastUtil.showMessage("修改失败，请检查网络");
            }

            @Override
            public void onResponse(String response)
            {
                if (response.equals(""))
                {
                    SharedPreferences.getInstance().putString("update_userinfo", "yes");
                    ToastUtil.showMessage("修改成功");
                    finish();
                }
            }
        });

        // The first request asks for level 1 under parent "116", which fills cityBeans1. Without a
        // connection no region list loads, and every region tap then shows the no-list toast.
        if (NetUtils.isNetworkConnected()) getHeNanCityProtocol.load(level, "116");
        else ToastUtil.showMessage("网络未连接，请检查网络");
    }


    // 下拉菜单
    private String names[] = {"儿童/青少年", "农民", "农村妇女", "老年人", "农村干部", "书屋管理员"};

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:    //返回
                finish();
                break;
            case R.id.et_username:
            {
                ToastUtil.showMessage("此项不可修改");
            }
            break;
            case R.id.et_sex:   //性别
                // Each item sets both the visible text and Gender, because submit validates and
                // sends Gender rather than reading et_sex.
                new ActionSheetDialog(AddPersonalInfoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        et_sex.setText("男");
                        Gender = "男";
                    }
                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        et_sex.setText("女");
                        Gender = "女";
                    }
                }).show();
                break;
            case R.id.tv_birthday:     //生日选择器
                showDataPopuWindow(tv_birthday);
                break;
            // The checks run in order and stop at the first missing value, so only one toast shows
            // per tap. Real name, address, industry and description are re-read from their
            // EditTexts here. Town and village are not required, so a submit may stop at the
            // county level.
            case R.id.btn_adduserinfo:	//提交
                //判断数据完整性
                RealName = et_realname.getText().toString();
                if (RealName.isEmpty())
                {
                    ToastUtil.showMessage("请输入真实姓名");
                    return;
                }
                if (ZoneCode.isEmpty())
                {
                    ToastUtil.showMessage("请选择地域");
                    return;
                }
                if (Gender.isEmpty())
                {
                    ToastUtil.showMessage("请选择性别");
                    return;
                }
                if (ReaderType.isEmpty())
                {
                    ToastUtil.showMessage("请选择读者类型");
                    return;
                }
                if (Province.isEmpty() || City.isEmpty() || County.isEmpty())
                {
                    ToastUtil.showMessage("请选择省份区域");
                    return;
                }
                if (Birthday.isEmpty())
                {
                    ToastUtil.showMessage("请选择出生年月日");
                    return;
                }
                Address = et_address.getText().toString();
                if (Address.isEmpty())
                {
                    ToastUtil.showMessage("请填写详细地址");
                    return;
                }
                ChanYe = et_workType.getText().toString();
                if (ChanYe.isEmpty())
                {
                    ToastUtil.showMessage("请填写所属产业");
                    return;
                }
                Description = et_description.getText().toString();
                if (Description.isEmpty())
                {
                    ToastUtil.showMessage("请简单描述下自己");
                    return;
                }
                // The statistics event is sent before the update and independently of it, so it is
                // recorded even if the update later fails.
                backGroundTongjiProtocol.load(user.get_username(), "完善个人信息", "", "个人信息", "", "", "", "", "");
                // Arguments are positional, so this order must match the parameter order of
                // UpdateUserInfoProtocol.load.
                updateUserInfoProtocol.load(UserName, RealName, Gender, Phone, Birthday, IdentityNo, Province, City, County, Town, Village, ZoneCode, Address, ShuWu, ReaderType, ChanYe, Description, ImgPath);
                break;
            case R.id.btn_editHead:
                showChangePhotoDialog();
                break;
            case R.id.tv_readerType:    //读者类型
                showUserPopupWindow(tv_readerType, names);
                break;
            //地区层 先固定
            case R.id.tv_shengfen:
                ToastUtil.showMessage("不能动哦");
                break;
            // Each level passes its cached list. The list is null until its parent has been picked
            // and that level's reply has arrived, and in that case showCityPopuwindow shows a
            // toast instead of a popup.
            case R.id.tv_shiji:
                curClickPos = 1;
                showCityPopuwindow(tv_shiji, cityBeans1);
                break;
            case R.id.tv_xianji:
                curClickPos = 2;
                showCityPopuwindow(tv_xianji, cityBeans2);
                break;
            case R.id.tv_zhenji:
                curClickPos = 3;
                showCityPopuwindow(tv_zhenji, cityBeans3);
                break;
            case R.id.tv_cunji:
                curClickPos = 4;
                showCityPopuwindow(tv_cunji, cityBeans4);
                break;
            default:
                break;
        }
    }


    /**
     * Offers two sources for the avatar. The camera option writes to a new file, and the gallery
     * option asks for any openable JPEG. Both results come back through onActivityResult and are
     * sent on to the crop step.
     */
    private void showChangePhotoDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_change_photo);
        TextView tv_camera = dialog.findViewById(R.id.tv_camera);
        TextView tv_storage = dialog.findViewById(R.id.tv_map_storage);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp in the file name gives each capture its own file in the "photo"
                // directory. The path is kept in mTempAddress because the camera result carries no
                // data of its own.
                mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                File imgFile = new File(mTempAddress);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                intent.putExtra("orientation", 0);
                startActivityForResult(intent, RESULT_TAKE_PHOTO);
                dialog.dismiss();
            }
        });
        tv_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Matches only a whole string of 11 digits that starts with 1. For example, "13800000000"
     * matches, while a 10-digit string or one starting with 2 does not.
     */
    private boolean isPhone(String value)
    {
        String regex = "1[0-9]{10}";
        return Pattern.compile(regex).matcher(value).matches();
    }


    //读者类型
    private void showUserPopupWindow(final TextView view, String[] names)
    {
        readerTypePopupWindow = new ReaderTypePopupWindow(this, view.getWidth(), names, new ReaderTypePopupWindow.OnOrderSelectListener()
        {
            @Override
            public void getOrderRule(String orderRule)
            {
                view.setText(orderRule);

                if (orderRule.equals("儿童/青少年")) ReaderType = "1";
                else if (orderRule.equals("农民")) ReaderType = "2";
                else if (orderRule.equals("农村妇女")) ReaderType = "3";
                else if (orderRule.equals("老年人")) ReaderType = "4";
                else if (orderRule.equals("农村干部")) ReaderType = "5";
                else if (orderRule.equals("书屋管理员")) ReaderType = "6";
                readerTypePopupWindow.dismiss();
            }
        });

        readerTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                view.setSelected(false);
            }
        });
        // Touchable, focusable and outside-touchable, together with a transparent background
        // drawable, let a tap outside the popup dismiss it.
        readerTypePopupWindow.setTouchable(true);
        readerTypePopupWindow.setFocusable(true);
        readerTypePopupWindow.setOutsideTouchable(true);
        readerTypePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        readerTypePopupWindow.update();
        view.setSelected(true);
        readerTypePopupWindow.showAsDropDown(view);
    }

    //地区选择
    private void showCityPopuwindow(final TextView view, List<HeNanCityBean> cityBeans)
    {
        // A null or empty list means the parent has not been picked or its reply has not arrived,
        // so only a toast is shown.
        if (cityBeans != null && cityBeans.size() != 0)
        {
            heNanCityPopupWindow = new HeNanCityPopupWindow(this, view.getWidth(), cityBeans, new HeNanCityPopupWindow.OnOrderSelectListener()
            {
                @Override
                public void getOrderRule(String orderRule)
                {
                    // Overwriting ZoneCode on every pick keeps it equal to the deepest level
                    // chosen, and submit sends that value.
                    ZoneCode = orderRule.split(",")[1];
                    String orderRule2 = orderRule.split(",")[0];
                    view.setSelected(false);
                    view.setText(orderRule2);
                    heNanCityPopupWindow.dismiss();

                    if (curClickPos == 1)
                    {
                        // Picking a city makes the county and every level below it stale, so their
                        // fields, labels and cached lists are reset before the county list is
                        // requested.
                        level = "2";
                        City = orderRule2;
                        County = "";
                        Town = "";
                        Village = "";
                        tv_xianji.setText("");
                        tv_zhenji.setText("");
                        tv_cunji.setText("");
                        cityBeans3 = null;
                        cityBeans4 = null;
                    } else if (curClickPos == 2)
                    {
                        level = "3";
                        County = orderRule2;
                        Town = "";
                        Village = "";
                        tv_zhenji.setText("");
                        tv_cunji.setText("");
                        cityBeans4 = null;
                    } else if (curClickPos == 3)
                    {
                        level = "4";
                        Town = orderRule2;
                        Village = "";
                        tv_cunji.setText("");
                    } else if (curClickPos == 4)
                    {
                        // The village is the last level, so the listener returns here, and no
                        // further request is made and level stays unchanged.
                        Village = orderRule2;
                        return;
                    }
                    // Requests the children of the code just picked. The reply fills the list that
                    // level now points to.
                    getHeNanCityProtocol.load(level, ZoneCode + "");
                }
            });

            heNanCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    view.setSelected(false);
                }
            });
            heNanCityPopupWindow.setTouchable(true);
            heNanCityPopupWindow.setFocusable(true);
            heNanCityPopupWindow.setOutsideTouchable(true);
            heNanCityPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            heNanCityPopupWindow.update();
            view.setSelected(true);
            heNanCityPopupWindow.showAsDropDown(view);
        } else
        {
            ToastUtil.showMessage("没有获取到列表哦");
        }

    }

    /**
     * The date string from DatePopupWindow is stored in Birthday and shown as is. Its format is
     * whatever that popup produces.
     */
    private void showDataPopuWindow(final TextView editText)
    {
        datePopupWindow = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener()
        {
            @Override
            public void getDate(String date)
            {
                datePopupWindow.dismiss();
                Birthday = date;
                editText.setText(date);
            }
        });
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                editText.setSelected(false);
            }
        });
        datePopupWindow.setTouchable(true);
        datePopupWindow.setFocusable(true);
        datePopupWindow.setOutsideTouchable(true);
        datePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePopupWindow.update();
        editText.setSelected(true);
        datePopupWindow.showAsDropDown(editText);
    }


    /**
     * The local part is built from alphanumeric runs, each optionally followed by one of '-', '|',
     * '_' or '.', and it must end in an alphanumeric before '@'. The domain needs dot-terminated
     * labels and a final run of at least two letters. For example, "a.b@c-d.com" matches, while
     * "a@b" fails for lack of a dotted suffix. Any exception, such as a null input, returns false.
     */
    public boolean checkEmail(String email)
    {
        boolean flag = false;
        try
        {
            String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e)
        {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK goes on, so cancelled pickers, cameras and crops change nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode)
        {
            // A gallery pick returns a content Uri, which goes straight to cropping.
            case RESULT_SELECT_FROM_PHOTOS:
                startImageZoom(data.getData());
                break;
            // The camera result has no Uri of its own, so the file at mTempAddress is rebuilt. It
            // is announced to the media scanner before cropping so other apps can see it.
            case RESULT_TAKE_PHOTO:
                File file = new File(mTempAddress);
                Uri uri = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                startImageZoom(uri);
                break;
            // Because the crop was asked to return data, the cropped bitmap arrives in the "data"
            // extra. It is saved to a fixed cache file, which each new crop overwrites, and that
            // path becomes ImgPath for submit.
            case CROP_REQUEST_CODE:
                String path = FileUtils.getCacheDir() + "temp.png";
                mBitmap = data.getParcelableExtra("data");
                BitmapUtils.saveBitmap(mBitmap, path);
                ImgPath = path;
                civ_photo.setImageBitmap(mBitmap);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("mTempAddress", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString("mTempAddress");
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 300 by 300. With return-data
     * set, the bitmap comes back in the result intent under CROP_REQUEST_CODE.
     */
    private void startImageZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }
}
