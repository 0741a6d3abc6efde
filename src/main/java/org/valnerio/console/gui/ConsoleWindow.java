/*
 * Swing window without decorations that shows itself as soon as it is built: every constructor
 * passes its arguments to JWindow and then calls init, which enables, validates and displays it.
 */
package org.valnerio.console.gui;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JWindow;

public class  ConsoleWindow extends JWindow{

    public ConsoleWindow(){
        super();
        this.init();
    }

    public ConsoleWindow(Frame owner){
        super(owner);
        this.init();
    }

    public ConsoleWindow(GraphicsConfiguration gc){
        super(gc);
        this.init();
    }

    public ConsoleWindow(Window owner){
        super(owner);
        this.init();
    }

    public ConsoleWindow(Window owner, GraphicsConfiguration gc){
        super(owner, gc);
        this.init();
    }

    /**
     * Each constructor calls this, so overriding it changes what happens at creation.
     */
    protected void init(){
        this.setEnabled(true);
        this.validate();
        this.setVisible(true);
        this.repaint();
        this.show();
    }

}
