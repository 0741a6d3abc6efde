/*
 * When the index term browser window closes, this listener closes the panel's database connection
 * and then ends the JVM.
 */
package org.valnerio.koike.rss.tools.itb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ウィンドウが閉じられたらパネルのデータベース接続を閉じて終了する
 */
public class BrowserWindowListener extends WindowAdapter {

    /** パネル */
    private IndexTermBrowserPanel panel;

    public BrowserWindowListener(IndexTermBrowserPanel panel) {
        this.panel = panel;
    }

    public void windowClosing(WindowEvent e) {
        // Must come before exit, because System.exit does not return.
        panel.close();
        System.exit(0);
    }
}
