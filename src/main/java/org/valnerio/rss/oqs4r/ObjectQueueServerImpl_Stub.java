/*
 * Client-side RMI proxy for an ObjectQueueServer. Each call is forwarded through the RemoteRef
 * held by RemoteStub, and the reply is cast to the declared return type. The static initializer
 * resolves the four remote methods by reflection once, when the class loads. It takes
 * getConnection from ObjectQueueServer and getFqsn, getName and shutdown from Service, the
 * interfaces that declare them. Every method maps failures the same way: runtime and remote
 * exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package org.valnerio.rss.oqs4r;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/** 
 * オブジェクトQueueサーバクラスのスタブ
 */
public final class ObjectQueueServerImpl_Stub
    extends RemoteStub
    implements ObjectQueueServer, Remote
{
    /**
     * Fixed serialization version; a stub is itself serialized when passed between JVMs, so both
     * sides must agree on it.
     */
    private static final long serialVersionUID = 2L;
    
    private static java.lang.reflect.Method $method_getConnection_0;
    
    private static java.lang.reflect.Method $method_getFqsn_1;

    private static java.lang.reflect.Method $method_getName_2;

    private static java.lang.reflect.Method $method_shutdown_3;
    /**
     * Lazily filled class caches shared by the lookups below, so each interface is loaded through
     * loadClass at most once.
     */
    static Class objectQueueServerClass;
    static Class serviceClass;
    
    static {
	try {
	    $method_getConnection_0 =
		((objectQueueServerClass != null) ? objectQueueServerClass : (objectQueueServerClass = loadClass("org.valnerio.rss.oqs4r.ObjectQueueServer"))).getMethod("getConnection");
	    $method_getFqsn_1 =
		((serviceClass != null) ? serviceClass : (serviceClass = loadClass("org.valnerio.rss.Service"))).getMethod("getFqsn");
	    $method_getName_2 =
		((serviceClass != null) ? serviceClass : (serviceClass = loadClass("org.valnerio.rss.Service"))).getMethod("getName");
	    $method_shutdown_3 =
		((serviceClass != null) ? serviceClass : (serviceClass = loadClass("org.valnerio.rss.Service"))).getMethod("shutdown",
												    new java.lang.Class[] { Boolean.TYPE });
	} catch (NoSuchMethodException e) {
	    // A missing method means the interfaces no longer match this stub, so class initialization
	    // fails with an error rather than leaving null Method fields.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }

    public ObjectQueueServerImpl_Stub(RemoteRef ref) {
	super(ref);
    }

    public OQSConnection getConnection()
	throws RemoteException
    {
	try {
	    // The long argument is the hash the remote side uses to identify the method, and it has to
	    // match the server's copy of the interface.
	    Object $result = ref.invoke(this, $method_getConnection_0, null, -2306819399879254309L);
	    return ((OQSConnection) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String getFqsn()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getFqsn_1, null, 62681386384289740L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String getName()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getName_2, null, 6317137956467216454L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void shutdown(boolean flag)
	throws RemoteException
    {
	try {
	    // The boolean is boxed into an Object array because invoke takes its arguments as objects;
	    // no result is read.
	    ref.invoke(this, $method_shutdown_3, new java.lang.Object[] { new Boolean(flag) }, -7158426071079062438L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
}
