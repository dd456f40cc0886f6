/*
 * Builds what goes to support: a plain-text summary of the app, device, locale, application id,
 * show and user, plus one joined copy of the two log files. createSupportEmailIntent ties these
 * together. It puts the summary in the mail body, joins the logs, zips them in the cache's support
 * folder and attaches the zip through a FileProvider URI. A failed zip or URI lookup leaves the
 * mail without an attachment instead of failing it. The file work runs inside the Observable's
 * callable, on whatever scheduler the caller subscribes on.
 */
package com.telmezo.custom.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.util.FileUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Support details and logs of the custom app, for the help e-mail and the crash reports.
 */
public class CustomAppSupportManager implements SupportManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomAppSupportManager.class);

	/**
	 * Authority of the FileProvider that shares the zipped logs (res/xml/support_paths.xml).
	 */
	public static final String FILE_PROVIDER_SUFFIX = ".support";

	private final Context _context;
	private final AppEnvironment _environment;
	private final CustomAppConfig _config;
	private final UserManager _userManager;
	private final DataManager _dataManager;
	private final File _logsFolder;

	public CustomAppSupportManager(Context context, AppEnvironment environment, CustomAppConfig config, UserManager userManager, DataManager dataManager, File logsFolder) {
		_context = context;
		_environment = environment;
		_config = config;
		_userManager = userManager;
		_dataManager = dataManager;
		// Where Application writes log.0.txt (newest) and log.1.txt
		_logsFolder = logsFolder;
	}

	@Override
	public String getSupportDetails() {
		StringBuilder details = new StringBuilder();

		// Each line ends in a newline. The show line is left out when no show is loaded, but the
		// user line is always present, with a fallback text.
		details.append("App: ").append(_environment.getPackageName()).append(" ").append(_environment.getVersionName())
			.append(" (").append(_environment.getVersionCode()).append("), ").append(_environment.getEnvironment())
			.append(", built ").append(_environment.getBuildDate()).append("\n");
		details.append("Device: ").append(_environment.getDeviceDescription()).append("\n");
		details.append("Locale: ").append(Locale.getDefault().toLanguageTag()).append("\n");
		details.append("Application id: ").append(_config.getApiAppId()).append("\n");

		Show show = _dataManager.getShow();
		if (show != null) {
			details.append("Show: ").append(show.getShowId()).append(" ").append(show.getTitle()).append("\n");
		}

		User user = _userManager.getLoggedUser();
		details.append("User: ").append(user != null ? user.getUserId() + " " + user.getFullname() : "not logged in").append("\n");

		return details.toString();
	}

	/**
	 * The two log files joined, oldest first, in a new file of the cache folder.
	 */
	@Override
	public File getUncompressedLogs() {
		File older = new File(_logsFolder, "log.1.txt");
		File newer = new File(_logsFolder, "log.0.txt");

		if (!older.exists() && !newer.exists()) {
			return null;
		}

		// The per-call name gives each call its own joined copy; _zippedLogsUri deletes it after
		// zipping.
		File dest = new File(_supportFolder(), "logs-" + System.currentTimeMillis() + ".txt");

		if (older.exists()) {
			FileUtil.appendFile(dest, older);
		}
		if (newer.exists()) {
			FileUtil.appendFile(dest, newer);
		}

		// Null when the appends did not create the file.
		return dest.exists() ? dest : null;
	}

	/**
	 * The e-mail to the application's help address, with the support details and the zipped logs.
	 * Does file work: subscribe on io.
	 */
	public Observable<Intent> createSupportEmailIntent() {
		return Observable.fromCallable(new Callable<Intent>() {
			@Override
			public Intent call() {
				UserApplication application = _dataManager.getApplication();
				// With no application or help address, the mail has no recipient and the user must
				// enter one.
				String email = application != null ? application.getHelpEmail() : null;

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				if (email != null) {
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				}
				intent.putExtra(Intent.EXTRA_SUBJECT, _supportSubject());
				// The leading blank lines leave room for the user's message above the details.
				intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + getSupportDetails());

				Uri logs = _zippedLogsUri();
				if (logs != null) {
					intent.putExtra(Intent.EXTRA_STREAM, logs);
					// The receiving mail app needs this read grant to open the zip's content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				return intent;
			}
		});
	}

	private String _supportSubject() {
		Show show = _dataManager.getShow();

		return show != null && show.getTitle() != null ? show.getTitle() + " - Support" : "Support";
	}

	private Uri _zippedLogsUri() {
		File logs = getUncompressedLogs();

		if (logs == null) {
			return null;
		}

		try {
			File zip = new File(_supportFolder(), "logs.zip");
			// The zip name is reused, so removing the old one keeps only the latest logs in the
			// cache.
			zip.delete();

			if (!FileUtil.compressFile(zip, logs, "logs.txt")) {
				return null;
			}

			// The authority is the package name plus the suffix and must match the declared
			// provider; otherwise getUriForFile throws and the catch below drops the attachment.
			return FileProvider.getUriForFile(_context, _context.getPackageName() + FILE_PROVIDER_SUFFIX, zip);
		} catch (Exception e) {
			// Without the provider the e-mail goes without the logs
			LOGGER.warn("Unable to attach the logs: " + e.getMessage());
			return null;
		} finally {
			// Runs on every path after the join, so only the zip remains in the cache.
			logs.delete();
		}
	}

	private File _supportFolder() {
		File folder = new File(_context.getCacheDir(), "support");
		// The result is ignored: the folder is created on first use and left as is when it already
		// exists.
		folder.mkdirs();

		return folder;
	}
}
