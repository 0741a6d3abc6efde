/*
 * Starts the document browser by reading the title and size from BrowserProperties and building a
 * DocumentBrowserPanel. It places the panel in a Window and attaches a BrowserWindowListener that
 * is given the same panel, then shows the window and logs a trace message.
 */
package org.valnerio.koike.rss.tools.docb;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.swing.Window;

public class DocumentBrowser
{
    private static final Log log = LogFactory.getLog(DocumentBrowser.class);

    /**
     * The arguments are never read, and any exception from loading properties or setting up the
     * window propagates out of main.
     */
    public static final void main(String[] args)
        throws Exception
    {
        // ウィンドウタイトルの取得
        String title = BrowserProperties.getProperty("window.title");

        // 画面のサイズを教えてもらう
        Integer width = BrowserProperties.getIntegerProperty("window.width");
        Integer height = BrowserProperties.getIntegerProperty("window.height");

        // 本体となるクラスの生成
        DocumentBrowserPanel panel = new DocumentBrowserPanel();

        // ウィンドウの生成
        Window window = new Window(title, panel, width, height);

        // ウィンドウリスナの登録
        window.changeWindowListener(new BrowserWindowListener(panel));

        // ウィンドウを表示する
        window.setVisible(true);

        // 初期化完了
        log.trace("索引語ブラウザが開始されました");
    }
}
