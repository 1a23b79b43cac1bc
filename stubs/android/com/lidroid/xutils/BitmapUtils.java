// Stand-in for xUtils 2.x BitmapUtils: hands the loading on to Universal Image Loader (which the
// app initialises in KidApp). ImageViews get the image; other views get it as their background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** The uri each background view is waiting for, so a recycled row ignores a stale result. */
    private static final Map<View, String> pending = new WeakHashMap<View, String>();

    private final Context context;
    private int loadingImage;
    private int failedImage;
    private int maxWidth;
    private int maxHeight;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
        return this;
    }

    /** Sizes of 0 or less (a view not yet laid out) leave the decode size uncapped. */
    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        if (container == null) {
            return;
        }
        if (uri != null && uri.length() > 0 && !uri.contains("://")) {
            uri = "file://" + uri;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // Real xUtils loads images itself, while this stub fetches nothing until Universal Image
        // Loader is initialised and until then only shows the loading image.
        if (!loader.isInited()) {
            show(container, loadingImage);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage).showImageOnFail(failedImage)
                .showImageForEmptyUri(failedImage).cacheInMemory(true).cacheOnDisk(true).build();
        if (container instanceof ImageView) {
            loader.displayImage(uri, new CappedImageAware((ImageView) container), options);
        } else if (uri == null || uri.length() == 0) {
            synchronized (pending) {
                pending.remove(container);
            }
            show(container, failedImage);
        } else {
            final View view = container;
            final String wanted = uri;
            synchronized (pending) {
                pending.put(view, wanted);
            }
            ImageSize size = maxWidth > 0 && maxHeight > 0 ? new ImageSize(maxWidth, maxHeight) : null;
            loader.loadImage(uri, size, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View v) {
                    if (isCurrent(view, wanted)) {
                        show(view, loadingImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View v, FailReason reason) {
                    if (isCurrent(view, wanted)) {
                        show(view, failedImage);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                    if (bitmap != null && isCurrent(view, wanted)) {
                        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                }
            });
        }
    }

    private static boolean isCurrent(View view, String uri) {
        synchronized (pending) {
            return uri.equals(pending.get(view));
        }
    }

    private static void show(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /** Caps the size UIL decodes for an ImageView at the configured maximum. */
    private class CappedImageAware extends ImageViewAware {
        CappedImageAware(ImageView view) {
            super(view);
        }

        @Override
        public int getWidth() {
            return cap(super.getWidth(), maxWidth);
        }

        @Override
        public int getHeight() {
            return cap(super.getHeight(), maxHeight);
        }

        private int cap(int size, int max) {
            return max > 0 && (size <= 0 || size > max) ? max : size;
        }
    }
}
