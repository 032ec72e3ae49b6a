/*
 * Sends each message to Android's debug log under the given tag.
 */
package com.wellatro.teamproprovider.layers;

import android.util.Log;

public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
