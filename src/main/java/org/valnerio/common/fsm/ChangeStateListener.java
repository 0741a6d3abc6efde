/*
 * Receives a StateEvent just before and just after each machine step.
 */
package org.valnerio.common.fsm;

import java.util.EventListener;

public interface ChangeStateListener extends EventListener {
    public void onPreChanged(StateEvent e);
    public void onPostChanged(StateEvent e);
}
