/*
 * Starts the app's own screens and the outside apps, pages, share sheet and downloads it uses,
 * from any context. Every activity start goes through _start, which adds the new-task flag when
 * the context is not an activity; downloads go to the system DownloadManager instead.
 */
package com.telmezo.custom.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;

/**
 * Where the app goes: its screens, and the outside apps and pages it opens.
 */
public final class NavigationHelper
{
	private NavigationHelper()
	{
	}

	public static void openMain( Context context )
	{
		_start( context, new Intent( context, MainActivity.class ) );
	}

	public static void openExpired( Context context )
	{
		_start( context, new Intent( context, ExpiredActivity.class ) );
	}

	public static void openAcceptLatestTos( Context context )
	{
		// With single-top, an instance already on top of the stack receives the intent instead of
		// a second copy being stacked.
		_start( context, new Intent( context, AcceptTosUpdateActivity.class ).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP ) );
	}

	public static void openPlayer( Context context )
	{
		_start( context, new Intent( context, PlayerActivity.class ) );
	}

	/**
	 * Opens the Telmezo Radio app when it is installed, else its store page, else the show's web
	 * page.
	 */
	public static void openTelmezoRadioApp( Context context, CustomAppConfig config, Show show )
	{
		String radioPackage = config.getRadioAppPackageName();
		// Null when the package is not installed or has no launch screen.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage( radioPackage );
		if ( launch != null )
		{
			_start( context, launch );
			return;
		}

		Intent store = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + radioPackage ) );
		// The store page is opened only if some installed app handles the market URI.
		if ( store.resolveActivity( context.getPackageManager() ) != null )
		{
			_start( context, store );
			return;
		}

		// Last fallback: the show's web page, or the site's base address when there is no show or
		// it has no web URL.
		String page = show != null && show.getWebUrl() != null ? show.getWebUrl() : config.getWebBaseUrl();
		openUrl( context, page );
	}

	public static void shareShow( Context context, CustomAppConfig config, Show show )
	{
		if ( show == null )
		{
			return;
		}
		String url = show.getWebUrl() != null ? show.getWebUrl() : config.getWebBaseUrl();

		Intent share = new Intent( Intent.ACTION_SEND );
		share.setType( "text/plain" );
		share.putExtra( Intent.EXTRA_SUBJECT, show.getTitle() );
		share.putExtra( Intent.EXTRA_TEXT, show.getTitle() + " " + url );
		// A chooser titled with the show lets the user pick the app; the subject carries the
		// title, and the text carries the title followed by the link.
		_start( context, Intent.createChooser( share, show.getTitle() ) );
	}

	public static void openUrl( Context context, String url )
	{
		_start( context, new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
	}

	/**
	 * The address of a page of the Telmezo web site.
	 */
	public static Uri generateTelmezoWebUrl( Context context, CustomAppConfig config, String path )
	{
		return Uri.parse( config.getWebBaseUrl() + path );
	}

	/**
	 * Downloads the episode's audio with the system download manager.
	 */
	public static void downloadEpisode( Context context, CustomAppConfig config, Episode episode )
	{
		// For episode 42 the address is the API base followed by /v2/episodes/42/play, with the
		// app id added as the application_id query parameter.
		Uri audio = Uri.parse( config.getApiBaseUrl() + "/v2/episodes/" + episode.getEpisodeId() + "/play" ).buildUpon()
			.appendQueryParameter( "application_id", config.getApiAppId() )
			.build();

		DownloadManager.Request request = new DownloadManager.Request( audio );
		request.setTitle( episode.getTitle() );
		request.addRequestHeader( "User-Agent", config.getUserAgent() );
		// The notification stays visible while the download runs and after it completes.
		request.setNotificationVisibility( DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED );

		DownloadManager downloads = (DownloadManager) context.getSystemService( Context.DOWNLOAD_SERVICE );
		downloads.enqueue( request );
	}

	private static void _start( Context context, Intent intent )
	{
		// Services and the application context have no task of their own.
		if ( ! ( context instanceof Activity ) )
		{
			// Without the flag, the platform rejects an activity start from such a context.
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity( intent );
	}
}
