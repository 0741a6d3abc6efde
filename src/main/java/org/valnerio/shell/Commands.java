/*
 * Resolves shell commands by name through one static table shared by every instance, loading and
 * caching unknown names on first request.
 */
package org.valnerio.shell;

import java.util.Hashtable;

import org.valnerio.shell.exception.CommandExecutionException;

public class Commands {

	/**
	 * Registered commands are keyed by their toString value and loaded ones by the requested name,
	 * so a registered command is found only when its name matches toString.
	 */
	private final static Hashtable commands = new Hashtable();
	private static DynamicCommandLoader loader = null;

	/**
	 * Only the first instance creates the shared loader; later instances keep it, even when given
	 * a different environment.
	 */
	public Commands(ShellEnv se){
		if(loader == null){
			loader = new DynamicCommandLoader(se);
		}
	}

	public static void register(Command command) {
		commands.put(command.toString(), command);
	}

	public static void unregister(Command command) {
		unregister(command.toString());
	}

	public static void unregister(String command) {
		commands.remove(command);
	}
	
	public boolean isLoaded(String name){
		if(commands.get(name) == null){
			return false;
		}
		return true;
	}

	public Command getCommand(String name) throws CommandExecutionException{
		Command command = (Command)commands.get(name);
		// If loading fails with an instantiation or access error, the trace is printed, nothing is
		// cached and null is returned.
		if(!isLoaded(name)){
			try{
				command = loader.load(name);
				commands.put(name, command);
			}catch(InstantiationException ie){
				ie.printStackTrace();
			}catch(IllegalAccessException iae){
				iae.printStackTrace();
			}
		}
		return command;
	}
}
