package com.welteza.music.home_page;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP helper. Run its requests off the main thread.
 */
public class webAccessLib {

    Context context;

    public webAccessLib(Context context) {
        this.context = context;
    }

    /**
     * GETs the URL and returns the reply body (the error body when the server answers with an
     * error status).
     */
    public String sendHTTPRequestUsingGet(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) (new URL(url)).openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        InputStream is;
        if (con.getResponseCode() >= 400) {
            is = con.getErrorStream();
        } else {
            is = con.getInputStream();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (is != null) {
            byte[] b = new byte[1024];
            int n;
            while ((n = is.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            is.close();
        }
        con.disconnect();
        return bos.toString("UTF-8");
    }
}
