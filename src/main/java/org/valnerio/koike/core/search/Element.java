/*
 * Node of a search-condition tree: each element has a type flag, an optional string value and a
 * mutable list of children. Identity comes from an id drawn from StringUtils.randomText at
 * construction, not from the type or the value.
 */
package org.valnerio.koike.core.search;

import java.util.ArrayList;
import java.util.List;

import org.valnerio.common.util.StringUtils;

public class Element {
    /**
     * TYPE_SEQ sets three bits, 8|16|32 = 56, and TYPE_TERM is 64, so the bits of the four types
     * (1, 2, 56, 64) do not overlap.
     */
    public static final int TYPE_AND = 1, TYPE_OR = (1 << 1), TYPE_SEQ = (1 << 3) | (1 << 4) | (1 << 5),
            TYPE_TERM = (1 << 6);

    private List<Element> childNodes = new ArrayList<>();
    private int type;
    private final String elementId;
    private final String value;

    public Element(int t) {
        this.type = t;
        this.value = null;
        this.elementId = StringUtils.randomText(128, true);
    }

    public Element(int t, String term) {
        this.type = t;
        this.elementId = StringUtils.randomText(128, true);
        this.value = term;
    }

    public void addChildNode(Element e) {
        childNodes.add(e);
    }

    public List<Element> getChildNodes() {
        return childNodes;
    }

    public void removeChildNode(Element e) {
        childNodes.remove(e);
    }

    public int getElementType() {
        return this.type;
    }

    public String getAttribute() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.elementId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two elements built with the same type and value are still unequal, so removeChildNode
        // removes only the node whose id matches.
        if (o == null || !(o instanceof Element)) return false;
        Element e = (Element) o;
        return this.elementId.equals(e.elementId);
    }
}
