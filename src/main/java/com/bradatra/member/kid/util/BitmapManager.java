/*
 * Loads, shrinks and saves bitmaps through static methods that share no state. getBitmap decodes
 * an image read from a URL connection. decreaseBitmap decodes a file with subsampling, then
 * rotates landscape images upright and scales them against a 360 by 480 frame. saveBitmap writes a
 * bitmap as PNG and recycles it afterwards, so a caller must not draw that bitmap again.
 */
package com.bradatra.member.kid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//需要读写权限

public class BitmapManager {
	
    // 从URL 获取不失真的 Bitmap 
    public static Bitmap getBitmap(String imgUrl) {
    	InputStream is = null;
    	// When the URL is null or the connection fails, is stays null and is still handed to
    	// decodeStream.
    	if(imgUrl!=null) {
    		is = getNetInputStream(imgUrl);
    	}
    	Bitmap b = BitmapFactory.decodeStream(is);
    	if(is!=null) {
	    	try {
				is.close();
			} catch (IOException e) {
				// A failed close throws away the decoded image, so the caller gets null.
				b = null;
			}   		
    	}    	
        return b;
    }

    // 获取网络图片输入流，失败时返回null
    private static InputStream getNetInputStream(String imgUrl) {
    	InputStream is = null;
		// Every exception from parsing, connecting or opening the stream is swallowed, so callers
		// cannot tell a bad URL from a failed download.
		try {
			URL fileUrl = new URL(imgUrl);
	        URLConnection conn = fileUrl.openConnection();
	        conn.connect();
	        is = conn.getInputStream();
		} catch (Exception e) {	
		}       
        return is;   	
    }    
    
	public static Bitmap decreaseBitmap(String srcFilePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置inSampleSize=6 //防止内存溢出
		options.inSampleSize = 6;
		// A path that cannot be decoded gives null here, and getWidth then throws
		// NullPointerException.
		Bitmap resizeBmp = BitmapFactory.decodeFile(srcFilePath, options);
		// 获取这个图片的宽和高
		int bmpWidth = resizeBmp.getWidth();
		int bmpHeight = resizeBmp.getHeight();
		// 定义预转换成的图片的宽度和高度
		int newWidth = 360;
		int newHeight = 480;
		Matrix matrix = new Matrix();
		// Landscape: width and height swap roles after the rotation, so 360 is set against the
		// height. With a 600 by 400 bitmap, 360/400 = 0.9 and 480/600 = 0.8, and 0.9 is applied,
		// giving a 360 by 540 upright image.
		if (bmpWidth > bmpHeight) {
			matrix.postRotate(90, 180, 240);
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / bmpHeight; // 取得想要缩放的matrix参数
			float scaleHeight = ((float) newHeight) / bmpWidth;
			if (scaleWidth > 1 && scaleHeight > 1) { // 如果原图比较小，就不要缩放了
				matrix.postScale(1, 1);
			} else { // 原图较大，按两个比例中较大的一个等比缩放
				if (scaleWidth > scaleHeight) {
					matrix.postScale(scaleWidth, scaleWidth);
				} else {
					matrix.postScale(scaleHeight, scaleHeight);
				}
			}
		} else {
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / bmpWidth; // 取得想要缩放的matrix参数
			float scaleHeight = ((float) newHeight) / bmpHeight;
			// If only one ratio exceeds 1, the larger ratio enlarges the image: 300 by 500 gives
			// 1.2 and 0.96, so the result is 360 by 600.
			if (scaleWidth > 1 && scaleHeight > 1) {
				matrix.postScale(1, 1);
			} else {
				if (scaleWidth > scaleHeight) {
					matrix.postScale(scaleWidth, scaleWidth);
				} else {
					matrix.postScale(scaleHeight, scaleHeight);
				}
			}
		}
		// 得到新的图片，宽大于高时旋转90度
		Bitmap newBitmap = Bitmap.createBitmap(resizeBmp, 0, 0, bmpWidth,bmpHeight, matrix, true);
		// 释放资源
		if (!resizeBmp.isRecycled()) {
			// 如果 Bitmap 对象没有被回收，则释放它
			resizeBmp.recycle();
			System.gc();
		}
		return newBitmap;
	}
	public static void saveBitmap(String filePath,Bitmap bmp){
		boolean flag=true;
		// Null or zero-sized bitmaps are skipped without writing anything.
		if(bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0){
			flag = false;
		}
		if(flag){
			File temp = new File(filePath);
			FileOutputStream fout = null;
			try {
				// The file is created or opened; the bitmap is then compressed into it and the
				// stream is closed.
				temp.createNewFile();
				fout = new FileOutputStream(temp);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (fout != null) {
				// PNG is lossless, so the quality value of 100 is ignored.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
				try {
					fout.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Recycled even when the file could not be opened.
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
		}
	}
}
