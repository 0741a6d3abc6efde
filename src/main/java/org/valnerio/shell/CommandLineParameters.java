/*
 * Holds the command and arguments parsed from one line; the Commands registry is static, built
 * from the first ShellEnv passed in and reused by every later instance.
 */
package org.valnerio.shell;

import org.valnerio.shell.exception.CommandExecutionException;

public class CommandLineParameters
{
    private static Commands commands= null;
    private Command command;
    private Argument argument;

    public CommandLineParameters(ShellEnv se)
    {
        if (commands == null) {
            commands= new Commands(se);
        }
    }

    public void setCommand(String name) throws CommandExecutionException
    {
        command= commands.getCommand(name);
    }

    public Command getCommand()
    {
        return command;
    }

    public Argument getArgument()
    {
        return argument;
    }

    /**
     * The Argument is created on the first call, so getArgument returns null until at least one
     * token has been added.
     */
    public void addArgument(String arg)
    {
        if (argument == null) {
            argument= new Argument();
        }
        if (isOption(arg)) {
            argument.addOption(arg);
        } else {
            argument.addArgument(arg);
        }
    }

    protected boolean isOption(String arg)
    {
        return arg.startsWith("--");
    }
}
