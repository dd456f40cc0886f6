package com.telmezo.custom.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;

/**
 * The system notification image loader it's responible to load the notification large icon
 * and update the notification when the download completes
 * 
 */
public class SystemNotificationImageLoader extends SimpleTarget<Bitmap> {
    // The image loader
    private final ImageLoader _imageLoader;
    
    // The notification manager
    private final NotificationManagerCompat _manager;
    
    // The context
    private final Context _context;
    
    // The notification ID
    private final int _notificationId;
    
    // The default image
    private final Bitmap _defaultImage;
    
    // The last loaded image
    private Bitmap _lastImage;
    
    // The last loaded image URL
    private String _lastImageUrl;
    
    // The last notification builder to use to update the large icon
    private NotificationCompat.Builder _builder;
    
    // True is an image is currently loading, otherwise false
    private boolean _loading;
    
    /**
     * Constructor
     * 
     * @param defaultImage 
     * 
     */
    public SystemNotificationImageLoader(Context context, ImageLoader imageLoader, NotificationManagerCompat manager, int notificationId, Bitmap defaultImage) {
        // Glide is asked for a square bitmap whose width and height both come from
        // notification_image_size.
        super(
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size), 
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size)
        );

        _context = context;
        _imageLoader = imageLoader;
        _manager = manager;
        _notificationId = notificationId;
        _defaultImage = defaultImage;
        // The large icon uses the default image until a download succeeds. It may be null when no
        // default resource was given.
        _lastImage    = defaultImage;
        _lastImageUrl = null;
        _loading      = false;
    }
    
    /*
     * Public methods
     */
    
    /**
     * Load an image
     * 
     * @param imageUrl
     * @param builder 
     */
    public void load(String imageUrl, NotificationCompat.Builder builder) {
        // The same URL, including two nulls, starts no new load. If the earlier load is still
        // running, the newer builder is kept so the finished image lands on the latest
        // notification content.
        if(ObjectUtil.safeEquals(_lastImageUrl, imageUrl)) {
            if (_loading) {
                _builder = builder;
            }

            return;
        }
        
        // Cancel any previous task
        _imageLoader.clear(this);
        
        // Configure the image loader
        _loading = true;
        // The URL is recorded before the load starts so that a repeated call with it returns
        // early.
        _lastImageUrl = imageUrl;
        _builder = builder;
        
        // Load the image
        _imageLoader.loadThumbnailBitmap(_context, _lastImageUrl, this);
    }
    
    /**
     * Cancel any pending loading.
     * It should be called when the loader is no more interested in managing the image
     */
    public void cancel() {
        // With no builder and _loading false, a late callback only stores the image and posts
        // nothing.
        _builder = null;
        _loading = false;
        
        _imageLoader.clear(this);
    }
    
    /**
     * Get the last image
     * 
     * @return
     */
    public Bitmap getLastImage() {
        // Ensure the returned bitmap hasn't been recycled in the middle
        if (_lastImage != null && _lastImage.isRecycled()) {
            // A recycled bitmap can't be used as a large icon. Fall back to the default and forget
            // the URL so the next load() fetches it again.
            _lastImage    = _defaultImage;
            _lastImageUrl = null;
        }
        
        return _lastImage;
    }
    
    /*
     * Target callbacks
     */
    
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Stored even when nobody is waiting, so the next show picks it up through getLastImage().
        _lastImage = _defaultImage;
        
        if (!_loading) {
            return;
        }
        
        _loading = false;
        _builder.setLargeIcon(_lastImage);
        // This reposts under the same id and replaces the shown notification with one that carries
        // the icon.
        _manager.notify(_notificationId, _builder.build());
    }
    
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        _lastImage = resource;
        
        if (!_loading) {
            return;
        }
        
        _loading = false;
        _builder.setLargeIcon(_lastImage);
        // On success the shown notification is reposted the same way, now with the downloaded
        // bitmap.
        _manager.notify(_notificationId, _builder.build());
    }
}
