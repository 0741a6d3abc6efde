/*
 * Contract for turning one SearchCondition into another, which may fail with OptimizeException.
 */
package org.valnerio.koike.core.search;

public interface SearchConditionOptimizer {
    SearchCondition optimize(SearchCondition condition) throws OptimizeException;
}
