/*
 * Event for ChangeStateListener carrying the source object, a state and, only with the
 * three-argument constructor, the input symbol; otherwise getSymbol returns null.
 */
package org.valnerio.common.fsm;

import java.util.EventObject;

public class StateEvent extends EventObject{
    private Symbol symbol;
    private State state;
    private boolean consumed = false;
    
    public StateEvent(Object source, State newState) {
        super(source);
        state = newState;
    }

    public StateEvent(Object source, State newState, Symbol s) {
        this(source, newState);
        symbol = s;
    }
    
    public Symbol getSymbol() {
        return symbol;
    }
    
    public State getState() {
        return state;
    }
    
    public void consume() {
        this.consumed = true;
    }
}
