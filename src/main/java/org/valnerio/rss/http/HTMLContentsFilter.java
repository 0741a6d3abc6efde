/*
 * Removes tag spans from '<' through '>' and every space, newline, carriage return and tab,
 * keeping other characters in order.
 */
package org.valnerio.rss.http;

public class HTMLContentsFilter extends ContentsFilter 
{
    public String filter(final String src) 
    {
        StringBuffer buffer = new StringBuffer(src.length());
        int idx = 0;
        boolean skip = false;
        while (idx < src.length()) {
            char c = src.charAt(idx);
            idx++;
            
            if ((skip) && (c != '>')) continue;
            // An unclosed '<' drops the rest of the input.
            if ((skip) && (c == '>')) { 
                skip = false;
                continue;
            }
            switch (c) {
            case '<':
                // Falls through so '<' is dropped too; "<b>a b</b>" yields "ab".
                skip = true;
            case ' ':
            case '\n':
            case '\r':
            case '\t':
                continue;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
