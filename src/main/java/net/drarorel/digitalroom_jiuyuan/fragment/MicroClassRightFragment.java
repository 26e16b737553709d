/*
 * Fragment that only inflates R.layout.fragment_microclassright without attaching it and returns
 * it as its view, keeping a reference in mView; there is no other logic.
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
 * 微课右侧
 */
public class MicroClassRightFragment extends Fragment {
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, since the fragment manager adds the returned view to the container
        // itself.
        mView = inflater.inflate(R.layout.fragment_microclassright, container,false);
        return mView;
    }
}
