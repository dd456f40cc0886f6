package com.telmezo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Loads remote images (Glide). A null URL shows the placeholder, or fails the bitmap target.
 */
public class ImageLoader {

    /**
     * The view's own placeholder (from its layout or its caller) shows while loading and on
     * failure. Clearing the view's last load first puts that placeholder back on a recycled row.
     */
    public void loadThumbnail(Context context, String url, ImageView view) {
        Glide.clear(view);
        Drawable placeholder = view.getDrawable();
        _thumbnail(context, url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadThumbnail(Context context, String url, ImageView view, int placeholderRes) {
        _thumbnail(context, url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    private DrawableRequestBuilder<String> _thumbnail(Context context, String url) {
        return Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .dontAnimate();
    }

    public void loadFullwidth(Context context, String url, ImageView view) {
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .crossFade()
            .into(view);
    }

    public void loadThumbnailBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        loadThumbnailBitmap(context, url, 0, target);
    }

    /**
     * Loads with the application context: the target outlives any screen (notifications).
     */
    public void loadThumbnailBitmap(Context context, String url, int placeholderRes, SimpleTarget<Bitmap> target) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context.getApplicationContext())
            .load(url)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop();

        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }

        request.into(target);
    }

    public void clear(Target<?> target) {
        Glide.clear(target);
    }
}
