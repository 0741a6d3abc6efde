/*
 * Fixed URL and document number the browser panel hands to Select; the URL may be null and the
 * number 0.
 */
package org.valnerio.koike.rss.tools.docb;

/**
 * 文書の照会条件(URL または文書番号)
 */
public class Query {

    /** URL */
    private String url;

    /** 文書番号 */
    private int docno;

    public Query(String url, int docno) {
        this.url = url;
        this.docno = docno;
    }

    public String getUrl() {
        return url;
    }

    public int getDocno() {
        return docno;
    }
}
