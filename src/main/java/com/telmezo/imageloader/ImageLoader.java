package com.telmezo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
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

    public void loadThumbnail(Context context, String url, ImageView view) {
        loadThumbnail(context, url, view, 0);
    }

    public void loadThumbnail(Context context, String url, ImageView view, int placeholderRes) {
        DrawableRequestBuilder<String> request = Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .dontAnimate();

        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }

        request.into(view);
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
