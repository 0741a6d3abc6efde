/*
 * Base Swing panel that keeps the frame it is shown in, set from outside and read by subclasses,
 * and requires each subclass to supply init.
 */
package org.valnerio.common.swing;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * ウィンドウパネルの抽象実装。
 */
public abstract class WindowPanel extends JPanel {

    /** 親フレーム */
    private JFrame parent;

    /**
     * <p>親ウィンドウのフレームを設定します。</p>
     */
    public void setParentFrame(JFrame p){
        parent = p;
    }

    /**
     * <p>親ウィンドウのフレームを返します。</p>
     */
    protected JFrame getParentFrame(){
        return parent;
    }

    /**
     * <p>初期処理。</p>
     */
    protected abstract void init();
}
