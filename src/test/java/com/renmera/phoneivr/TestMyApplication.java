/*
 * The first application in the JVM records, in onCreate, every non-final static field of
 * STATIC_STATE, plus a copy of each array those fields hold. Every later application calls
 * startAfresh from attachBaseContext, before MyApplication runs. startAfresh closes the old
 * database and request queue and writes the recorded values back. It then refills the recorded
 * arrays in place, copies a newly constructed instance's fields into each singleton and clears two
 * library caches. The record is taken after super.onCreate, so it holds what the first start left,
 * and the reset runs before super.attachBaseContext, so the app's own start sees the restored
 * state.
 */
package com.renmera.phoneivr;

import android.content.Context;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.RequestQueue;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.services.FloatingWidgetService;
import com.renmera.phoneivr.services.InCallServiceStarPhone;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.action.BrowserAction;
import app.action.CtConnectReportAction;
import app.api2.CallLogManager;
import app.api2.CallManager;
import app.api2.FragmentTransactor;
import app.api2.MediaHelper;
import app.api2.RequestManager;
import app.data.AppData;
import app.helper.BannerMapper;
import app.helper.DebugLog;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import app.main.OldMainActivity;
import app.shop.menu.MenuFragment;
import app.shop2.CartManager;
import app.util.ViewLayoutKt;
import bus.EventBus;
import products.ProductsFragment;

/**
 * The Application Robolectric creates for each test in place of the manifest's MyApplication (it
 * takes the class of the same name with a "Test" prefix). The app's classes stay loaded from one
 * test to the next, so before the app starts it puts their static state back to what a newly
 * started process holds: the values the first start left, empty singletons, no open database or
 * request queue. Definitions keeps what its native library gave it, which loads once per JVM.
 */
public class TestMyApplication extends MyApplication {

    /** The classes whose static fields hold the session, the shop, the screens' flags and the caches. */
    private static final Class<?>[] STATIC_STATE = {UserSession.class, ShopActivity.class, MenuFragment.class,
            ProductsFragment.class, OldMainActivity.class, LocaleUtils.class, BrowserAction.class,
            CtConnectReportAction.class, DebugLog.class, ViewLayoutKt.class, FloatingWidgetService.class,
            InCallServiceStarPhone.class, RequestManager.class, BannerMapper.class, StarPhoneDatabase.class,
            Definitions.class};

    /** The singletons whose instance fields hold loaded data, calls, listeners and pending work. */
    private static final Class<?>[] SINGLETONS = {AppData.class, CallManager.class, CallLogManager.class,
            EventBus.class, FragmentTransactor.class, MediaHelper.class};

    /** The static fields of STATIC_STATE as the first start in this JVM left them. */
    private static Map<Field, Object> started;

    /** A copy of what each of those arrays held then: the app writes into them (the config's statistics address). */
    private static final Map<Object, Object> startedArrays = new IdentityHashMap<>();

    @Override
    protected void attachBaseContext(Context context) {
        // started is null only in the first application of the JVM, which has nothing to restore.
        if (started != null) {
            try {
                startAfresh();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded once, so every later start goes back to this same point rather than to what the
        // previous test left.
        if (started == null) {
            started = new LinkedHashMap<>();
            for (Class<?> type : STATIC_STATE) {
                for (Field field : fields(type, Modifier.STATIC)) {
                    Object value = ReflectionHelpers.getStaticField(field);
                    started.put(field, value);
                    // The array object itself stays in the field and can be written into. Only a
                    // separate copy of its contents can bring it back later.
                    if (value != null && value.getClass().isArray()) {
                        startedArrays.put(value, copy(value));
                    }
                }
            }
        }
    }

    /** Also what a test calls where the app's process ends and the system starts a new one for a receiver or service. */
    public static void startAfresh() throws IllegalAccessException {
        // The previous test's database and request queue are shut first, before the loop below
        // puts their static fields back to the recorded values.
        StarPhoneDatabase database = ReflectionHelpers.getStaticField(StarPhoneDatabase.class, "instance");
        if (database != null) {
            database.close();
        }
        RequestManager requests = ReflectionHelpers.getStaticField(RequestManager.class, "instance");
        if (requests != null) {
            ReflectionHelpers.<RequestQueue>getField(requests, "requestQueue").stop();
        }
        for (Map.Entry<Field, Object> entry : started.entrySet()) {
            Object value = entry.getValue();
            // A list or map the first start left empty is replaced by a new empty one of its kind.
            if (value != null && !(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value.getClass().isArray())) {
                // Strings, boxed numbers and booleans cannot change and go back as they are.
                // Arrays keep their identity and are refilled below. Any other recorded object is
                // rebuilt through its class's no-argument constructor, so such a class must have
                // one or callConstructor fails.
                value = ReflectionHelpers.callConstructor(value.getClass());
            }
            ReflectionHelpers.setStaticField(entry.getKey(), value);
        }
        for (Map.Entry<Object, Object> array : startedArrays.entrySet()) {
            // Copies the recorded contents into the same array objects, so code holding a
            // reference to them sees the restored values. The length is that of the array itself,
            // which matches its copy.
            System.arraycopy(array.getValue(), 0, array.getKey(), 0, Array.getLength(array.getKey()));
        }
        // Each singleton takes the fields of a newly constructed one.
        for (Class<?> type : SINGLETONS) {
            // Only instance fields are copied (fields(type, 0)), so the object getInstance returns
            // keeps its identity and references held elsewhere stay valid, while its data becomes
            // that of a new object. Each class in SINGLETONS needs a no-argument constructor and a
            // static getInstance with no parameters.
            Object fresh = ReflectionHelpers.callConstructor(type);
            Object instance = ReflectionHelpers.callStaticMethod(type, "getInstance");
            for (Field field : fields(type, 0)) {
                field.set(instance, field.get(fresh));
            }
        }
        CartManager.clearGeneratedIds();
        // The view-model factory keeps the first Application it was given, the file provider the folders of its test.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static Object copy(Object array) {
        // A new array of the same component type and length, so System.arraycopy works for
        // primitive and object arrays alike.
        Object copy = Array.newInstance(array.getClass().getComponentType(), Array.getLength(array));
        System.arraycopy(array, 0, copy, 0, Array.getLength(array));
        return copy;
    }

    /** The class's own fields that are static (Modifier.STATIC) or not (0), leaving out the static final ones. */
    private static List<Field> fields(Class<?> type, int staticOrNot) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // With Modifier.STATIC, only static fields that are not final pass, since constants
            // cannot be written back. With 0, every instance field passes, final ones too, which
            // Field.set allows once setAccessible is true. For example, a static final constant is
            // skipped, a static flag is kept, and a singleton's final map field is still copied.
            if ((modifiers & Modifier.STATIC) == staticOrNot && (staticOrNot == 0 || !Modifier.isFinal(modifiers))) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
