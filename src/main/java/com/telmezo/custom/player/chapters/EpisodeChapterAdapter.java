/*
 * Shows an episode's chapters as a list in which the chapter now playing has a bold title and no
 * start time. The presenter pushes the playing chapter through setPlayingChapter, which calls
 * update for the row that lost that state and for the row that gained it. Dependencies are
 * injected in onCreate, so onCreate must run before any row is bound. Tapping a row seeks playback
 * to the chapter's start, plays and calls finish. Tapping the link button goes through
 * ChapterLinkOnClickListener.
 */
package com.telmezo.custom.player.chapters;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.adapter.ItemAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

public class EpisodeChapterAdapter extends ItemAdapter<EpisodeChapter, ChapterViewHolder> {

    @Inject ImageLoader _imageLoader;
    @Inject PlaybackManager _playbackManager;
    @Inject EpisodeChaptersManager _chaptersManager;
    @Inject DataManager _dataManager;
    /**
     * The chapter marked as playing, or null when nothing plays. Each row is compared with it
     * using equals when it is bound.
     */
    private EpisodeChapter _playingChapter;

    public EpisodeChapterAdapter() {
        // Nothing to do
    }

    public void setPlayingChapter(EpisodeChapter chapter) {

        // Setting the same non-null chapter again returns early, which matters because the
        // presenter calls this every 250 ms. Passing null twice falls through but updates nothing,
        // since both the old and the new value are null.
        if(chapter != null && _playingChapter != null && chapter.equals(_playingChapter)) {
            return;
        }

        // The old value is kept so its row can be redrawn as not playing. The field is assigned
        // before either update, so both rows are bound against the new value.
        EpisodeChapter oldPlayingChapter = _playingChapter;
        _playingChapter = chapter;

        if (oldPlayingChapter != null) {
            update(oldPlayingChapter);
        }

        if (chapter != null) {
            update(chapter);
        }
    }


    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);
        // The injected fields stay null until this runs, because injection happens here rather
        // than in the constructor.
        Application.injector().inject(this);

    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapter_list_item, parent, false);

        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        EpisodeChapter chapter = get(position);

        UserApplication application = _dataManager.getApplication();

        // equals(null) is false, so when nothing plays every row shows its time and a plain title.
        boolean isPlayingChapter = chapter.equals(_playingChapter);

        ViewUtil.applyColor(getActivity(), application, holder.image);


        // A row without an image hides its image view with GONE, so the layout takes up no room
        // for it.
        if(chapter.getImageOriginalUrl() != null) {
            _imageLoader.loadThumbnail(getActivity(), chapter.getImageOriginalUrl(), holder.image);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setText(_getFormattedTitle(chapter.getTitle(), isPlayingChapter));
        holder.time.setText(FormatUtil.formatMinutesMillis(chapter.getStartsAt()));
        holder.time.setVisibility(isPlayingChapter ? View.GONE : View.VISIBLE);
        holder.link.setVisibility(chapter.getExternalUrl() == null ? View.GONE : View.VISIBLE);
        // Holders are recycled across positions, so both listeners are replaced on every bind. A
        // listener kept from an earlier bind would act on the chapter shown there before.
        holder.itemView.setOnClickListener( new ChapterClickListener(chapter));
        holder.link.setOnClickListener(new ChapterLinkOnClickListener(
            getActivity(),
            _dataManager,
            chapter
        ));
    }

    private Spanned _getFormattedTitle(String title, boolean isPlaying) {

        // Example: the playing title "Intro" becomes "<b>Intro</b>"; any other title is passed
        // through unchanged. The title itself is escaped, so it shows as written.
        String mask = isPlaying ? "<b>%s</b>" : "%s";

        return Html.fromHtml(String.format(mask, title != null ? TextUtils.htmlEncode(title) : null));
    }

    /**
     * Row tap handler that keeps the chapter it was bound with, not a position.
     */
    private class ChapterClickListener implements View.OnClickListener {

        private final EpisodeChapter _chapter;

        public ChapterClickListener(EpisodeChapter chapter) {
            _chapter = chapter;
        }

        @Override
        public void onClick(View view) {

            // Seeking before play makes playback start from the chapter's start time rather than
            // the old position.
            _playbackManager.seek(_chapter.getStartsAt());
            _playbackManager.play();
            finish();
        }
    }
}
