/*
 * Sign-up screen built on BaseSignInFragment. It wires the Facebook and Google buttons to the base
 * class's sign-in methods. The skip button makes a new MainFragment the top fragment, and the
 * sign-in button replaces this screen with SignInFragment. The view model is built lazily the
 * first time getUiState is called, scoped to a store owner that is also resolved lazily from this
 * fragment. The prompt text comes from a string resource whose action placeholder is filled with a
 * clickable span, and tapping it replaces this screen with sign.SignUpFragment.
 */
package onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.base2.BaseFragmentKt;
import app.base2.ObservableState;
import app.helper.SpanUtilsKt;
import app.evtevo.MainFragment;

import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.viewmodel.CreationExtras;

import sign.BaseSignInFragment;
import sign.SignInFragment;
import sign.SignUpFragment.SignUpViewModel;
import sign.StoreOwnerProvider;
import about.ExtrasProvider;
import about.FactoryProvider;
import about.FragmentProvider;
import about.StoreProvider;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

public final class SignUpFragment extends BaseSignInFragment {

    /**
     * Lazy holder for the SignUpViewModel, and nothing is created until getUiState first reads it.
     */
    private final Lazy viewModel;

  @Override
  public SignUpViewModel getUiState() {
      // The first call to getValue creates or fetches the view model, and later calls return the
      // same instance.
      return ((SignUpViewModel) this.viewModel.getValue());
  }

    public SignUpFragment() {
        super(R.layout.onboarding_sign_up_fragment);
        final FragmentProvider fragmentProvider = new FragmentProvider(this);
        // LazyThreadSafetyMode.NONE does no locking, so this owner must only be resolved from one
        // thread.
        final Lazy owner$delegate = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
        // The store, extras and factory providers all share owner$delegate, so the view model
        // lives in the same owner's store and is created by that owner's factory.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SignUpViewModel.class), new StoreProvider(owner$delegate), new ExtrasProvider(null, owner$delegate), new FactoryProvider(this, owner$delegate));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View fbButton = view.findViewById(R.id.fb_button);
        View gmailButton = view.findViewById(R.id.gmail_button);
        View skipButton = view.findViewById(R.id.skip_button);
        View signInButton = view.findViewById(R.id.sign_in_button);
        TextView signUpText = (TextView) view.findViewById(R.id.sign_up_text);

        fbButton.setOnClickListener(v -> onFacebookClick(SignUpFragment.this, v));
        gmailButton.setOnClickListener(v -> onGmailClick(SignUpFragment.this, v));
        skipButton.setOnClickListener(v -> onSkipClick(SignUpFragment.this, v));
        signInButton.setOnClickListener(v -> onSignInClick(SignUpFragment.this, v));
        // LinkMovementMethod passes taps on this TextView to the clickable span set further down,
        // and without it the link would not respond.
        signUpText.setMovementMethod(new LinkMovementMethod());
        final Resources resources = requireContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "requireContext().resources");
        // The pattern's action placeholder is filled by put below before format is called.
        final com.squareup.phrase.Phrase phrase = com.squareup.phrase.Phrase.from(resources, R.string.Dont_have_an_account);
        final Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Kotlin Function0 callback for the span, and invoke runs navigate and returns Unit as
        // that interface expects.
        final class SignInNavigator extends Lambda implements kotlin.jvm.functions.Function0 {

            SignInNavigator() {
                super(0);
            }

            @Override
            public Object invoke() {
                navigate();
                return Unit.INSTANCE;
            }

            public final void navigate() {
                replaceFragment(new sign.SignUpFragment());
            }
        }
        // makeClickable receives the context, the Sign_up string id and the navigator, and its
        // result becomes the action value.
        final CharSequence clickableString = SpanUtilsKt.makeClickable(context, R.string.Sign_up, new SignInNavigator());
        phrase.put("action", clickableString);
        final CharSequence spanString = phrase.format();
        Intrinsics.checkNotNullExpressionValue(spanString, "createPhrase");
        signUpText.setText(spanString);
    }

    /**
     * The listener bodies are static helpers that take the fragment explicitly, and the clicked
     * View is not used.
     */
    private static final void onFacebookClick(SignUpFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.signInWithFacebook();
    }

    private static final void onGmailClick(SignUpFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.signInWithGoogle();
    }

    /**
     * Skipping sign-up goes straight to a fresh MainFragment through makeTop instead of replacing
     * this screen.
     */
    private static final void onSkipClick(SignUpFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MainFragment mainFragment = new MainFragment();
        BaseFragmentKt.makeTop(this$0, mainFragment);
    }

    private static final void onSignInClick(SignUpFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // This uses the base class's replaceFragment, the same call the span's navigator makes.
        this$0.replaceFragment(new SignInFragment());
    }
}
