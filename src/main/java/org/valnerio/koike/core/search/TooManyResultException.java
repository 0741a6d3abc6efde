/*
 * SearchException subtype whose constructors pass their message or cause straight to the
 * superclass.
 */
package org.valnerio.koike.core.search;

public class TooManyResultException extends SearchException {
    public TooManyResultException() {
    }

    public TooManyResultException(String msg) {
        super(msg);
    }

    public TooManyResultException(Exception e) {
        super(e);
    }
}
