/*
 * Checked exception thrown by the logical operators. The Exception constructor wraps a cause, as
 * AND does when a clone fails.
 */
package org.valnerio.koike.rss.search.lo;

public class LogicalOperationException extends Exception {
    
    private static final long serialVersionUID = -4702833156415909616L;

    public LogicalOperationException() {
        super();
    }

    public LogicalOperationException(String msg) {
        super(msg);
    }

    public LogicalOperationException(Exception e) {
        super(e);
    }

}
