package org.valnerio.common.fsm;

/**
 * FiniteStateMachine用入力記号インタフェース
 *
 * 本インタフェースを実装するオブジェクトは、Symbol. のクラスの範囲
 * で定数として宣言されFiniteStateMachineの入力記号として用いられる。
 */
public interface Symbol {
}
