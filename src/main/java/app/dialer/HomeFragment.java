/*
 * Builds the home screen: an auto-scrolling banner pager, two horizontal strips, and an optional
 * operator banner. The strips show AppData's top items and top categories. onCreateView finds the
 * views, builds the three adapters, and fills both strips from AppData's current values as cached
 * data. A strip that is empty at that point keeps its progress bar. onDataUpdated then pushes
 * banners, both strips and the operator banner from AppData as fresh data, which hides the
 * progress bars. Auto-scroll stops in onPause and resumes in onResume, which also clears the
 * adapters' click locks and busy flag. The adapters are nulled in onDestroyView, so later updates
 * only store the lists.
 */
package app.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BannerPagerAdapter;
import app.adapter.CategoryAdapter;
import app.adapter.FeaturedAdapter;
import app.api2.ClipboardHelper;
import app.data.AppData;
import app.helpers.ImageLoader;
import ui.callback.InputListener;
import ui.callback.Refreshable;
import app.listeners.FeaturedListListener;
import app.model.Banner;
import app.model.Category3;
import app.model.Category2;

public class HomeFragment extends Fragment implements Refreshable, FeaturedListListener {

    private RecyclerView categoryRecyclerView;
    private RecyclerView featuredRecyclerView;
    private AutoScrollViewPager bannerPager;
    private CategoryAdapter categoryAdapter;
    private FeaturedAdapter featuredAdapter;
    private BannerPagerAdapter bannerAdapter;
    private ImageView operatorBannerImage;
    private RelativeLayout operatorCentreLayout;
    /**
     * These lists start empty so the adapters built in setupRecyclerViews get non-null lists. The
     * update methods later replace these references.
     */
    private List<Category3> categories = new ArrayList();
    private List<Category2> featuredItems = new ArrayList();
    private List<Banner> banners = new ArrayList();
    private View bottomDivider;
    private ProgressBar bannerProgressBar;
    private ProgressBar categoriesProgressBar;
    private ProgressBar featuredProgressBar;
    /**
     * Set only by updateOperatorCentre, to the first operator banner. Read when the operator
     * banner image is clicked.
     */
    private Banner selectedBanner ;

