/*
 * Declares the typed EventBus queues the data layer publishes on. Each constant pairs a queue name
 * with the event class it carries, so publishers and subscribers use the same instance.
 */
package com.telmezo.data.events;

import com.telmezo.data.bus.EventBus;

/**
 * The data layer's event queues.
 */
public class EventQueues {
    public static final EventBus.Queue<ApplicationStartedEvent> APPLICATION_STARTED = new EventBus.Queue<>("application_started");
    public static final EventBus.Queue<AppStateChangeEvent> APP_STATE_CHANGE = new EventBus.Queue<>("app_state_change");
    /**
     * UserManager publishes login and logout here, and FcmManager listens for AUTH_SUCCESS to
     * register its push token.
     */
    public static final EventBus.Queue<AuthStateChangeEvent> AUTH_STATUS_CHANGE = new EventBus.Queue<>("auth_status_change");
    public static final EventBus.Queue<LoggedUserUpdatedEvent> LOGGED_USER_UPDATE = new EventBus.Queue<>("logged_user_update");
    public static final EventBus.Queue<NetworkStateChangeEvent> NETWORK_STATE_CHANGE = new EventBus.Queue<>("network_state_change");
}
