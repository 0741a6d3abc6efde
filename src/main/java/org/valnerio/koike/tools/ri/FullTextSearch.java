/*
 * Opens a console window whose application pack runs queries against the stub search engine.
 */
package org.valnerio.koike.tools.ri;

import org.valnerio.console.SimpleConsoleWnd;

/**
 * スタブクラスを使って
 * Javaアプリケーションレベルで
 * koike-core の全文検索コアを動作させるツールです
 *
 */
public final class FullTextSearch {

    public static final void main( String[] args ) throws Exception {

        SimpleConsoleWnd wnd =
            new SimpleConsoleWnd("koike reference impl v1.0", new FullTextSearchApplicationPack());
        // Hands control to the window.
        wnd.initApplication();
    }
}
