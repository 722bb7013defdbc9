/*
 * Client builder registered for SignIn.INTERNAL_API. The payload cast at the start accepts only an
 * ApiOptions instance or null; any other type throws ClassCastException before anything else runs.
 */
package n6;

import android.content.Context;
import android.os.Looper;

final class SignInInternalBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(
            Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object payload,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        ApiOptions options = (ApiOptions) payload;
        int i = com.google.android.gms.signin.internal.SignInClientImpl.zaa;

        throw null;
    }
}
