/*
 * Sets up HockeyApp crash reporting only when the config enables it. The constructor reads that
 * flag once, and _init builds a listener and registers it with CrashManager using the configured
 * base URL and app id. The listener supplies the logged-in user's id and a description. That
 * description is the support details, then four newlines, then the tail of the uncompressed logs.
 * checkForCrashes passes the same listener to CrashManager.execute and does nothing when reporting
 * is off.
 */
package com.telmezo.custom.support;

import android.content.Context;

import com.telmezo.data.config.AppConfig;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.data.util.FileUtil;

import java.io.File;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HockeyAppClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(HockeyAppClient.class);

    private final Context _context;
    private final AppConfig _config;
    private final UserManager _userManager;
    private final SupportManager _supportManager;
    /**
     * Fixed at construction, so a later config change is not seen by _init or checkForCrashes.
     */
    private final boolean _crashEnabled;

    /**
     * Stays null when reporting is disabled; checkForCrashes returns early in that case rather
     * than passing null.
     */
    private CrashManagerListener _crashListener;

    public HockeyAppClient(
        Context context,
        AppConfig config,
        UserManager userManager,
        SupportManager supportManager) {
        _context = context;
        _config = config;
        _userManager = userManager;
        _supportManager = supportManager;
        _crashEnabled = config.isCrashReportingEnabled();

        _init();
    }

    private void _init() {
        if (!_crashEnabled) {
            return;
        }

        _crashListener = new CrashManagerListener() {

            @Override
            public String getUserID() {
                User user = _userManager.getLoggedUser();
                // Concatenating with an empty string turns the id into text; no logged-in user
                // gives null.
                return user != null ? "" + user.getUserId() : null;
            }

            @Override
            public String getDescription() {
                // Starts empty so an exception still returns a string, possibly holding only the
                // support details.
                String description = "";
                File uncompressedLogsFile = null;

                try {
                    description = _supportManager.getSupportDetails();

                    // Add 4 break lines between the support details and the logs
                    description += "\n\n\n\n";

                    uncompressedLogsFile = _supportManager.getUncompressedLogs();

                    if (uncompressedLogsFile != null) {
                        // Only the end of the log, as chosen by tailFile with the limit 1000, is
                        // added; a null result adds nothing.
                        String uncompressedLogs = FileUtil.tailFile(uncompressedLogsFile, 1000);

                        description += uncompressedLogs != null ? uncompressedLogs : "";
                    }
                } catch (Exception ex) {
                    LOGGER.warn(
                        "Unexpected expection while preparing details/logs for hockeyapp: "
                            + ex.getMessage(),
                        ex);
                } finally {
                    // The uncompressed log file is deleted whether reading it succeeded or threw.
                    if (uncompressedLogsFile != null) {
                        uncompressedLogsFile.delete();
                    }
                }

                return description;
            }

            @Override
            public boolean shouldAutoUploadCrashes() {
                // Crash reports are sent without asking the user first.
                return true;
            }
        };

        CrashManager.initialize(_context, _config.getCrashBaseUrl(), _config.getHockeyAppId(), _crashListener);
    }

    public void checkForCrashes() {
        if (!_crashEnabled) {
            return;
        }

        CrashManager.execute(_context, _crashListener);
    }
}
