/*
 * Lets the user type a query, pick a search category from a popup or tap a shortcut, and then
 * hands off to the screen for that module and closes itself. Each submitted query is saved with
 * its category index through SearchHistoryDao. Saved entries are listed below the box, with a
 * clear-history footer that is present only while history exists. The index chosen in the popup is
 * passed on unchanged as the module number for startSearchModuleActivity, while the shortcuts pass
 * fixed numbers with an empty query. mSearchCondition is the state that links the popup, the
 * search button and the saved history.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.SearchHistoryAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.SearchHistoryDao;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.SearchHistory;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.SearchConditionPopupWindow;

public class SearchActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText mSearchEditText;
    private TextView mSearchConditionTextView;
    private LinearLayout mSearchConditionView;
    private TextView mClearHistoryTextView;
    private ListView mHistoryListView;
    private TextView search_wenda, search_luntan, search_weike, search_rizhi, search_zhidao, search_tongzhi,
            search_qikan, search_tushu, search_shipin;
    /**
     * Built on the first click of the condition row and reused afterwards.
     */
    private PopupWindow mSearchConditionPopupWindow;
    private SearchHistoryAdapter mAdapter;
    /**
     * Index into mSearchConditions and mSearchHints. It stays 0 until the popup picks another
     * entry, so a search made without the popup uses the first category and module 0.
     */
    private int mSearchCondition;
    /**
     * Category labels in popup order; the adapter receives this array as well. The popup's index
     * into it is stored and used as the module number. Example: picking the third entry sets index
     * 2, which opens MicroClassActivity.
     */
    private int[] mSearchConditions = {R.string.experts_online,
            R.string.agricultural_technique_guidance,
            R.string.question_and_answering,
            R.string.excellent_and_special,
            R.string.agricultural_technique_prescription,
            R.string.become_rich_representative,
            R.string.micro_video,};
    /**
     * Hints parallel to mSearchConditions; the two arrays must keep the same length and order,
     * because one index reads both.
     */
    private int[] mSearchHints = {R.string.experts_online_hint,
            R.string.agricultural_technique_guidance_hint,
            R.string.question_and_answering_hint,
            R.string.excellent_and_special_hint,
            R.string.agricultural_technique_prescription_hint,
            R.string.become_rich_representative_hint,
            R.string.micro_video_hint,};

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        mSearchEditText = (EditText) findViewById(R.id.et_search_content);
        mSearchConditionTextView = (TextView) findViewById(R.id.tv_search_condition);
        mSearchConditionView = (LinearLayout) findViewById(R.id.ll_search_condition);
        mHistoryListView = (ListView) findViewById(R.id.lv_history);
        // Inflated outside the layout and added as the list footer only when history exists; its
        // click is handled by the clearHistory case in onClick.
        mClearHistoryTextView = (TextView) View.inflate(this, R.layout.layout_search_footer, null);

        search_wenda = (TextView) findViewById(R.id.search_wenda);
        search_luntan = (TextView) findViewById(R.id.search_luntan);
        search_weike = (TextView) findViewById(R.id.search_weike);
        search_rizhi = (TextView) findViewById(R.id.search_rizhi);
        search_zhidao = (TextView) findViewById(R.id.search_zhidao);
        search_tongzhi = (TextView) findViewById(R.id.search_tongzhi);
        search_qikan = (TextView) findViewById(R.id.search_qikan);
        search_tushu = (TextView) findViewById(R.id.search_tushu);
        search_shipin = (TextView) findViewById(R.id.search_shipin);
        mSearchEditText.requestFocus();


        // The adapter starts empty. Stored entries are added only when the DAO returns a non-empty
        // list, and the footer is added under the same condition, so it does not appear over an
        // empty list.
        mAdapter = new SearchHistoryAdapter(this, mSearchConditions);
        mHistoryListView.setAdapter(mAdapter);
        List<SearchHistory> searchHistories = SearchHistoryDao.getInstance().selectAll();
        if (searchHistories != null && searchHistories.size() > 0) {
            mAdapter.addData(searchHistories);
            mHistoryListView.addFooterView(mClearHistoryTextView);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mClearHistoryTextView.setOnClickListener(this);
        mSearchConditionView.setOnClickListener(this);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is refreshed through update, then its saved module and text are
                // reopened, so a replayed search uses the original category rather than the one
                // currently selected.
                SearchHistory item = (SearchHistory) mAdapter.getItem(position);
                SearchHistoryDao.getInstance().update(item);
                startSearchModuleActivity(item.getSearchModule(), item.getHistory());
            }
        });

        search_wenda.setOnClickListener(this);
        search_luntan.setOnClickListener(this);
        search_weike.setOnClickListener(this);
        search_rizhi.setOnClickListener(this);
        search_zhidao.setOnClickListener(this);
        search_tongzhi.setOnClickListener(this);
        search_qikan.setOnClickListener(this);
        search_tushu.setOnClickListener(this);
        search_shipin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search_condition:
                // Created on the first click, when the condition row has been laid out and its
                // width is known, so the popup matches that width.
                if (mSearchConditionPopupWindow == null) {
                    mSearchConditionPopupWindow = new SearchConditionPopupWindow(this, mSearchConditions, mSearchConditionView.getWidth(),
                            new SearchConditionPopupWindow.OnConditionSelectListener() {
                                @Override
                                public void getCondition(int condition) {
                                    // One selected index updates the label, the hint and the state
                                    // that the search button and saving use.
                                    mSearchCondition = condition;
                                    mSearchConditionTextView.setText(mSearchConditions[mSearchCondition]);
                                    mSearchEditText.setHint(mSearchHints[mSearchCondition]);
                                    mSearchConditionPopupWindow.dismiss();
                                }
                            });
                }
                // A click while the popup is showing leaves it open instead of showing it again.
                if (!mSearchConditionPopupWindow.isShowing()) {
                    mSearchConditionPopupWindow.showAsDropDown(mSearchConditionView);
                }
                break;
            case R.id.tv_search:
                // The trimmed text is checked, so input made only of whitespace counts as empty
                // and is neither saved nor searched.
                String content = mSearchEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_search_content, this);
                } else {
                    // The query is stored with the current category before the module opens, so a
                    // later tap on the history row replays both.
                    SearchHistoryDao.getInstance().save(content, mSearchCondition);
                    startSearchModuleActivity(mSearchCondition, content);
                }
                break;
            case R.id.clearHistory:
                // Clears storage, the in-memory list and the footer together, so the screen
                // matches an empty history.
                SearchHistoryDao.getInstance().deleteAll();
                mAdapter.clear();
                mHistoryListView.removeFooterView(mClearHistoryTextView);
                break;

            // Shortcuts pass fixed module numbers with an empty query. The numbers follow the
            // switch in startSearchModuleActivity rather than the order of these views; for
            // example, qikan is 7 and tushu is 6.
            case R.id.search_wenda:
                startSearchModuleActivity(1, "");
                break;
            case R.id.search_luntan:
                startSearchModuleActivity(0, "");
                break;
            case R.id.search_weike:
                startSearchModuleActivity(2, "");
                break;
            case R.id.search_rizhi:
                startSearchModuleActivity(3, "");
                break;
            case R.id.search_zhidao:
                startSearchModuleActivity(4, "");
                break;
            case R.id.search_tongzhi:
                startSearchModuleActivity(5, "");
                break;
            case R.id.search_qikan:
                startSearchModuleActivity(7, "");
                break;
            case R.id.search_tushu:
                startSearchModuleActivity(6, "");
                break;
            case R.id.search_shipin:
                startSearchModuleActivity(8, "");
                break;
        }
    }

    /**
     * Opens the screen for a module number. Modules 3–5 need the platform login; without it,
     * HeNanLoginActivity opens instead and the query is lost. Modules 6–8 ignore history. An unknown number opens
     * nothing.
     */
    private void startSearchModuleActivity(int searchModule, String history) {
        // mSearchConditions has seven entries, so the popup and saved history pass numbers 0–6; 7
        // and 8 come only from the shortcuts.
        switch (searchModule) {
            case 0:
                LunTanJiaoLiuActivity.startActivity(this, history);
                break;
            case 1:
                ZhiNengWenDaActivity.startActivity(this, history);
                break;
            case 2:
                MicroClassActivity.startActivity(this, history);
                break;
            case 3:
                // The break inside the if skips WorkLogActivity after redirecting to login; cases
                // 4 and 5 reach the same result with if/else.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    break;
                }
                WorkLogActivity.startActivity(this, history);
                break;
            case 4:
                if (UserDao.getInstance().isHenanLogin()) {
                    ZhiDaoJiLuActivity.startActivity(this, history);
                } else {
                    HeNanLoginActivity.startActivity(this);
                    break;
                }
                break;
            case 5:
                if (UserDao.getInstance().isHenanLogin()) {
                    Manage_TongZhiActivity.startActivity(this, history);
                } else {
                    HeNanLoginActivity.startActivity(this);
                    break;
                }
                break;
            case 6:
                ShuWuReadBookMoreActivity.startActivity(this, "-1");
                break;
            case 7:
                ShuWuReadQiKanMoreActivity.startActivity(this, "-1");
                break;
            case 8:
                ShuWuReadVedioMoreActivity.startActivity(this, "-1");
                break;
            default:
                break;
        }
        // Runs after every branch, including the login redirect and the default case, so this
        // screen closes even when no other screen opens.
        finish();
    }

    @Override
    protected void loadData() {

    }
}
