package app.res;

import com.renmera.phoneivr.R;

// 视图尺寸资源。
public final class DimenRes {

    // 定义 dimen 资源 ID。
    public static final int dimenResId = R.dimen.activity;
}
