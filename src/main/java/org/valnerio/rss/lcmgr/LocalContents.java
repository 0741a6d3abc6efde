package org.valnerio.rss.lcmgr;

/*
 *      Local Contents Management System - LCM System
 * ---------- Class LocalContents ----------------------
 * This class is stored object in the local contents.
 * 
 */

public class LocalContents {
    private String url=null;
    private String contents=null;

    /*
     * object constructor
     */
    public LocalContents(String u, String c) {
        url = new String(u);
        contents = new String(c);
    }

    /*
     * アクセサメソッド
     */
    public String getURL() {return url;}
    /**
     * The length of this string is what memCacheSize counts, in chars.
     */
    public String getContents() {return contents;}
}
