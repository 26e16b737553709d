/*
 * Pages a fixed list of fragments, taking titles from a parallel array. Whenever a page is made
 * primary, it reports that page to a Handler in a message whose what is the position and whose obj
 * is the title string.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    String[] mTitles;
    List<Fragment> mFragments;
    private FragmentManager fragmentManager;
    private Handler mHandler;
    private int curposition;
    /**
     * titles needs at least as many entries as fragments, or getPageTitle throws for the later
     * pages; mHandler must not be null.
     */
    public FragmentAdapter(FragmentManager fm, String[] titles,
                           List<Fragment> fragments, Handler mHandler) {
        super(fm);
        this.fragmentManager = fm;
        mTitles = titles;
        mFragments = fragments;
        this.mHandler=mHandler;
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

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.curposition=position;

        // 通知当前页的位置和标题
        Message message = new Message();
        // A message goes out on every call, not only when the position changes, so the handler can
        // receive the same position repeatedly.
        message.what=curposition;
        message.obj= getPageTitle(position).toString();
        mHandler.sendMessage(message);

        super.setPrimaryItem(container, position, object);
    }

    public int getCurposition() {
        return curposition;
    }

    /**
     * Only overwrites the stored value; the next setPrimaryItem call replaces it.
     */
    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }
}
