/*
 * Holds the four views of one chapter row: start time, thumbnail, title and link button. The
 * adapter fills them on each bind without looking the views up again.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.prod.app_c_43060.R;

class ChapterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.chapter_item_time)
    TextView time;

    @BindView(R.id.chapter_item_image)
    ImageView image;

    @BindView(R.id.chapter_item_title)
    TextView title;

    @BindView(R.id.chapter_item_link)
    ImageButton link;

    ChapterViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor sets the fields before onBindViewHolder first uses them.
        ButterKnife.bind(this, itemView);
    }
}
