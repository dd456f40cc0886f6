/*
 * Carries the loaded data that DataManager publishes after each successful load, before setting
 * READY or EXPIRED.
 */
package com.telmezo.custom.data.events;

import com.telmezo.custom.data.UserApplicationData;

public class UserApplicationDataUpdatedEvent {

	private final UserApplicationData _data;

	public UserApplicationDataUpdatedEvent(UserApplicationData data) {
		_data = data;
	}

	public UserApplicationData getData() {
		return _data;
	}
}
