/*
 * Sends a JSON request through RequestManager to the backend's IVR list for one country. It then
 * checks that both IVRs it returns belong to that country.
 */
package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void getsTheCountrysIvrsFromTheBackendWithTheSessionHeaders() {
        // Atomic holders let the method-reference callbacks store whichever outcome arrives.
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<Object> error = new AtomicReference<>();
        RequestManager.getInstance().requestJson(null, answer::set, error::set,
                Definitions.ivrListUrls[Definitions.urlIndex] + "?country=US");
        // The wait ends when either callback has fired, so an error stops it as well as an answer.
        MainLooper.idleUntil(() -> answer.get() != null || error.get() != null);

        assertNotNull("no answer: " + error.get(), answer.get());
        JSONArray ivrs = answer.get().optJSONArray("ivrs");
        // The backend is expected to hold exactly two US IVRs.
        assertEquals(2, ivrs.length());
        for (int i = 0; i < ivrs.length(); i++) {
            assertEquals("US", ivrs.optJSONObject(i).optString("country_iso"));
        }
    }
}
