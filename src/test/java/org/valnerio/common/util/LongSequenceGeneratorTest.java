/*
 * Stresses LongSequenceGenerator from two threads for ten rounds and checks the numbers they draw
 * form one gap-free, duplicate-free run.
 */
package org.valnerio.common.util;

import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;

import junit.framework.Assert;
import junit.framework.TestCase;

public class LongSequenceGeneratorTest extends TestCase {

    /**
     * Generators share one sequence, so two threads using one each never get the same number;
     * ten rounds of 200,000 numbers each.
     */
    public void testGeneratorsGiveDistinctNumbers() throws Exception {
        final int count = 100000;
        for ( int round = 0; round < 10; round++ ) {
            // Each thread fills its own half, starting at first, so no two threads write the same
            // slot.
            final long[] got = new long[2 * count];
            final CyclicBarrier start = new CyclicBarrier( 2 );
            // Resets the shared sequence each round; sorted, the numbers must then be exactly 0 to
            // 199999.
            new LongSequenceGenerator().init( 0 );
            Thread[] threads = new Thread[2];
            for ( int t = 0; t < 2; t++ ) {
                final int first = t * count;
                threads[t] = new Thread() {
                    public void run() {
                        LongSequenceGenerator gen = new LongSequenceGenerator();
                        try {
                            // The barrier makes both threads start drawing together, so their
                            // calls overlap.
                            start.await();
                        } catch ( Exception e ) {
                            return;
                        }
                        for ( int i = 0; i < count; i++ ) {
                            got[first + i] = gen.getSeqNo();
                        }
                    }
                };
                threads[t].start();
            }
            threads[0].join( 10000 );
            threads[1].join( 10000 );
            Arrays.sort( got );
            for ( int i = 0; i < got.length; i++ ) {
                // A duplicate leaves a slot short of its index: with 0, 1, 1, 3 slot 2 holds 1.
                Assert.assertEquals( i, got[i] );
            }
        }
    }
}
