package com.telmezo.custom.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.prod.app_c_43060.R;

/**
 * The first page of the auth flow: it explains why to sign in and leads to the Facebook login.
 */
public class AuthWallFragment extends BaseFragment {

    // Facebook permissions the login asks for. Without the required ones the login fails.
    private static final String[] REQUIRED_PERMISSIONS = new String[] { "public_profile" };
    private static final String[] OPTIONAL_PERMISSIONS = new String[] { "email" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_wall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.auth_wall_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wall is only ever hosted by AuthActivity, which stacks the next page.
                ((AuthActivity) getActivity()).showFragment(AuthFacebookFragment.newInstance(REQUIRED_PERMISSIONS, OPTIONAL_PERMISSIONS));
            }
        });
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/login";
    }
}
