/*
 * Holds a value with an expiry interval. touch stamps the current time, and isExpired reports true
 * once the clock reaches the stamp plus interval. Equality compares only the value and the
 * interval.
 */
package org.valnerio.common.util;

import java.io.Serializable;

public class LimitedObject implements Serializable {
    private Object o;
    private long lastUpdate;
    private long interval;

    public LimitedObject(Object obj, long i) {
        o = obj;
        interval = i;
    }

    public LimitedObject(int i) {
        o = null;
        interval = i;
    }

    public Object get() {
        return o;
    }

    public void set(Object obj) {
        o = obj;
    }

    public void touch() {
        lastUpdate = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // Inclusive: touched at 10000 with interval 5000, expired from 15000 on; before any touch
        // lastUpdate is 0.
        if (System.currentTimeMillis() >= lastUpdate + interval) {
            return true;
        }
        return false;
    }

    public boolean equals(Object obj) {
        LimitedObject lo = (LimitedObject) obj;
        if (o == null ? lo.o != null : !o.equals(lo.o)) {
            return false;
        }

        if (interval != lo.interval) {
            return false;
        }

        return true;
    }
}
