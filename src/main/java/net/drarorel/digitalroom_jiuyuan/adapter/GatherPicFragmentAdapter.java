/*
 * Passes the titles and fragments unchanged to ExciteFragmentAdapter and adds no behaviour of its
 * own.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 图片采集：按学科分类的标签页，每页一个 GatherPicFragment。
 */
public class GatherPicFragmentAdapter extends ExciteFragmentAdapter {

    public GatherPicFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
