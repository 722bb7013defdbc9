/*
 * Shows an About screen that fills labelled rows with the app version, the SIM operator name, the
 * operator code and the SIM country. When the session country code is "VN", it also reveals
 * contact rows for hotline and email. Each row is built by buildStyledLabel, which leaves the
 * label plain and renders the value bold and black. The view model is created lazily through this
 * package's provider classes, which all resolve to this fragment as owner. Its only custom state
 * is the title flow returned through getUiState.
 */
package about;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.AndroidViewModel;

import com.renmera.phoneivr.R;

import java.util.Locale;

import app.base2.FragmentTextKt;
import app.base2.ObservableState;
import app.binding.AppInfoBinding;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import app.evtevo.LayoutFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.Flow;

public final class AboutFragment extends LayoutFragment {

    /**
     * The view model is resolved on the first getValue through the fragment's own ViewModelStore,
     * so it lasts as long as that store rather than the view.
     */
    private final Lazy viewModel$delegate;
    /**
     * These contact values are appended after the translated labels, only in the VN rows.
     */
    private String hotline;
    private String email;

    public AboutFragment() {
        super(R.layout.about_fragment, true);
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // Owner lookup is deferred and unsynchronized (LazyThreadSafetyMode.NONE), so it must be
        // resolved from one thread. The same lazy is handed to the store, extras and factory
        // providers, so all three see one owner.
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerProvider(fragmentProvider));
        // The null extras producer makes ExtrasProvider fall back to the owner's default creation
        // extras.
        viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AboutViewModel.class), new StoreProvider(lazy), new ExtrasProvider(null, lazy), new FactoryProvider(this, lazy));
        hotline = "*1234";
        email = "contact@mail.example";
    }

    private final CharSequence buildStyledLabel(String label, String value) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(label);
        // Style 1 is Typeface.BOLD.
        StyleSpan styleSpan = new StyleSpan(1);
        int length = spannableStringBuilder.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black));
        int length2 = spannableStringBuilder.length();
        spannableStringBuilder.append(value);
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(foregroundColorSpan, length2, spannableStringBuilder.length(), 17);
        spannableStringBuilder.setSpan(styleSpan, length, spannableStringBuilder.length(), 17);
        return new SpannedString(spannableStringBuilder);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The binding is taken from the about_page child, not the root, so about_fragment must
        // contain that id.
        AppInfoBinding bind = AppInfoBinding.bind(view.findViewById(R.id.about_page));
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view.findViewById(R.id.about_page))");
        bind.appVersionText.setText(buildStyledLabel(getResources().getString(R.string.Version) + ": ", "2.9.2.2"));
        TextView textView = bind.simOperatorText;
        String str = getResources().getString(R.string.Cellular_Provider) + ": ";
        String str2 = UserSession.simOperatorName;
        // A missing operator name shows as an empty value instead of the text "null"; the operator
        // code below is handled the same way.
        if (str2 == null) {
            str2 = "";
        }
        textView.setText(buildStyledLabel(str, str2));
        TextView textView2 = bind.simOperatorIdText;
        String str3 = getResources().getString(R.string.Cellular_Provider_ID) + ": ";
        String str4 = UserSession.simOperator;
        textView2.setText(buildStyledLabel(str3, str4 != null ? str4 : ""));
        TextView textView3 = bind.simCountryText;
        String str5 = getResources().getString(R.string.Cellular_Provider_Country) + ": ";
        // A Locale is built only to turn the SIM's ISO country code into a country name.
        String n = new Locale(LocaleUtils.currentLanguage, UserSession.simCountryIso).getDisplayCountry();
        Intrinsics.checkNotNullExpressionValue(n, "Locale(\n                \u2026         ).displayCountry");
        textView3.setText(buildStyledLabel(str5, n));
        // The check uses countryCode, while the line above uses simCountryIso.
        if (Intrinsics.areEqual(UserSession.countryCode, "VN")) {
            // 0 is View.VISIBLE; for any other country code these rows keep their layout-defined
            // visibility.
            bind.vietnamName.setVisibility(0);
            bind.vietnamEmail.setVisibility(0);
            bind.vietnamHotline.setVisibility(0);

            // Labels are built locally so a recreated view does not repeat the prefix
            String hotlineText = getString(R.string.Hotline) + ": " + hotline;
            String emailText = getString(R.string.Email) + ": " + email;

            bind.vietnamHotline.setText(hotlineText);
            bind.vietnamEmail.setText(emailText);
        }
    }

    /**
     * Every call reads the same lazy, so the view model is fetched or created once and then
     * reused.
     */
    @Override // app.evtevo.LayoutFragment
    public AboutViewModel getUiState() {
        return (AboutViewModel) viewModel$delegate.getValue();
    }

    /**
     * Supplies the screen title as a one-value flow of the About string; every other
     * ObservableState member delegates to the interface's default implementation.
     */
    public static final class AboutViewModel extends AndroidViewModel implements ObservableState {

        private final Flow<CharSequence> title;

        public AboutViewModel(Application app) {
            super(app);
            Intrinsics.checkNotNullParameter(app, "app");
            // flowOf emits this single value to each collector and then completes.
            this.title = kotlinx.coroutines.flow.FlowKt.flowOf(FragmentTextKt.getText2(this, R.string.About));
        }

        @Override // app.base2.ObservableState
        public Flow<Boolean> isActive() {
            return ObservableState.DefaultImpls.isActive(this);
        }

        @Override // app.base2.ObservableState
        public Flow<CharSequence> getTitleText() {
            return this.title;
        }

        @Override // app.base2.ObservableState
        public Flow<CharSequence> getSubtitleText() {
            return ObservableState.DefaultImpls.getSubtitleText(this);
        }

        @Override // app.base2.ObservableState
        public Flow<Boolean> isEnabled() {
            return ObservableState.DefaultImpls.isEnabled(this);
        }

        @Override // app.base2.ObservableState
        public Flow<Boolean> isVisible() {
            return ObservableState.DefaultImpls.isVisible(this);
        }

        @Override // app.base2.ObservableState
        public Flow<Boolean> isSelected() {
            return ObservableState.DefaultImpls.isSelected(this);
        }

        @Override // app.base2.ObservableState
        public Flow<Boolean> isFocused() {
            return ObservableState.DefaultImpls.isFocused(this);
        }
    }
}
