/*
 * Screen that lists the chapters of one episode, which arrives as a JSON string in the "episode"
 * extra. onCreatePresenter decodes that string into an Episode and hands it to
 * PlayerChaptersPresenter, which does the list work. The activity itself inflates the layout,
 * binds the toolbar and gives it a title and an Up button. Up behaves exactly like Back.
 */
package com.telmezo.custom.player.chapters;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.JsonUtil;

/**
 * Chapters list activity.
 */
public class PlayerChaptersActivity extends BaseActivity {

    @BindView(R.id.chapters_toolbar) Toolbar _toolbar;

    @Override
    protected Presenter onCreatePresenter() {

        Episode episode = JsonUtil.safeJsonDecode(
                this.getIntent().getExtras().getString("episode"),
                EpisodeJsonParser.DECODER);

        return new PlayerChaptersPresenter(episode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        // Binding must follow setContentView because the toolbar is found in the inflated layout.
        // _prepareToolbar then depends on the bound field.
        ButterKnife.bind(this);

        _prepareToolbar();
    }

    private void _prepareToolbar() {

        // The toolbar must be installed as the action bar first, so that getSupportActionBar
        // returns it for the title and Up settings.
        setSupportActionBar(_toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.chapters_toolbar_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as Back, so it returns to the previous screen instead of going to a
            // declared parent activity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/player/chapters";
    }
}
