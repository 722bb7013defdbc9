/*
 * Shows one IVR entry, looked up by an id from the launching intent, with its number, country,
 * business, description, logo and a pager of banners, plus buttons to call, toggle favourite and
 * save it as a contact. onCreate finds the views and then runs loadIvr, which fills the title,
 * logo and favourite state and starts loader 2 while detail is still null. onLoadFinished passes
 * control to setupBanners, which reads detail from the AppData cache, builds the banner pager,
 * reveals the layout and finally calls bindData. Loader 2 and the Definitions ivr id live until
 * onDestroy, and the pager's auto-scroll is paused and resumed with the activity.
 */
package com.renmera.phoneivr.activities;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import m9.ContactSaver;
import m9.FavouritesManager;
import m9.PermissionHelper;

import n8.BaseActivity;

import n9.Banner;
import n9.BannerItem;
import n9.BusinessInfo;
import n9.IvrDetail;
import n9.IvrItem;
import app.model.PermissionRequest;

import o8.BannerPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import h9.AppData;

import s9.IvrDetailLoader;

import t9.AppLogger;

import u9.AppUtils;
import u9.ImageLoader;
import u9.LanguageConfig;

public class DetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<IvrDetail> {
    private ImageView logo;
    private TextView realNumber;
    private TextView country;
    private TextView business;
    private TextView about;
    private ImageView callButton;
    private ImageView addFavouriteButton;
    private ImageView removeFavouriteButton;
    private ImageView addToContactsButton;

    private ProgressBar progressBar;
    private ProgressBar placeHolderProgress;
    private ConstraintLayout detailLayout;
    private AutoScrollViewPager pager;

    /**
     * Stays null until setupBanners reads it from the AppData cache, so bindData only fills the
     * about text once that cache holds an entry for the ivr id.
     */
    private IvrDetail detail;
    /**
     * Set once in loadIvr; every click handler and the loader factory dereference it, so they rely
     * on loadIvr having found the item (otherwise the activity finishes).
     */
    private IvrItem ivr;
    /**
     * Banners are appended here and the list is never cleared, so its contents reflect every run
     * of setupBanners.
     */
    private List<Banner> banners = new ArrayList<>();

