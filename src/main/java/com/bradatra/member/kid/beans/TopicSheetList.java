/*
 * Builds a catalog model by hand from JSON. It uses org.json to inspect the structure and Gson to
 * turn parts of it into CatalogBean and CatalogTopicItem objects. When parse returns, the result
 * is a new TopicSheetList and never null. Its catalog is left unset for null input or a null or
 * empty catalog. It is set straight from Gson when the item list is empty. Otherwise it is set
 * with items parsed entry by entry.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.talrito.http.interfaces.IJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicSheetList implements Serializable ,IJsonParser {

	private static final long serialVersionUID = -5661945395665627722L;
	private CatalogBean catalog ;
	public CatalogBean getCatalog() {
		return catalog;
	}



	public void setCatalog(CatalogBean catalog) {
		this.catalog = catalog;
	}



	@Override
	public IJsonParser parse(String json) throws Exception {
		TopicSheetList bean = new TopicSheetList();
		if (json != null) {
			GsonBuilder b = new GsonBuilder();
			Gson gson = b.create();
			
			
			// The top-level object must have a catalog key. Without it, getString throws a
			// JSONException that propagates out of parse.
			JSONObject object = new JSONObject(json);
			String catalog_json = object.getString("catalog");
			CatalogBean catalogben = gson.fromJson(catalog_json,
					CatalogBean.class);
			if ("null".equals(catalog_json)||catalog_json.equals("{}")) {
				
				
			} else {
				JSONObject jo = new JSONObject(catalog_json);
				// Inside a non-empty catalog, catalog_type, tag and items are required, because
				// getInt and getString throw when a key is missing.
				int catalog_type = jo.getInt("catalog_type");
				String catalog_tag = jo.getString("tag");
				String catalog_items = jo.getString("items");
				if (catalog_items == null||catalog_items.equals("[]")||"null".equals(catalog_items)) {
					
						bean.setCatalog(catalogben);
						return bean;
				}
				List<CatalogItemBean> items = new ArrayList<CatalogItemBean>();
				
				JSONArray items_json_array = new JSONArray(catalog_items);
				CatalogItemBean item = null;
				for (int i = 0; i < items_json_array.length(); i++) {
					JSONObject item_object = items_json_array.getJSONObject(i);
					// fails with a JSONException when an entry has no "item" key
					item_object.getString("item");

					// An entry is read as a CatalogTopicItem for type 1 with tag groups, and for
					// type 2 with tag clinic.
					if (catalog_type == 1
							&& catalog_tag.equals("groups")) {
						item = gson.fromJson(items_json_array.getString(i),
								CatalogTopicItem.class);
					} else if (jo.getInt("catalog_type") == 2
							&& catalog_tag.equals("clinic")
							) {
						item = gson.fromJson(items_json_array.getString(i),
								CatalogTopicItem.class);
					} 
					
					
					items.add(item);
				}
				
				// The catalog is read again from the same text and then given the list built in
				// the loop above.
				CatalogBean catalog = gson.fromJson(catalog_json,
						CatalogBean.class);
				if (items != null) {
					catalog.setCatalogItems(items);
				}
				
				bean.setCatalog(catalog);
			}

		}
		return bean;
	}

}
