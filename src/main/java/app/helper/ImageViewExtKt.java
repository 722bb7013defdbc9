package app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renmera.phoneivr.R;

import kc.o_2;

import s1.e_2;

public final class ImageViewExtKt {
    // Name of the drawable file inside res/drawable "flag_" + iso
    // Without extension. Example: flag_ca
    private static final Integer getDrawableId(ImageView $this$getDrawableId, String name) {
        // getIdentifier returns 0 when no drawable has this name.
        return $this$getDrawableId.getContext().getResources().getIdentifier(name, "drawable", "com.renmera.phoneivr");
    }

    public static final void loadImage(ImageView $this$loadImage, String imageUrl) {
        o_2.f($this$loadImage, "<this>");
        o_2.f(imageUrl, "imageUrl");
        ImageView $this$loadImage$iv = $this$loadImage;

        e_2 imageLoader = s1.a_2.a($this$loadImage$iv.getContext());
        Context context = $this$loadImage$iv.getContext();
        c2.h_2.a_2 builder = new c2.h_2.a_2(context)
                .b(imageUrl)
                .j($this$loadImage$iv);
        // Corners are rounded with a radius equal to the gutter_half_size dimension, in pixels.
        f2.b_2 roundedCorners = new f2.b_2($this$loadImage$iv.getContext().getResources().getDimensionPixelSize(R.dimen.gutter_half_size));
        builder.m(roundedCorners);
        imageLoader.a(builder.a());

    }

    public static final void loadAvatar(ImageView $this$loadAvatar, String imageUrl) {
        o_2.f($this$loadAvatar, "<this>");
        o_2.f(imageUrl, "imageUrl");
        ImageView $this$loadImage$iv = $this$loadAvatar;

        e_2 imageLoader = s1.a_2.a($this$loadImage$iv.getContext());
        Context context = $this$loadImage$iv.getContext();
        c2.h_2.a_2 builder = new c2.h_2.a_2(context)
                .b(imageUrl)
                .j($this$loadImage$iv);
        // Shows the empty-avatar drawable when the load fails, and crops the image with a circle
        // transform.
        builder.d(R.drawable.ic_empty_avatar);
        builder.m(new f2.a_2());
        imageLoader.a(builder.a());
    }


    /**
     * Sets flag image from the app's drawable resources
     */
    public static final void setFlag(ImageView $this$setFlag, String iso) {
        o_2.f($this$setFlag, "<this>");
        o_2.f(iso, "iso");

        String name = "flag_" + iso;
        final Integer id = getDrawableId($this$setFlag, name);
        Drawable flag = null;
        // An unknown iso gives id 0, leaving flag null, which clears any image left from earlier.
        if (id != null && id > 0) {
            flag = androidx.core.content.b_2.e($this$setFlag.getContext(), id);
        }
        $this$setFlag.setImageDrawable(flag);
    }
}
