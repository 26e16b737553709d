/*
 * Pager adapter for subject tabs that keeps the fragment the pager last made primary, so a search
 * can go only to the visible page.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * 论坛：按学科分类的帖子列表标签页。记住当前显示的页面，检索只发给当前页。
 */
public class LuntanFragmentAdapter extends ExciteFragmentAdapter {
    private Fragment mCurrentFragment;

    public LuntanFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }

    /**
     * 当前显示的页面；页面还没显示过时为第一页。
     */
    public Fragment getCurrentFragment() {
        // Before the pager's first setPrimaryItem call the field is null, so the inherited first
        // fragment stands in; with no fragments the result is null.
        if (mCurrentFragment == null && mFragments.size() > 0) {
            return mFragments.get(0);
        }
        return mCurrentFragment;
    }
}
