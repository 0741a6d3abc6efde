package org.valnerio.shell;

/**
 * An Exception thrown while the parsing of the script has ended with
 * an unrecoverable error.
 */
public class ParserException extends Exception{

    /**
     * Declared with CommandExecutionException on CommandLineParser.parse, so callers must handle
     * both.
     */
    public ParserException(){
    }

    public ParserException( String msg ){
        super( msg );
    }
}
