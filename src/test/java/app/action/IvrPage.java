/*
 * Gives the UI tests one shared way to reach IVR 100's page. The page's JSON is downloaded from
 * the backend on the first element lookup and cached. find walks that JSON for an element by its
 * action name. click turns the element into the screen's own button and taps it, so it needs a
 * screen from open. registrationFields seeds AppData with three fields and does not depend on the
 * page.
 */
package app.action;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.api2.ElementViewFactory;
import app.main.Launcher;
import app.data.AppData;
import app.model.FieldValue;

/**
 * IVR 100's page as the replacement backend serves it, and its buttons built on the IVR screen as
 * the screen builds them. TestBackend must be started first.
 */
public final class IvrPage {
    /**
     * Holds the parsed "source" object of the page. It is null until the first element call and is
     * then reused by every later call.
     */
    private static JSONObject page;

    private IvrPage() {
    }

    /** The directory's registration fields (name, phone, optional e-mail), as the main load keeps them. */
    public static void registrationFields() {
        // Each row holds the key, a JSON label map and a third value that is passed straight to
        // FieldValue. The key is also parsed as the integer fifth argument, so "2" gives 2.
        String[][] fields = {{"1", "{\"en\": \"Full name\"}", "0"}, {"2", "{\"en\": \"Mobile phone\"}", "3"}, {"3", "{\"en\": \"Contact email\"}", "2"}};
        for (String[] f : fields) {
            AppData.getInstance().getPMap().put(f[0], new FieldValue(f[0], f[1], f[2], "", Integer.parseInt(f[0]), false));
        }
    }

    /** The IVR screen of IVR 100, opened from the launcher's Discover tab. */
    public static NewBrowserActivity open() {
        BrowserAction.invalidate();
        return Launcher.openIvr("City Services");
    }

    /** The n-th element of the page whose action has this name (a copy). */
    public static JSONObject element(String actionName, int n) throws Exception {
        if (page == null) {
            // The source address comes from the contact-form URL, with its SendContactForm part
            // replaced by the IVR-source query for IVR 100 in English. It therefore follows
            // whichever backend Definitions currently names.
            URLConnection source = new URL(Definitions.getContactFormUrl().replace("SendContactForm", "getivrsource?ivr_id=100&language=en")).openConnection();
            source.setRequestProperty("Token", Definitions.jniString);
            try (InputStream in = source.getInputStream()) {
                // The \A delimiter makes next() return the whole response as one token. An empty
                // body makes it throw instead.
                page = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getJSONObject("source");
            }
        }
        // n goes in a one-slot array so that every recursive call of find counts down the same
        // number.
        JSONObject element = find(page, actionName, new int[]{n});
        assertNotNull(actionName, element);
        // Round-tripping through text gives the caller its own object, so edits to it never reach
        // the cached page.
        return new JSONObject(element.toString());
    }

    /** Builds the element's button on the screen and taps it. */
    public static void click(NewBrowserActivity screen, JSONObject element) throws Exception {
        View button = ElementViewFactory.getInstance().createViews(screen, new JSONArray().put(element)).get(0);
        button.performClick();
        MainLooper.idleUntil(() -> true);
    }

    public static void click(NewBrowserActivity screen, String actionName) throws Exception {
        click(screen, element(actionName, 0));
    }

    private static JSONObject find(JSONObject element, String actionName, int[] n) {
        JSONObject action = element.optJSONObject("action");
        // Because && stops early, the count drops only on elements whose action has the wanted
        // name. With n at 1, the first match turns 1 into 0 and is passed over; the second match
        // sees 0 and is returned.
        if (action != null && actionName.equals(action.optString("name")) && n[0]-- == 0) return element;
        // Children are searched depth-first in order, so matches are counted in document order.
        JSONArray children = element.optJSONArray("descendants");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject found = find(children.optJSONObject(i), actionName, n);
            if (found != null) return found;
        }
        return null;
    }
}
