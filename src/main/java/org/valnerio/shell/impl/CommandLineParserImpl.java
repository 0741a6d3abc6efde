/*
 * Splits a trimmed line on single spaces: the first token names the command, and every later token
 * becomes an option or an argument.
 */
package org.valnerio.shell.impl;

import org.valnerio.shell.CommandLineParameters;
import org.valnerio.shell.CommandLineParser;
import org.valnerio.shell.ShellEnv;
import org.valnerio.shell.exception.CommandExecutionException;
import org.valnerio.shell.exception.ParserException;

public class CommandLineParserImpl implements CommandLineParser
{
    private final ShellEnv env;

    public CommandLineParserImpl(ShellEnv se)
    {
        env= se;
    }

    public CommandLineParameters parse(String line) throws ParserException, CommandExecutionException
    {
        // Repeated spaces give empty tokens, so "ls  x" adds "" as an argument; an empty line
        // looks up the command "".
        String tokens[]= line.trim().split(" ");
        CommandLineParameters param= new CommandLineParameters(env);
        param.setCommand(tokens[0]);
        for (int i= 1; i < tokens.length; ++i) {
            param.addArgument(tokens[i]);
        }
        return param;
    }
}
