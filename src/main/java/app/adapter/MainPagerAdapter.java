/*
 * Builds the main screen's tabbed pager. The constructor gets one fragment per tab, reusing any
 * the FragmentManager already holds under the pager's tag and creating the rest, and populateTabs
 * then appends each fragment with its title in display order. populateTabs must run after
 * construction and only once, because each call appends to the lists. The country tab is present
 * only when UserSession.countryTabEnabled is set, and the flag must read the same in the
 * constructor and in populateTabs so the looked-up tags line up with the tab order.
 */
package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.dialer.CategoryFragment;
import app.dialer.CountryListFragment;
import app.dialer.HomeFragment;
import app.dialer.ItemListFragment;
import app.dialer.SelectedCategoriesFragment;
import app.dialer.SelectedItemsFragment;
import app.dialer.SmeCategoriesFragment;
import app.helpers.UserSession;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fragments and titles share an index: entry i of each describes tab i.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;
    private Context context;
    private HomeFragment homeFragment;
    private ItemListFragment discoverFragment;
    private CategoryFragment industryFragment;
    private SmeCategoriesFragment smesFragment;
    private CountryListFragment countryFragment;
    private SelectedItemsFragment favoritesFragment;
    private SelectedCategoriesFragment historyFragment;

    private void addTab(Fragment f, String title) {
        this.fragments.add(f);
        this.titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void populateTabs() {
        // The order here sets the tab order and must match the positions the constructor used for
        // its tags: home 0, discover 1, industry 2, SMEs 3, country 4 when enabled, then history
        // and favorites.
        addTab(homeFragment, context.getString(R.string.Home));
        addTab(discoverFragment, UserSession.getDiscoverTitle());
        addTab(industryFragment, context.getString(R.string.By_Industry));
        addTab(smesFragment, context.getString(R.string.SMEs));

        if (UserSession.countryTabEnabled) {
            addTab(countryFragment, context.getString(R.string.By_Country));
        }

        addTab(historyFragment, context.getString(R.string.History));
        addTab(favoritesFragment, context.getString(R.string.Favorites));
    }

    public MainPagerAdapter(FragmentManager fm, Context context) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible tab's fragment
        // is resumed.
        super(fm, 1);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
        this.context = context;
        // position counts tabs in the order populateTabs adds them; it becomes each tag's suffix,
        // which is the item id FragmentPagerAdapter uses by default.
        int position = 0;

        // Reuse fragments the pager already restored under its tags.
        homeFragment = (HomeFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
        // With no restored fragment a new one is made, and the pager attaches it later through
        // getItem.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        ++position;
        discoverFragment = (ItemListFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
        if (discoverFragment == null) {
            discoverFragment = new ItemListFragment();
        }

        ++position;
        industryFragment = (CategoryFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
        if (industryFragment == null) {
            industryFragment = new CategoryFragment();
        }

        ++position;
        smesFragment = (SmeCategoriesFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
        if (smesFragment == null) {
            smesFragment = new SmeCategoriesFragment();
        }

        // With the country tab off, position is not advanced, so history and favorites use
        // suffixes 4 and 5 instead of 5 and 6.
        if (UserSession.countryTabEnabled) {
            ++position;
            countryFragment = (CountryListFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
            if (countryFragment == null) {
                countryFragment = new CountryListFragment();
            }
        }

        ++position;
        historyFragment = (SelectedCategoriesFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
        if (historyFragment == null) {
            historyFragment = new SelectedCategoriesFragment();
        }

        ++position;
        favoritesFragment = (SelectedItemsFragment) fm.findFragmentByTag("android:switcher:2131297717:" + position);
        if (favoritesFragment == null) {
            favoritesFragment = new SelectedItemsFragment();
        }
    }
}
