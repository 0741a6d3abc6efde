/*
 * Callback that receives each key press as a ConsoleEventObject.
 */
package org.valnerio.console.event;

public interface KeyPressListener{
    public void onKeyPressed(ConsoleEventObject event);
}
