/*
 * Shows one web page whose URL comes from the fragment arguments under key_url, which
 * Companion.newInstance sets. The view model is created lazily with the fragment itself as owner.
 * That owner is resolved once through an unsynchronized lazy shared by the store, extras and
 * factory providers, and the model backs getUiState. When the view is created, the URL's host goes
 * to HostCheckingWebViewClient, so only links on that host load inside the WebView.
 */
package app.evtevo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;

import app.base2.ObservableState;

import com.renmera.phoneivr.R;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewFragment extends LayoutFragment {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final kotlin.Lazy viewModel$delegate;

    public WebViewFragment() {
        super(R.layout.web_view_fragment, false);
        FragmentOwnerProvider ownerProvider = new FragmentOwnerProvider(this);
        // NONE skips locking, which is sound only while the lazy is read on the main thread, where
        // fragment callbacks run.
        kotlin.Lazy ownerLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new OwnerProvider(ownerProvider));
        // The extras producer is null, so CreationExtrasProvider falls back to the owner's default
        // extras.
        viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(WebViewModel.class), new ViewModelStoreProvider(ownerLazy), new CreationExtrasProvider(null, ownerLazy), new ViewModelFactoryProvider(this, ownerLazy));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final WebViewFragment newInstance(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            WebViewFragment fragment = new WebViewFragment();
            // Arguments are restored when the system recreates the fragment, so the URL is still
            // there afterward.
            fragment.setArguments(androidx.core.os.BundleKt.bundleOf(kotlin.TuplesKt.to("key_url", url)));
            return fragment;
        }
    }

    /**
     * Every state accessor uses ObservableState's defaults; the model holds no fields of its own.
     */
    public static final class WebViewModel extends ViewModel implements ObservableState {
        @Override
        public kotlinx.coroutines.flow.Flow<Boolean> isActive() {
            return ObservableState.DefaultImpls.isActive(this);
        }

        @Override
        public kotlinx.coroutines.flow.Flow<CharSequence> getTitleText() {
            return ObservableState.DefaultImpls.getTitleText(this);
        }

        @Override
        public kotlinx.coroutines.flow.Flow<CharSequence> getSubtitleText() {
            return ObservableState.DefaultImpls.getSubtitleText(this);
        }

        @Override
        public kotlinx.coroutines.flow.Flow<Boolean> isEnabled() {
            return ObservableState.DefaultImpls.isEnabled(this);
        }

        @Override
        public kotlinx.coroutines.flow.Flow<Boolean> isVisible() {
            return ObservableState.DefaultImpls.isVisible(this);
        }

        @Override
        public kotlinx.coroutines.flow.Flow<Boolean> isSelected() {
            return ObservableState.DefaultImpls.isSelected(this);
        }

        @Override
        public kotlinx.coroutines.flow.Flow<Boolean> isFocused() {
            return ObservableState.DefaultImpls.isFocused(this);
        }
    }

    @Override
    public WebViewModel getUiState() {
        // The first call creates or fetches the model from the fragment's store, so the fragment
        // must be attached.
        return (WebViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        String url = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when there are no arguments or no key_url entry, which leads to the
            // exception below.
            url = arguments.getString("key_url");
        }
        if (url != null) {
            String host;
            try {
                host = new URL(url).getHost();
            } catch (MalformedURLException e) {
                // A malformed URL is rethrown unchanged and propagates out of onViewCreated.
                throw sneakyThrow(e);
            }
            WebView webView = (WebView) view.findViewById(R.id.webView);
            // Scripts and DOM storage are switched on before loadUrl, so the first page load
            // already has them.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new HostCheckingWebViewClient(host, this));
            webView.loadUrl(url);
            return;
        }
        // Reached when no URL was supplied, for example when the fragment was built with the bare
        // constructor instead of newInstance.
        throw new IllegalStateException("Url is required".toString());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler allows throwing a checked
        // exception undeclared; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
