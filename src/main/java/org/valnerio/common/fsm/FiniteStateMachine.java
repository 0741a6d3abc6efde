/*
 * Base for a machine that reads symbols one at a time: subclasses change the protected state in
 * input and report a final state from isFiniteState. stepExec surrounds each input with events to
 * the single listener, and execute runs stepExec over an array, then calls finish.
 */
package org.valnerio.common.fsm;

import java.util.ArrayList;

/**
 * 有限オートマトンを表す抽象クラス
 *
 */
public abstract class FiniteStateMachine {
    private final String name;
    private ArrayList finiteStates = new ArrayList();
    private ChangeStateListener changeStateListener = null;
    /** Set by the subclass (in init() and input()); the listener's events carry it. */
    protected State state;
    
    private FiniteStateMachine() {
        this.name = "no-name";
    }
    
    public FiniteStateMachine(String name)throws Exception {
        this.name = name;
        // init runs from this constructor, so a subclass override executes before the subclass's
        // own field initializers and constructor body.
        init();
    };
    
    public void init() throws Exception {}

    public void finish() throws Exception {}
    
    public void addFiniteState(State state) {
        finiteStates.add(state);
    }

    /**
     * 一回記号を読ませてオートマトンの内部状態を一回変化させる
     * @return 有限状態に到達していなければ真(処理を続ける)
     */
    public boolean stepExec(Symbol symbol) {

        if (changeStateListener != null) {
            // These events carry no symbol; this one holds the state before input, and the post
            // event holds the state after it.
            StateEvent e = new StateEvent(this, state);
            changeStateListener.onPreChanged(e);
        }

        input(symbol);

        if (changeStateListener != null) {
            StateEvent e = new StateEvent(this, state);
            changeStateListener.onPostChanged(e);
        }
        if (!isFiniteState()) {
            return true;
        };
        return false;
    }

    /**
     *
     * @param symbols Symbol[] オートマトンに読ませる記号の配列
     */
    public void execute(Symbol[] symbols) throws Exception {
        int cnt = 0;
        while (cnt < symbols.length && stepExec(symbols[cnt++])) {};
        finish();
    }
    
    protected abstract void input(Symbol symbol);
    protected abstract boolean isFiniteState();

    /**
     *
     * @return Object
     */
    public abstract Object getResult();

    public void setStateChangedListener(ChangeStateListener listener) {
        removeStateChangedLister();
        changeStateListener = listener;
    }
    
    public void removeStateChangedLister() {
        changeStateListener = null;
    }
}
