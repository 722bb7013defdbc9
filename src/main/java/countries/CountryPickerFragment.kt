/*
 * Shows a searchable list of countries and saves the chosen code in the activity-scoped
 * IvrViewModel, then replaces the screen with MainFragment. With a SIM, the list comes from the
 * shared view model's menus flow. Without one, it holds only the network and SIM country codes.
 * The list is combined with the lowercased search query, filtered by name, sorted and handed to
 * the adapter, while a nested view model supplies the title through getUiState.
 */
package countries

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.base2.getText2
import app.base2.makeTop
import app.binding.CountryListBinding
import app.helper.showProgressDialog
import app.helpers.LocaleUtils
import app.helpers.SimHelper
import app.evtevo.LayoutFragment
import app.evtevo.MainFragment
import app.main.IvrViewModel
import com.renmera.phoneivr.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CountryPickerFragment() : LayoutFragment(R.layout.country_picker_dialog) {


    private val countryViewModel : IvrViewModel by activityViewModels()
    /**
     * Starts empty, so the first combined emission keeps every country, since any name contains
     * the empty string.
     */
    private val searchQuery = MutableStateFlow("")

    private val viewModel: CountryListViewModel by viewModels()
    override fun getUiState() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val countryListBinding = CountryListBinding.bind(view.findViewById(R.id.country_picker_layout))

        // The search box is shown only when SimHelper.hasSim is true; without a SIM the list has
        // at most two entries.
        countryListBinding.searchView.visibility = if (SimHelper.hasSim) View.VISIBLE else View.GONE
        countryListBinding.searchView.isVisible = SimHelper.hasSim

        countryListBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A null text becomes an empty query, which restores the full list.
            override fun onQueryTextChange(newText: String?): Boolean {
                // filter your list
                searchQuery.value = newText?.lowercase() ?: ""
                return true
            }

            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on every change.
            override fun onQueryTextSubmit(newText: String?): Boolean {
                return false
            }
        })

        // The dialog is dismissed after setNetworkCountryIso returns and before makeTop swaps in
        // MainFragment.
        val countryAdapter = CountryCodeAdapter { selectedIso ->
                // Handle country selection here
                lifecycleScope.launch {
                    val progressDialog = showProgressDialog()
                    countryViewModel.setNetworkCountryIso(selectedIso)
                    progressDialog.dismiss()
                    makeTop(MainFragment())
                }
            }

        countryListBinding.countryList.adapter = countryAdapter
        countryListBinding.countryList.layoutManager = LinearLayoutManager(requireContext())

        // Without a SIM the menus values are ignored; the SIM code is added only when it differs
        // from the network code, so equal codes give one item.
        val allCountries = countryViewModel.menus.map { countries ->
            if (SimHelper.hasSim)
                countries.map { CountryCodeAdapter.CountryItem(LocaleUtils.getCountryName(it.name), it.name, "") }
            else {
                buildList {
                    add(CountryCodeAdapter.CountryItem(LocaleUtils.getCountryName(SimHelper.networkIso), SimHelper.networkIso, ""))
                    if (
                        SimHelper.networkIso!=SimHelper.simIso
                    )
                        add(CountryCodeAdapter.CountryItem(LocaleUtils.getCountryName(SimHelper.simIso), SimHelper.simIso, ""))
                }
            }
        }

        // Re-filters whenever the menus or the query change; names are lowercased to match the
        // lowercased query, so "ger" matches "Germany".
        val filteredCountries = combine(allCountries, searchQuery) { list, query ->
            list.filter { it.name.lowercase().contains(query) }
        }

        // Collects while the view lifecycle is at least CREATED and sorts each emission by name
        // before submitting it.
        filteredCountries.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            countryAdapter.submitCountries(it.sortedWith(NameComparator))
        }
    }

    private object NameComparator : Comparator<CountryCodeAdapter.CountryItem> {
        override fun compare(o1: CountryCodeAdapter.CountryItem?, o2: CountryCodeAdapter.CountryItem?): Int {
            // compareValues puts a null item or name before any non-null one.
            return compareValues(o1?.name, o2?.name)
        }
    }

    /**
     * Emits the countries string once as the screen title.
     */
    class CountryListViewModel(application: Application) : AndroidViewModel(application), ObservableState {
        private val _countries = flowOf(getText2(R.string.countries))

        override val titleText: Flow<CharSequence> get() = _countries
    }
}
