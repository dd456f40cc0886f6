/*
 * Shows an episode's details in a dialog: the constructor keeps the episode, onCreatePresenter
 * hands it to a new PlayerEpisodeInfoPresenter, and onCreate inflates the player_info_dialog
 * layout. The dialog asks for three quarters of the window height and returns "/episode-info" as
 * its analytics screen name.
 */
package com.telmezo.custom.player.info;

import android.os.Bundle;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.dialog.BaseDialog;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.models.Episode;

public class PlayerEpisodeInfoDialog extends BaseDialog {

    private final Episode _episode;

    public PlayerEpisodeInfoDialog(BaseActivity activity, Episode episode) {
        super(activity);
        _episode = episode;
    }

    @Override
    protected Presenter onCreatePresenter() {
        return new PlayerEpisodeInfoPresenter(_episode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_info_dialog);
    }

    @Override
    protected int _getExpectedHeight(int windowHeight) {
        // Example: a 1920-pixel window gives 1440, and a 1001-pixel window gives 750.75, which
        // rounds to 751.
        return Math.round(0.75f * windowHeight);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/episode-info";
    }
}
