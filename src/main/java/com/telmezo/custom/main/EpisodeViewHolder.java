package com.telmezo.custom.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.view.EpisodeItemView;

/**
 * Row holder of the episodes list; the row itself is the EpisodeItemView.
 */
public class EpisodeViewHolder extends RecyclerView.ViewHolder {

    public final EpisodeItemView episodeView;

    public EpisodeViewHolder(View itemView, EpisodeItemView episodeView) {
        super(itemView);
        this.episodeView = episodeView;
    }
}
