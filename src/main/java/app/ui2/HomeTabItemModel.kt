package app.ui2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One tab of a tab row (home and coupons screens): its id, the icons for the selected and the
 * unselected state, its title and whether it is the selected one.
 */
data class HomeTabItemModel(
    val id: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val iconUn: Int,
    @StringRes val titleRes: Int,
    var isSelected: Boolean
)
