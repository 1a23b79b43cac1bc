/*
 * Keeps parsed dictionary JSON in one process-wide instance, keyed by dictionary name, with a
 * byte-size budget instead of an entry count. putDataToCache adds each entry's estimated size to a
 * running total and hands that total to the map before inserting, so the map's eviction hook can
 * compare it with the budget. The hook remembers what it evicted, and putDataToCache then
 * subtracts that entry's size. Reads go through the access-ordered map, so the head is the least
 * recently read entry, and the version JSON is held apart and not counted.
 */
package com.bradatra.member.dictionary;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DictionaryCache {

	//字典数据采用LRU缓存，使用LinkedHashMap
	//每次读取某一条数据时，都会将其放到LinkedHashMap的尾部，那么LinkedHashMap的首部则是最少使用的字典数据，当缓存总大小大于DictionaryCache.MAX_CAPACITY时，则删除最少使用的数据

	//缓存总大小
	private static final int MAX_CAPACITY = 1 * 1024 * 1024;
	private LRULinkedHashMap<String, DictCache> mName2DataMap;
	private static DictionaryCache mInstance;
	
	private JSONObject mCurVersion;
	
	
	/**
	 * 字典数据缓存
	 */
	private class DictCache {
		private String name;
		//估算的数据大小
		private long size;
		private JSONObject data;
		
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public JSONObject getData() {
			return data;
		}
		public void setData(JSONObject data) {
			this.data = data;
		}
		public float getSize() {
			return size;
		}
		public void setSize(long size) {
			this.size = size;
		}
		
	}
	
	/**
	 * Access-ordered LinkedHashMap whose eviction is driven by a size total supplied from outside
	 * rather than by entry count; the lock covers get, put, remove and clear.
	 */
	private class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
		
		private final int mMaxCapacity;
        private long mCurCacheSize; 


        private static final long serialVersionUID = -7976320918263655158L;
        private static final float DEFAULT_LOAD_FACTOR = 1.0f;
        
        private Map.Entry<K, V> mRemovedEntry;
        private Object mLock = new byte[0];

        public LRULinkedHashMap(int maxCapacity) {
            super(maxCapacity, DEFAULT_LOAD_FACTOR, true);
            mMaxCapacity = maxCapacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        	// LinkedHashMap asks this once per insertion, so at most one entry leaves per put;
        	// e.g. with A of 600000 bytes cached and B of 500000 added, the total 1100000 exceeds
        	// 1048576, A is evicted and the total drops back to 500000.
        	boolean remove = mCurCacheSize > mMaxCapacity;
        	if (remove) {
        		mRemovedEntry = eldest;
        	}
            return remove;
        }

        @Override
        public V get(Object key) {
        	synchronized (mLock) {
        		return super.get(key);
        	}
        }

        @Override
        public V put(K key, V value) {
        	synchronized (mLock) {
        		return super.put(key, value);
        	}
        }

        @Override
        public V remove(Object key) {
        	synchronized (mLock) {
        		return super.remove(key);
        	}
        }
        
        @Override
        public void clear() {
        	synchronized (mLock) {
        		super.clear();
        	}
        }
        
		public float getCurCacheSize() {
			return mCurCacheSize;
		}

		public void setCurCacheSize(long curCacheSize) {
			this.mCurCacheSize = curCacheSize;
		}

		public Map.Entry<K, V> getRemovedEntry() {
			return mRemovedEntry;
		}

		public void setRemovedEntry(Map.Entry<K, V> removedEntry) {
			this.mRemovedEntry = removedEntry;
		}
        
    }
	
	
	private DictionaryCache() {
		if (mName2DataMap == null) {
			mName2DataMap = new LRULinkedHashMap<String, DictCache>(MAX_CAPACITY);
		}
	}

	public static DictionaryCache getInstance() {
		if (mInstance == null) {
			mInstance = new DictionaryCache();
		}
		return mInstance;
	}
	
	public JSONObject getDictDataByName(String name) {
		// containsKey does not reorder, but the following get moves the entry to the tail; an
		// absent name gives null.
		return mName2DataMap.containsKey(name) ? mName2DataMap.get(name).getData() : null;
	}
	
	private long mCurCacheSize;
	
	
	/**
	 * 缓存字典数据，支持LRU
	 * @param name
	 * @param data
	 * @param sizeByte
	 */
	public void putDataToCache(String name, JSONObject data, long sizeByte) {
		DictCache cache = new DictCache();
		cache.setName(name);
		cache.setData(data);
		
		cache.setSize(sizeByte);
		mCurCacheSize += sizeByte;
		// The map's total must be set before put, because removeEldestEntry reads it during the
		// insertion.
		mName2DataMap.setCurCacheSize(mCurCacheSize);
		mName2DataMap.put(name, cache);
		
		
		Map.Entry<String, DictCache> entry = mName2DataMap.getRemovedEntry();
		// Clearing the remembered entry keeps a later put that evicts nothing from subtracting the
		// same size again.
		if (entry != null) {
			mCurCacheSize -= entry.getValue().getSize();
			mName2DataMap.setRemovedEntry(null);
		}
		
	}
	
	/**
	 * 清除缓存的字典数据
	 */
	public void clearCache() {
		mName2DataMap.clear();
		mCurCacheSize = 0;
		mName2DataMap.setCurCacheSize(0);
	}

	/**
	 * 获取当前字典版本信息，缓存数据
	 * @return
	 */
	public JSONObject getCurVersion() {
		return mCurVersion;
	}

	/**
	 * 设置当前字典版本信息，缓存数据
	 * @param curVersion
	 */
	public void setCurVersion(JSONObject curVersion) {
		this.mCurVersion = curVersion;
	}
	

	
}
