package com.ixderen.read.noveltells;

import android.app.Application;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.utils.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Users at the backend stand-in: the app's own login, other devices, and posts as a user does (to set up or check its state). */
public final class UserCalls {

    /** A new device logged in as SplashActivity does it, so each test starts with a new user. */
    public static void login() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        LoginInfo info = ShelfApiLibUtils.getInstance().loginWithDevice(new ReaderParams(app).generateParamsJson()).blockingFirst().getData();
        AppPrefs.putSharedString(app, "token", info.getUser_token());
        AppPrefs.putSharedString(app, "uid", String.valueOf(info.getUid()));
    }

    /** The app's stored token. */
    public static String token() {
        return AppPrefs.getSharedString(RuntimeEnvironment.getApplication(), "token");
    }

    /** Logs another device in; its token. */
    public static String otherUser(String udid) {
        return post("/user/app-login-device", "", "udid", udid).getAsJsonObject().get("user_token").getAsString();
    }

    /** The answer's data; fails unless the code is "0". */
    public static JsonElement post(String path, String token, String... fields) {
        JsonObject answer = call(path, token, fields);
        if (!"0".equals(answer.get("code").getAsString())) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer.get("data");
    }

    /** The whole envelope. */
    public static JsonObject call(String path, String token, String... fields) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private UserCalls() {
    }
}
