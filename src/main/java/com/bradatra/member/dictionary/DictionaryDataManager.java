/*
 * Answers lookups over dictionary JSON whose "data" member is either an array of nodes or an
 * object, nodes being read through their "id", "name" and optional nested "sub" array. Each lookup
 * first asks DictionaryCache for the parsed dictionary and, on a miss, has DictionaryUtil read and
 * parse it, which also stores it in the cache. Id and name searches walk the tree depth-first and
 * return the first match in array order, while getParentData, getParentDataList and
 * getDefaultPosition look only at the top level and its direct "sub" children. Most lookups return
 * null when the dictionary cannot be loaded.
 */
package com.bradatra.member.dictionary;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryDataManager {
    private static DictionaryDataManager mInstance;

    public final static String KEY_DATA = "data";
    public final static String KEY_NAME = "name";
    public final static String KEY_ID = "id";
    public final static String KEY_SUB = "sub";

    public final static String TAG_ALL = "全部";

    public static final int DEFAULT_SALARY_CHECK_POSITION = 4;

    private DictionaryDataManager() {
    }

    public static DictionaryDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DictionaryDataManager();
        }
        return mInstance;
    }

    /**
     * 获取本地字典数据，返回为JSONArray
     * @param context
     * @param fileName
     * @return
     */
    public JSONArray getDataArray(Context context, String fileName) {
        JSONObject jsonObj = DictionaryCache.getInstance().getDictDataByName(fileName);
        if (jsonObj == null) {
            jsonObj = DictionaryUtil.getInstance().readDictData(context, fileName);
        }
        // When "data" is absent the result is null as well.
        return jsonObj == null ? null : jsonObj.getJSONArray(KEY_DATA);
    }

    /**
     * 获取本地字典数据，返回为JSONObject
     * @param context
     * @param fileName
     * @return
     */
    public JSONObject getDataObject(Context context, String fileName) {
        JSONObject jsonObj = DictionaryCache.getInstance().getDictDataByName(fileName);
        if (jsonObj == null) {
            jsonObj = DictionaryUtil.getInstance().readDictData(context, fileName);
        }
        // Same loading path as getDataArray, for dictionaries whose "data" member is an object.
        return jsonObj == null ? null : jsonObj.getJSONObject(KEY_DATA);
    }

    /**
     * 获取String数据
     * @param context
     * @param fileName
     * @return
     */
    public List<String> getStringArray(Context context, String fileName) {
        JSONArray array = getDataArray(context, fileName);
        // Returns null if the dictionary cannot be loaded.
        if (array == null) return null;
        List<String> list =  new ArrayList<String>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
    /**
     * 通过id获取name
     * @param context
     * @param fileName
     * @param id
     * @return name
     */
    public String getValueById(Context context, String fileName, long id) {
        JSONArray array = getDataArray(context, fileName);
        return array == null ? null : getValueById(array, id);
    }

    /**
     * A node's own id is tested before its "sub" children, and earlier siblings' subtrees are
     * searched before later siblings.
     */
    private String getValueById(JSONArray array, long id) {
        for (Object object: array) {
            JSONObject obj = (JSONObject) object;
            if (obj.getLongValue(KEY_ID) == id)
                return obj.getString(KEY_NAME);
            else if (obj.containsKey(KEY_SUB)){
                JSONArray subArray = obj.getJSONArray(KEY_SUB);
                String name = getValueById(subArray, id);
                // A subtree result that is null or empty counts as no match, so the search goes on
                // with the next sibling.
                if (!TextUtils.isEmpty(name))
                    return name;
            }
        }
        return null;
    }

    /**
     * 通过name获取id
     * @param context
     * @param fileName
     * @param name
     * @return id
     */
    public long getIdByName(Context context, String fileName, String name) {
        JSONArray array = getDataArray(context, fileName);
        JSONObject idObj = array == null ? null : getIdByName(array, name);
        // -1 means either the dictionary failed to load or no node has that name.
        return  idObj == null ? -1 : idObj.getLongValue(KEY_ID);
    }

    /**
     * Returns the whole matching node rather than its id; name must be non-null because equals is
     * called on it.
     */
    public JSONObject getIdByName(JSONArray array, String name) {
        for (Object object: array) {
            JSONObject obj = (JSONObject) object;
            if (name.equals(obj.getString(KEY_NAME)))
                return obj;
            else if (obj.containsKey(KEY_SUB)){
                JSONArray subArray = obj.getJSONArray(KEY_SUB);
                JSONObject idObj = getIdByName(subArray, name);
                if (idObj != null)
                    return idObj;
            }
        }
        return null;
    }

    /**
     *
     * @param context
     * @param fileName
     * @return list of the parent data
     */
    public List<String> getParentDataList(Context context, String fileName) {
        // Only top-level names are listed; nested "sub" entries are left out.
        JSONArray array = getDataArray(context, fileName);
        if (array == null) return null;
        List<String> dataList = new ArrayList<>();
        for (Object object:array)
            dataList.add(((JSONObject)object).getString(KEY_NAME));
        return dataList;
    }

    /**
     * 通过父数据的名字，获取父数据的字列表，如"北京市"的子节点为"朝阳区"，"海淀区"等
     * @param context
     * @param fileName
     * @param parentName parent data's name
     * @return list of the child data
     */
    public List<String> getChildDataList(Context context, String fileName, String parentName) {
        JSONArray array = getDataArray(context, fileName);
        if (array == null) return null;
        List<String> dataList = new ArrayList<>();
        // getSubData searches every level, so parentName may match a nested node; if nothing
        // matches, or the matched node has no "sub", an empty list is returned.
        JSONObject parentObj = getSubData(array, parentName);
        JSONArray subArray = parentObj == null ? null : parentObj.getJSONArray(KEY_SUB);
        if (subArray == null) return dataList;
        for (Object object: subArray)
            dataList.add(((JSONObject)object).getString(KEY_NAME));
        return dataList;
    }

    /**
     * 通过子数据的名字，获取父数据，如"北京市"的子节点为"朝阳区"，"海淀区"等
     * @param context
     * @param fileName
     * @param childName child data's name
     * @return parent data
     */
    public JSONObject getParentData(Context context, String fileName, String childName) {
        JSONArray array = getDataArray(context, fileName);
        if (array == null) return null;
        // Only direct children of top-level entries are compared, so a name two levels down is not
        // found; the first top-level entry holding the name wins.
        for (Object obj: array) {
            JSONObject parent = (JSONObject) obj;
            // Top-level entries without a "sub" array are skipped.
            JSONArray subArray = parent.getJSONArray(KEY_SUB);
            if (subArray == null) continue;
            boolean isParent = false;
            for (Object subObj: subArray) {
                if (childName.equals(((JSONObject)subObj).getString(KEY_NAME))) {
                    isParent = true;
                    break;
                }
            }
            if (isParent)
                return parent;
        }
        return null;
    }

    /**
     * 根据obj的名字，递归遍历array，获取其在原json中对应的object
     * @param array 要遍历的array
     * @param name object的名字
     * @return the object
     */
    private JSONObject getSubData(JSONArray array, String name) {
        // Same depth-first order as getIdByName, which also returns the matching node.
        for (Object object: array) {
            JSONObject obj = (JSONObject) object;
            if (name.equals(obj.getString(KEY_NAME)))
                return obj;
            else if (obj.containsKey(KEY_SUB)) {
                JSONArray subArray = obj.getJSONArray(KEY_SUB);
                JSONObject subObj = getSubData(subArray, name);
                if (subObj != null)
                    return subObj;
            }
        }
        return null;
    }

    /**
     * 获取parent的名字列表，如： <br>
     * Map<"北京市", List<String>>,
     * Map.get("北京市") = "海淀区", "朝阳区"
     * @param context
     * @param parentList
     * @param fileName
     * @return
     */
    public Map<String, List<String>> getSubDataMap(Context context, List<String> parentList, String fileName) {
        // A parent that is not found maps to an empty list, and if the dictionary cannot be loaded
        // every value is null; duplicate names in parentList collapse to one key.
        Map<String, List<String>> dataMap = new HashMap<>();
        for (String parentData: parentList) {
            List<String> parentItemList = getChildDataList(context, fileName, parentData);
            dataMap.put(parentData, parentItemList);
        }
        return dataMap;
    }

    /**
     * 通过名字为所有数据定位，获取name在array中的position
     * @param context
     * @param name
     * @param fileName
     * @param depth 遍历深度
     * @return int[] 第0项是父节点，第1项是子节点，如果父节点没有，则返回-1
     */
    public int[] getDefaultPosition(Context context, String name, String fileName, int depth) {
        // An empty or null name yields {-1, -1} without loading the dictionary, whereas a load
        // failure yields null.
        if (TextUtils.isEmpty(name)) {
            return new int[]{-1, -1};
        }
        JSONArray array = getDataArray(context, fileName);
        if (array == null) {
            return null;
        }
        // parent counts every top-level entry, including ones without "sub", so it equals the
        // entry's array index.
        int parent = 0;
        for (Object object: array) {
            JSONObject obj = (JSONObject) object;
            // Any depth other than 1 or 2 matches nothing and falls through to {-1, -1}.
            if (depth == 1) {
                if (name.equals(obj.getString(KEY_NAME))) {
                    return new int[]{parent, -1};
                }
            } else if (depth == 2) {
                if (obj.containsKey(KEY_SUB)) {
                    JSONArray subArray = obj.getJSONArray(KEY_SUB);
                    // For data [{name 北京市, sub [朝阳区, 海淀区]}] at depth 2, the name 海淀区 gives {0, 1};
                    // at depth 2 top-level names themselves are never matched.
                    int child = 0;
                    for (Object subObj: subArray) {
                        if (name.equals(((JSONObject)subObj).getString(KEY_NAME))) {
                            return new int[]{parent, child};
                        }
                        child++;
                    }
                }
            }
            parent++;
        }
        return new int[]{-1 , -1};
    }

}
