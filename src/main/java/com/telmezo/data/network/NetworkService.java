/*
 * Tracks the device's connectivity as one of three states and publishes a NETWORK_STATE_CHANGE
 * event on the bus whenever that state changes. The constructor reads the starting state and then
 * sets up two triggers that both call check(): a receiver for
 * ConnectivityManager.CONNECTIVITY_ACTION and a periodic task on a worker from
 * RxSchedulers.mainThread(). check() re-reads the state through _readState() and compares it with
 * the stored _state. It publishes only when the two differ, so triggers without a real change stay
 * silent.
 */
package com.telmezo.data.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Network service class useful to check user connection status
 */
public class NetworkService {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkService.class);

    public enum State {
        NONE,
        MOBILE,
        WIFI
    }

    private final Context _context;
    private final EventBus _bus;
    private final ConnectivityManager _manager;
    /**
     * Last state seen; written only by the constructor and check(), and returned by getState().
     */
    private State _state;

    /**
     * Constructor
     *
     * @param bus
     */
    public NetworkService(Context context, EventBus bus) {
        _context = context;
        _bus = bus;
        _manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Read the initial network state
        _state = _readState();

        LOGGER.info("Current network state is " + _state);

        // Register broadcast receiver to monitor network connectivity
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                check();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Make sure we check the network at least every N msecs
        RxSchedulers
                .mainThread()
                .createWorker()
                .schedulePeriodically(new DefaultRunnable() {
                    @Override
                    protected void _run() {
                        check();
                    }
                }, 1000 * 60 * 5, 1000 * 60 * 5, TimeUnit.MILLISECONDS);
    }

    public State getState() {
        return _state;
    }

    public boolean isAirplaneModeEnabled() {
        return NetworkUtil.isAirplaneMode(_context);
    }

    /**
     * Ethernet is reported as WIFI. Any connected type not listed, no active network, or a network
     * that is not connected all give NONE.
     */
    private State _readState() {
        NetworkInfo ni = _manager.getActiveNetworkInfo();

        if (ni != null && ni.isConnected()) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIFI:
                    return State.WIFI;

                case ConnectivityManager.TYPE_MOBILE:
                    return State.MOBILE;

                default:
                    return State.NONE;
            }
        }

        return State.NONE;
    }

    public void check() {
        // Read the current state
        State state = _readState();

        // Nothing changed?
        if (state.equals(_state)) {
            return;
        }

        // Update the state
        LOGGER.info("Network state change " + _state + " -> " + state);
        _state = state;

        // Notify the state change
        _bus.publish(EventQueues.NETWORK_STATE_CHANGE, NetworkStateChangeEvent.create(state));
    }
}
