/*
 * Hosts the player screen: it inflates the player layout, receives its injected dependencies,
 * binds and configures the toolbar, and hands the screen's behaviour to a composite of a carousel
 * presenter and a controls presenter. The Up button acts as Back, and analytics reports the screen
 * as "/player".
 */
package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.CompositeArrayPresenter;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.bus.EventBus;

import javax.inject.Inject;

public class PlayerActivity extends BaseActivity {

    @BindView(R.id.player_toolbar) Toolbar _toolbar;

    @Inject DataManager _dataManager;
    @Inject EventBus _bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks up the toolbar by
        // id in the inflated views and would fail if they did not exist yet.
        setContentView(R.layout.activity_player);

        Application.injector().inject(this);

        ButterKnife.bind(this);

        _prepareToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Presenter onCreatePresenter() {
        // The support fragment manager is passed in so the carousel presenter can build its pager
        // adapter in its own onCreate.
        return new CompositeArrayPresenter(
                new PlayerCarouselPresenter(getSupportFragmentManager()),
                new PlayerControlsPresenter()
        );
    }

    private void _prepareToolbar() {
        setSupportActionBar(_toolbar);

        // getSupportActionBar() wraps the toolbar installed on the line above, so these calls rely
        // on setSupportActionBar having run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/player";
    }
}
