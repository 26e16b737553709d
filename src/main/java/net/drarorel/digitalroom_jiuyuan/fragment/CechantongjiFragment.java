/*
 * Shows a pull-to-refresh, paged list of CeChanTongji records that can be filtered by category,
 * review status, variety and region, and searched by keyword. On view creation it first asks the
 * server for the user's authority. Only that callback loads the variety list, the first page of
 * records and the district tree, and turns the returned role string into the flags that gate
 * search, region filtering and what the record screen receives. Every filter or search change
 * writes into shared fields (mKeyWord, mStatus, typeStyle, areaCode, mModelID, mModelName), then
 * calls the list protocol's load with all of them, so each request carries the whole current
 * filter set. Results come back through handleResult, which fills the adapter and resets the
 * refresh state.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDCeChanActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.CeChanTongJiAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongji;
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongjiRoot;
import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;
import net.drarorel.digitalroom_jiuyuan.protocol.CeChanTongjiListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetCeChanAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect.OnAddressSelectedListener;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ApprovePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

/**
 * Handles its own clicks for the filter bar, the search icon, the add title and the empty view,
 * and gets region picks from BottomDialog through onAddressSelected.
 */
public class CechantongjiFragment extends Fragment implements View.OnClickListener,OnAddressSelectedListener {
	private View mView;
	private View mSelectLayout;
	/**
	 * Holds the last page passed to the list callback; an error does not overwrite it.
	 */
	private List<CeChanTongji> cechan_list;
	private PullToRefreshListView mListView;
	private CeChanTongJiAdapter mAdapter;
	private View mProgressView;
	private View mNoDataView;
	private GetModelProtocol mDisciplineProtocol;
	private CeChanTongjiListProtocol mCeChanTongjiProtocol;
	private GetCeChanAuthorityProtocol  getCeChanAuthorityProtocol;
	private ImageView mNoDataImageView;
	private TextView mNoDataTextView;
	private List<FirstModel> mDisciplineList;
	/**
	 * Both arrays share one index per filter slot: 0 category, 1 review status, 2 variety, 3
	 * region. Popups are built on first tap and reused afterwards.
	 */
	private TextView[] mSelectConditionTextViews = new TextView[4];
	private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[4];
	JiuYuanUser muser=null;
	/**
	 * Index of the slot whose popup is open, or -1 when none is. setSelectConditionState and the
	 * popup callbacks keep it in step with what is on screen.
	 */
	private int mCurrentTextViewIndex = -1;
	/**
	 * Tells the server how to read mKeyWord: "" for no filter, "name" for a keyword search,
	 * "status" when mKeyWord holds a chosen review status.
	 */
	private String mStatus = "";
	private String typeStyle = "";
	private String areaCode = "";
	private String mKeyWord = "";
	private String mModelName = "";
	private String mModelID="";
	private String userName="";
	private TextView tv_cechantongji,select_bar_source,select_bar_district,select_bar_discipline,select_bar_more,select_bar_order,tv_warn;
	private LinearLayout layout_cechan;
	private ImageView iv_cechansearch;
	private EditText et_search_content;
	private DistrictsProtocol mDistrictProtocol;
	private List<ProvinceData> mProviceList;
	private BottomDialog dialog;
	/**
	 * Set from the role string in the authority callback to 0, 1 or 2. Any non-zero value enables
	 * keyword search, and the value is passed on when a record is opened.
	 */
	private int addauthflag=0;
	/**
	 * When this is 1, the region filter opens the address dialog. It becomes 0 when a role's
	 * second character is "5", and a region tap then only shows a message.
	 */
	private int areajibie=0;
	/**
	 * These are indexes into mProviceList for the entry matching mZoneCode, written by the
	 * district callback.
	 */
	private int proposition = 0;// 当前的省
	private int cityposition = 0;// 当前的市
	private int coutryposition = 0;//当前的区县
	/**
	 * Filled from the authority response. The district callback matches it against province, city
	 * and county codes to label the region slot.
	 */
	String mZoneCode="";
	String roleid="";
	/**
	 * Holds the area character of the role string; with several roles, only the first role's
	 * character is kept.
	 */
	private String areajibiecode="0";
	/**
	 * Kept only after an authority reply that is not "no".
	 */
	private CeChanTongjiRoot mCeChanTongjiRoot=null;


