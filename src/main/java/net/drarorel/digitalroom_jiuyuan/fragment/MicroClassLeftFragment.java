/*
 * Fragment that only inflates R.layout.fragment_teachbookleft without attaching it and keeps the
 * result in mView. It has no listeners or data loading.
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
 * 微课左侧
 */
public class MicroClassLeftFragment extends Fragment {
	private View  mView;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot false: the fragment manager attaches the returned view to the container.
		mView = inflater.inflate(R.layout.fragment_teachbookleft, container,false);
		return mView;
	}
}
