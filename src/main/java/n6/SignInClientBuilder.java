/*
 * Builds the client for SignIn.API from a connection's settings, with the payload typed as
 * SignInOptions. The client receives the settings twice, once directly and once converted into a
 * Bundle, along with the looper and both connection callbacks.
 */
package n6;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(
            Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object payload,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // A null payload casts without error; any other type than SignInOptions throws
        // ClassCastException.
        SignInOptions options = (SignInOptions) payload;

        // The last settings-derived argument comes from createBundleFromClientSettings applied to the same clientSettings.
        return new com.google.android.gms.signin.internal.SignInClientImpl(
                context,
                looper,
                true,
                clientSettings,
                com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(clientSettings),
                connectionCallbacks,
                connectionFailedListener
        );
    }
}
