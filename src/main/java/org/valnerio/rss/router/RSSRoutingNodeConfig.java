/*
 * Reads routing-node settings through RSSConfig's getProperty and turns two of them into algorithm
 * objects by class name, falling back to the default class when a key is unset.
 * checkResourceVariables gathers one message line per problem: a missing or blank RSS_DSR, or an
 * algorithm class that cannot be created.
 */
package org.valnerio.rss.router;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.router.algorithm.AllocatingAlgorithm;
import org.valnerio.rss.router.algorithm.RoutingAlgorithm;

/**
 * 経路決定ノードクライアントファクトリ ({@link org.valnerio.rss.router.RNodeClientFactoryImpl}) の設定<br>
 * <strong>＜属性値＞</strong><br>
 * RSS_DSR			: 登録先の分散サービスレジストリ URL<br>
 * ALLOCATING_ALGORITHM	: URL振り分けアルゴリズムのクラス名 (省略時 StandardAllocatingAlgorithm)<br>
 * ROUTING_ALGORITHM		: 経路決定アルゴリズムのクラス名 (省略時 LBRoutingAlgorithm)<br>
 * RSS_FACTORY_DEFAULT_URLS	: 最初に巡回するURL (コンマ区切り)<br>
 * ROUTING_IP_RANGES		: 経路決定するIPアドレス範囲 ("127.0.0.0/8" の形) をコンマで区切ったもの<br>
 */
public class RSSRoutingNodeConfig extends RSSConfig {

	public static final String DEFAULT_ALLOCATING_ALGORITHM = "org.valnerio.rss.router.algorithm.StandardAllocatingAlgorithm";
	public static final String DEFAULT_ROUTING_ALGORITHM = "org.valnerio.rss.router.algorithm.LBRoutingAlgorithm";

	public RSSRoutingNodeConfig(String fn) throws IOException, RSSIllegalConfigException {
		super(fn);
	}

	public String getRSSDSR() {
		return getProperty("RSS_DSR");
	}

	/**
	 * URL振り分けアルゴリズムを生成して返す
	 */
	public AllocatingAlgorithm getAllocatingAlgorithm() throws Exception {
		return (AllocatingAlgorithm)newInstance("ALLOCATING_ALGORITHM", DEFAULT_ALLOCATING_ALGORITHM);
	}

	/**
	 * 経路決定アルゴリズムを生成して返す
	 */
	public RoutingAlgorithm getRoutingAlgorithm() throws Exception {
		return (RoutingAlgorithm)newInstance("ROUTING_ALGORITHM", DEFAULT_ROUTING_ALGORITHM);
	}

	/**
	 * 最初に巡回するURL (コンマ区切り、未設定なら null)
	 */
	public String getRSSFactoryDefaultURLs() {
		return getProperty("RSS_FACTORY_DEFAULT_URLS");
	}

	/**
	 * 経路決定するIPアドレス範囲の配列 (未設定なら空の配列)
	 * @return IPアドレス範囲の配列
	 */
	public String[] getRoutingIPRanges() {
		String ranges = getProperty("ROUTING_IP_RANGES");
		if (ranges == null || ranges.trim().length() == 0) {
			return new String[0];
		}
		return ranges.trim().split("\\s*,\\s*");
	}

	private Object newInstance(String key, String defaultClass) throws Exception {
		String name = getProperty(key);
		// The class needs a no-argument constructor. A missing class or constructor throws here,
		// and a class of the wrong type throws ClassCastException at the caller's cast.
		return Class.forName(name == null ? defaultClass : name).getDeclaredConstructor().newInstance();
	}

	protected String checkResourceVariables() {
		String errmsg = "";
		if (getRSSDSR() == null || getRSSDSR().trim().length() == 0) {
			errmsg += "RSS_DSRが指定されていません\n";
		}
		try {
			// Each algorithm is created only to test it and then discarded. Any exception,
			// including a failed cast, adds a message.
			getAllocatingAlgorithm();
		} catch (Exception e) {
			errmsg += "ALLOCATING_ALGORITHMで定義された振り分けアルゴリズムは，存在しません\n";
		}
		try {
			getRoutingAlgorithm();
		} catch (Exception e) {
			errmsg += "ROUTING_ALGORITHMで定義された経路決定アルゴリズムは，存在しません\n";
		}
		// The result is empty when every check passes.
		return errmsg;
	}
}
