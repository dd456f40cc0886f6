package com.telmezo.data.events;

import com.telmezo.data.network.NetworkService;

/**
 * The network connection changed.
 */
public class NetworkStateChangeEvent {
    private final NetworkService.State _state;

    private NetworkStateChangeEvent(NetworkService.State state) {
        _state = state;
    }

    public static NetworkStateChangeEvent create(NetworkService.State state) {
        return new NetworkStateChangeEvent(state);
    }

    public NetworkService.State getState() {
        return _state;
    }

    @Override
    public String toString() {
        return "NetworkStateChangeEvent{" + _state + "}";
    }
}
