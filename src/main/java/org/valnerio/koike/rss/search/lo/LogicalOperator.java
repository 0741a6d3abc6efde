/*
 * Declares a single operation that combines an array of result sets and may throw
 * LogicalOperationException.
 */
package org.valnerio.koike.rss.search.lo;

import org.valnerio.koike.core.search.KoikeIndexResultSet;

/**
 * <p>配列からの各々の要素は、論理積(=AND)の結果とする</p>
 */
public interface LogicalOperator {
    public KoikeIndexResultSet[] execute(KoikeIndexResultSet[] resultset) throws LogicalOperationException;
}
