/*
 * Supplies the document browser's settings from the docb resource bundle, which is loaded on first
 * use and then kept for all later calls.
 */
package org.valnerio.koike.rss.tools.docb;

import java.util.ResourceBundle;

/**
 * ブラウザの設定(リソースバンドル docb)
 */
public class BrowserProperties {

    /** 設定 */
    private static ResourceBundle resource;

    public static final synchronized String getProperty(final String key) {
        if (resource == null) {
            resource = ResourceBundle.getBundle("docb");
        }
        return resource.getString(key);
    }

    /**
     * A missing key fails in getString; a value that is not a whole number throws
     * NumberFormatException.
     */
    public static final Integer getIntegerProperty(final String key) {
        return Integer.valueOf(getProperty(key));
    }
}
