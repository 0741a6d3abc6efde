/*
 * Starts the tool by building a Window around a new ConsolePanel and making it visible.
 */
package org.valnerio.koike.tools.wf;

import org.valnerio.common.swing.Window;

/**
 * word search main
 */
public class WordSearchTool {

	/**
	 * JVMのエントリポイント
	 */
	public static final void main(String[] args) throws Exception {
		Window window = new Window("word search tool v1.0", new ConsolePanel(), 360, 640);
		window.setVisible(true);
	}
}
