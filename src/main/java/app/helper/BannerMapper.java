/*
 * Turns a served JSON array of banner objects into Banner models through one lazily created shared
 * mapper. map walks the array by index and builds one Banner for each object entry, filling any
 * absent key with 0 or an empty string.
 */
package app.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.Banner;

/**
 * Reads banners as the server sends them ({content_type, url, image, coupon_id, ivr_id}), e.g. the
 * images of a shop's about page.
 */
public final class BannerMapper {

    private static BannerMapper instance;

    private BannerMapper() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public static synchronized BannerMapper getInstance() {
        if (instance == null) {
            instance = new BannerMapper();
        }
        return instance;
    }

    /** A missing array gives no banners; entries that are not objects are skipped. */
    public List<Banner> map(JSONArray array) {
        List<Banner> banners = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject banner = array.optJSONObject(i);
            if (banner != null) {
                // Example: the entry {"url":"x"} gives a Banner with type 0, link "x", and empty
                // image, coupon and IVR ids.
                banners.add(new Banner(banner.optInt("content_type", 0), banner.optString("url", ""),
                        banner.optString("image", ""), banner.optString("coupon_id", ""), banner.optString("ivr_id", "")));
            }
        }
        return banners;
    }
}
