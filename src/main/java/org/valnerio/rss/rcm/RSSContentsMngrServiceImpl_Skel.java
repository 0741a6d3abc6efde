/*
 * Receives remote calls for the contents manager service and passes each one to an
 * RSSContentsMngrServiceImpl object. dispatch first works out the operation number, which is
 * either given directly or looked up from a method hash. For each operation it releases the call's
 * input stream, invokes the matching method on the target and writes any return value to the
 * call's result stream. The static operations table lists the six method signatures in the same
 * order as the dispatch cases, so the two must stay aligned.
 */
package org.valnerio.rss.rcm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RSSContentsMngrServiceImpl_Skel implements Skeleton {

    /**
     * The index of each entry matches its case number in dispatch, and getOperations exposes this
     * table.
     */
    private static final Operation[] operations = new Operation[6];

    /**
     * This is the value the caller must send as the hash when it passes a non-negative operation
     * number.
     */
    private static final long interfaceHash = -5309377672796396628L;

    static {
        try {
            operations[0] = new Operation("org.valnerio.rss.rcm.ContentsFinder getFinder()");
            operations[1] = new Operation("java.lang.String getFqsn()");
            operations[2] = new Operation("java.lang.String getName()");
            operations[3] = new Operation("org.valnerio.rss.rcm.ContentsRegister getRegister()");
            operations[4] = new Operation("java.lang.String getRegisterNames()[]");
            operations[5] = new Operation("void shutdown(boolean)");
        } catch (Throwable t) {
            // Any failure while building the table becomes an Error, so the class fails to
            // initialise instead of running with null entries.
            throw new Error(t.getMessage());
        }
    }

    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
        int op = opnum;
        // A negative opnum means the caller names the method by a hash. Each of the six known
        // hashes maps to a case index, and an unknown one ends the call with UnmarshalException.
        if (op < 0) {
            if (hash == -4599807217101195108L) {
                op = 0;
            } else if (hash == 62681386384289740L) {
                op = 1;
            } else if (hash == 6317137956467216454L) {
                op = 2;
            } else if (hash == -8317197145733421907L) {
                op = 3;
            } else if (hash == -286434011831113606L) {
                op = 4;
            } else if (hash == -7158426071079062438L) {
                op = 5;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != -5309377672796396628L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }

       // The cast throws ClassCastException if the remote object is of another type.
       RSSContentsMngrServiceImpl impl = (RSSContentsMngrServiceImpl)remote;
        boolean force;
        switch (op) {
            case 0:
                // Operations 0 to 4 take no arguments, so the input stream is released before the
                // method runs.
                call.releaseInputStream();
                ContentsFinder finder = impl.getFinder();
                try {
                    // Passing true opens the result stream for a normal return. The break sits
                    // inside the try, so an IOException from writing is rethrown as
                    // MarshalException.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(finder);
                   break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 1:
                call.releaseInputStream();
                String fqsn = impl.getFqsn();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(fqsn);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 2:
                call.releaseInputStream();
                String name = impl.getName();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(name);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 3:
                call.releaseInputStream();
                ContentsRegister register = impl.getRegister();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(register);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 4:
                call.releaseInputStream();
                String[] registerNames = impl.getRegisterNames();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(registerNames);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 5:
                try {
                    // This reads the single boolean argument of shutdown. The finally releases the
                    // input stream whether or not the read succeeded.
                    ObjectInput in = call.getInputStream();
                    force = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                impl.shutdown(force);

                try {
                    // shutdown returns void, so the result stream is only opened to signal a
                    // normal return and nothing is written to it.
                    call.getResultStream(true);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            default:
                // This is reached for a non-negative opnum above 5.
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Callers get their own copy of the array, so changing its entries leaves the shared
        // static table unchanged.
        return operations.clone();
    }
}
