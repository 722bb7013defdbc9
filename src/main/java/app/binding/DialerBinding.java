/*
 * Gives typed access to a dialer-style screen: digit and letter labels, star and sharp icons, a
 * delete icon, a text field, a floating action button and a RecyclerView, all held in final
 * fields. bind searches the root for each id in a fixed order and stops at the first absent one.
 * It reports that id through a NullPointerException built from the id's resource name. The root
 * must be a ConstraintLayout, and it is stored twice: once privately and once as the public
 * keypadLayout. Instances cannot change after construction and can only come from bind.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class DialerBinding {
  /**
   * Refers to the same object as keypadLayout, since both come from casting the argument of bind.
   */
  private final ConstraintLayout rootView;

  public final TextView abcText;

  public final View backgroundView;

  public final TextView defText;

  public final ImageView deleteButton;

  public final TextView eightText;

  public final ImageView emptyIcon;

  public final FloatingActionButton fabButton;

  public final TextView fiveText;

  public final TextView fourText;

  public final TextView ghiText;

  public final RecyclerView ivrList;

  public final TextView jklText;

  public final TextView mnoText;

  public final TextView nineText;

  /**
   * This field is not looked up by id. bind assigns it the root itself, so it is never a child
   * found beneath rootView.
   */
  public final ConstraintLayout keypadLayout;

  public final TextView oneText;

  public final TextView plusText;

  public final TextView pqrsText;

  public final TextView sevenText;

  public final ImageView sharpIcon;

  public final TextView sixText;

  public final ImageView starIcon;

  public final EditText textField;

  public final TextView threeText;

  public final TextView tuvText;

  public final TextView twoText;

  public final View viewField;

  public final TextView wxyzText;

  public final TextView zeroText;

  /**
   * Stores each argument as given. Most parameters are TextView, so the call in bind must keep
   * exactly this order: swapping two TextView arguments still compiles and silently binds the
   * wrong label to a field such as twoText.
   */
  private DialerBinding(ConstraintLayout rootView, TextView abcText, View backgroundView,
      TextView defText, ImageView deleteButton, TextView eightText, ImageView emptyIcon,
      FloatingActionButton fabButton, TextView fiveText, TextView fourText, TextView ghiText,
      RecyclerView ivrList, TextView jklText, TextView mnoText, TextView nineText,
      ConstraintLayout keypadLayout, TextView oneText, TextView plusText, TextView pqrsText,
      TextView sevenText, ImageView sharpIcon, TextView sixText, ImageView starIcon,
      EditText textField, TextView threeText, TextView tuvText, TextView twoText, View viewField,
      TextView wxyzText, TextView zeroText) {
    this.rootView = rootView;
    this.abcText = abcText;
    this.backgroundView = backgroundView;
    this.defText = defText;
    this.deleteButton = deleteButton;
    this.eightText = eightText;
    this.emptyIcon = emptyIcon;
    this.fabButton = fabButton;
    this.fiveText = fiveText;
    this.fourText = fourText;
    this.ghiText = ghiText;
    this.ivrList = ivrList;
    this.jklText = jklText;
    this.mnoText = mnoText;
    this.nineText = nineText;
    this.keypadLayout = keypadLayout;
    this.oneText = oneText;
    this.plusText = plusText;
    this.pqrsText = pqrsText;
    this.sevenText = sevenText;
    this.sharpIcon = sharpIcon;
    this.sixText = sixText;
    this.starIcon = starIcon;
    this.textField = textField;
    this.threeText = threeText;
    this.tuvText = tuvText;
    this.twoText = twoText;
    this.viewField = viewField;
    this.wxyzText = wxyzText;
    this.zeroText = zeroText;
  }

  public static DialerBinding bind(View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit. A break jumps to the code after
    // the block, where id still holds the value set just before the lookup that failed.
    missingId: {
      id = R.id.abc;
      // findChildViewById is generic, so the declared type of each local decides the cast. A view
      // found under this id that is not a TextView throws ClassCastException rather than taking
      // the missing-id path.
      TextView abcText = ViewBindings.findChildViewById(rootView, id);
      if (abcText == null) {
        break missingId;
      }

      id = R.id.background;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.def;
      TextView defText = ViewBindings.findChildViewById(rootView, id);
      if (defText == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.eight;
      TextView eightText = ViewBindings.findChildViewById(rootView, id);
      if (eightText == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.five;
      TextView fiveText = ViewBindings.findChildViewById(rootView, id);
      if (fiveText == null) {
        break missingId;
      }

      id = R.id.four;
      TextView fourText = ViewBindings.findChildViewById(rootView, id);
      if (fourText == null) {
        break missingId;
      }

      id = R.id.ghi;
      TextView ghiText = ViewBindings.findChildViewById(rootView, id);
      if (ghiText == null) {
        break missingId;
      }

      id = R.id.ivr_list;
      // The list has no fallback. A layout without ivr_list fails binding entirely, even if every
      // keypad view before and after it is present.
      RecyclerView ivrList = ViewBindings.findChildViewById(rootView, id);
      if (ivrList == null) {
        break missingId;
      }

      id = R.id.jkl;
      TextView jklText = ViewBindings.findChildViewById(rootView, id);
      if (jklText == null) {
        break missingId;
      }

      id = R.id.mno;
      TextView mnoText = ViewBindings.findChildViewById(rootView, id);
      if (mnoText == null) {
        break missingId;
      }

      id = R.id.nine;
      TextView nineText = ViewBindings.findChildViewById(rootView, id);
      if (nineText == null) {
        break missingId;
      }

      // This cast runs before the lookups from one onward. So a root that is not a
      // ConstraintLayout throws ClassCastException here even when a later id such as zero is also
      // missing, and the missing-view message is never built.
      ConstraintLayout keypadLayout = (ConstraintLayout) rootView;

      id = R.id.one;
      TextView oneText = ViewBindings.findChildViewById(rootView, id);
      if (oneText == null) {
        break missingId;
      }

      id = R.id.plus;
      TextView plusText = ViewBindings.findChildViewById(rootView, id);
      if (plusText == null) {
        break missingId;
      }

      id = R.id.pqrs;
      TextView pqrsText = ViewBindings.findChildViewById(rootView, id);
      if (pqrsText == null) {
        break missingId;
      }

      id = R.id.seven;
      TextView sevenText = ViewBindings.findChildViewById(rootView, id);
      if (sevenText == null) {
        break missingId;
      }

      id = R.id.sharp;
      ImageView sharpIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharpIcon == null) {
        break missingId;
      }

      id = R.id.six;
      TextView sixText = ViewBindings.findChildViewById(rootView, id);
      if (sixText == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.textField;
      EditText textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.three;
      TextView threeText = ViewBindings.findChildViewById(rootView, id);
      if (threeText == null) {
        break missingId;
      }

      id = R.id.tuv;
      TextView tuvText = ViewBindings.findChildViewById(rootView, id);
      if (tuvText == null) {
        break missingId;
      }

      id = R.id.two;
      TextView twoText = ViewBindings.findChildViewById(rootView, id);
      if (twoText == null) {
        break missingId;
      }

      id = R.id.view;
      View viewField = ViewBindings.findChildViewById(rootView, id);
      if (viewField == null) {
        break missingId;
      }

      id = R.id.wxyz;
      TextView wxyzText = ViewBindings.findChildViewById(rootView, id);
      if (wxyzText == null) {
        break missingId;
      }

      id = R.id.zero;
      TextView zeroText = ViewBindings.findChildViewById(rootView, id);
      if (zeroText == null) {
        break missingId;
      }

      // This line is reached only when every lookup returned non-null, so no field of the new
      // object is null.
      return new DialerBinding((ConstraintLayout) rootView, abcText, backgroundView, defText, deleteButton, eightText, emptyIcon, fabButton, fiveText, fourText, ghiText, ivrList, jklText, mnoText, nineText, keypadLayout, oneText, plusText, pqrsText, sevenText, sharpIcon, sixText, starIcon, textField, threeText, tuvText, twoText, viewField, wxyzText, zeroText);
    }
    // Example: with every id present except star, the checks from abc through six pass and the
    // star lookup yields null. id then equals R.id.star here, and the message becomes the fixed
    // prefix followed by a name of the form package:id/star.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
