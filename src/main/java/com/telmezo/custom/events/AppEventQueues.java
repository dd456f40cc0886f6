/*
 * Declares the two typed bus queues through which DataManager publishes its state changes and each
 * loaded data set; subscribers such as MainInfoPresenter listen through these constants.
 */
package com.telmezo.custom.events;

import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.data.bus.EventBus;

/**
 * Bus queues of the custom app.
 */
public class AppEventQueues {

	public static final EventBus.Queue<DataManagerStateChangeEvent> DATAMANAGER_STATE_CHANGE = new EventBus.Queue<>("datamanager_state_change");

	public static final EventBus.Queue<UserApplicationDataUpdatedEvent> USER_APPLICATION_DATA_UPDATED = new EventBus.Queue<>("user_application_data_updated");

}
