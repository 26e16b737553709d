/*
 * Holds one downloadable journal entry in public fields, and isOk reports whether a URL is
 * present.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class JournalQrDown {
    //json 中的子数据
    public String id;
    public String year;
    public String issue;
    public String filename;
    public int filesize;
    public String url;
    public String password;
    public int cam;
    public String title;
    public int block;
    public int validity;


    /**
     * Any non-null url counts, including an empty string, so "" gives true while an unset url
     * gives false.
     */
    public boolean isOk(){
        return url!=null;
    }

}
