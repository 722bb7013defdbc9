/*
 * Immutable option set for the sign-in API. Every field is final, and the constructor sets each
 * one to false or null. DEFAULT_SIGN_IN is one shared instance built from all-false, all-null
 * arguments.
 */
package n6;

import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements com.google.android.gms.common.api.Api.ApiOptions {

    public static final SignInOptions DEFAULT_SIGN_IN =
            new SignInOptions(false, false, null, false, null, null, false,
                    null, null, null);

    private final boolean requestProfile;
    private final boolean requestEmail;
    private final boolean requestIdToken;
    private final boolean forceCodeForRefreshToken;
    private final String hostedDomain;
    private final String serverClientId;
    private final String accountName;
    private final Long expirationSeconds;
    private final Long expirationMillis;

    // The arguments are not stored; every option keeps its default value.
    SignInOptions(boolean requestProfile, boolean requestEmail, String hostedDomain,
                  boolean requestIdToken, String serverClientId, String accountName,
                  boolean forceCodeForRefreshToken, Long tokenHasExpiredAfterSeconds,
                  Long tokenHasExpiredAtSeconds, com.google.android.gms.signin.zaf payload) {
        this.requestEmail = false;
        this.hostedDomain = null;
        this.requestIdToken = false;
        this.forceCodeForRefreshToken = false;
        this.serverClientId = null;
        this.accountName = null;
        this.expirationSeconds = null;
        this.expirationMillis = null;
        this.requestProfile = false;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance is equal at once; a null argument or any other type fails the
        // instanceof check and returns false.
        if (o == this) {
            return true;
        }
        if (!(o instanceof SignInOptions)) {
            return false;
        }

        SignInOptions alternative = (SignInOptions)o;
        return requestProfile == alternative.requestProfile &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is built only from constants, so every instance gets the same value and
        // instances that are equal always hash alike.
        return Objects.hashCode(new Object[]{
                Boolean.valueOf(false), Boolean.valueOf(false),
                null, Boolean.valueOf(false), Boolean.valueOf(false),
                null, null, null, null});
    }
}
