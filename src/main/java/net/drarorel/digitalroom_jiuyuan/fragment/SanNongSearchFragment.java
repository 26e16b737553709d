/*
 * Runs a three-part search for one keyword inside one module and shows news, book and video
 * results in separate sections of a single layout. initView reads the module name and keyword from
 * the arguments and binds an adapter to each list or grid. loadData builds one query protocol per
 * kind, each with a callback that fills its own adapter and shows or hides its own section, and
 * then starts the first loads. setListener opens a detail screen for a tapped item. setKeyWord
 * reruns all three queries with a new keyword, so it depends on loadData having created the
 * protocols first.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongBookAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongVedioAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongShiPinBean;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiuyuan.model.SannongTushuBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_QueryDataFromShiPinListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_QueryDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_QueryDataFromTuShuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

/**
 * 三农搜索
 */
public class SanNongSearchFragment extends AppBaseFragment implements View.OnClickListener{

    /**
     * Keyword sent with every query. It is replaced from the arguments in initView and again by
     * setKeyWord.
     */
    private String searchText = "";
    private MultiListView mlist1, mlist2;
    private SanNongBookAdapter sanNongBookAdapter;
    private SanNongVedioAdapter sanNongVedioAdapter;
    private Nczl_rdssAdapter nczl_rdssAdapter, nczl_rdssAdapter1;
    private View mView;
    private TextView tv_content1, tv_content2, tv_more1, tv_more2, tv_more3, tv_more4, tv_loading1, tv_loading2, tv_loading3, tv_loading4;
    private MyGridView mgv_vedio, mgv_book;
    private View v_divider1, v_divider2;
    private RelativeLayout rl_content1, rl_content2, rl_content3, rl_content4;
    /**
     * totalModelName is set from the arguments in initView and passed unchanged as the module
     * value of all three queries.
     */
    private String kind1 = "", kind2="", type ="", totalModelName="";
    private SanNong_QueryDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;
    private SanNong_QueryDataFromShiPinListProtocol sanNong_getDataFromShiPinListProtocol;
    private SanNong_QueryDataFromTuShuListProtocol sanNong_getDataFromTuShuListProtocol;

