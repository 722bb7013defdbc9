package onboarding;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.y0_2;

import app.base2.BaseFragmentKt;
import app.base2.ObservableState;
import app.helper.SpanUtilsKt;
import app.evtevo.MainFragment;

import com.renmera.phoneivr.R;

import kc.o_2;
import kc.p_2;
import kc.y_2;

import kotlinx.coroutines.flow.c_2;

import n0.a_2;

import sign.BaseSignInFragment;
import sign.SignInFragment;

import xb.i_2;
import xb.m_2;
import xb.x_2;

public final class SignUpFragment extends BaseSignInFragment {

    private final i_2 viewModel;

  @Override
  public SignUpViewModel getUiState() {
      return ((SignUpViewModel) this.viewModel.getValue());
  }

    /**
     * The view model is scoped through the providers built here, so it survives configuration
     * changes with this fragment.
     */
    public SignUpFragment() {
        super(R.layout.onboarding_sign_up_fragment);
        final FragmentProvider fragmentProvider = new FragmentProvider(this);
        // The owner is resolved lazily and without synchronization, so it is only touched on the
        // main thread.
        final i_2 owner$delegate = xb.j_2.b(m_2.NONE, new StoreOwnerProvider(fragmentProvider));
        this.viewModel = v0_2.b(this, y_2.b(SignUpViewModel.class), new StoreProvider(owner$delegate), new ExtrasProvider(null, owner$delegate), new FactoryProvider(this, owner$delegate));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        o_2.f(view, "view");
        super.onViewCreated(view, bundle);
        View fbButton = view.findViewById(R.ViewIds.fb_button);
        View gmailButton = view.findViewById(R.ViewIds.gmail_button);
        View skipButton = view.findViewById(R.ViewIds.skip_button);
        View signInButton = view.findViewById(R.ViewIds.sign_in_button);
        TextView signUpText = (TextView) view.findViewById(R.ViewIds.sign_up_text);

        fbButton.setOnClickListener(v -> onFacebookClick(SignUpFragment.this, v));
        gmailButton.setOnClickListener(v -> onGmailClick(SignUpFragment.this, v));
        skipButton.setOnClickListener(v -> onSkipClick(SignUpFragment.this, v));
        signInButton.setOnClickListener(v -> onSignInClick(SignUpFragment.this, v));
        // Without a link movement method the clickable span inside the sign-up text would not
        // respond to taps.
        signUpText.setMovementMethod(new LinkMovementMethod());
        final Resources resources = D2().getResources();
        o_2.e(resources, "requireContext().resources");
        // The phrase template must contain an "action" placeholder, which is filled with the
        // clickable text before formatting.
        final pb.a_2 phrase = pb.a_2.c(resources, R.string.Dont_have_an_account);
        final Context context = D2();
        o_2.e(context, "requireContext()");
        // Invoked when the clickable span is tapped; it swaps in the sign-up screen from the sign
        // package, not this onboarding fragment.
        final class SignInNavigator extends p_2 implements jc.a_2 {

            SignInNavigator() {
                super(0);
            }

            @Override
            public Object a() {
                navigate();
                // Returning the unit value satisfies the zero-argument function interface the span
                // helper expects.
                return x_2.a;
            }

            public final void navigate() {
                replaceFragment(new sign.SignUpFragment());
            }
        }
        // The clickable text comes from the sign-up string resource and uses the fragment context
        // for styling.
        final CharSequence clickableString = SpanUtilsKt.makeClickable(context, R.string.Sign_up, new SignInNavigator());
        phrase.h("action", clickableString);
        final CharSequence spanString = phrase.b();
        o_2.e(spanString, "createPhrase");
        signUpText.setText(spanString);
    }

    private static final void onFacebookClick(SignUpFragment this$0, View it) {
        o_2.f(this$0, "this$0");
        this$0.signInWithFacebook();
    }

    private static final void onGmailClick(SignUpFragment this$0, View it) {
        o_2.f(this$0, "this$0");
        this$0.signInWithGoogle();
    }

    /**
     * Skipping sign-in makes the main screen the top of the stack rather than pushing it over
     * onboarding.
     */
    private static final void onSkipClick(SignUpFragment this$0, View it) {
        o_2.f(this$0, "this$0");
        MainFragment mainFragment = new MainFragment();
        BaseFragmentKt.makeTop(this$0, mainFragment);
    }

    /**
     * Sign-in replaces this fragment instead of adding a new layer.
     */
    private static final void onSignInClick(SignUpFragment this$0, View it) {
        o_2.f(this$0, "this$0");
        this$0.replaceFragment(new SignInFragment());
    }

    public static final class ExtrasProvider extends p_2<a_2> implements jc.a_2<a_2> {
        final Lazy $storeOwnerLazyPlaceholder = null;
    }
}
