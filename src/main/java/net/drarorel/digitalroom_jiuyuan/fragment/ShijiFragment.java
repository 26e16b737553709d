/*
 * Shows a pull-to-refresh list of experts. The list is loaded page by page through
 * VedioQuesExpertListProtocol with the type "4" and the logged-in user's name, and phone, video
 * and message actions on a row are reported to AllTongjiProtocol. onCreateView builds the list,
 * its empty view and its listeners, reads the Henan user's name, real name and zone code when that
 * login is active, and then starts the first load. A pull-down reloads from the first page with
 * the name filter cleared, and reaching the last item loads the next page unless the protocol is
 * on its last page. Each successful response goes through handleResult, which fills or clears the
 * adapter and resets the refresh state and the protocol's running flag.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExpertsAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExpertHeBei;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.VedioQuesExpertListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.VedioQuestionProtocol;

import okhttp3.Call;

import org.json.JSONObject;

public class ShijiFragment extends Fragment implements View.OnClickListener {
	public JSONObject User = null;
	Gson gson = null;
	// 创建adapter
	ExpertsAdapter mExpertsAapter;
	private VedioQuesExpertListProtocol mVedioqprotocol;
	private View mProgressView;
	private TextView tv_error;
	private ImageView mNoDataImageView;
	private TextView mNoDataTextView;
	private View mNoDataView;
	private VedioQuestionProtocol mvedioQuesprotocol;
	private AllTongjiProtocol allTongjiProtocol;
	/**
	 * Null unless the Henan login is active when the view is created. It is passed as the user
	 * argument of every list load and as the first field of each statistics record.
	 */
	private String userName;
	private List<ExpertHeBei> expertHeBeis;
	private String zjRealName = "";
	private String mLevel = "";
	//端口中还要传递的参数
	private String realName = "";
	// 下拉刷新ListView
	private PullToRefreshListView lv_experts;
	private String jibie;
	/**
	 * zoneCode and mrealName stay empty without a Henan login, and both go into the statistics
	 * records sent from mHandler.
	 */
	private String zoneCode = "";
	private String mrealName = "";

	public String getJibie() {
		return jibie;
	}

	public void setJibie(String jibie) {
		this.jibie = jibie;
	}

	// 传递专家姓名并重新网络请求
	public String getRealName() {
		return realName;
	}

	/**
	 * Stores the expert-name filter and reloads from the first page at once. mVedioqprotocol is
	 * only created in onCreateView, so this must not be called before the view exists.
	 */
	public void setRealName(String realName) {
		this.realName = realName;
		mVedioqprotocol.load(true, "4", realName, userName);
	}

	public ShijiFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Only param1 is used, stored as jibie. param2 is ignored and the argument bundle stays empty.
	 */
	public static ShijiFragment newInstance(String param1, String param2) {
		ShijiFragment fragment = new ShijiFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		fragment.setJibie(param1);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shi, container, false);
		//初始化组件
		gson = new Gson();
		lv_experts = (PullToRefreshListView) view.findViewById(R.id.lv_experts);
		// mHandler lets the adapter report row actions as message codes 65, 66 and 67. The 4 is
		// the same value the loads below send as the string "4".
		mExpertsAapter = new ExpertsAdapter(getActivity(), 4, mHandler);
		lv_experts.setAdapter(mExpertsAapter);
		// The list shows this view while the adapter has no rows. handleResult hides its progress
		// part and shows its no-data part when the first page comes back empty.
		View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
		mProgressView = emptyView.findViewById(R.id.rl_progress);
		mNoDataView = emptyView.findViewById(R.id.ll_data);
		mNoDataView.setOnClickListener(this);
		mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
		mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
		lv_experts.setEmptyView(emptyView);


		if(UserDao.getInstance().isHenanLogin()){
			userName = UserDao.getInstance().getHeNanUser().get_username();
			mrealName = UserDao.getInstance().getHeNanUser().get_realname();
			zoneCode = UserDao.getInstance().getHeNanUser().get_zonecode();
		}
		tv_error = (TextView) view.findViewById(R.id.tv_error);
		tv_error.setVisibility(View.GONE);
		tv_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Retries from the first page with no name filter. Exceptions are swallowed so
					// a tap on the error text cannot crash the fragment.
					mVedioqprotocol.load(true, "4", "", userName);
				} catch (Exception e) {
				}
			}
		});
		//设置刷新模式
		lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_experts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the filter means a pull-down always fetches the unfiltered list, and
				// handleResult later hands this empty name to the adapter.
				realName = "";
				if (!NetUtils.isNetworkConnected()) {
					// When offline no load starts, so neither handleResult nor onError will end
					// the spinner, and it has to be ended here.
					lv_experts.onRefreshComplete();
					UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
					return;
				}
				// 加载数据 每次刷新都从头加载
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新刷新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				mVedioqprotocol.load(true, "4", realName, userName);
			}
		});
		//滑动到底
		lv_experts.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!NetUtils.isNetworkConnected()) {
					UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
					return;
				}
				// On the last page only the pull mode is restored. Otherwise the mode becomes
				// MANUAL_REFRESH_ONLY, the refreshing indicator starts, and load(false, ...)
				// requests the next page. handleResult or onError later puts PULL_FROM_START back.
				if (mVedioqprotocol.isLastPage()) {
					lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					lv_experts.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					lv_experts.setRefreshing(false);
					mVedioqprotocol.load(false, "4", realName, userName);
				}
			}
		});

		// The listeners above read this field only when they fire, so creating it after them is
		// fine. After a failed load, the refresh ends and pull mode and the running flag are reset.
		mVedioqprotocol = new VedioQuesExpertListProtocol(getActivity(),new Page.NetWorkCallBack<ExpertHeBei>() {
			@Override
			public void onResponse(List<ExpertHeBei> result) {
				handleResult(result);
			}

			@Override
			public void onError(Call call, Exception e) {
				lv_experts.onRefreshComplete();
				lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mVedioqprotocol.setRunning(false);
			}
		});

		try {
			// First load. An exception here is swallowed so that the view is still returned.
			mVedioqprotocol.load(true, "4", realName, userName);
		} catch (Exception e) {
		}

		// Created only once per fragment instance, so a recreated view reuses it. Its callbacks
		// ignore both success and failure.
		if (allTongjiProtocol == null) {
			allTongjiProtocol = new AllTongjiProtocol(getActivity(),
					new NetWorkCallBack<String>() {
						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(String result) {

						}

					});
		}

		return view;
	}

	/**
	 * For a null or empty result on the first page, the adapter is cleared and the no-data image
	 * and text are shown. On a later page the result is ignored, so rows already loaded stay. A
	 * non-empty result goes to the adapter along with whether it is the first page. In every case
	 * the refresh ends, pull mode returns and the running flag is cleared.
	 */
	private void handleResult(List<ExpertHeBei> result) {
		if (result == null || result.size() == 0) {
			// 第一页没数据才显示无数据
			if (mVedioqprotocol.isFirstPage()) {
				mExpertsAapter.clear();
				mProgressView.setVisibility(View.GONE);
				mNoDataView.setVisibility(View.VISIBLE);
				mNoDataTextView.setText(R.string.no_data);
				mNoDataImageView.setImageResource(R.drawable.ic_no_data);
			}
		} else {
			// The adapter gets the current name filter before the rows, and the filter is empty
			// after a pull-down.
			mExpertsAapter.setName(realName);
			mExpertsAapter.addData(result, mVedioqprotocol.isFirstPage());
		}
		lv_experts.onRefreshComplete();
		lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mVedioqprotocol.setRunning(false);
	}


	/**
	 * msg.obj must be the ExpertHeBei the action was taken on. Codes 65, 66 and 67 each send one
	 * record: this user's name, real name and zone code, the expert's user name and real name, and
	 * "4". Other codes do nothing. allTongjiProtocol exists only after onCreateView.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ExpertHeBei data = (ExpertHeBei) msg.obj;
			switch (msg.what) {
				case 65://电话
					allTongjiProtocol.load(userName, "phone", "phone",
							mrealName, zoneCode, data.getUserName(),data.getRealName(), "4");
					break;
				case 66://视频
					allTongjiProtocol.load(userName, "vedio", "vedio",
							mrealName, zoneCode, data.getUserName(),data.getRealName(), "4");
					break;
				case 67://留言
					allTongjiProtocol.load(userName, "message", "message",
							mrealName, zoneCode, data.getUserName(),data.getRealName(), "4");
					break;
			}

		}
	};

	/**
	 * Registered on the no-data view, so taps on that view have no effect.
	 */
	@Override
	public void onClick(View v) {

	}
}
