/*
 * A listener whose five callbacks all do nothing, so a subclass overrides only the command types
 * it handles.
 */
package org.valnerio.rss.dsync.event;

public class DelayedSyncEventAdapter implements DelayedSyncEventListener 
{
	public void onLock(DelayedSyncEvent e) {}
	public void onUnlock(DelayedSyncEvent e) {}
	public void onForwardURL(DelayedSyncEvent e) {}
	public void onUnforwardURL(DelayedSyncEvent e) {}
	public void onShutdown(DelayedSyncEvent e) {}
}
