/*
 * Acts as the client-side RMI stub for a remote routing sub-node, turning local calls into remote
 * invocations through the RemoteRef it is built with. Its static initializer runs once when the
 * class loads and resolves one reflective Method per remote operation, so every call can reuse the
 * same Method objects. The initializer looks up getAllowedRoutingIPRanges on RoutingNodeClient and
 * the four sync operations on RSSSyncInterface. Each public method then passes its Method, its
 * arguments and a fixed operation hash to ref.invoke and casts whatever comes back.
 */
package org.valnerio.rss.router;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.valnerio.rss.dsync.SyncCommand;

/**
 * <code>RoutingNodeClientImpl_Stub</code> クラスは、
 * リモートサブノードとの通信を担うクラスです。<br />
 * 内部的に使用されるクラスのため、すべてのメソッドの解説は割愛します。
 *
 */
public final class RoutingNodeClientImpl_Stub
    extends RemoteStub
    implements RoutingNodeClient, Remote
{
    /**
     * The serialization id is fixed so that stub instances sent over RMI deserialize against this
     * same class shape.
     */
    private static final long serialVersionUID = 2L;
    
    private static java.lang.reflect.Method $method_getAllowedRoutingIPRanges_0;
    
    private static java.lang.reflect.Method $method_getNodeId_1;
    
    private static java.lang.reflect.Method $method_getParentNodeId_2;
    
    private static java.lang.reflect.Method $method_getSyncData_3;
    
    private static java.lang.reflect.Method $method_sync_4;

    /**
     * These Class caches start as null and are filled on first lookup, so each class name is
     * resolved only once.
     */
    static Class class$org$valnerio$rss$router$RoutingNodeClient;

    static Class class$org$valnerio$rss$dsync$RSSSyncInterface;

    /**
     * This cache holds the array class SyncCommand[], resolved from its JVM binary name, so that
     * sync is found with exactly one SyncCommand[] parameter.
     */
    static Class class$_Lorg_valnerio_rss_dsync_SyncCommand;
    
    static {
	try {
	    $method_getAllowedRoutingIPRanges_0 = ((class$org$valnerio$rss$router$RoutingNodeClient != null)
						   ? class$org$valnerio$rss$router$RoutingNodeClient
						   : (class$org$valnerio$rss$router$RoutingNodeClient
						      = class$("org.valnerio.rss.router.RoutingNodeClient")))
		.getMethod("getAllowedRoutingIPRanges", new Class[] {});
	    // The node-id and sync operations are resolved on RSSSyncInterface, so these Method
	    // objects must match that interface's signatures.
	    $method_getNodeId_1 = ((class$org$valnerio$rss$dsync$RSSSyncInterface != null)
				   ? class$org$valnerio$rss$dsync$RSSSyncInterface
				   : (class$org$valnerio$rss$dsync$RSSSyncInterface
				      = class$("org.valnerio.rss.dsync.RSSSyncInterface")))
		.getMethod("getNodeId", new Class[] {});
	    $method_getParentNodeId_2 = ((class$org$valnerio$rss$dsync$RSSSyncInterface != null)
					 ? class$org$valnerio$rss$dsync$RSSSyncInterface
					 : (class$org$valnerio$rss$dsync$RSSSyncInterface
					    = class$("org.valnerio.rss.dsync.RSSSyncInterface")))
		.getMethod("getParentNodeId", new Class[] {});
	    $method_getSyncData_3 = ((class$org$valnerio$rss$dsync$RSSSyncInterface != null)
				     ? class$org$valnerio$rss$dsync$RSSSyncInterface
				     : (class$org$valnerio$rss$dsync$RSSSyncInterface
					= class$("org.valnerio.rss.dsync.RSSSyncInterface")))
		.getMethod("getSyncData", new Class[] {});
	    $method_sync_4
		= ((class$org$valnerio$rss$dsync$RSSSyncInterface != null)
		   ? class$org$valnerio$rss$dsync$RSSSyncInterface
		   : (class$org$valnerio$rss$dsync$RSSSyncInterface
		      = class$("org.valnerio.rss.dsync.RSSSyncInterface")))
		      .getMethod("sync",
				 new Class[] { (class$_Lorg_valnerio_rss_dsync_SyncCommand != null)
					       ? class$_Lorg_valnerio_rss_dsync_SyncCommand
					       : (class$_Lorg_valnerio_rss_dsync_SyncCommand
						  = class$("[Lorg.valnerio.rss.dsync.SyncCommand;")) });
	} catch (NoSuchMethodException e) {
	    // A static initializer cannot throw a checked exception, so a missing method becomes an
	    // Error and the stub class fails to load.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }

    /**
     * This helper converts ClassNotFoundException into NoClassDefFoundError, which keeps the
     * static initializer free of checked exceptions.
     */
    static Class class$(String x0) {
	try {
	    return Class.forName(x0);
	} catch (ClassNotFoundException x1) {
	    throw new NoClassDefFoundError(x1.getMessage());
	}
    }

    // constructors
    public RoutingNodeClientImpl_Stub(RemoteRef ref) {
	super(ref);
    }

	/* (非 Javadoc)
	 * @see org.valnerio.rss.router.RoutingNodeClient#getAllowedRoutingIPRanges()
	 */
	public String[] getAllowedRoutingIPRanges() throws Exception {
		// Null arguments mean a no-argument call. The long value is the operation hash that
		// RemoteRef.invoke uses to pick the remote method. Any remote failure propagates to the
		// caller as the declared Exception.
		return (String[]) ref.invoke(this,
                $method_getAllowedRoutingIPRanges_0, null,
                -8823725002368844437L);
	}
	
	public String getNodeId() throws Exception {
		return (String) ref.invoke(this,
                    $method_getNodeId_1, null,
                    8666698755057226804L);
    }
	
	public String getParentNodeId() throws Exception {
		return (String) ref.invoke(this,
                $method_getParentNodeId_2, null,
                8157677187219249356L);
    }
	
	public SyncCommand[] getSyncData() throws Exception {
		return (SyncCommand[]) ref.invoke(this,
                $method_getSyncData_3, null,
                4754510714051505535L);
	}

	public void sync(SyncCommand[] sc) throws Exception {
		// The array is wrapped as the single element of the argument list, and the invoke result
		// is discarded because sync returns void.
		ref.invoke(this, $method_sync_4, new Object[] { sc }, -7508586261409535446L);
	}
}
