package org.valnerio.koike.rss.search.lo;

import org.valnerio.koike.core.search.KoikeIndexResultSet;

public class OrLogicalOperator implements LogicalOperator {
    public OrLogicalOperator() {
    }

    /**
     * Always returns null, which callers read the same as "no match".
     */
    public KoikeIndexResultSet[] execute(KoikeIndexResultSet[] result)
        throws LogicalOperationException {
        return null;
    }
}
