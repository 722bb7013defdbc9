/*
 * Builds an android.telecom.Call without a telecom service. Robolectric shadows supply the call's
 * details (a tel: handle for the number) and its state, and a dynamic proxy of the hidden
 * IInCallAdapter interface stands in for the service. Every method the call invokes on that proxy
 * appends its name to the caller's list and returns null, so a test can read which commands a
 * screen sent, and in what order.
 */
package com.renmera.phoneivr;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.telecom.Call;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Telecom calls for the call tests: a call to or from a number in a given state, whose commands to the telecom
 * service (answerCall, rejectCall, disconnectCall, ...) are written to a list.
 */
public final class TestCalls {

    private TestCalls() {
    }

    public static Call call(String number, int state, List<String> commands) throws ClassNotFoundException {
        Call call = Shadow.newInstanceOf(Call.class);
        // Shadow.newInstanceOf skips the constructor, so the callback list the constructor would
        // create is set here, for screens that register callbacks on the call.
        ReflectionHelpers.setField(call, "mCallbackRecords", new CopyOnWriteArrayList<>());
        Call.Details details = Shadow.newInstanceOf(Call.Details.class);
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", number, null));
        shadowOf(call).setDetails(details);
        shadowOf(call).setState(state);
        Class<?> service = Class.forName("com.android.internal.telecom.IInCallAdapter");
        Object telecom = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            commands.add(method.getName());
            return null;
        });
        // InCallAdapter is a hidden class, so it is built by reflection around the proxy.
        shadowOf(call).setInCallAdapter(ReflectionHelpers.callConstructor(Class.forName("android.telecom.InCallAdapter"),
                ReflectionHelpers.ClassParameter.from(service, telecom)));
        return call;
    }
}
