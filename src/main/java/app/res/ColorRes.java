/*
 * Exposes four color resource IDs from the app's generated R class as int constants.
 */
package app.res;

import com.renmera.phoneivr.R;

// 颜色资源 ID。
public final class ColorRes {

    public static final int firstColorResId = R.color.red;

    public static final int secondColorResId = R.color.green;

    public static final int thirdColorResId = R.color.blue;

    public static final int fourthColorResId = R.color.purple_200;
}
