/*
 * Launches the index term browser: it reads the title and size from BrowserProperties, wraps an
 * IndexTermBrowserPanel in a Window, attaches a BrowserWindowListener bound to that same panel,
 * then shows the window.
 */
package org.valnerio.koike.rss.tools.itb;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.swing.Window;

public class IndexTermBrowser {

    /** ロガー */
    private static final Log log =
           LogFactory.getLog(IndexTermBrowser.class);

    public static final void main(String[] args) throws Exception {

        // ウィンドウ生成
        String title = BrowserProperties.getProperty("window.title");
        Integer width = BrowserProperties.getIntegerProperty("window.width"); 
        Integer height = BrowserProperties.getIntegerProperty("window.height");
        IndexTermBrowserPanel panel =  new IndexTermBrowserPanel();
        Window window = new Window(title, panel, width, height);
        
        // リスナ設定
        window.changeWindowListener(new BrowserWindowListener(panel));
        // The listener is set before the window is shown, so it sees events from the first one on.
        window.setVisible(true);
        
        log.trace("索引語ブラウザが開始されました");
    }
}
