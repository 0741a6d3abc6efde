package org.valnerio.koike.core.search;

/**
 * Raised by a SearchEngine when a search cannot be carried out. The original exception is kept as
 * the cause.
 */
public class SearchException extends Exception {
    public SearchException() {
        super();
    }

    public SearchException(String msg) {
        super(msg);
    }

    public SearchException(Exception e) {
        super(e);
    }
}
