/*
 * Template base for fragments: onCreateView runs init, initView, setListener and loadData in that
 * order and returns the view that initView built. Subclasses can therefore rely on their views
 * existing in setListener and loadData.
 */
package net.drarorel.digitalroom_jiuyuan.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 应用内 Fragment 的基类。
 * onCreateView 依次调用 init() -> initView(...)（返回根布局）-> setListener() -> loadData()。
 */
public abstract class AppBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init();
        View view = initView(inflater, container, savedInstanceState);
        setListener();
        // loadData runs before the view is returned and attached, so it should only touch views
        // found in initView.
        loadData();
        return view;
    }

    /**
     * 读取参数等初始化数据，在 initView 之前调用。
     */
    protected void init() {
    }

    /**
     * 创建并返回根布局，查找控件。
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 设置监听。
     */
    protected abstract void setListener();

    /**
     * 加载数据。
     */
    protected abstract void loadData();

    /**
     * 筛选条件（地区、分类或时间、关键字、排序）改变后由宿主通知刷新；需要的子类重写。
     */
    public void refreshData(int zoneCode, long kind, String keyWord, String order) {
    }
}
