/*
 * Client contract for internal sign-in that adds default-account clearing and a result callback.
 */
package n6;

public interface SignInInternalClient extends com.google.android.gms.common.api.Api.Client {

    void clearDefaultAccount();

    void setResultCallback(com.google.android.gms.signin.internal.zae callback);
}
