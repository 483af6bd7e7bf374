package com.zn.promag;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test helper: another client of the stand-in server (staff, signed in apart from the app). */
public final class StandInCalls {

    private StandInCalls() {
    }

    /** Posts the form (key, value, ...) to the path, signed in as staff; gives the reply. */
    public static JsonObject call(String path, String... form) {
        String token = post("app/login", "&userName=staff&password=654321")
                .getAsJsonObject("object").get("accessToken").getAsString();
        StringBuilder body = new StringBuilder("&accessToken=" + token);
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return post(path, body.toString());
    }

    private static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("promag.server") + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("sign=test" + form).getBytes(StandardCharsets.UTF_8));
            return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
