/*
 * Splits a string into overlapping character n-grams whose length is fixed at construction. split
 * returns the tokens in order, one per start position. parse groups equal tokens into Term
 * objects, each recording every start offset where its token occurs. Both throw ParserException
 * when the string is shorter than the n-gram length.
 */
package org.valnerio.koike.core.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Parser {
    private int ngramLength;

    public Parser(int ngram) {
        ngramLength = ngram;
    }

    public Term[] parse(String doc) throws ParserException {
        Term key;
        HashMap map = new HashMap();
        // This is the number of start positions: for "abcab" with n=2 it is 5-1=4, giving ab, bc,
        // ca, ab.
        int loopCnt = doc.length() - (ngramLength - 1);

        if (loopCnt <= 0) throw new ParserException("与えられた文字列の長さに対してN-gram分割数が大きすぎます");

        for (int cnt = 0; cnt < loopCnt; cnt++) {
            // Make ngram term
            int tokenLength = ngramLength - ((cnt - loopCnt) <= 0 ? 0 : cnt - loopCnt);
            // Because cnt stays below loopCnt, the conditional yields 0 and every token has
            // exactly ngramLength characters.
            String token = doc.substring(cnt, cnt + tokenLength);

            key = (Term) map.get(token);

            // A repeated token reuses its Term, so in the example above "ab" collects offsets 0
            // and 3.
            if (key == null) key = new Term(token);

            key.add(cnt);
            map.put(token, key);

            // yield
            Thread.yield();
        }

        ArrayList list = new ArrayList();
        for (Iterator it = map.values().iterator(); it.hasNext(); ) list.add(it.next());

        // The order of the Terms follows HashMap iteration, not the order of first occurrence.
        return (Term[]) list.toArray(new Term[0]);
    }

    public String[] split(String doc) throws ParserException {
        int loopCnt = doc.length() - (ngramLength - 1);

        if (loopCnt <= 0) throw new ParserException("与えられた文字列の長さに対してN-gram分割数が大きすぎます");

        String[] tokens = new String[loopCnt];

        for (int cnt = 0; cnt < loopCnt; cnt++) {
            // Make ngram term
            int tokenLength = ngramLength - ((cnt - loopCnt) <= 0 ? 0 : cnt - loopCnt);
            tokens[cnt] = doc.substring(cnt, cnt + tokenLength);
        }

        return tokens;
    }
}
