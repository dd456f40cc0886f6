/*
 * Bus queue carrying the send, delete and report state changes of chat messages.
 */
package com.telmezo.chat.events;

import com.telmezo.data.bus.EventBus;

public class ChatEventQueues {

    public static final EventBus.Queue<EpisodeMessageSendStateChangeEvent> EPISODE_MESSAGE_SEND_STATE_CHANGE = new EventBus.Queue<>("episode_message_send_state_change");

}