    private void setupRecyclerViews() {
        categoryRecyclerView.setHasFixedSize(true);
        // 0 is the horizontal orientation, not reversed. The featured strip below uses the same
        // setup.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(categories, requireContext());
        categoryRecyclerView.setAdapter(categoryAdapter);

        featuredRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), 0, false);
        featuredRecyclerView.setLayoutManager(layoutManager2);

        // The hosting activity must implement InputListener, or this cast throws
        // ClassCastException.
        featuredAdapter = new FeaturedAdapter(featuredItems, (InputListener) requireActivity());
        featuredRecyclerView.setAdapter(featuredAdapter);

        // The adapter receives the pager itself as well as the banners list it pages through.
        bannerAdapter = new BannerPagerAdapter(getContext(), banners, bannerPager);

        bannerPager.setAdapter(bannerAdapter);
        // Forwards page selection and scroll-state changes to the pager's own handlers, after the
        // default listener behaviour. The second callback receives a scroll-state value, not a
        // position.
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    bannerPager.handlePageSelected(position);
                }
                @Override
                public void onPageScrollStateChanged(int position) {
                    super.onPageScrollStateChanged(position);
                    bannerPager.handlePageStateChanged(position);
                }
            });
        operatorBannerImage.setOnClickListener(this::onOperatorBannerClick);
    }

    /**
     * Opens the first operator banner's link. selectedBanner stays null until
     * updateOperatorCentre receives a non-empty list.
     */
    private void onOperatorBannerClick(View view) {
        String urlOrLink = selectedBanner.getLink();
        // Passes the banner's link to ClipboardHelper.copyText, with this fragment's context and 0
        // as the other arguments.
        ClipboardHelper copy = ClipboardHelper.getInstance();
        copy.copyText(getContext(), urlOrLink, 0);
    }

    private void setBanners(List<Banner> list) {
         // Fresh-data path: once the banners are set, the banner progress bar is hidden regardless
         // of how many there are.
         updateBanners(list, false);
    }


    /**
     * A null list is ignored and the previous banners stay. With no adapter, only the field is
     * updated. When cached is true, the progress bar is hidden only if there is at least one
     * banner, so an empty cached list keeps the spinner showing.
     */
    private void updateBanners(List<Banner> list, boolean cached) {
        if(list != null) {
            this.banners = list;
            if(bannerAdapter !=null) {
                // Hide the pager while auto-scroll is stopped and the banners are swapped
                bannerPager.setVisibility(View.INVISIBLE);
                bannerPager.stopAutoScroll();
                bannerPager.setBanners(banners);
                this.bannerAdapter.setBanners(banners);
                bannerPager.setVisibility(View.VISIBLE);
                if(cached){
                    if(banners.size()>0){
                        bannerProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if(bannerProgressBar!=null){
                        bannerProgressBar.setVisibility(View.GONE);
                    }
                }
                // Auto-scroll restarts only after the pager and the adapter both hold the new
                // list.
                bannerPager.startAutoScroll();
            }
        }
    }
     /**
      * Only the first banner in the list is shown.
      */
     private void updateOperatorCentre(List<Banner> list) {
        // The section is shown only for a non-empty list with the layout present. An empty or null
        // list hides both the layout and the divider, and leaves selectedBanner as it was.
        if(list!=null && list.size()>0 && operatorCentreLayout!=null) {
            operatorCentreLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            selectedBanner = list.get(0);
            // The image URL is the base URL chosen by Definitions.urlIndex, followed by the
            // banner's image path.
            ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + selectedBanner.getImagePath(),operatorBannerImage);
        } else {
            if(operatorCentreLayout!=null && bottomDivider !=null) {
                operatorCentreLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }

    private void setFeaturedItems(List<Category2> list) {
        updateFeaturedItems(list, false);
    }

    private void updateFeaturedItems(List<Category2> list, boolean cached) {
        // A null list becomes an empty list, so the adapter never receives null and size() below
        // cannot fail.
        this.featuredItems = list != null ? list : new ArrayList<>();
        if(featuredAdapter !=null) {
            // The strip is hidden while its items are swapped and shown again immediately
            // afterwards.
            featuredRecyclerView.setVisibility(View.INVISIBLE);
            featuredAdapter.setItems(featuredItems);
            featuredRecyclerView.setVisibility(View.VISIBLE);
            // Cached data hides the spinner only when it has items. For example, 0 cached items
            // keep it showing and 3 hide it. Fresh data hides it regardless of the count.
            if(cached) {
                if(featuredItems.size()>0) {
                    featuredProgressBar.setVisibility(View.GONE);
                }
            } else {
            if(featuredProgressBar == null) {
                return;
            }
            featuredProgressBar.setVisibility(View.GONE);}
        }
    }

    private void setCategories(List<Category3> list) {
        updateCategories(list, false);
    }

    private void updateCategories(List<Category3> list, boolean cached) {
        // Same pattern as updateFeaturedItems, applied to the top-items strip: null becomes an
        // empty list, and the spinner rule depends on cached.
        this.categories = list != null ? list : new ArrayList<>();
        if(categoryAdapter !=null){
            categoryRecyclerView.setVisibility(View.INVISIBLE);
            categoryAdapter.setItems(categories);
            categoryRecyclerView.setVisibility(View.VISIBLE);
            if(cached) {
                if(categories.size()>0) {
                    categoriesProgressBar.setVisibility(View.GONE);
                }
            } else {
            if(categoriesProgressBar == null) {
                return;
            }
            categoriesProgressBar.setVisibility(View.GONE);}
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        categoryRecyclerView = (RecyclerView) inflate.findViewById(R.id.my_recycler_view1);
        featuredRecyclerView = (RecyclerView) inflate.findViewById(R.id.my_recycler_view2);
        bannerPager = (AutoScrollViewPager) inflate.findViewById(R.id.vp_home_fragment);
        operatorBannerImage = (ImageView) inflate.findViewById(R.id.operatorBanner);
        operatorCentreLayout = (RelativeLayout) inflate.findViewById(R.id.llOperatorCentre);
        bottomDivider = inflate.findViewById(R.id.viewbottom1);

        bannerProgressBar = inflate.findViewById(R.id.pb_banner);
        categoriesProgressBar = inflate.findViewById(R.id.pb_top_ivr);
        // featuredProgressBar belongs to the strip fed by getTopCategories, and
        // categoriesProgressBar to the strip fed by getTopItems.
        featuredProgressBar = inflate.findViewById(R.id.pb_top_categories);

        // Must run after every view above has been looked up, because it configures them. Banners
        // and the operator section wait for onDataUpdated.
        setupRecyclerViews();
        AppData data = AppData.getInstance();
        // Both strips are filled from AppData as cached data, so an empty list leaves its spinner
        // showing until fresh data arrives.
        updateCategories(data.getTopItems(), true);
        updateFeaturedItems(data.getTopCategories(), true);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapters gone, the update methods skip every view and only store the lists.
        categoryAdapter = null;
        featuredAdapter = null;
        bannerAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        AutoScrollViewPager autoScrollViewPager = bannerPager;
        if(autoScrollViewPager !=null) {
            // Auto-scroll is stopped while the fragment is not in the foreground.
            autoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoScrollViewPager autoScrollViewPager = bannerPager;
        // Resumes only if auto-scroll is currently stopped, for example after onPause.
        if(autoScrollViewPager !=null && autoScrollViewPager.isAutoScrollStopped()) {
           autoScrollViewPager.resumeAutoScroll();
        }
        FeaturedAdapter featuredAdapter = this.featuredAdapter;
        if(featuredAdapter !=null) {
            // Re-enables clicks on the featured strip and clears the banner adapter's busy flag.
            featuredAdapter.setClickLocked(false);
        }
        if(bannerAdapter !=null) bannerAdapter.setBusy(false);
    }

    @Override
    public void onFeaturedListReady() {
            RecyclerView recyclerView = this.featuredRecyclerView;
            if(recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onDataUpdated() {
        AppData data = AppData.getInstance();
        // The order is banners, then the top items, then the top categories, then the operator
        // section. Each one is treated as fresh data.
        setBanners(data.getBanners());
        setCategories(data.getTopItems());
        setFeaturedItems(data.getTopCategories());
        updateOperatorCentre(data.getOperatorBanners());
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // When request code 7001 returns, the top-items strip accepts clicks again.
        if(i == 7001) {
            this.categoryAdapter.setClickLocked(false);
        }
    }
}
