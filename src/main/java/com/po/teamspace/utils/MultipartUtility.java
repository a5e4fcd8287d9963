/*
 * Builds and sends one multipart/form-data POST. The constructor opens the connection and its
 * output stream, addFormField and addFilePart append parts in the order they are called, and
 * finish writes the closing boundary and reads the reply. Text goes through a PrintWriter in the
 * given charset, while file bytes go straight to the raw stream, so the writer is flushed before
 * raw bytes follow. After finish the writer is closed, so no part can be added.
 */
package com.po.teamspace.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST over HttpURLConnection. Fields and files are written in call order;
 * finish() closes the body and returns the response lines.
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    /**
     * Built from the clock when the object is created; each part starts with "--" plus this value
     * on its own line.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final HttpURLConnection httpConn;
    /**
     * Used both to encode the part text and to decode the response lines, and it is named in each
     * text part's header.
     */
    private final String charset;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream starts the request, so every setRequestProperty call must come before
        // it; changing a header afterwards throws IllegalStateException.
        outputStream = httpConn.getOutputStream();
        // Autoflush acts only on println, which this class never uses, so each method flushes by
        // hand.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /** A null value is sent as an empty field. */
    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE);
        writer.append(LINE).append(value == null ? "" : value).append(LINE);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--").append(boundary).append(LINE);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE);
        // The type is guessed from the file extension, for example "photo.png" gives image/png; an
        // unknown extension falls back to application/octet-stream.
        writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(fileName) == null
                ? "application/octet-stream" : URLConnection.guessContentTypeFromName(fileName)).append(LINE);
        writer.append(LINE);
        // Without this flush, the part headers could still sit in the writer's buffer and reach
        // the stream after the file bytes.
        writer.flush();
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();
        // This CRLF ends the file data before the next boundary line.
        writer.append(LINE);
        writer.flush();
    }

    /** Ends the body and returns the response lines; a status other than 200 throws. */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        // The final boundary has "--" on both sides, which tells the server that no part follows.
        writer.append("--").append(boundary).append("--").append(LINE);
        // Closing the writer also closes the connection's output stream, which completes the body
        // before getResponseCode waits for the reply.
        writer.close();
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
