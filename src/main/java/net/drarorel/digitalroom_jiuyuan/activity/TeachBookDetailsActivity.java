/*
 * Reads a textbook chapter by chapter. init takes the book id, title and introduction from the
 * intent, and loadData fetches the book detail with the book id and the stored user id.
 * parseNetworkResponse reduces the reply to its "data" object as a TeachBookDetail. Every outcome
 * (offline, error or success) ends in showAnswers, which refills the shared chapter list, shows
 * the introduction header only when there are no chapters, and hides the catalog button then. The
 * catalog popup reads the same list and scrolls to the chosen chapter, and finish always reports
 * RESULT_OK.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.BookDetailAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetail;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetailAnswers;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.TeachBookCatalogPopupWindow;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 教材阅读：按图书 ID 取教材详情（与购买检查同一个接口 getBookbyId，响应
 * {"message":"1","data":{教材详情，answers 为各章节 [{title, content}]}}），逐章显示；
 * 标题栏右侧"目录"弹出章节目录，点某章跳到该章。没有章节时显示图书简介。
 * 由列表页用 startActivityForResult 打开时，返回后列表页统计阅读时长。
 */
public class TeachBookDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String EXTRA_TITLE = "booktitle";
    private static final String EXTRA_INFO = "bookinfo";
    private static final String EXTRA_ID = "bookid";
    private static final String URL_BOOK_DETAIL = "https://library.example/channel/getBookbyId";

    private int mBookId;
    private String mBookTitle;
    private String mBookInfo;
    private ListView mListView;
    private TextView mCatalogView;
    private TextView mInfoView;
    private BookDetailAdapter mAdapter;
    /**
     * Shared by the adapter and the catalog popup. The field is final, so showAnswers clears and
     * refills it instead of replacing it.
     */
    private final List<TeachBookDetailAnswers> mAnswers = new ArrayList<>();
    private TeachBookCatalogPopupWindow mCatalogPopupWindow;
    private LoadDialog mLoadDialog;

    public static void startActivity(Context context, int bookId, String title, String info) {
        Intent intent = new Intent(context, TeachBookDetailsActivity.class);
        intent.putExtra(EXTRA_ID, bookId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing id falls back to 0, which is still sent as the bookId parameter.
        mBookId = intent.getIntExtra(EXTRA_ID, 0);
        mBookTitle = intent.getStringExtra(EXTRA_TITLE);
        mBookInfo = intent.getStringExtra(EXTRA_INFO);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_teachbook);
        ((TextView) findViewById(R.id.tv_views_title)).setText(mBookTitle);
        mCatalogView = (TextView) findViewById(R.id.tv_views_right);
        mCatalogView.setText("目录");
        mListView = (ListView) findViewById(R.id.lv_views_teachbook);
        // 没有章节时显示的简介
        mInfoView = new TextView(this);
        // Converts 16 density-independent pixels to pixels, for example 32 px at density 2; the
        // cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mInfoView.setPadding(pad, pad, pad, pad);
        mInfoView.setTextSize(15);
        mInfoView.setText(mBookInfo == null ? "" : Html.fromHtml(mBookInfo));
        mInfoView.setVisibility(View.GONE);
        // The header is added before setAdapter and marked not selectable. It starts hidden, and
        // showAnswers decides its visibility.
        mListView.addHeaderView(mInfoView, null, false);
        mAdapter = new BookDetailAdapter(this, mAnswers);
        mListView.setAdapter(mAdapter);
        mLoadDialog = new LoadDialog(this);
        mLoadDialog.setContent("正在加载教材…");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
        mCatalogView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // When offline, the page still runs showAnswers(null), so the introduction appears and the
        // catalog button is hidden.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, this);
            showAnswers(null);
            return;
        }
        mLoadDialog.show();
        OkHttpUtils.get()
                .url(URL_BOOK_DETAIL)
                .addParams("bookId", "" + mBookId)
                .addParams("userId", SharedPreferences.getInstance().getString("adduserid", ""))
                .build()
                .execute(new Callback<TeachBookDetail>() {
                    @Override
                    public TeachBookDetail parseNetworkResponse(Response response) throws Exception {
                        String body = response.body().string();
                        LogUtils.d(body);
                        JSONObject root = new JSONObject(body);
                        JSONObject data = root.optJSONObject("data");
                        // A reply without a "data" object yields null, which onResponse treats
                        // like an empty chapter list.
                        return data == null ? null : new Gson().fromJson(data.toString(), TeachBookDetail.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        ToastUtil.showMessage("获取教材内容失败，请重试");
                        showAnswers(null);
                    }

                    @Override
                    public void onResponse(TeachBookDetail detail) {
                        dismissLoading();
                        showAnswers(detail == null ? null : detail.getAnswers());
                    }
                });
    }

    /**
     * Skips the dismiss once the activity is finishing, since the reply may arrive after the user
     * has left the page.
     */
    private void dismissLoading() {
        if (!isFinishing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Accepts null as no chapters. The popup is dropped at the end, so the next catalog tap builds
     * a new one from the refilled list.
     */
    private void showAnswers(List<TeachBookDetailAnswers> answers) {
        mAnswers.clear();
        if (answers != null) {
            mAnswers.addAll(answers);
        }
        mAdapter.addData(mAnswers);
        // No chapters plus a non-empty introduction shows the header. If chapters are present, or
        // there is no introduction, the header is hidden.
        mInfoView.setVisibility(mAnswers.isEmpty() && !TextUtils.isEmpty(mBookInfo) ? View.VISIBLE : View.GONE);
        mCatalogView.setVisibility(mAnswers.isEmpty() ? View.GONE : View.VISIBLE);
        mCatalogPopupWindow = null;
    }

    private void showCatalog() {
        // The popup is built on the first tap after each showAnswers and reused for later taps.
        if (mCatalogPopupWindow == null) {
            mCatalogPopupWindow = new TeachBookCatalogPopupWindow(this, mAnswers,
                    new TeachBookCatalogPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {
                            // orderRule is the chapter index as text; for example, "2" with one
                            // header selects list position 3.
                            mCatalogPopupWindow.dismiss();
                            // 列表有一个简介头，章节下标要加 1
                            mListView.setSelection(Integer.parseInt(orderRule) + mListView.getHeaderViewsCount());
                        }
                    });
            // Making the popup focusable and outside-touchable, with a transparent background,
            // lets a tap outside it close the popup.
            mCatalogPopupWindow.setFocusable(true);
            mCatalogPopupWindow.setOutsideTouchable(true);
            mCatalogPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mCatalogPopupWindow.showAsDropDown(mCatalogView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_views_back:
                finish();
                break;
            case R.id.tv_views_right:
                showCatalog();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // 告诉打开本页的列表页"已读完返回"，由它统计阅读时长
        setResult(RESULT_OK);
        super.finish();
    }
}
