/*
 * Checked exception that Parser throws for input shorter than its n-gram length.
 */
package org.valnerio.koike.core.parser;

public class ParserException extends Exception {
    public ParserException(String msg) {
        super(msg);
    }
}
