/*
 * Posts playback start and stop statistics to the server through the shared ApiClient. Each
 * request body combines per-play TrackingInfo values with the referrer and application id taken
 * from AppConfig. The stop request carries the same fields as the start request plus play_length.
 * Both methods return the Observable from ApiClient.request unchanged and leave authentication to
 * the caller's token.
 */
package com.telmezo.data.statistics;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

public class StatisticsRepository {


    private final ApiClient _api;
    /**
     * Reference to the application configuration
     */
    private final AppConfig _appConfig;

    public StatisticsRepository(ApiClient api, AppConfig appConfig) {
        _api = api;
        _appConfig = appConfig;
    }


    /**
     * Tracks a start playback event server-side
     */
    public Observable<Void> trackPlayStartApi(ApiToken clonedAuth, final TrackingInfo info) {
        // The info argument must not be null because its getters are called directly. The start
        // time is sent as UTC text in yyyy-MM-dd HH:mm:ss form. A null clonedAuth is replaced by
        // new ApiToken(null), so auth always receives a token object.
        return _api.request(new ApiClient.RequestBuilder().post().route("statistics_plays").bodyParams(ObjectUtil.mapStrings(
                "episode_id", info.getEpisodeId(),
                "play_start", FormatUtil.formatISODateTimeUTC(info.getStart()),
                "live", info.isLive(),
                "referrer", _appConfig.getReferrer(),
                "application_id", _appConfig.getApiAppId(),
                "client_id", info.getClientId()
                )).auth(clonedAuth != null ? clonedAuth : new ApiToken(null)));
    }

    /**
     * Tracks a stop playback event server-side
     */
    public Observable<Void> trackPlayStopApi(ApiToken clonedAuth, final TrackingInfo info) {
        // This builds the same body as trackPlayStartApi, with play_length added from
        // info.getLength().
        return _api.request(new ApiClient.RequestBuilder().post().route("statistics_stops").bodyParams(ObjectUtil.mapStrings(
                "episode_id", info.getEpisodeId(),
                "play_start", FormatUtil.formatISODateTimeUTC(info.getStart()),
                "play_length", info.getLength(),
                "live", info.isLive(),
                "referrer", _appConfig.getReferrer(),
                "application_id", _appConfig.getApiAppId(),
                "client_id", info.getClientId()
                )).auth(clonedAuth != null ? clonedAuth : new ApiToken(null)));
    }

}
