/*
 * Plain holder for one search hit: node id, document number, URL, title, summary and site name,
 * each set and read through its own accessor. A new instance has docno 0 and null strings until
 * the setters run, and none of the setters check their values.
 */
package org.valnerio.koike.core.search;

public class ResultSet {
    private String nodeId;
    private int docno;
    private String url;
    private String documentTitle;
    private String summary;
    private String siteName;

    public ResultSet() {
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public void setDocumentTitle(String title) {
        documentTitle = title;
    }

    public void setSiteName(String name) {
        siteName = name;
    }

    public void setSummary(String text) {
        summary = text;
    }

    public void setUrl(String address) {
        url = address;
    }

    public int getDocno() {
        return docno;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setDocno(int number) {
        docno = number;
    }

    public void setNodeId(String id) {
        nodeId = id;
    }
}
