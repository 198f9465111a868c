/*
 * Sends one multipart/form-data POST per instance and returns the reply as text.
 * connectForMultipart opens the connection and keeps its output stream in os. addFormPart and
 * addFilePart each write one part to that stream, separated by the boundary that the Content-Type
 * header announces. finishMultipart writes the closing delimiter and closes the stream, and
 * getResponse reads the status and body, then disconnects. con and os are set only in
 * connectForMultipart, so it must run first.
 */
package com.welteza.music.urls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking multipart/form-data POST over HttpURLConnection. Call connectForMultipart, then the
 * add*Part methods, then finishMultipart, and read the reply with getResponse. Run it off the main
 * thread.
 */
public class HttpClient {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String url;
    /**
     * Built once per instance from the clock; the same value appears in the header and in every
     * part delimiter.
     */
    private final String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
    private HttpURLConnection con;
    private OutputStream os;

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws IOException {
        con = (HttpURLConnection) (new URL(url)).openConnection();
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        con.connect();
        os = con.getOutputStream();
    }

    public void addFormPart(String paramName, String value) throws IOException {
        writeString(TWO_HYPHENS + boundary + LINE_END);
        writeString("Content-Disposition: form-data; name=\"" + paramName + "\"" + LINE_END);
        writeString("Content-Type: text/plain; charset=UTF-8" + LINE_END);
        writeString(LINE_END);
        // A null value is sent as an empty line, so the field still appears in the form.
        writeString((value == null ? "" : value) + LINE_END);
    }

    public void addFilePart(String paramName, String fileName, byte[] data) throws IOException {
        writeString(TWO_HYPHENS + boundary + LINE_END);
        writeString("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"" + LINE_END);
        writeString("Content-Type: application/octet-stream" + LINE_END);
        writeString("Content-Transfer-Encoding: binary" + LINE_END);
        writeString(LINE_END);
        // File bytes are written unchanged rather than through writeString; the CRLF after them
        // ends the part before the next delimiter.
        os.write(data);
        writeString(LINE_END);
    }

    public void finishMultipart() throws IOException {
        writeString(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        os.flush();
        os.close();
    }

    /** The reply body (the error body when the server answers with an error status). */
    public String getResponse() throws IOException {
        InputStream is;
        // A status of 400 or above reads the error stream, which can be null (hence the check
        // below); in that case the result is an empty string.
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

    private void writeString(String s) throws IOException {
        os.write(s.getBytes("UTF-8"));
    }
}
