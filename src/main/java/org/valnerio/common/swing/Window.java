/*
 * Frame that hosts a WindowPanel, sized and centred on screen, whose closing exits the JVM until
 * another listener is swapped in.
 */
package org.valnerio.common.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * WindowPanelを表示するウィンドウ。既定では閉じるとJVMを終了する。
 */
public class Window extends JFrame {

    /** 現在のウィンドウリスナ */
    private WindowListener listener;

    public Window(String title, WindowPanel panel, int width, int height) {
        super(title);
        panel.setParentFrame(this);
        getContentPane().add(panel);
        setSize(width, height);
        setLocationRelativeTo(null);
        changeWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    /**
     * <p>ウィンドウリスナを置き換えます。</p>
     */
    public void changeWindowListener(WindowListener l) {
        // Only the listener set through this method is removed, so a new handler replaces the
        // default exit instead of being stacked.
        if (listener != null) {
            removeWindowListener(listener);
        }
        listener = l;
        addWindowListener(l);
    }
}
