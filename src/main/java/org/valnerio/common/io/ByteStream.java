package org.valnerio.common.io;

import java.io.Serializable;

/**
 * バイト列を表し、バイト列だけではなく、状態情報を所持する。オブジェクト状態の
 * シリアライズのために使用され、ObjectOutputStreamを使った標準シリアライズよりも
 * 移動容量が小さいことを想定している。使用例としては、ローカルでは複雑なオブジェクトを
 * 取り扱い、転送時はバイト列だけで転送することを想定している。
 */
public interface ByteStream extends Serializable {

	/**
	 * オブジェクト状態を表すバイト列を返す。
	 * @return 状態を表すバイト列。
	 */
	public byte[] byteStream();
}
