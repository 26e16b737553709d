/*
 * Shows one chapter of a digital book at a time and lets the reader move between chapters. The
 * book's detail bean and a starting chapter index arrive through the Intent. The bean's chapter
 * list fills a catalog ListView, and curpos indexes that same list. Each chapter change (the
 * initial load, a catalog tap or a vertical drag on the main layout) calls load with that
 * chapter's id on one shared protocol object. The callback given to that protocol parses the JSON
 * reply and writes the chapter title and HTML content into the views.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuWuReadDigitalBookZhangjieListdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuDigitalBookDetailBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuDigitalBookZhangJieBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadDigitalBookDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetDigitalBookDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class ShuWuReadDigitalBookReadingActivity extends AppBaseActivity implements View.OnTouchListener, View.OnClickListener {

    private String TAG = ShuWuReadDigitalBookReadingActivity.class.getSimpleName();

    private TextView tv_state;

    private ShuWuReadDigitalBookZhangjieListdapter zhangJieListAdapter;
    private RelativeLayout rl_mainlayout;
    /**
     * posX and posY hold where the current touch went down; curPosX and curPosY hold the last
     * point seen, and ACTION_UP compares the two pairs.
     */
    private float posX;
    private float posY;
    private float curPosX;
    private float curPosY;
    private Button btn_catelog;
    private ListView lv_catelogs;
    private TextView tv_booktitle;
    private GetDigitalBookDetailProtocol getDigitalBookDetailProtocol;
    /**
     * Index into the bean's chapter list of the chapter on screen; catalog taps set it directly
     * and swipes step it by one within 0 to size-1.
     */
    private int curpos;
    private ShuWuDigitalBookDetailBean digitalBookDetailBean;

    /**
     * 启动本activity
     *
     * @param activity
     */
    public static void startActivity(Context activity, ShuWuDigitalBookDetailBean digitalBookDetailBean, int position) {
        Intent intent = new Intent(activity, ShuWuReadDigitalBookReadingActivity.class);
        intent.putExtra("position", position);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("shuWuQiKanDetailBean", digitalBookDetailBean);
        intent.putExtras(mBundle);

        activity.startActivity(intent);

    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookreading);


        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        rl_mainlayout = (RelativeLayout) findViewById(R.id.rl_mainlayout);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_booktitle = (TextView) findViewById(R.id.tv_booktitle);
        btn_catelog = (Button) findViewById(R.id.btn_catelog);
        lv_catelogs = (ListView) findViewById(R.id.lv_catelogs);
        zhangJieListAdapter = new ShuWuReadDigitalBookZhangjieListdapter(this);
        lv_catelogs.setAdapter(zhangJieListAdapter);
        // ScrollingMovementMethod lets tv_state scroll long chapter text inside itself.
        tv_state.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Without a "position" extra the first chapter (index 0) is used; the value must be a
        // valid index into the chapter list, because loadData passes it to get.
        curpos = getIntent().getIntExtra("position", 0);
        digitalBookDetailBean = (ShuWuDigitalBookDetailBean) getIntent().getSerializableExtra("shuWuQiKanDetailBean");
        // The bean is dereferenced at once, so launching without the "shuWuQiKanDetailBean" extra
        // throws here.
        tv_title.setText(digitalBookDetailBean.getBaseinfo().getBookName());
        // The catalog is filled from the same list that swipes index, so a row's position equals
        // its chapter index.
        zhangJieListAdapter.addData(digitalBookDetailBean.getZhangList(), true);
    }


    @Override
    protected void setListener() {
        rl_mainlayout.setOnTouchListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_catelog.setOnClickListener(this);
        lv_catelogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv_catelogs.setVisibility(View.GONE);

                // Keeping curpos in step with the tapped row lets later swipes continue from that
                // chapter.
                curpos = position;
                ShuWuDigitalBookZhangJieBean item = (ShuWuDigitalBookZhangJieBean) zhangJieListAdapter.getItem(position);
                // Uses the protocol created in loadData, so that object must exist before any
                // catalog tap arrives.
                getDigitalBookDetailProtocol.load(item.getZhangId());
                getDigitalBookDetailProtocol.setmIsRunning(false);
            }


        });
    }

    @Override
    protected void loadData() {

        // One protocol instance with one callback serves every chapter load; a successful reply
        // only replaces the title and text views.
        getDigitalBookDetailProtocol = new GetDigitalBookDetailProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A missing or null flag, or a flag other than 1, shows a toast.
                    if (!json.isNull("flag")) {
                        if (json.getInt("flag") == 1) {
                            String data = json.getString("data");
                            ShuWuReadDigitalBookDetailBean detailBean = new Gson().fromJson(data, ShuWuReadDigitalBookDetailBean.class);
                            tv_booktitle.setText(detailBean.getTitle());

                            // The literal text backslash-r-backslash-n (escaped line breaks, not
                            // real CR/LF characters) and every double quote are stripped before
                            // the rest is parsed as HTML.
                            tv_state.setText(Html.fromHtml(detailBean.getContent().replace("\\r\\n", "").replace("\"", "")));
                            // Resets the scroll offset left by the previous chapter so the new
                            // chapter starts at its top.
                            tv_state.scrollTo(0, 0);
                        } else {
                            String message = json.getString("message");
                            // A flag other than 1 shows the server's message to the user.
                            ToastUtil.showMessage(message);
                        }
                    } else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (Exception e) {
                    // Any failure here, such as malformed JSON, a missing "message" key or null
                    // content, is only printed, and the previous chapter stays on screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        //进行网络请求处理

        if (NetUtils.isNetworkConnected()) {
            getDigitalBookDetailProtocol.load(digitalBookDetailBean.getZhangList().get(curpos).getZhangId());
            // Every load in this class is followed by this same call.
            getDigitalBookDetailProtocol.setmIsRunning(false);
        } else {
            ToastUtil.showMessage("网络未连接");
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                curPosX = event.getX();
                curPosY = event.getY();
                LogUtil.e(TAG, "移动了");
                break;
            case MotionEvent.ACTION_DOWN:
                // A touch anywhere on the main layout first closes an open catalog.
                if (lv_catelogs.isShown()) {
                    lv_catelogs.setVisibility(View.GONE);
                }
                posX = event.getX();
                posY = event.getY();
                // a tap without movement must not reuse the previous gesture's end point
                curPosX = posX;
                curPosY = posY;
                LogUtil.e(TAG, "按下了");
                break;
            case MotionEvent.ACTION_UP:

                LogUtil.e(TAG, "起来了");
                // Horizontal drags of more than 10 pixels are only logged; they never change the
                // chapter.
                if (curPosX - posX > 0 && (Math.abs(curPosX - posX) > 10)) {
                    LogUtil.e(TAG, "向左滑动");
                } else if (curPosX - posX < 0 && (Math.abs(curPosX - posX) > 10)) {

                    LogUtil.e(TAG, "向右滑动");
                }
                // Screen y grows downward, so a positive difference is a downward drag. For
                // example, a touch that goes down at y=100 and comes up at y=140 gives 40 > 25, so
                // the next chapter loads. At the last index a toast is shown instead and curpos
                // stays the same. A drag of 25 pixels or less in either direction loads nothing.
                if (curPosY - posY > 0 && (Math.abs(curPosY - posY) > 25)) {
                    LogUtil.e(TAG, "向下滑动");
                    if (curpos == digitalBookDetailBean.getZhangList().size() - 1) {
                        ToastUtil.showMessage("到尾了");
                        return true;
                    } else {
                        curpos++;
                    }
                    getDigitalBookDetailProtocol.load(digitalBookDetailBean.getZhangList().get(curpos).getZhangId());
                    getDigitalBookDetailProtocol.setmIsRunning(false);
                } else if (curPosY - posY < 0
                        && (Math.abs(curPosY - posY) > 25)) {
                    LogUtil.e(TAG, "向上滑动");
                    if (curpos == 0) {
                        ToastUtil.showMessage("到头了");
                        return true;
                    } else {
                        curpos--;
                    }
                    getDigitalBookDetailProtocol.load(digitalBookDetailBean.getZhangList().get(curpos).getZhangId());
                    getDigitalBookDetailProtocol.setmIsRunning(false);
                }

                break;
            default:
                break;
        }

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture's
        // move and up events coming to this listener.
        return true;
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
            // The catalog button toggles the list; tapping a row or touching the main layout also
            // hides it.
            case R.id.btn_catelog:
                if (lv_catelogs.isShown()) {
                    lv_catelogs.setVisibility(View.GONE);
                } else {
                    lv_catelogs.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
