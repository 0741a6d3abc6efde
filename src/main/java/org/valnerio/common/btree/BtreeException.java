/*
 * Checked exception carrying the message of failures that the B-tree classes wrap.
 */
package org.valnerio.common.btree;

public class BtreeException extends Exception{

	public BtreeException(){}
	public BtreeException(String msg){ super( msg );}
}
