/*
 * Options type for a Google Play services API that declares no fields.
 */
package n6;

public final class ApiOptions implements com.google.android.gms.common.api.Api.ApiOptions {

    @Override
    public final boolean equals(Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
