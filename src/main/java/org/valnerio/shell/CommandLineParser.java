/*
 * Contract for turning one input line into the command and its arguments to run.
 */
package org.valnerio.shell;

import org.valnerio.shell.exception.CommandExecutionException;
import org.valnerio.shell.exception.ParserException;

public interface CommandLineParser
{
    public CommandLineParameters parse(String line) throws CommandExecutionException, ParserException;
}
