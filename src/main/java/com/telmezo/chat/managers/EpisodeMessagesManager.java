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
import io.reactivex.ObservableSource;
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

        EpisodeMessage message = new EpisodeMessage(0)
            .setEpisodeId(episode.getEpisodeId())
            .setLocalId(UUID.randomUUID().toString())
            .setText(text)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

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
        _setStatus(message, EpisodeMessage.Status.SENDING, EpisodeMessageSendStateChangeEvent.State.SENDING, null);

        _repository.postEpisodeMessage(new Episode(message.getEpisodeId()), message.getText(), message.getLocalId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<EpisodeMessage>() {
                @Override
                protected void _onNext(EpisodeMessage sent) {
                    if (sent.getLocalId() == null) {
                        sent.setLocalId(message.getLocalId());
                    }

                    message.setMetadata(METADATA_STATUS, EpisodeMessage.Status.SENT);
                    _setStatus(sent, EpisodeMessage.Status.SENT, EpisodeMessageSendStateChangeEvent.State.SENT, null);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.warn("Unable to send message " + message.getLocalId() + ": " + e.getMessage());
                    _setStatus(message, EpisodeMessage.Status.SEND_FAILURE, EpisodeMessageSendStateChangeEvent.State.SEND_FAILURE, e);
                }
            });
    }

    @SuppressLint("CheckResult")
    public void deleteMessage(final EpisodeMessage message) {
        _setStatus(message, EpisodeMessage.Status.DELETING, EpisodeMessageSendStateChangeEvent.State.DELETING, null);

        _repository.deleteEpisodeMessage(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Void>() {
                @Override
                protected void _onComplete() {
                    _setStatus(message, EpisodeMessage.Status.SENT, EpisodeMessageSendStateChangeEvent.State.DELETED, null);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.warn("Unable to delete message " + message.getMessageId() + ": " + e.getMessage());
                    _setStatus(message, EpisodeMessage.Status.DELETE_FAILURE, EpisodeMessageSendStateChangeEvent.State.DELETE_FAILURE, e);
                }
            });
    }

    @SuppressLint("CheckResult")
    public void reportMessage(final EpisodeMessage message) {
        _repository.reportEpisodeMessage(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Void>() {
                @Override
                protected void _onComplete() {
                    _publish(EpisodeMessageSendStateChangeEvent.State.REPORTED, message, null);
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.warn("Unable to report message " + message.getMessageId() + ": " + e.getMessage());
                    _publish(EpisodeMessageSendStateChangeEvent.State.REPORT_FAILURE, message, e);
                }
            });
    }

    /**
     * Messages arriving live on the episode's chat (the logged user's own ones too, with their
     * local id), marked "new". Opens the episode's realtime channel while subscribed.
     */
    public Observable<EpisodeMessage> observeNewMessages(Episode episode) {
        return _realtime.observeEpisode(episode.getEpisodeId())
            .concatMap(new Function<RealtimeClient.Event, ObservableSource<EpisodeMessage>>() {
                @Override
                public ObservableSource<EpisodeMessage> apply(RealtimeClient.Event event) {
                    if (!RealtimeClient.EVENT_NEW_MESSAGE.equals(event.getName()) || event.getData().optJSONObject("message") == null) {
                        return Observable.empty();
                    }

                    try {
                        EpisodeMessage message = EpisodeMessageJsonParser.PARSER.parse(event.getData().getJSONObject("message"));
                        message.setMetadata(METADATA_STATUS, EpisodeMessage.Status.SENT);
                        message.setMetadata(METADATA_NEW, true);

                        return Observable.just(message);
                    } catch (Exception e) {
                        LOGGER.warn("Invalid realtime message: " + e.getMessage());
                        return Observable.empty();
                    }
                }
            });
    }

    /**
     * Ids of the messages deleted live on the episode's chat.
     */
    public Observable<Integer> observeDeletedMessages(Episode episode) {
        return _realtime.observeEpisode(episode.getEpisodeId())
            .concatMap(new Function<RealtimeClient.Event, ObservableSource<Integer>>() {
                @Override
                public ObservableSource<Integer> apply(RealtimeClient.Event event) {
                    if (!RealtimeClient.EVENT_DELETED_MESSAGE.equals(event.getName()) || !event.getData().has("message_id")) {
                        return Observable.empty();
                    }

                    return Observable.just(event.getData().optInt("message_id"));
                }
            });
    }

    private void _setStatus(EpisodeMessage message, EpisodeMessage.Status status, EpisodeMessageSendStateChangeEvent.State state, Throwable error) {
        message.setMetadata(METADATA_STATUS, status);
        _publish(state, message, error);
    }

    private void _publish(EpisodeMessageSendStateChangeEvent.State state, EpisodeMessage message, Throwable error) {
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, new EpisodeMessageSendStateChangeEvent(state, message, error));
    }
}
