package org.valnerio.rss.router.algorithm;

/**
 * <code>AllocationException</code> は、投入されたデータの割り振りに
 * 何らかの問題が発生したときに通知されるエクセプションです。<br />
 * このオブジェクトが通知されたときのリソースの状態は、保証されているものではありません。
 *  
 *
 */
public class AllocationException extends Exception {
	private static final long serialVersionUID = -1275078488505634167L;
	/**
	 * Null unless the two-argument constructor is used.
	 */
	private final String _nodeId;

	public AllocationException() {
		super();
		this._nodeId = null;
	}
	/**
	 * @param message
	 */
	public AllocationException(String message) {
		super(message);
		this._nodeId = null;
	}
	/**
	 * @param message
	 * @param nodeId
	 */
	public AllocationException(String message, String nodeId) {
		super(message);
		this._nodeId = nodeId;
	}
	/**
	 * このエクセプションが発生した際に処理していた {@link org.valnerio.rss.router.RoutingNodeClient} の識別子を返します
	 * 
	 * @return {@link org.valnerio.rss.router.RoutingNodeClient} の識別子
	 */
	public String getNodeId() { return this._nodeId; }
}
