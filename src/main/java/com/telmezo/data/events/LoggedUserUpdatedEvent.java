package com.telmezo.data.events;

import com.telmezo.data.models.User;

/**
 * The logged user's data was reloaded.
 */
public class LoggedUserUpdatedEvent {
    private final User _user;

    public LoggedUserUpdatedEvent(User user) {
        _user = user;
    }

    public User getUser() {
        return _user;
    }
}
