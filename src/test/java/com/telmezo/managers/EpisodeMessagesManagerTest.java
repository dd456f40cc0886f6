/*
 * Checks EpisodeMessagesManager's send path: with nobody signed in, a post is reported as SENDING
 * and then as an unauthorized SEND_FAILURE. It also checks the realtime path: after sign-in, a
 * message posted while the episode's channel is open comes back through observeNewMessages, marked
 * as new.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class EpisodeMessagesManagerTest extends ServerAppTest {

    @Test
    public void sendFailureReported() throws Exception {
        // Nobody logged in: the API refuses the message
        TestObserver<EpisodeMessageSendStateChangeEvent> events = app(EventBus.class).queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE).test();

        app(EpisodeMessagesManager.class).postMessage(new Episode(3031), "hello?");

        // Exactly two events are expected, SENDING and then the failure, so waiting for the second
        // one means the send is finished.
        await("failure", () -> events.valueCount() == 2);
        EpisodeMessageSendStateChangeEvent failure = events.values().get(1);
        assertEquals(EpisodeMessageSendStateChangeEvent.State.SENDING, events.values().get(0).getState());
        assertEquals(EpisodeMessageSendStateChangeEvent.State.SEND_FAILURE, failure.getState());
        assertTrue(failure.isUnauthorizedError());
        // The failure is also written into the message's own status metadata, not only into the
        // event.
        assertEquals(EpisodeMessage.Status.SEND_FAILURE, failure.getMessage().getMetadata("status", EpisodeMessage.Status.class));
    }

    @Test
    public void realtimeMessageDelivered() throws Exception {
        EpisodeMessagesManager messages = app(EpisodeMessagesManager.class);
        TestObserver<User> login = app(UserManager.class).loginWithFacebook("fb-token-paolo").test();
        await("login", () -> login.valueCount() == 1);
        Episode episode = new Episode(3031);
        // The subscriber count is read before observing, so the next wait sees this test's own
        // channel open.
        final int subscribers = server.realtimeSubscribers();

        TestObserver<EpisodeMessage> live = messages.observeNewMessages(episode).test();
        await("realtime channel", () -> server.realtimeSubscribers() > subscribers);

        // The post happens only after the channel is open, so the message has to arrive as a live
        // push.
        messages.postMessage(episode, "Live from the test");

        await("realtime message", () -> live.valueCount() == 1);
        EpisodeMessage message = live.values().get(0);
        assertEquals("Live from the test", message.getText());
        // The author is the signed-in user, 1002 for this sign-in token.
        assertEquals(1002, message.getAuthorId());
        assertTrue(message.getMetadata("new", Boolean.class));

        // Disposing closes the channel, so it does not stay open for later tests.
        live.dispose();
    }
}
