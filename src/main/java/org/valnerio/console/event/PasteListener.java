/*
 * Callback interface for paste events carried as ConsoleEventObject.
 */
package org.valnerio.console.event;

import java.util.EventListener;

public interface PasteListener extends EventListener{
    public void onPaste(ConsoleEventObject event);
}