    /**
     * Stores the new keyword and reruns all three queries with the same arguments loadData uses.
     * The protocols exist only after loadData has run, so calling this earlier throws
     * NullPointerException.
     */
    public void setKeyWord(String text){
        searchText = text;
        // Only the keyword differs from the first loads in loadData. The trailing strings are
        // passed as they stand and select what each protocol queries.
        sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, searchText, "true", "spider", "");
        sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, searchText, "true", "cacb", "shu");
        sanNong_getDataFromShiPinListProtocol.load(true,  totalModelName, searchText, "true", "cacv", "");

        // The running flags are cleared straight after the requests start, not in the callbacks,
        // which never touch them.
        sanNong_getDataFromSpiderListProtocol.setRunning(false);
        sanNong_getDataFromShiPinListProtocol.setRunning(false);
        sanNong_getDataFromTuShuListProtocol.setRunning(false);
    }

    @Override
    protected View initView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ncgh, container, false);
        v_divider1 = mView.findViewById(R.id.v_divider1);
        v_divider2 = mView.findViewById(R.id.v_divider2);
        rl_content1 = (RelativeLayout) mView.findViewById(R.id.rl_content1);
        rl_content2 = (RelativeLayout) mView.findViewById(R.id.rl_content2);
        // The second content section, its divider and all four "more" labels are hidden here, and
        // nothing in this class shows them again.
        rl_content2.setVisibility(View.GONE);
        v_divider2.setVisibility(View.GONE);
        rl_content3 = (RelativeLayout) mView.findViewById(R.id.rl_content3);
        rl_content4 = (RelativeLayout) mView.findViewById(R.id.rl_content4);
        mlist1 = (MultiListView) mView.findViewById(R.id.mlist1);
        mlist2 = (MultiListView) mView.findViewById(R.id.mlist2);
        mgv_vedio = (MyGridView) mView.findViewById(R.id.mgv_vedio);
        mgv_book = (MyGridView) mView.findViewById(R.id.mgv_book);
        tv_content1 = (TextView) mView.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) mView.findViewById(R.id.tv_content2);
        tv_more1 = (TextView) mView.findViewById(R.id.tv_more1);
        tv_more1.setVisibility(View.GONE);
        tv_more2 = (TextView) mView.findViewById(R.id.tv_more2);
        tv_more2.setVisibility(View.GONE);
        tv_more3 = (TextView) mView.findViewById(R.id.tv_more3);
        tv_more3.setVisibility(View.GONE);
        tv_more4 = (TextView) mView.findViewById(R.id.tv_more4);
        tv_more4.setVisibility(View.GONE);

        tv_loading1 =(TextView) mView.findViewById(R.id.tv_loading1);
        tv_loading2 =(TextView) mView.findViewById(R.id.tv_loading2);
        tv_loading3 =(TextView) mView.findViewById(R.id.tv_loading3);
        tv_loading4 =(TextView) mView.findViewById(R.id.tv_loading4);

        // getArguments must return a Bundle holding TotalModelName and SearchContext. A missing
        // Bundle throws NullPointerException on the next line, and a missing key leaves that
        // string null, which is then sent with every query.
        Bundle arg = getArguments();
        totalModelName = arg.getString("TotalModelName");
        searchText = arg.getString("SearchContext");
        // Fixed heading for the news section. The other section headings come from the layout.
        tv_content1.setText("相关资讯");

        // Two news adapters are built, but only nczl_rdssAdapter receives results in loadData.
        // nczl_rdssAdapter1 backs mlist2, which sits in the hidden second section.
        nczl_rdssAdapter = new Nczl_rdssAdapter(getActivity());
        nczl_rdssAdapter1 = new Nczl_rdssAdapter(getActivity());
        sanNongBookAdapter = new SanNongBookAdapter(getActivity());
        sanNongVedioAdapter = new SanNongVedioAdapter(getActivity());

        mlist1.setAdapter(nczl_rdssAdapter);
        mlist2.setAdapter(nczl_rdssAdapter1);
        mgv_book.setAdapter(sanNongBookAdapter);
        mgv_vedio.setAdapter(sanNongVedioAdapter);

        return mView;
    }

    @Override
    protected void loadData() {
        // News results drive section 1 and loading label 1. The section is hidden when the result
        // is null or empty. The loading label is hidden on any response, and onError shows a
        // failure message in it.
        sanNong_getDataFromSpiderListProtocol = new SanNong_QueryDataFromSpiderListProtocol(getActivity(), 6,
                new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> data) {
                if(data == null || data.size() == 0) {
                    rl_content1.setVisibility(View.GONE);
                }else{
                    rl_content1.setVisibility(View.VISIBLE);
                }
                tv_loading1.setVisibility(View.GONE);
                // addData is also reached for null or empty lists, after the section has been
                // hidden.
                nczl_rdssAdapter.addData(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_loading1.setText("加载失败");
                tv_loading1.setVisibility(View.VISIBLE);
            }
        });

        // Book results drive section 4 and loading label 3.
        sanNong_getDataFromTuShuListProtocol = new SanNong_QueryDataFromTuShuListProtocol(getActivity(), 8,
                new Page.NetWorkCallBack<SannongTushuBean>() {
            @Override
            public void onResponse(List<SannongTushuBean> data) {
                if(data == null || data.size() == 0) {
                    rl_content4.setVisibility(View.GONE);
                }else{
                    rl_content4.setVisibility(View.VISIBLE);
                }
                tv_loading3.setVisibility(View.GONE);
                sanNongBookAdapter.addData(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_loading3.setText("加载失败");
                tv_loading3.setVisibility(View.VISIBLE);
            }
        });
        // Video results drive section 3 and loading label 4, which crosses the numbering used by
        // the book section.
        sanNong_getDataFromShiPinListProtocol = new SanNong_QueryDataFromShiPinListProtocol(getActivity(),
                   6, new Page.NetWorkCallBack<SannongShiPinBean>() {
            @Override
            public void onResponse(List<SannongShiPinBean> data) {
                if(data == null || data.size() == 0) {
                    rl_content3.setVisibility(View.GONE);
                }else{
                    rl_content3.setVisibility(View.VISIBLE);
                }
                tv_loading4.setVisibility(View.GONE);
                sanNongVedioAdapter.addData(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_loading4.setText("加载失败");
                tv_loading4.setVisibility(View.VISIBLE);
            }
        });

        // The protocols are built before this check. When offline the screen stays empty, but
        // setKeyWord still finds non-null protocols to call.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtil.showMessage("未连接到网络，请检查后重试");
            return;
        }

        // Each callback touches only its own section, adapter and label, so no result depends on
        // another request finishing first.
        sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, searchText, "true", "spider", "");
        sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, searchText, "true", "cacb", "shu");
        sanNong_getDataFromShiPinListProtocol.load(true,  totalModelName, searchText, "true", "cacv", "");

        sanNong_getDataFromSpiderListProtocol.setRunning(false);
        sanNong_getDataFromShiPinListProtocol.setRunning(false);
        sanNong_getDataFromTuShuListProtocol.setRunning(false);

    }

    /**
     * Nothing to prepare here. Views are built in initView and requests in loadData.
     */
    @Override
    protected void init() {

    }

    /**
     * Each list or grid opens the detail screen for its own item kind. The item is looked up by
     * the clicked position in the adapter bound in initView.
     */
    @Override
    protected void setListener() {

        mlist1.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position,
                                    long id) {
                // The bean's id is the only value handed to the news detail screen.
                SannongSpiderBean item = nczl_rdssAdapter.getItem(position);
                SanNongSpiderDetailActivity.startActivity(getActivity(),
                        item.getId());
            }
        });

        mlist2.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position,
                                    long id) {
                // Same as mlist1, but read from the second news adapter.
                SannongSpiderBean item = nczl_rdssAdapter1
                        .getItem
                                (position);
                SanNongSpiderDetailActivity.startActivity(getActivity(),
                        item.getId());
            }
        });

        mgv_book.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position,
                                    long id) {
                SannongTushuBean item = sanNongBookAdapter.getItem(position);
                // The book opens in the web view at a fixed page, with the book id appended as the
                // tsId query value.
                X5WebViewActivity.startActivity(getActivity(),"http://library.example/wap_neimenggu/KPTS_Detail?tsId="+item.getBookId());
            }
        });

        mgv_vedio.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position,
                                    long id) {
                SannongShiPinBean item = sanNongVedioAdapter.getItem
                        (position);
                // Unlike the news screen, the video screen receives the whole bean rather than an
                // id.
                SanNongVideoDetailActivity.startActivity(getActivity(), item);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
