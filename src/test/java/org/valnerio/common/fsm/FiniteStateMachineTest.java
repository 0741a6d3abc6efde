/*
 * Drives a two-state door machine through FiniteStateMachine.execute and records the states a
 * ChangeStateListener is handed before and after a step.
 */
package org.valnerio.common.fsm;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

public class FiniteStateMachineTest extends TestCase {

    /**
     * Empty anonymous instances are told apart only by identity, which assertSame checks.
     */
    private static final State OPEN = new State() {};
    private static final State CLOSED = new State() {};
    private static final Symbol CLOSE = new Symbol() {};

    /**
     * A machine that starts open and closes on its first symbol.
     */
    private static class DoorMachine extends FiniteStateMachine {
        DoorMachine() throws Exception {
            super( "door" );
        }

        public void init() {
            // The test expects OPEN in the first pre-change event, so init must have run before
            // the first step.
            state = OPEN;
        }

        protected void input( Symbol symbol ) {
            state = CLOSED;
        }

        protected boolean isFiniteState() {
            return state == CLOSED;
        }

        public Object getResult() {
            return state;
        }
    }

    /**
     * The listener sees the state before and after the step that the subclass sets.
     */
    public void testListenerSeesState() throws Exception {
        final List seen = new ArrayList();
        DoorMachine door = new DoorMachine();
        door.setStateChangedListener( new ChangeStateListener() {
            public void onPreChanged( StateEvent e ) {
                seen.add( e.getState() );
            }

            public void onPostChanged( StateEvent e ) {
                seen.add( e.getState() );
            }
        } );
        // Two symbols but only two events expected: the first CLOSE reaches the final state, and
        // the test requires no events for the second.
        door.execute( new Symbol[] { CLOSE, CLOSE } );
        Assert.assertEquals( 2, seen.size() );
        Assert.assertSame( OPEN, seen.get( 0 ) );
        Assert.assertSame( CLOSED, seen.get( 1 ) );
    }
}
