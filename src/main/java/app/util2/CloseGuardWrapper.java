/*
 * The factory looks up get, open and warnIfOpen once. openCloser obtains a guard and opens it with
 * a caller-supplied label, and warnIfOpen later reports on that same guard object. Callers must
 * pass the object from openCloser back into warnIfOpen; a null from openCloser makes that call a
 * no-op that returns false.
 */
package app.util2;

import java.lang.reflect.Method;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Calls {@code dalvik.system.CloseGuard} through reflection. When the methods are missing or a
 * call fails, the calls quietly do nothing.
 */
public final class CloseGuardWrapper {
   /**
    * Shared factory instance. Each create call repeats the reflection lookup rather than caching a
    * wrapper.
    */
   public static final CloseGuardWrapper.CloseGuardFactory factory = new CloseGuardWrapper.CloseGuardFactory((DefaultConstructorMarker)null);
   private final Method getMethod;
   private final Method openMethod;
   private final Method warnMethod;

   public CloseGuardWrapper(Method getMethod, Method openMethod, Method warnMethod) {
      this.getMethod = getMethod;
      this.openMethod = openMethod;
      this.warnMethod = warnMethod;
   }

   /**
    * Returns the opened guard, or null when the lookup failed or get or open threw. A null
    * openMethod makes checkNotNull throw, and the catch turns that into null too.
    */
   public final Object openCloser(String closer) {
      Intrinsics.checkNotNullParameter(closer, "closer");
      Method getMethod = this.getMethod;
      if (getMethod != null) {
         try {
            Object closeGuard = getMethod.invoke((Object)null);
            Method openMethod = this.openMethod;
            Intrinsics.checkNotNull(openMethod);
            openMethod.invoke(closeGuard, closer);
            return closeGuard;
         } catch (Exception e) {
            return null;
         }
      }
      return null;
   }

   /**
    * Returns true only when warnIfOpen was invoked without throwing. A null guard or any
    * exception, including a missing method, gives false.
    */
   public final boolean warnIfOpen(Object closeGuard) {
      boolean warned = false;
      if (closeGuard != null) {
         try {
            Method warnMethod = this.warnMethod;
            Intrinsics.checkNotNull(warnMethod);
            warnMethod.invoke(closeGuard);
            warned = true;
         } catch (Exception e) {
         }
      }

      return warned;
   }

   public static final class CloseGuardFactory {
      private CloseGuardFactory() {
      }

      public CloseGuardFactory(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final CloseGuardWrapper create() {
         Method warnIfOpenMethod = null;
         Method getMethod;
         Method openMethod;

         try {
            // warnIfOpen is looked up last, so warnIfOpenMethod is non-null only when all three
            // lookups succeeded. Any failure also nulls get and open, so the wrapper holds either
            // all three methods or none.
            Class<?> c = Class.forName("dalvik.system.CloseGuard");
            getMethod = c.getMethod("get");
            openMethod = c.getMethod("open", String.class);
            warnIfOpenMethod = c.getMethod("warnIfOpen");
         } catch (Exception e) {
            getMethod = null;
            openMethod = null;
         }

         return new CloseGuardWrapper(getMethod, openMethod, warnIfOpenMethod);
      }
   }
}
