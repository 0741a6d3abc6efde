/*
 * Abstract ActionListener base that keeps the test GUI so subclasses can reach it through parent.
 */
package org.valnerio.rss.test.dsync;

import java.awt.event.ActionListener;

/*
 * 「送信」「取消」ボタンが押されたときのアクション定義抽象クラス
 */
public abstract class ButtonActionCallback implements ActionListener {
	protected DelayedSyncTestGUI parent = null;
	
	public ButtonActionCallback(DelayedSyncTestGUI gui) {
		this.parent = gui;
	}
	
}
