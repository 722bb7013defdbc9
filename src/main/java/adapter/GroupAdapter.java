/*
 * Shows Category2 items by name in a spinner-style widget. The closed view uses
 * item_ctconnect_group, and drop-down rows use the layout passed to the constructor. It implements
 * ThemedSpinnerAdapter through a Helper, so drop-down views can carry a separate theme set with
 * setDropDownViewTheme.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import com.renmera.phoneivr.R;

import java.util.List;

import app.model.Category2;

public class GroupAdapter extends ArrayAdapter<Category2> implements ThemedSpinnerAdapter {

    private final ThemedSpinnerAdapter.Helper helper;
    private LayoutInflater inflater;
    private int layout;

    /**
     * This is the same list object handed to ArrayAdapter, so the names shown here and the
     * adapter's own count come from one list.
     */
    private List<Category2> items;

    public GroupAdapter(Context context, int textViewResourceId,
                        List<Category2> objects) {
        super(context, textViewResourceId, objects);
        helper = new ThemedSpinnerAdapter.Helper(context);
        inflater = helper.getDropDownViewInflater();
        layout = textViewResourceId;
        items = objects;
    }

    @Override
    public void clear() {
        // Empties the caller's list itself, not a copy, then tells attached views to refresh.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View view;

        // A recycled view is reused as is, so it must come from the same layout and contain
        // tv_item_ctconnect_child.
        if (convertView != null) {
            view = convertView;
        } else {
            // Rows are inflated with the inflater taken from the helper in the constructor.
            view = inflater.inflate(layout, null);
        }

        TextView group = (TextView) view
                .findViewById(R.id.tv_item_ctconnect_child);
        group.setText(items.get(position).getName());

        return view;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return helper.getDropDownViewTheme();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            // A new closed view must contain tv_item_ctconnect_group, which is looked up below.
            view = inflater.inflate(R.layout.item_ctconnect_group,
                    null);
        }
        TextView group = (TextView) view
                .findViewById(R.id.tv_item_ctconnect_group);
        group.setText(items.get(position).getName());

        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        helper.setDropDownViewTheme(theme);
    }
}
