/*
 * Holds the avatar file metadata from a reply, decoded by Gson into a FileMetas read from the
 * avatar key.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.models.FileMetas;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class GetFileMate implements IJsonParser , Serializable{
    
    private static final long serialVersionUID = 1L;
    private FileMetas avatar;

    public FileMetas getAvatar() {
        return avatar;
    }

    public void setAvatar(FileMetas avatar) {
        this.avatar = avatar;
    }

    /**
     * Null or empty content gives null; otherwise Gson builds a new GetFileMate from the text, so
     * the object parse is called on keeps its own avatar unchanged.
     */
    @Override
    public IJsonParser parse(String content) throws Exception {
        if(!TextUtils.isEmpty(content)){
            
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            GetFileMate getProfileBean = gson.fromJson(content, GetFileMate.class);
            return getProfileBean;
        }
        return null;
    }
        

}
