package org.valnerio.rss.router;

/**
 * <code>SiteLockSyncElement</code> は同期データとしてロックの変化を転送するときに利用されるクラスです。<br />
 * <p /><code>SiteLockSyncElement</code>クラスは、{@link org.valnerio.rss.router.SiteLock}を継承しています。
 * 諸々の仕様は {@link org.valnerio.rss.router.SiteLock}に準じます。<br />
 * 
 */
public class SiteLockSyncElement extends SiteLock {

	/**
	 * Kept separate from SiteLock's version number because this subclass adds a serialized field.
	 */
	private static final long serialVersionUID = -1014550869966831479L;

	/**同期データの状態値: ロックが追加されたときの通知*/
	public static final int SYNC_LOCK = 1;
	/**同期データの状態値: ロックが解除されたときの通知*/
	public static final int SYNC_UNLOCK = 2;

	//状態値を保持する変数
	private int _diffkind = SYNC_LOCK;

	/**
	 * サイト名、ロック所有者を引数としてインスタンスを生成します<br />
	 * 同期要素のロックは SYNC_LOCK ステータスで初期化されます。
	 * @param dn サイト名
	 * @param id ロック所有者ID
	 */
	public SiteLockSyncElement(String dn, String id) {
		super(dn, id);
	}

	/**
	 * 実体を指定して同期データを生成します<br />
	 * 元の {@link org.valnerio.rss.router.SiteLock} のGCマークと最終アクセス時刻を引き継ぎます。
	 * @param l ロックオブジェクト
	 * @param k 状態値 SYNC_LOCK/SYNC_UNLOCK
	 */
	public SiteLockSyncElement(SiteLock l, int k) {
		super(l.getSiteName(), l.getRobotId());
		// Overrides the mark and time that super() just set, so the copy keeps the original lock's
		// age. The value of k is not checked.
		gc = l.gc;
		lastUpdateTime = l.lastUpdateTime;
		this._diffkind = k;
	}

	/**
	 * 状態値を変更します
	 * @param dk 状態値(SYNC_LOCK/SYNC_UNLOCK)
	 */
	public void setDiffKind(int dk) {
		this._diffkind = dk;
	}

	/**
	 * 現在の同期データの状態値を取得します
	 * @return 状態値
	 */
	public int getDiffKind() {
		return this._diffkind;
	}
}
