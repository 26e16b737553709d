/*
 * Builds a rural-village page with four sections: a fixed grid of ten village development models,
 * a list of articles, a video grid and a book grid. initView inflates the layout and attaches one
 * adapter to each list view, setListener wires the section headers and item clicks, and loadData
 * fills the model grid locally and starts three protocol loads whose callbacks fill the other
 * adapters. The fragment arguments "title", "type" and "TotalModelName" supply the request keys,
 * with type and title joined as "type:title" for the video and book sections.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongBookListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongVedioListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.MLXC_gvdxmsAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongBookAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.SanNongVedioAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.MLXC_DXMSBean;
import net.drarorel.digitalroom_jiuyuan.model.SannongShiPinBean;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiuyuan.model.SannongTushuBean;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromShiPinListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.SanNong_GetDataFromTuShuListProtocol;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

public class MLXCFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    private RelativeLayout rl_content2;
    private RelativeLayout rl_content3;
    private RelativeLayout rl_content4;
    private ImageView iv_mlxctitle;
    private MultiListView mlist2;
    private MyGridView gv_mlxc;
    private MyGridView mgv_vedio, mgv_book;
    private MLXC_gvdxmsAdapter mlxc_gvdxmsAdapter;
    private Nczl_rdssAdapter nczl_rdssAdapter;
    private SanNongVedioAdapter sanNongVedioAdapter;
    private SanNongBookAdapter sanNongBookAdapter;
    private TextView tv_content2;
    /**
     * title and type are combined as type + ":" + title in both loadData and onClick, so the
     * preview grids and the list screens opened from their headers query the same category.
     */
    private String title = "", kind1 = "", kind2 = "", type = "";
    /**
     * Passed as the first key to every protocol load and every list activity started from a
     * section header.
     */
    private String totalModelName = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mlxc, container, false);
        rl_content2 = mView.findViewById(R.id.rl_content2);
        rl_content3 = mView.findViewById(R.id.rl_content3);
        rl_content4 = mView.findViewById(R.id.rl_content4);
        mlist2 = mView.findViewById(R.id.mlist2);
        gv_mlxc = mView.findViewById(R.id.gv_mlxc);
        mgv_vedio = mView.findViewById(R.id.mgv_vedio);
        mgv_book = mView.findViewById(R.id.mgv_book);
        iv_mlxctitle = mView.findViewById(R.id.iv_mlxctitle);
        tv_content2 = mView.findViewById(R.id.tv_content2);
        // getArguments() must return a bundle, or the next line throws a NullPointerException. A
        // missing key makes getString return null, which replaces the "" default, and string
        // concatenation then turns it into the text "null" (for example "null:title").
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        totalModelName = bundle.getString("TotalModelName");
        type = bundle.getString("type");

        // The callbacks in loadData call addData on these adapters, so they must be created and
        // attached here before any load response arrives.
        nczl_rdssAdapter = new Nczl_rdssAdapter(getActivity());
        mlxc_gvdxmsAdapter = new MLXC_gvdxmsAdapter(getActivity());
        sanNongBookAdapter = new SanNongBookAdapter(getActivity());
        sanNongVedioAdapter = new SanNongVedioAdapter(getActivity());

        gv_mlxc.setAdapter(mlxc_gvdxmsAdapter);
        mlist2.setAdapter(nczl_rdssAdapter);
        mgv_vedio.setAdapter(sanNongVedioAdapter);
        mgv_book.setAdapter(sanNongBookAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        rl_content2.setOnClickListener(this);
        rl_content3.setOnClickListener(this);
        rl_content4.setOnClickListener(this);
        iv_mlxctitle.setOnClickListener(this);
        mlist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's bean is read back from the adapter, and only its id is passed
                // to the detail screen.
                SannongSpiderBean data = nczl_rdssAdapter.getItem(position);
                SanNongSpiderDetailActivity.startActivity(getActivity(), data.getId());
            }
        });
        gv_mlxc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid position opens the bundled asset page of its model village
                String url = "";
                // Positions follow the order of the list built in loadData (index 0 is the Jiangsu
                // entry there and here). Adding or reordering grid entries needs a matching change
                // in both places. A position outside 0–9 leaves url as "" and the detail screen is
                // still opened.
                if (position == 0) {
                    url = "file:///android_asset/nongye/mlxc2/江苏省张家港市南丰镇永联村.html";
                } else if (position == 1) {
                    url = "file:///android_asset/nongye/mlxc2/浙江省安吉县山川乡高家堂村.html";
                } else if (position == 2) {
                    url = "file:///android_asset/nongye/mlxc2/上海市松江区泖港镇.html";
                } else if (position == 3) {
                    url = "file:///android_asset/nongye/mlxc2/社会综治型模式：吉林省松原市扶余市弓棚子镇广发村.html";
                } else if (position == 4) {
                    url = "file:///android_asset/nongye/mlxc2/河南省洛阳市孟津县平乐镇平乐村.html";
                } else if (position == 5) {
                    url = "file:///android_asset/nongye/mlxc2/广东省广州市南沙区横沥镇冯马三村.html";
                } else if (position == 6) {
                    url = "file:///android_asset/nongye/mlxc2/内蒙古浩勒图高勒镇脑干哈达嘎查.html";
                } else if (position == 7) {
                    url = "file:///android_asset/nongye/mlxc2/广西恭城瑶族自治县莲花镇红岩村.html";
                } else if (position == 8) {
                    url = "file:///android_asset/nongye/mlxc2/江西省婺源县江湾镇.html";
                } else if (position == 9) {
                    url = "file:///android_asset/nongye/mlxc2/福建省漳州市平和县三坪村.html";
                }
                // Every grid item opens the same detail activity with a fixed page title. Only the
                // local asset url differs between items.
                NewsInformationDetailActivity.startActivity(getActivity(), "", "美丽乡村详情页", url);

            }
        });
        mgv_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SannongTushuBean data = sanNongBookAdapter.getItem(position);
                // The book's id is appended as the tsId query parameter, and the page opens in the
                // X5 web view instead of a native screen.
                X5WebViewActivity.startActivity(getActivity(), "http://bookroom.example/wap_neimenggu/KPTS_Detail?tsId=" + data.getBookId());
            }
        });
        mgv_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SannongShiPinBean data = sanNongVedioAdapter.getItem(position);
                // Unlike the article list, the whole video bean is handed to the detail screen
                // rather than just an id.
                SanNongVideoDetailActivity.startActivity(getActivity(), data);
            }
        });
    }


    /**
     * Left empty: views are set up in initView and data is fetched in loadData.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Ten fixed model entries are built in memory, with no network request. The loop index
        // picks each case, so entry i ends up at grid position i, the position the click handler
        // in setListener maps to an asset page.
        List<MLXC_DXMSBean> datas1 = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MLXC_DXMSBean data = new MLXC_DXMSBean();
            switch (i) {
                case 0:
                    data.setTitle("产业发展型模式");
                    data.setSubtitle("江苏省张家港市南丰镇永联村");
                    break;
                case 1:
                    data.setTitle("生态保护型模式");
                    data.setSubtitle("浙江省安吉县山川乡高家堂村");
                    break;
                case 2:
                    data.setTitle("城郊集约型模式");
                    data.setSubtitle("上海市松江区泖港镇");
                    break;
                case 3:
                    data.setTitle("社会综治型模式");
                    data.setSubtitle("吉林省松原市扶余市弓棚子镇广发村");
                    break;
                case 4:
                    data.setTitle("文化传承型模式");
                    data.setSubtitle("河南省洛阳市孟津县平乐镇平乐村");
                    break;
                case 5:
                    data.setTitle("渔业开发型模式");
                    data.setSubtitle("广东省广州市南沙区横沥镇冯马三村");
                    break;
                case 6:
                    data.setTitle("草原牧场型模式");
                    data.setSubtitle("内蒙古浩勒图高勒镇脑干哈达嘎查");
                    break;
                case 7:
                    data.setTitle("环境整治型模式");
                    data.setSubtitle("广西恭城瑶族自治县莲花镇红岩村");
                    break;
                case 8:
                    data.setTitle("休闲旅游型模式");
                    data.setSubtitle("江西省婺源县江湾镇");
                    break;
                case 9:
                    data.setTitle("高效农业型模式");
                    data.setSubtitle("福建省漳州市平和县三坪村");
                    break;
            }
            datas1.add(data);
        }
        // The static model list is added in one call, before any network request is started.
        mlxc_gvdxmsAdapter.addData(datas1);

        // The article request uses 5 as its second constructor argument, while the video and book
        // requests use 4.
        sanNong_getDataFromSpiderListProtocol = new SanNong_GetDataFromSpiderListProtocol(getActivity(), 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> datas) {
                // The section header stays visible only when the response holds at least one item.
                // A null or empty list hides the whole section.
                if (datas != null && datas.size() != 0) {
                    rl_content2.setVisibility(View.VISIBLE);
                } else {
                    rl_content2.setVisibility(View.GONE);
                }
                nczl_rdssAdapter.addData(datas);
            }

            // Errors are ignored, so after a failed request the section keeps whatever visibility
            // the layout gave it.
            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // Same pattern as the article callback, controlling rl_content3 and filling the video
        // adapter.
        sanNong_getDataFromShiPinListProtocol = new SanNong_GetDataFromShiPinListProtocol(getActivity(), 4, new Page.NetWorkCallBack<SannongShiPinBean>() {
            @Override
            public void onResponse(List<SannongShiPinBean> datas) {
                if (datas != null && datas.size() != 0) {
                    rl_content3.setVisibility(View.VISIBLE);
                } else {
                    rl_content3.setVisibility(View.GONE);
                }
                sanNongVedioAdapter.addData(datas);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // Same pattern again, controlling rl_content4 and filling the book adapter.
        sanNong_getDataFromTuShuListProtocol = new SanNong_GetDataFromTuShuListProtocol(getActivity(), 4, new Page.NetWorkCallBack<SannongTushuBean>() {
            @Override
            public void onResponse(List<SannongTushuBean> datas) {
                if (datas != null && datas.size() != 0) {
                    rl_content4.setVisibility(View.VISIBLE);
                } else {
                    rl_content4.setVisibility(View.GONE);
                }
                sanNongBookAdapter.addData(datas);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // Each callback only touches its own section and adapter, so the three responses may
        // arrive in any order. The article load uses a fixed three-part category path, while the
        // book and video loads use the argument-derived "type:title" key. The last argument
        // selects the source for each load: "spider", "cacb" or "cacv".
        sanNong_getDataFromSpiderListProtocol.load(true, totalModelName, "魅力乡村:魅力乡村:美丽乡村", "true", "spider");
        sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, type + ":" + title, "true", "cacb");
        sanNong_getDataFromShiPinListProtocol.load(true, totalModelName, type + ":" + title, "true", "cacv");
    }


    @Override
    public void onClick(View v) {
        // Each header opens a list screen using the same model name and category key as the
        // matching load in loadData. For example, rl_content3 passes type + ":" + title, as the
        // video load does.
        switch (v.getId()) {
            case R.id.rl_content2:
                SanNongSpiderListActivity.startActivity(getActivity(), totalModelName, "魅力乡村:魅力乡村:美丽乡村");
                break;
            case R.id.rl_content3:
                SanNongVedioListActivity.startActivity(getActivity(), totalModelName, type + ":" + title);
                break;
            case R.id.rl_content4:
                SanNongBookListActivity.startActivity(getActivity(), totalModelName, type + ":" + title);
                break;
            // The title image has a click listener attached, but clicking it takes no action.
            case R.id.iv_mlxctitle:
                break;
        }
    }

    /**
     * Assigned in loadData and held as fields, so each protocol outlives the call that created it.
     */
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;
    private SanNong_GetDataFromShiPinListProtocol sanNong_getDataFromShiPinListProtocol;
    private SanNong_GetDataFromTuShuListProtocol sanNong_getDataFromTuShuListProtocol;

}
