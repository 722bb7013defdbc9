/*
 * Builds a vertical, centred tab in code, with an ImageView above a TextView and equal padding on
 * every side. setHomeTabItemModel copies a HomeTabItemModel onto the view, picking the icon and
 * the title weight from isSelected and copying that flag into the view's own selected state.
 */
package app.ui2

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One tab of a tab row: its icon above its title; the selected tab shows its full icon and a bold
 * title, the others the unselected icon.
 */
class HomeTabView(context: Context) : LinearLayout(context) {

    private val icon = ImageView(context)
    private val title = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 8 dp in pixels; at a density of 2.0 this gives 16 px, and toInt truncates any fraction.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(icon)
        addView(title)
    }

    fun setHomeTabItemModel(model: HomeTabItemModel) {
        icon.setImageResource(if (model.isSelected) model.icon else model.iconUn)
        title.setText(model.titleRes)
        title.setTypeface(null, if (model.isSelected) Typeface.BOLD else Typeface.NORMAL)
        // Sets the View's selected state, which state-list drawables and colours on this view
        // react to.
        isSelected = model.isSelected
    }
}
