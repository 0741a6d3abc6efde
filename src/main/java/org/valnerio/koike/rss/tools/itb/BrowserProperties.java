/*
 * Supplies the index term browser's settings from the itb resource bundle, which is loaded on
 * first use and then kept for all later calls.
 */
package org.valnerio.koike.rss.tools.itb;

import java.util.ResourceBundle;

/**
 * ブラウザの設定(リソースバンドル itb)
 */
public class BrowserProperties {

    /** 設定 */
    private static ResourceBundle resource;

    public static final synchronized String getProperty(final String key) {
        if (resource == null) {
            resource = ResourceBundle.getBundle("itb");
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
