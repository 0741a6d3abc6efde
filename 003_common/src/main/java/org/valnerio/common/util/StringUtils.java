package org.valnerio.common.util;

public class StringUtils {

    public final static String RANDOM_TEXT_SEED = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private StringUtils() {
    }

    public final static String trimControlChars( String str ) {
        StringBuffer sb = new StringBuffer();
        char[] characters = str.toCharArray();
        for ( int i = 0; i < characters.length; i++ ) {
            // Drops every char below 0x20, including tab and newline; 0x7F is kept.
            if ( characters[i] >= 0x20 ) {
                sb.append( characters[i] );
            }
        }
        return sb.toString();
    }

    public final static String randomText( int length, boolean fixed ) {
        StringBuffer sb = new StringBuffer();
        if ( !fixed ) {
            // When fixed is false, the length argument is ignored and a length from 1 to 8 is
            // drawn.
            length = ( int )( Math.random() * 8 ) + 1;
        }
        for ( int i = 0; i < length; i++ ) {
            sb.append( RANDOM_TEXT_SEED.charAt( ( int )( Math.random() * RANDOM_TEXT_SEED.length() ) ) );
        }
        return sb.toString();
    }
}
