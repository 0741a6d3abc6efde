/*
 * Allows a site lock only when the site's host resolves to an address inside the given range set,
 * then leaves the per-site exclusion to SiteLockMgr.
 */
package org.valnerio.rss.router;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.valnerio.common.net.IPAddressRangeSet;

/**
 * <code>RestrictedSiteLockMgr</code> は、許可されたIPアドレス範囲に含まれるサイトにだけ
 * ロックを許す {@link org.valnerio.rss.router.SiteLockMgr} です。<br />
 * サイト名 (host[:port]) のホストを名前解決し、範囲外または解決できないサイトのロックは拒否します。
 */
public class RestrictedSiteLockMgr extends SiteLockMgr {

	//ロックを許すIPアドレス範囲
	private final IPAddressRangeSet ranges;

	public RestrictedSiteLockMgr(long expire, IPAddressRangeSet rs) {
		super(expire);
		this.ranges = rs;
	}

	/**
	 * サイトが許可されたIPアドレス範囲にある場合だけロックをかけます<br />
	 * @param l ロックするオブジェクト
	 * @return ロックできた場合は true<br />
	 * 範囲外のサイト、解決できないサイト、既にロックされたサイトは false。
	 */
	public boolean lock(SiteLock l) {
		String host = l.getSiteName();
		int idx = host.lastIndexOf(':');
		// Strips a trailing port. "[::1]:80" becomes "[::1]", while "[::1]" is kept, since its
		// last ':' lies before ']'.
		if (idx > 0 && host.indexOf(']') < idx) {
			host = host.substring(0, idx);
		}
		try {
			// Name resolution can block this call.
			if (!ranges.includes(InetAddress.getByName(host))) {
				return false;
			}
		} catch (UnknownHostException e) {
			return false;
		}
		return super.lock(l);
	}
}
