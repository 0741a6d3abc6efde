/*
 * Client-side RMI proxy for OQSConnection. Each interface method forwards to the RemoteRef
 * supplied at construction, passing the matching reflected Method, its arguments in an Object
 * array and a fixed long identifier for the operation. The reflected Methods are resolved once in
 * the static initializer, so a missing class or method fails class initialization rather than a
 * later call. Results come back as Object and are cast to the declared return type. Exceptions are
 * filtered so callers see only unchecked exceptions or RemoteException, as the interface declares.
 */
package org.valnerio.rss.oqs4r;

public final class OQSConnectionImpl_Stub extends
        java.rmi.server.RemoteStub implements
        org.valnerio.rss.oqs4r.OQSConnection, java.rmi.Remote {
    /**
     * RemoteStub instances are Serializable, so this fixes the stream version the stub is written
     * with.
     */
    private static final long serialVersionUID = 2;

    /**
     * Reflected OQSConnection methods, set once in the static block; the suffix is only a distinct
     * index, e.g. _5 is next(int), _6 next(int, boolean) and _7 next(boolean).
     */
    private static java.lang.reflect.Method $method_add_0;

    private static java.lang.reflect.Method $method_add_1;

    private static java.lang.reflect.Method $method_close_2;

    private static java.lang.reflect.Method $method_hasNext_3;

    private static java.lang.reflect.Method $method_next_4;

    private static java.lang.reflect.Method $method_next_5;

    private static java.lang.reflect.Method $method_next_6;

    private static java.lang.reflect.Method $method_next_7;

    /**
     * Class objects cached after the first loadClass call, so the repeated null-or-load
     * expressions below load each class only once.
     */
    static java.lang.Class oqsConnectionClass;

    static java.lang.Class serializableClass;

    /**
     * Loaded through its JVM array name "[Ljava.io.Serializable;", which Class.forName accepts for
     * Serializable[].
     */
    static java.lang.Class serializableArrayClass;

    static {
        // A NoSuchMethodException here means OQSConnection declares no method with these parameter
        // types; it is rethrown as NoSuchMethodError so the stub class cannot be used at all.
        try {
            $method_add_0 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "add",
                    new java.lang.Class[] { (serializableClass != null ? serializableClass
                            : (serializableClass = loadClass("java.io.Serializable"))) });
            // The parameter type is the array class, so getMethod picks add(Serializable[]) rather
            // than add(Serializable).
            $method_add_1 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "add",
                    new java.lang.Class[] { (serializableArrayClass != null ? serializableArrayClass
                            : (serializableArrayClass = loadClass("[Ljava.io.Serializable;"))) });
            $method_close_2 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "close", new java.lang.Class[] {});
            $method_hasNext_3 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "hasNext", new java.lang.Class[] {});
            $method_next_4 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "next", new java.lang.Class[] {});
            // Primitive parameters are looked up with Integer.TYPE and Boolean.TYPE, the int and
            // boolean classes, not the wrapper classes.
            $method_next_5 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "next", new java.lang.Class[] { java.lang.Integer.TYPE });
            $method_next_6 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "next", new java.lang.Class[] { java.lang.Integer.TYPE,
                            java.lang.Boolean.TYPE });
            $method_next_7 = (oqsConnectionClass != null ? oqsConnectionClass
                    : (oqsConnectionClass = loadClass(
                            "org.valnerio.rss.oqs4r.OQSConnection"))).getMethod(
                    "next", new java.lang.Class[] { java.lang.Boolean.TYPE });
        } catch (java.lang.NoSuchMethodException e) {
            throw new java.lang.NoSuchMethodError(
                    "stub class initialization failed");
        }
    }

    // constructors
    public OQSConnectionImpl_Stub(java.rmi.server.RemoteRef ref) {
        // RemoteStub keeps the reference in its protected ref field, which every method below
        // invokes through.
        super(ref);
    }

    // methods from remote interfaces

    // implementation of add(Serializable)
    public void add(java.io.Serializable $param_Serializable_1)
            throws java.rmi.RemoteException {
        try {
            // The argument travels as the only element of an Object array; the long constant is
            // this method's operation identifier for RemoteRef.invoke.
            ref.invoke(this, $method_add_0, new java.lang.Object[] {
                    $param_Serializable_1 }, 7672256623057097300L);
        } catch (java.lang.RuntimeException e) {
            // Unchecked exceptions pass through unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // RemoteException is declared by the interface, so it is rethrown as is.
            throw e;
        } catch (java.lang.Exception e) {
            // Any other checked exception cannot be declared here, so it is wrapped in
            // UnexpectedException, itself a RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of add(Serializable[])
    public void add(java.io.Serializable[] $param_ObjectArray_2)
            throws java.rmi.RemoteException {
        try {
            // Wrapping the array as one element of the Object array keeps it a single argument
            // rather than spreading its items.
            ref.invoke(this, $method_add_1, new java.lang.Object[] {
                    $param_ObjectArray_2 }, 8539432354235591431L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of close()
    public void close() throws java.rmi.RemoteException {
        try {
            // No-argument methods pass null instead of an empty parameter array.
            ref.invoke(this, $method_close_2, null, -4742752445160157748L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of hasNext()
    public boolean hasNext() throws java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_hasNext_3,
                    null, 3584242405107657131L);
            // The remote boolean arrives boxed as a Boolean and is unboxed here; a null result
            // would throw NullPointerException.
            return ((java.lang.Boolean) $result).booleanValue();
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of next()
    public java.io.Serializable next() throws java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_next_4, null,
                    -6714306756622698462L);
            // A result of the wrong type raises ClassCastException, a RuntimeException, which
            // propagates through the first catch.
            return ((java.io.Serializable) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of next(int)
    public java.io.Serializable[] next(int $param_int_1)
            throws java.rmi.RemoteException {
        try {
            // The int count is boxed into an Integer because invoke takes an Object array.
            java.lang.Object $result = ref.invoke(this, $method_next_5,
                    new java.lang.Object[] {
                            new java.lang.Integer($param_int_1) },
                    8511687888948773891L);
            // The array is returned as received; its length is not checked against the requested
            // count.
            return ((java.io.Serializable[]) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of next(int, boolean)
    public java.io.Serializable[] next(int $param_int_1, boolean nonBlocking)
            throws java.rmi.RemoteException {
        try {
            // Arguments keep the interface order, count first and then nonBlocking, matching the
            // parameter types resolved for $method_next_6.
            java.lang.Object $result = ref.invoke(this, $method_next_6,
                    new java.lang.Object[] { new java.lang.Integer($param_int_1),
                            new java.lang.Boolean(nonBlocking) }, -4785299934235041792L);
            return ((java.io.Serializable[]) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of next(boolean)
    public java.io.Serializable next(boolean nonBlocking)
            throws java.rmi.RemoteException {
        try {
            // Uses $method_next_7, the next(boolean) overload, so the single Boolean argument
            // matches its one parameter.
            java.lang.Object $result = ref.invoke(this, $method_next_7,
                    new java.lang.Object[] {
                            new java.lang.Boolean(nonBlocking) }, 7462905964836313308L);
            return ((java.io.Serializable) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // stub class utility methods
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            // Class.forName resolves the name through the class loader that loaded this stub.
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // Converted to NoClassDefFoundError, which aborts the static initializer because only
            // NoSuchMethodException is caught there.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
