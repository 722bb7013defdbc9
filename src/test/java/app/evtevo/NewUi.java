/*
 * signIn builds on post, and post needs TestBackend running because it addresses
 * TestBackend.baseUrl(). The sign-in writes the same user id to the preferences and to
 * UserSession.userId, so screens reading either source agree.
 */
package app.evtevo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.MainRepository;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.helpers.UserSession;

/**
 * For the tests: runs the main looper with its clock moving (the screens wait on coroutine delays) until a
 * condition holds, calls the replacement backend directly, and signs a user in the way the sign-in screens store it.
 */
public final class NewUi {

    private NewUi() {
    }

    /**
     * The Duration goes to MainLooper unchanged; a false result becomes an AssertionError, so the
     * test fails at the wait instead of at a later check.
     */
    public static void idleUntil(BooleanSupplier condition) {
        if (!MainLooper.idleUntil(condition, Duration.ofMillis(100))) {
            throw new AssertionError("Timed out waiting");
        }
    }

    public static JsonObject post(String route, String json) throws Exception {
        // The route follows baseUrl() with no separator of its own, so that URL has to end in a
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.baseUrl() + "api/1/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Token", MainRepository.apiKey);
        try (OutputStream out = c.getOutputStream()) {
            // The body is sent exactly as given, so the caller's string must already be valid
            // JSON.
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for error statuses, so a rejected call fails the
        // test here; a reply that is not a JSON object fails in getAsJsonObject.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs the e-mail address in at the backend (as a Google account) and stores the user. */
    public static String signIn(String email, String name, String phone) throws Exception {
        // The new user's id is read from the reply's data object and used for every later step.
        JsonObject data = post("SignInUser", "{\"email\":\"" + email + "\",\"type\":\"3\"}").getAsJsonObject("data");
        String userId = data.get("user_id").getAsString();
        // The editUser reply is not read; the name and phone are stored at the backend as
        // attributes of that user.
        post("editUser", "{\"user_id\":\"" + userId + "\",\"language\":\"en\",\"attributes\":{\"registration_full_name\":\""
                + name + "\",\"phone_number\":\"" + phone + "\",\"image\":\"\"}}");
        SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        PreferenceHelper.setUserId(prefs, userId);
        PreferenceHelper.setUserEmail(prefs, email);
        PreferenceHelper.setUserName(prefs, name);
        PreferenceHelper.setUserPhone(prefs, phone);
        PreferenceHelper.setSignedIn(prefs, true);
        UserSession.userId = userId; // as the app's sign-in keeps it
        return userId;
    }
}
