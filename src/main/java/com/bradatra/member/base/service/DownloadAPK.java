/*
 * Downloads a file from a URL on a background thread while keeping a progress notification up to
 * date, then installs it as an APK. Clients bind to the service and call start(url) on the
 * returned DownloadBinder. That call posts START_DOWN to build the notification, then launches a
 * worker running mdownApkRunnable, which streams the response into a file. The worker never
 * touches the UI itself: it posts messages to mHandler, which refreshes or cancels the
 * notification, calls MobileUtils.installApk on success and stops the service. Cancellation is a
 * shared flag that the worker polls between chunks.
 */
package com.bradatra.member.base.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.app.Notification;
import android.util.Log;

import com.bradatra.member.kid.util.FileUtil;
import com.bradatra.member.kid.util.MobileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAPK extends Service
{
    /**
     * Holds the id from the latest onStartCommand. The handler passes it to stopSelfResult after
     * success or error, so the service stops only if no newer start request has arrived.
     */
    int startId; 
    
	/** Notification target Id */
	private static final int NOTIFY_ID = 0;
	/** Start Download Id */
	private static final int START_DOWN = 1;
	/** Update progress Id */
	private static final int UPDATE_PROGRESS = 2;
	/** Download completion Id */
	private static final int DOWN_SUCCESS = 3;
	/** Download failed Id */
	private static final int DOWN_ERROR = 4;
	/** Download abort Id */
	private static final int CANNECL_DOWN = 0x88;
	
	/** Notification management */
	private NotificationManager notificationManager;
	/** Notification building */
	private Notification.Builder notificationBuilder = null;
	/** Download progress */
	private int progress = 0;
	
	/** download address */
	String apk_url = null;
	/** Save file path */
	private String filepath = null;
	/** Save filename */
	private String filename;
	/** item file to be downloaded */
	private File file;
	
	/** Binder returned to bound clients */
	private DownloadBinder binder;
	
	/** is being cancel */
	private boolean canceled = false;
	/** Whether to download */
	private boolean isDownLoading = true;
	
	/**
	 * start() checks whether this thread is still alive so that two workers never run at once.
	 */
	private Thread downLoadThread;
	
	/**
	 * Runs on the worker thread. It writes the fields progress, filename, filepath and file, which
	 * the handler later reads.
	 */
	private Runnable mdownApkRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			try
			{
				URL url = new URL(apk_url);             
				HttpURLConnection netConn = (HttpURLConnection) url.openConnection();
                netConn.connect();
                int totalSize = netConn.getContentLength();
                InputStream is = netConn.getInputStream();
                // The name is derived only when none is set, so a name from an earlier start is
                // kept. For example, "a/b/app.apk" yields "app.apk".
                if (filename == null)
                	filename = apk_url.substring(apk_url.lastIndexOf("/") + 1, apk_url.length());
                
                /** Directory to save the download in */
				filepath = FileUtil.setFilePath(DownloadAPK.this);
				
				// The directory and name are joined with no separator, so the setFilePath result
				// must end with one.
				file = new
						File(filepath + filename);
				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				int tmp_progress = 0;
				byte[] buf = new byte[MAX_BUFFER];
				while (true)
				{
                    int len= is.read(buf); 
                    count += len;
                    // For example, 2420 bytes read of a 4840-byte body gives (2420/4840)*100 = 50.
                    progress = (int) (((float) count / totalSize) * 100);
					// This posts a notification refresh only when the percentage rises by at least
					// one.
					if ((progress >= (tmp_progress + 1)))
					{// Refresh the notification once per percent
						tmp_progress = progress;
						updateProgress();
					}
					// read returns -1 at end of stream, so success is reported before anything
					// further is written.
					if (len <= 0)
					{ 
						mHandler.sendEmptyMessage(DOWN_SUCCESS);
						break;
					}
					fos.write(buf, 0, len);

					// Cancel the download
					if (canceled == true)
					{
						// Cancellation is checked after each chunk is written, so at most one
						// extra buffer lands in the file.
						break;
					}
				}
				fos.flush();
				fos.close();
				is.close();
				// On cancel, notify the handler and remove the partial file
				if (canceled == true)
				{
					// The partial file is removed; the handler only cancels the notification and
					// leaves the service running.
					mHandler.sendEmptyMessage(CANNECL_DOWN);
					file.delete();
				}
			} catch (MalformedURLException e)
			{
				Message message = mHandler.obtainMessage(DOWN_ERROR, e);
				mHandler.sendMessage(message);
			} catch (IOException e)
			{
				Message message = mHandler.obtainMessage(DOWN_ERROR, e);
				mHandler.sendMessage(message);
			} catch (Exception e)
			{
				Message message = mHandler.obtainMessage(DOWN_ERROR, e);
				mHandler.sendMessage(message);
			}

		}
	};
	
	private static final int MAX_BUFFER = 4840;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// This returns the binder created in onCreate, so each bound client shares the one
		// download state.
		return binder;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		binder = new DownloadBinder();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		this.startId = startId;
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * send a message to refresh the progress handler
	 * 
	 * 
	 */
	private void updateProgress()
	{
		Message message = mHandler.obtainMessage();
		message.what = UPDATE_PROGRESS;
		message.arg1 = progress;
		mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PROGRESS));
	}
	 
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so
	 * notification updates and the install run there, not on the worker.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case START_DOWN:
					setUpNotification();
					break;
				case UPDATE_PROGRESS:
					// The percentage comes from the shared progress field, not from the message
					// arguments.
					isDownLoading = true;
					String progressStr = new
								StringBuffer().append(progress)
									.append("%").toString();
					// The builder exists only once START_DOWN has run. start() queues that message
					// before it launches the worker, so it is handled first.
					notificationBuilder.setContentText(progressStr);
					notificationBuilder.setProgress(100, progress, false);
					notificationManager.notify(NOTIFY_ID,
									notificationBuilder.build());
					break;
				case DOWN_SUCCESS:
					isDownLoading = false;
					notificationManager.cancel(NOTIFY_ID); 
					MobileUtils.installApk(DownloadAPK.this, file
							.getAbsolutePath()); 
					stopSelfResult(startId);
					break;
				case DOWN_ERROR:
					isDownLoading = false;
					stopSelfResult(startId);
					break;
				case CANNECL_DOWN:
					isDownLoading = false;
					notificationManager.cancel(NOTIFY_ID); 
					break;
			}
		}
	};
	
	/**
	 * Set the notification bar
	 * 
	 * 
	 */
	public void setUpNotification()
	{
		try
		{
			int icon;
			String contentTitle;
			String contentText;
			Intent intent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_NO_CREATE);

			icon = this.getApplicationInfo().icon;
			contentTitle = apk_url;
			contentText = new
					StringBuffer().append(progress)
								.append("%").toString();
				
			// The manager and builder are created lazily and reused. Because the title is set only
			// when the builder is created, later starts keep the first URL as the title.
			if (notificationManager == null)
			{
				notificationManager = (NotificationManager)
						getSystemService(NOTIFICATION_SERVICE);
			}

			if (notificationBuilder == null)
			{
				notificationBuilder = new
						Notification.Builder(
								this).setSmallIcon(icon)
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setContentIntent(contentIntent)
						.setAutoCancel(true);
			
				
			}
			notificationBuilder.setContentText(contentText);
			notificationBuilder.setProgress(100, progress, false);
			notificationManager.notify(NOTIFY_ID,
					notificationBuilder.build());
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e("can not get the package info", e.getMessage());
		}
	}
	
	
	public class DownloadBinder extends Binder{
		
		public void start(String url)
		{
			apk_url = url;
			
			// If a worker is alive, the call only replaces apk_url; the running download keeps its
			// URL.
			if (downLoadThread == null || !downLoadThread.isAlive())
			{
				canceled = false;
				mHandler.sendEmptyMessage(START_DOWN);
				// Start a thread
				new Thread()
				{
					public void run()
					{
						downLoadThread = new Thread(mdownApkRunnable);
						downLoadThread.start();
					};
				}.start();
			}			 				
		}
		
		/**
		 * to cancel the download
		 * 
		 */
		public void cancel()
		{
			// This only sets the flag; the worker stops at its next chunk.
			canceled = true;
		}
		
		/** 
		 * Determine whether to cancel the download  
		 */
		public boolean isCanceled()
		{
			return canceled;
		}
		
		/**
		 * This starts as true and turns false after a success, an error or a cancel.
		 */
		public boolean isDownLoading()
		{
			return isDownLoading; 
		}
	}
}
