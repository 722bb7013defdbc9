package n6;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends l5.a_2.a_3 {

    @Override
    public final l5.a_2.f_2 a(
            Context context, Looper looper, n5.e_2 clientSettings, Object payload,
            l5.f_2.a_2 connectionCallbacks,
            l5.f_2.b_2 connectionFailedListener) {
        // The payload must be a SignInOptions, or the cast throws ClassCastException.
        SignInOptions options = (SignInOptions) payload;

        // The last settings-derived argument comes from m0 applied to the same clientSettings.
        return new o6.a_2(
                context,
                looper,
                true,
                clientSettings,
                o6.a_2.m0(clientSettings),
                connectionCallbacks,
                connectionFailedListener
        );
    }
}
