/*
 * Removes a global layout listener through removeOnGlobalLayoutListener, which needs API 16 or
 * newer. The NewApi lint check is suppressed, so callers must ensure that level.
 */
package app.view;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public class ViewTreeObserverUtils {

	@SuppressLint("NewApi")
	public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
		observer.removeOnGlobalLayoutListener(listener);
	}

}
