/*
 * Home page payload holding four independent lists: match reports, star entries, trending search
 * tags and topics. Each list is stored and returned by reference exactly as set, and stays null
 * until set.
 */
package com.misarel.so.api.model;

import java.util.ArrayList;

public class ResponseHomeData extends ResponseData {

    private static final long serialVersionUID = 2807404385491453672L;

    /**
     * 战报.
     */
    private ArrayList<ResponseMatchData.MatchItem> match_list;
    
    /**
     * star.
     */
    private ArrayList<ComponentHomeItem> stars;
    
    /* 热搜tag */
    private ArrayList<String> tags;
    
    /**
     * 专辑.
     */
    private ArrayList<TopicItem> topics;
    
    /**
     * The element type is the inner MatchItem class of ResponseMatchData, so items here have the
     * same fields as a match report list entry.
     */
    public ArrayList<ResponseMatchData.MatchItem> getMatch_list() {
        return match_list;
    }
    
    public ArrayList<ComponentHomeItem> getStars() {
        return stars;
    }
    
    public ArrayList<String> getTags() {
        return tags;
    }
    
    public ArrayList<TopicItem> getTopics() {
        return topics;
    }
    
    public void setMatch_list(ArrayList<ResponseMatchData.MatchItem> match_list) {
        this.match_list = match_list;
    }
    
    public void setStars(ArrayList<ComponentHomeItem> stars) {
        this.stars = stars;
    }
    
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
    
    public void setTopics(ArrayList<TopicItem> topics) {
        this.topics = topics;
    }
}
