/*
 * A checked exception raised when a SyncQueue operation fails, such as an add beyond the queue
 * limit.
 */
package org.valnerio.rss.dsync;

/**
 * <code>SyncQueue</code> オペレーション上での例外
 */
public class SyncQueueException extends Exception
{
	/**
	 * Version ID
	 */
	private static final long serialVersionUID = -9161489698547194658L;

	public SyncQueueException(){}
	
	public SyncQueueException(String msg){ super(msg); }
	
	public SyncQueueException(Exception e){}
}
