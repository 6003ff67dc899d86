package com.mobile.bonrix.gayatrirecharge.utils;

/** Debug messages, written to Android's log. */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
