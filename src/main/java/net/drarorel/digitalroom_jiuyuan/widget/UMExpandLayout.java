/*
 * Subclass of ExpandLayout whose constructors pass straight through to the parent; it adds only
 * collapse, which calls the parent's initExpand with false.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 资源列表页顶部的"筛选"条件区：默认收起，点"筛选"展开、点"收起"收起。
 */
public class UMExpandLayout extends ExpandLayout {

    public UMExpandLayout(Context context) {
        super(context);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 立即收起 */
    public void collapse() {
        initExpand(false);
    }
}
