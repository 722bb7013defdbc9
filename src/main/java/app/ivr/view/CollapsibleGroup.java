/*
 * Layout whose non-button children are hidden and collected into a ConstraintLayout Group, which
 * BaseIvrLayout shows and hides on button clicks. The Group starts GONE and is added in the
 * constructor. childIds and childViews grow as bindChildClick adds children, and the Group's
 * referenced ids are refreshed after each rendering pass.
 */
package app.ivr.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ui.style.StyleApplier;

/**
 * Layout whose children, apart from buttons, stay hidden in a group until one of its buttons is clicked.
 */

public class CollapsibleGroup extends BaseIvrLayout {
    public List<Integer> childIds = new ArrayList<>();
    public List<View> childViews = new ArrayList<>();
    public Group group;

    public CollapsibleGroup(Context context, JSONObject style, JSONObject meta) {
        super(context);
        ivrVariables.style = new StyleApplier();
        initView(this, ivrVariables);
        applyDefaultLayout();
        ivrVariables.style.applyStyle(this, style);
        bindAction(context, this, ivrVariables, meta);

        // The Group is created after applyStyle and bindAction, so those steps run before it
        // exists.
        group = new Group(context);
        group.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        group.setVisibility(View.GONE);
        addView(group);
    }

    @Override
    public void setBackgroundColor(View v, int color) {
        // The color argument is not used; the background shape is always painted transparent.
        ShapeDrawable shapeDrawable = getGradientDrawable(this);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(Color.TRANSPARENT);

        setBackground(shapeDrawable);
    }

    public void applyDefaultLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    @Override
    public void applyGradient(View v, JSONObject kv) {
        v.setBackground(buildGradientBackground(v,kv));
    }
}
