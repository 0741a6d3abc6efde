/*
 * Search-condition root node that adds paging settings, a start position and a display count, both
 * 0 until set.
 */
package org.valnerio.koike.core.search;

public class SearchCondition extends Element {
    private int startp;
    private int dispnum;

    public SearchCondition() {
        // With no argument, the node type defaults to TYPE_AND.
        this(Element.TYPE_AND);
    }

    public SearchCondition(int t) {
        super(t);
    }

    public int getStartp() {
        return startp;
    }

    public int getDispnum() {
        return dispnum;
    }

    public void setStartp(int start) {
        this.startp = start;
    }

    public void setDispnum(int count) {
        this.dispnum = count;
    }
}
