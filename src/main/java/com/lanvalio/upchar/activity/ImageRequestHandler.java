/*
 * Sends a map of fields as one URL-encoded form POST and returns the answer's body as one string.
 * getPostDataString builds the body, and sendPostRequest writes it and then reads the answer. The
 * answer comes from the error stream when the status is 400 or above. Errors are never thrown:
 * they come back as text beginning with "Error: ".
 */
package com.lanvalio.upchar.activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to a web address and gives back the answer's text. It blocks, so callers run it
 * off the UI thread.
 */
public class ImageRequestHandler {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestURL).openConnection();
            // Both waits are 15 seconds. When a server does not answer in time, the exception is
            // caught below and returned as "Error: ..." text.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            outputStream.close();

            // The answer's text is returned whatever the status, so the caller shows the
            // server's own words.
            int responseCode = connection.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream(), "UTF-8"));
            String line;
            // Lines are joined with nothing between them, so an answer with the lines "ok" and
            // "done" comes back as "okdone".
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            response.append("Error: ").append(e.getMessage());
        }
        return response.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // HashMap order is not fixed, so the fields can go out in any order. Keys and values are
        // both encoded and a null value is sent empty, so {name: null, image: "a b"} gives
        // "name=&image=a+b" or the same pairs the other way round.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
