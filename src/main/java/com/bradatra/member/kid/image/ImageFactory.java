/*
 * Wraps Android bitmap creation, scaling, decoding and recycling in static methods that take an
 * extra tag, so that allocations can be tracked when the TEST flag is set. With tracking on, each
 * created bitmap is added with its tag to imagePool under lock and logged with its size and hash
 * code. recycle removes the matching entry by identity, and log prints every bitmap still held.
 * With TEST false, as it is here, each method only delegates to Bitmap or BitmapFactory and the
 * tag is ignored.
 */
package com.bradatra.member.kid.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.InputStream;
import java.util.Vector;

public class ImageFactory {
    /**
     * Switch for the tracking and logging in every method; it is false here, so imagePool stays
     * empty and the tag arguments have no effect.
     */
    private static boolean TEST=false;
    /**
     * Makes the add, the search-and-remove and the listing on imagePool each run as one step,
     * since the Vector itself only synchronizes single calls.
     */
    private static Object lock=new Object();
    /**
     * Each entry is a two-element array holding the tag String at index 0 and the Bitmap at index
     * 1, which contains and log cast back.
     */
    public static Vector<Object[]> imagePool= new Vector<Object[]>();
    public static final String TAG="ImageFactory";
    public static Bitmap createBitmap(Bitmap b, int x, int y, int width, int height, Matrix m, boolean filter,String  tag) {

        Bitmap image= Bitmap.createBitmap(b, x, y, width, height, m, filter);

        if(TEST){
            synchronized (lock){
                imagePool.add(new Object[] {tag,image});
                Log.e(TAG, "createBitmap" + " tag["+tag+"]" + " width[" + image.getWidth() + "]" + " height[" + image.getHeight() + "] "+" hashcode[" + image.hashCode() + "]");
            }
        }
        return image;
    }
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight,  boolean filter,String  tag){
        Bitmap image=Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter) ;
        if(TEST){
            synchronized (lock){
                imagePool.add(new Object[] {tag,image});
                Log.e(TAG, "createScaledBitmap" + " tag["+tag+"]" + " width[" + image.getWidth() + "]" + " height[" + image.getHeight() + "] "+" hashcode[" + image.hashCode() + "]");
            }
        }
        return image;
    }
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config,String  tag){
        Bitmap  image= Bitmap.createBitmap(width, height, config);
        if(TEST){
            synchronized (lock){
                imagePool.add(new Object[] {tag,image});
                Log.e(TAG, "createBitmapconfig" + " tag["+tag+"]" + " width[" + image.getWidth() + "]" + " height[" + image.getHeight() + "] "+" hashcode[" + image.hashCode() + "]");
            }
        }
        return image;
    }
    public static Bitmap decodeByteArray(byte[] data, int offset,int length,String  tag){
        Bitmap image= BitmapFactory.decodeByteArray(data, offset, length);
        if(TEST){
            synchronized (lock){
                imagePool.add(new Object[] {tag,image});
                Log.e(TAG, "decodeByteArray" + " tag["+tag+"]" + " width[" + image.getWidth() + "]" + " height[" + image.getHeight() + "] "+" hashcode[" + image.hashCode() + "]");
            }
        }
        return image;
    }
    public static Bitmap decodeStream(InputStream is,String  tag){
        Bitmap image= BitmapFactory.decodeStream(is);
        if(TEST){
            synchronized (lock){
                imagePool.add(new Object[] {tag,image});
                Log.e(TAG, "decodeStream" + " tag["+tag+"]" + " width[" + image.getWidth() + "]" + " height[" + image.getHeight() + "] "+" hashcode[" + image.hashCode() + "]");
            }
        }
        return image;
    }
    public static Bitmap decodeFile(String src,String  tag){
        Bitmap image= BitmapFactory.decodeFile(src);
        if(TEST){
            synchronized (lock){
                imagePool.add(new Object[] {tag,image});
                Log.e(TAG, "decodeStream" + " tag["+tag+"]" + " width[" + image.getWidth() + "]" + " height[" + image.getHeight() + "] "+" hashcode[" + image.hashCode() + "]");
            }
        }
        return image;
    }
    /**
     * In tracking mode a bitmap that is not in the pool is only reported, not rejected; the bitmap
     * is recycled in both modes.
     */
    public static void recycle(Bitmap bitmap){
        if(TEST){
            synchronized (lock){
                int index=contains(bitmap);
                if(index==-1){
                    Log.e(TAG, "recycle didnot contains bitmap " + " width[" + bitmap.getWidth() + "]" + " height[" + bitmap.getHeight() + "] "+" hashcode[" + bitmap.hashCode() + "]");
                }else {
                    Object[] obj= imagePool.remove(index);
                    Log.e(TAG, "recycle " + " bitmap tag["+obj[0]+"]" + " width[" + bitmap.getWidth() + "]" + " height[" + bitmap.getHeight() + "] "+" hashcode[" + bitmap.hashCode() + "]");

                }
            }
        }
        bitmap.recycle();
    }
    /**
     * Compares by reference rather than equals, so only the exact Bitmap instance returned by a
     * factory method matches; returns its pool index or -1 and is called only while lock is held.
     */
    private static int contains(Bitmap bitmap){
        for(int i=0;i<imagePool.size();i++){
            Object[] obj= imagePool.get(i);
            Bitmap temp=(Bitmap)obj[1];
            if(temp== bitmap){
                return i;
            }
        }
        return -1;
    }
    /**
     * Lists every tracked bitmap that has not gone through recycle, between marker lines, which
     * shows bitmaps never freed; does nothing when TEST is false.
     */
    public static  void log(){
        if(TEST){
            synchronized (lock){
                Log.e(TAG, "<<<<<<<<<<<<=============");
                for(int i=0;i<imagePool.size();i++){
                    Object[] obj= imagePool.get(i);
                    Bitmap temp=(Bitmap)obj[1];
                    Log.e(TAG, "tag["+obj[0]+"]" + " width[" + temp.getWidth() + "]" + " height[" + temp.getHeight() + "] "+" hashcode[" + temp.hashCode() + "]");
                }
                Log.e(TAG, "============>>>>>>>>>>>>");
            }
        }
    }
}
