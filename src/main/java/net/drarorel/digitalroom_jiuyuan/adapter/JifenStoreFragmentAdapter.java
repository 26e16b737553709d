/*
 * Forwards the titles and fragments unchanged to ExciteFragmentAdapter, which holds all paging
 * behaviour; this class adds none of its own.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 积分商城：兑换、幸运转盘、砸金蛋三个标签页。
 */
public class JifenStoreFragmentAdapter extends ExciteFragmentAdapter {

    public JifenStoreFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
