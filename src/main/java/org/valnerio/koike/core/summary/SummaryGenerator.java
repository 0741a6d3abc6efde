/*
 * Contract for producing a summary string of a document for search terms.
 */
package org.valnerio.koike.core.summary;

public interface SummaryGenerator {
    String createSummary(String document, String[] terms);
}
