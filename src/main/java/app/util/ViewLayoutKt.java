package app.util;

import android.view.View;

import androidx.core.view.m0_2;

import bc.d_2;

import dc.h_2;

import kc.o_2;
import kc.u_2;

import tc.m_2;

import xb.p_2;
import xb.x_2;

public final class ViewLayoutKt {
   // Set while a runnable posted by awaitPost is running.
   private static boolean ignoreLayout;

   public static final void setIgnoreLayout(boolean value) {
      ignoreLayout = value;
   }

   // Suspends until the view has been laid out; returns at once if it already is.
   public static final Object awaitLayout(final View view, d_2<? super x_2> $completion) {
      // Returns at once when the view passes m0_2.T and has no pending layout request.
      if (m0_2.T(view) && !view.isLayoutRequested()) {
         return x_2.a;
      } else if (view.isInLayout()) {
         Object result = awaitPost(view, $completion);
         return result == cc.b_2.c() ? result : x_2.a;
      } else {
         final m_2 cancellable = new m_2<>(cc.b_2.b($completion), 1);
         cancellable.D();
         final kc.x_2 listenerRef = new kc.x_2<>();
         listenerRef.n = new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               // Resumes only once, on the first layout change, and then the listener removes
               // itself.
               d_2 continuation = cancellable;
               continuation.i(p_2.b(x_2.a));
               Object listener = listenerRef.n;
               View.OnLayoutChangeListener toRemove;
               if (listener == null) {
                  o_2.t("listener");
                  toRemove = null;
               } else {
                  toRemove = (View.OnLayoutChangeListener) listener;
               }

               view.removeOnLayoutChangeListener(toRemove);
            }
         };
         view.addOnLayoutChangeListener((View.OnLayoutChangeListener) listenerRef.n);
         // Forces a layout pass so the listener fires even if nothing else would trigger one.
         view.requestLayout();

         // Removes the layout listener when the coroutine is cancelled.
         final class LayoutAwaitCancel extends kc.p_2 implements jc.l_2 {
            LayoutAwaitCancel() {
               super(1);
            }

            public final void onCancel(Throwable cause) {
               Object listener = listenerRef.n;
               View.OnLayoutChangeListener toRemove;
               if (listener == null) {
                  o_2.t("listener");
                  toRemove = null;
               } else {
                  toRemove = (View.OnLayoutChangeListener) listener;
               }

               view.removeOnLayoutChangeListener(toRemove);
            }

            @Override
            public Object k(Object cause) {
               this.onCancel((Throwable) cause);
               return x_2.a;
            }
         }
         // If the coroutine is cancelled, the listener is detached so it does not hold the view or
         // the continuation.
         cancellable.c(new LayoutAwaitCancel());
         Object result = cancellable.A();
         // A suspended result is returned as is, and any completed result is mapped to x_2.a.
         if (result == cc.b_2.c()) {
            h_2.c($completion);
         }

         return result == cc.b_2.c() ? result : x_2.a;
      }
   }

   // Suspends until a runnable posted to the view has run.
   public static final Object awaitPost(final View view, d_2<? super x_2> $completion) {
      final m_2 cancellable = new m_2<>(cc.b_2.b($completion), 1);
      cancellable.D();
      final u_2 posted = new u_2();
      final Runnable action = new Runnable() {
         @Override
         public final void run() {
            setIgnoreLayout(true);
            // posted.n guards against resuming the continuation twice if the runnable runs again.
            if (!posted.n) {
               d_2 continuation = cancellable;
               continuation.i(p_2.b(x_2.a));
               posted.n = true;
            }

            setIgnoreLayout(false);
         }
      };
      view.post(action);

      // Drops the posted runnable when the coroutine is cancelled.
      final class PostAwaitCancel extends kc.p_2 implements jc.l_2 {
         PostAwaitCancel() {
            super(1);
         }

         public final void onCancel(Throwable cause) {
            // Only the pending runnable is dropped, and a runnable that has already run is
            // unaffected.
            view.removeCallbacks(action);
         }

         @Override
         public Object k(Object cause) {
            this.onCancel((Throwable) cause);
            return x_2.a;
         }
      }
      cancellable.c(new PostAwaitCancel());
      Object result = cancellable.A();
      if (result == cc.b_2.c()) {
         h_2.c($completion);
      }

      return result == cc.b_2.c() ? result : x_2.a;
   }
}
