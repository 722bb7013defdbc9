/*
 * Binds a settings layout rooted in a ConstraintLayout. bind looks up seven child views by id, six
 * typed TextView and one plain View, and returns an instance holding them plus the root. If any id
 * is absent, the search stops there and a NullPointerException carries that id's resource name, so
 * no partially bound object is returned.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding2 {
  private final ConstraintLayout rootView;

  public final TextView callAssistantText;

  public final TextView clearCacheText;

  public final TextView languageText;

  /**
   * Typed as plain View, so a view of any class under language_click_view satisfies the lookup;
   * only its absence makes binding fail.
   */
  public final View languageClickView;

  public final TextView languageNameText;

  public final TextView phoneHandlerText;

  public final TextView selectProviderText;

  /**
   * This field is not found by id. bind sets it to the root, making it the same object as
   * rootView.
   */
  public final ConstraintLayout contentLayout;

  private SettingsBinding2(ConstraintLayout rootView, TextView callAssistantText,
      TextView clearCacheText, TextView languageText, View languageClickView,
      TextView languageNameText, TextView phoneHandlerText, TextView selectProviderText,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.callAssistantText = callAssistantText;
    this.clearCacheText = clearCacheText;
    this.languageText = languageText;
    this.languageClickView = languageClickView;
    this.languageNameText = languageNameText;
    this.phoneHandlerText = phoneHandlerText;
    this.selectProviderText = selectProviderText;
    this.contentLayout = contentLayout;
  }

  public static SettingsBinding2 bind(View rootView) {
    int id;
    // Lookups run in the order below. For example, if call_assistant and clear_cache exist but
    // language does not, the method skips the rest and throws with the resource name for language.
    missingId: {
      id = R.id.call_assistant;
      TextView callAssistantText = ViewBindings.findChildViewById(rootView, id);
      if (callAssistantText == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      TextView clearCacheText = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheText == null) {
        break missingId;
      }

      id = R.id.language;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.language_click_view;
      View languageClickView = ViewBindings.findChildViewById(rootView, id);
      if (languageClickView == null) {
        break missingId;
      }

      id = R.id.language_name;
      TextView languageNameText = ViewBindings.findChildViewById(rootView, id);
      if (languageNameText == null) {
        break missingId;
      }

      id = R.id.phone_handler;
      TextView phoneHandlerText = ViewBindings.findChildViewById(rootView, id);
      if (phoneHandlerText == null) {
        break missingId;
      }

      id = R.id.select_provider;
      TextView selectProviderText = ViewBindings.findChildViewById(rootView, id);
      if (selectProviderText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing id is reported before a wrong root type is
      // noticed.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new SettingsBinding2((ConstraintLayout) rootView, callAssistantText, clearCacheText, languageText, languageClickView, languageNameText, phoneHandlerText, selectProviderText, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
