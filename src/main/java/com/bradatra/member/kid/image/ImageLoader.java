/*
 * Loads images by URL on a single background worker thread, backed by an in-memory map of decoded
 * bitmaps and a directory of files named by each URL's MD5. Callers queue requests under an
 * activity name through asyncLoadImage. If the image is already in memory or on disk, the caller
 * is answered at once on its own thread; otherwise listeners for the same URL join one request.
 * The worker takes one request at a time, downloads what the cache lacks, stores the bytes with
 * ImageCache.set, then decodes them for each listener's options and calls back on the worker
 * thread. The loader's monitor guards the queues and the in-flight request, and the cache's
 * monitor guards its map and files.
 */
package com.bradatra.member.kid.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.bradatra.member.http.HttpUtil;
import com.bradatra.member.kid.util.MD5;
import com.bradatra.member.kid.util.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.client.ClientProtocolException;

public class ImageLoader {

    public static final String TAG = "ImageLoader";
	/**
	 * The single shared instance is created when the class loads, and its constructor builds the
	 * cache, which creates the cache directory at that point.
	 */
	private static final ImageLoader mInstance = new ImageLoader();
	
	
	/**
	 * Queue key for requests that are not tied to any activity; the worker checks this queue first
	 * on every scan.
	 */
	public static final String GLOBAL_ACTIVITY = "global";
	/**
	 * Name of the activity whose queue the worker serves once the global queue is empty; after
	 * pause clears it to null, only global requests are served.
	 */
	private String mCurrentActivity;
    /**
     * Pending requests keyed by activity name, each list in arrival order; the worker always takes
     * index 0, and all access happens under the loader's monitor.
     */
    private Map<String, List<ImageRequest>> mRequests = new HashMap<String, List<ImageRequest>>();
	private ImageCache mImageCache;
	/**
	 * True while the worker is scanning or loading; the worker clears it just before waiting, and
	 * start sets it when it must wake or create the thread.
	 */
	private boolean mRunning = false;
	/**
	 * Monitor for the wait/notify handshake between the worker and start, kept apart from the
	 * loader's monitor so a sleeping worker holds no queue lock.
	 */
	private Object mLock = new Object();
	private Thread mThread;
	/**
	 * The request being loaded, already removed from its queue; new listeners for the same URL
	 * join it here, and cancel looks here first.
	 */
	private ImageRequest mCurrentRequest;
	
