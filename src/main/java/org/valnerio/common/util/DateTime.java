/*
 * Clock with a fixed millisecond offset from the system time. getInstance(tim) picks the offset so
 * the clock reads tim at that moment: system 5000 with tim 8000 gives offset 3000, so system 6000
 * later reads 9000.
 */
package org.valnerio.common.util;

import java.sql.Timestamp;

/**
 * 日付関連のクラス。
 * サーバの時刻を外部の時刻（日時）に合わせるための方法を提供する。
 * 
 */
public class DateTime {
	private long adjust_ = 0;
	private static final DateTime current_ = new DateTime(0);

	/**
	 * コンストラクタ
	 * 
	 */
	protected DateTime(long adjust) {
		adjust_ = adjust;
	}

	/**
	 * 補正なしの共有インスタンスを取得する。
	 */
	public final static DateTime getInstance() {
		return current_;
	}

	/**
	 * 指定された時刻に合わせたインスタンスを作成する。
	 */
	public final static DateTime getInstance(long tim) {
		// タイムアダプタを設定したインスタンスを戻す
		return new DateTime(tim - System.currentTimeMillis());
	}

	/**
	 * 補正後の現在時刻をミリ秒で返す（1970/01/01起点）。
	 */
	public long currentTimeInMillis() {
		return System.currentTimeMillis() + adjust_;
	}

	/**
	 * 現在日時を取得する。
	 */
	public Timestamp getCurrentTime() {
		return new Timestamp(currentTimeInMillis());
	}
}
