/*
 * Reports whether a view has been laid out at least once since it was last attached to or detached
 * from a window.
 */
package app.view;

import android.view.View;

public class ViewUtils {

	public static boolean isLaidOut(View view) {
		return view.isLaidOut();
	}

}
