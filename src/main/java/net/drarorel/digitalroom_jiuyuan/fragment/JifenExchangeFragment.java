/*
 * Shows the point-exchange reward items in a grid and starts redeeming one when it is tapped. The
 * goods list loads once when the view is created. A tap, either from the grid or sent by the
 * adapter through mHandler, stores curPosition and asks the server for the saved mailing address.
 * The address callback reads jifenJiangxiangs at curPosition, so the goods list must have arrived
 * before a tap. It then opens the confirmation screen if an address exists, or the address entry
 * screen if not.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.DuiJiangSureActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SavePostInfoActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.JiangxiangGridAdapter;
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangpinRoot;
import net.drarorel.digitalroom_jiuyuan.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiuyuan.model.MailInfoRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenGoodsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSaveMailInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class JifenExchangeFragment extends Fragment {
    private GridView grid_jiangxiang;
    private JiangxiangGridAdapter mJifenAdapter;

    private TextView tv_loadtxt;
    /**
     * Written before each address request and read in its callback; a second tap before the reply
     * changes which item gets redeemed.
     */
    int curPosition;
    List<JifenJiangxiang> jifenJiangxiangs;
    private GetJiFenGoodsProtocol getJiFenGoodsProtocol;
    private GetSaveMailInfoProtocol getSaveMailInfoProtocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jifen_exchange, container, false);
        //initview
        grid_jiangxiang = (GridView) v.findViewById(R.id.grid_jiangxiang);
        tv_loadtxt=(TextView) v.findViewById(R.id.tv_loadtxt);
        // The loading text stays visible until a successful goods response hides it and shows the
        // grid.
        tv_loadtxt.setVisibility(View.VISIBLE);
        // The adapter receives mHandler so it can report taps with the position.
        mJifenAdapter = new JiangxiangGridAdapter(getActivity(),mHandler);
        grid_jiangxiang.setAdapter(mJifenAdapter);

        grid_jiangxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curPosition=position;
                getSaveMailInfoProtocol.load();
            }
        });

        // Runs after the adapter is attached, because the goods response calls addData on it.
        loadData();
        return v;
    }

    private void loadData() {

        getJiFenGoodsProtocol=new GetJiFenGoodsProtocol(getActivity(), new NetWorkCallBack<JifenJiangpinRoot>() {
            @Override
            public void onResponse(JifenJiangpinRoot response) {
                // A null response is ignored silently. A rightFlag of 1 means success; any other
                // value shows the server's message.
                if (response!=null){
                    if (response.getRightFlag()==1){
                        grid_jiangxiang.setVisibility(View.VISIBLE);
                        tv_loadtxt.setVisibility(View.GONE);
                        jifenJiangxiangs=response.getGoodsInfoList();
                        mJifenAdapter.addData(jifenJiangxiangs,true);
                    }else {
                        ToastUtil.showMessage(response.getWrongMsg());
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });
        getJiFenGoodsProtocol.load();

        // Only created here; it is loaded later, once per tap.
        getSaveMailInfoProtocol=new GetSaveMailInfoProtocol(getActivity(), new NetWorkCallBack<MailInfoRoot>() {
            @Override
            public void onResponse(MailInfoRoot response) {
                if (response!=null){
                    if (response.getRightFlag()==1){
                        // When an address is stored, the confirmation screen gets the item and the
                        // address; otherwise the address entry screen gets the item and null.
                        if (response.getMailInfo()!=null){
                            //存在最新的邮寄地址信息
                            DuiJiangSureActivity.startActivity(getActivity(),jifenJiangxiangs.get(curPosition),response.getMailInfo());
                        }else {
                            //无邮寄地址信息
                            SavePostInfoActivity.startActivity(getActivity(),jifenJiangxiangs.get(curPosition),null);
                        }
                    }else {
                        ToastUtil.showMessage("请求出错");
                    }
                }else {
                    ToastUtil.showMessage("请求出错");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });

    }

    // 适配器通过 msg.what 传入被点击的位置
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            curPosition=msg.what;
            getSaveMailInfoProtocol.load();

        }
    };

}
