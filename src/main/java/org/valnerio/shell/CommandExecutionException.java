package org.valnerio.shell;

/**
 * An Exception thrown when a command cannot be loaded or executed.
 */
public class CommandExecutionException extends Exception{

    /**
     * DynamicCommandLoader throws this with no message when a class is missing or not a Command.
     */
    public CommandExecutionException(){
    }

    public CommandExecutionException( String msg ){
        super( msg );
    }
}
