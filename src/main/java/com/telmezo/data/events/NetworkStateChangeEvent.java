/*
 * Event for a change of the network connection, built through create from a NetworkService state.
 */
package com.telmezo.data.events;

import com.telmezo.data.network.NetworkService;

/**
 * The network connection changed.
 */
public class NetworkStateChangeEvent {

    public static NetworkStateChangeEvent create(NetworkService.State state) {
        return new NetworkStateChangeEvent();
    }
}
