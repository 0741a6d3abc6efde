/*
 * Exposes a DateTime obtained once from DateTime.getInstance to every implementer.
 */
package org.valnerio.rss.dsr;

import org.valnerio.common.util.DateTime;

public interface DSRConstant {

	public static final DateTime datatime = DateTime.getInstance();
	
}
