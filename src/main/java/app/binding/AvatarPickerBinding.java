/*
 * Wraps a view tree with a ConstraintLayout root and exposes a RecyclerView and two
 * MaterialButtons found by id. bind resolves them in the order avatar_list, camera, gallery and
 * stops at the first one missing, throwing a NullPointerException that carries that id's resource
 * name. Otherwise it casts the root and returns the filled object.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class AvatarPickerBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView avatarList;

  public final MaterialButton cameraButton;

  public final MaterialButton galleryButton;

  private AvatarPickerBinding(ConstraintLayout rootView, RecyclerView avatarList,
      MaterialButton cameraButton, MaterialButton galleryButton) {
    this.rootView = rootView;
    this.avatarList = avatarList;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
  }

  public static AvatarPickerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_list;
      RecyclerView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.camera;
      MaterialButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.gallery;
      MaterialButton galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      // This line is reached only when all three lookups returned non-null. The cast fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new AvatarPickerBinding((ConstraintLayout) rootView, avatarList, cameraButton, galleryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
