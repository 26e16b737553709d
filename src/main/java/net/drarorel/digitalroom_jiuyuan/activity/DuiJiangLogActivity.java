/*
 * Lists the user's prize redemption records. loadData builds a JiangPinRecordListProtocol and asks
 * for the first page. Each non-null answer is added to JiangpinLogAdapter, and a null answer shows
 * the no-data warning. loadMore pages forward in steps of 15 against the static count, but only
 * while records remain.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.JiangpinLogAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.JiangPinRecord;
import net.drarorel.digitalroom_jiuyuan.protocol.JiangPinRecordListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class DuiJiangLogActivity extends AppBaseActivity implements View.OnClickListener {
    JiangpinLogAdapter jiangpinLogAdapter;
    //积分兑奖记录
    List<JiangPinRecord> jiangpinLogList = new ArrayList<>();
    private JiangPinRecordListProtocol getJiangPinlogProtocol;//网络请求
    TextView title, tv_nodatawarn;//标题
    private ListView lv_jianglog;
    /**
     * Page number starting at 1. It is used only in loadMore's check of how many records have been
     * shown.
     */
    private int currentPage = 1;

    /**
     * Total number of records. It is static and public and nothing in this class writes it, so its
     * value comes from outside and is shared by every instance.
     */
    public static int count = 0;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DuiJiangLogActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_huojianglog);
        tv_nodatawarn = (TextView) findViewById(R.id.tv_nodatawarn);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("奖品记录");
        lv_jianglog = (ListView) findViewById(R.id.lv_jianglog);
        jiangpinLogAdapter = new JiangpinLogAdapter(this);
        lv_jianglog.setAdapter(jiangpinLogAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        getJiangPinlogProtocol = new JiangPinRecordListProtocol(this,
                new Page.NetWorkCallBack<JiangPinRecord>() {
                    @Override
                    public void onResponse(List<JiangPinRecord> jiangpinLogList) {
                        // Any non-null list, even an empty one, hides the warning; only null shows
                        // it. The list replaces the field and is added with false as the adapter's
                        // second argument.
                        if (jiangpinLogList != null) {
                            tv_nodatawarn.setVisibility(View.GONE);
                            DuiJiangLogActivity.this.jiangpinLogList = jiangpinLogList;
                            jiangpinLogAdapter.addData(DuiJiangLogActivity.this.jiangpinLogList,
                                    false);
                        } else {
                            tv_nodatawarn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
        getJiangPinlogProtocol.load(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private boolean isSetFirst = true;

    /**
     * Requests another page while the pages shown so far cover fewer records than count. With
     * count 40, pages 1 and 2 give 15 and 30, both below 40, so pages 2 and 3 are loaded. At page
     * 3, 45 is not below 40, so the no-more-data toast appears. The protocol is asked with
     * load(false), and currentPage itself is never passed to it.
     */
    public void loadMore() {
        if (currentPage * 15 < count) {
            currentPage++;
            isSetFirst = false;
            getJiangPinlogProtocol.load(isSetFirst);
        } else {
            ToastUtil.showMessage("无更多数据");
        }
    }
}
