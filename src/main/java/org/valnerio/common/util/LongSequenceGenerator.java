package org.valnerio.common.util;

public class LongSequenceGenerator {
    /**
     * Static, so every instance shares one counter under the class lock; getSeqNo returns the
     * value set by init, then increments.
     */
    private static long seqno = 0;

    public void init(long sn) {
        synchronized (LongSequenceGenerator.class) {
            seqno = sn;
        }
    }

    public long getSeqNo() {
        synchronized (LongSequenceGenerator.class) {
            long sn = seqno;
            seqno++;

            return sn;
        }
    }
}
