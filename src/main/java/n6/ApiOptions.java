package n6;

/**
 * Options type taken as the payload by SignInInternalBuilder.
 */
public final class ApiOptions implements l5.a_2.d_2 {

    @Override
    public final boolean equals(Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
