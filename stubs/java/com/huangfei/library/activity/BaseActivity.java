/*
 * Stand-in for com.huangfei.library.activity.BaseActivity (huangfei utility library), rewritten from its callers.
 * Activity基类: onCreate中依次调用 init() -> initView() -> setListener() -> loadData();
 * 不设置布局(子类在initView或init中自己setContentView). 创建/销毁时登记到AppManager.
 */
package com.huangfei.library.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.huangfei.library.commom.AppManager;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        init();
        initView();
        setListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /** 初始化数据(如读取Intent), 在initView之前 */
    protected void init() {
    }

    /** 设置布局, 查找控件 */
    protected abstract void initView();

    /** 设置监听 */
    protected abstract void setListener();

    /** 加载数据 */
    protected abstract void loadData();
}
