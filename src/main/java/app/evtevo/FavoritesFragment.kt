/*
 * Shows IVR entries from the activity-scoped IvrViewModel's numberIvrList in a RecyclerView, and
 * opens the browser for a tapped number. An empty-state group replaces the list whenever that list
 * is empty. The nested FavoritesViewModel only holds an isFocused flag, and getUiState returns it
 * as the fragment's ObservableState.
 */
package app.evtevo

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.helper.BrowserLauncherKt.openBrowser
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.MutableStateFlow

internal class FavoritesFragment : LayoutFragment(R.layout.favorites_fragment) {

    override fun getUiState(): ObservableState = favoritesViewModel

    private val favoritesViewModel : FavoritesViewModel by viewModels()

    /**
     * Scoped to the host activity, so this instance and its list are shared with other fragments
     * of that activity.
     */
    private val ivrViewModel : IvrViewModel
        by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ivrList = view.findViewById<RecyclerView>(R.id.ivr_list)
        val emptyGroup = view.findViewById<Group>(R.id.empty_group)

        val adapter = IvrSmallAdapter {number ->
            openBrowser(requireContext(), number)
        }
        ivrList.adapter = adapter
        ivrViewModel.numberIvrList.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED){ivrs ->
            emptyGroup.visibility =  if(ivrs.isEmpty()) View.VISIBLE  else View.GONE
            ivrList.visibility =  if(ivrs.isEmpty()) View.GONE  else View.VISIBLE
            adapter.submitIvrs(ivrs)
        }
    }

    internal class FavoritesViewModel : ViewModel(), ObservableState {

        /**
         * Starts as false, so the fragment's state begins unfocused.
         */
        override val isFocused = MutableStateFlow(false)
    }
}
