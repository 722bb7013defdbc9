/*
 * Builds a dialog with one autocompleting text input per "params" entry. On Submit it appends
 * "key=value&" pairs to "android_link" and hands the resulting URL and the "type" value to the
 * subclass's submit. Each field offers as its single suggestion the last value submitted under its
 * key, which is stored in Prefs. Dismissing the dialog invalidates the action.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.Prefs;

public abstract class ParamFormAction extends BrowserAction {
    @Override
    public void execute2(final Context context) {
        // Not used to build the dialog; it is passed unchanged to submit.
        final int type = value.optInt("type", 0);
        final String android_link = value.optString("android_link", "");
        final String title = value.optString("title", "");
        final String description = value.optString("description", "");
        final JSONArray params = value.optJSONArray("params");
        // Without a "params" array no dialog is shown and the action is invalidated.
        if (params == null) {
            invalidate();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setOnDismissListener(dialog -> invalidate())
                .setTitle(title)
                .setMessage(description);
        // Parallel arrays indexed by param position; submitParams pairs inputs[i] with keys[i] by
        // the same index.
        final AutoCompleteTextView[] inputs = new AutoCompleteTextView[params.length()];
        final String[] keys = new String[params.length()];

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < params.length(); ++i) {
            JSONObject inputParam = params.optJSONObject(i);
            inputs[i] = new AutoCompleteTextView(context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(AppHelper.dpToPx(16));
            lp.setMarginStart(AppHelper.dpToPx(16));
            inputs[i].setLayoutParams(lp);
            // A non-object entry still gets an input, but no length filter, hint, suggestions or
            // listeners, and its key is "".
            if (inputParam != null) {
                InputFilter[] filterArray = new InputFilter[1];
                // Caps input length at "paramLength" characters, 30 when absent.
                filterArray [0] = new InputFilter.LengthFilter(inputParam.optInt("paramLength", 30));
                inputs[i].setFilters(filterArray);
                inputs[i].setHint(inputParam.optString("placeholder", ""));
                keys[i] = inputParam.optString("key", "");

                final List suggestions = new ArrayList<>();
                // Only one stored value per key, so the dropdown holds at most one item; "" means
                // no history and adds nothing.
                final String suggestion = Prefs.getFieldHistory(context, keys[i]);
                if (!suggestion.equals("")) suggestions.add(suggestion);

                ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);
                inputs[i].setAdapter(adapter);

                // showDropdown ignores the focus flag, so the dropdown is opened on both gaining
                // and losing focus.
                inputs[i].setOnFocusChangeListener((view, b) -> showDropdown(view, b));
                // Copies the loop index into an effectively final local so the anonymous listener
                // can capture it.
                final int index = i;
                inputs[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The listener's own i is the adapter position within suggestions, not the
                        // param index.
                        inputs[index].setText((CharSequence) suggestions.get(i));
                        inputs[index].performCompletion();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                keys[i] = "";
            }
            layout.addView(inputs[i]);
        }
        builder.setView(layout);

        // Submit also dismisses the dialog, so the dismiss listener's invalidate runs after
        // submitParams.
        builder.setPositiveButton(R.string.Submit, (dialog, which) -> submitParams(android_link, inputs, context, keys, type, dialog, which));

        builder.show();
    }

    private static void showDropdown(View view, boolean focus) {
        AutoCompleteTextView view2 = (AutoCompleteTextView) view;
        view2.showDropDown();
    }

    private void submitParams(String android_link, AutoCompleteTextView[] inputs, Context context, String[] keys, int type, DialogInterface dialog, int which) {
        // With android_link "base?", keys q and n and texts "a" and "b", the result is
        // "base?q=a&n=b&", trailing "&" included.
        StringBuilder urlBuilder = new StringBuilder(android_link);
        for (int i = 0; i < inputs.length; ++i) {
            // History is saved for every input, even an empty one; inputs from non-object entries
            // store under key "".
            Prefs.setFieldHistory(context, inputs[i].getText().toString(), keys[i]);
            urlBuilder.append(keys[i]).append("=").append(inputs[i].getText().toString()).append("&");
        }
        submit((Activity)context, urlBuilder.toString(), type);
    }

    protected abstract void submit(Activity activity, String url, int type);
}
