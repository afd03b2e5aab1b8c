/*
 * Plain data holder for an app or ad entry: the NativeAd constructor copies the id, title,
 * subtitle and image URL and tags the entry with a source label, while the title-only constructor
 * leaves every other field null.
 */
package com.ixvonix.lib;

public class AppInfo2 {
    public String id;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String source;


    public AppInfo2(String title){
        this.title=title;
    }

    public AppInfo2(NativeAd ad,String src){
        id=ad.getId();
        title=ad.getTitle();
        subtitle=ad.getSubtitle();
        imageUrl=ad.getImageUrl();
        source=src;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public String getSubtitle(){
        return subtitle;
    }


    public String getId(){
        return id;
    }


    public String getSource(){
        return source;
    }
    public String getTitle(){
        return title;
    }


}
