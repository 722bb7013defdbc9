/*
 * Checks the shop's side screens against the test backend: the burger drawer's about screen shows
 * the shop's details and dials its number, the contact form refuses a malformed email before it
 * sends, and a closed shop hands over to its working-hours screen. Every test starts from
 * ShopTest's helpers, which open a shop from the IVR page and run the main looper until the screen
 * is ready.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static com.renmera.phoneivr.browser.activities.shop.ShopTest.next;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShop;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShopMenu;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.text;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    /**
     * Started once for the class, before any test opens a shop, because every screen here loads
     * its data from this backend.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theDrawerOpensAboutUsAndContactUs() throws Exception {
        ShopActivity shop = openShopMenu();
        NavigationView drawer = shop.findViewById(R.id.nav_view_burger);
        // performIdentifierAction runs the drawer item as if it were tapped; the screen it starts
        // is then built by next from the shop's next started intent.
        drawer.getMenu().performIdentifierAction(R.id.navigation_about_us, 0);
        ShopAboutActivity about = next(shop, ShopAboutActivity.class);
        waitFor(about, () -> text(about, "Fresh fish from the harbour.") != null);
        assertNotNull(text(about, "3 Beach St, Tel Aviv"));
        assertNotNull(text(about, "Delivery within 45 minutes, 15 ₪"));
        about.findViewById(R.id.phoneNumber).performClick();
        // The click starts an intent whose data is the number; its scheme-specific part drops the
        // scheme, so only the plus sign and digits are compared.
        assertEquals("+97235550104", shadowOf(about).getNextStartedActivity().getData().getSchemeSpecificPart());

        // The drawer still belongs to the shop activity, so the second item is fired from the same
        // menu and its screen is again taken from the shop's started intents.
        drawer.getMenu().performIdentifierAction(R.id.navigation_contact_us, 0);
        ShopContactUsActivity contact = next(shop, ShopContactUsActivity.class);
        contact.<EditText>findViewById(R.id.emailField).setText("noa@example");
        contact.<EditText>findViewById(R.id.messageField).setText("Do you deliver to Jaffa?");
        contact.findViewById(R.id.send).performClick();
        // The error is set on the layout, not the field; String.valueOf turns a missing error into
        // the text null, so the assertion fails cleanly instead of throwing.
        assertEquals(contact.getString(R.string.Please_enter_a_valid_email_address),
                String.valueOf(contact.<TextInputLayout>findViewById(R.id.emailLayout).getError()));
        contact.<EditText>findViewById(R.id.emailField).setText("noa@example.com");
        // A local number takes the dial code of the phone's country.
        contact.<EditText>findViewById(R.id.numberField).setText("0502345678");
        contact.findViewById(R.id.send).performClick();
        // Only a send that passes validation finishes the form, which is what this wait proves.
        waitFor(contact, contact::isFinishing);
    }

    @Test
    public void aClosedShopShowsItsWorkingHours() throws Exception {
        // Shop 2 is asked to open on its menu (openFor 1); because it is closed, the test expects
        // it to finish itself and start the hours screen instead.
        ShopActivity shop = openShop(2, 1);
        waitFor(shop, shop::isFinishing);
        ShopWorkingHoursActivity hours = next(shop, ShopWorkingHoursActivity.class);
        assertEquals(hours.getString(R.string.Working_Schedule_for_x, "Night Bakery"),
                hours.<TextView>findViewById(R.id.header).getText().toString());
        // A closed day shows a dash for its hours and a disabled day row, while day7 must still
        // carry some text.
        assertEquals("-", hours.<TextView>findViewById(R.id.hour1).getText().toString());
        assertFalse(hours.findViewById(R.id.day1).isEnabled());
        assertTrue(hours.<TextView>findViewById(R.id.day7).getText().length() > 0);
    }
}
