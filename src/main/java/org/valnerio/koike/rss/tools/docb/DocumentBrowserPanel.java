/*
 * Swing panel for browsing the contents table. Building it lays out the URL and number fields, the
 * show button and a split list/text view. It then opens a MySQLSelect on the docb connection
 * string and fills the list from a separate, short-lived connection. Clicking the button or
 * picking an entry builds a Query for the Select, and the result or error text is shown in the
 * text area. close releases the Select.
 */
package org.valnerio.koike.rss.tools.docb;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.sql.DbUtils;
import org.valnerio.common.swing.WindowPanel;
import org.valnerio.koike.rss.tools.DataSourceException;
import org.valnerio.koike.rss.tools.docb.impl.MySQLSelect;

/**
 * 格納された文書の一覧と，選んだ文書(URL または文書番号で指定)の本文を表示するパネル
 */
public class DocumentBrowserPanel extends WindowPanel implements ActionListener, ListSelectionListener {

    /** 文書一覧の取得 */
    public static final String LIST_PAGES = "SELECT cid, url FROM contents ORDER BY cid";

    /** ロガー */
    private static final Log log = LogFactory.getLog(DocumentBrowserPanel.class);

    private JTextField urlField;
    private JTextField docnoField;
    private JList pageList;
    private JTextArea contentsArea;

    /** 文書の照会 */
    private Select select;

    public DocumentBrowserPanel() {
        init();
    }

    /**
     * 画面を組み立て，jdbc.connect.str のデータベースを開いて文書の一覧を表示する
     */
    protected void init() {
        JPanel labelPanel = new JPanel(new GridLayout(2, 1));
        labelPanel.add(new JLabel("URL"));
        labelPanel.add(new JLabel("文書番号"));
        JPanel fieldPanel = new JPanel(new GridLayout(2, 1));
        urlField = new JTextField();
        docnoField = new JTextField();
        fieldPanel.add(urlField);
        fieldPanel.add(docnoField);
        JButton showButton = new JButton("表示");
        showButton.addActionListener(this);
        JPanel queryPanel = new JPanel(new BorderLayout());
        queryPanel.add(labelPanel, BorderLayout.WEST);
        queryPanel.add(fieldPanel, BorderLayout.CENTER);
        queryPanel.add(showButton, BorderLayout.EAST);

        pageList = new JList();
        pageList.addListSelectionListener(this);
        contentsArea = new JTextArea();
        contentsArea.setEditable(false);
        contentsArea.setLineWrap(true);

        setLayout(new BorderLayout());
        add(queryPanel, BorderLayout.NORTH);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(pageList), new JScrollPane(contentsArea));
        splitPane.setDividerLocation(240);
        add(splitPane, BorderLayout.CENTER);

        String connstr = BrowserProperties.getProperty("jdbc.connect.str");
        // If open or the listing fails, the exception text replaces the body area and the list
        // stays empty. A Select that opened before the listing failed stays open.
        select = new MySQLSelect();
        try {
            select.open(connstr);
            pageList.setListData(listPages(connstr));
        } catch (Exception e) {
            log.error("データベースを開けません:", e);
            contentsArea.setText(e.toString());
        }
    }

    /**
     * 格納された文書の「文書番号 URL」の一覧
     */
    private Object[] listPages(String connstr) throws Exception {
        ArrayList list = new ArrayList();
        // The listing uses its own connection and closes it in finally, independent of the
        // connection the Select holds.
        Connection con = DriverManager.getConnection(connstr);
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.createStatement();
            rs = stmt.executeQuery(LIST_PAGES);
            while (rs.next()) {
                // Each entry is the cid, one space, then the URL. For example, cid 42 gives an
                // entry starting "42 ", which valueChanged splits at the first space to recover
                // 42.
                list.add(rs.getLong("cid") + " " + rs.getString("url"));
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(stmt);
            DbUtils.closeConnection(con);
        }
        return list.toArray();
    }

    /**
     * 照会した本文を表示する．見つからなければ「該当なし」
     */
    private void show(Query q) {
        try {
            String contents = select.executeQuery(q);
            // Per Select's contract, null means no match. The caret is reset so a long body is
            // shown from its start.
            contentsArea.setText(contents == null ? "該当なし" : contents);
            contentsArea.setCaretPosition(0);
        } catch (DataSourceException e) {
            log.error("文書の照会に失敗しました:", e);
            contentsArea.setText(e.toString());
        }
    }

    /**
     * 表示ボタン: URL が空でなければ URL で，空なら文書番号で照会する
     */
    public void actionPerformed(ActionEvent e) {
        // An empty or non-numeric field leaves docno at 0, and the URL text is passed untrimmed,
        // possibly empty.
        int docno = 0;
        try {
            docno = Integer.parseInt(docnoField.getText().trim());
        } catch (NumberFormatException ne) {
            // 数でない文書番号は該当なしになる
        }
        show(new Query(urlField.getText(), docno));
    }

    /**
     * 一覧で選んだ文書を表示する
     */
    public void valueChanged(ListSelectionEvent e) {
        String item = (String) pageList.getSelectedValue();
        // Skips selections still being adjusted and cleared selections, so one pick runs one
        // query.
        if (e.getValueIsAdjusting() || item == null) {
            return;
        }
        String cid = item.substring(0, item.indexOf(' '));
        // The fields are rewritten to match the chosen entry, so pressing show afterwards repeats
        // the same lookup by number.
        urlField.setText("");
        docnoField.setText(cid);
        show(new Query(null, Integer.parseInt(cid)));
    }

    /**
     * データベースを閉じる
     */
    public void close() {
        try {
            // A failure here is only logged, so the window listener still goes on to exit.
            select.close();
        } catch (DataSourceException e) {
            log.warn("データベースを閉じられません:", e);
        }
    }
}
