package app.base2;

import androidx.lifecycle.AndroidViewModel;

/** Resource accessors which live on {@link AndroidViewModel} */
public final class FragmentTextKt {
  /**
   * Returns the text of a string resource, looked up through the view model's application.
   */
  public static final CharSequence getText2(AndroidViewModel viewModel, int resId) {
    // The resource id must exist in the application's resources, or the lookup throws.
    CharSequence text = viewModel.getApplication().getText(resId);
    return text;
  }
}
