/*
 * Tests Facebook-token sign-in and sign-out through UserManager against the replacement server. A
 * known token logs its account in, shares the API token with ApiClient and publishes AUTH_SUCCESS.
 * Logout clears both and publishes LOGOUT. An unknown token ends the login Observable with an
 * error and leaves nobody logged in.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class UserManagerTest extends ServerAppTest {

    @Test
    public void signInAndOut() throws Exception {
        final UserManager userManager = app(UserManager.class);
        // The observer subscribes before the login so that AUTH_SUCCESS is caught as values index
        // 0 and LOGOUT as index 1.
        TestObserver<AuthStateChangeEvent> auth = app(EventBus.class).queue(EventQueues.AUTH_STATUS_CHANGE).test();
        TestObserver<User> login = userManager.loginWithFacebook("fb-token-paolo").test();

        await("login", () -> login.valueCount() == 1);

        assertTrue(userManager.isUserLogged());
        assertEquals(1002, userManager.getLoggedUserId());
        assertEquals("Paolo Rinaldi", userManager.getLoggedUser().getFullname());
        assertEquals(userManager.getApiToken(), app(ApiClient.class).getApiToken());
        assertEquals(AuthStateChangeEvent.State.AUTH_SUCCESS, auth.values().get(0).getState());

        userManager.logout();

        assertFalse(userManager.isUserLogged());
        // With nobody logged in, the user id reads 0 and ApiClient holds no token.
        assertEquals(0, userManager.getLoggedUserId());
        assertNull(app(ApiClient.class).getApiToken());
        assertEquals(AuthStateChangeEvent.State.LOGOUT, auth.values().get(1).getState());
    }

    @Test
    public void unknownFacebookTokenLogsNobodyIn() throws Exception {
        final UserManager userManager = app(UserManager.class);
        TestObserver<User> login = userManager.loginWithFacebook("fb-token-nobody").test();

        // A rejected token shows up as an error on the login Observable, not as an emitted user.
        await("login failure", () -> login.errorCount() == 1);
        assertFalse(userManager.isUserLogged());
    }
}
