/*
 * Builds a two-row Swing panel with a word field, a search button and a document area above, and a
 * read-only result area below. A button press runs actionPerformed, which passes the document and
 * word to StringUtils.searchWordIndexes and lists each returned index on its own line, or a
 * no-match message.
 */
package org.valnerio.koike.tools.wf;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.valnerio.common.swing.WindowPanel;
import org.valnerio.common.util.StringUtils;

/**
 * 画面の処理パネル
 */
public class ConsolePanel extends WindowPanel implements ActionListener {

	/**
	 * 引数無しのコンストラクタ
	 */
	public ConsolePanel() {
		init();
	}

	/**
	 * 準備
	 */
	public void init() {
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BorderLayout());
		JPanel wordPanel = new JPanel();
		wordPanel.setLayout(new BorderLayout());
		wordInputArea = new JTextField();
		doSearchButton = new JButton("search");
		// The panel itself is the listener, so a click on the button reaches actionPerformed.
		doSearchButton.addActionListener(this);
		wordPanel.add(wordInputArea, BorderLayout.CENTER);
		wordPanel.add(doSearchButton, BorderLayout.EAST);
		searchPanel.add(wordPanel, BorderLayout.NORTH);
		documentInputArea = new JTextArea();
		searchPanel.add(new JScrollPane(documentInputArea),
						BorderLayout.CENTER);

		// Two rows, one column: the search panel takes the first row and the results the second,
		// in the order they are added.
		this.setLayout(new GridLayout(2, 1));

		searchResultArea = new JTextArea();
		searchResultArea.setEditable(false);
		add(searchPanel);
		add(new JScrollPane(searchResultArea));
	}

	private JTextField wordInputArea;
	private JTextArea documentInputArea;
	private JTextArea searchResultArea;
	private JButton doSearchButton;

	public void actionPerformed(ActionEvent e) {
		String word = wordInputArea.getText();
		String document = documentInputArea.getText();
		// Returns only when both fields are empty; if just one is empty the search still runs.
		if (StringUtils.isEmpty(word) && StringUtils.isEmpty(document)) {
			return;
		}
		Integer[] pos = StringUtils.searchWordIndexes(document, word);
		StringBuffer sb = new StringBuffer("検索結果:\n\n");
		if (pos == null || pos.length == 0) {
			sb.append("該当なし");
		} else {
			for (int i = 0; i < pos.length; i++) {
				sb.append(new StringBuffer(pos[i].toString()).append("\n").
					  toString());
			}
		}
		// The word field is cleared after each search, while the document text stays.
		wordInputArea.setText("");
		searchResultArea.setText(sb.toString());
	}
}
