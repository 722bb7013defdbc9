/*
 * Suspending helpers that wait either for a view's layout or for a runnable posted to its message
 * queue. awaitLayout returns at once for a view already laid out; during a layout pass it defers
 * to awaitPost, and otherwise it registers a one-shot OnLayoutChangeListener and requests layout.
 * Both wait paths wrap the caller's continuation in a cancellable one, undo their registration on
 * cancellation, and return either COROUTINE_SUSPENDED or Unit. The static ignoreLayout flag is
 * shared by all callers and toggled by awaitPost's runnable.
 */
package app.util;

import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlin.Unit;

public final class ViewLayoutKt {
   // Set while a runnable posted by awaitPost is running.
   private static boolean ignoreLayout;

   /**
    * Also written by awaitPost's runnable: true before it resumes the continuation and false
    * after.
    */
   public static final void setIgnoreLayout(boolean value) {
      ignoreLayout = value;
   }

   // Suspends until the view has been laid out; returns at once if it already is.
   public static final Object awaitLayout(final View view, Continuation<? super Unit> $completion) {
      // Returns at once when the view passes ViewCompat.isLaidOut and has no pending layout request.
      if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
         return Unit.INSTANCE;
      } else if (view.isInLayout()) {
         // While the view is inside a layout pass it waits for a posted runnable instead, which
         // the UI thread can run only once that pass has returned.
         Object result = awaitPost(view, $completion);
         return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
      } else {
         final CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted($completion), 1);
         cancellable.initCancellability();
         // The holder lets the listener reach itself so it can unregister, and lets the cancel
         // hook remove the same instance.
         final Ref.ObjectRef listenerRef = new Ref.ObjectRef<>();
         listenerRef.element = new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               Continuation continuation = cancellable;
               // Resumes on the first layout callback and then unregisters, so later layouts do
               // not resume a finished continuation.
               continuation.resumeWith(Unit.INSTANCE);
               Object listener = listenerRef.element;
               View.OnLayoutChangeListener toRemove;
               // listenerRef.element is set before the listener is added, so this branch is not
               // reached in practice.
               if (listener == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("listener");
                  toRemove = null;
               } else {
                  toRemove = (View.OnLayoutChangeListener) listener;
               }

               view.removeOnLayoutChangeListener(toRemove);
            }
         };
         view.addOnLayoutChangeListener((View.OnLayoutChangeListener) listenerRef.element);
         // The listener is added first, so the layout this request triggers is the one it
         // observes.
         view.requestLayout();

         // Removes the layout listener when the coroutine is cancelled.
         final class LayoutAwaitCancel extends Lambda implements Function1 {
            LayoutAwaitCancel() {
               super(1);
            }

            public final void onCancel(Throwable cause) {
               Object listener = listenerRef.element;
               View.OnLayoutChangeListener toRemove;
               if (listener == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("listener");
                  toRemove = null;
               } else {
                  toRemove = (View.OnLayoutChangeListener) listener;
               }

               view.removeOnLayoutChangeListener(toRemove);
            }

            @Override
            public Object invoke(Object cause) {
               this.onCancel((Throwable) cause);
               return Unit.INSTANCE;
            }
         }
         cancellable.invokeOnCancellation(new LayoutAwaitCancel());
         // COROUTINE_SUSPENDED tells the caller to suspend until the listener or a cancellation
         // completes the continuation.
         Object result = cancellable.getResult();
         // A suspended result is returned as is, and any completed result is mapped to Unit.INSTANCE.
         if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended($completion);
         }

         return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
      }
   }

   // Suspends until a runnable posted to the view has run.
   public static final Object awaitPost(final View view, Continuation<? super Unit> $completion) {
      final CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted($completion), 1);
      cancellable.initCancellability();
      final Ref.BooleanRef posted = new Ref.BooleanRef();
      final Runnable action = new Runnable() {
         @Override
         public final void run() {
            setIgnoreLayout(true);
            // posted.element guards against resuming the continuation twice if the runnable runs again.
            if (!posted.element) {
               Continuation continuation = cancellable;
               continuation.resumeWith(Unit.INSTANCE);
               posted.element = true;
            }

            setIgnoreLayout(false);
         }
      };
      // Queues action on the view's message queue, so it runs on the UI thread.
      view.post(action);

      // Drops the posted runnable when the coroutine is cancelled.
      final class PostAwaitCancel extends Lambda implements Function1 {
         PostAwaitCancel() {
            super(1);
         }

         public final void onCancel(Throwable cause) {
            // Takes action off the queue if it has not run yet, so a cancelled wait is not resumed
            // by it.
            view.removeCallbacks(action);
         }

         @Override
         public Object invoke(Object cause) {
            this.onCancel((Throwable) cause);
            return Unit.INSTANCE;
         }
      }
      cancellable.invokeOnCancellation(new PostAwaitCancel());
      Object result = cancellable.getResult();
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended($completion);
      }

      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
