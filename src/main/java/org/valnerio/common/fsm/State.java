package org.valnerio.common.fsm;

/**
 * FiniteStateMachine用有限状態インタフェース
 *
 * 本インタフェースを実装するオブジェクトは、State. のクラスの範囲
 * で定数として宣言されFiniteStateMachineの状態遷移先状態として用いられる。
 */
public interface State {
}
