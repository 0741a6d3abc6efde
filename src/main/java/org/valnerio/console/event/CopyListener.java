/*
 * Callback interface for copy events carried as ConsoleEventObject.
 */
package org.valnerio.console.event;

import java.util.EventListener;

public interface CopyListener extends EventListener{
    public void onCopy(ConsoleEventObject event);
}
