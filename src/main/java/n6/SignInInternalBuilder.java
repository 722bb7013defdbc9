package n6;

import android.content.Context;
import android.os.Looper;

final class SignInInternalBuilder extends l5.a_2.a_3 {
    @Override
    public final l5.a_2.f_2 a(
            Context context, Looper looper, n5.e_2 clientSettings, Object payload,
            l5.f_2.a_2 connectionCallbacks,
            l5.f_2.b_2 connectionFailedListener) {
        // The payload must be an ApiOptions, or the cast throws ClassCastException.
        ApiOptions options = (ApiOptions) payload;
        int i = o6.a_2.M;

        throw null;
    }
}
