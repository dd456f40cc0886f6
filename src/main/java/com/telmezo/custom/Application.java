/*
 * Boots the app process: onCreate sets up file and logcat logging, installs a global RxJava error
 * handler, builds the Dagger component and injects this object's fields through setInjector. It
 * then uses those fields to record install state, log device and user details, set up the social
 * SDKs, bind the notifications service, publish an application-started event and check for
 * crashes. The order matters: logging comes first so every later step can log, and injection must
 * finish before any step reads an injected field. The component is held in a static field so any
 * code can reach it through injector() once onCreate has run.
 */
package com.telmezo.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import com.facebook.FacebookSdk;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.dagger.ApplicationComponent;
import com.telmezo.custom.dagger.ApplicationModule;
import com.telmezo.custom.dagger.ContextModule;
import com.telmezo.custom.dagger.DaggerApplicationComponent;
import com.telmezo.custom.dagger.DebugModule;
import com.telmezo.custom.dagger.NetworkModule;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.support.HockeyAppClient;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.playback.PlaybackPersistencyManager;
import com.telmezo.statistics.StatisticsManager;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.LoggerFactory;

public class Application extends android.app.Application
{
	/**
	 * Filled by Application_MembersInjector during setInjector and null until then, so no step
	 * earlier in onCreate may read these fields.
	 */
	CustomAppConfig _appConfig;
	DataManager _dataManager;
	EventBus _bus;
	CustomAppPreferencesManager _preferencesManager;
	UserManager _userManager;
	HockeyAppClient _hockeyApp;
	FcmManager _fcmManager;
	PlaybackPersistencyManager _playbackPersistency;
	PlayedEpisodesManager _playedEpisodesManager;
	StatisticsManager _statisticsManager;

	/** Application static context */
	private static Context context;

	/**
	 * A single process-wide component shared by every caller of injector(); it is only ever
	 * assigned through setInjector.
	 */
	private static ApplicationComponent appComponent;
	/**
	 * Both are set by _initApplicationLifecycle and then passed into the application-started
	 * event.
	 */
	private boolean _isNewInstall;
	private long _installTimestamp;

	/**
	 * Fails fast with IllegalStateException when called before onCreate has built the component,
	 * instead of returning null.
	 */
	public static ApplicationComponent injector()
	{
		if ( appComponent == null )
		{
			throw new IllegalStateException( "Global app injector should be initialised in onCreate()" );
		}
		return appComponent;
	}

	public void setInjector( ApplicationComponent component )
	{
		// A second call replaces the shared component and logs a warning; the fields are then
		// re-injected from the new component.
		if ( appComponent != null )
		{
			LoggerFactory.getLogger( Application.class ).warn( "Replacing injector" );
		}
		appComponent = component;
		// Injection runs right after the assignment, so this object's fields come from the same
		// component that injector() returns.
		appComponent.inject( this );
	}

	@Override public void onCreate()
	{
		super.onCreate();

		// Stored before anything else because _logAppStartup reads resources through this static
		// field.
		context = getApplicationContext();

		// The same folder is handed to ApplicationModule below, so the component knows the
		// directory the log files are written to.
		File logsFolder = new File( getApplicationContext().getFilesDir(), "logs" );
		_initLogging( logsFolder );

		/*
		 * Log exceptions sent via RxJava which could not be delivered,
		 * ignoring interrupted I/O.
		 */
		RxJavaPlugins.setErrorHandler( new Consumer<Throwable>()
		{
			// Without a handler, RxJava passes undeliverable errors to the thread's
			// uncaught-exception handler, which crashes the app; here they are only logged.
			@Override
			public void accept( Throwable e ) throws Exception
			{
				// Interrupted I/O is dropped silently rather than logged as an error.
				if ( e instanceof InterruptedIOException )
				{
					return;
				}

				LoggerFactory.getLogger( Application.class ).error( "Unhandled exception: " + e.getMessage(), e );
			}
		} );

		/*
		 * Setup Dagger dependency injection by initializing the injector
		 * component with all required modules (i.e. context, debug, etc).
		 */
		DaggerApplicationComponent.Builder builder = DaggerApplicationComponent.builder();
		builder.contextModule( new ContextModule( this ) );
		builder.debugModule( new DebugModule( this ) );
		builder.networkModule( new NetworkModule() );
		builder.applicationModule( new ApplicationModule( this, logsFolder ) );
		// Must run before _initApplicationLifecycle, which reads _preferencesManager, and before
		// every other step that uses an injected field.
		setInjector( builder.build() );

		// Manage application lifecycle
		_initApplicationLifecycle();

		// Print some generic useful info for troubleshooting
		_logAppStartup();

		// Initialize third party services
		_initFacebook( _appConfig );
		// The Twitter consumer key and secret come from the injected config, so this step also
		// depends on injection. Afterwards the bus publishes the started event with the install
		// flag and timestamp computed above.
		_initTwitter( _appConfig );

		// Connect to notifications service
		bindService( new Intent( this, SystemNotificationsService.class ), new ServiceConnection()
		{
			// BIND_AUTO_CREATE lets Android create the service if it is not already running;
			// neither callback acts on the binder or on the disconnect.
			@Override public void onServiceConnected( ComponentName name, IBinder service )
			{
			}

			@Override public void onServiceDisconnected( ComponentName name )
			{
			}
		}, BIND_AUTO_CREATE );

		// Mark the application as started
		_bus.publish( EventQueues.APPLICATION_STARTED, ApplicationStartedEvent.started( _isNewInstall, _installTimestamp, 0 ) );

		// Crash report manager
		_hockeyApp.checkForCrashes();
	}

