/*
 * The names are handed to ArrayAdapter as given, so each row shows the string itself in the text
 * view of the given resource layout.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter of the names of a screen's item types (reservation table types, form select values).
 */
public class ItemTypeAdapter extends ArrayAdapter<String> {

    public ItemTypeAdapter(@NonNull Context context, int resource, @NonNull List<String> names) {
        super(context, resource, names);
    }
}
