/*
 * Styles Android views and wires their clicks; implementations supply the abstract methods.
 * initView gives a view a fresh id, resets the state's children to one empty ViewGroups, then
 * applyDefaults sets layout params, a rectangular ColorableBackground, colours, border, padding
 * and text defaults. bindAction maps a JSON "name" to a BrowserAction stored in the ViewState and
 * installs a click listener. Background helpers share one ColorableBackground per view, reusing
 * the attached one or building a rectangle, and set it back as the background.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.action.BrowserAction;
import app.action.CallAction;
import app.action.CandidateVoteAction;
import app.action.ContactFormAction;
import app.action.ContactSmsAction;
import app.action.CouponAction;
import app.action.CtConnectReportAction;
import app.action.CustomContactFormAction;
import app.action.ExternalLinkAction;
import app.action.FeatureUnsupportedAction;
import app.action.FormLinkAction;
import app.action.FormWebAction;
import app.action.ImmigrationAction;
import app.action.LiveReportAction;
import app.action.MailFormAction;
import app.action.MapNavigationAction;
import app.action.NavigateAction;
import app.action.NavigationAction;
import app.action.OpenIvrAction;
import app.action.ReservationAction;
import app.action.SendLocationAction;
import app.action.ShopAction;
import app.action.SubscriptionFieldsAction;
import app.action.VideoStreamAction;
import app.action.VotingAction;

import app.drawable.ColorableBackground;
import app.drawable.GradientShaderFactory;

import app.helpers.AppHelper;
import app.helpers.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public interface ViewStyler {

    // ===== Core interface methods =====

    ViewState getIVRBaseViewVariables();

    void bindViews(View root, View rootView);

    void layoutChildren(View rowContainer, ViewGroups group, int fromColumn, int toColumn);

    void prepareView(View view);


    // ===== Default logic methods =====

    default void initView(View view, ViewState state) {
        // View.generateViewId does not hand out the same value twice, so each initialised view
        // gets its own id.
        view.setId(View.generateViewId());
        // A new list replaces the old one rather than clearing it, so after this call children
        // holds exactly one group.
        state.children = new ArrayList<>();
        // start with a single empty group
        state.children.add(new ViewGroups());
        applyDefaults(view, state);
    }

    default void applyDefaults(View view, ViewState state) {
        // Width 0 with default width 2 (ConstraintLayout's percent mode) and percent 1 makes the
        // view span its full constraint width; height is fixed at 40dp. The two style fields below
        // record the same 100% width.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                0,
                AppHelper.dpToPx(40));
        layoutParams.matchConstraintDefaultWidth = 2;
        layoutParams.matchConstraintPercentWidth = 1;

        state.style.widthPercent = 100;
        state.style.widthPx = 0;

        // With ViewState's default 1dp margin, start, end and bottom get that 1dp in pixels and
        // top gets double.
        layoutParams.setMarginStart(state.margin);
        layoutParams.setMarginEnd(state.margin);

        layoutParams.topMargin = state.margin * 2;
        layoutParams.bottomMargin = state.margin;
        view.setLayoutParams(layoutParams);

        // add base background rect
        ColorableBackground rectBackgroundShape = new ColorableBackground();
        rectBackgroundShape.setShape(new RectShape());
        view.setBackground(rectBackgroundShape);
        setBackgroundColor(view, Color.argb(0, 255, 255, 255));
        setCornerRadius(view, 0);

        setBorderColor(view, Color.rgb(0, 0, 0));
        setBorderWidth(view,0);

        // setViewColor and setViewText, like the speed, direction, font size and font calls below,
        // reach empty default methods, so they act only in implementations that override them;
        // setViewAlpha does set full opacity.
        setViewColor(Color.rgb(0, 0, 0));
        setViewAlpha(view, 1);
        setViewText("");
        state.style.imageUrl = "";
        // padding
        view.setPaddingRelative(state.padding,
                state.padding,
                state.padding,
                state.padding);
        state.style.gravity = 2;
        state.style.verticalAlignment = 1;
        // ticker defaults
        setViewSpeed(3.0f);
        setViewDirection(1);
        setViewFontSize(17);
        setFontStyle("sans-serif", Typeface.NORMAL);
        setFontFamily("sans-serif", Typeface.NORMAL);
    }

    default void bindAction(Context context,
                            View view,
                            ViewState state,
                            JSONObject components) {

        // Nothing is bound when components is null, empty or lacks "name": state.action and the
        // click listener stay as they were.
        if (components == null || components.length() <= 0 || !components.has("name")) {
            return;
        }

        String itemAction = components.optString("name", "");

        // Names match exactly, case included; any other value becomes a FeatureUnsupportedAction,
        // so a call past the guard always sets a non-null action. Each action gets the name and
        // the whole components object.
        BrowserAction action = switch (itemAction) {
            case "call" -> new CallAction(itemAction, components);
            case "callIVR" -> new OpenIvrAction(itemAction, components);
            case "link" -> new ExternalLinkAction(itemAction, components);
            case "myLocation" -> new SendLocationAction(itemAction, components);
            case "tracking" -> new FormLinkAction(itemAction, components);
            case "urlWithParams" -> new FormWebAction(itemAction, components);
            case "contactForm" -> new ContactFormAction(itemAction, components);
            case "mailForm" -> new MailFormAction(itemAction, components);
            case "customContactForm" -> new CustomContactFormAction(itemAction, components);
            case "contactSMS" -> new ContactSmsAction(itemAction, components);
            case "videoCam" -> new VideoStreamAction(itemAction, components);
            case "voteForFree" -> new CandidateVoteAction(itemAction, components);
            case "betVoting" -> new VotingAction(itemAction, components);
            case "reservation" -> new ReservationAction(itemAction, components);
            case "navigation" -> new MapNavigationAction(itemAction, components);
            case "navigationMultiple" -> new NavigationAction(itemAction, components);
            case "compactNavigate" -> new NavigateAction(itemAction, components);
            case "coupon" -> new CouponAction(itemAction, components);
            case "subscribe" -> new SubscriptionFieldsAction(itemAction, components);
            case "ctconnecttest" -> new CtConnectReportAction(itemAction, components);
            case "liveReport" -> new LiveReportAction(itemAction, components);
            case "shop" -> new ShopAction(itemAction, components);
            case "immigrationThailand" -> new ImmigrationAction(itemAction, components);
            default -> new FeatureUnsupportedAction(itemAction, components);
        };

        state.action = action;
        // The listener holds the state object rather than the action, so a click uses whatever
        // state.action holds at that moment; calling bindAction again replaces the listener.
        view.setOnClickListener(v -> handleClick(state, context, v));
    }

    // ===== Styling helpers =====

    default void applyTextStyle(View view, ViewState state, String text) {
        // Passes the given text string, the view, and the border radius, width and colour from
        // state.style to the ImageLoader returned by getInstance.
        ImageLoader.getInstance().loadBackgroundStyled(
                text,
                view,
                state.style.borderRadius,
                state.style.borderWidth,
                state.style.borderColor);
    }

    default void setViewText(String text) {
    }

    default void setViewColor(int color) {
    }

    default void setViewDirection(int direction) {
    }

    default void setViewSpeed(float speed) {
    }

    default void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    default void setViewFontSize(int size) {
    }

    default void setFontStyle(String fontFamily, int style) {
    }

    default void setFontFamily(String font, int style) {
    }

    default void setFontWeight(String font, int weight) {
    }

    default void setBackgroundColor(View view, int color) {
        ColorableBackground shape = getGradientDrawable(view);
        shape.getPaint().setColor(color);
        // Re-setting the background attaches the drawable when getGradientDrawable had to build a
        // new one; the border and corner setters below do the same.
        view.setBackground(shape);
    }

    default void applyGradient(View view, JSONObject gradientData) {
        view.setBackground(buildGradientBackground(view, gradientData));
    }

    default ColorableBackground buildGradientBackground(View view, JSONObject gradientData) {
        ColorableBackground shape = getGradientDrawable(view);
        // Alpha is forced to 255 before any checks, so even the early returns hand back a fully
        // opaque paint.
        shape.getPaint().setAlpha(255);
        float angle = 0;
        List<Float> positions = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // Without an "angle" key no shader is set. Every other key is parsed as a float stop
        // position whose value is a colour string.
        if (gradientData.has("angle")) {
            try {
                // The stored angle is turned by 180 degrees, e.g. 90 becomes 270, before it
                // reaches GradientShaderFactory.
                angle = gradientData.optInt("angle") + 180;
                Iterator<String> keys = gradientData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!key.equals("angle")) {
                        // Both lists are filled in the same step, so index i in each describes one
                        // stop; their order follows the object's key iteration.
                        positions.add(Float.parseFloat(key));
                        colors.add(AppHelper.parseColor(gradientData.getString(key)));
                    }
                }

                // A lone stop is doubled with the same colour: one below 1.0, such as 0.3, pairs
                // with 1.0; one at 1.0 or above pairs with 0.0.
                if (positions.size() == 1) {
                    positions.add((positions.get(0) < 1.0f) ? 1.0f : 0.0F);
                    colors.add(colors.get(0));
                }
            } catch (JSONException e) {
                // On a JSONException the drawable is returned with no new shader and the stops
                // read so far are dropped.
                e.printStackTrace();
                return shape;
            }
        } else
            return shape;

        GradientShaderFactory shaderFactory = new GradientShaderFactory(angle, positions, colors);
        shape.setShaderFactory(shaderFactory);
        return shape;
    }

    default ColorableBackground getGradientDrawable(View view) {
        // An attached ColorableBackground is returned itself, so changes show on the current
        // background; otherwise a new rectangle comes back unattached and the caller must set it.
        if (view.getBackground() instanceof ColorableBackground curr) {
            return curr;
        } else {
            ColorableBackground shape = new ColorableBackground();
            shape.setShape(new RectShape());
            return shape;
        }
    }

    default void setBorderWidth(View view, int width) {
        ColorableBackground drawable = getGradientDrawable(view);
        drawable.setBorderWidth(width);
        view.setBackground(drawable);
    }

    default void setCornerRadius(View view, int radius) {
        ColorableBackground drawable = getGradientDrawable(view);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    default void setBorderColor(View view, int borderColor) {
        ColorableBackground drawable = getGradientDrawable(view);
        drawable.setBorderColor(borderColor);
        view.setBackground(drawable);
    }

    private static void handleClick(ViewState state, Context context, View v) {
        // Runs the action only while the static BrowserAction.actionValid flag, shared by every
        // view, is false; otherwise the click does nothing. validate comes first, then start and
        // openPage with the state's text and font family.
        if (!BrowserAction.actionValid) {
            BrowserAction.validate();
            state.action.start(context);
            state.action.openPage(context, state.text, state.fontFamily);
        }
    }
}
