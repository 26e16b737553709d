/*
 * Lets the user search a question-and-answer list either by typing a keyword or by speaking it
 * into the speech SDK's recognizer, then shows paged results in a pull-to-refresh list. initView
 * builds the views and registers this activity as the recognizer's listener; loadData creates the
 * paging protocol, whose callback feeds handleResult; setListener wires pull-down refresh and
 * scroll-to-end paging to that protocol. mKeyWord is the shared search term: a typed search sets
 * it from the text box, and each partial recognition result overwrites it, so the finish event
 * searches with whatever the last partial result held. After each load, handleResult or onError
 * clears the protocol's running flag and restores pull mode.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.QAAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.QABean;
import net.drarorel.digitalroom_jiuyuan.model.RecognizeFinalResult;
import net.drarorel.digitalroom_jiuyuan.protocol.ZhinengWendaListBySearchProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.RecAutoCheck;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class BaiduRecognizeActivity extends AppBaseActivity implements EventListener, View.OnClickListener  {
    private ImageView iv_search;
    private Button btn_rec;
    private EditText et_search;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private QAAdapter mAdapter;
    private PullToRefreshListView mListView;
    private ZhinengWendaListBySearchProtocol zhinengWendaListBySearchProtocol;
    private static final String TAG = "BaiduRecognizeActivity";
    /**
     * Passed to RecAutoCheck in start(); it is never changed here, so the check always runs with
     * this value.
     */
    private boolean enableOffline = false;
    /**
     * Created in initView; it is driven by string commands ("asr.start", "asr.stop",
     * "asr.cancel"), and its events come back through onEvent.
     */
    private EventManager asr;
    /**
     * Starts empty. The finish handler skips the search while it is empty, and the paging
     * listeners pass it unchanged to every load.
     */
    private String mKeyWord = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BaiduRecognizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_baidurecognize);
        // Permissions are requested before the views are built, but the request returns at once,
        // so the screen is built whether or not the user grants them.
        initPermission();
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("智能问答检索");
        et_search = findViewById(R.id.et_search);
        btn_rec = findViewById(R.id.btn_rec);
        iv_search = findViewById(R.id.iv_search);
        mListView = findViewById(R.id.lv_post);
        // The empty view comes from its own layout and starts in the no-data state, so the list
        // shows the hint before any search has run.
        View mEmptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);
        mNoDataView = mEmptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);
        mProgressView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(R.string.no_data);
        mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        mListView.setEmptyView(mEmptyView);

        mAdapter = new QAAdapter(this);
        mListView.setAdapter(mAdapter);

        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_rec.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list counts its header row as position
                // 0, ahead of the first adapter item.
                QABean qaBean = (QABean) mAdapter.getItem(position - 1);
                QuestionAndAnswerDetailActivity.startActivity(BaiduRecognizeActivity.this,qaBean);
            }
        });
        /**
         * 解决在数据来不及加载时就显示“没有数据”的问题
         */
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the spinner is closed at once; otherwise it would keep
                // spinning with no load running.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, BaiduRecognizeActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The first argument is true here and false in the last-item listener, which
                // separates a fresh search from fetching the next page. handleResult then asks
                // isFirstPage whether to replace the rows or append them.
                zhinengWendaListBySearchProtocol.load(true, mKeyWord);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, BaiduRecognizeActivity.this);
                    return;
                }
                // On the last page no request is made and pulling is re-enabled, so scrolling to
                // the end again does nothing.
                if (zhinengWendaListBySearchProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Locks pulling and shows the refreshing indicator while the next page loads.
                // handleResult or onError switches the mode back to PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                zhinengWendaListBySearchProtocol.load(false, mKeyWord);
            }
        });

    }
    /**
     * Collects only the permissions not yet granted and asks for all of them in one request; when
     * every one is already granted, nothing is requested.
     */
    private void initPermission() {
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // Sized to the pending count, so toArray fills this array instead of allocating a new one.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    @Override
    protected void loadData() {
        zhinengWendaListBySearchProtocol = new ZhinengWendaListBySearchProtocol(this, 1, new Page.NetWorkCallBack<QABean>() {
            @Override
            public void onResponse(List<QABean> dataList) {
                handleResult(dataList);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Undoes what a load set up (spinner, locked mode, running flag) so the user can
                // retry by pulling again.
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                zhinengWendaListBySearchProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
    }

    /**
     * When the result is empty on the first page, the rows are cleared and the no-data view is
     * shown; when a later page is empty, the existing rows stay. A non-empty result is added,
     * replacing the rows when it is the first page. Every path ends by closing the spinner and
     * clearing the running flag.
     */
    private void handleResult(List<QABean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            if (zhinengWendaListBySearchProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter receives the current keyword before the rows, presumably for use when
            // drawing them.
            mAdapter.setKeyword(mKeyWord);
            mAdapter.addData(dataList, zhinengWendaListBySearchProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        zhinengWendaListBySearchProtocol.setRunning(false);
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "";
        // Any payload bytes are decoded with the platform default charset and logged, using offset
        // and length to select the slice.
        if (length > 0 && data.length > 0) {
            logTxt += ", 语义解析结果：" + new String(data, offset, length);
        }
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
            logTxt += "引擎准备就绪，可以开始说话";

        } else if (name.equals("asr.begin")) {
            // 检测到用户的已经开始说话
            logTxt += "检测到用户的已经开始说话";

        } else if (name.equals("asr.end")) {
            // 检测到用户的已经停止说话
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
        } else if (name.equals("asr.partial")) {
            // 临时识别结果，解析后填入搜索框
            logTxt += "识别临时识别结果";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
                // Each partial result replaces the text box and the keyword, so the latest partial
                // wins.
                parserPartialResult(params);
            }
            LogUtil.e(TAG, "Temp Params:" + params);
        } else if (name.equals("asr.finish")) {
            // 识别结束， 最终识别结果或可能的错误
            logTxt += "识别结束";
            // Re-enables the button that start() disabled. This event is the only place it is
            // turned back on.
            btn_rec.setEnabled(true);
            btn_rec.setText("点我说话");
            // An explicit stop follows every finish event, whatever its params contain.
            asr.send("asr.stop", null, null, 0, 0);
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
                // When the params report that no speech was detected, only a retry toast is shown.
                // Any other params trigger a fresh first-page search, provided a keyword is set.
                if (params.contains("VAD detect no speech")) {
                    ToastUtil.showMessage("没听到任何声音，请重试");
                } else {
                    if (!mKeyWord.equals("")) {
                        zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                    }

                }

            }
            LogUtil.e(TAG, "Result Params:" + params);

        }
        LogUtil.e(logTxt);

    }

    /**
     * Parses the recognizer's JSON with Gson into RecognizeFinalResult. An empty best_result puts
     * a retry prompt in the text box and leaves mKeyWord unchanged, so the prompt text is never
     * searched.
     */
    private void parserPartialResult(String params) {
        Gson gson = new Gson();
        RecognizeFinalResult recognizeFinalResult = gson.fromJson(params, RecognizeFinalResult.class);
        String best_result = recognizeFinalResult.getBest_result();
        if (best_result.equals("")) {
            et_search.setText("没听清您说的什么，请重试");
        } else {
            et_search.setText(best_result);
            mKeyWord = best_result;
        }

    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_rec:
                start();
                break;
            case R.id.iv_search:
                // A typed search overwrites whatever keyword recognition left behind.
                mKeyWord = et_search.getText().toString();
                // An empty box only shows a prompt; no request is made.
                if (mKeyWord.isEmpty()) {
                    ToastUtil.showMessage("请输入要查询的关键字");
                    return;
                }
                zhinengWendaListBySearchProtocol.load(true, mKeyWord);
                break;
        }

    }

    /**
     * Disables the button until the "asr.finish" event re-enables it, so a second start cannot
     * begin mid-session. The parameter map is first validated by RecAutoCheck, then serialized to
     * JSON as the start command's argument.
     */
    private void start() {
        btn_rec.setText("正在聆听...");
        btn_rec.setEnabled(false);
        Map<String, Object> params = new LinkedHashMap<String, Object>();

        params.put("decoder", 0);
        params.put("accept-audio-volume", false);

        RecAutoCheck recAutoCheck = new RecAutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 开放自定义消息事件
                if (msg.what == 100) {
                    RecAutoCheck autoCheck = (RecAutoCheck) msg.obj;
                    // Locks the checker while its error message is read.
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtil.e("AutoCheckMessage", message);
                    }
                }
            }

        }, enableOffline);
        recAutoCheck.checkAsr(params);

        // Serializes the same map that checkAsr received, so the recognizer starts with exactly
        // the checked parameters.
        asr.send("asr.start", new JSONObject(params).toString(), null, 0, 0);

        String paramsJson = new JSONObject(params).toString();
        LogUtil.e("输入参数：" + paramsJson);
    }

    /**
     * 开始录音后，手动停止录音。
     */
    private void stop() {
        asr.send("asr.stop", null, null, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any recognition still running when the screen closes.
        asr.send("asr.cancel", "{}", null, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
