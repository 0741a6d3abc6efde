/*
 * Default shell whose only customisation is the space-splitting CommandLineParserImpl, built with
 * the environment that setup creates.
 */
package org.valnerio.shell.impl;

import org.valnerio.shell.CommandLineParser;
import org.valnerio.shell.Shell;
import org.valnerio.shell.ShellEnv;

public class StandardShell extends Shell
{
    public StandardShell() throws java.lang.Exception
    {
    }

    protected CommandLineParser createCommandLineParser(ShellEnv e) throws java.lang.Exception
    {
        return new CommandLineParserImpl(e);
    }
}
