package com.mobile.bonrix.gayatrirecharge.utils;

/** The app's log, written to Android's log. */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
