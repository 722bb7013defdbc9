/*
 * Supplies the pages of a banner ViewPager, building a video view or an image view for each Banner
 * in a shared list. instantiateItem picks the view by banner type, adds it to the container and
 * returns the view itself as the page key, which isViewFromObject matches by identity. Image pages
 * send taps to onBannerClicked, which sets a busy flag so further taps are ignored until
 * setBusy(false) is called or the link handler declines the URL. Video completion and errors are
 * forwarded to the BannerEventListener given at construction.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.util.List;

import app.api2.ClipboardHelper;
import app.data.AppData;
import app.model.Coupon;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.Prefs;
import app.model.Banner;
import app.model.Ivr;
import app.main.OldMainActivity;
import app.ui2.VideoBannerView;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Held by reference, so setBanners clears and refills the caller's own list object.
     */
    private final List<Banner> banners;
    private final Context context;
    private final BannerEventListener listener;
    /**
     * Blocks repeated banner taps; set by the first accepted tap and cleared by setBusy or by a
     * link the handler declines.
     */
    private boolean busy = false;

    public BannerPagerAdapter(Context context, List<Banner> banners, BannerEventListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    private View createImageBanner(ViewGroup container, int position) {
        View bannerView = LayoutInflater.from(this.context).inflate(R.layout.layout_image_banner, container, false);
        ProgressBar progressBar = bannerView.findViewById(R.id.pb_home_banner);
        ImageView bannerImage = bannerView.findViewById(R.id.imageView);
        // The image URL is the base URL selected by Definitions.urlIndex followed by the banner's
        // relative image path.
        ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + banners.get(position).getImagePath(), bannerImage, progressBar);
        // The lambda captures the position this page was built for, so each page opens its own
        // banner.
        bannerView.setOnClickListener(v -> onBannerClicked(position, v));
        bannerView.setTag("Image" + position);
        return bannerView;
    }

    private View createVideoBanner(int position) {
        VideoBannerView bannerView = new VideoBannerView(context);
        // Completion goes straight to the listener, while errors pass through onVideoError so they
        // can be reported as handled.
        bannerView.getmVideoView().setOnCompletionListener(listener::onCompletion);
        bannerView.getmVideoView().setOnErrorListener(this::onVideoError);
        bannerView.setTag("Video" + position);
        return bannerView;
    }

    // A banner opens a coupon, an IVR entry or, failing both, its link.
    private void onBannerClicked(int position, View bannerView) {
        if (!busy) {
            busy = true;
            Banner banner = banners.get(position);
            Ivr entry = null;
            Coupon coupon = null;

            String entryId = banner.getIvrId();
            // An empty id skips the lookup, and an id with no match in AppData also leaves the
            // value null, so the next choice is tried.
            if (!entryId.equals("")) {
                entry = (Ivr) AppData.getInstance().getEntriesById().get(entryId);
            }

            String couponId = banner.getCouponId();
            if (!couponId.equals("")) {
                coupon = (Coupon) AppData.getInstance().getCouponsById().get(couponId);
            }

            if (coupon != null) {
                // Signed-in users open the coupon with request code 5001; others have the coupon
                // queued on the hosting OldMainActivity and are sent to sign in with code 1013, so
                // context must be that activity on this path.
                if (Prefs.isSignedIn(MyApplication.getAppContext())) {
                    AppHelper.openCouponForResult(context, coupon.getId(), 5001);
                } else {
                    ((OldMainActivity)context).addPendingCoupon(coupon.getId());
                    AppHelper.openSignInForResult((Activity)context, 1013);
                }
            } else if (entry != null) {
                AppHelper.openBrowserForResult(context, entry.getIvrId(), "fromApp", 0, 7001);
            } else {
                String url = banner.getLink();
                // handleLink returning false means the link was not acted on, so busy is released
                // at once; the other branches leave it set until setBusy(false).
                if (!ClipboardHelper.getInstance().handleLink(context, url, 0)) {
                    busy = false;
                }
            }

        }
    }

    private boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        listener.onError(mediaPlayer, what, extra);
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called afterwards.
        return true;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Replaces the contents in place; because getItemPosition reports no fixed position, every
     * existing page is rebuilt after the notify.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager destroys and
        // re-instantiates every page.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        // A type of 1 builds a video page; every other type value falls back to an image page.
        if (banners.get(position).getType() == 1) {
            v = createVideoBanner(position);
        } else {
            v = createImageBanner(container, position);
        }

        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Callbacks the host implements to react when a video banner finishes or fails.
     */
    public interface BannerEventListener {
        void onCompletion(MediaPlayer player);

        void onError(MediaPlayer player, int what, int extra);
    }
}
