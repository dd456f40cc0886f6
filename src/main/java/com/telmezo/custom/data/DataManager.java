package com.telmezo.custom.data;

import android.annotation.SuppressLint;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the data of the custom app (its application record and its show) loaded from the API, and
 * the state of that data. The app is EXPIRED while the application's subscription is not active.
 */
public class DataManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(DataManager.class);

	/**
	 * A sync that is not forced is skipped while READY data is younger than this.
	 */
	private static final long SYNC_INTERVAL = 1000 * 60 * 10;

	public enum State {
		UNINITIALIZED,
		INITIALIZING,
		READY,
		EXPIRED,
		ERROR
	}

	private final EventBus _bus;
	private final CustomAppConfig _config;
	private final DataRepository _repository;

	private State _state = State.UNINITIALIZED;
	private UserApplication _application;
	private Show _show;
	private long _lastSyncAt;
	private boolean _syncing;

	@SuppressLint("CheckResult")
	public DataManager(EventBus bus, CustomAppConfig config, DataRepository repository) {
		_bus = bus;
		_config = config;
		_repository = repository;

		// Back in the foreground: an expired or failed app checks again
		_bus.queue(EventQueues.APP_STATE_CHANGE)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new DefaultConsumer<AppStateChangeEvent>() {
				@Override
				protected void _accept(AppStateChangeEvent event) {
					if (event.becameActive() && _state != State.UNINITIALIZED) {
						sync(false);
					}
				}
			});

		init();
	}

	public State getState() {
		return _state;
	}

	public UserApplication getApplication() {
		return _application;
	}

	public Show getShow() {
		return _show;
	}

	/**
	 * Loads the data; the screens follow the state changes. Does nothing while a load runs.
	 */
	public void init() {
		if (_state == State.INITIALIZING || _syncing) {
			return;
		}

		_setState(State.INITIALIZING);
		_load();
	}

	/**
	 * Reloads the data. Without force a load is skipped while the data is READY and recent.
	 */
	public void sync(boolean force) {
		if (_state == State.INITIALIZING || _syncing) {
			return;
		}

		if (_state == State.UNINITIALIZED || _state == State.ERROR) {
			init();
			return;
		}

		if (!force && _state == State.READY && System.currentTimeMillis() - _lastSyncAt < SYNC_INTERVAL) {
			return;
		}

		_load();
	}

	private void _load() {
		_syncing = true;

		LOGGER.info("Loading application data of application " + _config.getApiAppId());

		_repository.getApplicationData(_config.getApiAppId())
			.subscribeOn(RxSchedulers.io())
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new DefaultObserver<UserApplicationData>() {
				@Override
				protected void _onNext(UserApplicationData data) {
					_syncing = false;
					_lastSyncAt = System.currentTimeMillis();
					_application = data.getApplication();
					_show = data.getShow();

					_bus.publish(AppEventQueues.USER_APPLICATION_DATA_UPDATED, new UserApplicationDataUpdatedEvent(data));

					_setState(_application.getSubscriptionActive() ? State.READY : State.EXPIRED);
				}

				@Override
				protected void _onError(Throwable e) {
					_syncing = false;
					LOGGER.error("Error while loading application data: " + e.getMessage(), e);

					// Data already shown stays; only a first load fails the app
					if (_state == State.INITIALIZING || _application == null) {
						_setState(State.ERROR);
					}
				}
			});
	}

	private void _setState(State state) {
		if (_state == state) {
			return;
		}

		LOGGER.info("DataManager state " + _state + " -> " + state);

		_state = state;
		_bus.publish(AppEventQueues.DATAMANAGER_STATE_CHANGE, new DataManagerStateChangeEvent(state));
	}
}
