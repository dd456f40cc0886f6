/*
 * Builds one GET request to the API's application route for a given application id, and parses the
 * JSON body into the application record and the show. The request is described through
 * ApiClient.RequestBuilder and handed to ApiClient.request, which returns the Observable.
 * DataManager subscribes to it on the io scheduler.
 */
package com.telmezo.custom.data;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.parsers.UserApplicationJsonParser;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.ShowJsonParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Loads the data of the custom app: its application record and its show.
 */
public class DataRepository {

	private final ApiClient _api;

	public DataRepository(ApiClient api) {
		_api = api;
	}

	/**
	 * Returns an Observable emitting the application record and the show of the given application.
	 */
	public Observable<UserApplicationData> getApplicationData(String applicationId) {
		ApiClient.RequestBuilder<UserApplicationData> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("application");
		// The id is sent as the application_id URL parameter.
		builder.urlParams(ObjectUtil.mapStrings("application_id", applicationId));
		builder.parser(new HttpResponseParser<UserApplicationData>() {
			@Override
			public UserApplicationData parse(Headers headers, String body) throws Exception {
				// getJSONObject throws a JSONException when "application" or "show" is missing or
				// is not an object, so parse throws instead of returning partial data.
				JSONObject json = new JSONObject(body);
				UserApplication application = UserApplicationJsonParser.DECODER.decode(json.getJSONObject("application"));
				Show show = ShowJsonParser.DECODER.decode(json.getJSONObject("show"));

				return new UserApplicationData(application, show);
			}
		});

		return _api.request(builder);
	}
}
