/*
 * Shows the sign-in screen and wires its controls. The constructor builds a lazy view model whose
 * store, extras and factory all come from one storeOwnerLazy that resolves to this fragment, so
 * the model lives in the fragment's own store. onViewCreated attaches the social sign-in buttons
 * and turns the forgot-password and sign-up texts into links that swap in other fragments. It also
 * checks email and password before calling signIn with type 1.
 */
package sign;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;

import app.base2.ObservableState;
import app.helper.SpanUtilsKt;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.Flow;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

/**
 * Fragment responsible for handling user sign-in.
 */
public final class SignInFragment extends BaseSignInFragment {

    /**
     * Lazily initialized ViewModel for sign-in state.
     */
    private final Lazy viewModel;

    public SignInFragment() {
        super(R.layout.sign_in_fragment);
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // FragmentProvider returns this fragment and StoreOwnerProvider casts it to a
        // ViewModelStoreOwner. NONE skips locking, so concurrent first access has no guarantee.
        Lazy storeOwnerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
        // The three providers share storeOwnerLazy, so the owner is looked up once however many of
        // them run. No extras provider is given, so extras come from the owner's defaults.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SignInState.class),
                new ViewModelStoreProvider(storeOwnerLazy),
                new CreationExtrasProvider(null, storeOwnerLazy),
                new ViewModelFactoryProvider(this, storeOwnerLazy));
    }

    /**
     * Returns the ViewModel instance for sign-in state.
     */
    @Override
    public SignInState getUiState() {
        // The first call creates or fetches the model. The fragment's ViewModelStore is read then,
        // so the fragment must be attached to a FragmentManager by that point.
        return (SignInState) viewModel.getValue();
    }

    /**
     * Handles sign-in button click, validates inputs and triggers sign-in.
     */
    private static final void onSignInClicked(TextInputEditText emailField, TextInputEditText passwordField, TextInputLayout emailLayout,
                                              SignInFragment this$0, TextInputLayout passwordLayout, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String email;
        String password = "";
        Editable emailText = emailField.getText();
        // Missing text counts as empty, which then fails the email check.
        if (emailText == null || (email = emailText.toString()) == null) {
            email = "";
        }

        Editable passwordEditable = passwordField.getText();
        if (passwordEditable != null) {
            String passwordText = passwordEditable.toString();
            if (passwordText != null) {
                password = passwordText;
            }
        }

        boolean valid = false;
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // An empty string clears any earlier error on the layout.
            emailLayout.setError("");
            valid = true;
        } else {
            emailLayout.setError(this$0.getString(R.string.Please_enter_a_valid_email_address));
        }
        // Any six characters pass; the text is used as typed, without trimming.
        if (password.length() >= 6) {
            passwordLayout.setError("");
        } else {
            passwordLayout.setError(this$0.getText(R.string.The_password_should_have_at_least_6_digits));
            valid = false;
        }
        if (valid) {
            this$0.signIn(1, email, password);
        }
    }

    /**
     * Handles Facebook sign-in button click.
     */
    private static final void onFacebookClicked(SignInFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.signInWithFacebook();
    }

    /**
     * Handles Gmail sign-in button click.
     */
    private static final void onGmailClicked(SignInFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.signInWithGoogle();
    }

    /**
     * Initializes the view, sets up links for forgot password and sign-up, and defines click listeners for sign-in buttons.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        TextView forgotPasswordLink = (TextView) view.findViewById(R.id.forgot_password);
        TextView signUpLink = (TextView) view.findViewById(R.id.sign_up_text);
        View signInButton = view.findViewById(R.id.sign_in_button);
        TextInputLayout emailLayout = (TextInputLayout) view.findViewById(R.id.emailLayout);
        TextInputEditText emailField = (TextInputEditText) view.findViewById(R.id.emailField);
        TextInputLayout passwordLayout = (TextInputLayout) view.findViewById(R.id.passwordLayout);
        TextInputEditText passwordField = (TextInputEditText) view.findViewById(R.id.passwordField);
        View facebookButton = view.findViewById(R.id.fb_button);
        View gmailButton = view.findViewById(R.id.gmail_button);
        final SignInFragment currentFragment = this;

        facebookButton.setOnClickListener(v -> onFacebookClicked(currentFragment, v));
        gmailButton.setOnClickListener(v -> onGmailClicked(currentFragment, v));

        // Without a link movement method, taps on the clickable text set below would not reach its
        // handler.
        forgotPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());
        Context context = requireContext();
        // Each local function object captures this fragment, so invoke can call replaceFragment;
        // invoke returns Unit as Kotlin callers expect.
        final class ForgotPasswordAction extends Lambda implements kotlin.jvm.functions.Function0 {
            ForgotPasswordAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                openForgotPassword();
                return Unit.INSTANCE;
            }

            public final void openForgotPassword() {
                replaceFragment(new ForgotPasswordEmailFragment());
            }
        }

        // The whole Forgot_Password string becomes the link, and tapping it passes a new
        // ForgotPasswordEmailFragment to replaceFragment.
        forgotPasswordLink.setText(SpanUtilsKt.makeClickable(context, R.string.Forgot_Password, new ForgotPasswordAction()));

        signUpLink.setMovementMethod(new LinkMovementMethod());
        // Phrase fills the action placeholder of this template. It rejects a key the template
        // lacks and a format with a key left unfilled, so the string must hold exactly that one
        // key.
        com.squareup.phrase.Phrase phrase = com.squareup.phrase.Phrase.from(requireContext().getResources(), R.string.Dont_have_an_account);
        final class SignUpAction extends Lambda implements kotlin.jvm.functions.Function0 {
            SignUpAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                openSignUp();
                return Unit.INSTANCE;
            }

            public final void openSignUp() {
                replaceFragment(new SignUpFragment());
            }
        }
        // Only the embedded Sign_up text is clickable, and tapping it passes a new SignUpFragment
        // to replaceFragment.
        phrase.put("action", SpanUtilsKt.makeClickable(requireContext(), R.string.Sign_up, new SignUpAction()));

        CharSequence createPhrase = phrase.format();
        signUpLink.setText(createPhrase);

        // The fields and layouts are found once and captured, so the handler reads their text at
        // click time.
        signInButton.setOnClickListener(v -> onSignInClicked(emailField, passwordField, emailLayout,  currentFragment, passwordLayout, v));

    }


    /**
     * ViewModel with no state of its own. Its flows come from the shared default helpers, each
     * under its own name.
     */
    public static final class SignInState extends ViewModel implements ObservableState {

        @Override
        public Flow<Boolean> isActive() {
            return ObservableState.DefaultImpls.isActive(this);
        }

        @Override
        public Flow<CharSequence> getTitleText() {
            return ObservableState.DefaultImpls.getTitleText(this);
        }

        @Override
        public Flow<CharSequence> getSubtitleText() {
            return ObservableState.DefaultImpls.getSubtitleText(this);
        }

        @Override
        public Flow<Boolean> isEnabled() {
            return ObservableState.DefaultImpls.isEnabled(this);
        }

        @Override
        public Flow<Boolean> isVisible() {
            return ObservableState.DefaultImpls.isVisible(this);
        }

        @Override
        public Flow<Boolean> isSelected() {
            return ObservableState.DefaultImpls.isSelected(this);
        }

        @Override
        public Flow<Boolean> isFocused() {
            return ObservableState.DefaultImpls.isFocused(this);
        }
    }
}
