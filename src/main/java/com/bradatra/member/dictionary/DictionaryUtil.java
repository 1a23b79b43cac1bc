/*
 * Loads dictionary files for DictionaryDataManager, preferring a copy stored under the app's files
 * directory in dict/<folder>/<name> and falling back to bundled assets under base_data. Parsed
 * results are pushed into DictionaryCache with a size estimate of three times the byte count.
 * Modification times recorded in the "dictionary_update" SharedPreferences by storeDownloadTime
 * are compared with the files on disk by checkModify, and a detected change makes
 * readVersionFromFiles drop the cached version before reading the version file again.
 */
package com.bradatra.member.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bradatra.member.kid.util.AssertTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DictionaryUtil {
	public final static String FOLDER_BASE = "dict";
	public final static String FILE_VERSION = "version";
	public final static String KEY_DATA = "data";
	public final static int MESSAGE_RETRY = 1;
	public final static int MESSAGE_UPDATE_PROGRESS = 2;
	public final static int MESSAGE_UPDATE_NUM = 3;
	public final static int MESSAGE_FAILED = 4;
	public final static int MESSAGE_UPDATE_SUCCESS = 5;
	// 存储文件时间的文件对象
	public final static String SP_DICT_UPDATE = "dictionary_update";
	
	private static DictionaryUtil mInstance = new DictionaryUtil();
	// 下载失败的字典列表
	private List<Dictionary> mFailedDictList;
	private int retryCount;
	private boolean mRetry;
	private static final String TAG = "DictionaryUtil";
	private OnDictUpdateListener mUpdateListener;


	public static DictionaryUtil getInstance() {
		return mInstance;
	}

	private DictionaryUtil() {
		mFailedDictList = new ArrayList<>();
	}
	
	
	/**
	 * 从文件中获取字典版本信息，若字典中的文件与记录的时间相比被修改过，
	 * 则将此前的版本记录清空，然后获取版本文件内容
	 * @param context
	 * @param dictFile 字典文件
	 * @return
	 */
	private String readVersionFromFiles(Context context, File dictFile) {
		File[] dictDataFiles = null;
		StringBuffer sb = new StringBuffer();
		try {
			 // listFiles gives null when the path is not a readable directory, which is reported
			 // as null rather than as an empty version.
			 dictDataFiles = dictFile.listFiles();
			 if (dictDataFiles == null) {
				 return null;
			 }
			 boolean hasModify = checkModify(context, dictDataFiles);
			 if (hasModify) {
				// 有修改文件，则清空之前的version记录
				DictionaryCache.getInstance().setCurVersion(null);
			 }
			 for (int i = 0; i < dictDataFiles.length; i++) {
				 // The first file whose name contains "version" is read; line breaks are dropped
				 // as lines are joined, and with no such file the result is an empty string.
				 if (dictDataFiles[i].getName().contains(DictionaryUtil.FILE_VERSION)) {
					FileInputStream fis = new FileInputStream(dictDataFiles[i]);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
					
					String line = "";
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					break;
				 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString().trim();
	    
	}
	
	/**
	 * 判断字典中的文件是否被修改过。
	 * @param context
	 * @param dictDataFiles
	 * @return boolean
	 */
	private boolean checkModify(Context context, File[] dictDataFiles) {
		// Keys are bare file and folder names, not paths, and -1 stands for no recorded time.
		SharedPreferences sp = context.getSharedPreferences(SP_DICT_UPDATE, Context.MODE_PRIVATE);
		if (dictDataFiles == null) {
			// 文件数目为空，不需要修改
			return false;
		}
		boolean needModify = false;
		// The folder's own time is looked up under the folder name, taken from the first file's
		// parent.
		File fileParent = dictDataFiles[0].getParentFile();
		long dictTime = sp.getLong(fileParent.getName(), -1);
		if (dictTime == -1) {
			// 没有记录字典更新时间，需要更新
			needModify = true;
		} else {
			long t = fileParent.lastModified();
			// 主目录时间已改变
			if (t > dictTime) {
				needModify = true;
				return needModify;
			}
			// 遍历字典内文件，依次判断
			for (int i = 0; i < dictDataFiles.length; i++) {
				long time = sp.getLong(dictDataFiles[i].getName(), -1);
				if (time == -1) {
					needModify = true;
					return needModify;
				} else {
					long newTime = dictDataFiles[i].lastModified();
					if (newTime > time) {
						needModify = true;
						return needModify;
					}
				}
			}
		}
		return needModify;
	}

	/**
	 * 记录文件下载时间，每个文件都记录，非文件夹
	 * @param context
	 * @param dictFile 字典文件
	 */
	public void storeDownloadTime(Context context, File dictFile) {
		SharedPreferences sp = context.getSharedPreferences(SP_DICT_UPDATE, Context.MODE_PRIVATE);
		// commit writes synchronously, so checkModify sees the value once this returns.
		sp.edit().putLong(dictFile.getName(), dictFile.lastModified()).commit();
	}

	/**
	 * 检查之前的字典更新文件中是否存在该文件，若存在则返回该文件，否则返回null。
	 * 
	 * @param context
	 * @param fileName
	 * @return File
	 */
	private static File checkNewVersionExist(Context context, String fileName) {
		File fileDir = new File(context.getFilesDir() + File.separator + FOLDER_BASE);
		if (fileDir != null) {
			File[] dictNum = fileDir.listFiles();
			if (dictNum != null) {
				for (int i = 0; i < dictNum.length; i++) {
					// 字典文件夹中的文件
					File[] dictDataFiles = dictNum[i].listFiles();
					if (dictDataFiles == null) {
						return null;
					}
					for (int j = 0; j < dictDataFiles.length; j++) {
						// Names are compared exactly; the first folder in listing order that holds
						// the name wins.
						if (fileName.equals(dictDataFiles[j].getName())) {
							File file = dictDataFiles[j];
							return file;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 将文件内容获取
	 * 
	 * @param context
	 * @param dictFile
	 * @return String
	 */
	public String readFileData(Context context, File dictFile) {
		StringBuffer sb = new StringBuffer();
		try {
			FileInputStream fis = new FileInputStream(dictFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // On a read error the text gathered so far is returned, possibly empty, and readDictData
	    // treats empty as missing.
	    return sb.toString().trim();
	    
	}
	
	/**
	 * 从assets中读取字典数据，解析后放入缓存。
	 * @param context
	 * @param fileName
	 * @return JSONObject
	 */
	public JSONObject readDictData(Context context, String fileName) {
		String data = "";
		// A downloaded file is read first; assets are used only when it is missing or empty.
		File dataFile = checkNewVersionExist(context, fileName);
		if (dataFile != null) {
			data = readFileData(context, dataFile);
		}
		
		// e.g. a 10000-byte file, or asset text encoding to 10000 bytes, is counted as 30000 cache
		// bytes.
		long size = 0;
		// 缓存大小按数据字节数的3倍估算
		if (TextUtils.isEmpty(data)) {
			data = AssertTool.readDataFromAssertsFile(context,
					"base_data" + File.separator + fileName);
			size = data.getBytes().length * 3;
		} else {
			size = dataFile.length() * 3;
		}
		
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		JSONObject jobj = null;
		try {
			// Only a successful parse is cached; if parsing throws, the method returns null and
			// the cache is left untouched.
			jobj = JSONObject.parseObject(data);
			
			DictionaryCache.getInstance().putDataToCache(fileName, jobj, size);
			
		} catch (Exception e) {
			e.printStackTrace();
			jobj = null;
		}
		return jobj;
	}
	
	private void clearCache() {
		DictionaryCache.getInstance().clearCache();
	}

	/**
	 * Only one listener is held, and setOnDictUpdateListener replaces any earlier one.
	 */
	public interface OnDictUpdateListener {
		void onUpdateSuccess();
	}

	public void setOnDictUpdateListener(OnDictUpdateListener listener) {
		mUpdateListener = listener;
	}

}
