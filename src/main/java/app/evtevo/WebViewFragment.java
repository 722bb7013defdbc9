package app.evtevo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.v0_2;
import androidx.lifecycle.ViewModel;

import app.base2.ObservableState;

import com.renmera.phoneivr.R;

import java.net.MalformedURLException;
import java.net.URL;

import kc.h_2;
import kc.o_2;

/**
 * Shows a single URL in a WebView; navigation is kept on the first URL's host.
 */
public final class WebViewFragment extends LayoutFragment {
    public static final Companion companion = new Companion((h_2) null);
    private final xb.i_2 viewModel$delegate;

    public WebViewFragment() {
        super(R.layout.web_view_fragment, false);
        FragmentOwnerProvider ownerProvider = new FragmentOwnerProvider(this);
        // NONE means the lazy is not synchronized; it must only be read from the main thread.
        xb.i_2 ownerLazy = xb.j_2.b(xb.m_2.NONE, new OwnerProvider(ownerProvider));
        // The ViewModel is scoped to this fragment itself, with no custom extras producer.
        viewModel$delegate = v0_2.b(this, kc.y_2.b(WebViewModel.class), new ViewModelStoreProvider(ownerLazy), new CreationExtrasProvider(null, ownerLazy), new ViewModelFactoryProvider(this, ownerLazy));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h_2 marker) {
            this();
        }

        public final WebViewFragment newInstance(String url) {
            o_2.f(url, "url");
            WebViewFragment fragment = new WebViewFragment();
            // The URL travels in the arguments, so it survives recreation of the fragment.
            fragment.L2(androidx.core.os.d_2.a(xb.u_2.a("key_url", url)));
            return fragment;
        }
    }

    public static final class WebViewModel extends ViewModel implements ObservableState {
        @Override
        public kotlinx.coroutines.flow.c_2<Boolean> isActive() {
            return ObservableState.DefaultImpls.isActive(this);
        }

        @Override
        public kotlinx.coroutines.flow.c_2<CharSequence> titleText() {
            return ObservableState.DefaultImpls.titleText(this);
        }

        @Override
        public kotlinx.coroutines.flow.c_2<CharSequence> subtitleText() {
            return ObservableState.DefaultImpls.subtitleText(this);
        }

        @Override
        public kotlinx.coroutines.flow.c_2<Boolean> isEnabled() {
            return ObservableState.DefaultImpls.isEnabled(this);
        }

        @Override
        public kotlinx.coroutines.flow.c_2<Boolean> isVisible() {
            return ObservableState.DefaultImpls.isVisible(this);
        }

        @Override
        public kotlinx.coroutines.flow.c_2<Boolean> isSelected() {
            return ObservableState.DefaultImpls.isSelected(this);
        }

        @Override
        public kotlinx.coroutines.flow.c_2<Boolean> isFocused() {
            return ObservableState.DefaultImpls.isFocused(this);
        }
    }

    @Override
    public WebViewModel getUiState() {
        return (WebViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        o_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        String url = null;
        Bundle arguments = t0();
        if (arguments != null) {
            url = arguments.getString("key_url");
        }
        // Without a URL the fragment cannot work, so it fails fast below.
        if (url != null) {
            String host;
            try {
                // The host is taken from the initial URL; a malformed URL is rethrown unchecked
                // and crashes the view setup.
                host = new URL(url).getHost();
            } catch (MalformedURLException e) {
                throw sneakyThrow(e);
            }
            WebView webView = (WebView) view.findViewById(R.id.webView);
            // JavaScript and DOM storage are enabled for pages that need them to render.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new HostCheckingWebViewClient(host, this));
            webView.loadUrl(url);
            return;
        }
        throw new IllegalStateException("Url is required".toString());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
