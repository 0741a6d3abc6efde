/*
 * Client-side proxy that forwards each RSSDistributedServiceRegistry call to a remote object
 * through a java.rmi RemoteRef. A static initializer resolves one reflective Method per remote
 * operation before any instance exists. Each public method packs its arguments into an Object
 * array, boxing primitives, or passes null when there are none. It hands that array, the matching
 * Method and a fixed long to ref.invoke, then casts any reply back to the declared type. The
 * RemoteRef given to the constructor is the only per-instance state; the Method and Class fields
 * are shared by all instances.
 */
package org.valnerio.rss.dsr;

/**
 * The stub to connect to the RSSDistributedServiceRegistry
 */
public final class RSSDistributedServiceRegistryImpl_Stub extends java.rmi.server.RemoteStub implements org.valnerio.rss.dsr.RSSDistributedServiceRegistry, java.rmi.Remote {
    /**
     * Fixed serialization version; RemoteStub is Serializable, so the stub itself can be written
     * out and read back as a remote reference, and both sides must agree on this value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One cached Method per remote operation, filled once by the static initializer; the numeric
     * suffix only keeps overloads such as the two bind and three getService variants apart.
     */
    private static java.lang.reflect.Method $method_bind_0;
    private static java.lang.reflect.Method $method_bind_1;
    private static java.lang.reflect.Method $method_configure_2;
    private static java.lang.reflect.Method $method_discover_3;
    private static java.lang.reflect.Method $method_getConfig_4;

    private static java.lang.reflect.Method $method_getFqsn_5;
    private static java.lang.reflect.Method $method_getName_6;
    private static java.lang.reflect.Method $method_getService_7;
    private static java.lang.reflect.Method $method_getService_8;
    private static java.lang.reflect.Method $method_getService_9;

    private static java.lang.reflect.Method $method_ping_10;
    private static java.lang.reflect.Method $method_services_11;
    private static java.lang.reflect.Method $method_shutdown_12;
    private static java.lang.reflect.Method $method_trace_13;
    private static java.lang.reflect.Method $method_unbind_14;
    
	/**
	 * Lazily filled Class caches, so each class name is looked up through classForName only once
	 * during static initialization.
	 */
	static java.lang.Class registryClass;
	static java.lang.Class stringClass;
	static java.lang.Class serviceClass;
	static java.lang.Class messageClass;

    static {
    	// Each lookup reuses a cached Class when it is already set; otherwise it resolves the name
    	// and stores the result in the same expression, so later lines in this block skip the
    	// lookup.
    	try {
			// The parameter list must match the interface signature exactly, here (int, String,
			// Service), or getMethod throws NoSuchMethodException and initialization fails.
			$method_bind_0 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("bind", new java.lang.Class[] {int.class, (stringClass==null?stringClass=classForName("java.lang.String"):stringClass), (serviceClass==null?serviceClass=classForName("org.valnerio.rss.Service"):serviceClass)});
			$method_bind_1 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("bind", new java.lang.Class[] {int.class, (serviceClass==null?serviceClass=classForName("org.valnerio.rss.Service"):serviceClass)});
			$method_configure_2 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("configure", new java.lang.Class[] {});
			$method_discover_3 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("discover", new java.lang.Class[] {(messageClass==null?messageClass=classForName("org.valnerio.rss.dsr.Message"):messageClass)});
			$method_getConfig_4 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("getConfig", new java.lang.Class[] {});
			// getFqsn, getName and shutdown are resolved on Service rather than on the registry
			// type, so these lookups depend on Service declaring them with these parameter lists.
			$method_getFqsn_5 = (serviceClass==null?serviceClass=classForName("org.valnerio.rss.Service"):serviceClass).getMethod("getFqsn", new java.lang.Class[] {});
			$method_getName_6 = (serviceClass==null?serviceClass=classForName("org.valnerio.rss.Service"):serviceClass).getMethod("getName", new java.lang.Class[] {});
			$method_getService_7 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("getService", new java.lang.Class[] {int.class});
			$method_getService_8 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("getService", new java.lang.Class[] {(stringClass==null?stringClass=classForName("java.lang.String"):stringClass)});
			$method_getService_9 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("getService", new java.lang.Class[] {(stringClass==null?stringClass=classForName("java.lang.String"):stringClass), int.class});
			$method_ping_10 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("ping", new java.lang.Class[] {});
			$method_services_11 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("services", new java.lang.Class[] {int.class});
			$method_shutdown_12 = (serviceClass==null?serviceClass=classForName("org.valnerio.rss.Service"):serviceClass).getMethod("shutdown", new java.lang.Class[] {boolean.class});
			$method_trace_13 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("trace", new java.lang.Class[] {(stringClass==null?stringClass=classForName("java.lang.String"):stringClass)});
			$method_unbind_14 = (registryClass==null?registryClass=classForName("org.valnerio.rss.dsr.RSSDistributedServiceRegistry"):registryClass).getMethod("unbind", new java.lang.Class[] {int.class, (stringClass==null?stringClass=classForName("java.lang.String"):stringClass)});
		} 
		catch (java.lang.NoSuchMethodException e) 
		{
		    // Throwing an Error from the static block makes class initialization fail, so the stub
		    // type cannot be used at all rather than failing later on a single call.
		    throw new java.lang.NoSuchMethodError(
			"stub class initialization failed");
		}
    }

