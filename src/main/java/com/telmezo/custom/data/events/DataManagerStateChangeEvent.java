/*
 * Carries the new state that DataManager._setState publishes, only when the state actually
 * changes.
 */
package com.telmezo.custom.data.events;

import com.telmezo.custom.data.DataManager;

public class DataManagerStateChangeEvent {

	private final DataManager.State _state;

	public DataManagerStateChangeEvent(DataManager.State state) {
		_state = state;
	}

	public DataManager.State getState() {
		return _state;
	}
}
