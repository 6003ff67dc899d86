package com.mobile.bonrix.gayatrirecharge.webservices;

import com.mobile.bonrix.gayatrirecharge.utils.CustomHttpClient;

public class Download {

    /** Returns the text that the URL answers, or "" when it cannot be fetched. */
    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            android.util.Log.e("Download", "getText : " + e);
            return "";
        }
    }
}
