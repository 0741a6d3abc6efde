/*
 * Instantiates a command by class name through the system class loader, prefixing the name with
 * the COMMAND_PACKAGE_NAME property when the environment defines it.
 */
package org.valnerio.shell;

import org.valnerio.shell.exception.CommandExecutionException;

public class DynamicCommandLoader
{
    private String packageIdentifier= null;
    private ShellEnv env= null;

    public DynamicCommandLoader(ShellEnv se)
    {
        env= se;
        if (env != null && env.getProperty("COMMAND_PACKAGE_NAME") != null) {
            packageIdentifier= env.getProperty("COMMAND_PACKAGE_NAME");
        }
    }

    /**
     * A missing class and a class that does not implement Command both surface as a
     * CommandExecutionException without message; instantiation and access failures propagate
     * unchanged.
     */
    Command load(String name)
        throws InstantiationException, IllegalAccessException, CommandExecutionException
    {
        Class commandClass= null;
        Object command= null;

        try {
            if (packageIdentifier != null) {
                // For package "a.b" and name "Ls" the class loaded is "a.b.Ls".
                name= (new StringBuffer())
                    .append(packageIdentifier)
                    .append(".")
                    .append(name)
                    .toString();
            }
            commandClass= ClassLoader.getSystemClassLoader().loadClass(name);
            command= commandClass.newInstance();
            if (!(command instanceof Command)) {
                throw new CommandExecutionException();
            }
            return (Command) command;
        } catch (ClassNotFoundException e) {
            throw new CommandExecutionException();
        }
    }
}
