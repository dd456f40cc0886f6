/*
 * Supplies the mini player screen: the fragment creates a MiniPlayerPresenter as its presenter and
 * inflates the mini player layout, which that presenter binds and drives.
 */
package com.telmezo.custom.miniplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_c_43060.R;

public class MiniPlayerFragment extends BaseFragment {
	@Override
	protected Presenter onCreatePresenter() {
		return new MiniPlayerPresenter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment machinery; the container only
		// supplies layout parameters.
		return inflater.inflate(R.layout.fragment_mini_player, container, false);
	}
}
