/*
 * Shows the home tabs as HomeTabView rows in a list adapter and reports each click as a pair of
 * tab id and current adapter position. The click callback is stored in the adapter and captured by
 * each holder when it binds, so it must be set before rows are bound. When lists are diffed, tabs
 * are matched by id and compared by equality.
 */
package app.evtevo

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui2.HomeTabItemModel
import app.ui2.HomeTabView

class HomeTabAdapter :
        ListAdapter<HomeTabItemModel, HomeTabAdapter.TabViewHolder>(TabDiffCallback()) {


    /**
     * Does nothing until setOnTabClicked replaces it.
     */
    private var onTabClicked: (Pair<Int, Int>) -> Unit = { }


    class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The cast holds because onCreateViewHolder creates only HomeTabView rows.
         */
        fun bind(
            homeTabItemModel: HomeTabItemModel,
            onTabClicked: (Pair<Int, Int>) -> Unit
        ) {
            (itemView as HomeTabView).setHomeTabItemModel(homeTabItemModel)
            // The position is read when the click happens, so it reflects where the row is at that
            // moment.
            itemView.setOnClickListener { onTabClicked(Pair(homeTabItemModel.id, bindingAdapterPosition)) }
        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item, onTabClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val context = parent.context
        val view = HomeTabView(context)
        return TabViewHolder(view)
    }

    fun setOnTabClicked(onTabClicked: (Pair<Int, Int>) -> Unit) {
        this.onTabClicked = onTabClicked
    }

    override fun getItemCount(): Int = currentList.size

    /**
     * ListAdapter ignores a list instance that is already current, so changes made in place need a
     * notify call from the caller.
     */
    fun submitTabs(values: List<HomeTabItemModel>) {
        submitList(values)
    }

    private class TabDiffCallback : DiffUtil.ItemCallback<HomeTabItemModel>() {
        override fun areContentsTheSame(oldItem: HomeTabItemModel, newItem: HomeTabItemModel): Boolean = oldItem == newItem
        /**
         * Tabs are identified by id alone; whether their contents differ depends on the model's
         * equals.
         */
        override fun areItemsTheSame(oldItem: HomeTabItemModel, newItem: HomeTabItemModel): Boolean = oldItem.id == newItem.id
    }
}
