/*
 * Shows a record list screen. initView inflates a shared list layout and reads the launch intent
 * to decide whether the header starts as a title or as a prefilled search box. It then hosts a
 * ZhidaojiluFragment that is configured through its arguments bundle. onClick drives three header
 * actions: adding a record (gated by the fragment's add-permission flag), checking authority
 * through GetZhidaoAuthorityProtocol before opening ZhidaoTrackActivity, and toggling the search
 * box to push a keyword into the fragment. The protocol and the progress dialog are shared state:
 * initView creates the dialog, loadData creates the protocol, and both must exist before the
 * location button is tapped.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.ZhidaojiluFragment;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhidaoAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class ZhiDaoJiLuActivity extends AppBaseActivity implements
        View.OnClickListener {

    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private TextView tv_manager;
    private EditText et_search_content;
    /**
     * Created fresh in initView, then read by onClick for its add-permission flag and to receive
     * search keywords.
     */
    ZhidaojiluFragment zhidaojiluFragment;

    /**
     * Assigned in loadData; the location branch of onClick dereferences it, so loadData must have
     * run before that button is tapped.
     */
    private GetZhidaoAuthorityProtocol getZhidaoAuthorityProtocol;
    /**
     * Built in initView, shown when the authority request starts, and dismissed by either
     * callback, but only if it is still showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Intent extra key for the search keyword; the same string is reused as the key in the
     * fragment's arguments.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ZhiDaoJiLuActivity.class);
        context.startActivity(intent);
    }

    /**
     * Any non-null keyword, even an empty string, makes initView open in search mode.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ZhiDaoJiLuActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("指导记录");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);

        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
        iv_add.setVisibility(View.VISIBLE);
        iv_location.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        zhidaojiluFragment = new ZhidaojiluFragment();
        // Null only when the activity is started without the extra. Example: startActivity(ctx,
        // "") gives "", so the search box is shown empty and the fragment receives isShow "true"
        // with an empty keyword.
        String keyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (keyWord != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyWord);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, keyWord);
            zhidaojiluFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            zhidaojiluFragment.setArguments(bundle);
        }
        // The arguments bundle must be set on the fragment before it is added and committed here,
        // as done above.
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        if (zhidaojiluFragment != null) {
            beginTransaction.add(R.id.fragment, zhidaojiluFragment);
            beginTransaction.show(zhidaojiluFragment);
            beginTransaction.commit();
        }

        // Touching outside the dialog does not close it; it waits for a protocol callback to
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void setListener() {
        // The back icon only finishes the activity and bypasses the shared click handler.
        findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        // These fields are assigned in initView, so initView must run before this method.
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getZhidaoAuthorityProtocol = new GetZhidaoAuthorityProtocol(this, new NetWorkCallBack<ZhidaojiluRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onResponse(ZhidaojiluRoot response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response != null) {
                    // There are three outcomes. A missing authority value shows an error toast,
                    // "no" does nothing, and any other value (for example "yes") opens
                    // ZhidaoTrackActivity with the whole response.
                    if (response.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else if (!response.getIsAuthority().equals("no")) {
                        ZhidaoTrackActivity.startActivity(ZhiDaoJiLuActivity.this, response);
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add: // 添加
                // Only flag values 0 and 2 allow adding; for example, a value of 1 shows the
                // no-permission toast.
                if (zhidaojiluFragment.getAddauthflag() != 0
                        && zhidaojiluFragment.getAddauthflag() != 2) {
                    ToastUtil.showMessage("领导，您没有添加指导记录权限");
                } else {
                    JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                    // With no stored user the tap does nothing.
                    if (user != null)
                        PostADDZhidaojiluActivity.startActivity(this, user);
                }
                break;
            case R.id.iv_location: // 技术指导
                JiuYuanUser locationUser = UserDao.getInstance().getHeNanUser();
                if (locationUser == null)
                    break;
                // The current user's name is sent as the fourth argument. The dialog is shown
                // after the request is issued and stays until a callback dismisses it.
                getZhidaoAuthorityProtocol.load("1", "80", "",
                        locationUser.get_username(), "", "",
                        "", "");
                progressDialog.show();
                break;
            case R.id.iv_managesearch:
                // Acts as a toggle. The first tap swaps the title for the search box; the second
                // tap hides the box, restores the title and submits the typed text.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);

                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);

                    // Empty input shows a prompt instead of searching, and the fragment keeps its
                    // previous keyword.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        zhidaojiluFragment.setmKeyWord(et_search_content
                                .getText().toString());

                    }
                    // Runs on both submit paths, so the keyboard closes even when the input was
                    // empty.
                    KeyBoardCancle();
                }
                break;
        }
    }

    public void KeyBoardCancle() {

        // peekDecorView returns null if the window has no decor view yet; in that case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
