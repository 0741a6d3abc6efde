/*
 * Implements SearchConditionOptimizer with an optimize that returns null for every condition and
 * never throws OptimizeException.
 */
package org.valnerio.koike.rss.search;

import org.valnerio.koike.core.search.OptimizeException;
import org.valnerio.koike.core.search.SearchCondition;
import org.valnerio.koike.core.search.SearchConditionOptimizer;

public class RSSSearchConditionOptimizer implements SearchConditionOptimizer {
    public SearchCondition optimize(SearchCondition condition) throws OptimizeException {
        return null;
    }
}
