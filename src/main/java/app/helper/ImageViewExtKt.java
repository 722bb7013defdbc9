/*
 * Loads pictures into ImageViews: remote URLs through Coil, either with rounded corners or as a
 * circle-cropped avatar with a fallback, and country flags from bundled drawables by ISO code.
 * Coil requests are enqueued and fill the view asynchronously.
 */
package app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import coil.transform.RoundedCornersTransformation;

public final class ImageViewExtKt {
    // Name of the drawable file inside res/drawable "flag_" + iso
    // Without extension. Example: flag_ca
    private static final Integer getDrawableId(ImageView imageView, String name) {
        // getIdentifier returns 0 when no drawable has that name, which setFlag treats as not
        // found.
        return imageView.getContext().getResources().getIdentifier(name, "drawable", "com.renmera.phoneivr");
    }

    public static final void loadImage(ImageView imageView, String imageUrl) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");

        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        Context context = imageView.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder(context)
                .data(imageUrl)
                .target(imageView);
        // The corner radius in pixels comes from the gutter_half_size dimension.
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(imageView.getContext().getResources().getDimensionPixelSize(R.dimen.gutter_half_size));
        builder.transformations(roundedCorners);
        imageLoader.enqueue(builder.build());

    }

    public static final void loadAvatar(ImageView imageView, String imageUrl) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");

        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        Context context = imageView.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder(context)
                .data(imageUrl)
                .target(imageView);
        // The empty-avatar drawable is shown when the load fails.
        builder.error(R.drawable.ic_empty_avatar);
        builder.transformations(new CircleCropTransformation());
        imageLoader.enqueue(builder.build());
    }


    /**
     * Sets flag image from the app's drawable resources
     */
    public static final void setFlag(ImageView imageView, String iso) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(iso, "iso");

        // The code is used as given, so "ca" looks up flag_ca while "CA" looks up flag_CA.
        String name = "flag_" + iso;
        final Integer id = getDrawableId(imageView, name);
        Drawable flag = null;
        if (id != null && id > 0) {
            flag = ContextCompat.getDrawable(imageView.getContext(), id);
        }
        // Passing null clears any flag left from an earlier call, so an unknown code shows no
        // image rather than a stale one.
        imageView.setImageDrawable(flag);
    }
}
