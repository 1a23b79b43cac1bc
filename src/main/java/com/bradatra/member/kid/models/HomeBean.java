/*
 * Builds the discovery-tab model from a JSON string, walking the structure with org.json and
 * handing single items to Gson. parse first deals with empty bodies and with a server error code
 * that marks the login as expired. It then reads four arrays: top ads and hot topics are converted
 * item by item, while doctor_talks and group_catalogs go to helper methods that inspect each
 * object's keys to decide what type to build. The list getters create empty lists on demand, which
 * lets parse append to them without null checks.
 */
package com.bradatra.member.kid.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现标签的实体类
 */

public class HomeBean implements Serializable, IJsonParser {

    private static final long serialVersionUID = -254075575073094016L;

    private List<AdItemBean> top_ads;
    private List<ArticleBean> articles;
    private List<CatalogBean> catalogs;
    /**
     * Filled from doctor_talks with ArticleBean and CatalogBean objects in array order, so readers
     * must check each element's type.
     */
    private List<Object> objs;
    private List<TopicBean> topics;
    private List<CatalogBean> group_catalogs;

    // 登录是否过期
    private boolean isExpired = false;

    /**
     * parse sets this flag when the reply carries error 20007; all lists of such a bean stay
     * empty.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * @return the top_ads
     */
    public List<AdItemBean> getTop_ads() {
        // Every list getter stores and returns an empty list when the field is null, so parse and
        // callers can add to the result directly. Setting null through a setter brings back a
        // fresh empty list on the next get.
        if (top_ads == null) {
            top_ads = new ArrayList<AdItemBean>();
        }
        return top_ads;
    }

    /**
     * @param top_ads
     *            the top_ads to set
     */
    public void setTop_ads(List<AdItemBean> top_ads) {
        this.top_ads = top_ads;
    }

    /**
     * @return the articles
     */
    public List<ArticleBean> getArticles() {
        if (articles == null) {
            articles = new ArrayList<ArticleBean>();
        }
        return articles;
    }

    /**
     * @param articles
     *            the articles to set
     */
    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    /**
     * @return the catalogs
     */
    public List<CatalogBean> getCatalogs() {
        if (catalogs == null) {
            catalogs = new ArrayList<CatalogBean>();
        }
        return catalogs;
    }

    /**
     * @param catalogs
     *            the catalogs to set
     */
    public void setCatalogs(List<CatalogBean> catalogs) {
        this.catalogs = catalogs;
    }

    /**
     * @return the topics
     */
    public List<TopicBean> getTopics() {
        if (topics == null) {
            topics = new ArrayList<TopicBean>();
        }
        return topics;
    }

    /**
     * @param topics
     *            the topics to set
     */
    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * @return the group_catalogs
     */
    public List<CatalogBean> getGroup_catalogs() {
        if (group_catalogs == null) {
            group_catalogs = new ArrayList<CatalogBean>();
        }
        return group_catalogs;
    }

    /**
     * @param group_catalogs
     *            the group_catalogs to set
     */
    public void setGroup_catalogs(List<CatalogBean> group_catalogs) {
        this.group_catalogs = group_catalogs;
    }

    /**
     * @return the objs
     */
    public List<Object> getObjs() {
        if (objs == null) {
            objs = new ArrayList<Object>();
        }
        return objs;
    }

    /**
     * @param objs
     *            the objs to set
     */
    public void setObjs(List<Object> objs) {
        this.objs = objs;
    }

