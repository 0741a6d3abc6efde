/*
 * Reads keys from the "stub" resource bundle, loading it once on first use; a missing key throws
 * MissingResourceException.
 */
package org.valnerio.koike.tools.isys;

import java.util.ResourceBundle;

public class StubProperty {

	/** テスト用プロパティ(リソースバンドル stub)*/
	private static ResourceBundle resource;

	public static final synchronized String getProperty( final String key ) {
		if ( resource == null ) {
			resource = ResourceBundle.getBundle("stub");
		}

		return resource.getString(key);
	}
}
