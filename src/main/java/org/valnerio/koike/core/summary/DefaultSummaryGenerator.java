/*
 * Builds a short excerpt of a document that shows the search terms as well as possible.
 * createSummary collects every match position of each term, cuts one window of summaryLength
 * characters per position, scores each window with eval, and keeps the highest-scoring one. The
 * inner Location and EvaluationPoint records carry positions and scores and define the sort orders
 * that the selection relies on. ".." is added on each side where the chosen window does not reach
 * that end of the document.
 */
package org.valnerio.koike.core.summary;

import java.util.ArrayList;
import java.util.Collections;

import org.valnerio.common.util.StringUtils;

public class DefaultSummaryGenerator implements SummaryGenerator {
    public static final int DEFAULT_SUMMARY_LENGTH = 100;
    
    /**
     * Maximum number of characters in a summary window; the no-argument constructor uses 100.
     */
    private final int summaryLength;
    
    public DefaultSummaryGenerator() {
        summaryLength = DEFAULT_SUMMARY_LENGTH;
    }
    
    public DefaultSummaryGenerator(int summaryLength) {
        this.summaryLength = summaryLength;
    }
    
    public String createSummary(String document, String[] terms) {
        Integer[] locations = null;
        ArrayList<Location> summaryStartPoints = new ArrayList<Location>();
        
        for(int i = 0; i < terms.length; i++) {
            locations = StringUtils.searchWordIndexes(document, terms[i]);
            
            for(int j = 0; j < locations.length; j++) {
                summaryStartPoints.add(new Location(i, terms[i], locations[j]));
            }
        }
        
        // Reached when terms is empty or no term occurs in the document.
        if(summaryStartPoints.size() == 0) {
            // 見つからなかったら空文字列を返す
            return "";
        }
        
        // Orders start points by ascending position; Collections.sort is stable, so when window
        // scores tie later, the window that starts earliest still comes first.
        Collections.sort(summaryStartPoints);
        Location[] summaryStartPoint = summaryStartPoints.toArray(new Location[0]);
        ArrayList<EvaluationPoint> evals = new ArrayList<EvaluationPoint>();
        String candidate = null;
        
        for(int i = 0; i < summaryStartPoint.length; i++) {
            candidate = document.substring(summaryStartPoint[i].pos);
            
            // Windows are always taken from the document, never padded. Example with a
            // 250-character document, length 100 and a match at 180: only 70 characters remain, so
            // the window becomes the last 100 characters, 150 to 250. A document shorter than
            // summaryLength is used whole.
            if(candidate.length() > summaryLength) {
                candidate = candidate.substring(0, summaryLength);
            } else if(candidate.length() < summaryLength) {
                int pos = document.length() - summaryLength;
                
                if(pos < 0) {
                    pos = 0;
                }
                
                candidate = document.substring(pos);
            }
            
            evals.add(eval(candidate, summaryStartPoint[i].pos, terms));
        }
        
        // EvaluationPoint sorts by descending score, so index 0 holds the best window; the list is
        // never empty here because there is at least one start point.
        Collections.sort(evals);
        EvaluationPoint best = evals.get(0);
        StringBuffer sb = new StringBuffer();
        String summary = best.getSummary();
        
        // This tests the text, not the offset, so a window whose text also begins the document
        // gets no leading "..".
        if(!document.startsWith(summary)) {
            sb.append("..");
        }
        
        sb.append(summary);
        
        if(!document.endsWith(summary)) {
            sb.append("..");
        }
        
        return sb.toString();
    }
    
    /**
     * Scores one window. distance is the percentage of its characters taken by term matches, and
     * variation is the percentage of terms present. Example with a 100-character window, terms
     * "rss" and "feed", two hits for "rss" and one for "feed": occupied is 2*3 + 1*4 = 10,
     * distance is 10, variation is 100, and the score is 10 + 900 = 910.
     */
    protected EvaluationPoint eval(String summary, int pos, String[] terms) {
        int occupied = 0;
        int variation = 0;
        String replaced = null;
        String remain = summary;
        
        for(int i = 0; i < terms.length; i++) {
            occupied += StringUtils.searchWordIndexes(summary, terms[i]).length * terms[i].length();
            // remain is never reassigned, so each term is tested against the whole window, and
            // variation counts the terms that occur in it as a substring.
            replaced = remain.replace(terms[i], "");
            
            if(replaced.length() < remain.length()) {
                variation++;
            }
        }
        
        int distance = occupied * 100 / summary.length();
        return new EvaluationPoint(summary, pos, distance, (variation * 100 / terms.length));
    }
    
    class Location implements Comparable {
        final int index;
        final String term;
        final int pos;
        
        public Location(int index, String term, int pos) {
            this.index = index;
            this.term = term;
            this.pos = pos;
        }
        
        /**
         * Compares only pos; index and term play no part in the order, and equal positions compare
         * as 0.
         */
        public int compareTo(Object o) {
            Location l = (Location)o;
            
            if(l.pos == this.pos) {
                return 0;
            }
            
            return (this.pos < l.pos ? -1 : 1);
        }
    }
    
    class EvaluationPoint implements Comparable {
        private String summary;
        private int pos;
        private int distance;
        private int variation;
        private int locationScore;
        
        public EvaluationPoint(String summary, int pos, int distance, int variation) {
            this.summary = summary;
            this.pos = pos;
            this.distance = distance;
            this.variation = variation;
            computeTotalScore();
        }
        
        public String getSummary() {
            return summary;
        }
        
        protected void computeTotalScore() {
            // Multiplying variation by 9 lets coverage of distinct terms outweigh how densely one
            // term repeats.
            locationScore = distance + (variation * 9);
        }
            
        /**
         * Reversed order: the higher score sorts first.
         */
        public int compareTo(Object o) {
            EvaluationPoint e = (EvaluationPoint)o;
            
            if(e.getLocationScore() == getLocationScore()) {
                return 0;
            }
            
            return (e.getLocationScore() > getLocationScore() ? 1 : -1);
        }
        
        public int getLocationScore() {
            return locationScore;
        }
        
        public int getPos() {
            return pos;
        }
        
        public int getDistanceScore() {
            return distance;
        }
            
        public int getVariationScore() {
            return variation;
        }
    }
}
