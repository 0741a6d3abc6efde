/*
 * Keeps a table of site locks keyed by site name, giving crawler robots mutual exclusion per site.
 * lock adds an entry only when no entry for that site exists, and unlock removes an entry
 * outright. releaseAll only marks a robot's locks, so those sites stay blocked until gc runs. gc
 * marks locks that have not been touched within the expiry and removes every marked one. findLock
 * refreshes the access time of a lock held by the matching owner, which keeps that lock from
 * expiring.
 */
package org.valnerio.rss.router;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>SiteLockMgr</code> は、{@link org.valnerio.rss.crawler.CrawlerRobot}間での
 * サイト単位でクロールを禁止するための排他ロック管理機能をもつクラスです。<br />
 * ロックオブジェクトには {@link org.valnerio.rss.router.SiteLock} を使用しており、
 * 登録されたロックオブジェクトはサイト単位でロックがかけられています。<br />
 * @see org.valnerio.rss.router.SiteLock 
 * @see org.valnerio.rss.router.SiteLockSyncElement 
 *
 */
public class SiteLockMgr {

	/**
	 * The value is in milliseconds because gc compares it with differences of getTimeInMillis, so
	 * 300000 is five minutes.
	 */
	public static final int SITELOCK_EXPIRE = 300000;

	//ロックオブジェクトを管理するテーブル
	//格納データには、ロックオブジェクト(SiteLock)が使用されるが、
	//この中のキー名(サイト名)が衝突する場合、サイト単位でのロックの排除
	//が実施されている。
	private Hashtable<String, SiteLock> locks = new Hashtable<String, SiteLock>();
	
	//GC対象となるロックオブジェクトの生存期限
	//この期限を過ぎたら、GC対象にすることができる
	private long siteLockExpire;
	
	public SiteLockMgr() {
		this.siteLockExpire = SITELOCK_EXPIRE;
	}
	
	/**
	 * An expiry of zero or less turns off time-based marking in gc, so locks then leave the table
	 * only through unlock, or through releaseAll followed by gc.
	 */
	public SiteLockMgr(long expire) {
		this.siteLockExpire = expire;
	}

	/**
	 * ロックオブジェクトを登録してロックをかけます<br />
	 * @param l ロックするオブジェクト
	 * @return 既に登録済みのロックがない場合は true<br />
	 * それ以外は false。
	 */
	public boolean lock(SiteLock l) {
		boolean rc = true;

		// The lookup and the put share one synchronized block, so two robots cannot both win the
		// same site. A second lock by the same owner also returns false.
		synchronized (locks) {
			SiteLock o = locks.get(getSiteKey(l));
			if (o != null) {
				rc = false;
			}
			else {
				locks.put(getSiteKey(l), l);
				rc = true;
			}
		}

		return rc;
	}

	/**
	 * 登録されたロックを強制的に外します<br />
	 * @param l 外したいロックオブジェクト
	 */
	public void unlock(SiteLock l) {
		synchronized (locks) {
			// The entry is removed by site key alone, without comparing owners.
			SiteLock o = locks.get(getSiteKey(l));
			if (o == null) {
				return;
			}
			else {
				locks.remove(getSiteKey(l));
			}
		}
	}
	
	public String getLockOwnerId(SiteLock l) {
		return null;
	}

	/**
	 * 自分の担当するロック数を取得します
	 * @param robotId 判定するロボットIDを指定します<br /> 
	 * @return ロック数
	 */
	public int numOfMyLocks(String robotId) {

		Hashtable p = null;
		synchronized (locks) {
			// The table is cloned under the lock so that counting happens without holding it.
			// Every stored lock must have a non-null owner id here.
			p = (Hashtable) locks.clone();
		}
		Enumeration e = p.elements();
		int num = 0;
		while (e.hasMoreElements()) {
			SiteLock i = (SiteLock) e.nextElement();
			if (i.getRobotId().equals(robotId)) {
				num++;
			}
		}

		p = null;
		return num;
	}

