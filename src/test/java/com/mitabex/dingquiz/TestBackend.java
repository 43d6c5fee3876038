package com.mitabex.dingquiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitabex.dingquiz.ApiHelper.SharedHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import quizbackend.QuizBackend;

/** Test helper: the back-end stand-in, the signed-in user and waiting for Volley's answers. */
public final class TestBackend {
    public static final String EMAIL = "player@example.com";
    private static QuizBackend server;

    private TestBackend() {
    }

    /** Starts the back end once and points Constant at it; call it before any app class runs. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = QuizBackend.start(0);
            System.setProperty("api_url", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** Does the larger program's sign-in: stores the user that the back end knows. */
    public static void signIn(String wallet) {
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), SharedHelper.useremil, EMAIL);
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), SharedHelper.username, "Player One");
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), SharedHelper.dingid, "DING1001");
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), SharedHelper.userwallet, wallet);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back end's own wallet for the signed-in user, read through get_wallet.php. */
    public static int backendWallet() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api_url") + "get_wallet.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("email=" + EMAIL).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body).getJSONObject("response").getJSONArray("data").getJSONObject(0).getInt("wallet");
        }
    }
}
