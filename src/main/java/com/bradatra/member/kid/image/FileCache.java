/*
 * Keeps a most-recently-used list of file names stored in one directory, capped at 1000 entries,
 * and persists it as a table file with one name per line in that same directory. A background
 * thread started by the constructor first loads the table, deletes directory files the table does
 * not list, and replays names queued before loading finished. After that it wakes every 10 seconds
 * and writes a snapshot of the list back whenever it changed. putFile moves a name to the front
 * and evicts the oldest names beyond capacity, deleting their files; save writes at once and
 * dispose ends the loop. The list and flags are guarded by the instance lock, and table writes by
 * a separate lock.
 */
package com.bradatra.member.kid.image;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FileCache {
    private final static String CACHE_TABLE_FILENAME = "cache"; // 缓存表的文件名
    private String mPath; // 缓存目录的路径
    /**
     * Names passed to putFile before init finished; init replays them in order into mCacheList and
     * then clears this list.
     */
    private List<String> mTempCacheList = new ArrayList<String>(100);
    private static final int MAX_CAPACITY = 1000; // 缓存最大容量
    private LinkedList<String> mCacheList = new LinkedList<String>(); // 缓存列表
    private Thread mSaveThread; // 用于保存的线程
    private boolean mChanged = false; // 标识缓存表是否有更改
    /**
     * Serializes table writes between the background thread, which writes outside the instance
     * lock, and save, which writes while holding it.
     */
    private Object mSaveLock = new Object();
    /**
     * Loop condition for the save thread; cleared by dispose, which only takes effect after the
     * current sleep and any pending write.
     */
    private boolean mActive = true;
    private boolean mInited = false; // 是否已经完成初始化

    public FileCache(String path) {
        mPath = path;
        mChanged = false;
        mActive = true;
        mInited = false;
        mSaveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mActive) {
                    // Init is retried on every pass until it sets mInited, for example while
                    // external storage is unmounted or read-only; the first attempt runs before
                    // any sleep.
                    if (!mInited) {
                        init();
                    }
                    // 降低轮询频率
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!mInited) {
                        continue;
                    }
                    List<String> temp = null;
                    // The list is copied under the instance lock so the slow file write below does
                    // not block putFile; mChanged is cleared here, so a putFile during the write
                    // sets it again and is saved on the next pass.
                    synchronized (FileCache.this) {
                        if (mChanged) {
                            temp = new ArrayList<String>(mCacheList);
                            mChanged = false;
                        }
                    }
                    if (temp != null) {
                        saveCacheFiles(temp);
                    }
                }
            }
        });
        mSaveThread.start();
    }

    /**
     * Returns without setting mInited when external storage is not mounted or not writable, or
     * when anything below throws, so the thread calls it again later.
     */
    private void init() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }
        if (!Environment.getExternalStorageDirectory().canWrite()) {
            return;
        }
        try {
            // 读取缓存表
            List<String> fileList = getCacheFiles();
            mCacheList.addAll(fileList);
            // 检查缓存表中没有的文件，若发现，则删除
            File dir = new File(mPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            for (File f : files) {
                // 只考虑文件
                if (f.isFile()) {
                    String fname = f.getName();
                    // 排除缓存表，跳过有记录的文件
                    if (!CACHE_TABLE_FILENAME.equals(fname) && !fileList.contains(fname)) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
            // Queued names are applied after the table contents, each moved to the front in turn,
            // so queued x then y gives [y, x, ...].
            synchronized (FileCache.this) {
                if (mTempCacheList.size() > 0) {
                    for (String fname : mTempCacheList) {
                        _putFile(fname);
                    }
                    mTempCacheList.clear();
                    mChanged = true;
                }
                mInited = true;
            }
        } catch (Exception all) {
        }
    }

    public synchronized void dispose() {
        mActive = false;
    }

    /**
     * Writes the live list while holding the instance lock, so putFile calls wait for the write;
     * nothing is written before init has finished.
     */
    public synchronized void save() {
        if (mChanged && mInited) {
            saveCacheFiles(mCacheList);
            // Cleared even if writing the lines failed, because that inner exception is caught.
            mChanged = false;
        }
    }

    /**
     * Empty names are ignored, and a name already at the front is skipped without marking the
     * table changed; before init the name is only queued.
     */
    public synchronized void putFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (mCacheList.size() > 0) {
            String topName = mCacheList.getFirst();
            if (fileName.equals(topName)) {
                return;
            }
        }
        if (mInited) {
            _putFile(fileName);
        } else {
            mTempCacheList.add(fileName);
        }
    }

    /**
     * Moves the name to the front, so [a, b, c] with b gives [b, a, c]; once the list holds more
     * than 1000 names, the last ones are removed and their files deleted, and the list is flagged
     * for saving.
     */
    private void _putFile(String fileName) {
        int pos = mCacheList.indexOf(fileName);
        if (pos > -1) {
            mCacheList.remove(pos);
        }
        mCacheList.addFirst(fileName);
        // 检查缓存表长度
        while (mCacheList.size() > MAX_CAPACITY) {
            // 删除最早的文件
            File f = new File(mPath + mCacheList.getLast());
            try {
                f.delete();
            } catch (Exception e) {
                // ignore
            }
            mCacheList.removeLast();
        }
        mChanged = true;
    }

    /**
     * Reads the table one name per line and skips blank lines; a missing or unreadable table
     * yields an empty list, never null.
     */
    private List<String> getCacheFiles() {
        List<String> fileList = null;
        // 读取缓存表
        File table = new File(mPath + CACHE_TABLE_FILENAME);
        if (table.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(table));
                BufferedReader br = new BufferedReader(isr);
                LineNumberReader lnr = new LineNumberReader(br);
                String fname = lnr.readLine();
                fileList = new ArrayList<String>(MAX_CAPACITY);
                while (fname != null) {
                    if (fname.length() > 0) {
                        fileList.add(fname);
                    }
                    fname = lnr.readLine();
                }
                lnr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
                fileList = null;
            }
        }
        if (fileList == null) {
            fileList = new ArrayList<String>(0);
        }
        return fileList;
    }

    /**
     * Replaces the table with one line per name in list order, most recent first; failures are
     * printed or swallowed, so callers get no signal that the write failed.
     */
    private void saveCacheFiles(List<String> cacheList) {
        synchronized (mSaveLock) {
            try {
                // 保存缓存表
                File table = new File(mPath + CACHE_TABLE_FILENAME);
                if (table.exists()) {
                    table.delete();
                }
                table.createNewFile();

                PrintStream ps = null;
                try {
                    // 删除并重新创建
                    table.delete();
                    table.createNewFile();
                    ps = new PrintStream(table);
                    for (String f : cacheList) {
                        ps.println(f);
                    }
                    ps.flush();
                    ps.close();
                    ps = null;
                } catch (Exception all1) {
                    all1.printStackTrace();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            } catch (Exception all0) {
            }
        }
    }
}
