/*
 * Reads a user score reply, keeping its desc and error text alongside the user_score and
 * actor_info objects.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class GetUser_ScoreBean implements Serializable , IJsonParser{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The four fields have no setters; Gson fills them by matching JSON key names when parse runs.
     */
    private String desc;
    private String error;
    
    private User_ScoreBean user_score;
    private Actor_InfoBean actor_info;
    
    
    public String getDesc() {
        return desc;
    }
    public String getError() {
        return error;
    }
    public User_ScoreBean getUser_score() {
        return user_score;
    }
    public Actor_InfoBean getActor_info() {
        return actor_info;
    }
    
    /**
     * Only null content returns null; any other text, an empty string included, is handed to Gson,
     * which builds a new instance.
     */
    @Override
    public IJsonParser parse(String content) throws Exception {
        

        if(content!=null){
            
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            GetUser_ScoreBean bean = gson.fromJson(content, GetUser_ScoreBean.class);
            return bean;
        }
        return null;
    }

    
        

}
