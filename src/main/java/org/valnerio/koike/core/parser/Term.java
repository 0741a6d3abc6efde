/*
 * Holds one n-gram string and the list of integer offsets where it was found. Equality and hashing
 * use the string alone, so Terms with different offsets compare equal.
 */
package org.valnerio.koike.core.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Term implements Serializable {
    private final String term;
    private ArrayList locations = new ArrayList();

    public Term(String t) {
        term = t;
    }

    public String getTerm() {
        return term;
    }

    public boolean equals(Object obj) {
        if (obj == null || (!(obj instanceof Term))) return false;
        Term t = (Term) obj;
        return getTerm().equals(t.getTerm());
    }

    public int hashCode() {
        return term.hashCode();
    }

    public void add(int loc) {
        locations.add(new Integer(loc));
    }

    public void remove(int loc) {
        // Removes one matching offset by value; if the offset appears more than once, only the
        // first is removed.
        locations.remove(new Integer(loc));
    }

    public Iterator iterator() {
        return locations.iterator();
    }
}