	public static CechantongjiFragment newInstance() {
		return new CechantongjiFragment();
	}

	/**
	 * The order of calls matters. initView must run before loadData, because loadData's offline
	 * branch writes into the empty-view widgets. loadData creates the protocols that the listeners
	 * from setListener call later.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_cechantongji, container, false);
		initView(mView);
		loadData();
		setListener();
		return mView;
	}

	public int getAddauthflag() {
		return addauthflag;
	}

	public void setAddauthflag(int addauthflag) {
		this.addauthflag = addauthflag;
	}

	public String getmKeyWord() {
		return mKeyWord;
	}
	/**
	 * Starts a fresh keyword search from outside the fragment, with mStatus "name". If loadData
	 * has not yet created the protocol, the keyword is still stored but only a retry-later toast
	 * is shown.
	 */
	public void setmKeyWord(String key) {
		mKeyWord=key;
		mStatus="name";
		if(mCeChanTongjiProtocol!=null){
			mCeChanTongjiProtocol.load(true,key,typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
		}else{
			ToastUtil.showMessage("稍后再试");
		}

	}

	/**
	 * Looks up the views, sets the filter placeholder labels and hides the extra filter, the
	 * divider and the region slot. The list's empty view holds both a progress spinner and a
	 * tappable no-data panel; handleResult and the network checks switch between them.
	 */
	private void initView(View view) {
		tv_cechantongji = (TextView)view.findViewById(R.id.tv_cechantongji);
		select_bar_source = (TextView) view.findViewById(R.id.select_bar_source);
		select_bar_source.setText("类别");
		select_bar_district = (TextView) view.findViewById(R.id.select_bar_district);
		select_bar_district.setText("审阅状态");
		select_bar_discipline = (TextView) view.findViewById(R.id.select_bar_discipline);
		select_bar_discipline.setText("品种");
		select_bar_more = (TextView) view.findViewById(R.id.select_bar_more);
		select_bar_more.setVisibility(View.GONE);
		view.findViewById(R.id.divider).setVisibility(View.GONE);
		select_bar_order = (TextView) view.findViewById(R.id.select_bar_order);
		select_bar_order.setText("地区");
		select_bar_order.setVisibility(View.GONE);
		layout_cechan =(LinearLayout)view.findViewById(R.id.layout_cechan);
		tv_warn =(TextView)view.findViewById(R.id.tv_warn);
		iv_cechansearch = (ImageView)view.findViewById(R.id.iv_cechansearch);
		et_search_content = (EditText)view.findViewById(R.id.et_search_content);
		mSelectLayout = view.findViewById(R.id.layoutSelect);

		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);
		View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
		mProgressView = emptyView.findViewById(R.id.rl_progress);
		mNoDataView = emptyView.findViewById(R.id.ll_data);
		mNoDataView.setOnClickListener(this);
		mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
		mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
		mListView.setEmptyView(emptyView);

		mSelectConditionTextViews[0] = select_bar_source;
		mSelectConditionTextViews[1] = select_bar_district;
		mSelectConditionTextViews[2] = select_bar_discipline;
		mSelectConditionTextViews[3] = select_bar_order;

		mAdapter = new CeChanTongJiAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		// Without a Henan login, muser stays null and userName stays "". userName goes into every
		// list request.
		if (UserDao.getInstance().isHenanLogin()) {
			muser = UserDao.getInstance().getHeNanUser();
			userName=muser.get_username();
		}
	}

protected void setListener() {
	iv_cechansearch.setOnClickListener(this);
	tv_cechantongji.setOnClickListener(this);//添加 新增测产
	mSelectConditionTextViews[0].setOnClickListener(this);
	mSelectConditionTextViews[1].setOnClickListener(this);
	mSelectConditionTextViews[2].setOnClickListener(this);
	mSelectConditionTextViews[3].setOnClickListener(this);
	// Only pull-down is enabled. The next page is requested from onLastItemVisible instead of a
	// pull-up gesture.
	mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down clears the category, status and variety filters, areaCode and mStatus,
			// but keeps mKeyWord and the region label. It then reloads page one and the district
			// tree.
			mSelectConditionTextViews[0].setText("类别");
			mSelectConditionTextViews[1].setText("审阅状态");
			mSelectConditionTextViews[2].setText("品种");
			typeStyle = "";
			areaCode = "";
			mModelName = "";
			mModelID="";
			mStatus = "";
			// When offline, the refresh indicator is closed at once so the list does not stay in
			// the refreshing state.
			if (!NetUtils.isNetworkConnected()) {
				mListView.onRefreshComplete();
				UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
				return;
			}
			// Stamps the pull header with the current date and time, abbreviated, as its
			// last-updated label.
			String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			mCeChanTongjiProtocol.load(true, mKeyWord,typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
			mDistrictProtocol.load();
		}
	});

	mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			if (!NetUtils.isNetworkConnected()) {
				UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
				return;
			}
			// On the last page only the mode is restored. Otherwise pulling is locked to
			// MANUAL_REFRESH_ONLY and load is called with false, where every fresh query in this
			// class passes true. handleResult puts PULL_FROM_START back when the page arrives or
			// fails.
			if (mCeChanTongjiProtocol.isLastPage()) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
				mListView.setRefreshing(false);
				mCeChanTongjiProtocol.load(false, mKeyWord,typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
			}
		}
	});

	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pull-to-refresh list counts its header row in position, so position - 1 indexes
			// the adapter.
			PostADDCeChanActivity.startActivity(getActivity(), addauthflag, muser,(CeChanTongji) mAdapter.getItem(position-1));
		}
	});
}

	/**
	 * Builds the four protocols with their callbacks, then starts only the authority request; the
	 * other loads start from its callback once access is confirmed. The model, district and
	 * authority onError callbacks do nothing, so a failure there keeps the earlier values.
	 */
	protected void loadData() {
	// The variety tree is only stored here. The variety popup is built from it on the first tap,
	// and shows a loading warning while it is still null.
	mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, userName, new Page.NetWorkCallBack<FirstModel>() {
		@Override
		public void onResponse(List<FirstModel> firstModelList) {
			mDisciplineList = firstModelList;
		}

		@Override
		public void onError(Call call, Exception e) {

		}
	});

		mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {

			@Override
			public void onResponse(List<ProvinceData> data) {
				mProviceList = data;
				// Looks for mZoneCode among the province codes first, then in every city, then in
				// every county; each deeper pass runs only if nothing matched above it. The loops
				// never break, so the last match wins. Example: a code equal to city 0 of province
				// 2 labels the region slot with that city's name and sets proposition 2 and
				// cityposition 0, leaving coutryposition unchanged.
				if (mProviceList != null) {
					boolean flag = false;// 省级判断
					boolean flag_city = false;// 市级判断
					for (int i = 0; i < data.size(); i++) {
						if (mZoneCode.equals(mProviceList.get(i).getProvinceCode())) {
							mSelectConditionTextViews[3].setText(mProviceList.get(i).getProvinceName());
							proposition = i;
							flag = true;
						}
					}
					if (flag == false) {
						for (int i = 0; i < mProviceList.size(); i++) {
							for (int j = 0; j < mProviceList.get(i).getCityModelList().size(); j++) {
								if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(j).getCityCode())) {
									mSelectConditionTextViews[3].setText(mProviceList.get(i).getCityModelList().get(j).getCityName());
									proposition = i;
									cityposition = j;
									flag_city = true;
								}
							}
						}
					}
					if (flag_city == false&&flag == false) {
						for (int i = 0; i < mProviceList.size(); i++) {
							for (int j = 0; j < mProviceList.get(i).getCityModelList().size(); j++) {
								for (int h = 0; h < mProviceList.get(i).getCityModelList().get(j).getCountyModelList().size(); h++) {
									if (mZoneCode.equals(mProviceList.get(i).getCityModelList().get(j).getCountyModelList().get(h).getCountyCode())) {
										mSelectConditionTextViews[3].setText(mProviceList.get(i).getCityModelList().get(j).getCountyModelList().get(h).getCountyName());
										proposition = i;
										cityposition = j;
										coutryposition = h;
									}
								}
							}
						}
					}
				} else {
					ToastUtil.showMessage("未获取到地域列表");
				}

			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});


		// Both outcomes end in handleResult; an error is handled like an empty page.
		mCeChanTongjiProtocol = new CeChanTongjiListProtocol(getActivity(), new Page.NetWorkCallBack<CeChanTongji>() {

			@Override
			public void onError(Call call, Exception e) {
				handleResult(null);
			}

			@Override
			public void onResponse(List<CeChanTongji> CeChanTongjiList) {
				cechan_list = CeChanTongjiList;
				handleResult(CeChanTongjiList);
			}
		});


		getCeChanAuthorityProtocol = new GetCeChanAuthorityProtocol(getActivity(), new NetWorkCallBack<CeChanTongjiRoot>(){

			@Override
			public void onResponse(CeChanTongjiRoot root) {
				try{
				if (root != null) {
					// A reply of "no" hides the list area and shows the warning text; any other
					// value loads everything. A null root only shows a toast. An exception
					// anywhere in this block, such as a null field or a role shorter than two
					// characters, is printed and the rest of the block is skipped.
					if (root.getIsAuthority().equals("no")){
						tv_warn.setVisibility(View.VISIBLE);
						layout_cechan.setVisibility(View.GONE);
					}else{
						tv_warn.setVisibility(View.GONE);
						layout_cechan.setVisibility(View.VISIBLE);
                         // The district request goes out before mZoneCode is assigned at the end
                         // of this callback. Its callback therefore matches against whatever
                         // mZoneCode holds when the response arrives.
                         mDisciplineProtocol.load();
						if (NetUtils.isNetworkConnected()) {
							mCeChanTongjiProtocol.load(true, mKeyWord, typeStyle, userName, areaCode, mModelID, mModelName, mStatus);
							mDistrictProtocol.load();
						} else {
							mProgressView.setVisibility(View.GONE);
							mNoDataView.setVisibility(View.VISIBLE);
							mNoDataTextView.setText(R.string.no_net_and_click_again);
							mNoDataImageView.setImageResource(R.drawable.ic_no_net);
						}
						mCeChanTongjiRoot = root;
						roleid = mCeChanTongjiRoot.getRoleId();
						// 角色编号:第1位为角色,第2位为地区级别
						if (!roleid.equals("")) {
							// An empty roleid skips this parsing, and addauthflag and areajibie
							// keep their earlier values.
							String[] role = roleid.split(",");

							// Single role examples: "41" gives chanID "4", so addauthflag is 0,
							// and area "1", so areajibie is 1. "25" gives addauthflag 1 and
							// areajibie 0.
							if (role.length == 1) {
								String chanID = roleid.substring(0, 1);
								String areajibiehuoqu = roleid.substring(1, 2);
								areajibiecode =areajibiehuoqu;
								if (chanID.equals("4")) {
									addauthflag = 0;
								} else if (!chanID.equals("4")) {
									addauthflag = 1;
								}
								if (areajibiehuoqu.equals("5")) {
									areajibie = 0;
								} else if (!areajibiehuoqu.equals("5")) {
									areajibie = 1;
								}
							} else {
								// With several roles, the two flags combine all roles, while
								// areajibiecode takes only the first role's area character.
								areajibiecode =role[0].substring(1, 2);
								boolean addyuanjie = false;
								boolean addstudent = false;
								boolean quanguo = false;
								// Example: in "42,15", the role "42" sets addyuanjie. The role
								// "15" sets addstudent (a first character of "1" or "2" both do)
								// and also quanguo. The result is addauthflag 2 and areajibie 0.
								// For "31,32" none of these is set, giving addauthflag 1 and
								// areajibie 1.
								for (int i = 0; i < role.length; i++) {
									if (role[i].substring(0, 1).equals("4")) {
										addyuanjie = true;
									}
									if (role[i].substring(0, 1).equals("2")) {
										addstudent = true;
									}
									if (role[i].substring(0, 1).equals("1")) {
										addstudent = true;
									}
									if (role[i].substring(1, 2).equals("5")) {
										quanguo = true;
									}

								}
								// These three branches cover every case: both kinds give 2,
								// addyuanjie alone gives 0, and no addyuanjie gives 1.
								if (addyuanjie && addstudent) {
									addauthflag = 2;
								} else if (addyuanjie && !addstudent) {
									addauthflag = 0;
								} else if (!addyuanjie) {
									addauthflag = 1;
								}

								if (quanguo) {
									areajibie = 0;
								} else {
									areajibie = 1;
								}
							}
						}
						mZoneCode = root.getZoneCode();
					}
				} else {
					ToastUtil.showMessage("获取权限失败了");
				}
			}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});

		// Starting offline shows the no-network panel. Tapping it retries the authority request,
		// which then drives all other loads.
		if (NetUtils.isNetworkConnected()) {
			getCeChanAuthorityProtocol.load("1","2",mKeyWord, typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
		} else {
			mProgressView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
			mNoDataTextView.setText(R.string.no_net_and_click_again);
			mNoDataImageView.setImageResource(R.drawable.ic_no_net);
		}
}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A retry from the empty view repeats the authority request rather than just the list,
			// so the permission flags are read again too.
			case R.id.ll_data:
				if (NetUtils.isNetworkConnected()) {
					mNoDataView.setVisibility(View.GONE);
					mProgressView.setVisibility(View.VISIBLE);
					getCeChanAuthorityProtocol.load("1","2",mKeyWord, typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
				} else {
					UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
				}
				break;
			case R.id.iv_cechansearch:
				// For users with a non-zero addauthflag, the search icon works as a two-step
				// toggle. The first tap swaps the add title for the input box. The second tap
				// hides the keyboard, takes the typed text as the keyword, clears the box and
				// reloads page one; an empty box sends an empty keyword with mStatus "name".
				if (tv_cechantongji.isShown()&&addauthflag!=0){
					tv_cechantongji.setVisibility(View.GONE);
					et_search_content.setVisibility(View.VISIBLE);
				}else if (!tv_cechantongji.isShown()&&addauthflag!=0){
					toggleInput();
					mStatus="name";
					mKeyWord = et_search_content.getText().toString();
					et_search_content.setText("");
					et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
					tv_cechantongji.setVisibility(View.VISIBLE);
					et_search_content.setVisibility(View.GONE);
					mCeChanTongjiProtocol.load(true, mKeyWord, typeStyle, userName,areaCode,mModelID,mModelName,mStatus);
					// The keyword is kept so further pages and later filter taps reuse it.
					// mStatus stays "name".
				}else {
					ToastUtil.showMessage("您没有使用此功能权限");
				}
				break;
				// Opens the add screen with only the user, unlike item taps, which also pass
				// addauthflag and the record.
				case R.id.tv_cechantongji:
					PostADDCeChanActivity.startActivity(getActivity(), muser);
					break;

			case R.id.select_bar_discipline://模型选
				// The variety popup can only be built once mDisciplineList has arrived. Until then
				// each tap shows a loading warning and nothing is cached.
				if (mSelectConditionPopupWindows[2] == null) {
					if (mDisciplineList != null) {
						mSelectConditionPopupWindows[2] = new GetModelPopupWindow(getActivity(), false, false,
								mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
							@Override
							public void getDiscipline(String dasID, String disciplineName) {
								mModelName = disciplineName;
								mModelID=dasID;
								// These lines read mCurrentTextViewIndex, so they must run before
								// it is reset to -1. Calling dismiss also fires the dismiss
								// listener, which resets the index as well.
								mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
								mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
								mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
								mCurrentTextViewIndex = -1;
								mCeChanTongjiProtocol.load(true,mKeyWord, typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
							}

							@Override
							public void getDisciplineAndClass(String disciplineCode, String disciplineName,
															  String className, String classCode) {
							}

							@Override
							public void getSelForthDisciplin(String dasID, String disciplineName,
															 List<ForModelList> item, boolean isLast) {
							}

						});
						mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
								mCurrentTextViewIndex = -1;
							}
						});
						// Outside touch together with a background drawable lets a tap outside
						// close the popup. That runs the dismiss listener, which clears the
						// open-slot index.
						mSelectConditionPopupWindows[2].setTouchable(true);
						mSelectConditionPopupWindows[2].setOutsideTouchable(true);
						mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						mSelectConditionPopupWindows[2].update();
						setSelectConditionState(2);
					} else {
						ToastUtil.showMessage(getString(R.string.warn_loading));
					}
				} else {
					setSelectConditionState(2);
				}
				break;
			case R.id.select_bar_district:  //按照审阅状态来搜索
				// In the status popup, the chosen name becomes mKeyWord with mStatus "status", so
				// a status pick replaces any typed keyword. An empty name restores the placeholder
				// label and sends an empty keyword.
				if (mSelectConditionPopupWindows[1] == null) {
					mSelectConditionPopupWindows[1] = new ApprovePopupWindow(getActivity(), select_bar_district.getWidth(), true,
							new ApprovePopupWindow.OnOrderSelectListener() {

								@Override
								public void getOrderRule(String name) {
									if (name.equals("")) {
										mSelectConditionTextViews[mCurrentTextViewIndex].setText("审阅状态");
									} else {
										mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
									}
									mStatus = "status";
									mKeyWord=name;
									mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
									mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
									mCurrentTextViewIndex = -1;

									mCeChanTongjiProtocol.load(true,mKeyWord, typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
								}
							});
					mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							mSelectConditionTextViews[1].setSelected(false);
							mCurrentTextViewIndex = -1;
						}
					});
					mSelectConditionPopupWindows[1].setTouchable(true);
					mSelectConditionPopupWindows[1].setOutsideTouchable(true);
					mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					mSelectConditionPopupWindows[1].update();
					setSelectConditionState(1);
				} else {
					setSelectConditionState(1);
				}
				break;

			case R.id.select_bar_order://搜索地区
				// Region picks are allowed only when areajibie is 1. The dialog is rebuilt from
				// mProviceList on every tap, so the district list must already be loaded.
				if (areajibie==1) {
					if (mProviceList != null) {
						if (dialog != null) {
							dialog=null;
						}
						dialog = new BottomDialog(getActivity(), mProviceList);
						dialog.setOnAddressSelectedListener(this);
						dialog.show();
					} else {
						ToastUtil.showMessage(getString(R.string.warn_loading));
					}
				}else {
					ToastUtil.showMessage(getString(R.string.fanweiarea));
				}
				break;
			case R.id.select_bar_source:
				// In the category popup, the chosen name goes straight into typeStyle. An empty
				// name sets typeStyle back to "" and restores the placeholder label.
				if (mSelectConditionPopupWindows[0] == null) {
					mSelectConditionPopupWindows[0] = new ApprovePopupWindow(getActivity(), select_bar_source.getWidth(), false,
							new ApprovePopupWindow.OnOrderSelectListener() {

								@Override
								public void getOrderRule(String name) {
									if (name.equals("")) {
										mSelectConditionTextViews[mCurrentTextViewIndex].setText("类别");
									} else {
										mSelectConditionTextViews[mCurrentTextViewIndex].setText(name);
									}
									typeStyle = name;
									mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
									mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
									mCurrentTextViewIndex = -1;
									mCeChanTongjiProtocol.load(true,mKeyWord, typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
								}
							});
					mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
							mCurrentTextViewIndex = -1;
						}
					});
					mSelectConditionPopupWindows[0].setTouchable(true);
					mSelectConditionPopupWindows[0].setOutsideTouchable(true);
					mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					mSelectConditionPopupWindows[0].update();
					setSelectConditionState(0);
				} else {
					setSelectConditionState(0);
				}
				break;
		}
	}


	/**
	 * Fills the list from one page of results, or from null after an error. An empty or null
	 * result on page one clears the adapter and shows the no-data panel; on a later page the
	 * existing rows stay as they are. Every path closes the refresh indicator, restores pull-down
	 * mode and marks the protocol as not running.
	 */
	private void handleResult(List<CeChanTongji> CeChanTongjiList) {
		if (CeChanTongjiList == null || CeChanTongjiList.size() == 0) {
			if (mCeChanTongjiProtocol.isFirstPage()) {
				mAdapter.clear();
				mProgressView.setVisibility(View.GONE);
				mNoDataView.setVisibility(View.VISIBLE);
				mNoDataTextView.setText(R.string.no_data);
				mNoDataImageView.setImageResource(R.drawable.ic_no_data);
			}
		} else {
			// The adapter gets the current mode and keyword before the rows, and isFirstPage is
			// passed to addData along with them.
			mAdapter.setStatus(mStatus);
			mAdapter.setKeyword(mKeyWord);
			mAdapter.addData(CeChanTongjiList, mCeChanTongjiProtocol.isFirstPage());
		}
		mListView.onRefreshComplete();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mCeChanTongjiProtocol.setRunning(false);
	}
	/**
	 * Opens, closes or switches filter popups so that at most one is open at a time. Tapping the
	 * open slot closes it. Tapping another slot while one is open shows the new popup before
	 * dismissing the old one.
	 */
	private void setSelectConditionState(int index) {
		if (mCurrentTextViewIndex < 0) {
			mCurrentTextViewIndex = index;

			mSelectConditionTextViews[index].setSelected(true);
			mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
		} else {
			if (index == mCurrentTextViewIndex) {
				mSelectConditionTextViews[index].setSelected(false);
				mSelectConditionPopupWindows[index].dismiss();

				mCurrentTextViewIndex = -1;
			} else {
				// Example: with slot 0 open, tapping slot 2 deselects slot 0, shows popup 2, then
				// dismisses popup 0. Popup 0's listener still sees index 0 and then sets -1. The
				// final assignment must come last so the index ends at 2.
				mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
				mSelectConditionTextViews[index].setSelected(true);

				mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
				mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();

				mCurrentTextViewIndex = index;
			}
		}
	}
	/**
	 * 切换软键盘状态
	 */
	private void toggleInput() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Uses the most specific level the dialog returned: the county, unless it is null or has code
	 * "0", then the city by the same test, else the province. Example: a county with code "0" and
	 * a real city gives that city's code and name. The new areaCode is sent with all other filters
	 * for page one.
	 */
	@Override
	public void onAddressSelected(ProvinceData province, CityData city, CountyData county) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (county != null&&!county.getCountyCode().equals("0")) {
			areaCode = county.getCountyCode();
			mSelectConditionTextViews[3].setText(county.getCountyName());
		} else if (city != null&&!city.getCityCode().equals("0")) {
			areaCode = city.getCityCode();
			mSelectConditionTextViews[3].setText(city.getCityName());
		} else {
			areaCode = province.getProvinceCode();
			mSelectConditionTextViews[3].setText(province.getProvinceName());
		}


		mCeChanTongjiProtocol.load(true, mKeyWord, typeStyle,userName,areaCode,mModelID,mModelName,mStatus);
	}

}
