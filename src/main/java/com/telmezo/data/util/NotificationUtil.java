package com.telmezo.data.util;

import android.content.Context;
import android.widget.Toast;

public class NotificationUtil {

    /**
     * Shows the given string as a short toast.
     */
    public static void notify(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
