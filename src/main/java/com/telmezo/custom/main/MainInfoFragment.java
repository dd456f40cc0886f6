/*
 * Inflates the main info layout as this fragment's view and supplies a new MainInfoPresenter as
 * its presenter each time one is requested.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_c_43060.R;

public class MainInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_info, container, false);
    }

    @Override
    protected Presenter onCreatePresenter() {
        return new MainInfoPresenter();
    }

}
