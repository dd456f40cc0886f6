/*
 * Drives the chat message lifecycle. postMessage, deleteMessage and reportMessage set the
 * message's status metadata, publish a state event on the chat queue, run the repository request
 * on the io scheduler and handle its result on the main thread through _setStatus. The first event
 * is published synchronously on the caller's thread, before the request starts; the result event
 * follows later. observeNewMessages and observeDeletedMessages turn the episode's realtime channel
 * into parsed messages or deleted ids, so subscribing to either opens that channel.
 */
package com.telmezo.chat.managers;

import android.annotation.SuppressLint;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends, deletes and reports chat messages, and delivers the messages arriving live. Every change
 * is published as EpisodeMessageSendStateChangeEvent and kept in the message's "status" metadata.
 */
public class EpisodeMessagesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodeMessagesManager.class);

    /**
     * Metadata keys on EpisodeMessage: status holds an EpisodeMessage.Status, and new is true only
     * on messages received through observeNewMessages.
     */
    public static final String METADATA_STATUS = "status";
    public static final String METADATA_NEW = "new";

    private final EventBus _bus;
    private final EpisodeRepository _repository;
    private final RealtimeClient _realtime;
    private final UserManager _userManager;

    public EpisodeMessagesManager(EventBus bus, EpisodeRepository repository, RealtimeClient realtime, UserManager userManager) {
        _bus = bus;
        _repository = repository;
        _realtime = realtime;
        _userManager = userManager;
    }

    /**
     * Sends a new message of the logged user. It is announced at once (SENDING), then SENT or
     * SEND_FAILURE.
     */
    public void postMessage(Episode episode, String text) {
        User user = _userManager.getLoggedUser();

        // The draft gets id 0 and a random UUID as local id, which the API's copy carries back.
        // Its created-at is the device clock, formatted in UTC.
        EpisodeMessage message = new EpisodeMessage(0)
            .setEpisodeId(episode.getEpisodeId())
            .setLocalId(UUID.randomUUID().toString())
            .setText(text)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        // Without a logged user the author fields stay unset, and the message is still sent.
        if (user != null) {
            message.setAuthorId(user.getUserId())
                .setAuthorFullname(user.getFullname())
                .setAuthorImageOriginalUrl(user.getImageOriginalUrl());
        }

        postMessage(message);
    }

    /**
     * Sends a message again (after a failure).
     */
    @SuppressLint("CheckResult")
    public void postMessage(final EpisodeMessage message) {
        // SENDING is published before the request is subscribed, so the pending message can be
        // shown at once. A resend of a failed message goes through this same path and keeps its
        // local id.
        _setStatus(message, EpisodeMessage.Status.SENDING, EpisodeMessageSendStateChangeEvent.State.SENDING, null);

        _repository.postEpisodeMessage(new Episode(message.getEpisodeId()), message.getText(), message.getLocalId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<EpisodeMessage>() {
                @Override
                protected void _onNext(EpisodeMessage sent) {
                    // The draft is marked SENT without an event of its own. The single SENT event
                    // carries the API's copy instead, which has the draft's local id.
                    message.setMetadata(METADATA_STATUS, EpisodeMessage.Status.SENT);
                    _setStatus(sent, EpisodeMessage.Status.SENT, EpisodeMessageSendStateChangeEvent.State.SENT, null);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.warn("Unable to send message " + message.getLocalId() + ": " + e.getMessage());
                    // The error travels in the event, so isUnauthorizedError can tell a 401/403
                    // refusal apart from other failures.
                    _setStatus(message, EpisodeMessage.Status.SEND_FAILURE, EpisodeMessageSendStateChangeEvent.State.SEND_FAILURE, e);
                }
            });
    }

    public void deleteMessage(EpisodeMessage message) {
        // On success the status metadata returns to SENT while the published state is DELETED. On
        // failure the status becomes DELETE_FAILURE.
        _setStatus(message, EpisodeMessage.Status.DELETING, EpisodeMessageSendStateChangeEvent.State.DELETING, null);
        _run(_repository.deleteEpisodeMessage(message), message, EpisodeMessage.Status.SENT, EpisodeMessageSendStateChangeEvent.State.DELETED,
            EpisodeMessage.Status.DELETE_FAILURE, EpisodeMessageSendStateChangeEvent.State.DELETE_FAILURE);
    }

    public void reportMessage(EpisodeMessage message) {
        // Null statuses leave the message's status untouched, so a report publishes only REPORTED
        // or REPORT_FAILURE, with no in-progress event.
        _run(_repository.reportEpisodeMessage(message), message, null, EpisodeMessageSendStateChangeEvent.State.REPORTED,
            null, EpisodeMessageSendStateChangeEvent.State.REPORT_FAILURE);
    }

    /**
     * Runs the request, then sets the done or the failure status and state.
     */
    @SuppressLint("CheckResult")
    private void _run(Observable<Void> request, final EpisodeMessage message,
                      final EpisodeMessage.Status doneStatus, final EpisodeMessageSendStateChangeEvent.State done,
                      final EpisodeMessage.Status failureStatus, final EpisodeMessageSendStateChangeEvent.State failure) {
        // RxJava 2 cannot emit null, so an Observable<Void> emits no items and only completion
        // counts as done. The log line starts with the failure state, for example "DELETE_FAILURE
        // of message 42: ...".
        request
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Void>() {
                @Override
                protected void _onComplete() {
                    _setStatus(message, doneStatus, done, null);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.warn(failure + " of message " + message.getMessageId() + ": " + e.getMessage());
                    _setStatus(message, failureStatus, failure, e);
                }
            });
    }

    /**
     * Messages arriving live on the episode's chat (the logged user's own ones too, with their
     * local id), marked "new". Opens the episode's realtime channel while subscribed.
     */
    public Observable<EpisodeMessage> observeNewMessages(Episode episode) {
        // Subscribing opens or joins the shared channel. An event whose data lacks a "message"
        // object makes map throw and ends this subscriber's stream with an error.
        return RealtimeClient.named(_realtime.observeEpisode(episode.getEpisodeId()), RealtimeClient.EVENT_NEW_MESSAGE)
            .map(new Function<RealtimeClient.Event, EpisodeMessage>() {
                @Override
                public EpisodeMessage apply(RealtimeClient.Event event) throws Exception {
                    EpisodeMessage message = EpisodeMessageJsonParser.PARSER.parse(event.getData().getJSONObject("message"));
                    // Live messages are already stored by the server, hence SENT; METADATA_NEW
                    // marks them as received live.
                    message.setMetadata(METADATA_STATUS, EpisodeMessage.Status.SENT);
                    message.setMetadata(METADATA_NEW, true);

                    return message;
                }
            });
    }

    /**
     * Ids of the messages deleted live on the episode's chat.
     */
    public Observable<Integer> observeDeletedMessages(Episode episode) {
        return RealtimeClient.named(_realtime.observeEpisode(episode.getEpisodeId()), RealtimeClient.EVENT_DELETED_MESSAGE)
            .map(new Function<RealtimeClient.Event, Integer>() {
                @Override
                public Integer apply(RealtimeClient.Event event) throws Exception {
                    // A missing or non-numeric message_id throws and ends the subscriber's stream.
                    return event.getData().getInt("message_id");
                }
            });
    }

    /**
     * A null status leaves the message's one.
     */
    private void _setStatus(EpisodeMessage message, EpisodeMessage.Status status, EpisodeMessageSendStateChangeEvent.State state, Throwable error) {
        // The event is published even when status is null, carrying the message as it is.
        if (status != null) {
            message.setMetadata(METADATA_STATUS, status);
        }
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, new EpisodeMessageSendStateChangeEvent(state, message, error));
    }
}
