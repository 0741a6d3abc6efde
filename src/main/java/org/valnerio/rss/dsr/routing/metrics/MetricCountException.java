/*
 * Checked exception for a failed distance count; Node.distanceFrom catches it, logs a warning and
 * returns 0.0.
 */
package org.valnerio.rss.dsr.routing.metrics;

/**
 * メトリック計測例外.<br>
 * メトリック計測に失敗した場合に使用する．
 * 
 * 
 */
public class MetricCountException extends Exception {

	private static final long serialVersionUID = 8615986665015378057L;

	public MetricCountException() {
		super();
	}

	public MetricCountException(String msg) {
		super(msg);
	}

	public MetricCountException(Exception e) {
		super(e);
	}
}
