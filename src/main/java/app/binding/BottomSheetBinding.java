/*
 * Binds a bottom-sheet layout rooted in a LinearLayoutCompat to its content frame, divider, knob
 * and title. bind looks the four children up by id in that order and builds the binding only when
 * all are found; otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding {
  private final LinearLayoutCompat rootView;

  public final FrameLayout content;

  public final View dividerView;

  public final View knobView;

  public final TextView title;

  private BottomSheetBinding(LinearLayoutCompat rootView, FrameLayout content,
      View dividerView, View knobView, TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.dividerView = dividerView;
    this.knobView = knobView;
    this.title = title;
  }

  public static BottomSheetBinding bind(View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The root is cast only at the return, so a missing child is reported before a root of the
    // wrong type.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.knob_view;
      View knobView = ViewBindings.findChildViewById(rootView, id);
      if (knobView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BottomSheetBinding((LinearLayoutCompat) rootView, content, dividerView, knobView,
          title);
    }
    // Reached only through a break, so id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
