/*
 * Holds the shared definitions for a sign-in API and its internal variant: each Api pairs a name,
 * a client builder and a ClientKey, and Play services uses the key to find the connected client.
 * The static block builds all the constants once at class load, creating each key and builder
 * before the Api that refers to it. Two Scopes name the profile and email permissions.
 */
package n6;

import com.google.android.gms.common.api.Scope;

public final class SignIn {

    // Client keys and client builders
    public static final com.google.android.gms.common.api.Api.ClientKey CLIENT_KEY;

    public static final com.google.android.gms.common.api.Api.ClientKey INTERNAL_CLIENT_KEY;

    public static final com.google.android.gms.common.api.Api.AbstractClientBuilder CLIENT_BUILDER;

    static final com.google.android.gms.common.api.Api.AbstractClientBuilder INTERNAL_CLIENT_BUILDER;

    public static final Scope PROFILE_SCOPE;

    public static final Scope EMAIL_SCOPE;

    public static final com.google.android.gms.common.api.Api API;

    public static final com.google.android.gms.common.api.Api INTERNAL_API;

    static {
        INTERNAL_CLIENT_KEY = new com.google.android.gms.common.api.Api.ClientKey();
        CLIENT_KEY = new com.google.android.gms.common.api.Api.ClientKey();
        CLIENT_BUILDER = new SignInClientBuilder();
        INTERNAL_CLIENT_BUILDER = new SignInInternalBuilder();
        PROFILE_SCOPE = new Scope("profile");
        EMAIL_SCOPE = new Scope("email");
        API = new com.google.android.gms.common.api.Api("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        INTERNAL_API = new com.google.android.gms.common.api.Api("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
    }
}
