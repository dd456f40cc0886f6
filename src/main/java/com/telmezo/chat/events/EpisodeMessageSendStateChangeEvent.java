package com.telmezo.chat.events;

import com.telmezo.data.api.ApiException;
import com.telmezo.data.models.EpisodeMessage;

/**
 * A change in the sending, deleting or reporting of a chat message.
 */
public class EpisodeMessageSendStateChangeEvent {

    public enum State {
        SENDING,
        SENT,
        SEND_FAILURE,
        DELETING,
        DELETED,
        DELETE_FAILURE,
        REPORTED,
        REPORT_FAILURE
    }

    private final State _state;
    private final EpisodeMessage _message;
    private final Throwable _error;

    public EpisodeMessageSendStateChangeEvent(State state, EpisodeMessage message, Throwable error) {
        _state = state;
        _message = message;
        _error = error;
    }

    public State getState() {
        return _state;
    }

    /**
     * The message concerned; for SENT the copy the API returned, with the local id of the one sent.
     */
    public EpisodeMessage getMessage() {
        return _message;
    }

    /**
     * True when the API refused the user (401/403): the user is banned from the chat.
     */
    public boolean isUnauthorizedError() {
        if (!(_error instanceof ApiException)) {
            return false;
        }

        int status = ((ApiException) _error).getStatusCode();

        return status == 401 || status == 403;
    }
}