	/**
	 * Each pass picks one request under the loader's lock, loads it with that lock released, then
	 * takes the lock again to deliver results.
	 */
	private Runnable mWork = new Runnable() {
		@Override
		public void run() {
			for(;;){
				ImageRequest request = null;
				TagObject firstObj = null;
				boolean wait = false;
				synchronized(ImageLoader.this){
					// global requests first, then those of the current activity
					String activity = GLOBAL_ACTIVITY;
					// Trace: if the global queue is empty, activity switches to the current one;
					// if that is null the worker waits, and if its queue is missing or empty an
					// existing empty list is dropped from the map and the worker waits too.
					for(;;) {
						List<ImageRequest> requests = mRequests.get(activity);
						if(requests!=null && requests.size()>0){
							request = requests.get(0);
							mCurrentRequest = request;
							if(request.objs!=null && request.objs.length>0)
								firstObj = request.objs[0];
							else
								firstObj = null;
							// Removing the request before loading keeps it out of later scans;
							// callers that arrive in the meantime reach it through
							// mCurrentRequest.
							requests.remove(0);
							break;
						}
						if(GLOBAL_ACTIVITY.equals(activity))
							activity = mCurrentActivity;
						else{
							if(requests != null)
								mRequests.remove(activity);
							wait = true;
						}
						if(activity==null)
							wait = true;
						if(wait){
							mRunning = false;
							break;
						}
					}
				}
				// Waiting on mLock rather than the loader's monitor lets callers keep adding
				// requests and calling start while the worker sleeps.
				if(wait){
					synchronized(mLock){
						try {
							// Blocks until start() calls notify, unless start() already ran since
							// the flag was cleared; the worker then loops back and scans the queues again.
							if(!mRunning)
								mLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The flag is set again after waking, and continue goes back to the scan
						// because no request was taken on this pass.
						mRunning = true;
						continue;
					}
				}
				
				// A cache hit with the first listener's options skips the download; exceptions
				// from the lookup are swallowed and count as a miss.
				Bitmap bmp = null;
		        try{
		        	synchronized(mImageCache) {
            			bmp = mImageCache.getImage(request.url, firstObj!=null?firstObj.options:null, request.activity);
		        	}
		        	}catch (Exception e) {
					}
		        
		        if (bmp == null){
			        HttpURLConnection conn = null;
			        ByteArrayOutputStream fos = null;
		        	try {
						// Any exception here, or a rejected status code, means nothing is written
						// to the cache, so the lookups below work only from what was already
						// cached.
						conn = getConnection(request.url);
						conn.setConnectTimeout(30000);
						conn.setReadTimeout(30000);
						InputStream is = conn.getInputStream();
						conn.connect();
						int code = conn.getResponseCode();
						// Codes below 200 or at 400 and above are not read: a 404 disconnects and
						// stores nothing, while a 200 goes on to read the body.
						if ((code >= HttpURLConnection.HTTP_BAD_REQUEST) || (code < HttpURLConnection.HTTP_OK)) {
							conn.disconnect();
						}else{
							int len = 0;
							int total = conn.getContentLength();
							byte[] buf = new byte[1024];
							// getContentLength returns -1 when the length is unknown; the stream
							// then starts at the read buffer's size and grows as needed.
							fos = new ByteArrayOutputStream(total >= 0 ? total : buf.length);
							while ((len = is.read(buf)) > 0) {
								fos.write(buf, 0, len);
							}
							fos.flush();
							byte[] out = fos.toByteArray();
							// Stores the raw bytes, not a Bitmap, and decoding happens per
							// listener below; set is synchronized on the cache object, the same
							// monitor used by the blocks here.
							mImageCache.set(request.url, out);
							is.close();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					}finally {
						if (conn != null)
							conn.disconnect();
						if (fos != null)
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
		        }
		        // Each listener gets its own lookup with its own options, so two listeners asking
		        // for different sizes of one URL get separately keyed entries; callbacks run on
		        // this thread while the loader's monitor is held.
		        synchronized(ImageLoader.this){
		        	TagObject[] objs = request.objs;
					if (objs != null){
						for(TagObject obj : objs){
							synchronized(mImageCache) {
								bmp = mImageCache.getImage(request.url, obj.options, request.activity);
							}
							if(bmp != null){		        					
								obj.listener.onSuccess(request.activity, request.url, bmp, obj.tag);
							}else{
								obj.listener.onError(request.activity, request.url, obj.tag);
							}
						}
					}
					// Clearing objs means a cancel that arrives after delivery finds no listeners
					// to notify.
					request.objs = null;
					mCurrentRequest = null;
		        }
			}
		}
	};
	
	private ImageLoader(){
		mImageCache = new  ImageCache();
	}
	
	public static ImageLoader getInstance() {
		return mInstance;
	}
    
	public ImageCache getImageCache() {
		return mImageCache;
	}
	
	public String getCurrentActivity() {
		return mCurrentActivity;
	}
	
	private HttpURLConnection getConnection(String url) throws MalformedURLException, IOException{
        HttpURLConnection conn = null;
        String proxy = HttpUtil.getProxy();
        if (proxy == null){
        	URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
        }else{
            String ourl = null;
            String host = null;
        	int pos = "http://".length();
        	int pos2 = url.indexOf('/', pos);
        	if (pos2 < 0) {
    			host = url.substring(pos);
    			ourl = "";
    		} else {
    			host = url.substring(pos, pos2);
    			ourl = url.substring(pos2);
    		}
            URL u = new URL("http://" + proxy + ourl);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("X-Online-Host", host);
        }
        conn.setDoInput(true);
        return conn;
	}
	
    
    /**
     * Returns null instead of throwing when decoding fails; the url argument is not read.
     */
    private Bitmap getImageFromBuffer(byte[] buffer, String url){
    	Bitmap bmp = null;
    	try{
    		bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
		return bmp;
    }
	
	/**
	 * A null name is ignored, so pause is the only way to clear the current activity; any other
	 * name also wakes the worker or creates it.
	 */
	public synchronized void setCurrentActivity(String activity){
		if(activity!=null){
			mCurrentActivity = activity;
			start();
		}
	}
	
	/**
	 * Creates the worker thread on first use and wakes it on later calls; it does nothing while
	 * mRunning is true, because a running worker rescans the queues on its own.
	 */
	private void start(){
		synchronized(mLock){
			if(!mRunning){
				if (mThread == null){
					mRunning = true;
					mThread = new Thread(mWork);
					mThread.start();
				}else{
					try {
						mRunning = true;
						mLock.notify();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * Clears the activity only if it is still the current one, so a late pause from an older
	 * screen leaves a newer activity in place; its queued requests stay until it is current again.
	 */
	public synchronized void pause(String activity){
		if(mCurrentActivity!=null && mCurrentActivity.equals(activity))
			mCurrentActivity = null;
	}
	
	public synchronized void cancel(String url, ImageLoaderListener listener) {
		cancel(GLOBAL_ACTIVITY, url, listener);
	}
	
	/**
	 * Null arguments are ignored. Listeners are matched by identity, and only the first match is
	 * notified with onCancel.
	 */
	public synchronized void cancel(String activity, String url, ImageLoaderListener listener) {
		if(activity == null || url == null || listener == null)
			return;
		ImageRequest tempR = null;
		boolean temp = false;
		List<ImageRequest> requests = null;
		// The in-flight request is used only when the activity is current and the URL matches;
		// otherwise the activity's queue is searched by URL.
		if(!activity.equals(mCurrentActivity) || mCurrentRequest == null || !url.equals(mCurrentRequest.url)){
			requests = mRequests.get(activity);
			if(requests == null)
				return;
			for(ImageRequest r : requests)
				if(r.url.equals(url)){
					tempR = r;
					break;
				}
		}
		else{
			tempR = mCurrentRequest;
		}
		if(tempR != null && tempR.objs != null){
			for(TagObject obj : tempR.objs){
				if(obj.listener == listener){
					temp = true;
					try {
						obj.listener.onCancel(activity, tempR.url, obj.tag);
					} catch (Exception e) {
					}
					break;
				}
			}
		}
		// When the cancelled listener was a queued request's only one, the whole request leaves
		// the queue and an emptied queue leaves the map; otherwise only that listener is removed.
		if(temp){
			if(tempR.objs.length==1){
				if(requests!=null){
					requests.remove(tempR);
				    if(requests.size()==0)
				    	mRequests.remove(activity);
				}
			}
			else{
				tempR.removeListener(listener);				
			}
		}
	}
	
	/**
	 * Sends onCancel to every listener of every queued request, then empties the list while
	 * leaving it in the map; the in-flight request is not touched.
	 */
	public synchronized void cancel(String activity) {
		List<ImageRequest> requests = mRequests.get(activity);
		if(requests==null)
			return;
		for(ImageRequest r : requests){
			if(r.objs != null){
				for(TagObject obj : r.objs){
					try {
						obj.listener.onCancel(activity, r.url, obj.tag);
					} catch (Exception e) {
					}
				}
			}
		}
		requests.clear();
	}
	
	public void asyncLoadImage(String url, ImageLoaderListener listener, ImageOptions options) {
		asyncLoadImage(GLOBAL_ACTIVITY, url, listener, options);
	}
	
	public void asyncLoadImage(String activity, String url, ImageLoaderListener listener, ImageOptions options) {
        asyncLoadImage(activity, url, listener, options, null);
	}
	
	public synchronized void asyncLoadImage(String url, ImageLoaderListener listener, ImageOptions options, Object tag) {
		asyncLoadImage(GLOBAL_ACTIVITY, url, listener, options, tag);
	}

	/**
	 * Loads an image asynchronously, answering at once if it is already cached.
	 * 
	 * @param activity 
	 * @param url 
	 * @param listener 
	 * @param options 
	 * @param tag
	 */
	public synchronized void asyncLoadImage(String activity, String url, ImageLoaderListener listener, ImageOptions options, Object tag) {
		// A null url, activity or listener throws an unchecked exception. The cache lookup is
		// tagged with TAG plus the url, and a hit calls onSuccess right away on the caller's
		// thread.
		if (url == null || activity == null || listener == null)
			throw new RuntimeException();
		Bitmap bmp = null;
		synchronized (mImageCache) {
			bmp = mImageCache.getImage(url, options, TAG + " url:" + url);
		}
		
		if (bmp != null){
			listener.onSuccess(activity, url, bmp, tag);
		} else {
			List<ImageRequest> requests = mRequests.get(activity);
			if(requests == null){
				requests = new ArrayList<ImageRequest>();
				mRequests.put(activity, requests);
			}
			ImageRequest request = null;
			// Joins the in-flight request when its URL matches and it belongs to the current
			// activity; otherwise it reuses a queued request for the same URL, so one download
			// serves every listener for it.
			if (mCurrentRequest == null || !mCurrentRequest.activity.equals(mCurrentActivity) || !url.equals(mCurrentRequest.url)){
				for(ImageRequest r : requests){
					if(url.equals(r.url)){
						request = r;
						break;				
					}
				}
			}else{
				request = mCurrentRequest;
			}
			if(request == null){
				request = new ImageRequest();
				request.url = url;
				request.activity = activity;
				requests.add(request);
			}
			request.addListener(listener, options, tag);
			// Wakes the worker only if its next scan would find work: either this activity is
			// current or the global queue has entries.
			if(!mRunning){
				boolean start = activity.equals(mCurrentActivity);
				if(!start){
					List<ImageRequest> rs = mRequests.get(GLOBAL_ACTIVITY);
					if(rs!=null && rs.size() > 0)
						start = true;
				}
				if(start)
					start();
			}
		}
	}
	
	/**
	 * One pending URL and the listeners waiting on it; objs grows by one with each addListener and
	 * is set to null once results are delivered.
	 */
	private class ImageRequest{
		private String url;
		private String activity;
		private TagObject[] objs;
		
		public void addListener(ImageLoaderListener listener, ImageOptions options, Object tag){
			TagObject obj = new TagObject();
			obj.listener = listener;
			obj.tag = tag;
			obj.options = options;
			if(objs==null)
				objs = new TagObject[]{obj};
			else{
				int len = objs.length;
				TagObject[] temp = new TagObject[len+1];
				System.arraycopy(objs, 0, temp, 0, len);
				temp[len] = obj;
				objs = temp;
			}
		}
        
        /**
         * Example: with three listeners and the match at index 1, elements 0 and 2 are copied into
         * a two-slot array. A lone match sets objs to null, and no match leaves it unchanged.
         */
        public void removeListener(ImageLoaderListener listener){
        	if(listener == null)
        		return;
        	int p = -1;
        	int l = objs.length;
        	for(int i = 0; i < l; i++){
        		if(objs[i].listener == listener){
        			p = i;
        			break;
        		}
        	}
        	if(p!=-1){
        		if(l==1){
        			objs = null;
        			return;
        		}
        		TagObject[] temp = new TagObject[l-1];
        		System.arraycopy(objs, 0, temp, 0, p);
        		System.arraycopy(objs, p+1, temp, p, l-p-1);
				objs = temp;
        	}
        }
	}
	
	public synchronized void saveCache() {
		mImageCache.saveCache();
	}

	/**
	 * One listener's registration: options choose the decoded size, and tag is passed back
	 * unchanged in every callback.
	 */
	private class TagObject {
		private ImageLoaderListener listener;
		private Object tag;
		private ImageOptions options;
	}

	/**
	 * 图片加载即将结束时的回调接口。
	 * 
	 */
	public interface ImageLoaderListener {

		/**
		 * Executed when the image has been loaded.
		 * 
		 * @param activity
		 * @param url
		 * @param image
		 * @param tag
		 */
		public void onSuccess(final String activity, final String url, final Bitmap image,
				final Object tag);

		/**
		 * Executed when the image is not able to load.
		 * 
		 * @param activity
		 * @param url
		 * @param tag
		 */
		public void onError(final String activity, final String url, final Object tag);
		
		public void onCancel(final String activity, final String url, final Object tag);
	}

	/**
	 * Two tiers: a WeakHashMap of decoded bitmaps keyed by URL plus an optional size, and files
	 * named by the URL's MD5 in a directory on external storage, whose names are also recorded in
	 * a FileCache.
	 */
	public class ImageCache {
		
		public String path;
		public WeakHashMap<String, Bitmap> mImages;
		private FileCache fileCache;
		private File cacheFile;

		private ImageCache() {
			// Entries in a WeakHashMap can disappear once their key string has no other strong
			// reference, so a memory hit is never certain; 100 is only the initial capacity.
			mImages = new WeakHashMap<String, Bitmap>(100);
			initFile();
		}

		/**
		 * Called at the start of each operation so the directory and FileCache exist; once
		 * fileCache is set it does nothing.
		 */
		private void initFile(){
			if (fileCache == null){
				String path2 = SysUtil.getExternalStoragePath() + "/lmyr/bmpcachenew/";
				if (path2 != null){
					path = path2;
					Log.d("FILE", path);
					cacheFile = new File(path);
					if (!cacheFile.exists())
						cacheFile.mkdirs();
					fileCache = new FileCache(path);
				}
			}
		}
		
		/**
		 * Returns true only when the file was written and recorded. If writing throws, the bytes
		 * are decoded and kept in memory under the plain URL instead, and false is returned.
		 */
		public synchronized boolean set(String url, byte[] buffer) {
			boolean ret = false;
			initFile();
			String key = url;
			if (path != null && cacheFile != null){
				String fname = processImageUrl(url);
	        	File f = new File(path + fname);
	            try {
					// Deleting first means createNewFile starts from an empty file, so a stale
					// image for the same URL is replaced.
					f.delete();
	        		f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f); 
		            fos.write(buffer);
		            fos.close();
            		cache(fname);
		            ret = true;
				} catch (IOException e) {
					e.printStackTrace();
					Bitmap bmp = getImageFromBuffer(buffer, "");
					if(bmp!=null)
						mImages.put(key, bmp);
				}
			}
            return ret;			
	    }
	    
	    private void cache(String name){
	    	initFile();
	    	fileCache.putFile(name); 
	    }
	    
	    public void saveCache(){
	    	initFile();
	    	fileCache.save();
	    }

		/**
		 * get image from memory or from the file cache.
		 * 
		 * @param url
		 * @param options
		 * @param tag
		 */
		
		public Bitmap getImage(String url, ImageOptions options, String tag) {
            initFile();
			Bitmap img = null;
			if (path != null && cacheFile != null){
				String key = url;
				// Example: width 120 and height 0 turn key u into uw:120,h:0; with both at 0, or
				// with no options, the key stays the plain URL.
				if (options != null && (options.getWidth()!=0 || options.getHeight()!=0))
					key += "w:"+ options.getWidth() + ",h:" + options.getHeight();
				boolean exist = mImages.containsKey(key);
	            if(exist){
	            	img = mImages.get(key);
	            	if (img != null) {
	                	return img;
	            	}
	            }
	            // Falls back to the unsized entry, which is where set stores a bitmap after a
	            // failed file write.
	            if(!TextUtils.equals(key, url)){
	            	exist = mImages.containsKey(url);
		            if(exist){
		            	img = mImages.get(url);
		            	if (img != null) {
		                	return img;
		            	}
		            }
	            }
	            
				String fname = processImageUrl(url);
				String fpath = path + fname;
				// On a memory miss, the file is decoded with the given options and the result is
				// stored under the sized key, even when it is null.
				img = ImageUtil.decodeFile(fpath, options, tag);
				mImages.put(key, img);
			}
			
			return img;
		}
		
		
		/**
		 * get image bytes in cache.
		 * 
		 * @param url
		 */
		
		public byte[] get(String url) {
            // Reads the whole file into an array sized by available() and records the name again
            // in the FileCache; any failure returns null.
            initFile();
			byte[] ret = null;
			if (path != null && cacheFile != null){
				String fname = processImageUrl(url);
				File f = new File(path + fname);
		        if(f.exists()){
		        	FileInputStream fis = null;
					try {
						fis = new FileInputStream(f);
			        	ret = new byte[fis.available()];
			            fis.read(ret);
			            fis.close();
		            	cache(fname);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ret = null;
					} catch (Throwable e) {
						e.printStackTrace();
						ret = null;
					} finally {
						if (fis != null)
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
		        }
			}
			return ret;
		}

		/**
		 * The file name depends only on the full URL, so every size of one URL shares a single
		 * file.
		 */
		private String processImageUrl(String url) {
			String fname = MD5.Md5(url);
			return fname;
		}
		
		/**
		 * Removes only the file; decoded bitmaps for the URL stay in memory.
		 */
		public void delete(String url) {
			initFile();
		    if(path != null){
		    	String fname = processImageUrl(url);
		    	File f = new File(path + fname);
		        if(f.exists())
		        	f.delete();
		    }
		}
		
		/**
		 * Deletes every file in the directory but leaves the memory map and the FileCache records
		 * as they are.
		 */
		public void clear() {
			initFile();
			if (cacheFile != null){
				File[] files = cacheFile.listFiles();
				if (files != null)
					for (File f : files)
						f.delete();
			}
		}
	}

}
