/*
 * Hosts one screen whose views are built at runtime from a JSON description by ElementViewFactory.
 * The JSON is kept both in a field and, as text, in the arguments Bundle. onCreate parses the
 * Bundle copy only when the field is empty. onCreateView expects the first built view to be a
 * FullWidthLayout and finishes the activity when nothing can be built. onViewCreated moves the
 * screen's background and styled image to the container two levels up.
 */
package app.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.api2.ElementViewFactory;
import app.helpers.ImageLoader;
import app.ivr.view.BaseIvrLayout;
import app.ivr.view.FullWidthLayout;
import app.ui.ViewState;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScreenFragment extends Fragment {

    private JSONArray screenJson;

    private int sectionIndex;
    private int layoutIndex;

    private static final String ARG_SCREEN_JSON = "screenJson";
    private static final String ARG_SECTION_INDEX = "sectionIndex";
    private static final String ARG_LAYOUT_INDEX = "layoutIndex";

    public static ScreenFragment newInstance(JSONArray screenJson, int sectionIndex, int layoutIndex) {
        Bundle args = new Bundle();
        ScreenFragment fragment = new ScreenFragment();
        // The arguments are kept in the Bundle so they can be restored on recreation.
        if (screenJson != null) {
            args.putString(ARG_SCREEN_JSON, screenJson.toString());
        }
        args.putInt(ARG_SECTION_INDEX, sectionIndex);
        args.putInt(ARG_LAYOUT_INDEX, layoutIndex);
        fragment.setArguments(args);
        // Setting the fields directly as well means a freshly created instance skips reparsing in
        // onCreate.
        fragment.setArgs(screenJson, sectionIndex, layoutIndex);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        List<View> views = null;
        if (screenJson != null) {
            try {
                // A JSONException is logged and then treated like an empty result.
                views = ElementViewFactory.getInstance().createViews(requireActivity(), screenJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FullWidthLayout layout = new FullWidthLayout(context);
        if (views != null && views.size() > 0) {
            // The first view is cast to FullWidthLayout, and a view of any other type throws
            // ClassCastException.
            layout = (FullWidthLayout) views.get(0);
            if (layout != null) {
                layout.prepareView(layout);
                return layout;
            }
        }
        // nothing could be built from the screen description
        requireActivity().finish();
        // The empty layout is returned while the activity finishes, because onCreateView must
        // still hand back a view.
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the view returned by onCreateView is a BaseIvrLayout, since the cast fails
        // otherwise.
        BaseIvrLayout layout = (BaseIvrLayout) view;

        ViewParent parent = layout.getParent();
        if (parent != null) {
            ViewParent grandParent = parent.getParent();
            if (grandParent != null) {
                // the screen's background is moved to the surrounding container
                View parentView = (View) grandParent;
                Drawable background = layout.getBackground();
                if (background != null) {
                    parentView.setBackground(background);
                    // The layout itself turns transparent so the moved background shows through
                    // it.
                    layout.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent));
                }

                ViewState state = layout.ivrVariables;
                String urlImage = state.style.imageUrl;

                // An empty URL skips loading. Otherwise the image goes onto the grandparent with
                // the style's corner radius, border width and border color.
                if (!urlImage.equals("")) {

                    int radius = state.style.borderRadius;
                    int borderWidth = state.style.borderWidth;
                    int borderColor = state.style.borderColor;

                    ImageLoader.getInstance()
                            .loadBackgroundStyled(urlImage, parentView, radius, borderWidth, borderColor);
                }
            }
        }
    }

    public void setArgs(JSONArray screenJson, int sectionIndex, int layoutIndex) {
        this.screenJson = screenJson;
        this.sectionIndex = sectionIndex;
        this.layoutIndex = layoutIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Parses the Bundle copy only when the field is empty, as on an instance created without
        // newInstance's direct setArgs call.
        if (screenJson == null && args != null && args.containsKey(ARG_SCREEN_JSON)) {
            try {
                setArgs(new JSONArray(args.getString(ARG_SCREEN_JSON)),
                        args.getInt(ARG_SECTION_INDEX), args.getInt(ARG_LAYOUT_INDEX));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Retained across configuration changes, so the parsed JSON held in the fields survives
        // without being parsed again.
        setRetainInstance(true);
    }
}
