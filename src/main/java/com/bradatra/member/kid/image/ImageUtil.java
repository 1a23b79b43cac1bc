/*
 * Static bitmap and image-file helpers that share no state. processCircleBitmap and
 * processRoundRectBitmap each paint a black mask shape on a new transparent bitmap, then draw a
 * centred square crop of the source with SRC_IN so only the masked area keeps pixels.
 * getOrientation resolves a content Uri to a file path through MediaStore and then reads its EXIF
 * rotation as 0, 90, 180 or 270. saveImage writes a bitmap as JPEG at quality 100. decodeFile
 * decodes a file with a sample size chosen from the target size in ImageOptions.
 */
package com.bradatra.member.kid.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

	public static Bitmap processCircleBitmap(Bitmap bitmap,float radius,float borderWidth) {
		// The cast truncates, so a radius of 50.5 gives a 101 pixel square.
		int diameter = (int) (radius * 2);
		Bitmap rounder = Bitmap
				.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rounder);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(0, 0, diameter, diameter, paint);
		paint.setColor(Color.BLACK);
		// The circle is inset by borderWidth, so an outer ring stays transparent; radius 50 and
		// border 2 draw a 48 pixel circle centred in a 100 pixel bitmap.
		canvas.drawCircle(radius, radius, radius-borderWidth, paint);
		// SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
		// shows only inside the black shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		float left = bitmap.getWidth() / 2f;
		float top = bitmap.getHeight() / 2f;
		// The half-size of the shorter side defines a centred square crop; for a 200x100 source,
		// left 100, top 50 and min 50 give the source rect (50,0,150,100), which is then scaled to
		// the full diameter.
		float min = Math.min(left, top);
		canvas.drawBitmap(bitmap, new Rect((int) (left - min), (int) (top - min),
				(int) (left + min), (int) (top + min)), new Rect(0, 0, diameter, diameter), paint);
		paint.setXfermode(null);
		return rounder;
	}
	
	public static Bitmap processRoundRectBitmap(Bitmap bitmap,int width,int height,float radius) {
		int diameter = width;
		// The output is width by width; height only bounds the rounded mask, so with width 100 and
		// height 60 the rows from 60 down stay transparent.
		Bitmap rounder = Bitmap
				.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rounder);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(0, 0, diameter, diameter, paint);
		paint.setColor(Color.BLACK);
		RectF rectF = new RectF(0,0,width,height);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		float left = bitmap.getWidth() / 2f;
		float top = bitmap.getHeight() / 2f;
		float min = Math.min(left, top);
		canvas.drawBitmap(bitmap, new Rect((int) (left - min), (int) (top - min),
				(int) (left + min), (int) (top + min)), new Rect(0, 0, diameter, diameter), paint);
		paint.setXfermode(null);
		return rounder;
	}
	
    public static int getOrientation(ContentResolver cr, Uri photoUri) {
        String filepath = getRealPathFromURI(cr, photoUri);
        // A Uri that resolves to no path reports no rotation.
        if (filepath == null) {
            return 0;
        }
        return getExifOrientation(filepath);
    }
    
	public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            // An IOException leaves exif null, so the method returns 0.
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        if (exif != null) {
            // A missing tag reads as -1, and values other than the three rotations (normal, flips,
            // transposes) leave degree at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch(orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }
	
    public static void setExifOrientation(String filepath, int orientation) {
        ExifInterface exif = null;
        try {
            // A file that cannot be read is ignored without any signal to the caller.
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        if (exif != null) {
        	exif.setAttribute("Orientation", String.valueOf(orientation));
        }
    }
    
    /**
     * Returns null when the query yields no cursor or no row; throws if the DATA column is absent.
     */
    public static String getRealPathFromURI(ContentResolver cr, Uri contentUri) { 
        String[] proj = { MediaStore.Images.Media.DATA }; 
        Cursor cursor = cr.query(contentUri, proj, null, null, null);
        String result = null;
        if(cursor != null) {
	        // The column lookup runs before the row check, so an absent DATA column throws even
	        // for an empty result.
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
	        // Only the first row is read.
	        if (cursor.moveToFirst()) {
	        	result = cursor.getString(column_index);
	        }
	        cursor.close();
        }
        return result; 
    }
	
	public static boolean saveImage(Bitmap bitmap,String path){
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A path that cannot be opened for writing returns false before any compression.
			return false;
		}
		// The compress result is returned even when the following close fails.
		boolean ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static Bitmap decodeFile(String path, ImageOptions iOption,String imgUrl) {
		Bitmap bitmap = null;
		try{
			File file = new File(path);
			// A missing file returns null.
			if(file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				if(iOption != null){
					int w = iOption.getWidth(), h = iOption.getHeight();
					// Both sizes at zero mean a full-resolution decode.
					if(w == 0 && h == 0) {
						options.inJustDecodeBounds = false;
						options.inSampleSize = 1;
					} else {
						// A bounds-only decode fills outWidth and outHeight without allocating
						// pixels.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						final int srcWidth = options.outWidth; 
						final int srcHeight = options.outHeight;
						int sampleSize = 1;
						if(w != 0) {
							float tWidthFloat = ((float)srcWidth / w);
							int tWidth = (int)tWidthFloat;
							if(tWidth < 1){
								tWidth = 1;
							} else if((tWidthFloat - tWidth) >= iOption.getRatio()){
								++tWidth;
							}
							sampleSize = tWidth;
						}
						if(h != 0) {
							float tHeightFloat = ((float)srcHeight / h);
							int tHeight = (int)tHeightFloat;
							if(tHeight < 1){
								tHeight = 1;
							} else if((tHeightFloat - tHeight) >= iOption.getRatio()){
								++tHeight;
							}
							// The larger factor wins, so the more oversized dimension decides how
							// much the image shrinks.
							sampleSize = Math.max(sampleSize, tHeight);
						}
						options.inJustDecodeBounds = false;
						options.inSampleSize = sampleSize;
					}
				}else{
					options.inJustDecodeBounds = false;
					options.inSampleSize = 1;
				}
				bitmap = BitmapFactory.decodeFile(path, options);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return bitmap;
	}
	
}
