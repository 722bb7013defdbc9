/*
 * Shows a searchable list of every region the phone number library supports, each with its
 * localized name and "+" dialing code, and returns the region the user taps. onViewCreated builds
 * the full list once, then combines it with a query flow that the search view updates on each text
 * change. Each emission filters by name, re-sorts the result and submits it to the adapter. A tap
 * posts the result under REQUEST_COUNTRY_ISO and RESULT_COUNTRY_ISO, then triggers back navigation
 * to close the picker; the view model only supplies the title.
 */
package countries

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ObservableState
import app.base2.collectWithLifecycle
import app.base2.getText2
import app.binding.CountryListBinding
import app.helpers.LocaleUtils
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.evtevo.LayoutFragment
import com.renmera.phoneivr.R
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** Fragment to pick a country. Selecting a country will dismiss the picker */
internal class PhoneCountryPickerFragment : LayoutFragment(R.layout.country_picker_dialog) {

    /**
     * Starts empty, so the first emission shows every country, since any name contains "".
     */
    private val searchQuery = MutableStateFlow("")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = CountryListBinding.bind(view.findViewById(R.id.country_picker_layout))
        binding.searchView.visibility = View.VISIBLE
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Lowercasing with Locale.ROOT matches how the filter lowercases names, so
                // matching ignores case whatever the device locale; a null query becomes empty and
                // shows everything.
                val value = query?.lowercase(Locale.ROOT) ?: ""
                searchQuery.value = value
                return true
            }
        })

        val phoneCodeUtil = PhoneNumberUtil.createInstance(requireContext())
        // Sorting here orders by region code only, because the displayed order is set later by
        // NameComparator; for example, the region "DE" becomes an item with code "+49".
        val countries =
            phoneCodeUtil.supportedRegions.sorted().map {
                CountryCodeAdapter.CountryItem(
                    LocaleUtils.getCountryName(it),
                    it,
                    "+" + phoneCodeUtil.getCountryCodeForRegion(it)
                )
            }

        val adapter =
            CountryCodeAdapter { country ->
                setFragmentResult(
                    REQUEST_COUNTRY_ISO,
                    bundleOf(RESULT_COUNTRY_ISO to country)
                )
                // Dismiss the dialog.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        binding.countryList.adapter = adapter
        binding.countryList.layoutManager = LinearLayoutManager(requireContext())

        // Filter results according to the query
        flowOf(countries)
            .combine(searchQuery) { countries, query -> countries to query }
            .collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
                val (countries, query) = it
                val sortedCountries =
                    countries
                        .filter { it.name.lowercase(Locale.ROOT).contains(query) }
                        .sortedWith(NameComparator())
                adapter.submitCountries(sortedCountries)
            }
    }

    /** Compare country names */
    private class NameComparator : Comparator<CountryCodeAdapter.CountryItem> {
        /**
         * compareValues on strings is case-sensitive code-point order, not locale-aware collation.
         */
        override fun compare(a: CountryCodeAdapter.CountryItem, b: CountryCodeAdapter.CountryItem) =
            compareValues(a.name, b.name)
    }

    private val viewModel: CountryPickerViewModel by viewModels()

    override fun getUiState(): CountryPickerViewModel = viewModel

    class CountryPickerViewModel(app: Application) :
        AndroidViewModel(app),
        ObservableState {
        private val countryNames = flowOf(getText2(R.string.countries))

        /**
         * Backed by a single-value flow, so the title emits once and never changes.
         */
        override val titleText: Flow<CharSequence> get() = countryNames
    }

    companion object {
        const val REQUEST_COUNTRY_ISO = "request_country_iso"
        const val RESULT_COUNTRY_ISO = "result_country_iso"
    }
}
