package org.valnerio.rss.router;

import java.io.IOException;

/**
 * Skeleton class for remote object org.valnerio.rss.router.RoutingNodeClientImpl.
 */

public final class RoutingNodeClientImpl_Skel
    implements java.rmi.server.Skeleton
{
    /** indicates compatibility with JDK 1.1.x version of class */ 
    private static final long interfaceHash = 1281356819688345085L;

    /** array of supported operations' hash codes */
    private static final java.rmi.server.Operation[] operations = {
      new java.rmi.server.Operation("java.lang.String getAllowedRoutingIPRanges()[]"),
      new java.rmi.server.Operation("java.lang.String getNodeId()"),
      new java.rmi.server.Operation("java.lang.String getParentNodeId()"),
      new java.rmi.server.Operation("org.valnerio.rss.dsync.SyncCommand getSyncData()[]"),
      new java.rmi.server.Operation("void sync(org.valnerio.rss.dsync.SyncCommand[])")
    };

    /**
     * Constructs a skeleton for a remote object.
     */
    public RoutingNodeClientImpl_Skel() {
    }

    /**
     * Returns an array of operations supported by the skeleton.
     * @return an array of java.rmi.server.Operation objects
     */
    public java.rmi.server.Operation[] getOperations() {
      try {
        return (java.rmi.server.Operation[]) operations.clone();
      } catch (Throwable __caught0) {
        throw sneakyThrow(__caught0);
      }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Skeletons dispatch method.  This method finds the method in its
     * pre-generated dispatch table, based on the operation argument
     * (2nd argument), and process the call.
     * @param remoteRef infrastructure reference
     * @param remoteCall communication reference
     * @param operationNumber index into the method dispatch table
     * @param stubHash stub hash, to determine signature matches
     * @throws Exception if any exceptions occur during processing.
     */
    public void dispatch(java.rmi.Remote remoteRef, java.rmi.server.RemoteCall remoteCall,
	int operationNumber, long stubHash) throws Exception {
    if (operationNumber < 0) {
        if (stubHash == -8823725002368844437L)
            operationNumber = 0;
        else if (stubHash == 8666698755057226804L)
            operationNumber = 1;
        else if (stubHash == 8157677187219249356L)
            operationNumber = 2;
        else if (stubHash == 4754510714051505535L)
            operationNumber = 3;
        else if (stubHash == -7508586261409535446L)
            operationNumber = 4;
        else
            throw new java.rmi.UnmarshalException("invalid method hash");
    } else if (stubHash != 1281356819688345085L)
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");

    // implementation is RoutingNodeClientImpl
	RoutingNodeClientImpl server = (RoutingNodeClientImpl)remoteRef;
	switch (operationNumber) {
	    case 0: // getAllowedRoutingIPRanges()
	    {
		// complete reading of call from stream
		remoteCall.releaseInputStream();
		// processing of call to implementation
		String[] $result = server.getAllowedRoutingIPRanges();
		// marshalling of result to stream
		try {
		  remoteCall.getResultStream(true).writeObject($result);
		} catch (IOException e) {
		  throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

	    case 1: // getNodeId()
	    {
		// complete reading of call from stream
		remoteCall.releaseInputStream();
		// processing of call to implementation
		String $result = server.getNodeId();
		// marshalling of result to stream
		try {
		  remoteCall.getResultStream(true).writeObject($result);
		} catch (IOException e) {
		  throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

	    case 2: // getParentNodeId()
	    {
		// complete reading of call from stream
		remoteCall.releaseInputStream();
		// processing of call to implementation
		String $result = server.getParentNodeId();
		// marshalling of result to stream
		try {
		  remoteCall.getResultStream(true).writeObject($result);
		} catch (IOException e) {
		  throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

	    case 3: // getSyncData()
	    {
		// complete reading of call from stream
		remoteCall.releaseInputStream();
		// processing of call to implementation
		org.valnerio.rss.dsync.SyncCommand $result[] = server.getSyncData();
		// marshalling of result to stream
		try {
		  remoteCall.getResultStream(true).writeObject($result);
		} catch (IOException e) {
		  throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

	    case 4: // sync(org.valnerio.rss.dsync.SyncCommand[])
	    {
		org.valnerio.rss.dsync.SyncCommand $param_arrayOf_SyncCommand_1[];
		try {
		  $param_arrayOf_SyncCommand_1 = (org.valnerio.rss.dsync.SyncCommand[]) remoteCall.getInputStream().readObject();
		} catch (IOException e) {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		  remoteCall.releaseInputStream();
		}
		// processing of call to implementation
		server.sync($param_arrayOf_SyncCommand_1);
		// marshalling of result to stream
		try {
		  remoteCall.getResultStream(true);
		} catch (IOException e) {
		  throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

	    default:
		throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
