/*
 * An event object that carries one sync command to a listener. The source passed to EventObject is
 * the object that raised the event.
 */
package org.valnerio.rss.dsync.event;

import java.util.EventObject;

import org.valnerio.rss.dsync.SyncCommand;

public class DelayedSyncEvent extends EventObject
{
	/**
	 * Version ID
	 */
	private static final long serialVersionUID = -3996294562221637381L;

	private SyncCommand _command;
	
	public DelayedSyncEvent(Object source, SyncCommand command) 
	{
		super(source);
		_command = command;
	}
	
	public SyncCommand getCommand() { return _command; } 
}
