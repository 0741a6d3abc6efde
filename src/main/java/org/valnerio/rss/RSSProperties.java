/*
 * Reads string settings from the bundle named by RSSConstant.RSS_PROPERTY_PFX, loading it on first
 * use and caching it statically.
 */
package org.valnerio.rss;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RSSProperties {

	/**
	 * === org.valnerio.rss.RSSProperties ================================
	 * 
	 * プロパティを読み込みます．
	 * 
	 * 
	 */
	private static ResourceBundle resource = null;

	public static final String getString(String key) {
		loadProperties();
		String value = null;
		// A key missing from the bundle makes this return null rather than throw.
		try {
			value = resource.getString(key);
		} catch (MissingResourceException e) {
		}
		return value;
	}

	private static final void loadProperties() {
		if (resource != null)
			return;
		resource = ResourceBundle.getBundle(RSSConstant.RSS_PROPERTY_PFX);
	}
}
