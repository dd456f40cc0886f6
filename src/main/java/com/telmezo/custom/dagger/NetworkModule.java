/*
 * Builds the HTTP stack. provideHttpClient configures an OkHttpClient with timeouts, a disk cache
 * and two interceptors. provideApiClient and provideAdsClient each wrap the OkHttpClient they are
 * given, together with endpoint and user-agent values read from CustomAppConfig. The matching
 * factories call these methods and supply the arguments.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.ads.AdsClient;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.flipper.FlipperUtil;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.LoggingInterceptor;
import com.telmezo.data.api.OfflineCacheInterceptor;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class NetworkModule
{
  OkHttpClient provideHttpClient(Context context, FlipperUtil flipperUtil)
  {
    // Separate subdirectories of the app cache keep OkHttp's cache files apart from the offline
    // cache's files.
    File cacheDir = new File(context.getCacheDir() + "/http_cache");
    File offlineCacheDir = new File(context.getCacheDir() + "/offline_cache");
    
    // 10485760 is 10 × 1024 × 1024, a 10 MiB cache. With redirects off, 3xx responses are returned
    // as-is. LoggingInterceptor is added first, so it runs before OfflineCacheInterceptor on each
    // request.
    OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(false).connectTimeout(5L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).cache(new Cache(cacheDir, 10485760L)).addInterceptor(new LoggingInterceptor()).addInterceptor(new OfflineCacheInterceptor(offlineCacheDir));
    
    // This must run before build(), so anything it adds to the builder ends up in the client.
    flipperUtil.interceptHttpClient(builder);
    
    return builder.build();
  }
  
  ApiClient provideApiClient(OkHttpClient httpClient, CustomAppConfig appConfig, LocaleService localeService, EventBus eventBus)
  {
    // The base URL, user agent and app id are read from config once, here, and passed as fixed
    // arguments.
    return new ApiClient(httpClient, appConfig.getApiBaseUrl(), appConfig.getUserAgent(), appConfig.getApiAppId(), localeService, eventBus);
  }
  
  AdsClient provideAdsClient(OkHttpClient httpClient, CustomAppConfig appConfig)
  {
    return new AdsClient(httpClient, appConfig.getAdsBaseUrl(), appConfig.getUserAgent());
  }
}
