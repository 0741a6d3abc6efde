/*
 * Maps an Element type code to a shared AND, OR or sequence operator. Each operator is created
 * once and returned on every call. The shown operator classes have no fields, so sharing them
 * keeps no per-call state. Any other code throws IllegalArgumentException.
 */
package org.valnerio.koike.rss.search.lo;

import org.valnerio.koike.core.search.Element;

public class LogicalOperatorFactory {

    private static final LogicalOperator andOperator = new AndLogicalOperator();
    private static final LogicalOperator orOperator = new OrLogicalOperator();
    private static final LogicalOperator seqOperator = new SeqLogicalOperator();

    public static final LogicalOperator getOperator(int type) {
        switch (type) {
        case Element.TYPE_AND:
            return andOperator;
        case Element.TYPE_OR:
            return orOperator;
        case Element.TYPE_SEQ:
            return seqOperator;
        default:
            throw new IllegalArgumentException();
        }
    }
}
