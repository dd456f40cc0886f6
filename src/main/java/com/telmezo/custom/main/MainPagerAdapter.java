/*
 * Supplies the main screen's two pages to the ViewPager: position 0 gets a new episodes fragment
 * and any other position a new info fragment, with titles taken from string resources.
 */
package com.telmezo.custom.main;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telmezo.custom.prod.app_c_43060.R;

/**
 * The two pages of the main screen: the episodes and the show's info.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_EPISODES = 0;
    private static final int PAGE_INFO     = 1;

    private final Resources _resources;

    public MainPagerAdapter(FragmentManager fragmentManager, Resources resources) {
        // Only the visible page is resumed; pages off screen stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        _resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        return position == PAGE_EPISODES ? new MainEpisodesFragment() : new MainInfoFragment();
    }

    @Override
    public int getCount() {
        // Positions are only 0 and 1. getItem treats every non-zero position as info, and
        // getPageTitle treats every position other than 1 as episodes.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return _resources.getString(position == PAGE_INFO ? R.string.main_tab_info : R.string.main_tab_episodes);
    }
}
