/*
 * Connects PlayerEpisodeInfoPresenter to its layout. The constructor looks up each annotated view
 * by id in the source view, casts it to the field's type and assigns it, then routes the download
 * button's clicks to onDownloadClick. unbind reverses this by nulling the fields and removing the
 * click listener, and it may run only once per binding.
 */
package com.telmezo.custom.player.info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class PlayerEpisodeInfoPresenter_ViewBinding implements Unbinder {
    private PlayerEpisodeInfoPresenter target;

    /**
     * Keeps the download button so unbind can remove its listener after the presenter's field is
     * nulled.
     */
    private View view7f0901c5;

    public PlayerEpisodeInfoPresenter_ViewBinding(final PlayerEpisodeInfoPresenter target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type; the quoted text names the field in that error.
        target._episodeImage = Utils.findRequiredViewAsType(source, R.id.player_info_episode_image, "field '_episodeImage'", ImageView.class);
        target._episodeTitle = Utils.findRequiredViewAsType(source, R.id.player_info_episode_title, "field '_episodeTitle'", TextView.class);
        target._publishedAt = Utils.findRequiredViewAsType(source, R.id.player_info_published_date, "field '_publishedAt'", TextView.class);
        target._episodeDescription = Utils.findRequiredViewAsType(source, R.id.player_info_episode_description, "field '_episodeDescription'", TextView.class);
        target._empty = Utils.findRequiredViewAsType(source, R.id.player_info_episode_description_empty, "field '_empty'", TextView.class);
        // Looked up once as a plain View so the same reference serves the field cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.player_info_episode_download, "field '_downloadButton' and method 'onDownloadClick'");
        target._downloadButton = Utils.castView(view, R.id.player_info_episode_download, "field '_downloadButton'", Button.class);
        view7f0901c5 = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // calls onDownloadClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDownloadClick();
            }
        });
    }

    @Override
    public void unbind() {
        PlayerEpisodeInfoPresenter target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._episodeImage = null;
        target._episodeTitle = null;
        target._publishedAt = null;
        target._episodeDescription = null;
        target._empty = null;
        target._downloadButton = null;

        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
    }
}
