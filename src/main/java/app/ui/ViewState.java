/*
 * Mutable per-view state read and written by ViewStyler: bound click action, style values,
 * dp-based padding and margin, nested child groups, text, label and font family.
 */
package app.ui;

import androidx.constraintlayout.widget.Barrier;

import java.util.ArrayList;
import java.util.List;

import app.action.BrowserAction;

import app.helpers.AppHelper;

import ui.style.StyleApplier;

public class ViewState {
	public BrowserAction action = null;
	public StyleApplier style = new StyleApplier();
	int padding = AppHelper.dpToPx(0);
	int margin = AppHelper.dpToPx(1);
	public float scale = 100;
	public List<ViewGroups> children = new ArrayList<>(); // nested views
	public String text = "";
	public String label = "";
	public String fontFamily = "";
	public Barrier barrier;
}
