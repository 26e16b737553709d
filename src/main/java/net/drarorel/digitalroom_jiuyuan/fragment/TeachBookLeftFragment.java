/*
 * Inflates fragment_teachbookleft as this fragment's whole view and keeps a reference to it in
 * mView; the fragment adds no listeners, state handling or data loading of its own.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.drarorel.digitalroom_jiuyuan.R;

public class TeachBookLeftFragment extends Fragment {

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_teachbookleft, container, false);
        return mView;
    }
}
