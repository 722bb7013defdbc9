/*
 * Loads remote images with Glide into ImageViews or view backgrounds, through one shared instance.
 * Each entry point first compares the string with the entry of Definitions.baseUrls at urlIndex,
 * and on a match shows the logo resource without starting any request. ImageView loads use
 * transformOptions, with an optional progress bar or GIF handling. Background loads fetch a Bitmap
 * with cachedOptions, may round its corners and add a border, then wrap it in a BitmapDrawable.
 * All requests are made on the application context, so they follow the application lifecycle
 * rather than a screen's.
 */
package app.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

public class ImageLoader {

    /**
     * Created eagerly when the class loads; getInstance hands out this single instance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Serves both as Glide's error drawable and as the image shown directly when the string
     * matches the base URL.
     */
    private final int logoResId = R.drawable.ic_logo;
    private RequestOptions transformOptions;
    private RequestOptions cachedOptions;

    private ImageLoader() {
        // SIZE_ORIGINAL keeps the source dimensions instead of resizing to the target view, and
        // DiskCacheStrategy.ALL caches both the fetched data and the decoded resource.
        transformOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.icon_empty)
                .error(logoResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Same settings as transformOptions plus the extra disallowHardwareConfig() call; used only for bitmap
        // backgrounds.
        cachedOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.icon_empty)
                .error(logoResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .disallowHardwareConfig();
    }

    /** Ajoute une bordure arrondie autour de l'image (rayon et épaisseur en dp). */
    private Bitmap addBorder(Bitmap bitmap, int radiusDp, int strokeWidthDp, int colorValue) {
        int radius =  AppHelper.dpToPx(radiusDp);
        // The doubled width is the total growth per axis. Example: if dpToPx(2) gives 6,
        // strokeWidth is 12 and the output is 12 px wider and taller, with 6 px on each side.
        int strokeWidth = AppHelper.dpToPx(strokeWidthDp)*2;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + strokeWidth,
                bitmap.getHeight() + strokeWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setColor(colorValue);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width to
        // keep the whole stroke inside the output. With strokeWidth 12 the inset is 6.
        float half = (paint.getStrokeWidth() * 0.5F);
        RectF borderRect = new RectF(half, half, output.getWidth() -
                half, output.getHeight() - half);

        canvas.drawRoundRect(borderRect, radius, radius, paint);
        float half2 = ((float) strokeWidth) / 2.0F;
        // The image is drawn after the border at a half-stroke offset, so it covers the inner half
        // of the stroke. The visible band is therefore strokeWidth / 2 px, one
        // dpToPx(strokeWidthDp).
        canvas.drawBitmap(bitmap, half2, half2, null);
        return output;
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Arrondit les coins de l'image (rayon en dp). */
    private Bitmap roundCorners(Bitmap bitmap, int radiusDp) {
        int radius =  AppHelper.dpToPx(radiusDp);
        // ARGB_8888 gives an alpha channel, so the clipped corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The default opaque paint draws the rounded rectangle as a mask; it must come before the
        // SRC_IN mode is set.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the bitmap drawn next loses
        // everything outside the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Charge une image dans une ImageView + rend le ProgressBar visible pendant le chargement.
     */
    public void loadImage(String str, ImageView imageView, ProgressBar progressBar) {
        Context appContext = MyApplication.getAppContext();
        // str must not be null, because equals is called on it. On a match the progress bar is
        // left untouched.
        if (str.equals(Definitions.baseUrls[Definitions.urlIndex])) {
            imageView.setImageResource(logoResId);
        } else {
            // Shown before the request starts; both listener callbacks hide it again, so it never
            // stays visible after a load ends.
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(appContext).load(str).apply(transformOptions).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on with its default handling, which shows the
                // error drawable on the ImageView.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide set the loaded drawable on the ImageView itself.
                return false;
            }
        }).into(imageView);
        }
    }

    /**
     * Version par défaut : sans coins arrondis ni bordure.
     */
    public void loadBackground(String str, View view) {
        // Zero radius and stroke width skip both roundCorners and addBorder, since each runs only
        // for values above 0.
        loadBackgroundStyled(str, view, 0, 0, 0);
    }

    /**
     * Version complète : coins arrondis et bordure optionnels (en dp).
     */
    public void loadBackgroundStyled(String str, View view, int radiusDp, int strokeWidthDp, int colorValue) {
        Context appContext = MyApplication.getAppContext();
        if (str.equals(Definitions.baseUrls[Definitions.urlIndex])) {
            view.setBackground(ContextCompat.getDrawable(appContext, logoResId));
        } else {
            // asBitmap is needed because roundCorners and addBorder work on a Bitmap.
            // cachedOptions disallows hardware bitmaps, which the software Canvas in those methods
            // cannot draw. Only onResourceReady is overridden, so on failure the view keeps its
            // current background.
            Glide.with(appContext).asBitmap().load(str).apply(cachedOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // Corners are rounded before the border is added, and addBorder gets the same
                    // radiusDp so its curve matches. Example: radiusDp 0 with strokeWidthDp 2
                    // gives a square border around an unrounded image.
                    Bitmap bitmap2 = radiusDp > 0 ? roundCorners(bitmap, radiusDp) : bitmap;
                    Bitmap bitmap3 = strokeWidthDp > 0 ? addBorder(bitmap2, radiusDp, strokeWidthDp, colorValue) : bitmap2;
                    Resources resources = appContext.getResources();
                    Drawable drawable = new BitmapDrawable(resources, bitmap3);
                    view.setBackground(drawable);
                }
            });
        }
    }

    /** Without a progress bar: the same as loadImageOrGif. */
    public void loadImage(String str, ImageView imageView) {
        // No progress bar is involved, so nothing has to be hidden when the load ends.
        loadImageOrGif(str, imageView);
    }

    /** Charge une image, ou un GIF animé si l'URL contient ".gif". */
    public void loadImageOrGif(String str, ImageView imageView) {
        Context appContext = MyApplication.getAppContext();
        if (str.equals(Definitions.baseUrls[Definitions.urlIndex])) {
            imageView.setImageResource(logoResId);
        } else {
            // The match is case-sensitive and can fall anywhere in the string. "a.gif?x=1" takes
            // the GIF branch, while "a.GIF" is loaded as a plain Drawable.
            boolean contains = str.contains(".gif");
            RequestManager with = Glide.with(appContext);
            if (contains) {
                with.asGif().load(str).apply(transformOptions).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
                        // A SimpleTarget does not start Animatable resources by itself, so the GIF
                        // is started here before it is shown.
                        gifDrawable.start();
                        imageView.setImageDrawable(gifDrawable);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Receives icon_empty from transformOptions while the request runs.
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Receives the logo, the error drawable set in transformOptions.
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
            } else {
                // Same placeholder, success and error wiring as the GIF branch, but with a generic
                // Drawable and nothing to start.
                with.load(str).apply(transformOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
            }
        }
    }
}
