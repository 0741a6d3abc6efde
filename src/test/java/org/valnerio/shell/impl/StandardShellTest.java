package org.valnerio.shell.impl;

import java.io.ByteArrayOutputStream;

import junit.framework.TestCase;

import org.valnerio.shell.ResultCode;
import org.valnerio.shell.exception.CommandExecutionException;

/**
 * Runs command lines through the shell, which loads cmds.echo by name from the "shell" bundle.
 */
public class StandardShellTest extends TestCase {

	public void testExecuteCommandLine() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int rc = new StandardShell().execute(out, "echo hello world --to=you");
		assertEquals(ResultCode.STATUS_OK, rc);
		assertEquals("hello world --to=you", out.toString().trim());
	}

	public void testUnknownCommand() throws Exception {
		try {
			new StandardShell().execute(new ByteArrayOutputStream(), "nosuch a");
			fail("nosuch is no command");
		} catch (CommandExecutionException e) {
			// the shell's error for a name that is not a loadable Command
		}
	}

	public void testClassThatIsNoCommand() throws Exception {
		try {
			new StandardShell().execute(new ByteArrayOutputStream(), "plain a");
			fail("cmds.plain does not implement Command");
		} catch (CommandExecutionException e) {
			// the same error as for an unknown name
		}
	}
}
