package com.telmezo.custom.flipper;

import okhttp3.OkHttpClient;

/**
 * Flipper is not part of this build: nothing is attached to the HTTP client.
 */
public class FlipperUtil {

	public void interceptHttpClient(OkHttpClient.Builder builder) {
	}

}
