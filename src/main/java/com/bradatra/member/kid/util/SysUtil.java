/*
 * Checks whether external storage is available and shows two order-cancellation dialogs. The
 * storage checks read Environment's mount state; the write check goes further by making sure a
 * DCIM folder exists or can be created and is writable. Both dialogs are built with
 * AlertDialog.Builder on the caller's context and shown at once, and their buttons only show
 * toasts.
 */
package com.bradatra.member.kid.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class SysUtil {

	/**
	 * Returns the SD card path.
	 * 
	 * @return the SD card's path or null if the external storage can't be accessed for some
	 * reason
	 */
	public static String getExternalStoragePath() {
		final String state = Environment.getExternalStorageState();
		// Requires both the mounted state and write access to the storage root; read-only or
		// unmounted media returns null.
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return null;
		}
	}

	/**
	 * Checks if a filesystem is writable.
	 * 
	 * @return true if the DCIM directory exists or can be created and is writable
	 */
	private static boolean checkFsWritable() {
		String directoryName =
				Environment.getExternalStorageDirectory().toString() + "/DCIM";
		File directory = new File(directoryName);
		// Creates the DCIM folder and any parents when it is absent, so this write check can
		// change storage.
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		return directory.canWrite();
	}

	public static boolean hasStorage() {
		return hasStorage(true);
	}
	
	/**
	 * Outcomes: mounted gives the DCIM write check when requireWriteAccess is true, otherwise
	 * true; mounted read-only gives true only when write access is not required; any other state
	 * gives false.
	 */
	public static boolean hasStorage(boolean requireWriteAccess){
		String state = Environment.getExternalStorageState();

		boolean retval = false;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (requireWriteAccess) {
				boolean writable = checkFsWritable();
				retval = writable;
			} else {
				retval = true;
			}
		} else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Yes/no confirmation; the positive button only shows a toast, and AlertDialog buttons close
	 * the dialog after their click handler runs.
	 */
	public static void getWhetherCancleOrderDialog(final Context context){
        
  	  	
		Dialog dialog = new AlertDialog.Builder(context)  
        .setMessage("您是否要取消订单，取消后订单款项会在两个工作日内原途经返回到您的账户上。")  
        
        .setPositiveButton("是", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                  
                Toast.makeText(context, "点击了是", Toast.LENGTH_SHORT).show();  
                  
            }  
        })  
          
        .setNegativeButton("否", new DialogInterface.OnClickListener() {  
              
            public void onClick(DialogInterface dialog, int which) {  
                 
                Toast.makeText(context, "点击了否", Toast.LENGTH_SHORT).show(); 
                // Cancels rather than dismisses, which would also fire a cancel listener if one
                // were set.
                dialog.cancel();
                  
            }  
        })  
        .create();  
     
        dialog.show();  
	}
	
	/**
	 * Single-button notice; its confirm button shows a toast before the dialog closes.
	 */
	public static void getCancleOrderDialog(final Context context){
        
  	  	
		Dialog dialog = new AlertDialog.Builder(context)  
        .setMessage("您的订单已取消，订单款项会在两个工作日内原途经返回到您的账户，请注意查收，如有问题请及时与我们的客服人员联系！")  
        
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                  
                Toast.makeText(context, "点击了确定", Toast.LENGTH_SHORT).show();  
                  
            }  
        })  
          
        .create();  
     
        dialog.show();  
	}
}
