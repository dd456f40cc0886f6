package com.telmezo.data.managers;

import java.io.File;

/**
 * Support details and logs handed to the crash reporter and to the help e-mail.
 */
public interface SupportManager {

    String getSupportDetails();

    /**
     * A copy of the recent logs in one plain file; the caller deletes it after use. Null when
     * there are no logs.
     */
    File getUncompressedLogs();
}
