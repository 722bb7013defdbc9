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
    private static final Integer getDrawableId(ImageView $this$getDrawableId, String name) {
        // getIdentifier returns 0 when no drawable has this name.
        return $this$getDrawableId.getContext().getResources().getIdentifier(name, "drawable", "com.renmera.phoneivr");
    }

    public static final void loadImage(ImageView $this$loadImage, String imageUrl) {
        Intrinsics.checkNotNullParameter($this$loadImage, "<this>");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        ImageView $this$loadImage$iv = $this$loadImage;

        ImageLoader imageLoader = Coil.imageLoader($this$loadImage$iv.getContext());
        Context context = $this$loadImage$iv.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder(context)
                .data(imageUrl)
                .target($this$loadImage$iv);
        // Corners are rounded with a radius equal to the gutter_half_size dimension, in pixels.
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation($this$loadImage$iv.getContext().getResources().getDimensionPixelSize(R.dimen.gutter_half_size));
        builder.transformations(roundedCorners);
        imageLoader.enqueue(builder.build());

    }

    public static final void loadAvatar(ImageView $this$loadAvatar, String imageUrl) {
        Intrinsics.checkNotNullParameter($this$loadAvatar, "<this>");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        ImageView $this$loadImage$iv = $this$loadAvatar;

        ImageLoader imageLoader = Coil.imageLoader($this$loadImage$iv.getContext());
        Context context = $this$loadImage$iv.getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder(context)
                .data(imageUrl)
                .target($this$loadImage$iv);
        // Shows the empty-avatar drawable when the load fails, and crops the image with a circle
        // transform.
        builder.error(R.drawable.ic_empty_avatar);
        builder.transformations(new CircleCropTransformation());
        imageLoader.enqueue(builder.build());
    }


    /**
     * Sets flag image from the app's drawable resources
     */
    public static final void setFlag(ImageView $this$setFlag, String iso) {
        Intrinsics.checkNotNullParameter($this$setFlag, "<this>");
        Intrinsics.checkNotNullParameter(iso, "iso");

        String name = "flag_" + iso;
        final Integer id = getDrawableId($this$setFlag, name);
        Drawable flag = null;
        // An unknown iso gives id 0, leaving flag null, which clears any image left from earlier.
        if (id != null && id > 0) {
            flag = ContextCompat.getDrawable($this$setFlag.getContext(), id);
        }
        $this$setFlag.setImageDrawable(flag);
    }
}
