/*
 * Keeps an Android MediaSessionCompat in step with PlaybackManager. The constructor creates the
 * session and points its transport callbacks back at PlaybackManager. It also subscribes to
 * playback-session state events on the main thread, and each event refreshes the playback state.
 * UPDATED events also refresh the title and images. Every metadata change, whether from a refresh
 * or from an image load, copies _lastMetadata, adds its own keys and republishes it, so the title
 * and the two bitmaps do not erase one another. If the session cannot be created, the constructor
 * stops before wiring anything and getSessionToken returns null.
 */
package com.telmezo.custom.playback;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackMediaSessionManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackMediaSessionManager.class);
    
    private final Context _context;
    private final EventBus _bus;
    private final PlaybackManager _playbackManager;
    private final ImageLoader _imageLoader;
    /**
     * Stays null when session creation fails in the constructor.
     */
    private MediaSessionCompat _mediaSession;
    /**
     * The most recently published metadata; every builder starts from a copy of it, so later
     * writes keep earlier keys.
     */
    private MediaMetadataCompat _lastMetadata;
    /**
     * The URL last sent to the image loader, compared on each metadata refresh so the same image
     * is not requested again.
     */
    private String _lastImageUrl;
    /**
     * Two Glide targets, reused for every load: the small display icon and the full-width album
     * art.
     */
    private BackgroundImageLoader _imageLoaderIcon;
    private BackgroundImageLoader _imageLoaderArt;

    public PlaybackMediaSessionManager(Context context, EventBus bus, PlaybackManager playbackManager, ImageLoader imageLoader) {
        _context = context;
        _bus = bus;
        _playbackManager = playbackManager;
        _imageLoader = imageLoader;
        // Starts as empty metadata so the first builder has a base to copy.
        _lastMetadata = new MediaMetadataCompat.Builder().build();
        
        // Create the background images loader
    	int imageBitmapSize = _context.getResources().getDimensionPixelSize(R.dimen.notification_image_size);
    	// The art target is square, with both sides set to the display width; a 1080 px wide
    	// screen gives a 1080x1080 request.
    	int imageBitmapArtWidth = _context.getResources().getDisplayMetrics().widthPixels;
    	int imageBitmapArtHeight = _context.getResources().getDisplayMetrics().widthPixels;
        // The icon is sized by the notification_image_size dimension and stored under
        // DISPLAY_ICON.
        _imageLoaderIcon = new BackgroundImageLoader(imageBitmapSize, imageBitmapSize, MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
        _imageLoaderArt = new BackgroundImageLoader(imageBitmapArtWidth, imageBitmapArtHeight, MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        
		// Create media session
		try {
	        // The ComponentName routes media buttons to PlaybackRemoteControlReceiver. Any
	        // Throwable here is logged and the constructor returns with _mediaSession still null.
	        _mediaSession = new MediaSessionCompat(_context, "TelmezoCustomPlayback_com.telmezo.custom.prod.app_c_43060", new ComponentName(_context, PlaybackRemoteControlReceiver.class.getName()), null);
		} catch (Throwable e) {
			LOGGER.error("Unable to create media session: " + e.getMessage());
			return;
		}

        // Tapping the session UI opens PlayerActivity. FLAG_UPDATE_CURRENT reuses a pending intent
        // with request code 9999 if one already exists.
        _mediaSession.setSessionActivity(PendingIntent.getActivity(_context, 9999, new Intent(_context, PlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Without these flags the session would not receive media button or transport control
        // callbacks.
        _mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        _mediaSession.setCallback(new MediaSessionCallbacks());
        _mediaSession.setMetadata(_lastMetadata);

        // Setup media buttons
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(_context, PlaybackRemoteControlReceiver.class);
        // Media button presses are sent as broadcasts to PlaybackRemoteControlReceiver.
        _mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(_context, 0, mediaButtonIntent, 0));
        
		// Listen to playback session state updates
        _bus.queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
        	.observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackSessionChange());

        // Publishes the current title, state and actions before the session is first activated.
        _updateSessionMetadata();
        _updatePlaybackState();
        
        // The session becomes active only if playback is already running; after that, PLAYING and
        // STOPPED events switch it on and off.
        _mediaSession.setActive(_playbackManager.isPlaying());
    }
    
    public MediaSessionCompat.Token getSessionToken() {
    	// Returns null when the session could not be created.
    	return _mediaSession != null ? _mediaSession.getSessionToken() : null;
    }
    
    private void _updateSessionMetadata() {
        final String title = _playbackManager.getCurrentContentTitle();
        final String descr = _playbackManager.getCurrentContentSubtitle();
        final String unknown = _context.getResources().getString(R.string.common_loading);
        // Copying _lastMetadata keeps any bitmaps that were already loaded.
        final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder(_lastMetadata);
        
        // A null title falls back to the loading string, while the subtitle is stored as it is,
        // even when null.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title != null ? title : unknown);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title != null ? title : unknown);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, descr);
        
        _lastMetadata = metadataBuilder.build();
        _mediaSession.setMetadata(_lastMetadata);

        // Load the content image URL, if changed
        final String imageUrl = _playbackManager.getCurrentContentImageUrl();
        
        // Images are requested again only when the URL differs from the last one requested.
        if (!ObjectUtil.safeEquals(_lastImageUrl, imageUrl)) {
        	_lastImageUrl = imageUrl;
        	
        	// The icon request passes a placeholder resource; the result arrives asynchronously in
        	// _imageLoaderIcon.
        	_imageLoader.loadThumbnailBitmap(_context, _lastImageUrl, R.drawable.player_mini_placeholder_48dp, _imageLoaderIcon);
        	
    		// Album art is requested only on Lollipop and later; older versions get just the icon.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    			// Passing 0 requests the art without a placeholder.
    			_imageLoader.loadThumbnailBitmap(_context, _lastImageUrl, 0, _imageLoaderArt);
    		}
        }
    }

    private void _updatePlaybackState() {
    	PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
    	int state;
    	
    	// BUFFERING is reported as playing and LOADING as paused; every other state becomes
    	// STATE_NONE.
    	switch (_playbackManager.getState()) {
	    	case PLAYING:
	    	case BUFFERING:
	    		state = PlaybackStateCompat.STATE_PLAYING;
	    		break;
	    	case PAUSED:
	    	case LOADING:
	    		state = PlaybackStateCompat.STATE_PAUSED;
	    		break;
	    	default:
	    		state = PlaybackStateCompat.STATE_NONE;
	    		break;
    	}
    	
    	// The position is unknown; speed is normal.
    	playbackState.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
        
        // The actions mask is rebuilt on every call, so skip actions disappear once they become
        // unavailable. For example, when playing with only a next item available, the mask is
        // SKIP_TO_NEXT | PAUSE.
        long actions = 0;
        
        if (_playbackManager.canMovePrev()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        
        if (_playbackManager.canMoveNext()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        
        // Exactly one of pause or play is offered, chosen by isPlaying.
        actions |= _playbackManager.isPlaying() ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY;
        
        playbackState.setActions(actions);
        _mediaSession.setPlaybackState(playbackState.build());
    }
    
    /**
     * Bus event listener to handle playback session state updates.
     */
    private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {
        /**
         * Runs on the main thread because of observeOn. Every listed state refreshes the playback
         * state: PLAYING activates the session, STOPPED deactivates it, PAUSED leaves the active
         * flag unchanged, and UPDATED also refreshes metadata, which can start new image loads.
         */
        @Override
        protected void _accept(PlaybackSessionStateChangeEvent event) {
            switch (event.getState()) {
                case PLAYING:
                    _updatePlaybackState();
                    _mediaSession.setActive(true);
                    break;
                case PAUSED:
                	_updatePlaybackState();
                    break;
                case STOPPED:
                	_updatePlaybackState();
                    _mediaSession.setActive(false);
                    break;
                case UPDATED:
                	_updatePlaybackState();
                    _updateSessionMetadata();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Media session callbacks.
     */
    private class MediaSessionCallbacks extends MediaSessionCompat.Callback {
        /**
         * These callbacks only forward to PlaybackManager; the session itself changes only when a
         * state event arrives on the bus.
         */
        @Override
        public void onSkipToPrevious() {
            LOGGER.info("Received PREV request from transport control");
            _playbackManager.movePrev();
        }
        @Override
        public void onSkipToNext() {
            LOGGER.info("Received NEXT request from transport control");
            _playbackManager.moveNext();
        }
        @Override
        public void onPause() {
            LOGGER.info("Received PAUSE request from transport control");
            _playbackManager.pause();
        }
        @Override
        public void onPlay() {
            LOGGER.info("Received PLAY request from transport control");
            _playbackManager.play();
        }
    }
    
    /**
     * Glide target that writes a bitmap into the shared metadata under its own key; the width and
     * height given to SimpleTarget set the requested size.
     */
    private class BackgroundImageLoader extends SimpleTarget<Bitmap> {
    	private final String _metadataKey;
    	
    	public BackgroundImageLoader(int width, int height, String metadataKey) {
    		super(width, height);
    		_metadataKey = metadataKey;
    	}
    	
    	@Override
    	public void onLoadFailed(Exception e, Drawable errorDrawable) {
            final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder(_lastMetadata);
            
            // On failure, a bitmap error drawable is used if one is available. Otherwise the key
            // is cleared, so an image from an earlier URL does not stay visible.
            if (errorDrawable instanceof BitmapDrawable) {
        		metadataBuilder.putBitmap(_metadataKey, ((BitmapDrawable) errorDrawable).getBitmap());
            } else {
    			metadataBuilder.putBitmap(_metadataKey, null);
    			
            }
            
            // Storing the result back into _lastMetadata lets the next refresh or load build on
            // it.
            MediaMetadataCompat metadata = metadataBuilder.build();
            _mediaSession.setMetadata(metadata);
            _lastMetadata = metadata;
    	}

		@Override
		public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            // Copying _lastMetadata keeps the title and the other target's bitmap.
            final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder(_lastMetadata);
            metadataBuilder.putBitmap(_metadataKey, bitmap);
            
            MediaMetadataCompat metadata = metadataBuilder.build();
            _mediaSession.setMetadata(metadata);
            _lastMetadata = metadata;
		}
    };
}
