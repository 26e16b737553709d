/*
 * Screen with a banner that turns pages by itself and four tabs, each pairing a list protocol with
 * a fragment. Picking a tab sets curposition to a code from 6 to 9, swaps the banner background
 * and asks that tab's protocol to load. It then shows the tab's fragment through showFragment,
 * which keeps all four fragments in one container and hides the others. A protocol response fills
 * the banner only if its tab is still selected, and it records the list and curselectTypePosition
 * that banner taps index into. setListener selects the book tab itself, so it needs the views
 * found in initView.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_BookFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_GuaTuFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_QiKanFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_VedioFragment;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadBookListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadGuaTuListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadBookViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadGuaTuViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadQiKanViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.ShuWuReadVideoViewHolder;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

import okhttp3.Call;

public class ShuWuReadActivity extends AppBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView tv_title;
    private EditText et_search_content;
    private ImageView iv_operate;
    private FragmentManager mFragmentManager;
    /**
     * One slot per tab, indexes 0 to 3, matching the tags "0" to "3" under which showFragment adds
     * them; each slot is filled on first use in onCheckedChanged.
     */
    private Fragment[] mFragments = new Fragment[4];
    /**
     * -1 means no fragment has been shown yet, so showFragment adds the first one and hides only
     * fragments restored by the fragment manager.
     */
    private int mIndex = -1;
    private RadioGroup mGroup;
    private ConvenientBanner mPager;
    /**
     * Code of the selected tab: 6 book, 7 qikan, 8 vedio, 9 guatu. The load callbacks compare it
     * to drop stale responses, and the search button passes it to searchCurFragment.
     */
    private int curposition;
    private LinearLayout ll_shuwubanner;

    /**
     * One loader per tab, created in setListener; onCheckedChanged starts the matching loader each
     * time its tab is picked.
     */
    private ShuWuReadBookListProtocol shuWuReadBookListProtocol;
    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;
    private ShuWuReadGuaTuListProtocol shuWuReadGuaTuListProtocol;


    /**
     * 启动当前Activity
     *
     * @param context 当前上下文
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShuWuReadActivity.class);
        context.startActivity(intent);
    }

    /**
     * Finds every view the later steps use; setListener and onCheckedChanged dereference mPager,
     * mGroup, iv_operate, ll_shuwubanner and mFragmentManager, so this must run first.
     */
    protected void initView() {
        setContentView(R.layout.activity_shuwuread);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(ShuWuReadActivity.this, Color.WHITE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("网络书屋");
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        // The operate icon becomes the search button handled in onClick.
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.drawable.search_iv);
        ll_shuwubanner = (LinearLayout) findViewById(R.id.ll_shuwubanner);
        mPager = (ConvenientBanner) findViewById(R.id.cbb);
        mFragmentManager = getSupportFragmentManager();
        mGroup = (RadioGroup) findViewById(R.id.group);
    }

    /**
     * The banner turns a page every 2000 ms only while the activity is resumed; onPause stops it
     * so the timer does not run in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mPager.stopTurning();
    }

    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // curselectTypePosition records which list the banner pages came from. position
                // indexes into that list, so each response sets the list and this value together.
                // Titles go into the page addresses with %, &, #, + and space escaped, the
                // characters that would cut or change the query.
                if (curselectTypePosition == 0) {
                    ShuWuReadBookBean bookBean = booklist.get(position);
                    X5WebViewWithTongjiActivity.startActivity(ShuWuReadActivity.this,
                            "http://shuwu.drarorel.net/wap_neimenggu/KPTS_Detail?tsid=" + bookBean.getFileName() + "&title="
                                    + Util.escapeQueryValue(bookBean.getTitle()),
                            "图书", "资源中心", bookBean.getFileName(), bookBean.getTitle(), "", "");
                } else if (curselectTypePosition == 1) {
                    ShuWuReadQiKanBean qikanBean = qikanlist.get(position);
                    // Periodical detail is opened with the bean's getPykm value, and video detail
                    // below with getFileName.
                    ShuWuRead_QiKanDetailActivity.startAcitivity(ShuWuReadActivity.this, qikanBean.getPykm());
                } else if (curselectTypePosition == 2) {
                    ShuWuReadBookBean vedioBean = vediolist.get(position);
                    ShuWuReadVideoDetailActivity.startActivity(ShuWuReadActivity.this, vedioBean.getFileName());
                } else if (curselectTypePosition == 3) {
                    ShuWuReadGuaTuBean guatuBean = guatulist.get(position);
                    X5WebViewWithTongjiActivity.startActivity(ShuWuReadActivity.this,
                            "http://shuwu.drarorel.net/KPGT/VideoDetail?TypeName=" + guatuBean.getID() + "&Nums=" + guatuBean.getImagesNums() + "&PageIndex=1&NavName=&SearchInput=&Title="
                                    + Util.escapeQueryValue(guatuBean.getTitle()),
                            "挂图", "资源中心", guatuBean.getID(), guatuBean.getTitle(), "", "");
                }
            }
        });

        /**设置自动加载数据*/
        shuWuReadBookListProtocol = new ShuWuReadBookListProtocol(ShuWuReadActivity.this, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> data) {
                // A response that comes after another tab was selected, or a null or empty one,
                // leaves the banner, the previous list and curselectTypePosition unchanged, so
                // banner clicks still match the pages on screen.
                if (curposition == 6 && data != null && data.size() != 0) {
                    booklist = data;
                    curselectTypePosition = 0;
                    // setPages replaces the banner pages with data, each page drawn by a new book
                    // view holder, and centres the page indicator.
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadBookViewHolder>() {
                        @Override
                        public ShuWuReadBookViewHolder createHolder() {
                            return new ShuWuReadBookViewHolder();
                        }
                    }, data).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                }
            }

            // A failed request leaves the banner, the lists and curselectTypePosition as they
            // were; the other three loaders do the same.
            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Like the book loader, the other three pass 10 to their constructor and accept a response
        // only while their own code (7, 8, 9) is current, then set their own list and
        // curselectTypePosition to 1, 2 or 3.
        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(ShuWuReadActivity.this, 10, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> data) {
                if (curposition == 7 && data != null && data.size() != 0) {
                    qikanlist = data;
                    curselectTypePosition = 1;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadQiKanViewHolder>() {
                        @Override
                        public ShuWuReadQiKanViewHolder createHolder() {
                            return new ShuWuReadQiKanViewHolder();
                        }
                    }, data).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(ShuWuReadActivity.this, 10, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> data) {
                if (curposition == 8 && data != null && data.size() != 0) {
                    vediolist = data;
                    curselectTypePosition = 2;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadVideoViewHolder>() {
                        @Override
                        public ShuWuReadVideoViewHolder createHolder() {
                            return new ShuWuReadVideoViewHolder();
                        }
                    }, data).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        shuWuReadGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(ShuWuReadActivity.this, 10, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> data) {
                if (curposition == 9 && data != null && data.size() != 0) {
                    guatulist = data;
                    curselectTypePosition = 3;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadGuaTuViewHolder>() {
                        @Override
                        public ShuWuReadGuaTuViewHolder createHolder() {
                            return new ShuWuReadGuaTuViewHolder();
                        }
                    }, data).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Called directly, after all four protocols exist, because the book branch calls load on
        // its protocol; this loads and shows the book tab at start without changing the
        // RadioGroup's own checked state.
        onCheckedChanged(mGroup, R.id.top_bar_book);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Only the back and operate ids are handled; any other view does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // Any code other than 11 and 12, so each tab code from 6 to 9, opens the current
                // tab's "More" activity at once. For 11 and 12 the icon toggles. The first tap
                // swaps the title for the search field. The second swaps back, shows a toast if
                // the field is empty or searches with its text otherwise, then hides the keyboard.
                if (curposition != 11 && curposition != 12) {
                    searchCurFragment(curposition, "");
                } else {
                    if (tv_title.isShown()) {
                        tv_title.setVisibility(View.GONE);//显示隐藏的editText
                        et_search_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_title.setVisibility(View.VISIBLE);//显示隐藏的textView
                        et_search_content.setVisibility(View.GONE);
                        if (et_search_content.getText().toString().equals("")) {
                            ToastUtil.showMessage("请输入要检索的关键字");
                        } else {
                            searchCurFragment(curposition, et_search_content.getText().toString());
                        }
                        KeyBoardCancle();
                    }

                }
                break;
        }
    }

    /**
     * Maps tab codes 6 to 9 to the four "More" list activities, each started with "-1"; any other
     * code starts nothing.
     */
    private void searchCurFragment(int position, String searchText) {
        switch (position) {
            case 6:
                ShuWuReadBookMoreActivity.startActivity(ShuWuReadActivity.this, "-1");
                break;
            case 7:
                ShuWuReadQiKanMoreActivity.startActivity(ShuWuReadActivity.this, "-1");
                break;
            case 8:
                ShuWuReadVedioMoreActivity.startActivity(ShuWuReadActivity.this, "-1");
                break;
            case 9:
                ShuWuReadGuaTuMoreActivity.startActivity(ShuWuReadActivity.this, "-1");
                break;
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null until the window's decor view exists, and the guard skips the
        // call then; with flags 0 hideSoftInputFromWindow hides the keyboard tied to that window's
        // token.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Which list the banner currently shows: 0 book, 1 qikan, 2 vedio, 3 guatu. Each list below
     * stays null until the first non-empty response arrives while its tab is selected, and later
     * responses replace it.
     */
    int curselectTypePosition = 0;
    List<ShuWuReadBookBean> booklist = null;
    List<ShuWuReadQiKanBean> qikanlist = null;
    List<ShuWuReadBookBean> vediolist = null;
    List<ShuWuReadGuaTuBean> guatulist = null;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.top_bar_book:
                // Every branch runs the same steps in order: set the banner background, load,
                // record the tab code, reuse a fragment restored under its tag or create one, then
                // show it. Looking up the tag first stops a second copy being added when the
                // activity is recreated with its fragments restored. Ids other than the four tabs
                // have no effect.
                ll_shuwubanner.setBackgroundResource(R.drawable.ic_head_book);
                // load is called before curposition changes, and the callback checks curposition
                // when it runs, so a reply that arrives after another tab was picked is dropped.
                shuWuReadBookListProtocol.load(true, "", "");
                shuWuReadBookListProtocol.setRunning(false);
                curposition = 6;
                if (mFragments[0] == null) {
                    mFragments[0] = mFragmentManager.findFragmentByTag("0");
                }
                if (mFragments[0] == null) {
                    mFragments[0] = new ShuWuRead_BookFragment();
                }
                showFragment(mFragments[0], 0);
                break;
            case R.id.top_bar_qikan:
                ll_shuwubanner.setBackgroundResource(R.drawable.ic_head_qikan);
                shuWuReadQiKanListProtocol.load(true, "", "");
                shuWuReadQiKanListProtocol.setRunning(false);
                curposition = 7;
                if (mFragments[1] == null) {
                    mFragments[1] = mFragmentManager.findFragmentByTag("1");
                }
                if (mFragments[1] == null) {
                    mFragments[1] = new ShuWuRead_QiKanFragment();
                }
                showFragment(mFragments[1], 1);
                break;
            case R.id.top_bar_vedio:
                ll_shuwubanner.setBackgroundResource(R.drawable.ic_head_vedio);
                shuWuReadVedioListProtocol.load(true, "", "");
                shuWuReadVedioListProtocol.setRunning(false);
                curposition = 8;
                if (mFragments[2] == null) {
                    mFragments[2] = mFragmentManager.findFragmentByTag("2");
                }
                if (mFragments[2] == null) {
                    mFragments[2] = new ShuWuRead_VedioFragment();
                }
                showFragment(mFragments[2], 2);
                break;

            case R.id.top_bar_guatu:
                ll_shuwubanner.setBackgroundResource(R.drawable.ic_head_guatu);
                shuWuReadGuaTuListProtocol.load(true, "", "");
                shuWuReadGuaTuListProtocol.setRunning(false);
                curposition = 9;
                if (mFragments[3] == null) {
                    mFragments[3] = mFragmentManager.findFragmentByTag("3");
                }
                if (mFragments[3] == null) {
                    mFragments[3] = new ShuWuRead_GuaTuFragment();
                }
                showFragment(mFragments[3], 3);
                break;
        }
    }

    /**
     * 通过FragmentTransaction来显示fragment
     */
    private void showFragment(Fragment fragment, int index) {
        // Picking the tab already shown commits nothing.
        if (mIndex == index) {
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Only on the first call, while mIndex is still -1: hides every fragment the manager
        // restored under a tag from "0" to "3" except the target, so after recreation only one tab
        // is visible.
        if (mIndex < 0) {
            for (int i = 0; i < mFragments.length; i++) {
                Fragment restored = mFragmentManager.findFragmentByTag(String.valueOf(i));
                if (i != index && restored != null) {
                    fragmentTransaction.hide(restored);
                }
            }
        }

        // Example, book then qikan. First call, with mIndex -1: fragment 0 is not added, so it is
        // added under tag "0" and mIndex becomes 0. Second call: fragment 1 is not added, so
        // mFragments[0] is hidden, fragment 1 is added under "1" and mIndex becomes 1. Picking
        // book again: fragment 0 is already added, so mFragments[1] is hidden and fragment 0 is
        // shown.
        if (!fragment.isAdded()) {
            if (mIndex < 0) {
                fragmentTransaction.add(R.id.fragment_container, fragment, String.valueOf(index)).commit();
            } else {
                fragmentTransaction.hide(mFragments[mIndex])
                        .add(R.id.fragment_container, fragment, String.valueOf(index)).commit();
            }
        } else {
            if (mIndex >= 0) {
                fragmentTransaction.hide(mFragments[mIndex]);
            }
            fragmentTransaction.show(fragment).commit();
        }
        // Set after the commit so the next call knows which fragment to hide.
        mIndex = index;
    }

}
