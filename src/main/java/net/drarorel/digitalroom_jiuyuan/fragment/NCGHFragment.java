/*
 * Builds a themed page for one module, picked by the TotalModelName, type and title arguments,
 * with two news lists, a video grid and a book grid. initView reads those arguments and derives
 * two category labels, kind1 and kind2. loadData and onClick both read these labels to build
 * colon-joined query keys, so both depend on initView having run first. loadData creates four list
 * loaders whose callbacks fill the adapters, show or hide each section and hide its loading text.
 * Tapping a row opens a detail screen, and tapping a section header opens the full list for the
 * same key.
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
import net.drarorel.digitalroom_jiuyuan.activity.SanNongBookListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongVedioListActivity;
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
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromShiPinListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromTuShuListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

public class NCGHFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    /**
     * Section containers that also act as click targets in onClick: 1 and 2 hold the news lists, 3
     * the video grid and 4 the book grid.
     */
    private RelativeLayout rl_content1, rl_content2, rl_content3, rl_content4;
    private MultiListView mlist1, mlist2;
    private MyGridView mgv_vedio, mgv_book;
    /**
     * Each loading label is hidden by one loader's response: 1 and 2 by the news loaders, 3 by the
     * book loader and 4 by the video loader.
     */
    private TextView tv_content1, tv_content2, tv_loading1, tv_loading2, tv_loading3, tv_loading4;
    /**
     * Two instances of the same adapter type, so the two news lists hold their rows independently.
     */
    private Nczl_rdssAdapter nczl_rdssAdapter, nczl_rdssAdapter1;
    private SanNongBookAdapter sanNongBookAdapter;
    private SanNongVedioAdapter sanNongVedioAdapter;
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol, sanNong_getDataFromSpiderListProtocol1;
    private SanNong_GetDataFromTuShuListProtocol sanNong_getDataFromTuShuListProtocol;
    private SanNong_GetDataFromShiPinListProtocol sanNong_getDataFromShiPinListProtocol;
    private View v_divider1, v_divider2;
    private String title = "";
    /**
     * Stays empty unless a branch in initView sets it; when kind1 equals kind2, the page uses a
     * single news list.
     */
    private String kind1 = "";
    private String kind2 = "";
    private String type = "";
    private String totalModelName = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ncgh, container, false);
        rl_content1 = mView.findViewById(R.id.rl_content1);
        rl_content2 = mView.findViewById(R.id.rl_content2);
        rl_content3 = mView.findViewById(R.id.rl_content3);
        rl_content4 = mView.findViewById(R.id.rl_content4);
        mlist1 = mView.findViewById(R.id.mlist1);
        mlist2 = mView.findViewById(R.id.mlist2);
        mgv_vedio = mView.findViewById(R.id.mgv_vedio);
        mgv_book = mView.findViewById(R.id.mgv_book);
        v_divider1 = mView.findViewById(R.id.v_divider1);
        v_divider2 = mView.findViewById(R.id.v_divider2);
        tv_content1 = mView.findViewById(R.id.tv_content1);
        tv_content2 = mView.findViewById(R.id.tv_content2);
        tv_loading1 = mView.findViewById(R.id.tv_loading1);
        tv_loading2 = mView.findViewById(R.id.tv_loading2);
        tv_loading3 = mView.findViewById(R.id.tv_loading3);
        tv_loading4 = mView.findViewById(R.id.tv_loading4);
        // The arguments must exist and carry TotalModelName. type is compared only under 乡村建设, and
        // title is compared only under 环境整治, so each must be non-null on those paths.
        Bundle bundle = getArguments();
        totalModelName = bundle.getString("TotalModelName");
        title = bundle.getString("title");
        type = bundle.getString("type");
        // Pick the two news category labels shown for this module, type and title
        if (totalModelName.equals("法治乡村")) {
            kind1 = "案例";
            kind2 = "法律知识";
        } else if (totalModelName.equals("乡村建设")) {
            if (type.equals("村庄规划")) {
                kind1 = "政策法规";
                kind2 = "参考案例";
            } else if (type.equals("环境整治")) {
                if (title.equals("环境保护")) {
                    kind1 = "政策资讯";
                    kind2 = "参考案例";
                } else if (title.equals("污水治理")) {
                    kind1 = "新闻速递";
                    kind2 = "污水处理技术";
                } else if (title.equals("垃圾处理")) {
                    kind1 = "最新资讯";
                    kind2 = "垃圾处理新探索";
                } else if (title.equals("卫生改厕")) {
                    kind1 = "综合";
                    kind2 = "厕所革命案例";
                } else if (title.equals("道路建设")) {
                    kind1 = "资讯中心";
                    kind2 = "硕果累累";
                } else if (title.equals("农房改造")) {
                    kind1 = "资讯中心";
                    kind2 = "危房改造";
                }
            } else if (type.equals("组织建设")) {
                kind1 = "党建工作";
                kind2 = "先进典型";
            } else if (type.equals("文化建设")) {
                kind1 = "新农文化";
                kind2 = "文化扶贫";
            } else if (type.equals("平安乡村")) {
                kind1 = "安全常识";
                kind2 = "事故案例";
            }

        } else if (totalModelName.equals("健康生活")) {
            // Both labels equal the title, which sends the page down the single-list path; a title
            // of 全部 additionally switches the queries to the type alone.
            kind1 = title;
            kind2 = title;
        } else {
            // Other modules put a fixed prefix before the title in both labels, so they also take
            // the single-list path, and the prefixed value can never equal 全部.
            kind1 = "测试啊:" + title;
            kind2 = "测试啊:" + title;
        }
        // Equal labels show a generic heading on both headers. This includes both labels being
        // empty, which happens when a 乡村建设 type or 环境整治 title matched none of the cases.
        if (kind1.equals(kind2)) {
            tv_content1.setText("相关资讯");
            tv_content2.setText("相关资讯");

        } else {
            tv_content1.setText(kind1);
            tv_content2.setText(kind2);

        }

        // The adapters start empty; the loadData callbacks append rows into them.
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
    protected void setListener() {
        rl_content1.setOnClickListener(this);
        rl_content2.setOnClickListener(this);
        rl_content3.setOnClickListener(this);
        rl_content4.setOnClickListener(this);
        // The row position indexes straight into the matching adapter, and only the bean's id is
        // passed to the detail screen.
        mlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SannongSpiderBean sannongSpiderBean = nczl_rdssAdapter.getItem(i);
                SanNongSpiderDetailActivity.startActivity(getActivity(), sannongSpiderBean.getId());
            }
        });
        mlist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SannongSpiderBean sannongSpiderBean = nczl_rdssAdapter1.getItem(i);
                SanNongSpiderDetailActivity.startActivity(getActivity(), sannongSpiderBean.getId());
            }
        });
        mgv_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SannongTushuBean sannongTushuBean=sanNongBookAdapter.getItem(position);
                // Book taps open the web view on a detail page whose query carries the book id.
                X5WebViewActivity.startActivity(getActivity(),"http://library.example/wap_site/KPTS_Detail?tsId="+sannongTushuBean.getBookId());
            }
        });
        mgv_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SannongShiPinBean sannongShiPinBean=sanNongVedioAdapter.getItem(position);
                // Video taps pass the whole bean rather than just an id.
                SanNongVideoDetailActivity.startActivity(getActivity(),sannongShiPinBean);
            }
        });
    }

    @Override
    protected void loadData() {
        // The loaders are only constructed here; no request is sent until load is called below,
        // after the network check.
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(getActivity(), 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> list) {
                // An empty or null result hides the first news section. The list is handed to
                // addData either way, and then the loading label is hidden.
                if (list != null && list.size() != 0) {
                    rl_content1.setVisibility(View.VISIBLE);

                } else {
                    rl_content1.setVisibility(View.GONE);

                }
                nczl_rdssAdapter.addData(list);
                tv_loading1.setVisibility(View.GONE);

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        sanNong_getDataFromSpiderListProtocol1 = new SanNong_GetDataFromSpiderListProtocol(getActivity(), 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> list) {
                // Shows or hides the divider before the second news list together with its
                // section.
                if (list != null && list.size() != 0) {
                    rl_content2.setVisibility(View.VISIBLE);
                    v_divider2.setVisibility(View.VISIBLE);

                } else {
                    rl_content2.setVisibility(View.GONE);
                    v_divider2.setVisibility(View.GONE);

                }
                nczl_rdssAdapter1.addData(list);
                tv_loading2.setVisibility(View.GONE);

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // The book loader drives section 4 and tv_loading3; the section and label numbers cross
        // over with the video loader below.
        sanNong_getDataFromTuShuListProtocol = new SanNong_GetDataFromTuShuListProtocol(getActivity(), 3, new Page.NetWorkCallBack<SannongTushuBean>() {
            @Override
            public void onResponse(List<SannongTushuBean> list) {
                if (list != null && list.size() != 0) {
                    rl_content4.setVisibility(View.VISIBLE);
                } else {
                    rl_content4.setVisibility(View.GONE);
                }
                sanNongBookAdapter.addData(list);
                tv_loading3.setVisibility(View.GONE);

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // The video loader drives section 3 and tv_loading4.
        sanNong_getDataFromShiPinListProtocol = new SanNong_GetDataFromShiPinListProtocol(getActivity(), 4, new Page.NetWorkCallBack<SannongShiPinBean>() {
            @Override
            public void onResponse(List<SannongShiPinBean> list) {
                if (list != null && list.size() != 0) {
                    rl_content3.setVisibility(View.VISIBLE);

                } else {
                    rl_content3.setVisibility(View.GONE);

                }
                sanNongVedioAdapter.addData(list);
                tv_loading4.setVisibility(View.GONE);

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // With no connection, a toast is shown and nothing is requested. The loaders already exist
        // but never fire, so every loading label stays visible.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtil.showMessage("未连接到网络，请检查后重试");
            return;
        }
        // With distinct labels, each news list queries type:title:kind. For example, type 村庄规划
        // with title T gives 村庄规划:T:政策法规 and 村庄规划:T:参考案例. Books and videos query type:title under
        // the source tags cacb and cacv.
        if (!kind1.equals(kind2)) {
            sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, type + ":" + title + ":" + kind1, "true", "spider");
            sanNong_getDataFromSpiderListProtocol1.load(true, totalModelName, type + ":" + title + ":" + kind2, "true", "spider");
            sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, type + ":" + title, "true", "cacb");
            sanNong_getDataFromShiPinListProtocol.load(true, totalModelName, type + ":" + title, "true", "cacv");
        } else {
            // The single-label path hides the second news section and its divider up front,
            // because its loader is never started.
            rl_content2.setVisibility(View.GONE);
            v_divider2.setVisibility(View.GONE);
            // A label of 全部 widens the queries: the news list uses type:type and both grids use
            // the type alone, dropping the title.
            if(kind1.equals("全部")){
                sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, type + ":"+type , "true", "spider");
                sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, type , "true", "cacb");
                sanNong_getDataFromShiPinListProtocol.load(true, totalModelName,  type , "true", "cacv");
            }else{
                sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, type + ":" + title, "true", "cacb");
                sanNong_getDataFromShiPinListProtocol.load(true, totalModelName, type + ":" + title, "true", "cacv");
                // Otherwise the news key repeats the type where the title would go: type A with
                // title B gives A:A:B, while the grids keep A:B.
                sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, type + ":" + type + ":" + kind1, "true", "spider");
            }
        }

    }

    /**
     * Empty; all setup happens in initView, setListener and loadData.
     */
    @Override
    protected void init() {

    }





    @Override
    public void onClick(View view) {
        // Each header rebuilds the same key its section's loader used in loadData, so the full
        // list matches the preview.
        switch (view.getId()) {
            case R.id.rl_content1:
                // Mirrors the single-label branches of loadData: 全部 gives type:type, and any other
                // value gives type:type:kind1.
                if (kind1.equals(kind2)) {
                    if(kind1.equals("全部")){
                        SanNongSpiderListActivity.startActivity(getActivity(), totalModelName, type + ":" + type);
                    }else{
                        SanNongSpiderListActivity.startActivity(getActivity(), totalModelName, type + ":" +type+ ":" + kind1);

                    }

                } else {
                    SanNongSpiderListActivity.startActivity(getActivity(), totalModelName, type + ":" +title+ ":" + kind1);
                }
                break;
            case R.id.rl_content2:
                // No label check is needed here, because on the single-label path rl_content2 is
                // set to GONE and cannot receive clicks.
                SanNongSpiderListActivity.startActivity(getActivity(), totalModelName, type + ":" +title+ ":" + kind2);
                break;
            case R.id.rl_content3:
                // The video and book lists use the type alone only for 全部; every other case,
                // including distinct labels, uses type:title.
                if(kind1.equals(kind2)){
                    if(kind1.equals("全部")){
                        SanNongVedioListActivity.startActivity(getActivity(),totalModelName, type);
                    }else{
                        SanNongVedioListActivity.startActivity(getActivity(),totalModelName, type + ":" + title);
                    }
                }else{
                    SanNongVedioListActivity.startActivity(getActivity(),totalModelName, type + ":" + title);
                }

                break;
            case R.id.rl_content4:
                if(kind1.equals(kind2)){
                    if(kind1.equals("全部")){
                        SanNongBookListActivity.startActivity(getActivity(),totalModelName, type);
                    }else{
                        SanNongBookListActivity.startActivity(getActivity(),totalModelName, type + ":" + title);
                    }
                }else{
                    SanNongBookListActivity.startActivity(getActivity(), totalModelName, type + ":" + title);

                }
                break;
        }
    }
}
