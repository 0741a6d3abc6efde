/*
 * setup loads the "shell" resource bundle into a ShellEnv and asks the subclass for a parser;
 * execute runs a pre hook, parses the script, runs the command with the environment and its
 * arguments, then runs a post hook.
 */
package org.valnerio.shell;

import java.io.OutputStream;
import java.util.ResourceBundle;

import org.valnerio.shell.exception.CommandExecutionException;
import org.valnerio.shell.exception.ParserException;
import org.valnerio.shell.exception.TerminationException;

public abstract class Shell
{
    private CommandLineParser parser;
    private ShellEnv env;

    /**
     * setup runs during construction, before subclass fields are initialised, so
     * createCommandLineParser cannot rely on them.
     */
    public Shell() throws Exception
    {
        setup();
    }

    protected void setup() throws Exception 
    {
        ResourceBundle rb= ResourceBundle.getBundle("shell");
        env= new ShellEnv(rb);
        parser= createCommandLineParser(env);
    }

    abstract protected CommandLineParser createCommandLineParser(ShellEnv se) throws Exception;

    public ShellEnv getEnv()
    {
        return env;
    }

    public void onInitDisplay(OutputStream ostream) { /* do nothing */ }

    public int execute(OutputStream ostream, String script) throws CommandExecutionException,
        ParserException, TerminationException
    {
        // A non-OK pre result skips parsing and the post hook.
        int rc= preExecution(ostream, script);
        if (rc != ResultCode.STATUS_OK) {
            return rc;
        }

        try {
            CommandLineParameters param= parser.parse(script);
            ResultCode exitCode= param.getCommand().execute(ostream, env, param.getArgument());
            return exitCode.getStatus();
        } finally {
            // Runs even if parsing or the command threw; a non-OK result here is returned in place
            // of the command's status and discards any thrown exception.
            int postResultCode= postExecution(ostream, script);
            if (postResultCode != ResultCode.STATUS_OK) {
                return postResultCode;
            }
        }
    }

    protected int preExecution(OutputStream ostream, String script)
        throws CommandExecutionException, TerminationException
    {
        return ResultCode.STATUS_OK;
    }

    protected int postExecution(OutputStream ostream, String script)
        throws CommandExecutionException, TerminationException
    {
        return ResultCode.STATUS_OK;
    }
}
