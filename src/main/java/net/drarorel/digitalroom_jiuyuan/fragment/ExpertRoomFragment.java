/*
 * Plain support-library Fragment that only inflates and returns the fragment_expertroom layout; it
 * holds no listeners, data or other state.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * desc ： 智囊团总模块
 */
public class ExpertRoomFragment extends Fragment {

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_expertroom, container, false);
        return mView;
    }
}
