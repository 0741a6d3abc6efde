package org.valnerio.rss.rcm.accessor;

public class ContentsAccessorFactory {
	
	private final Class<?> accessorClass;
	private final String dsr;
	private final String connstr;
	
	/**
	 * @param accessorClassName ContentsAccessorの実装クラス名
	 * @param dsr 文書番号を通知するDSRのURI (空ならば通知しない)
	 * @param connstr アクセッサの接続文字列
	 */
	public ContentsAccessorFactory(String accessorClassName, String dsr, String connstr) throws ClassNotFoundException {
		this.accessorClass = Class.forName(accessorClassName);
		this.dsr = dsr;
		this.connstr = connstr;
	}
	
	/**
	 * Creates a new accessor and opens it using the constructor's value as the connection string.
	 */
	public ContentsAccessor getAccessor() throws IllegalArgumentException {
		ContentsAccessor ca;
		try {
			ca = (ContentsAccessor)accessorClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		ca.setDSRURI(dsr);
		ca.init(connstr);
		return ca;
	}

}
