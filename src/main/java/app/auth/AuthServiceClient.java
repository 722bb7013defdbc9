/*
 * Sets up a RemoteServiceClient for a remote authentication service. The constructor turns the
 * given ProxyOptions into the extras Bundle, and the overrides supply the interface descriptor,
 * the start action, a minimum APK version and the sign-in rules that the base class asks for.
 * asInterface wraps the IBinder that the base class obtains in an AuthServiceProxy.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import app.gms.api.ConnectionCallback;
import app.gms.api.ConnectionFailureListener;
import app.gms.auth.AuthApis;
import app.gms.auth.ProxyOptions;
import app.gms.internal.ClientConfig;
import app.gms.internal.RemoteServiceClient;

// ============================================================================
// Google Play 服务客户端封装。
// ============================================================================

public final class AuthServiceClient extends RemoteServiceClient {
    private final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, ClientConfig settings,
                             ProxyOptions options, ConnectionCallback connCb, ConnectionFailureListener failCb) {
        // The literal 16 is passed straight to the base constructor. Null options give an empty
        // Bundle rather than null.
        super(context, looper, 16, settings, connCb, failCb);
        // 初始化额外参数。
        this.extras = options == null ? new Bundle() : options.toBundle();
    }

    @Override
    protected final Bundle getExtras() {
        return extras;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String getStartServiceAction() {
        // 绑定到 GMS 中的实际 AuthService。
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final boolean requiresSignIn() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final boolean hasSelectedAccount() {
        ClientConfig settings = getClientConfig();
        // Both must hold: a non-empty account name and at least one scope that applies to
        // AuthApis.PROXY_API; if either is missing, the result is false.
        return !TextUtils.isEmpty(settings.getAccountName()) && !settings.getApplicableScopes(AuthApis.PROXY_API).isEmpty();
    }

    @Override
    protected final IInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns a same-process implementation if one is attached. Only an
        // AuthServiceProxy is reused; any other result, including null, is wrapped in a new proxy.
        IInterface local = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        return local instanceof AuthServiceProxy
                ? (AuthServiceProxy) local
                : new AuthServiceProxy(binder);
    }
}
