/*
 * Tab-page adapter that hands its titles and fragments straight to ExciteFragmentAdapter and adds
 * nothing of its own; title i labels fragment i.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 农业头条等“更多”页的标签页适配器，标题与页面按下标一一对应。
 */
public class NongyetoutiaoFragmentAdapter extends ExciteFragmentAdapter {

    public NongyetoutiaoFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
