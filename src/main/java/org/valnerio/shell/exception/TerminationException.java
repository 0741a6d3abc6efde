/*
 * A SignalException subtype that execute and its hooks may throw.
 */
package org.valnerio.shell.exception;

public class TerminationException extends SignalException
{
    public TerminationException() { }

    public TerminationException(String msg)
    {
        super(msg);
    }
}