    /**
     * The RemoteRef passed here is kept by the superclass as the inherited ref field that every
     * method below uses to reach the remote object.
     */
    public RSSDistributedServiceRegistryImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    public java.lang.String bind(int serviceId, java.lang.String service_name, org.valnerio.rss.Service service)
	throws java.rmi.RemoteException
    {
	try {
	    // The int is boxed into an Integer because invoke takes an Object array; the final long is
	    // passed as the method-hash argument of RemoteRef.invoke alongside the Method.
	    Object $result = ref.invoke(this, $method_bind_0, new java.lang.Object[] {new java.lang.Integer(serviceId), service_name, service}, -1104907392279111249L);
	    // The cast sits inside the try, so a reply of the wrong type raises ClassCastException,
	    // which the RuntimeException branch rethrows unchanged.
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    // Runtime exceptions and RemoteException are rethrown as they are, because the method
	    // declares RemoteException and unchecked ones need no declaration.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // invoke is declared to throw Exception, so any other checked exception is wrapped in
	    // UnexpectedException, a RemoteException subclass, to stay within the throws clause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String bind(int serviceId, org.valnerio.rss.Service service)
	throws java.rmi.RemoteException
    {
	try {
	    // Same call path as the three-argument bind, but with its own Method and hash, so the
	    // remote side can tell the overloads apart.
	    Object $result = ref.invoke(this, $method_bind_1, new java.lang.Object[] {new java.lang.Integer(serviceId), service}, -3021254243448440489L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so it can be
	 * thrown from the static initializer and fail class loading.
	 */
	static java.lang.Class classForName(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Only the message is carried over; the original exception is not attached as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    public void configure()
	throws java.rmi.RemoteException
    {
	try {
	    // A null argument array stands for a call with no parameters; the void result of invoke is
	    // ignored.
	    ref.invoke(this, $method_configure_2, null, 1699633729344666562L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public org.valnerio.rss.Service[] discover(org.valnerio.rss.dsr.Message msg)
	throws java.rmi.RemoteException
    {
	try {
	    // The Message is placed in the argument array as is, and the reply is expected to be a
	    // Service array.
	    Object $result = ref.invoke(this, $method_discover_3, new java.lang.Object[] {msg}, 8833283448344056093L);
	    return ((org.valnerio.rss.Service[]) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public org.valnerio.rss.dsr.RSSDSRConfig getConfig()
	throws java.rmi.RemoteException
    {
	try {
	    // The configuration object comes back through the remote call and is cast to RSSDSRConfig.
	    Object $result = ref.invoke(this, $method_getConfig_4, null, 6111047948832288189L);
	    return ((org.valnerio.rss.dsr.RSSDSRConfig) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String getFqsn()
	throws java.rmi.RemoteException
    {
	try {
	    // Invoked through the Method taken from Service, with no arguments; the reply is expected
	    // to be a String.
	    Object $result = ref.invoke(this, $method_getFqsn_5, null, 62681386384289740L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String getName()
	throws java.rmi.RemoteException
    {
	try {
	    // Like getFqsn, this uses a Method resolved on Service and expects a String reply.
	    Object $result = ref.invoke(this, $method_getName_6, null, 6317137956467216454L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public org.valnerio.rss.Service getService(int serviceId)
	throws java.rmi.RemoteException
    {
	try {
	    // Selects the getService(int) overload; the id travels boxed as an Integer.
	    Object $result = ref.invoke(this, $method_getService_7, new java.lang.Object[] {new java.lang.Integer(serviceId)}, -2841462534948357426L);
	    return ((org.valnerio.rss.Service) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public org.valnerio.rss.Service getService(java.lang.String name)
	throws java.rmi.RemoteException
    {
	try {
	    // Selects the getService(String) overload through its own Method and hash.
	    Object $result = ref.invoke(this, $method_getService_8, new java.lang.Object[] {name}, 2044624242170835568L);
	    return ((org.valnerio.rss.Service) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public org.valnerio.rss.Service getService(java.lang.String name, int traceLevel)
	throws java.rmi.RemoteException
    {
	try {
	    // Arguments go in declaration order, name then the boxed traceLevel, matching the (String,
	    // int) signature resolved for getService_9.
	    Object $result = ref.invoke(this, $method_getService_9, new java.lang.Object[] {name, new java.lang.Integer(traceLevel)}, -4648370934005461731L);
	    return ((org.valnerio.rss.Service) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public long ping()
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_ping_10, null, -5880010157369796060L);
	    // A long comes back boxed, so the reply is cast to Long and unboxed to produce the
	    // primitive result.
	    return ((java.lang.Long) $result).longValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String[] services(int serviceId)
	throws java.rmi.RemoteException
    {
	try {
	    // Returns the reply as a String array; the id is boxed as an Integer.
	    Object $result = ref.invoke(this, $method_services_11, new java.lang.Object[] {new java.lang.Integer(serviceId)}, 8098538525107387571L);
	    return ((java.lang.String[]) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void shutdown(boolean abort)
	throws java.rmi.RemoteException
    {
	try {
	    // The flag is boxed into a Boolean for the argument array; this call uses the Method
	    // resolved on Service.
	    ref.invoke(this, $method_shutdown_12, new java.lang.Object[] {new java.lang.Boolean(abort)}, -7158426071079062438L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public org.valnerio.rss.dsr.Message trace(java.lang.String srcFqSn)
	throws java.rmi.RemoteException
    {
	try {
	    // Sends the given name and expects a Message reply.
	    Object $result = ref.invoke(this, $method_trace_13, new java.lang.Object[] {srcFqSn}, 4925147366017872135L);
	    return ((org.valnerio.rss.dsr.Message) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void unbind(int serviceId, java.lang.String service_name)
	throws java.rmi.RemoteException
    {
	try {
	    // Both arguments are sent in declaration order, with the id boxed; there is no reply value
	    // to cast.
	    ref.invoke(this, $method_unbind_14, new java.lang.Object[] {new java.lang.Integer(serviceId), service_name}, -8852231126097376054L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
