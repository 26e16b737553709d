/*
 * Shows the exercise entry screen with a single start button, which opens the exercise flow for a
 * logged-in user and the login screen otherwise; init and loadData do nothing.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseStartActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;

/**
 * desc ：答题总模块
 */
public class ExercisesFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    /**
     * A TextView used as the start button; its click listener is attached in setListener, not in
     * initView.
     */
    private TextView btn_startDati;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_exercises, container, false);
        btn_startDati = (TextView) mView.findViewById(R.id.btn_startDati);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        btn_startDati.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_startDati:
                // Login is checked on every click, so a user who logs in later goes straight to
                // the exercises without the fragment being rebuilt.
                if (UserDao.getInstance().isLogin()) {
                    ExerciseStartActivity.startActivity(getActivity());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
        }
    }
}
