/*
 * Supplies a view pager with a list of fragments and a parallel array of tab titles, both indexed
 * by page position. getItemPosition always reports POSITION_NONE, so each notifyDataSetChanged,
 * including the one in setPageTitle, makes the pager recreate its pages rather than keep the
 * current ones.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ExciteFragmentAdapter extends FragmentStatePagerAdapter {
    List<Fragment> mFragments;
    String[] mTitles;

    public ExciteFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * This writes into the titles array the caller passed in, not a copy, so the caller sees the
     * change too. An index outside the array is ignored with no redraw.
     */
    public void setPageTitle(int position ,String title) {

        if(position <0 || position >=mTitles.length){
            return;
        }

        mTitles[position] = title;

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
