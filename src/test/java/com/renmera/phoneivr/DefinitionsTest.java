/*
 * Checks that the URL tables are built from the test backend's base URL, with index 0 using the
 * api/1 path and index 1 the api/2 path, and that jniString holds a fixed value.
 */
package com.renmera.phoneivr;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefinitionsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void urlTablesJoinTheNativeStringsOfBothSlots() {
        String base = TestBackend.baseUrl();
        assertEquals(base + "api/1/getivrslist", Definitions.ivrListUrls[0]);
        assertEquals(base + "api/2/gethomedata", Definitions.homeDataUrls[1]);
        assertEquals(base + "maps/add_google_maps_details", Definitions.googleMapsDetailsUrl);
        assertEquals("local-dev-token", Definitions.jniString);
        // The private tables get the base URL of the current slot when read.
        assertEquals(base + "api/2/betVoting", Definitions.getBetVotingUrl());
    }
}
