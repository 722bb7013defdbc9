/*
 * Shows a search field whose text drives a list of matches taken from the activity-scoped
 * IvrViewModel. Each text change is written to queryState, and a collector tied to the view
 * lifecycle turns every non-null query into a lowercase search whose results go to the adapter.
 * The adapter's click callback passes the chosen item to openBrowser. After the first layout pass
 * a coroutine focuses the field and asks for the soft keyboard.
 */
package app.evtevo

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base2.ObservableState
import app.base2.collectInLifecycle
import app.helper.BrowserLauncherKt.openBrowser
import app.main.IvrViewModel
import app.util.ViewLayoutKt
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A fragment for displaying a search view and search results.
 */
class SearchFragment : LayoutFragment(R.layout.search_fragment) {
    private val searchViewModel: SearchViewModel by viewModels()
    private val repository: IvrViewModel by activityViewModels()
    /**
     * Starts as null so nothing is searched until the first text change; filterNotNull drops that
     * initial value.
     */
    private val queryState = MutableStateFlow<String?>(null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val searchView: SearchView = view.findViewById(R.id.search_view)
        val uiControllers: RecyclerView = view.findViewById(R.id.ivr_list)

        // Tapping the search view goes back to the previous screen
        searchView.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        val adapter = SearchIvrAdapter {
            openBrowser(requireContext(), it)
        }

        uiControllers.adapter = adapter

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to the SearchView's default handling, since
            // results already follow each keystroke.
            override fun onQueryTextSubmit(s: String) = false
            override fun onQueryTextChange(s: String): Boolean {
                // Every change, including clearing the field, stores the full current text, so the
                // collector always sees the latest query.
                queryState.value = s
                return true
            }
        })


        queryState.filterNotNull().collectInLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.CREATED
        ) { query ->

            val ivrs = query.takeUnless {
                // An empty query yields an empty list instead of a search, so clearing the field
                // clears the results.
                it.isEmpty()
            }?.let {
                // Lowercasing gives a query like "Bank" the same search as "bank".
                repository.searchIvr(it.lowercase())
            } ?: emptyList()

            adapter.submitIvrs(ivrs)

        }


        lifecycleScope.launch {


            // Wait for the search view to be laid out before focusing it and showing the keyboard
            suspendCoroutineUninterceptedOrReturn { ViewLayoutKt.awaitLayout(searchView, it) }
            searchView.requestFocus()

            val inputMethodManager =
                requireContext().getSystemService(InputMethodManager::class.java)
            // Walk the SearchView's internal layout down to its query text field
            val editText = (((searchView.getChildAt(0) as ViewGroup)
                .getChildAt(2) as ViewGroup)
                .getChildAt(1) as ViewGroup)
                .getChildAt(0)

            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

    }


    /**
     * The fragment-scoped SearchViewModel serves as this screen's observable UI state.
     */
    override fun getUiState() = searchViewModel

    class SearchViewModel : ViewModel(), ObservableState {
        // Searching never shows a loading indicator
        override val isFocused: Flow<Boolean> = flowOf(false)
    }
}
