package org.valnerio.common.btree;

import java.io.Serializable;

import org.valnerio.common.io.ByteStream;

/**
 * B木のキー値に対する抽象クラスです.
 *
 * 各B木ファイルのキー値はこのクラスを実装要件とします.
 */

public abstract class BtreeKey implements Serializable, ByteStream {
  /**
   * コンストラクタです.
   * 
   * @param bstream キーの内容が入ったバイナリストリーム
   */
  public BtreeKey(byte[] bstream) throws BtreeException {
    // This runs inside the superclass constructor, before subclass field initializers. A subclass
    // field with an initializer would overwrite the value set here.
    byteStreamToBtreeKey(bstream);
  }

  /**
   * コンストラクタです.
   * 
   * @param o コンストラクタに渡すオブジェクト.
   */
  public BtreeKey(Object o) throws BtreeException {
    // The same ordering rule as in the byte-stream constructor applies to this conversion.
    objectToBtreeKey(o);
  }

  /**
   * コンストラクタで与えられる具象クラスのObjectをBtreeKeyの具象クラスに変換します.
   * 
   * 与えられるObjectは, 各実装クラスに合わせてキャストしてください
   * @param o 変換するObject
   */
  protected abstract void objectToBtreeKey(Object o) throws BtreeException;
    
  /**
   * バイナリストリームからBtreeKeyの内容を復元します.
   *
   * 抽象メソッドなのでインスタンスは作成できません
   * サブクラスはこのメソッドを効率よく実装してください
   *  
   * @param bstream キーの内容が入ったバイナリストリーム
   */
  protected abstract void byteStreamToBtreeKey(byte[] bstream) throws BtreeException;

  /**
   *  文字列表現を返します.
   *
   */
  public abstract String toString();
  
  /**
   * インスタンスの情報が等しいかどうかを判定します.
   *
   * オブジェクト指向的なキーの定義ができるように,
   * 具象クラスの値がこのクラスの実装を満たしていれば, 
   * どのクラスをObjectとして渡しても等しいと判定させることができます.
   */
  public abstract boolean equals(Object obj);

  /**
   * このオブジェクトの値が与えられたオブジェクトの値より小さいかどうかを判定します.
   *
   * B木の挿入のためにキーの大小関係を求めたいときに使用します.
   *
   * @param key キー
   * @return もしこのキーが引数より小さいならtrue, そうでないならfalse
   */
  public abstract boolean isLessThan(BtreeKey key);

  /**
   * このオブジェクトの値が与えられたオブジェクトの値より大きいかどうかを判定します.
   *
   * B木の挿入のためにキーの大小関係を求めたいときに使用します.
   *
   * @param key キー
   * @return もしこのキーが引数より大きいならtrue, そうでないならfalse
   */
  public abstract boolean isGreaterThan(BtreeKey key);
  
  /**
   * キー情報をバイナリストリームに吐き出します.
   *
   * サブクラスは自分の情報をできる限り効率よくバイトストリームに書き込むように
   * このメソッドを実装してください.
   *
   * @return バイナリストリーム
   */
  public abstract byte[] byteStream();

  /**
   * このキーのバイトデータ列長を返します.
   *
   * このメソッドの実装クラスは, byteStream()によって1つのキーが
   * 常にどのくらいのサイズになるかを返すようにしてください.
   */
  public int byteSize() {
    // The default encodes the whole key just to measure it. Every key of one file must give the
    // same length, so fixed-size subclasses override this with a constant.
    return byteStream().length;
  }
}
