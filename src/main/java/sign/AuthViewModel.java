/*
 * A view model that holds one SignInRepository built from the application and forwards each call
 * to it. Every method takes a Kotlin Continuation and returns Object, the calling convention of a
 * suspend function. The return value is the result or a suspension marker from the repository.
 */
package sign;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class AuthViewModel extends AndroidViewModel {

    public AuthViewModel(Application app) {
        super(app);
        // Fails at once on a null app, before the repository is built.
        Intrinsics.checkNotNullParameter(app, "app");
        repository = new SignInRepository(app);
    }

    /**
     * Forwards to forgotPassword. The methods below map, in order, to forgotPasswordVerification,
     * signIn, signUp and signUpVerification.
     */
    public final Object checkEmail(String email, Continuation<? super kotlin.Pair<Boolean, String>> callback) {
        return repository.forgotPassword(email, callback);
    }

    public final Object createAccount(String email, String code, String newPassword, Continuation<? super kotlin.Pair<Boolean, String>> callback) {
        return repository.forgotPasswordVerification(email, code, newPassword, callback);
    }

    public final Object verifyOtp(int type, String email, String otp, Continuation<? super Boolean> callback) {
        return repository.signIn(type, email, otp, callback);
    }

    public final Object submitProfile(String fName, String lName, String email, String country, int phone, Continuation<? super kotlin.Pair<Boolean, String>> callback) {
        return repository.signUp(fName, lName, email, country, phone, callback);
    }

    public final Object login(String email, String password, Continuation<? super kotlin.Pair<Boolean, String>> callback) {
        return repository.signUpVerification(email, password, callback);
    }

    private final SignInRepository repository;

}
