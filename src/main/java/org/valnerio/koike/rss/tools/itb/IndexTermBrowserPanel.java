/*
 * Swing panel for inspecting inverted_index over one connection opened from the itb connection
 * string and kept until close. The list shows every distinct term after Base64 decoding. A typed
 * or chosen term is encoded again, its rows are read in docno order, and each row is printed as
 * "docno: location". listTerms and search share the connection field, so both depend on init
 * having opened it.
 */
package org.valnerio.koike.rss.tools.itb;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.sql.DbUtils;
import org.valnerio.common.swing.WindowPanel;
import org.valnerio.koike.rss.tools.DataSourceException;

/**
 * 逆転インデックスの索引語の一覧と，選んだ索引語が出現する文書番号と位置を表示するパネル
 */
public class IndexTermBrowserPanel extends WindowPanel implements ActionListener, ListSelectionListener {

    /** 索引語一覧の取得 */
    public static final String LIST_TERMS = "SELECT DISTINCT term FROM inverted_index";

    /** 索引語の照会(索引語は Base64 で格納されている) */
    public static final String QUERY_BY_TERM = "SELECT docno, location FROM inverted_index WHERE term=? ORDER BY docno";

    /** ロガー */
    private static final Log log = LogFactory.getLog(IndexTermBrowserPanel.class);

    /**
     * One codec serves both directions. Decoding and encoding use the default charset through
     * getBytes and new String, so it must match the charset the terms were encoded with.
     */
    private final Base64 base64 = new Base64();

    private JTextField termField;
    private JList termList;
    private JTextArea resultArea;

    /** データベースコネクション */
    private Connection con;

    public IndexTermBrowserPanel() {
        init();
    }

    /**
     * 画面を組み立て，jdbc.connect.str のデータベースを開いて索引語の一覧を表示する
     */
    protected void init() {
        termField = new JTextField();
        // Pressing Enter in the field fires the same action as the search button.
        termField.addActionListener(this);
        JButton searchButton = new JButton("search");
        searchButton.addActionListener(this);
        JPanel termPanel = new JPanel(new BorderLayout());
        termPanel.add(termField, BorderLayout.CENTER);
        termPanel.add(searchButton, BorderLayout.EAST);

        termList = new JList();
        termList.addListSelectionListener(this);
        resultArea = new JTextArea();
        resultArea.setEditable(false);

        setLayout(new BorderLayout());
        add(termPanel, BorderLayout.NORTH);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(termList), new JScrollPane(resultArea));
        splitPane.setDividerLocation(160);
        add(splitPane, BorderLayout.CENTER);

        try {
            // If this fails, con stays null and the error is shown. A later search then fails
            // inside its try block and surfaces as a DataSourceException in the result area.
            con = DriverManager.getConnection(BrowserProperties.getProperty("jdbc.connect.str"));
            termList.setListData(listTerms());
        } catch (Exception e) {
            log.error("データベースを開けません:", e);
            resultArea.setText(e.toString());
        }
    }

    /**
     * Base64 を復号した索引語の一覧
     */
    protected Object[] listTerms() throws Exception {
        ArrayList list = new ArrayList();
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.createStatement();
            rs = stmt.executeQuery(LIST_TERMS);
            while (rs.next()) {
                // Each stored term is decoded back to text before it is listed.
                list.add(new String(base64.decode(rs.getString("term").getBytes())));
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(stmt);
        }
        // Sorting happens after decoding, so the order follows the readable terms rather than
        // their Base64 form.
        Collections.sort(list);
        return list.toArray();
    }

    /**
     * 索引語が出現する文書番号と位置を一行ずつ返す．出現しなければ「該当なし」
     */
    protected String search(String term) throws DataSourceException {
        StringBuffer sb = new StringBuffer();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // A fresh statement per search, closed in finally, so no statement stays open on the
            // shared connection between lookups.
            pstmt = con.prepareStatement(QUERY_BY_TERM);
            // The term must be encoded exactly as the index stores it, or the equality match in
            // QUERY_BY_TERM never finds a row.
            pstmt.setString(1, new String(base64.encode(term.getBytes())));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // For example, docno 5 with location "3,17" gives the line "5: 3,17".
                sb.append(rs.getLong("docno")).append(": ").append(rs.getString("location")).append("\n");
            }
        } catch (Exception e) {
            throw new DataSourceException(e);
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(pstmt);
        }
        // An empty buffer means no row matched.
        return sb.length() == 0 ? "該当なし" : sb.toString();
    }

    private void show(String term) {
        try {
            resultArea.setText("索引語: " + term + "\n文書番号: 出現位置\n\n" + search(term));
        } catch (DataSourceException e) {
            log.error("索引語の照会に失敗しました:", e);
            resultArea.setText(e.toString());
        }
    }

    /**
     * search ボタン(または Enter): 入力された索引語を照会する
     */
    public void actionPerformed(ActionEvent e) {
        show(termField.getText());
    }

    /**
     * 一覧で選んだ索引語を照会する
     */
    public void valueChanged(ListSelectionEvent e) {
        String term = (String) termList.getSelectedValue();
        if (e.getValueIsAdjusting() || term == null) {
            return;
        }
        // Copying the pick into the field lets Enter repeat the same lookup.
        termField.setText(term);
        show(term);
    }

    /**
     * データベースを閉じる
     */
    public void close() {
        DbUtils.closeConnection(con);
        // Cleared after closing, so later searches fail and are shown as errors instead of using a
        // closed connection.
        con = null;
    }
}
