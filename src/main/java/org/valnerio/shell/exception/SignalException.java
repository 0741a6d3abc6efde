package org.valnerio.shell.exception;

/**
 * Base of the exceptions that end a command: a failed execution or a request to terminate.
 */
public class SignalException extends Exception
{
    public SignalException() { }

    public SignalException(String msg)
    {
        super(msg);
    }
}
