package net.drarorel.digitalroom_jiuyuan.base;

import com.huangfei.library.activity.BaseActivity;

/**
 * 应用内所有界面的基类。
 * BaseActivity.onCreate 依次调用 init() -> initView() -> setListener() -> loadData()，
 * 子类在 initView()（少数在 init()）中自己 setContentView。
 */
public abstract class AppBaseActivity extends BaseActivity {

    /**
     * 读取 Intent 等初始化数据，在 initView 之前调用；不需要时可以不重写。
     */
    @Override
    protected void init() {
    }

    /**
     * 设置布局、查找控件。
     */
    @Override
    protected abstract void initView();

    /**
     * 设置监听（控件已在 initView 中找到）。
     */
    @Override
    protected abstract void setListener();

    /**
     * 加载数据。
     */
    @Override
    protected abstract void loadData();
}
