package n6;

/**
 * Client type for the internal API, adding account clearing and a result callback.
 */
public interface SignInInternalClient extends l5.a_2.f_2 {

    void clearDefaultAccount();

    void setResultCallback(o6.f_2 callback);
}
