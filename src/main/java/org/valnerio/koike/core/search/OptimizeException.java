/*
 * Checked exception for SearchConditionOptimizer.optimize, with or without a message.
 */
package org.valnerio.koike.core.search;

public class OptimizeException extends Exception {
    public OptimizeException() {
    }

    public OptimizeException(String msg) {
        super(msg);
    }
}