    private void requestContactsPermission() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        // Request code 20 must match the check in onRequestPermissionsResult; when both contact
        // permissions are already granted the contact is saved straight away, otherwise saving
        // waits for the permission result.
        if (permissionHelper.checkPermissions(this, 20, new PermissionRequest(Manifest.permission.WRITE_CONTACTS, "needed"), new PermissionRequest(Manifest.permission.READ_CONTACTS, "needed")))
            ContactSaver.getInstance().saveContact(ivr);
    }

    private void bindData() {
        about.setMovementMethod(new ScrollingMovementMethod());

        String firstRealNumber = "";
        try {
            JSONArray arr = null;
            // The numbers field is parsed as a JSON array string and only its first element is
            // shown; an empty array or a parse error leaves the empty string.
            arr = new JSONArray(ivr.getNumbers());
            if (arr.length() > 0)
                firstRealNumber = arr.getString(0);
        } catch (JSONException e) {
            AppLogger.log("firstRealNumb error", "getAllIVRsListAndInit " + e.getMessage());
        }

        // Asterisks are stripped, so a stored value like "*1234" displays as "1234".
        realNumber.setText(firstRealNumber.replace("*", ""));
        // The length check runs on the cleaned text: "1234" (4 chars) keeps its compound
        // drawables, while "18005550" (8 chars) has them removed.
        if (realNumber.getText().length() > 6)
            realNumber.setCompoundDrawablesRelative(null, null, null, null);
        country.setText(LanguageConfig.translate(ivr.getCountryCode()));

        // A business id missing from the cache gives null, and the business text is then left as
        // laid out.
        BusinessInfo info = AppData.getInstance().getBusinesses().get(ivr.getBusinessId());
        if (info != null) business.setText(LanguageConfig.localize(info.getName()));

        if (detail != null) {
            about.setText(LanguageConfig.localize(detail.getAbout()));
        }

        // Listeners are attached only here, so the buttons do nothing until setupBanners has run
        // bindData.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallClick(v);
            }
        });

        addFavouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddFavouriteClick(v);
            }
        });
        removeFavouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveFavouriteClick(v);
            }
        });
        addToContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddToContactsClick(v);
            }
        });
    }

    private void findViews() {
        placeHolderProgress = (ProgressBar) findViewById(R.id.activity_detail_place_holder);
        realNumber = findViewById(R.id.realNumberText);
        country = findViewById(R.id.countryText);
        business = findViewById(R.id.businessText);
        about = findViewById(R.id.aboutText);
        detailLayout = findViewById(R.id.detailLayout);
        progressBar = findViewById(R.id.progressBar);

        logo = findViewById(R.id.ivrLogo);
        logo.setDrawingCacheEnabled(true);
        callButton = findViewById(R.id.imageView2);
        addFavouriteButton = findViewById(R.id.addToFavourites);
        removeFavouriteButton = findViewById(R.id.removeFromFavourites);
        addToContactsButton = findViewById(R.id.addToContacts);

        pager = findViewById(R.id.pager);
    }

    private void setupBanners() {
        // The detail is taken from the shared AppData cache by ivr id, which replaces any value
        // that onLoadFinished has just stored in the field.
        detail = AppData.getInstance().getDetails().get(ivr.getId());

        // Banners are stored as a JSON array inside the cached detail
        if (detail != null) {
            try {
                JSONArray arr = new JSONArray(detail.getBannersJson());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        // getInt throws when content_type is missing or not numeric, which jumps
                        // to the catch and drops that banner and all later ones, while banners
                        // already added stay in the list.
                        int mediaType = obj.getInt("content_type");
                        String url = obj.optString("url", "");
                        String image = obj.optString("image", "");
                        String couponId = obj.optString("coupon_id", "");
                        String ivrId = obj.optString("ivr_id", "");
                        BannerItem item = new BannerItem(mediaType, url, image, couponId, ivrId);
                        banners.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no banners the pager keeps no adapter and auto-scroll is never started, but the
        // layout is still revealed below.
        if (banners.size() > 0) {
            pager.setBanners(banners);
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, banners, pager);
            pager.setAdapter(adapter);
            // Forward page events to the auto-scrolling pager
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    pager.handlePageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                    super.onPageScrollStateChanged(position);
                    pager.handleScrollStateChanged(position);
                }
            });
            pager.startAutoScroll();
        }
        // The spinner is swapped for the content only after banners are set up, and bindData runs
        // last so the text fields are filled while the layout is already visible.
        progressBar.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        bindData();
    }

    private void loadIvr() {
        // The extra key must match the one used by whoever starts this activity; a missing id or
        // an id not in AppData closes the screen at once.
        String id = getIntent().getStringExtra("com.horizondvp.visualivr.detail.ivr.id");
        if (id != null) {
            ivr = AppData.getInstance().getIvrItems().get(id);
            if (ivr != null) {

                getSupportActionBar().setTitle(LanguageConfig.localize(ivr.getTitle()));
                // The detail key is stored in the shared Definitions and cleared again by
                // Definitions.reset in onDestroy.
                Definitions.setIvrId(ivr.getDetailKey());

                // The logo URL is the currently selected server base from Definitions.servers
                // followed by the item's logo path, with placeHolderProgress shown while it loads.
                ImageLoader.getInstance().load(Definitions.servers[Definitions.serverIndex] + ivr.getLogoPath(), logo, placeHolderProgress);
                boolean isFavourite = FavouritesManager.getInstance().isFavourite(ivr.getId());
                // Exactly one of the add and remove buttons is visible at a time, and the click
                // handlers below keep it that way.
                if (isFavourite) {
                    addFavouriteButton.setVisibility(View.INVISIBLE);
                    removeFavouriteButton.setVisibility(View.VISIBLE);
                } else {
                    removeFavouriteButton.setVisibility(View.INVISIBLE);
                    addFavouriteButton.setVisibility(View.VISIBLE);
                }
                // forceLoad is called because initLoader alone does not start the load here; the
                // result arrives in onLoadFinished.
                if (detail == null)
                    getLoaderManager().initLoader(2, null, this).forceLoad();
                else setupBanners();
            } else
                finish();
        } else
            finish();
    }

    private void onCallClick(View view) {
        AppUtils.openIvr(this, ivr.getId(), "fromApp");
    }

    private void onAddFavouriteClick(View view) {
        FavouritesManager.getInstance().add(ivr.getId());
        addFavouriteButton.setVisibility(View.INVISIBLE);
        removeFavouriteButton.setVisibility(View.VISIBLE);
    }

    private void onRemoveFavouriteClick(View view) {
        FavouritesManager.getInstance().remove(ivr.getId());
        removeFavouriteButton.setVisibility(View.INVISIBLE);
        addFavouriteButton.setVisibility(View.VISIBLE);
    }

    private void onAddToContactsClick(View view) {
        requestContactsPermission();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<IvrDetail> loader, IvrDetail detail) {
        // The loader's value is stored, but setupBanners immediately reassigns the field from the
        // AppData cache.
        this.detail = detail;
        setupBanners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before BaseActivity.onCreate runs, and findViews must precede
        // loadIvr because loadIvr writes into the logo and favourite buttons.
        setContentView(R.layout.activity_detail);
        super.onCreate(savedInstanceState);

        findViews();
        loadIvr();
    }

    @Override
    public Loader<IvrDetail> onCreateLoader(int id, Bundle args) {
        // Id 2 matches the id used in initLoader and destroyLoader; any other id returns null.
        if (id == 2)
            return new IvrDetailLoader(MyApplication.getAppContext(), ivr.getId(), ivr.getKey());
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys loader 2 so a load still in progress cannot deliver into this finished
        // activity, then clears the shared Definitions state set in loadIvr.
        getLoaderManager().destroyLoader(2);
        Definitions.reset();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<IvrDetail> loader) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            // The share text is built from four localized strings, with the two store lines each
            // followed by a download link.
            String textToShare = getResources().getString(R.string.OSSN_Service_for_IVR) + "\n" +
                    getResources().getString(R.string.One_Smart_Star_provides_a_unique_Visual_IVR_for_each_number) + "\n\n" +
                    getResources().getString(R.string.Download_on_the_App_Store) + " http://links.example/ios\n" +
                    getResources().getString(R.string.Get_it_on_Google_Play) + " http://links.example/android";
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Star_Phone_app));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.Share_using)));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pager != null) {
            pager.pauseAutoScroll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 20) {
            // handleResult decides from the grant results whether the contact can be saved; a
            // denial shows a short toast instead.
            if (PermissionHelper.getInstance().handleResult(permissions, grantResults))
                ContactSaver.getInstance().saveContact(ivr);
            else
                Toast.makeText(MyApplication.getAppContext(), getText(R.string.Permission_is_denied), Toast.LENGTH_SHORT).show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a pager that onPause paused, so a pager without banners, which never
        // started auto-scroll, is left alone.
        if (pager != null && pager.isAutoScrollPaused()) {
            pager.resumeAutoScroll();
        }
    }
}
