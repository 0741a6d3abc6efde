/*
 * Signals a failure while running a command, optionally carrying a message to SignalException.
 */
package org.valnerio.shell.exception;

public class CommandExecutionException extends SignalException {
	
	public CommandExecutionException(){
		super();
	}
	
	public CommandExecutionException(String msg){
		super(msg);
	}
	
}
