/*
 * Event carrying a nickname and an avatar URL. The constructor takes the name first and the URL
 * second.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class PageRefresh {

    public PageRefresh(String nickName, String url){
        avatarUrl = url;
        name = nickName;
    }
    public String name;
    public String avatarUrl;
}
