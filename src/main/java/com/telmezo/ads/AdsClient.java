/*
 * Talks to the ads server over OkHttp. getAds builds a blocking GET that runs only when the
 * returned Observable is subscribed, checks the status and parses each entry of the "ads" array.
 * track sends a tracking request asynchronously and only logs failures. Both build their requests
 * through _request, which sets the configured User-Agent.
 */
package com.telmezo.ads;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.parsers.AudioAdJsonParser;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP client of the ads server: fetches the audio ads of an episode and fires tracking URLs.
 */
public class AdsClient
{
	private static final Logger LOGGER = LoggerFactory.getLogger(AdsClient.class);

	private final OkHttpClient _http;
	private final String _adsBaseUrl;
	private final String _userAgent;

	public AdsClient(OkHttpClient http, String adsBaseUrl, String userAgent)
	{
		_http = http;
		_adsBaseUrl = adsBaseUrl;
		_userAgent = userAgent;
	}

	/**
	 * GET {adsBaseUrl}/ads?episode_id=..&application_id=.. -> {"ads": [AudioAd]}; runs on subscribe.
	 */
	public Observable<List<AudioAd>> getAds(final int episodeId, final String applicationId)
	{
		return Observable.fromCallable(new Callable<List<AudioAd>>()
		{
			@Override
			public List<AudioAd> call() throws Exception
			{
				// Runs on the subscribing thread, so the caller picks the scheduler; execute
				// blocks until the response arrives.
				Request request = _request(_adsBaseUrl + "/ads?episode_id=" + episodeId + "&application_id=" + applicationId).build();

				// try-with-resources closes the response and its body on every path, including the
				// thrown HTTP error.
				try(Response response = _http.newCall(request).execute())
				{
					if(!response.isSuccessful())
					{
						// A non-2xx status becomes an IOException, which reaches the subscriber as
						// onError.
						throw new IOException("Ads request failed: HTTP " + response.code());
					}

					// The body must be a JSON object with an "ads" array; a missing key throws and
					// ends the Observable with an error. An empty array yields an empty list.
					JSONArray items = new JSONObject(response.body().string()).getJSONArray("ads");
					List<AudioAd> ads = new ArrayList<>();

					for(int i = 0; i < items.length(); i++)
					{
						ads.add(AudioAdJsonParser.PARSER.parse(items.getJSONObject(i)));
					}

					return ads;
				}
			}
		});
	}

	/**
	 * Fires a tracking URL (GET or POST, as the ad says) in the background; failures are logged.
	 */
	public void track(final AudioAdEventTracking tracking)
	{
		Request.Builder request = _request(tracking.getUrl());

		// Any method other than GET is sent as a POST with an empty body and no media type.
		if(tracking.getMethod() != AudioAdEventTracking.Method.GET)
		{
			request.post(RequestBody.create(null, new byte[0]));
		}

		_http.newCall(request.build()).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				// Network failures are only logged; no retry is made.
				LOGGER.warn("Unable to track " + tracking.getUrl(), e);
			}

			@Override
			public void onResponse(Call call, Response response)
			{
				// The response is closed to release the connection; its status is ignored, so a
				// non-2xx answer counts as done.
				response.close();
			}
		});
	}

	private Request.Builder _request(String url)
	{
		return new Request.Builder().url(url).header("User-Agent", _userAgent);
	}
}
