/*
 * Contract for shell commands: each supplies a usage text and an execute call that writes to the
 * given stream and returns a status.
 */
package org.valnerio.shell;

import java.io.OutputStream;

import org.valnerio.shell.exception.CommandExecutionException;
import org.valnerio.shell.exception.TerminationException;

public interface Command {
	
	public String usage();

	public ResultCode execute(OutputStream out, ShellEnv env, Argument arg) throws CommandExecutionException, TerminationException;

}
