/*
 * Wraps a baby_profile object from a JSON reply and turns the reply text into a new instance
 * through Gson.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class GetBabyProfileBean implements Serializable , IJsonParser{
    
    private static final long serialVersionUID = 1L;
    private BabyProfileBean baby_profile;

    public BabyProfileBean getBaby_profile() {
        return baby_profile;
    }

    public void setBaby_profile(BabyProfileBean baby_profile) {
        this.baby_profile = baby_profile;
    }

    /**
     * Returns a fresh GetBabyProfileBean built by Gson rather than filling this one; null or empty
     * content returns null, and malformed JSON makes Gson throw out of parse.
     */
    @Override
    public IJsonParser parse(String content) throws Exception {
        

        if(!TextUtils.isEmpty(content)){
            
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            GetBabyProfileBean getBabyProfileBean = gson.fromJson(content, GetBabyProfileBean.class);
            return getBabyProfileBean;
        }
        return null;
    }
}