	/**
	 * Init the logging service (slf4j+logback) making logging available for the whole application.
	 */
	private void _initLogging( File logsFolder )
	{
		// Setup SLF4J and logback
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Clears any configuration logback loaded on its own, so only the appenders added below
		// receive events.
		lc.reset();

		PatternLayoutEncoder logFileEncoder = new PatternLayoutEncoder();
		logFileEncoder.setContext( lc );
		logFileEncoder.setPattern( "%date{ISO8601} [%thread] %-5level %logger{20} - %msg%n" );
		logFileEncoder.start();

		RollingFileAppender<ILoggingEvent> logFileAppender = new RollingFileAppender<>();
		FixedWindowRollingPolicy logFileRollingPolicy = new FixedWindowRollingPolicy();
		// With min and max index both 1 there is a single archive: on rollover log.0.txt becomes
		// log.1.txt and replaces the older archive, so at most two log files are kept.
		logFileRollingPolicy.setMinIndex( 1 );
		logFileRollingPolicy.setMaxIndex( 1 );
		logFileRollingPolicy.setFileNamePattern( new File( logsFolder, "log.%i.txt" ).getAbsolutePath() );
		logFileRollingPolicy.setContext( lc );
		logFileRollingPolicy.setParent( logFileAppender );
		// Rollover is triggered once the active file grows past 250KB.
		SizeBasedTriggeringPolicy<ILoggingEvent> logFileTriggerPolicy = new SizeBasedTriggeringPolicy<>( "250KB" );
		logFileTriggerPolicy.setContext( lc );
		logFileAppender.setContext( lc );
		logFileAppender.setFile( new File( logsFolder, "log.0.txt" ).getAbsolutePath() );
		logFileAppender.setEncoder( logFileEncoder );
		logFileAppender.setAppend( true );
		logFileAppender.setPrudent( false );
		logFileAppender.setTriggeringPolicy( logFileTriggerPolicy );
		logFileAppender.setRollingPolicy( logFileRollingPolicy );

		// The policies are started before the appender that drives them, and every component is
		// started before it is attached to a logger.
		logFileRollingPolicy.start();
		logFileTriggerPolicy.start();
		logFileAppender.start();

		PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
		logcatEncoder.setContext( lc );
		// Logcat lines carry only the thread and the message, a shorter pattern than the file
		// uses.
		logcatEncoder.setPattern( "[%thread] %msg%n" );
		logcatEncoder.start();

		LogcatAppender logcatAppender = new LogcatAppender();
		logcatAppender.setContext( lc );
		logcatAppender.setEncoder( logcatEncoder );
		logcatAppender.start();

		ch.qos.logback.classic.Logger logger;

		// Adjust log levels for some of our packages
		logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger( "com.telmezo" );
		// Loggers under com.telmezo pass INFO and above; the more specific http logger below
		// overrides this with WARN, because a logger's own level takes precedence over its
		// parent's.
		logger.setLevel( Level.INFO );

		logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger( "com.telmezo.android.http" );
		logger.setLevel( Level.WARN );

		logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger( "com.pusher" );
		logger.setLevel( Level.INFO );

		// Append the appender to the root logger
		logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger( Logger.ROOT_LOGGER_NAME );
		// Both appenders are attached to the root, so every logger whose events pass its level
		// writes to the file and to logcat.
		logger.addAppender( logFileAppender );
		logger.addAppender( logcatAppender );
	}

