/*
 * Carries a console event for the listener interfaces: its source, plus the key code and character
 * for key presses, or the clipboard text for copy and paste.
 */
package org.valnerio.console.event;

import java.awt.event.KeyEvent;
import java.util.EventObject;

public class ConsoleEventObject extends EventObject{
    public final static int E_KEY_PRESS = 1;
    public final static int E_COPY = 2;
    public final static int E_PASTE = 3;
    
    private int keyCode;
    private char keyChar;
    private String clipboard;
    private int eventType;
    
    public ConsoleEventObject(Object source, int type){
        super(source);
        // Only the three E_ constants are accepted; any other type throws
        // IllegalArgumentException.
        switch(type){
        case E_KEY_PRESS:
        case E_COPY:
        case E_PASTE:
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void setKeyCode(int c){
        this.keyCode = c;
    }

    public int getKeyCode(){
        return this.keyCode;
    }

    public void setKeyChar(char c){
        this.keyChar = c;
    }

    public char getKeyChar(){
        return this.keyChar;
    }

    /**
     * Casts the source, so this works only for events built from a KeyEvent, as
     * KeyPressEventHandler builds them.
     */
    public KeyEvent getKeyEvent(){
        return (KeyEvent)this.source;
    }

    public void setClipBoard(String str){
        this.clipboard = str;
    }

    public String getClipBoard(){
        return this.clipboard;
    }
}
