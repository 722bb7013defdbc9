/*
 * Starts the in-app browser activity for an IVR id, passing the id and a number string as two
 * extras; openBrowser sends the fixed marker "fromApp" where openBrowserWithNumber sends the
 * caller's number.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.browser.NewBrowserActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the in-app browser for an IVR.
 */
public final class BrowserLauncherKt {
    public static final void openBrowser(Context context, String ivrId) {
        // A null argument fails here through the Kotlin checks, before any Intent is built.
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(ivrId, "ivrId");
        Intent bw = new Intent(context, NewBrowserActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        bw.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bw.putExtra("com.horizondvp.visualivr.browser.data", ivrId);
        bw.putExtra("com.horizondvp.visualivr.browser.real.number", "fromApp");
        context.startActivity(bw);
    }

    public static final void openBrowserWithNumber(Context context, String ivrId, String realNumber) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(ivrId, "ivrId");
        Intrinsics.checkNotNullParameter(realNumber, "realNumber");

        Intent bw = new Intent(context, NewBrowserActivity.class);
        bw.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bw.putExtra("com.horizondvp.visualivr.browser.data", ivrId);
        bw.putExtra("com.horizondvp.visualivr.browser.real.number", realNumber);
        context.startActivity(bw);
    }
}
