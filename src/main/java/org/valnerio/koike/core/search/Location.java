/*
 * Immutable position of a term, made of a node id, a document number and a character offset.
 * Equality compares all three, which lets InvertedIndex.getLocation and List.remove find a stored
 * Location from a freshly built one with the same values.
 */
package org.valnerio.koike.core.search;

import org.valnerio.common.io.ByteStream;

public class Location implements ByteStream {
    private final int offset;
    private final String nodeId;
    private final int docno;

    public Location(String nodeId_, int docno_, int offset_) {
        nodeId = nodeId_;
        docno = docno_;
        offset = offset_;
    }

    public int getOffset() {
        return offset;
    }

    public boolean equals(Object o) {
        if (o == null || (!(o instanceof Location))) return false;

        Location l = (Location) o;

        return ((l.getNodeId().equals(getNodeId())) && (l.getDocno() == getDocno()) && (l.offset == offset));
    }

    public Object clone() throws CloneNotSupportedException {
        return new Location(getNodeId(), getDocno(), offset);
    }

    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal Locations hash alike.
        return (getNodeId().hashCode() * getDocno() + getDocno() / 2) + offset;
    }

    public int getDocno() {
        return docno;
    }

    public String getNodeId() {
        return nodeId;
    }

    public byte[] byteStream() {
        return null;
    }
}
