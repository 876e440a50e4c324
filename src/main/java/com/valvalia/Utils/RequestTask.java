/*
 * The caller runs it with execute(body), where the body is already form-encoded, and handles the
 * result by overriding onPostExecute. Only the first argument is sent, and any further arguments
 * are ignored.
 */
package com.valvalia.Utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs its form-encoded argument to its URL off the main thread and hands the reply body to
 * onPostExecute, or null when the request fails.
 */
public class RequestTask extends AsyncTask<String, Void, String> {
    private final String url;

    public RequestTask(String url) {
        this.url = url;
    }

    @Override
    protected String doInBackground(String... postData) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is sent as UTF-8 bytes exactly as given; nothing here encodes it.
                // Calling execute with no argument throws here and ends in the catch below.
                out.write(postData[0].getBytes("UTF-8"));
            }
            // For an HTTP error status, getInputStream throws, so an error page is never returned
            // and the result is null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            // Every failure, whether a bad URL, no network, an error status or no argument, ends
            // in a null result.
            e.printStackTrace();
            return null;
        }
    }
}
