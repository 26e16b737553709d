/*
 * Shows the work-log list, hosted in a WorkLogFragment, under a title bar that switches between a
 * title and a keyword search box. A keyword given at launch reaches the fragment through its
 * arguments, and later searches go through setmKeyWord. The add icon opens ADDWorkLogActivity only
 * when the fragment's getAddauthflag permits it. The location icon sends a
 * GetWorkLogAuthorityProtocol request, and its callback opens WorkLogTrackActivity unless the
 * authority value is "no". The protocol is created in loadData and used in onClick, while
 * progressDialog is created in initView, shown when a request starts and dismissed by both
 * callbacks.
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
import net.drarorel.digitalroom_jiuyuan.fragment.WorkLogFragment;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.WorkLogRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetWorkLogAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class WorkLogActivity extends AppBaseActivity implements View.OnClickListener {


    /**
     * Serves as both the intent extra key and the fragment argument key for the keyword.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    private TextView tv_manager;
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    WorkLogFragment workLogFragment;
    private GetWorkLogAuthorityProtocol getWorklogAuthorityProtocol;
    private ProgressDialog progressDialog;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WorkLogActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opening with a keyword starts the screen in search mode with the box already filled.
     */
    public static void startActivity(Context context,String keywords) {
        Intent intent = new Intent(context, WorkLogActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA,keywords);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);


        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setText(R.string.worklog);
        iv_add = findViewById(R.id.iv_add);
        iv_location = findViewById(R.id.iv_location);
        iv_managesearch = findViewById(R.id.iv_managesearch);
        et_search_content = findViewById(R.id.et_search_content);

        et_search_content.setHint(R.string.agricultural_technique_guidance_hint);

        iv_add.setVisibility(View.VISIBLE);
        iv_location.setVisibility(View.VISIBLE);

        FragmentManager manager = getSupportFragmentManager();
        workLogFragment = new WorkLogFragment();

        // Null when launched through the no-keyword overload. An empty string still counts as a
        // keyword and opens search mode.
        String search =  getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (null != search) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(search);
            Bundle bundle = new Bundle();
            // isShow is stored as the text "true" or "false" rather than as a boolean.
            bundle.putString("isShow", "true");
            bundle.putString(SEARCH_KEYWORD_EXTRA, search);
            workLogFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "false");
            // Without a keyword the fragment receives an empty string rather than a missing key.
            bundle.putString(SEARCH_KEYWORD_EXTRA, "");
            workLogFragment.setArguments(bundle);
        }


        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if (workLogFragment != null) {
            fragmentTransaction.add(R.id.fragment, workLogFragment);
            fragmentTransaction.show(workLogFragment);
            fragmentTransaction.commit();
        }
        // One dialog is shared by the location click and both request callbacks; tapping outside
        // it does not close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Only builds the request object. No network call happens until the location icon is
        // tapped, so this must exist before that click.
        getWorklogAuthorityProtocol = new GetWorkLogAuthorityProtocol(WorkLogActivity.this, new NetWorkCallBack<WorkLogRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.showMessage("获取权限失败了");
            }

            @Override
            public void onResponse(WorkLogRoot workLogRoot) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (workLogRoot != null) {
                    // A missing authority value shows an error. Any value other than "no" opens
                    // the track screen with the whole response, and "no" ends silently with the
                    // dialog already closed.
                    if (workLogRoot.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else {
                        if (!workLogRoot.getIsAuthority().equals("no")) {
                            WorkLogTrackActivity.startActivity(WorkLogActivity.this, workLogRoot);
                        }
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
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
            case R.id.iv_add:
                // Flags 0 and 2 allow adding, and any other value shows the no-permission toast.
                // Without a stored user, nothing happens.
                if (workLogFragment.getAddauthflag() == 0 || workLogFragment.getAddauthflag() == 2) {
                    JiuYuanUser jiuYuanUser = UserDao.getInstance().getHeNanUser();
                    if (jiuYuanUser != null) {
                        ADDWorkLogActivity.startActivity(WorkLogActivity.this, jiuYuanUser);
                    }
                } else {
                    ToastUtil.showMessage("领导，您没有添加工作日志权限");
                }
                return;
            case R.id.iv_location:
                JiuYuanUser jiuYuanUser = UserDao.getInstance().getHeNanUser();
                if (jiuYuanUser == null) {
                    ToastUtil.showMessage("发生错误了");
                    return;
                }
                // The request starts before the dialog is shown; both callbacks check isShowing
                // before they dismiss it.
                getWorklogAuthorityProtocol.load("1", "80", "", jiuYuanUser.get_username(), "", "");
                progressDialog.show();
                return;
            case R.id.iv_managesearch:
                // The search icon toggles. While the title shows, a tap opens the box. Otherwise
                // the tap closes it, passes a non-empty keyword to the fragment and hides the
                // keyboard. An empty box only shows a prompt and sends no keyword.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        workLogFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                    KeyBoardCancle();

                }
                return;
        }
    }

    /**
     * Hides the soft keyboard for the window's decor view. peekDecorView returns null before the
     * decor exists, and in that case nothing is done.
     */
    public void KeyBoardCancle() {
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