	/**
	 * Manage the application lifecycle: detect whether this is a new install and, if so,
	 * store a fresh install UUID and the install timestamp; otherwise read the stored timestamp.
	 */
	private void _initApplicationLifecycle()
	{
		// A stored install UUID marks an existing install; its absence means this is the first
		// launch of this install.
		String installUUID = _preferencesManager.getInstallUUID();
		if ( installUUID != null )
		{
			_isNewInstall = false;
			// The stored timestamp is reused, so the value stays the same on every launch after
			// the first.
			_installTimestamp = _preferencesManager.getInstallTimestamp();

			// Refresh UUID if needed
			_preferencesManager.refreshInstallUUIDIfNeeded();
		}
		else
		{
			_isNewInstall = true;
			// One clock reading feeds the field and both preference writes, so the UUID record,
			// the stored timestamp and the later event all carry the same value.
			_installTimestamp = System.currentTimeMillis();
			_preferencesManager.setInstallUUID( UUID.randomUUID().toString(), _installTimestamp );
			_preferencesManager.setInstallTimestamp( _installTimestamp );
		}
	}

	/**
	 * Log some generic info about the app, the device and the logged in user.
	 */
	private void _logAppStartup()
	{
		org.slf4j.Logger logger = LoggerFactory.getLogger( Application.class );
		// The guard makes a null Resources print N/A for the screen instead of throwing.
		DisplayMetrics metrics = context.getResources() != null ? context.getResources().getDisplayMetrics() : null;
		Runtime runtime = Runtime.getRuntime();

		// App
		logger.info( "--- APPLICATION STARTUP ---" );
		// The device line that follows reports max heap in whole megabytes by integer division,
		// for example 268435456 bytes / 1048576 = 256MB, and the timezone as its ID plus a short
		// US-locale name.
		logger.info( "App:      com.telmezo.custom.prod.app_c_43060, name = 5.5.5, code = 21005, date = 2019-11-13" );

		// Device
		logger.info( ""
			+ "Device:   "
			+ "brand = " + Build.BRAND
			+ ", model = " + Build.MODEL
			+ ", product = " + Build.PRODUCT
			+ ", memory = " + ( runtime != null ? runtime.maxMemory() / ( 1024 * 1024 ) + "MB" : "N/A" )
			+ ", screen = " + ( metrics != null ? metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.density + "x " + metrics.densityDpi + "dpi" : "N/A" )
			+ ", api level = " + Build.VERSION.SDK_INT
			+ ", version = " + Build.VERSION.RELEASE
			+ ", arch = " + Build.CPU_ABI + " / " + Build.CPU_ABI2
			+ ", locale = " + Locale.getDefault().toString()
			+ ", timezone = " + TimeZone.getDefault().getID() + " " + TimeZone.getDefault().getDisplayName( false, TimeZone.SHORT, Locale.US )
		);

		// User
		User loggedUser = _userManager.getLoggedUser();
		// A null result from getLoggedUser is logged as signed out; otherwise the id, full name
		// and plan are logged.
		if ( loggedUser == null )
		{
			logger.info( "User:     authenticated = false" );
		}
		else
		{
			logger.info( "User:     authenticated = true, user_id = " + loggedUser.getUserId() + ", fullname = " + loggedUser.getFullname() + ", plan = " + loggedUser.getPlan() );
		}
	}

	/**
	 * Initialize Facebook social library
	 */
	private void _initFacebook( CustomAppConfig appConfig )
	{
		// Pins the Graph API version that Facebook SDK calls use.
		FacebookSdk.setGraphApiVersion( "v3.1" );
	}

	/**
	 * Initialize Twitter social library
	 */
	private void _initTwitter( CustomAppConfig appConfig )
	{
		// The application itself serves as the context; debug is turned off and a DefaultLogger
		// handles SDK logging.
		TwitterConfig.Builder twitterBuilder = new TwitterConfig.Builder( this );
		twitterBuilder.twitterAuthConfig( new TwitterAuthConfig(
			appConfig.getTwitterConsumerKey(),
			appConfig.getTwitterConsumerSecret() )
		);
		twitterBuilder.logger( new DefaultLogger() );
		twitterBuilder.debug( false );

		// Sets up the Twitter SDK's shared instance with this configuration.
		Twitter.initialize( twitterBuilder.build() );
	}
}
