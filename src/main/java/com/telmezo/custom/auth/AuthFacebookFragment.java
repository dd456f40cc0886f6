/*
 * Carries two permission lists from newInstance to the presenter. newInstance packs the required
 * and optional arrays into the arguments bundle, and onCreatePresenter reads them back into lists
 * for AuthFacebookPresenter. The layout is inflated without attaching it, and
 * _getAnalyticsScreenName returns a fixed path.
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_c_43060.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthFacebookFragment extends BaseFragment {

    public static BaseFragment newInstance(String[] requiredPermissions, String[] optionalPermissions) {
        BaseFragment fragment = new AuthFacebookFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("required_permissions", requiredPermissions);
        bundle.putStringArray("optional_permissions", optionalPermissions);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected Presenter onCreatePresenter() {
        // Missing arguments, a missing key or a null array leave the matching list as an empty
        // ArrayList. Otherwise Arrays.asList gives a fixed-size list backed by the array, so the
        // two outcomes differ in whether the list can grow.
        List<String> requiredPermissions = new ArrayList<>();
        List<String> optionalPermissions = new ArrayList<>();

        // Required permissions
        if (getArguments() != null && getArguments().containsKey("required_permissions") && getArguments().getStringArray("required_permissions") != null)
            requiredPermissions = Arrays.asList(getArguments().getStringArray("required_permissions"));

        // Optional permissions
        if (getArguments() != null && getArguments().containsKey("optional_permissions") && getArguments().getStringArray("optional_permissions") != null)
            optionalPermissions = Arrays.asList(getArguments().getStringArray("optional_permissions"));

        return new AuthFacebookPresenter(requiredPermissions, optionalPermissions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_auth_facebook, container, false);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/login/facebook";
    }
}
