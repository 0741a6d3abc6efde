/*
 * Reads the distributed service registry settings, keeping the registry name, search depth and
 * link rebuild interval and looking up binding algorithms by property key on each request. Absent
 * optional values fall back to defaults, and every problem found is appended to one error string
 * rather than stopping at the first.
 */
package org.valnerio.rss.dsr;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;
import org.valnerio.rss.dsr.algorithm.SequentialBindingAlgorithm;
import org.valnerio.rss.dsr.algorithm.ServiceBindingAlgorithm;

/**
 * === org.valnerio.rss.dsr.RSSDSRConfig =================================
 * 
 * 分散サービスレジストリの設定．<br>
 * RSS_DSR			: このDSRのURL（ノードIDを兼ねる）．必須<br>
 * TRACE_LEVEL		: 他のDSRへの探索の深さ（既定値2）<br>
 * MONITOR_INTERVAL	: DSR間のリンク再構築の間隔（ミリ秒，既定値60000）<br>
 * *_BINDING_ALGORITHM	: サービス種別ごとのServiceBindingAlgorithmのクラス名
 * （DSR, RNODE, RCMGR, INDEX_SERVER, OQS4R．既定値SequentialBindingAlgorithm）
 * 
 */
public class RSSDSRConfig extends RSSConfig {

	private static final long serialVersionUID = 5316794130573560571L;

	private String dsr;
	private int traceLevel;
	private long monitorInterval;

	public RSSDSRConfig(String filename) throws IOException, RSSIllegalConfigException {
		super(filename);
	}

	public String getRSSDistributedServiceRegistry() {
		return dsr;
	}

	public int getTraceLevel() {
		return traceLevel;
	}

	public long getMonitorInterval() {
		return monitorInterval;
	}

	public ServiceBindingAlgorithm getDSRBindingAlgorithm() {
		return getBindingAlgorithm("DSR_BINDING_ALGORITHM");
	}

	public ServiceBindingAlgorithm getRNodeBindingAlgorithm() {
		return getBindingAlgorithm("RNODE_BINDING_ALGORITHM");
	}

	public ServiceBindingAlgorithm getRCMGRBindingAlgorithm() {
		return getBindingAlgorithm("RCMGR_BINDING_ALGORITHM");
	}

	public ServiceBindingAlgorithm getIndexServerBindingAlgorithm() {
		return getBindingAlgorithm("INDEX_SERVER_BINDING_ALGORITHM");
	}

	public ServiceBindingAlgorithm getOqs4rBindingAlgorithm() {
		return getBindingAlgorithm("OQS4R_BINDING_ALGORITHM");
	}

	/**
	 * 呼び出しごとに新しいインスタンスを返す（アルゴリズムはシリアライズしない）．
	 */
	protected ServiceBindingAlgorithm getBindingAlgorithm(String key) {
		// An absent or empty key gives the sequential algorithm; otherwise the named class is
		// loaded and built with its no-argument constructor. Any failure, including a class that
		// is not a ServiceBindingAlgorithm, becomes IllegalArgumentException carrying key=name.
		// Each call builds a fresh object, so every caller gets its own state, such as its own
		// round-robin counter.
		String name = getProperty(key);
		if (name == null || name.length() == 0)
			return new SequentialBindingAlgorithm();
		try {
			return (ServiceBindingAlgorithm) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(key + "=" + name, e);
		}
	}

	protected String checkResourceVariables() {
		String errmsg = "";

		dsr = getProperty("RSS_DSR");
		if (dsr == null || dsr.length() == 0)
			errmsg += "RSS_DSRが指定されていません\n";

		traceLevel = 2;
		try {
			// When TRACE_LEVEL is absent the default 2 stays; a malformed value also leaves 2 but
			// adds an error. No range is checked.
			traceLevel = getPropertyAsInt("TRACE_LEVEL");
		} catch (RSSValueFormatException vfe) {
			errmsg += "TRACE_LEVELの値が不正です\n";
		} catch (RSSNullValueException ne) {
		}

		monitorInterval = 60000;
		try {
			// For MONITOR_INTERVAL=0 the field is assigned 0 before the check throws, so the error
			// is recorded and the field keeps 0.
			monitorInterval = getPropertyAsInt("MONITOR_INTERVAL");
			if (monitorInterval <= 0)
				throw new RSSValueFormatException();
		} catch (RSSValueFormatException vfe) {
			errmsg += "MONITOR_INTERVALは1以上に設定してください\n";
		} catch (RSSNullValueException ne) {
		}

		return errmsg;
	}
}
