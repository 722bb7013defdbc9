/*
 * Plain holder of public mutable view references with no logic; the adapter's view holder assigns
 * and reads them directly.
 */
package app.model;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of an IVR row (layout item_ivr2) that MainListAdapter's view holder fills.
 */
public class IvrRowViews {
    public ImageView logo;
    public TextView nameText;
    public ImageView countryImage;
    public TextView countryText;
    public TextView numberText;
    public ImageView infoImage;
    public ProgressBar progressBar;
}
