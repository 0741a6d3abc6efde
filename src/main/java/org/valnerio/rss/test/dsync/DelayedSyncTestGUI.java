/*
 * Builds a Swing window whose send callback appends commands to commandQueue. A Swing timer
 * started in main drains that queue into the sync daemon once per sync interval. main first binds
 * a search node, then creates the daemon with that client, and only then starts the timer. Because
 * of this order, sendQueuedCommands never runs before daemon is set. The queue is filled and
 * drained only from the event dispatch thread.
 */
package org.valnerio.rss.test.dsync;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.valnerio.common.swing.JTextComponentOutputStream;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.dsync.RSSSyncDaemon;
import org.valnerio.rss.dsync.SyncCommand;
import org.valnerio.rss.dsync.SyncQueueException;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.router.RNodeClientFactory;
import org.valnerio.rss.router.RoutingNodeClient;

/**
 * 遅延同期デーモンのテストクライアント。<br>
 * 経路決定ノードクライアントファクトリ (サービスタイプ 10) に探索ノードとしてバインドし、
 * 画面で入力したロック／ロック解除／URL転送／URL転送解除コマンドを送信キューに溜め、
 * 同期間隔ごとに遅延同期デーモンへ渡す。受信したコマンドのイベントはログ欄に表示される。
 * <pre>
 *  usage: java DelayedSyncTestGUI [設定ファイル (conf/dsynctest.conf)]
 * </pre>
 */
public class DelayedSyncTestGUI extends JFrame {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_CONFIG = "conf/dsynctest.conf";

	// コマンドの種類 (並び順が SendButtonActionCallback のコマンドタイプに対応する)
	JComboBox<String> commandListBox = new JComboBox<String>(
			new String[] { "ロック", "ロック解除", "URL転送", "URL転送解除" });
	JTextField tf = new JTextField(30);
	JButton sendBtn = new JButton("送信");
	JButton cancelBtn = new JButton("取消");
	// 送信キュー
	Vector<SyncCommand> commandQueue = new Vector<SyncCommand>();
	JList<SyncCommand> commandQueueList = new JList<SyncCommand>();
	JTextArea logArea = new JTextArea(12, 50);

	private DelayedSyncLogWriter logWriter;
	private RSSSyncDaemon daemon;

	public DelayedSyncTestGUI() {
		super("遅延同期テスト");
		// The log writer prints into logArea, so messages show up in the window.
		logWriter = new DelayedSyncLogWriter(new JTextComponentOutputStream(logArea));

		// A single callback instance serves both the button and Enter in the text field.
		SendButtonActionCallback send = new SendButtonActionCallback(this);
		sendBtn.addActionListener(send);
		tf.addActionListener(send);
		cancelBtn.addActionListener(new CancelButtonActionCallback(this));
		logArea.setEditable(false);

		JPanel input = new JPanel();
		input.add(commandListBox);
		input.add(tf);
		input.add(sendBtn);
		JPanel queue = new JPanel(new BorderLayout());
		queue.add(new JScrollPane(commandQueueList), BorderLayout.CENTER);
		queue.add(cancelBtn, BorderLayout.EAST);
		JPanel center = new JPanel(new GridLayout(2, 1));
		center.add(queue);
		center.add(new JScrollPane(logArea));

		getContentPane().add(input, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		pack();
	}

	/**
	 * 送信キューのコマンドをすべて遅延同期デーモンに渡し、キューを空にする。
	 */
	void sendQueuedCommands() {
		// A command whose add throws is logged, then dropped by the clear below, so it is not
		// retried.
		for (SyncCommand command : commandQueue) {
			try {
				daemon.add(command);
				logWriter.write(command + "を送信しました");
			} catch (SyncQueueException e) {
				logWriter.write(e);
			}
		}
		commandQueue.clear();
		// Passing the now-empty vector refreshes the list view.
		commandQueueList.setListData(commandQueue);
	}

	public static void main(String[] args) throws Exception {
		final DelayedSyncTestGUI gui = new DelayedSyncTestGUI();
		// イベントリスナーのログ (標準エラー) もログ欄に出す
		System.setErr(new PrintStream(new JTextComponentOutputStream(gui.logArea), true));
		gui.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		gui.setVisible(true);

		// The first argument, when given, replaces the default config path.
		DelayedSyncConfig cfg = new DelayedSyncConfig(args.length > 0 ? args[0] : DEFAULT_CONFIG);
		final RNodeClientFactory factory
			= (RNodeClientFactory)LookupFactory.getLookup(cfg.getDistServRegURL()).lookup(RSSDistributedServiceRegistry.RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY);
		// The bound client is later passed to the daemon as its sync interface, so binding must
		// come first.
		final RoutingNodeClient client = factory.bindSearchNode();
		gui.logWriter.write("探索ノード'" + client.getNodeId() + "'として経路決定ノード'"
				+ client.getParentNodeId() + "'にバインドしました");
		// On close, the node is unbound from the factory. A failure is only printed.
		gui.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					factory.unbindSearchNode(client.getNodeId());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// daemon is assigned before the timer exists, so the timer never sees it null.
		gui.daemon = new RSSSyncDaemon(cfg, client);
		gui.daemon.addListener(new TestDelayedSyncEventListener());
		gui.daemon.start();
		// javax.swing.Timer takes milliseconds and fires on the event dispatch thread, the same
		// thread as the send callback. The queue is therefore never changed by both at once.
		new Timer((int)cfg.getSyncInterval(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gui.sendQueuedCommands();
			}
		}).start();
	}
}
