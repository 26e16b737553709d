/*
 * Requests headline items with the code "05" and shows them in a list, swapping in a warning text
 * when the response is empty or fails; tapping a row opens the item's detail screen. onCreateView
 * wires the list, adapter and click handler, then calls loadData to build the request object and
 * send the first request. onResume, though placed first here, runs after onCreateView and sends
 * the request again. A good response fills both touTiaos and the adapter, so clicked positions
 * index the right item.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

import okhttp3.Call;

public class NongyeToutiaoFragment4 extends Fragment {


    private ListView lv_toutiao;
    private TouTiaoAdapter touTiaoAdapter;
    /**
     * Null until a response with flag 1 brings at least one item; left unchanged by empty or
     * failed responses.
     */
    private List<TouTiao> touTiaos;
    private GetNongyeTouTiaoListProtocol getNongyeTouTiaoListProtocol;
    private TextView toutiao_warn;

    public static NongyeToutiaoFragment4 newInstance(String param1) {
        NongyeToutiaoFragment4 fragment = new NongyeToutiaoFragment4();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NongyeToutiaoFragment4() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on loadData having set the protocol object during onCreateView, which the
        // lifecycle calls earlier.
        getNongyeTouTiaoListProtocol.load("05");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao, container, false);
        lv_toutiao = view.findViewById(R.id.lv_toutiao);
        touTiaoAdapter = new TouTiaoAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        lv_toutiao.setFocusable(false);
        toutiao_warn = view.findViewById(R.id.toutiao_warn);

        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // touTiaos is the adapter's list, so position 2 of three rows opens the last item.
                ToutiaoDetailActivity.startActivity(getActivity(),touTiaos.get(position));
            }
        });

        loadData();
        return view;
    }

    private void loadData() {
        getNongyeTouTiaoListProtocol = new GetNongyeTouTiaoListProtocol(getActivity(), new NetWorkCallBack<TouTiaoRoot>() {
            @Override
            public void onResponse(TouTiaoRoot touTiaoRoot) {
                // For a null root only the toast runs; visibility stays as before.
                if (touTiaoRoot != null) {
                    toutiao_warn.setVisibility(View.GONE);
                    lv_toutiao.setVisibility(View.VISIBLE);
                    if (touTiaoRoot.getFlag() == 1) {//flag:1-成功
                        if (touTiaoRoot.getData().size() > 0) {
                            touTiaos = touTiaoRoot.getData();
                            touTiaoAdapter.addData(touTiaoRoot.getData(), true);
                        } else {
                            // An empty list with flag 1 shows the warning without clearing
                            // touTiaos.
                            toutiao_warn.setVisibility(View.VISIBLE);
                            lv_toutiao.setVisibility(View.GONE);
                        }
                    } else {
                        // A flag other than 1 replaces the list with the warning and toasts the
                        // reason, "null" if absent.
                        toutiao_warn.setVisibility(View.VISIBLE);
                        lv_toutiao.setVisibility(View.GONE);
                        ToastUtil.showMessage("" + touTiaoRoot.getReason());
                    }
                } else {
                    ToastUtil.showMessage("出错了哦");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The list gives way to the warning only when nothing has loaded yet.
                if (touTiaos == null) {
                    toutiao_warn.setVisibility(View.VISIBLE);
                    lv_toutiao.setVisibility(View.GONE);
                }
                ToastUtil.showMessage("出错了哦");
            }
        });
        getNongyeTouTiaoListProtocol.load("05");
    }

}
