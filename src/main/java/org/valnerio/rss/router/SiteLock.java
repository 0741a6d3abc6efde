package org.valnerio.rss.router;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <code>SiteLock</code> は、サイト単位でのロックを実装したクラスです。
 * <p /><code>SiteLock</code> オブジェクトには、ロックの所有者情報と、
 * 自身の状態が記録されています。<br />
 * このクラスはPOJOとして実装されているので、<code>SiteLock</code> オブジェクトの利用はロックの正当性を保証しません。
 * 
 * 
 */
public class SiteLock implements Serializable {

	private static final long serialVersionUID = 6895276413172801180L;

	//サイト名(FQDN)
	protected String fqdn = null;

	//ロック所有者のID
	//このIDを見て、ロックの所有者を判定します
	protected String robotId;

	//GC対象マーク
	protected boolean gc = false;

	//最終アクセス時刻
	protected long lastUpdateTime;

	/**
	 * The access time starts at construction, so a lock that is never touched ages from creation.
	 */
	public SiteLock(String dn, String id) {
		fqdn = dn;
		robotId = id;
		this.lastUpdateTime = Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * ロックされたサイト名を取得します<br>
	 * 主にデータの比較時に照合キーとして使用します<br />
	 * ロックされたサイトが不定の場合は、null が返ります。
	 * @return サイト名
	 */
	public String getSiteName() {
		if (this.fqdn != null) {
			// Returns a copy, so callers cannot share the stored string instance.
			return new String(this.fqdn);
		}
		return null;
	}

	/**
	 * このオブジェクトの文字列表現を取得します
	 * <p />
	 * 実際には {@link org.valnerio.rss.router.SiteLock#getSiteName()} を
	 * 使用した {@link java.lang.Object#toString()} のオーバーライドです。<br />
	 * @return サイト名
	 * @see org.valnerio.rss.router.SiteLock#getSiteName()
	 */
	public String toString() {
		// May return null when the site name is null, unlike most toString implementations.
		return this.getSiteName();
	}
	/**
	 * ロックの所有者を示すクローラID<br>
	 * クローラIDが不定の場合、null が返ります。
	 * @return クローラID
	 */
	public String getRobotId() {
		return robotId;
	}

	/**
	 * このロックにガベージのマークをつけます<br>
	 * 直接GCするわけではありません。
	 */
	public void markGC() {
		// One-way within this class: nothing here clears the mark. Actual removal happens in
		// SiteLockMgr.gc().
		this.gc = true;
	}

	/**
	 * 最後に更新された時刻を取得します
	 * @return 更新時刻
	 */
	public long getLastAccessTime() {
		return lastUpdateTime;
	}

	/**
	 * このオブジェクトが削除対象としてマークされているかを判断します<br>
	 * GCアルゴリズムの前処理として利用します
	 * @return
	 * GCマークがついている場合は true<br>
	 * 正常に利用されている場合は false
	 */
	public boolean isBroken() {
		return this.gc;
	}

	/**
	 * 最終アクセス時間を更新します
	 *
	 */
	public void touch() {
		this.lastUpdateTime = Calendar.getInstance().getTimeInMillis();
	}
}
