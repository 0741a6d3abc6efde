/*
 * Checked exception declared by CommandLineParser.parse, optionally carrying a message.
 */
package org.valnerio.shell.exception;

public class ParserException extends Exception
{
    public ParserException() { }

    public ParserException(String msg)
    {
        super(msg);
    }
}
