/*
 * Binds an already inflated view tree for an about screen. bind looks up a fixed list of child
 * views by resource id and builds an instance only when every one of them is present. The first id
 * it cannot find stops the search and raises a NullPointerException that names that id, so callers
 * get either a fully populated object or none. The root itself must be a ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class AboutBinding {
  /**
   * Holds the object passed to bind, cast to ScrollView; each public field is a view found beneath
   * it.
   */
  private final ScrollView rootView;

  public final TextView aboutText;

  public final TextView appWalkthroughText;

  public final TextView countryText;

  public final TextView couponsText;

  public final View dividerView;

  public final TextView headerText;

  public final ImageView logoView;

  public final TextView privacyPolicyText;

  public final TextView settingsText;

  public final TextView shareAppText;

  public final LinearLayoutCompat someLayout;

  public final TextView supportText;

  /**
   * Only bind calls this constructor, and it stores each argument as given. Because ten parameters
   * are TextView, swapping two of them in the call still compiles but wires the wrong view to a
   * field.
   */
  private AboutBinding(ScrollView rootView, TextView aboutText, TextView appWalkthroughText,
      TextView countryText, TextView couponsText, View dividerView, TextView headerText,
      ImageView logoView, TextView privacyPolicyText, TextView settingsText, TextView shareAppText,
      LinearLayoutCompat someLayout, TextView supportText) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.appWalkthroughText = appWalkthroughText;
    this.countryText = countryText;
    this.couponsText = couponsText;
    this.dividerView = dividerView;
    this.headerText = headerText;
    this.logoView = logoView;
    this.privacyPolicyText = privacyPolicyText;
    this.settingsText = settingsText;
    this.shareAppText = shareAppText;
    this.someLayout = someLayout;
    this.supportText = supportText;
  }

  public static AboutBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves this
    // block with id still naming that view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.about;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.app_walkthrough;
      TextView appWalkthroughText = ViewBindings.findChildViewById(rootView, id);
      if (appWalkthroughText == null) {
        break missingId;
      }

      id = R.id.country;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      // Example: if coupones is the first absent id, the about, app_walkthrough and country
      // lookups succeed and this one returns null. The method then throws with a message ending in
      // a name of the form package:id/coupones.
      id = R.id.coupones;
      TextView couponsText = ViewBindings.findChildViewById(rootView, id);
      if (couponsText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.share_app;
      TextView shareAppText = ViewBindings.findChildViewById(rootView, id);
      if (shareAppText == null) {
        break missingId;
      }

      id = R.id.some_id;
      LinearLayoutCompat someLayout = ViewBindings.findChildViewById(rootView, id);
      if (someLayout == null) {
        break missingId;
      }

      id = R.id.support;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every lookup succeeds, so a root of another type
      // throws ClassCastException here instead of the missing-view error.
      return new AboutBinding((ScrollView) rootView, aboutText, appWalkthroughText, countryText, couponsText, dividerView, headerText, logoView, privacyPolicyText, settingsText, shareAppText, someLayout, supportText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
