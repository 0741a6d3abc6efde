/*
 * Client-side RMI stub for the contents-manager service: each interface method forwards its call
 * through the inherited RemoteRef and casts the reply to the declared return type. The static
 * initializer resolves all six Method handles once, on class load, so calls need no reflection
 * lookup. Every method shares those handles and the same exception mapping.
 */
package org.valnerio.rss.rcm;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RSSContentsMngrServiceImpl_Stub
extends RemoteStub
implements RSSContentsMngrService, Remote
{

    private static final long serialVersionUID = 2;
    /**
     * Method handles set by the static initializer; each is passed to invoke so the remote
     * reference knows which operation to run.
     */
    private static Method $method_getFinder_0;
    private static Method $method_getFqsn_1;
    private static Method $method_getName_2;
    private static Method $method_getRegister_3;
    private static Method $method_getRegisterNames_4;
    private static Method $method_shutdown_5;
    /**
     * Interface classes cached on first load inside the static initializer, so each is loaded at
     * most once.
     */
    static Class rcmServiceClass;
    static Class serviceClass;

    /**
     * RemoteStub stores this reference as the ref field that every call below goes through.
     */
    public RSSContentsMngrServiceImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public ContentsFinder getFinder()
        throws RemoteException
    {
        try
        {
            // A null argument array means no parameters; the long is the method hash that
            // identifies the operation on the server side.
            Object obj = ref.invoke(this, $method_getFinder_0, null, -4599807217101195108L);
            // A reply of the wrong type fails here with ClassCastException, which passes through
            // the first catch unchanged.
            return (ContentsFinder)obj;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Other checked exceptions are not declared, so they are wrapped in
            // UnexpectedException, itself a RemoteException. The two catches above must come first
            // or those exceptions would be wrapped too.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getFqsn()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getFqsn_1, null, 62681386384289740L);
            return (String)obj;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getName()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getName_2, null, 6317137956467216454L);
            return (String)obj;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentsRegister getRegister()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getRegister_3, null, -8317197145733421907L);
            return (ContentsRegister)obj;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String[] getRegisterNames()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getRegisterNames_4, null, -286434011831113606L);
            return (String[])obj;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void shutdown(boolean shutdownNow)
        throws RemoteException
    {
        try
        {
            // invoke takes only objects, so the primitive flag is boxed into a one-element array
            // matching the boolean parameter resolved for shutdown.
            Object aobj[] = {
                new Boolean(shutdownNow)
            };
            ref.invoke(this, $method_shutdown_5, aobj, -7158426071079062438L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    static 
    {
        try
        {
            // Each lookup reuses the cached class if set; an empty parameter array selects the
            // no-argument method.
            $method_getFinder_0 = (rcmServiceClass != null ? rcmServiceClass : (rcmServiceClass = loadClass("org.valnerio.rss.rcm.RSSContentsMngrService"))).getMethod("getFinder", new Class[0]);
            $method_getFqsn_1 = (serviceClass != null ? serviceClass : (serviceClass = loadClass("org.valnerio.rss.Service"))).getMethod("getFqsn", new Class[0]);
            $method_getName_2 = (serviceClass != null ? serviceClass : (serviceClass = loadClass("org.valnerio.rss.Service"))).getMethod("getName", new Class[0]);
            $method_getRegister_3 = (rcmServiceClass != null ? rcmServiceClass : (rcmServiceClass = loadClass("org.valnerio.rss.rcm.RSSContentsMngrService"))).getMethod("getRegister", new Class[0]);
            $method_getRegisterNames_4 = (rcmServiceClass != null ? rcmServiceClass : (rcmServiceClass = loadClass("org.valnerio.rss.rcm.RSSContentsMngrService"))).getMethod("getRegisterNames", new Class[0]);
            $method_shutdown_5 = (serviceClass != null ? serviceClass : (serviceClass = loadClass("org.valnerio.rss.Service"))).getMethod("shutdown", new Class[] {
                Boolean.TYPE
            });
        }
        catch(NoSuchMethodException e)
        {
            // A missing method aborts class initialization, so later uses of this class fail with
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Turns the checked ClassNotFoundException into an Error a static initializer may
            // throw, keeping only the message.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
