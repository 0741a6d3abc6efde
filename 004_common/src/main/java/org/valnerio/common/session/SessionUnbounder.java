package org.valnerio.common.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * セッションの状態をチェックし、無効になったセッションをセッション
 * マネージャのリストより取り除く実装を行う。
 *
 */
public class SessionUnbounder extends Thread {

	/** セッションのチェックの間隔（ミリ秒） */
	private int interval;
	/** セッション終了フラグ */
	private boolean exitf = false;
	/** セッションマネージャ */
	private SessionManager manager;

	/**
	 * コンストラクタ
	 *
	 * @param mngr
	 *            セッションマネージャクラス
	 * @param itv
	 *            セッションのチェックの間隔（ミリ秒）
	 */
	SessionUnbounder(SessionManager mngr, int itv) {
		interval = itv;
		manager = mngr;
	}

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			for (; ; ) {
				// processing を終了するかどうか？
				if (exitf) {
					// Routing exit through the interrupt path makes both done() and a thread
					// interrupt end in shutdown().
					throw new InterruptedException();
				}

				// 現在保持しているセッションをチェックする
				checkAllSessions();
				
				// インターバルの分だけスレッドをスリープさせる
				sleep(interval);
			}
		} catch (InterruptedException ie) {
			// The loop has already ended, so dropping the manager reference stops further checks.
			shutdown();
		}
	}

	/**
	 * 終了を指示する。
	 */
	public void done() {
		exitf = true;
	}

	/**
	 * 終了処理を行う。
	 */
	private void shutdown() {
		done();
		manager = null;
	}

	/**
	 * 全てのセッションを検査し、無効となっているセッションはリストより
	 * 除外する処理を行う。
	 */
	protected void checkAllSessions() {
		// セッションマネージャから現在保持しているセッションのリストを取得し、
		// ロックをかけておく。
		Map sessions = manager.getAllSessions();
		ArrayList inactives = new ArrayList();
		// The map stays locked for the whole scan and removal, so getSession calls wait until it
		// finishes.
		synchronized (sessions) {
			for (Iterator it = sessions.keySet().iterator(); it.hasNext();) {
				// セッションを取り出す
				String sessionId = (String) it.next();
				try {
					// セッションは有効であるかチェックする
					Session session = manager.getSession(sessionId, false);
					if (session != null) {
						if (session.isActive()) {
							// Expired sessions are only collected here and removed after the loop,
							// since removing during keySet iteration would break the iterator.
							continue;
						}

						// セッションを削除するリストに追加する
						inactives.add(session);
					}
				} catch (IllegalSessionStateException ise) {

				}
			}

			// セッションをすべてリストより削除する
			manager.removeAllSessions(inactives);
		}
	}
}
