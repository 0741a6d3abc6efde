/*
 * Builds document ids by joining a number and a digest with an asterisk, and parses the number
 * back out.
 */
package org.valnerio.rss.util;

public class DocumentIdGenerator 
{

    public static final String getDocumentId(long docno, String digest) {
        return docno + "*" + digest;
    }
    
    public static final long getDocumentNo(String docid) {
        String[] tokens = docid.split("\\*");
        
        if (tokens == null || tokens.length == 0)
            return -1;
        
        // "42*abc" yields 42.
        return Long.parseLong(tokens[0]);
    }
}
