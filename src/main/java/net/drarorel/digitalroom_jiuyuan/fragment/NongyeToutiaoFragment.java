/*
 * Shows a list of headline items fetched through a protocol and opens a detail screen for a tapped
 * item, with a warning view in place of the list when there is nothing to show. onCreateView
 * builds the list and calls loadData, which creates the protocol and sends the first request.
 * onResume requests again each time the fragment resumes. A successful reply replaces the whole
 * adapter content, and touTiaos keeps that same list so a tap can find its item by position.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ToutiaoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.TouTiaoAdapter;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;
import net.drarorel.digitalroom_jiuyuan.model.TouTiaoRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNongyeTouTiaoListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;

import okhttp3.Call;

/**
 * 农业头条列表
 */

public class NongyeToutiaoFragment extends Fragment {
    private MultiListView lv_toutiao;
    private TouTiaoAdapter touTiaoAdapter;
    private TextView toutiao_warn;
    private GetNongyeTouTiaoListProtocol getNongyeTouTiaoListProtocol;

    //当前显示的头条列表
    private List<TouTiao> touTiaos;

    public static NongyeToutiaoFragment newInstance(String param2) {
        NongyeToutiaoFragment fragment = new NongyeToutiaoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao, container, false);
        lv_toutiao = (MultiListView) view.findViewById(R.id.lv_toutiao);
        touTiaoAdapter = new TouTiaoAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        //为空时显示的数据
        toutiao_warn=view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped item in touTiaos by adapter position. The list is visible
                // only after touTiaos was set from the same data handed to the adapter.
                ToutiaoDetailActivity.startActivity(getActivity(), touTiaos.get(position));
            }
        });
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        // The protocol already exists here because onCreateView, which creates it, runs before
        // onResume. On the first display this request goes out in addition to the one from
        // loadData.
        super.onResume();
        //每次进入农业头条页刷新数据
        getNongyeTouTiaoListProtocol.load("01");
    }

    /**
     * Creates the protocol with its callbacks and sends the first request. It must run before
     * onResume reuses the protocol field.
     */
    private void loadData() {
        getNongyeTouTiaoListProtocol = new GetNongyeTouTiaoListProtocol(getActivity(), new NetWorkCallBack<TouTiaoRoot>() {
            // Errors are reported with a toast; the warning replaces the list only while nothing
            // has been loaded, otherwise the views keep whatever they last showed.
            @Override
            public void onError(Call call, Exception e) {
                if (touTiaos == null) {
                    toutiao_warn.setVisibility(View.VISIBLE);
                    lv_toutiao.setVisibility(View.GONE);
                }
                ToastUtil.showMessage("出错了哦");
            }

            @Override
            public void onResponse(TouTiaoRoot response) {
                // A non-null reply first shows the list and hides the warning; the flag and data
                // checks below may then swap them back.
                if (response != null) {
                    toutiao_warn.setVisibility(View.GONE);
                    lv_toutiao.setVisibility(View.VISIBLE);
                    // A flag of 1 with at least one item stores the list and replaces the adapter
                    // content (second argument true). A flag of 1 with no items shows the warning.
                    if (response.getFlag() == 1) {
                        if (response.getData().size() > 0) {
                            touTiaos = response.getData();
                            touTiaoAdapter.addData(response.getData(), true);
                        } else {//当前条目下没有数据
                            toutiao_warn.setVisibility(View.VISIBLE);
                            lv_toutiao.setVisibility(View.GONE);
                        }
                    } else {//返回错误
                        toutiao_warn.setVisibility(View.VISIBLE);
                        lv_toutiao.setVisibility(View.GONE);
                        // Any other flag shows the warning and toasts the reply's reason;
                        // concatenating with an empty string always yields displayable text.
                        ToastUtil.showMessage(response.getReason() + "");
                    }
                } else {
                    ToastUtil.showMessage("出错了哦");
                }
            }
        });
        getNongyeTouTiaoListProtocol.load("01");
    }

}
