/*
 * Three mutable view lists, each starting empty, filled by callers through public fields.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewGroups {
	public List<View> firstViews = new ArrayList<>();
	public List<View> secondViews = new ArrayList<>();
	public List<View> thirdViews = new ArrayList<>();
}
