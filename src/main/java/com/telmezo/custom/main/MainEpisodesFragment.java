/*
 * Fragment for the main episode list: it inflates the layout, and its presenter is a
 * MainEpisodesPresenter built with the injected data manager.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;

public class MainEpisodesFragment extends BaseFragment {

    DataManager _dataManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so _dataManager is already set if the base onCreate
        // calls onCreatePresenter.
        Application.injector().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Presenter onCreatePresenter() {
        return new MainEpisodesPresenter(_dataManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_episodes, container, false);
    }
    
}
