/*
 * Holds one TouTiao item: the ints id and newsTopBrowse plus the Strings newsTopTitle,
 * newsTopContent, newsTopResource, InsertTime and className, each behind a plain getter and
 * setter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * Serializable, and every field is an int or a String, so default Java serialization writes the
 * whole object with no custom handling.
 */
public class TouTiao implements Serializable{
    /**
     * No method here updates newsTopBrowse in place; the only way to change it is to pass a new
     * value to setNewsTopBrowse, and it reads 0 until then.
     */
    private int id,newsTopBrowse;
    private String newsTopTitle,newsTopContent,newsTopResource,InsertTime,className;

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }
    public void setNewsTopTitle(String newsTopTitle){
        this.newsTopTitle = newsTopTitle;
    }
    public String getNewsTopTitle(){
        return this.newsTopTitle;
    }
    public void setNewsTopContent(String newsTopContent){
        this.newsTopContent = newsTopContent;
    }
    public String getNewsTopContent(){
        return this.newsTopContent;
    }
    public void setNewsTopResource(String newsTopResource){
        this.newsTopResource = newsTopResource;
    }
    public String getNewsTopResource(){
        return this.newsTopResource;
    }
    public void setNewsTopBrowse(int newsTopBrowse){
        this.newsTopBrowse = newsTopBrowse;
    }
    public int getNewsTopBrowse(){
        return this.newsTopBrowse;
    }
    public void setInsertTime(String InsertTime){
        this.InsertTime = InsertTime;
    }
    public String getInsertTime(){
        return this.InsertTime;
    }
    public void setClassName(String className){
        this.className = className;
    }
    public String getClassName(){
        return this.className;
    }
}
