/*
 * Turns a JSON array of element definitions into a tree of Android views. createViews reads each
 * definition and asks createView for a view that matches its type string. It then builds the
 * descendants recursively and binds each non-null child into its parent through the parent's
 * ViewStyler. Every view createView can return also implements ViewStyler, which is what makes the
 * cast in createViews hold. A definition with an unrecognised type yields a null entry in the
 * returned list, and its descendants are built but left unattached.
 */
package app.api2;

import android.content.Context;
import android.view.View;

import app.ivr.view.ButtonLayout;
import app.ivr.view.CollapsibleGroup;
import app.ivr.view.ColumnLayout;
import app.ivr.view.FullWidthLayout;
import app.ivr.view.HeaderLayout;
import app.ivr.view.AutoScrollCarousel;
import app.ivr.view.IvrImageView;
import app.ivr.view.IvrStyledTextView;
import app.ivr.view.IvrTextView;
import app.ivr.view.ScaledImageView;
import app.ivr.view.SpacerView;
import app.ui.ViewStyler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementViewFactory {
    private static final ElementViewFactory instance = new ElementViewFactory();

    private ElementViewFactory() {
    }

    public static ElementViewFactory getInstance() {
        return instance;
    }

    /**
     * Maps a type string to a view class and passes the attributes and action objects through
     * unchanged. A container with at least one descendant becomes a ColumnLayout and an empty one
     * becomes a SpacerView, so a ContainerElement whose descendants array is empty produces a
     * spacer. Any other type string returns null.
     */
    private View createView(Context context, String type, String id, String ancestor, JSONObject attributes, JSONObject action, int descendantsCount) {
        View view = null;
        ViewStyler styler = null;

        switch (type) {
            case "PageElement": {
                FullWidthLayout fullWidthLayout = new FullWidthLayout(context, attributes, action);
                view = fullWidthLayout;
                styler = fullWidthLayout;
                break;
            }
            case "DropdownHeaderElement": {
                ButtonLayout buttonLayout = new ButtonLayout(context, attributes, action);
                view = buttonLayout;
                styler = buttonLayout;
                break;
            }
            case "ButtonElement": {
                HeaderLayout headerLayout = new HeaderLayout(context, attributes, action);
                view = headerLayout;
                styler = headerLayout;
                break;
            }
            case "DropdownElement": {
                CollapsibleGroup collapsibleGroup = new CollapsibleGroup(context, attributes, action);
                view = collapsibleGroup;
                styler = collapsibleGroup;
                break;
            }
            case "SliderElement": {
                AutoScrollCarousel autoScrollCarousel = new AutoScrollCarousel(context, attributes, action);
                view = autoScrollCarousel;
                styler = autoScrollCarousel;
                break;
            }
            case "ImageElement": {
                ScaledImageView scaledImageView = new ScaledImageView(context, attributes, action);
                view = scaledImageView;
                styler = scaledImageView;
                break;
            }
            case "IconElement": {
                IvrImageView ivrImageView = new IvrImageView(context, attributes, action);
                view = ivrImageView;
                styler = ivrImageView;
                break;
            }
            case "RunningLineElement": {
                IvrTextView ivrTextView = new IvrTextView(context, attributes, action);
                view = ivrTextView;
                styler = ivrTextView;
                break;
            }
            case "ContainerElement": {
                if (descendantsCount > 0) {
                    ColumnLayout columnLayout = new ColumnLayout(context, attributes, action);
                    view = columnLayout;
                    styler = columnLayout;
                } else {
                    SpacerView spacerView = new SpacerView(context, attributes, action);
                    view = spacerView;
                    styler = spacerView;
                }
                break;
            }
            case "TextElement": {
                IvrStyledTextView ivrStyledTextView = new IvrStyledTextView(context, attributes, action);
                view = ivrStyledTextView;
                styler = ivrStyledTextView;
                break;
            }
            default:
                break;
        }

        // Stores the element's id, ancestor and type on the view's shared variables in the fields
        // text, label and fontFamily, in that order, where later code can read them.
        if (styler != null) {
            styler.getIVRBaseViewVariables().text = id;
            styler.getIVRBaseViewVariables().label = ancestor;
            styler.getIVRBaseViewVariables().fontFamily = type;
        }

        return view;
    }

    /**
     * Works depth-first: each element's subtree is fully built before the next sibling is read.
     * The returned list has one entry per input element, in input order, with nulls included. The
     * id, ancestor and type keys default to empty strings, but attributes, action and descendants
     * are required; if any is missing a JSONException is thrown and the whole call aborts.
     */
    public List<View> createViews(Context context, JSONArray elements) throws JSONException {
        List<View> views = new ArrayList<>();

        for (int i = 0; i < elements.length(); i++) {
            // Получение данных элемента
            JSONObject elementDef = elements.getJSONObject(i);
            String id = elementDef.optString("id", "");
            String ancestor = elementDef.optString("ancestor", "");
            String type = elementDef.optString("type", "");
            JSONObject attributes = elementDef.getJSONObject("attributes");
            JSONObject action = elementDef.getJSONObject("action");
            JSONArray descendants = elementDef.getJSONArray("descendants");

            // Создание родителя
            View parent = createView(context, type, id, ancestor, attributes, action, descendants.length());

            // Создание потомков
            List<View> children = createViews(context, descendants);

            // Связь между родителем и потомками
            if (parent != null) {
                // The cast holds because every non-null result of createView is also a ViewStyler.
                // Null children, which come from unrecognised types, are skipped instead of bound.
                ViewStyler styler = (ViewStyler) parent;
                for (int k = 0; k < children.size(); k++) {
                    if (children.get(k) != null) {
                        styler.bindViews(parent, children.get(k));
                    }
                }
            }

            // A null parent is still added, so output indices match input indices.
            views.add(parent);
        }
        return views;
    }
}