	/**
	 * 指定クローラIDが所有するサイトの配列を生成して返します<br />
	 * @param id 所有するクローラIDを指定します
	 * @return サイト名の配列
	 */
	public String[] getLockingSitesByOwner(String id) {
		Vector<String> ar = new Vector<String>();
		Hashtable p = null;
		synchronized (locks) {
			p = (Hashtable) locks.clone();
		}
		Enumeration e = p.elements();
		while (e.hasMoreElements()) {
			SiteLock l = (SiteLock) e.nextElement();
			if (l.getRobotId().equals(id)) {
				ar.addElement(l.getSiteName());
			}
		}
		// Passing new String[1] means an owner with no sites gets a one-element array holding null
		// rather than an empty array.
		return ar.toArray(new String[1]);
	}

	/**
	 * サイト名を指定して、ロック情報を取得します。<br />
	 * このメソッドで取得したロックオブジェクトは、状態をダイレクトに反映しています。<br>
	 * @param dn ターゲットサイト名
	 * @param rid ロックされていた場合、一致する所有者のID
	 * @return ロック情報<br>
	 * 対象サイトがなかったり、所有者IDが一致しないとnullが返ります<br>
	 */
	public SiteLock findLock(String dn, String rid) {
		String skey = new String(dn);
		SiteLock l = null;
		synchronized (locks) {
			l = locks.get(skey);
		}
		if (l != null) {
			// A lock is returned only to its owner, and touch resets its expiry clock on the live
			// object.
			if (l.getRobotId().equals(rid)) {
				//完全一致
				l.touch();
				return l;
			}
			else {//所有者が違う
				return null;
			}
		}
		else {//そもそもロックされていない
			return null;
		}
	}

	/**
	 * Lock keys come from this method, so a subclass can change how sites are keyed.
	 */
	protected String getSiteKey(SiteLock l) {
		return l.getSiteName();
	}
	
	/**
	 * 登録されているサイト名を配列化して取得します
	 * @return ロックされたサイト名の配列
	 */
	public String[] getSiteNames() {
		Vector<String> v = new Vector<String>();
		synchronized (locks) {
			Enumeration e = locks.keys();
			while (e.hasMoreElements()) {
				v.addElement(e.nextElement().toString());
			}
		}
		// An empty table yields an array of length 1 holding null, which is why gc skips null
		// keys.
		return v.toArray(new String[1]);
	}

	/**
	 * 指定ロボットが保持しているすべてのロックに対してGCマークをつけます。
	 * @param robotId ロックの所有者(ロボットID)
	 */
	public void releaseAll(String robotId) {
		synchronized (locks) {
			Enumeration e = locks.elements();
			while (e.hasMoreElements()) {
				SiteLock l = (SiteLock) e.nextElement();
				if (l.getRobotId().equals(robotId)) {
					l.markGC();
				}
			}
		}
	}

	/**
	 * 期限切れのロックにGCマークをつけ、GCマークのついたロックを一掃します
	 * @return GCされたロックオブジェクトの配列
	 */
	public SiteLock[] gc() {
		Vector<SiteLock> removedLockObjs = new Vector<SiteLock>();
		synchronized (locks) {
			// Taking a snapshot of the keys lets gc remove entries while it loops. Re-entering the
			// same monitor in getSiteNames is allowed because Java locks are reentrant.
			String[] keys = getSiteNames();
			for (String key : keys) {
				if (key == null) {
					continue;
				}
				SiteLock l = this.locks.get(key);
				if (l != null && this.siteLockExpire > 0) {
					// Example: with an expiry of 300000, a last access at 1000 and a current time
					// of 301000, the difference is 300000, so the lock is marked.
					long timediff = Calendar.getInstance().getTimeInMillis()
							- l.getLastAccessTime();
					if (timediff >= this.siteLockExpire) {
						l.markGC();
					}
				}
				// Locks marked by releaseAll are removed here along with expired ones.
				if (l != null && l.isBroken()) {
					removedLockObjs.addElement(this.locks.remove(key));
				}
			}
		}
		// Here an empty result is a zero-length array.
		return removedLockObjs.toArray(new SiteLock[0]);
	}
}
