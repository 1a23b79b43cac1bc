/*
 * Shows an image from a URL in either the image slot or the background of this view, putting a
 * default drawable there while the load runs. For URLTYPE_NETWORK, setUrl hands the URL to the
 * ImageLoader singleton. The listener moves results onto the handler's thread, and _onSuccess then
 * passes them through loadImageCompleted, the optional ImageProcessor and setImage. Other URL
 * types are decoded at once from a file. The overridden setters forget the stored bitmap whenever
 * a caller writes straight into the target slot.
 */
package com.bradatra.member.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageProcessor;
import com.bradatra.member.kid.image.ImageUtil;

public class AsyncImageView extends ImageView {

	public static final String TAG = "AsyncImageView";
	 
    public static final int URLTYPE_NETWORK = 1;
    public static final int URLTYPE_LOCAL = 2;
    
    public static final int DST_SRC  = 1;
    public static final int DST_BACKGROUND = 2;
    
    /**
     * Set to the thread that ran the static initializer; the listener applies a result directly
     * only on that thread and otherwise posts it.
     */
    private static long mMainThreadId = -1;
    
    private String mActivity = "global";
    private String mUrl;
    private int mUrlType = URLTYPE_NETWORK;
    private int mDst = DST_BACKGROUND;
    private Drawable mDefaultDrawable;
    private Bitmap mImage;
    private boolean mLoaded = false;
    private ImageProcessor mImageProcessor;
    
    static {
    	mMainThreadId = Thread.currentThread().getId();
    }
    
    private ImageLoader.ImageLoaderListener mImageLoaderListener = new ImageLoader.ImageLoaderListener() {
		@Override
		public void onSuccess(final String activity, final String url,
				final Bitmap bitmap, final Object tag) {
			// deliver the result on the main thread
			if (Thread.currentThread().getId() == mMainThreadId) {
				_onSuccess(activity, url, bitmap, tag);
			} else {
				// mHandler is created in the constructor and bound to the constructing thread's
				// looper, so the Runnable runs on that thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						_onSuccess(activity, url, bitmap, tag);
					}
				});
			}
		}
		@Override
		public void onError(String activity, String url, Object tag) {
			
		}
		@Override
		public void onCancel(String activity, String url, Object tag) {
			
		}
	};
	
	private Handler mHandler;
	
	
	public AsyncImageView(Context context) {
		super(context);
		
		mHandler = new Handler();
	}
	
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AsyncImageView);
		Drawable drawable = a.getDrawable(0);
		// mDst is read before setDefaultDrawable runs, so the placeholder goes into the slot the
		// attributes chose; without the attribute this defaults to DST_SRC, while the one-argument
		// constructor keeps DST_BACKGROUND.
		mDst = a.getInt(1, DST_SRC);
		setDefaultDrawable(drawable);

		mUrlType = a.getInt(2, URLTYPE_NETWORK);

		mHandler = new Handler();
	}

	public boolean isLoaded() {
		return mLoaded;
	}
	
	public void setUrlType(int urlType) {
		if (mUrlType != urlType) {
			mUrlType = urlType;	
		}
	}
	
	public void setDst(int dst) {
		if (mDst != dst) {
			mDst = dst;
		}
	}
	
	public ImageProcessor getImageProcessor() {
		return mImageProcessor;
	}

	public void setImageProcessor(ImageProcessor imageProcessor) {
		this.mImageProcessor = imageProcessor;
	}

	/**
	 * Returns the input unchanged when no processor is set or when process throws.
	 */
	protected Bitmap processImage(Bitmap bitmap) {
		Bitmap newBitmap = bitmap;
		if (mImageProcessor != null) {
			try {
				newBitmap = mImageProcessor.process(bitmap);
			} catch (Throwable e) {
			}
		}
		return newBitmap;
	}
	
	/**
	 * setImage uses the super setters, so the overrides below don't clear state; recycle then
	 * drops the old reference before the processed bitmap is stored for getImage.
	 */
	protected void loadImageCompleted(Bitmap bitmap) {
		Bitmap newBitmap = processImage(bitmap);
		setImage(newBitmap);
		recycle();
		mImage = newBitmap;
	}

	private void _onSuccess(String activity, String url, Bitmap bitmap, Object tag) {
		// A result whose URL setUrl has since replaced is dropped, so a slow earlier load cannot
		// overwrite the newer image.
		if (url.equals(mUrl)) {
			Log.d(TAG, "end get image:" + url + "activity:" + activity);
			loadImageCompleted(bitmap);
		}
	}
	
	public Bitmap getImage() {
		return mImage;
	}
	
	private void setImage(Bitmap image) {
		mLoaded = true;
		if (mDst == DST_SRC) {
			super.setImageBitmap(image);
		} else if (mDst == DST_BACKGROUND) {
			super.setBackgroundDrawable(image!=null ? new BitmapDrawable(image) : null);
		}
	}

	private void setDefaultDrawable() {
		if (mDst == DST_SRC) {
			super.setImageDrawable(mDefaultDrawable);
		} else if (mDst == DST_BACKGROUND) {
			super.setBackgroundDrawable(mDefaultDrawable);
		}
	}

	private void asyncLoadImage(ImageOptions options) {
		// A null activity or a null or empty URL leaves the placeholder in place. Local files are
		// decoded on the calling thread, and a null decode also keeps the placeholder.
		if (mActivity != null && mUrl != null && !mUrl.equals("")) {
			Log.d(TAG, "start get image:" + mUrl);
			if (mUrlType == URLTYPE_NETWORK) {
				ImageLoader.getInstance().asyncLoadImage(mActivity, mUrl, mImageLoaderListener, options);
			} else {
				Bitmap bitmap = ImageUtil.decodeFile(mUrl, options, TAG + ":" + mUrl);
				if (bitmap != null) {
					loadImageCompleted(bitmap);
				}
			}
		}
	}

	public String getActivity() {
		return mActivity;
	}

	public void setUrl(String activity, String url, ImageOptions options) {
		// Only a changed URL starts a load, so the same URL with a new activity does nothing;
		// TextUtils.equals treats two nulls as equal.
		if (!TextUtils.equals(mUrl, url)) {
			mActivity = activity;
			mUrl = url;
			setImage(null);
			recycle();
			setDefaultDrawable();
			asyncLoadImage(options);
		}
	}
	
	public String getUrl() {
		return mUrl;
	}

	public int getUrlType() {
		return mUrlType;
	}
	
	public Drawable getDefaultBitmapDrawable() {
		return mDefaultDrawable;
	}

	public void setDefaultDrawable(Drawable drawable) {
		if (mDefaultDrawable != drawable) {
			mDefaultDrawable = drawable;
			// The placeholder shows at once only when no image is held; otherwise it waits for the
			// next setUrl.
			if (mImage == null) {
				setDefaultDrawable();
			}
		}
	}
	
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// Writing directly into the slot this view loads into replaces the loaded bitmap, so the
		// stored reference and loaded flag are reset.
		if (mDst == DST_BACKGROUND) {
			recycle();
		}
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
		if (mDst == DST_BACKGROUND) {
			recycle();
		}
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
		if (mDst == DST_BACKGROUND) {
			recycle();
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (mDst == DST_SRC) {
			recycle();
		}
	}
	

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mDst == DST_SRC) {
			recycle();
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mDst == DST_SRC) {
			recycle();
		}
	}
	
	/**
	 * Resets state only while an image is held, and never calls Bitmap.recycle.
	 */
	private void recycle() {
		if (mImage != null) {
			mImage = null;
			mLoaded = false;
		}
	}

}
