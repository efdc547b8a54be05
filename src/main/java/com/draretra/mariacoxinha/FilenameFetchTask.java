/*
 * Reads a URL's Content-Disposition header on a background thread and pulls the file name out of
 * it. doInBackground passes the first URL to fetchFileName. onPostExecute then hands the result,
 * which may be null, to onFileNameReady on the UI thread, where subclasses can override it.
 */
package com.draretra.mariacoxinha;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class FilenameFetchTask extends AsyncTask<String, Void, String> {

    protected String fetchFileName(String... urls) {
        String filename = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Redirects aren't followed, so the header comes from the first response itself.
            conn.setInstanceFollowRedirects(false);
            conn.connect();

            String contentDisposition = conn.getHeaderField("Content-Disposition");
            conn.disconnect();
            if (contentDisposition != null) {
                // Takes the text after the first "filename=". For example, attachment;
                // filename="a.pdf" splits into "attachment; " and "\"a.pdf\"", which becomes a.pdf
                // once quotes are removed. A header without filename= has no index 1, and the
                // catch returns null.
                String extracted = contentDisposition.split("filename=")[1];
                filename = extracted.replace("filename=", "").replace("\"", "").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            filename = null;
        }
        return filename;
    }

    protected void onFileNameReady(String filename) {
        super.onPostExecute(filename);
    }

    @Override
    protected String doInBackground(String... strings) {
        return fetchFileName(strings);
    }

    @Override
    protected void onPostExecute(String filename) {
        onFileNameReady(filename);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
