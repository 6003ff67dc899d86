package com.mobile.bonrix.gayatrirecharge.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    /** Timeout of a request, in milliseconds */
    public static final int HTTP_TIMEOUT = 30 * 1000;

    /**
     * Sends a GET request to the URL exactly as it is given and returns the response body.
     *
     * @throws Exception when the server cannot be reached or answers with an HTTP error
     */
    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(HTTP_TIMEOUT);
        connection.setReadTimeout(HTTP_TIMEOUT);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
