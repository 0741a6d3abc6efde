/*
 * Callbacks, one for each sync command type, each receiving the event that wraps the received
 * command.
 */
package org.valnerio.rss.dsync.event;

import java.util.EventListener;

public interface DelayedSyncEventListener extends EventListener
{
	void onLock(DelayedSyncEvent e);
	void onUnlock(DelayedSyncEvent e);
	void onForwardURL(DelayedSyncEvent e);
	void onUnforwardURL(DelayedSyncEvent e);
	void onShutdown(DelayedSyncEvent e);
}
