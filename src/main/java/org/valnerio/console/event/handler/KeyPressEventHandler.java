/*
 * Adapts Swing key events to a KeyPressListener: each press becomes an E_KEY_PRESS
 * ConsoleEventObject holding the key code and character, with the KeyEvent as its source.
 */
package org.valnerio.console.event.handler;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.valnerio.console.event.ConsoleEventObject;
import org.valnerio.console.event.KeyPressListener;

public class KeyPressEventHandler implements KeyListener{
    private KeyPressListener		listener;
    public KeyPressEventHandler(KeyPressListener l){
        this.listener = l;
    }
    
    public void keyPressed(KeyEvent e) {
        ConsoleEventObject event = new ConsoleEventObject(e, ConsoleEventObject.E_KEY_PRESS);
        event.setKeyCode(e.getKeyCode());
        event.setKeyChar(e.getKeyChar());

        this.listener.onKeyPressed(event);
    }

    /**
     * Releases and typed characters are ignored; only presses are forwarded.
     */
    public void keyReleased(final KeyEvent e) {
    }

    public void keyTyped(final KeyEvent e) {
    }
}
