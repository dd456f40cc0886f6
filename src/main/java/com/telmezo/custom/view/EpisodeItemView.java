/*
 * Renders one episode as a list row: a title that turns bold while this episode is current and
 * playing or loading, a details line with date, length and like and message counts shown with
 * inline icons, a live badge, and one of three play-state icons. Dependencies are injected in
 * _init, and child views are bound on attach and unbound on detach. _updateView redraws only while
 * the view is attached and has an episode, so setEpisode and onAttachedToWindow may come in either
 * order. Taps and long taps go to an ActionListener along with the episode shown.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telmezo.custom.Application;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

public class EpisodeItemView extends FrameLayout
{
    // Injected dependencies
    @Inject           PlaybackManager   _playbackManager;
    @Inject           ImageLoader       _imageLoader;
    @Inject           DataManager       _dataManager;

    /**
     * Optional receiver of taps; with none set, taps do nothing and long taps are not consumed.
     */
    private           ActionListener    _actionListener;
    @BindView(R.id.episode_item_title)            public TextView     _title;
    @BindView(R.id.episode_item_details)          public TextView     _details;
    @BindView(R.id.episode_item_live_badge)       public View         _liveBadge;
    @BindView(R.id.episode_item_play_action_play)    public ImageView _playIcon;
    @BindView(R.id.episode_item_play_action_pause)   public ImageView _pauseIcon;
    @BindView(R.id.episode_item_play_action_loading) public ProgressBar _loadingIcon;

    private boolean     _attached;
    private Episode     _episode;
    private Unbinder    _unbinder;
    /**
     * Both icons are built once per view in _init and shared by every details string built later.
     */
    private Drawable    _likesIcon;
    private Drawable    _messagesIcon;

    /**
     * Receives the episode that is bound when the tap happens, which may be null if no episode was
     * ever set.
     */
    public interface ActionListener
    {
        void onEpisodeActionPlay(Episode episode);
        void onEpisodeActionInfo(Episode episode);
    }

    public EpisodeItemView(Context context)
    {
        super(context);
        _init();
    }

    public EpisodeItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _init();
    }

    public EpisodeItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        _init();
    }

    public void setActionListener(ActionListener actionListener)
    {
        _actionListener = actionListener;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Binding on each attach pairs with the unbind on detach, so a recycled row gets fresh
        // view references when it is attached again.
        _unbinder = ButterKnife.bind(this);
        _attached = true;

        // In the layout editor nothing was injected, so _updateView would fail on
        // _playbackManager; the row keeps its layout-only look.
        if (isInEditMode()) return;

        // Covers an episode set before attach, which setEpisode could not draw at that time.
        _updateView();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cleared before unbinding, so a setEpisode call after detach only stores the episode and
        // does not read the nulled views.
        _attached = false;

        if(_unbinder != null)
        {
            _unbinder.unbind();
            _unbinder = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Can be called at any time; if the view is detached, drawing waits until the next attach.
     */
    public void setEpisode(Episode episode)
    {
        _episode = episode;
        _updateView();
    }

    // region Private helpers

    private void _init()
    {
        _attached = false;
        _episode = null;

        _likesIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.badge_likes, null);
        // ImageSpan sizes and draws a drawable by its bounds, so without these the icon would take
        // no space in the details text.
        _likesIcon.setBounds(0, 0, _likesIcon.getIntrinsicWidth(), _likesIcon.getIntrinsicHeight());
        // MULTIPLY blends the icon with the disabled-text color, so it matches the muted details
        // text.
        _likesIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disabled_on_light), PorterDuff.Mode.MULTIPLY);

        _messagesIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.badge_comments, null);
        _messagesIcon.setBounds(0, 0, _messagesIcon.getIntrinsicWidth(), _messagesIcon.getIntrinsicHeight());
        _messagesIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_disabled_on_light), PorterDuff.Mode.MULTIPLY);

        // Avoid dependencies injection in edit mode
        if(isInEditMode()) return;

        // Inject dependencies
        Application.injector().inject(this);
    }

    private void _updateView()
    {
        // Both guards are needed: the views exist only while attached, and every step below reads
        // _episode.
        if(!_attached) return;
        if(_episode == null) return;

        // Decides whether the playback state applies to this row; for any other episode the row
        // always shows the play icon and a plain title.
        boolean isCurrentEpisode = ObjectUtil.safeEquals(_episode, _playbackManager.getCurrentEpisode());
        boolean isPlaying = _playbackManager.getState() == PlaybackManager.State.PLAYING;
        // Buffering counts as loading, so a stall in the middle of playback shows the spinner and
        // not the pause icon.
        boolean isLoading = _playbackManager.getState() == PlaybackManager.State.LOADING || _playbackManager.getState() == PlaybackManager.State.BUFFERING;

        // Title
        _title.setText(_buildTitleText(isCurrentEpisode && (isPlaying || isLoading)));

        // Details
        _details.setText(_buildDetailsText());

        // Live badge
        _liveBadge.setVisibility(_episode.isLive() ? VISIBLE : GONE);

        // Attach click listeners
        setOnClickListener(new ItemClickListener());
        // New listeners are set on each refresh, but they read _episode only when tapped, so they
        // always act on the episode bound at that moment.
        setOnLongClickListener(new ItemLongClickListener());

        // Content description
        setContentDescription(_episode.getTitle());

        // Change play icons color
        ViewUtil.applyColor(getContext(), _dataManager.getApplication(), _playIcon);
        ViewUtil.applyColor(getContext(), _dataManager.getApplication(), _pauseIcon);
        ViewUtil.applyColor(getContext(), _dataManager.getApplication(), _loadingIcon);

        // Play/pause
        if(isCurrentEpisode && isLoading)
        {
            // Loading takes priority over playing; the play state cannot be both, but this order
            // sets which icon shows for each one.
            _playIcon.setVisibility(GONE);
            _pauseIcon.setVisibility(GONE);
            _loadingIcon.setVisibility(VISIBLE);
        }
        else if(isCurrentEpisode && isPlaying)
        {
            _playIcon.setVisibility(GONE);
            _pauseIcon.setVisibility(VISIBLE);
            _loadingIcon.setVisibility(GONE);
        }
        else
        {
            // Default for every other row, and for the current episode when it is paused or
            // stopped.
            _playIcon.setVisibility(VISIBLE);
            _pauseIcon.setVisibility(GONE);
            _loadingIcon.setVisibility(GONE);
        }
    }

    /**
     * Despite its name, the flag is true when this episode is current and either playing or
     * loading, so the title stays bold during buffering too.
     */
    private CharSequence _buildTitleText(boolean isPlaying)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString title = new SpannableString(_episode.getTitle());

        if (isPlaying)
        {
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ssb.append(title);

        return ssb;
    }

    /**
     * Parts are added only when they apply. For example, a live episode with 12 likes and no
     * messages gives "[like icon]  12    ", while a recorded one also starts with "date - length
     * ".
     */
    private CharSequence _buildDetailsText()
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Date and duration
        if(!_episode.isLive())
        {
            ssb.append(FormatUtil.formatHumanLongDate(getContext(), _episode.getPublishedAtDate()));
            ssb.append(" - ");
            ssb.append(FormatUtil.formatRoundedHumanLength(getContext(), _episode.getDuration()));
            // The four spaces separate this group from the counts that may follow.
            ssb.append("    ");
        }

        // Likes count
        if(_episode.getLikesCount() > 0)
        {
            // The first character is only a placeholder that the ImageSpan below draws over; the
            // two spaces that follow separate the icon from the number.
            SpannableString likesIcon = new SpannableString("X  ");
            // ALIGN_BASELINE sits the icon on the text baseline, so it lines up with the digits
            // after it.
            likesIcon.setSpan(new ImageSpan(_likesIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(likesIcon);
            // Appending an empty string turns the count into its decimal text.
            ssb.append(_episode.getLikesCount() + "");
            ssb.append("    ");
        }

        // Messages count
        if(_episode.getMessagesCount() > 0)
        {
            SpannableString messagesIcon = new SpannableString("X  ");
            messagesIcon.setSpan(new ImageSpan(_messagesIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(messagesIcon);
            ssb.append(_episode.getMessagesCount() + "");
        }

        return ssb;
    }

    // endregion

    // region OnClick listeners

    private class ItemClickListener implements OnClickListener
    {
        /**
         * Both a tap on the row and its accessibility click go here; the action is named play, and
         * the listener decides what that does.
         */
        public void onClick(View v)
        {
            if(_actionListener != null)
            {
                _actionListener.onEpisodeActionPlay(_episode);
            }
        }
    }

    // Long click opens the episode info
    private class ItemLongClickListener implements OnLongClickListener
    {
        /**
         * Returns true only when a listener took the event; false tells the framework the long
         * press was not handled.
         */
        public boolean onLongClick(View v)
        {
            if(_actionListener != null)
            {
                _actionListener.onEpisodeActionInfo(_episode);
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    // endregion

    public void setCurrentHashtag(String hashtag)
    {
    }
}
