package com.telmezo.data.events;

/**
 * A user logged in (AUTH_SUCCESS) or out (LOGOUT).
 */
public class AuthStateChangeEvent {
    public enum State {
        AUTH_SUCCESS,
        LOGOUT
    }

    private final State _state;

    public AuthStateChangeEvent(State state) {
        _state = state;
    }

    public State getState() {
        return _state;
    }
}
