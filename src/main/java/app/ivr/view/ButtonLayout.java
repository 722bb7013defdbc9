/*
 * Full-width, 40dp row that acts as the toggle of a CollapsibleGroup. Its defaults are set before
 * the JSON style is applied. When it is added to a group, BaseIvrLayout sets container and the
 * click handler, and uses renderPool2, uiHandler, notifyTap and notifyRefresh for the delayed
 * reveal of large groups.
 */
package app.ivr.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.model2.UiEvent;
import app.helpers.AppHelper;
import ui.style.StyleApplier;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Button-like layout; a click on it shows the hidden children of its CollapsibleGroup.
 */

public class ButtonLayout extends BaseIvrLayout {
    /**
     * Shared by all buttons; BaseIvrLayout runs the half-second reveal wait on it.
     */
    public static final Executor renderPool2 = Executors.newCachedThreadPool();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public CollapsibleGroup container;

    public ButtonLayout(Context context, JSONObject style, JSONObject meta) {
        super(context);
        ivrVariables.style = new StyleApplier();
        initView(this, ivrVariables);
        applyBaseLayout();
        ivrVariables.style.applyStyle(this, style);
        bindAction(context, this, ivrVariables, meta);
    }

    public void notifyTap() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new UiEvent(0));
    }

    public void notifyRefresh() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new UiEvent(4));
    }

    public void applyBaseLayout() {
        // The cast relies on the layout params set earlier in the constructor.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.matchConstraintPercentWidth = 1;
        params.width = 0;
        // widthPercent 100 makes bindViews give the button a row of its own, leaving scale at 0.
        ivrVariables.style.widthPercent = 100;
        params.height = AppHelper.dpToPx(40);
        params.constrainedHeight = true;
        setPaddingRelative(0, AppHelper.dpToPx(5), 0, AppHelper.dpToPx(5));
        setLayoutParams(params);
        setBackgroundColor(this, Color.argb(0, 255, 255, 255));
    }
}
