/*
 * Handles media-button broadcasts in three steps. It drops other actions and anything but a
 * key-down event, fills its PlaybackManager from the application injector, then maps the key code
 * to a single PlaybackManager call.
 */
package com.telmezo.custom.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.telmezo.custom.Application;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns media button broadcasts (headsets, Bluetooth, the media session's button receiver) into
 * PlaybackManager calls. Only the key press (ACTION_DOWN) acts, so one click acts once.
 */
public class PlaybackRemoteControlReceiver extends BroadcastReceiver {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackRemoteControlReceiver.class);

    @Inject
    PlaybackManager _playbackManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A broadcast without the key-event extra is dropped here instead of failing on
        // event.getKeyCode().
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        // Injection happens per accepted broadcast, after filtering, so ignored broadcasts never
        // touch the injector.
        Application.injector().inject(this);

        LOGGER.info("Received media button " + event.getKeyCode());

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                _playbackManager.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // STOP is handled exactly like PAUSE.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                _playbackManager.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset hook button toggles, the same as PLAY_PAUSE.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                _playbackManager.toggle();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // When canMoveNext is false the press is dropped rather than calling moveNext;
                // PREVIOUS below follows the same rule.
                if (_playbackManager.canMoveNext()) {
                    _playbackManager.moveNext();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (_playbackManager.canMovePrev()) {
                    _playbackManager.movePrev();
                }
                break;
            default:
                break;
        }
    }
}
