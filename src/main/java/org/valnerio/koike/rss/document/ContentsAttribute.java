/*
 * Serializable holder for the site name, title and URL of one document; RSSSearchEngine reads
 * these three values into each ResultSet it builds, so documents served to it must carry this
 * attribute type.
 */
package org.valnerio.koike.rss.document;

import java.io.Serializable;

public class ContentsAttribute implements Serializable {
    private static final long serialVersionUID = -4895086291681049109L;
    private String sitename;
    private String title;
    private String url;
    
    public String getSitename() {
        return sitename;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setSitename(String sitename) {
        this.sitename = sitename;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
}
