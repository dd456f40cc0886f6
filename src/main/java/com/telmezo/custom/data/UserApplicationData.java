package com.telmezo.custom.data;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.data.models.Show;

import java.io.Serializable;

/**
 * The data of the custom app: its application record and its show.
 */
public class UserApplicationData implements Serializable {

	private final UserApplication _application;
	private final Show _show;

	public UserApplicationData(UserApplication application, Show show) {
		_application = application;
		_show = show;
	}

	public UserApplication getApplication() {
		return _application;
	}

	public Show getShow() {
		return _show;
	}

}
