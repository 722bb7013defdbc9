/*
 * ArrayAdapter builds and recycles both the closed row and the dropped-down rows. named then
 * overwrites their text view with getName, so the text does not depend on the property's toString.
 * setItems swaps the contents in place through clear and addAll.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.shop2.CartManager;

/**
 * The spinner of a product's properties (sizes, flavours and the like): each row, closed or
 * dropped down, shows the property's name in the row layout's text view.
 */
public class PropertySpinnerAdapter extends ArrayAdapter<CartManager.Property> {
    /**
     * The id of the TextView inside each row layout. The same id goes to ArrayAdapter, so named
     * finds the view that ArrayAdapter filled.
     */
    private final int textViewId;

    public PropertySpinnerAdapter(Context context, int layout, int textViewId, List<CartManager.Property> items) {
        super(context, layout, textViewId);
        this.textViewId = textViewId;
        addAll(items);
    }

    public void setItems(List<CartManager.Property> items) {
        clear();
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getDropDownView(position, convertView, parent));
    }

    private View named(int position, View row) {
        ((TextView) row.findViewById(textViewId)).setText(getItem(position).getName());
        return row;
    }
}
