package org.valnerio.koike.core;

import java.util.Iterator;

import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.search.SearchConditionOptimizer;

/**
 * Koike実装を行うにあたり、
 * ドキュメント(Document)の所在を知るIDのDigest情報、
 * ドキュメント読み出し時に（Index辞書情報の）キーとなる断片情報（TERM）、
 * ドキュメントが取り扱う属性情報を蓄積する
 * インデクスアクセサ（IndexAccessor)
 * ドキュメントにアクセスし、実際のドキュメント情報を扱うドキュメント
 * アクセサ(DocumentAccessor)、
 * インデクシングするべきドキュメントを順番に取り出すキューアクセサを、
 * 生成するクラス。
 * 
 * <h1>クラス利用時の注意事項</h1>
 * <b>*</b> 外部アプリケーションはこのクラスと任意の RemoteQueue実装の二つを
 * 設定する必要がある。<br>
 * <br>
 * <b>*</b> Indexerが利用最大のIndexAccessor、DocumentAccessor、
 * RemoteQueueのIteratorが同時に生成できるように実装を補助すること。
 * 
 * <br>
 * <h2>設計上のポイント.</h2>
 * <br>
 * <b>*</b> ConcreteInterfaceFactoryでインターフェースとRemoteQueueを扱える
 * ようにすると、内部で利用する実装クラスを一カ所にまとめられる<br>
 * <br>
 * 
 */
public abstract class ConcreteInterfaceFactory {
  /**
   * インターフェースの設定パラメータ。 KoikeConfigがセットする設定ファイルの設定値を転送する。
   * 文字列型のインターフェース生成のための初期化パラメータ。
   */
  private String initparam;

  /**
   * コンストラクタ.
   * 
   * @throws Exception
   *           サブクラスからの、設定失敗時のセットアップ例外を転送する。
   */
  public ConcreteInterfaceFactory(String param)
      throws Exception {
    // The parameter is stored before setup() runs, so setup(), called from this constructor, can
    // read it through getInitparam(). Subclass field initializers run only after this constructor
    // returns, so they can overwrite fields that setup() assigned.
    this.initparam = param;
    setup();
  }

  /**
   * 初期化時設定パラメータ
   * 
   * @return 初期化時設定パラメータ
   */
  protected String getInitparam() {
    // This may be null, because KoikeConfig passes the raw INTERFACE_FACTORY_INITPARAM value and
    // that key is optional.
    return this.initparam;
  }

  /**
   * サブクラスにて、各インターフェース設定に関するセットアップ処理を実装する。
   * 
   * @throws Exception
   *           設定失敗時のセットアップ例外
   */
  public abstract void setup() throws Exception;

  /**
   * DocumentAccessorインターフェースの実装クラスを生成する
   * 
   * @return DocumentAccessorインターフェースの実装クラス
   * @throws Exception
   *           生成失敗時の例外。
   */
  public abstract DocumentAccessor getDocumentAccessor() throws Exception;

  /**
   * IndexAccessorインターフェースの実装クラスを生成する
   * 
   * @return IndexAccessorインターフェースの実装クラス
   * @throws Exception
   *           生成失敗時の例外。
   */
  public abstract IndexAccessor getIndexAccessor() throws Exception;

  /**
   * DocumentAccessorを使ってドキュメントを操作するための、 キューのイテレータを取得する。
   * 
   * @return キューのイテレータ実装クラス
   * @throws Exception
   *           生成失敗時の例外。
   */
  public abstract Iterator getRemoteQueueIterator() throws Exception;

  /**
   * Koikeの検索条件(SearchCondition)を、マスターサーバーの固有機能を利用し、
   * 最適化するための検索条件最適化クラスを取得します。
   * 
   * @return SearchConditionOptimizer 最適化を実行する実装クラスのインスタンス
   * @throws Exception
   *           生成失敗時の初期化例外
   */
  public abstract SearchConditionOptimizer getOptimizer() throws Exception;
}
