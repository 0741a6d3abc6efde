package org.valnerio.rss.http;

import javax.swing.text.html.HTMLEditorKit;

/**
 * To get a parser from a HTMLEditorKit.
 * HTMLEditorKit.getParser() is protected, so it is made public here.
 */
public class ParserGetter extends HTMLEditorKit {
	private static final long serialVersionUID = -7530475229747113389L;

	/**
	 * Widens the protected getParser to public so code outside a kit subclass can parse HTML.
	 */
	@Override
	public Parser getParser() {
		return super.getParser();
	}
}
