/*
 * Builds the screen for submitting a new picture set for review, collecting a two-level subject
 * choice, title, place, date, device location and 15 to 30 pictures, then uploading them. loadData
 * fetches the first-level subjects, and each callback hands its list to mHandler, which refills
 * the matching spinner. Choosing a first-level entry fetches that entry's second-level list the
 * same way. Picture choice goes through the ImagePicker screens, and their results are merged into
 * selImageList in onActivityResult. The location service runs from initView until its first fix
 * with a city or until onDestroy. The publish button checks every field before calling
 * addPicGatherProtocol.load.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.huangfei.library.utils.NetUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ImagePickerAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.PicGatherXueke1Adapter;
import net.drarorel.digitalroom_jiuyuan.adapter.PicGatherXuekeAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.listener.ImageLoaderImpl;
import net.drarorel.digitalroom_jiuyuan.model.PicGatherCatalogBean;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.AddPicGatherProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GETPicGatherXueke1Protocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GETPicGatherXuekeProtocol;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;

import okhttp3.Call;

/**
 * 添加图片采集
 */
public class AddPicGatherActivity extends AppBaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * onItemClick compares the clicked position with IMAGE_ITEM_ADD to tell the add tile from a
     * picture. The two request codes match the two branches of onActivityResult.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * This cap goes to both the picker and the adapter and sets how many more pictures may be
     * picked. The publish check has its own 15 to 30 range.
     */
    private int maxImgCount = 30;
    private ImagePickerAdapter adapter;
    /**
     * The same list object is handed to ImagePickerAdapter. onActivityResult appends to it after
     * picking and replaces its contents after preview.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private Spinner sp_xueke1;
    private Spinner sp_xueke2;
    private TextView select_collecttime;
    private Button btn_publish;
    private PicGatherXuekeAdapter picGatherXuekeAdapter;
    private PicGatherXueke1Adapter picGatherXueke1Adapter;
    private GETPicGatherXuekeProtocol getPicGatherXuekeProtocol;
    private GETPicGatherXueke1Protocol getPicGatherXuekeProtocol1;
    private AddPicGatherProtocol addPicGatherProtocol;
    private List<PicGatherCatalogBean> xuekes;
    private List<PicGatherCatalogBean> xuekes1;
    /**
     * The second-level code that gets submitted. An empty value means only the placeholder is
     * chosen, and publish refuses it.
     */
    private String code_2 = "";
    private String catalog_1 = "";
    private String catalog_2 = "";
    private String title = "";
    private String collectPlace = "";
    private String collectTime = "";
    private LocationService mLocationService;
    private MyLocationListener mListener;
    private TextView tv_loc;
    private String userName = "";
    private String realName = "";
    private String userImg = "";
    private String phone = "";
    private String zoneCode = "";
    private String province = "";
    private String city = "";
    private String country = "";
    private String workplace = "";
    /**
     * These coordinates are set as text by MyLocationListener. While latitude stays empty, publish
     * stops with a location message.
     */
    private String longitude = "";
    private String latitude = "";
    private AnimUtil animUtil;
    /**
     * This state is shared by toggleBright's animation callbacks. bright records which way the
     * next animation runs, and false means the next run darkens the window.
     */
    private float bgAlpha=1f;
    private boolean bright=false;
    /**
     * Protocol callbacks post their lists here, so each adapter refill and spinner reset runs on
     * the looper of the thread that built the activity. what 0 carries first-level lists and what
     * 1 carries second-level lists.
     */
    private Handler mHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    List<PicGatherCatalogBean> xuekes = (List<PicGatherCatalogBean>) msg.obj;
                    picGatherXuekeAdapter.addData(xuekes, true);
                    // Resetting to position 0 selects the placeholder, which fires the spinner's
                    // listener and clears the second-level list.
                    sp_xueke1.setSelection(0);
                    break;
                case 1:
                    List<PicGatherCatalogBean> xuekes1 = (List<PicGatherCatalogBean>) msg.obj;
                    picGatherXueke1Adapter.addData(xuekes1, true);
                    // Selecting the placeholder makes the second spinner's listener set code_2
                    // back to empty, so a new first-level choice must be followed by a new
                    // second-level choice.
                    sp_xueke2.setSelection(0);
                    break;
            }
        }
    };

    /**
     * Plain launcher with no extras, because the screen takes no input from its caller.
     */
    public static void startActivity(Context mContext){
    	mContext.startActivity(new Intent(mContext,AddPicGatherActivity.class));
    }

	@Override
	protected void initView() {
		setContentView(R.layout.activity_addpicgather);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("添加待审图集");
        tv_loc = (TextView) findViewById(R.id.tv_loc);
        sp_xueke1= (Spinner) findViewById(R.id.sp_xueke1);
        sp_xueke2= (Spinner) findViewById(R.id.sp_xueke2);
        btn_publish= (Button) findViewById(R.id.btn_publish);
        et_title= (EditText) findViewById(R.id.et_title);
        et_photoLoc= (EditText) findViewById(R.id.et_photoLoc);
        select_collecttime = (TextView) findViewById(R.id.select_collecttime);
        animUtil=new AnimUtil();
        picGatherXuekeAdapter = new PicGatherXuekeAdapter(this);
        picGatherXueke1Adapter = new PicGatherXueke1Adapter(this);
        sp_xueke1.setAdapter(picGatherXuekeAdapter);
        sp_xueke2.setAdapter(picGatherXueke1Adapter);
        // Each spinner starts with a single placeholder whose code is "-1", so it has something to
        // show before the network data arrives.
        if(xuekes==null){
            PicGatherCatalogBean catalogBean = new PicGatherCatalogBean();
            catalogBean.setCatalogName("选择一学科");
            catalogBean.setCode("-1");
            xuekes = new ArrayList<>();
            xuekes.add(catalogBean);
        }
        if(xuekes1==null){
            PicGatherCatalogBean catalogBean = new PicGatherCatalogBean();
            catalogBean.setCatalogName("选择二学科");
            catalogBean.setCode("-1");
            xuekes1 = new ArrayList<>();
            xuekes1.add(catalogBean);
        }
        picGatherXuekeAdapter.addData(xuekes, true);
        picGatherXueke1Adapter.addData(xuekes1, true);
        initImagePicker();
        initWidget();
        // The listener is registered before start so that the first fix is not missed. It
        // unregisters itself once a fix with a city arrives.
        mListener = new MyLocationListener();
        //获取locationservice实例
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        //注册监听
        mLocationService.registerListener(mListener);
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.start();// 定位SDK
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the listener and stops the service in case no fix ever arrived. Both
        // calls also run after the listener has already stopped them.
        mLocationService.unregisterListener(mListener);
        mLocationService.stop();
    }

    /**
	 * 初始化ImagePicker图片选择器
	 */
	private void initImagePicker() {
		// ImagePicker is a shared singleton, so these settings hold for every picker screen opened
		// later. onItemClick overrides the select limit before each pick.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new ImageLoaderImpl());   //设置图片加载器
		imagePicker.setShowCamera(true);                      //显示拍照按钮
		imagePicker.setCrop(false);                            //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
		imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
	}
	
	/**
	 *  显示选择的图片
	 */
	private void initWidget() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		selImageList = new ArrayList<>();
		// The adapter keeps the same selImageList reference and the cap, which it uses to decide
		// whether to show the add tile.
		adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
		adapter.setOnItemClickListener(this);
		// Pictures are shown in a grid of four columns.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
        // Every view used here is assigned in initView, so that method must run first.
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        select_collecttime.setOnClickListener(this);
        sp_xueke1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter at the chosen position, so the placeholder at
                // index 0 gives code "-1".
                PicGatherCatalogBean catalogBean = (PicGatherCatalogBean) picGatherXuekeAdapter.getItem(position);
                String code = catalogBean.getCode();
                // Any earlier second-level choice is dropped whenever the first level changes.
                code_2="";
                // Index 0 is the placeholder, so the second-level list is emptied instead of
                // loading it with code "-1".
                if(position==0){
                    picGatherXueke1Adapter.clear();
                }else{
                    catalog_1=catalogBean.getCatalogName();
                    // getPicGatherXuekeProtocol1 is created in loadData, so a non-placeholder
                    // selection needs that method to have run. The answer arrives through the what
                    // 1 message.
                    getPicGatherXuekeProtocol1.load(code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_xueke2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PicGatherCatalogBean catalogBean = (PicGatherCatalogBean) picGatherXueke1Adapter.getItem(position);
                // Position 0 is the placeholder, and its "-1" code must not pass the publish
                // check, so it becomes an empty string.
                code_2 = position==0 ? "" : catalogBean.getCode();
                catalog_2 = catalogBean.getCatalogName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

	@Override
	protected void init() {

	}

	@Override
	protected void loadData() {
        // The callback always leaves a "选择一学科" placeholder at index 0 before posting the list. The
        // spinner listener depends on this, because it treats index 0 as no selection.
        getPicGatherXuekeProtocol = new GETPicGatherXuekeProtocol("http://pics.example/bchzj/api/catalogapi/getcatalog_1", new Page.NetWorkCallBack<PicGatherCatalogBean>() {
            @Override
            public void onResponse(List<PicGatherCatalogBean> datas) {
                if (datas!=null){
                    if (datas.size() > 0) {
                        // The placeholder is inserted only if it is not already first. This stops
                        // it from appearing twice if the list already carries one.
                        if (!datas.get(0).getCatalogName().equals("选择一学科")){
                            PicGatherCatalogBean catalogBean = new PicGatherCatalogBean();
                            catalogBean.setCatalogName("选择一学科");
                            catalogBean.setCode("-1");
                            datas.add(0, catalogBean);
                        }
                    }else{
                        if(datas.size()!=0){
                            //如果集合中有数据
                            datas.clear();
                        }
                        // With an empty result, the list still gets the placeholder so the spinner
                        // is reset to a valid single entry.
                        PicGatherCatalogBean catalogBean = new PicGatherCatalogBean();
                        catalogBean.setCatalogName("选择一学科");
                        catalogBean.setCode("-1");
                        datas.add(0, catalogBean);

                        ToastUtil.showMessage("未请求到数据");
                    }
                    // The list goes to the handler rather than straight to the adapter, so the
                    // adapter is changed on the handler's thread.
                    Message msg=new Message();
                    msg.what=0;
                    msg.obj=datas;
                    mHandler.sendMessage(msg);
                }else{
                    // With a null list, nothing is posted and the spinner keeps its current
                    // entries.
                    ToastUtil.showMessage("未请求到数据");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("未请求到数据");
            }
        });
        // The second-level callback also puts a "选择二学科" placeholder at index 0. A null result
        // becomes a list holding only the placeholder.
        getPicGatherXuekeProtocol1 = new GETPicGatherXueke1Protocol("http://pics.example/bchzj/api/catalogapi/getcatalog_2", new Page.NetWorkCallBack<PicGatherCatalogBean>() {
            @Override
            public void onResponse(List<PicGatherCatalogBean> datas) {
                if(datas!=null){
                    // A non-empty list gets the placeholder only if it is not already first. An
                    // empty list is posted as it is.
                    if(datas.size()>0 && !datas.get(0).getCatalogName().equals("选择二学科")){
                        PicGatherCatalogBean catalogBean = new PicGatherCatalogBean();
                        catalogBean.setCatalogName("选择二学科");
                        catalogBean.setCode("-1");
                        datas.add(0, catalogBean);
                    }
                }else{
                    //没有数据时只放入默认项
                    datas = new ArrayList<>();
                    PicGatherCatalogBean catalogBean = new PicGatherCatalogBean();
                    catalogBean.setCatalogName("选择二学科");
                    catalogBean.setCode("-1");
                    datas.add(0, catalogBean);
                    ToastUtil.showMessage("未请求到二学科");
                }
                Message msg=new Message();
                msg.what=1;
                msg.obj=datas;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        // The upload callback closes the screen only when the server returns an empty string. Any
        // other text produces neither a message nor finish.
        addPicGatherProtocol= new AddPicGatherProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("作品上传失败，请重试");
            }

            @Override
            public void onResponse(String response) {
                if(response.equals("")){
                    ToastUtil.showMessage("作品上传成功，请等待审核");
                    finish();
                }
            }
        });
        // Only the first level is loaded here. The second level waits for a first-level selection.
        if(NetUtils.isNetworkConnected()){
            getPicGatherXuekeProtocol.load("");
        }else{
            ToastUtil.showMessage("当前没有网络，请检查后重试");
        }
	}


    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // A preview opens on the clicked picture. Because EXTRA_FROM_ITEMS is set, the
                // preview screen takes the adapter's list and can delete from it.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * This field holds the list returned by the last picker or preview result.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not only the request code, decides the branch. A cancelled picker
        // returns neither code and changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    // New picks are appended, which keeps the earlier selection. The limit set in
                    // onItemClick keeps the total within maxImgCount.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }

            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview returns the whole remaining list after deletions, so it replaces
                    // the selection instead of being added to it.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    private EditText et_title;
    private EditText et_photoLoc;
    DatePopupWindow datePopupWindow = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://导航栏返回
                finish();
                break;
            case R.id.select_collecttime:
                // The popup and its listeners are built once and reused, so later taps only darken
                // the window and show it again.
                if(datePopupWindow==null){
                    datePopupWindow = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
                        @Override
                        public void getDate(String curDate) {
                            // Dismissing the popup after a pick triggers onDismiss. That call
                            // brightens the window again, so each show is paired with one restore.
                            collectTime =curDate;
                            select_collecttime.setText(curDate);
                            select_collecttime.setSelected(false);
                            datePopupWindow.dismiss();
                        }
                    });
                    datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Every way of closing the popup runs this, including a pick and an
                            // outside touch. It undoes the darkening done before showAtLocation.
                            toggleBright();
                            select_collecttime.setSelected(false);
                        }
                    });
                    datePopupWindow.setTouchable(true);
                    datePopupWindow.setOutsideTouchable(true);
                    datePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    datePopupWindow.update();
                }
                // The window is darkened first and the popup is then shown at the bottom centre of
                // the root layout. onDismiss reverses the darkening.
                toggleBright();
                datePopupWindow.showAtLocation((View) findViewById(R.id.ll_picgather),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
            case R.id.btn_publish:
                // Without a stored user, these fields keep their earlier values, which start as
                // empty strings. The checks below replace null or empty values with "" so that
                // load never receives null.
                User user = UserDao.getInstance().getUser();
                if(user!=null){
                    realName=user.getRealName();
                    userName = user.getUserName();
                    userImg=user.getUserImageUrl();
                    zoneCode = user.getZoneCode();
                    phone=user.getPhone();
                    workplace=user.getUnit();
                }
                if(TextUtils.isEmpty(realName)){
                    realName="";
                }
                if(TextUtils.isEmpty(userImg)){
                    userImg="";
                }
                if(TextUtils.isEmpty(zoneCode)){
                    zoneCode="";
                }
                if(TextUtils.isEmpty(phone)){
                    phone="";
                }
                if(TextUtils.isEmpty(workplace)){
                    workplace="";
                }
                // The checks run in a fixed order, and the first failure shows its message and
                // returns: subject, title, place, date, location, picture count, then total size.
                if(TextUtils.isEmpty(code_2)){
                    ToastUtil.showMessage("请选择相关主题");
                    return;
                }
                title = et_title.getText().toString();
                if(TextUtils.isEmpty(title)){
                    ToastUtil.showMessage("请输入标题");
                    return;
                }
                collectPlace = et_photoLoc.getText().toString();
                if(TextUtils.isEmpty(collectPlace)){
                    ToastUtil.showMessage("请输入采集地点");
                    return;
                }
                // The date is read back from the label, so only text set by the date popup passes,
                // unless the layout gives the label default text.
                collectTime = select_collecttime.getText().toString();
                if(TextUtils.isEmpty(collectTime)){
                    ToastUtil.showMessage("请输入采集时间");
                    return;
                }
                if(TextUtils.isEmpty(latitude)){
                    ToastUtil.showMessage("未获取到地理位置,请确认是否打开了定位权限");
                    return;
                }
                List<String> files=new ArrayList<>();
                List<ImageItem> images = adapter.getImages();
                // Both ends are inclusive, so 15 and 30 pictures pass while 14 or 31 are rejected.
                if(images.size()<15||images.size()>30){
                    ToastUtil.showMessage("请选择多于15张少于30张的图片");
                    return;
                }
                // The sum adds each ImageItem's size. The limit 1024*1024*150 = 157,286,400 bytes
                // still fits in an int, so the comparison works as intended.
                long filessize=0;
                for(int i=0;i<images.size();i++){
                    files.add(images.get(i).path);
                    filessize=filessize+images.get(i).size;
                }
                //图片大小不能超过150M
                if(filessize>1024*1024*150){
                    ToastUtil.showMessage("图集过大，无法上传");
                    return;
                }
                LogUtil.e("fileslength","fileslength:"+filessize);
                // Only file paths are passed. The argument order must match
                // AddPicGatherProtocol.load, and its callback decides whether the screen closes.
                addPicGatherProtocol.load(code_2,catalog_1,catalog_2,title,collectPlace,collectTime,
                        userName,realName,userImg,phone,zoneCode,province,city,country,workplace,longitude,latitude,files);
                break;
        }
    }
    /**
     * Fixes without a city are treated as failures, and the service is left running so a later fix
     * can still fill the fields.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first fix with a city stops the service, so the stored coordinates and address
            // come from that single fix.
            if (location.getCity() != null) {
                mLocationService.unregisterListener(mListener); //注销掉监听
                mLocationService.stop(); //停止定位服务

                tv_loc.setText(location.getAddrStr());

                // The coordinates are stored as text, which makes latitude non-empty and lets
                // publish pass its location check.
                longitude=location.getLongitude()+"";
                latitude=location.getLatitude()+"";
                province=location.getProvince();
                city=location.getCity();
                country=location.getCountry();

            } else {
                ToastUtil.showMessage("没有获取到地理位置");
                tv_loc.setText("地理位置获取失败，请重试");
            }
        }
    }

    /**
     * Darkens or restores the window with a 350 ms animation, picking the direction from bright
     * and flipping bright when the animation ends.
     */
    private void toggleBright() {
        // 三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.5f--1f的
        animUtil.setValueAnimator(0.5f, 1f, 350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // With bright false, progress 0.5→1 gives an alpha of 1.5−0.5=1.0 falling to
                // 1.5−1=0.5, which darkens the window. With bright true the alpha follows progress
                // from 0.5 up to 1.0, which restores it.
                bgAlpha = bright ? progress : (1.5f - progress);//背景变暗或恢复
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //切换明暗状态，下次反向执行
                bright=!bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes only the activity window's alpha attribute, and the change takes effect when the
        // attributes are set back on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call and never cleared, so it stays set after the
        // window is back at full alpha.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