    /**
     * Returns null only for a null string; any other input yields a HomeBean or throws
     * JSONException. The literal texts "null", "{}" and "[]" return at once as an empty bean.
     */
    @Override
    public IJsonParser parse(String jsonStr) throws Exception {
        IJsonParser bean = null;
        if (jsonStr != null) {
            GsonBuilder b = new GsonBuilder();
            // This one Gson instance does every item conversion, including those inside the two
            // helpers.
            Gson gson = b.create();

            bean = new HomeBean();

            if ("null".equals(jsonStr) || "{}".equals(jsonStr) || "[]".equals(jsonStr)) {
                return bean;
            }

            // 解析是否过期
            if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
                // The error check runs only for text shaped like an object. An error of 20007
                // returns an expired bean; any other error value falls through to normal parsing.
                if (new JSONObject(jsonStr).has("error")) {
                    int erroInt = new JSONObject(jsonStr).getInt("error");
                    if (erroInt == 20007) {
                        ((HomeBean) bean).setExpired(true);
                        return bean;
                    }
                }
            }

            JSONObject object = new JSONObject(jsonStr);
            /**
             * top_ads 首页顶部广告图片列表 doctor_talks 医生在说内容 group_catalogs 趣味闲聊内容
             * topics 热门话题 catalogs 内容列表
             * */

            JSONArray jsonarray = null;
            JSONArray doctor_talks_json_array = null;
            JSONArray group_catalogs_json_array = null;
            JSONArray topics_json_array = null;

            // All four keys must exist. isJsonTagNull uses getString, which throws JSONException
            // for a missing key, so a reply lacking, say, topics makes parse throw instead of
            // leaving that list empty. A key whose value is JSON null or an empty string is
            // skipped.
            if (!isJsonTagNull(object, "top_ads")) {
                jsonarray = object.getJSONArray("top_ads");
            }

            if (!isJsonTagNull(object, "doctor_talks")) {
                doctor_talks_json_array = object.getJSONArray("doctor_talks");
            }

            if (!isJsonTagNull(object, "group_catalogs")) {
                group_catalogs_json_array = object.getJSONArray("group_catalogs");
            }

            if (!isJsonTagNull(object, "topics")) {
                topics_json_array = object.getJSONArray("topics");
            }

            // 顶部广告
            if (jsonarray != null && jsonarray.length() > 0) {
                // Entries that read as "{}" are skipped, so empty placeholder objects never become
                // AdItemBean instances.
                for (int i = 0; i < jsonarray.length(); i++) {
                    String ads = jsonarray.getString(i);
                    if (ads != null && !ads.equals("{}")) {
                        AdItemBean aditem = gson.fromJson(ads, AdItemBean.class);
                        ((HomeBean) bean).getTop_ads().add(aditem);
                    }
                }
            }

            // 医生在说
            if (doctor_talks_json_array != null && doctor_talks_json_array.length() > 0) {
                setDoctorTalkChildData(gson, (HomeBean) bean, doctor_talks_json_array);

            }

            // 趣味闲聊
            if (group_catalogs_json_array != null && group_catalogs_json_array.length() > 0) {
                // Entries from group_catalogs end up in the catalogs list. parse never touches the
                // group_catalogs or articles fields.
                setFreakyChatChildData(gson, (HomeBean) bean, group_catalogs_json_array);
            }

            // 热门话题
            if (topics_json_array != null && topics_json_array.length() > 0) {
                for (int i = 0; i < topics_json_array.length(); i++) {
                    // The same "{}" filter as for ads; each remaining entry becomes one TopicBean.
                    if (topics_json_array.getString(i) != null && !topics_json_array.getString(i).equals("{}")) {
                        ((HomeBean) bean).getTopics().add(gson.fromJson(topics_json_array.getString(i), TopicBean.class));
                    }
                }
            }
        }
        return bean;
    }

    /**
     * An entry is kept only if it has a non-null catalog_id. catalog_type and items are then read
     * with getInt and getString, so an entry missing either makes the whole parse throw. Example:
     * {"catalog_id":5,"catalog_type":1,"items":[{…}]} gives a CatalogBean whose items are one
     * CatalogTopicItem, appended to catalogs. For any other type, setCatalogItems is not called.
     */
    private void setFreakyChatChildData(Gson gson, HomeBean bean, JSONArray group_catalogs_json_array) throws JSONException {
        for (int i = 0; i < group_catalogs_json_array.length(); i++) {
            String catalog_item = group_catalogs_json_array.getString(i);
            if (catalog_item != null && !catalog_item.equals("{}")) {
                JSONObject jo = new JSONObject(catalog_item);
                if (jo.has("catalog_id") && !jo.isNull("catalog_id")) {

                    // 获取内容类型
                    int catalog_type = jo.getInt("catalog_type");

                    // 获取对应的内容数据
                    String catalog_items = jo.getString("items");
                    List<CatalogItemBean> item = null;
                    switch (catalog_type) {
                    // 话题类型
                    case 1:
                        item = gson.fromJson(catalog_items, new TypeToken<java.util.List<CatalogTopicItem>>() {
                        }.getType());
                        break;
                    default:
                        break;
                    }

                    // The whole entry is mapped to CatalogBean first; the typed list then replaces
                    // its items only when one was parsed.
                    CatalogBean catalog = gson.fromJson(catalog_item, CatalogBean.class);
                    if (item != null)
                        catalog.setCatalogItems(item);
                    bean.getCatalogs().add(catalog);
                }
            }
        }
    }

    /**
     * article_id takes precedence, so an entry holding both article_id and catalog_id becomes an
     * ArticleBean. Catalog entries always have their items parsed as topic items, without the
     * catalog_type switch used for group catalogs. Entries with neither key, or with both values
     * null, are dropped.
     */
    private void setDoctorTalkChildData(Gson gson, HomeBean bean, JSONArray doctor_talks_json_array) throws JSONException {
        for (int i = 0; i < doctor_talks_json_array.length(); i++) {
            String doctor_talk_item = doctor_talks_json_array.getString(i);
            if (doctor_talk_item != null && !doctor_talk_item.equals("{}")) {
                JSONObject jo = new JSONObject(doctor_talk_item);
                if (jo.has("article_id") && !jo.isNull("article_id")) {
                    bean.getObjs().add(gson.fromJson(doctor_talk_item, ArticleBean.class));
                } else if (jo.has("catalog_id") && !jo.isNull("catalog_id")) {
                    // 获取对应的内容数据
                    String catalog_items = jo.getString("items");
                    java.util.List<CatalogItemBean> item = gson.fromJson(catalog_items, new TypeToken<java.util.List<CatalogTopicItem>>() {
                    }.getType());

                    CatalogBean catalog = gson.fromJson(doctor_talk_item, CatalogBean.class);
                    if (item != null)
                        catalog.setCatalogItems(item);
                    bean.getObjs().add(catalog);
                }
            }
        }
    }

    private boolean isJsonTagNull(JSONObject object, String tag) throws JSONException {
        // True when the value reads as empty text or as the text "null". getString throws when the
        // key is absent, so this check does not guard against missing keys.
        return object.getString(tag) == null || "".equals(object.getString(tag)) || "null".equals(object.getString(tag));
    }

}
