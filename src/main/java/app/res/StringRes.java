package app.res;

import com.renmera.phoneivr.R;

// 字符串资源 ID。
public final class StringRes {

    // 定义第一个字符串 ID。
    public static final int firstStringResId = R.string.first_string;

    // 定义第二个字符串 ID。
    public static final int secondStringResId = R.string.second_string;
}
