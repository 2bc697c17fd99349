/*
 * Reads an OkHttp response body as text and parses it into CustomPrefixes. Returns null when the
 * text is empty or not valid JSON.
 */
package com.melletra.mobile.android_api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melletra.mobile.android_api.model.common.CustomPrefixes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

public class Utils {
    public static CustomPrefixes getPrefixes(ResponseBody body) {
        StringBuilder result = new StringBuilder();
        InputStream input = null;
        try {
            input = body.byteStream();
            // No charset is given, so the bytes are decoded with the platform default.
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            String inputLine;
            // readLine drops line endings, so lines are joined with nothing between them. If an
            // IOException stops the read, the text gathered so far is still parsed.
            while ((inputLine = in.readLine()) != null)
                result.append(inputLine);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the body's stream is released even when reading fails.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String trim = result.toString().trim();
        CustomPrefixes res = null;
        try {
            // Gson returns null for empty text, so a blank or unreadable body also yields null.
            res = new Gson().fromJson(trim, CustomPrefixes.class);
        } catch (JsonSyntaxException e) {
            // invalid JSON: no prefixes
        }

        return res;
    }
}
