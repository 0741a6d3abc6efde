/*
 * Client-side RMI proxy for RCMContentsRegister: each method forwards its call and arguments
 * through the inherited RemoteRef to the exported register and casts the reply. The static
 * initializer resolves the seven remote methods by reflection once at class load. It takes
 * getRegisterKey from RCMContentsRegister and the other six from ContentsRegister, which declares
 * them first. Argument types for the lookups are loaded by name too. Exception handling is
 * identical in every method: runtime and remote exceptions are rethrown as they are, and any other
 * checked exception becomes an UnexpectedException.
 */
package org.valnerio.rss.rcm;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.valnerio.rss.http.WebContents;

public final class RCMContentsRegisterImpl_Stub extends RemoteStub implements RCMContentsRegister, Remote {
  /**
   * Serialization version of the stub, which is itself serialized when passed between JVMs, so it
   * must match on both sides.
   */
  private static final long serialVersionUID = 2L;
  
  private static Method $method_getRegisterKey_0;
  
  private static Method $method_getRegisterName_1;
  
  private static Method $method_isRegistered_2;
  
  private static Method $method_registContents_3;
  
  private static Method $method_shutdown_4;
  
  private static Method $method_unregistAll_5;
  
  private static Method $method_unregistContents_6;
  
  /**
   * Class caches filled on first use by the lookups in the static block, so repeated lookups on
   * the same interface or parameter type reuse one loaded class.
   */
  static Class rcmContentsRegisterClass;
  
  static Class contentsRegisterClass;
  
  static Class stringClass;
  
  static Class webContentsClass;
  
  static {
    try {
      // Empty Class arrays select the no-argument methods; a lookup on the wrong interface or with
      // wrong parameter types throws NoSuchMethodException.
      $method_getRegisterKey_0 = ((rcmContentsRegisterClass != null) ? rcmContentsRegisterClass : (rcmContentsRegisterClass = loadClass("org.valnerio.rss.rcm.RCMContentsRegister"))).getMethod("getRegisterKey", new Class[0]);
      $method_getRegisterName_1 = ((contentsRegisterClass != null) ? contentsRegisterClass : (contentsRegisterClass = loadClass("org.valnerio.rss.rcm.ContentsRegister"))).getMethod("getRegisterName", new Class[0]);
      $method_isRegistered_2 = ((contentsRegisterClass != null) ? contentsRegisterClass : (contentsRegisterClass = loadClass("org.valnerio.rss.rcm.ContentsRegister"))).getMethod("isRegistered", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
      // The parameter type must be exactly WebContents for getMethod to find registContents.
      $method_registContents_3 = ((contentsRegisterClass != null) ? contentsRegisterClass : (contentsRegisterClass = loadClass("org.valnerio.rss.rcm.ContentsRegister"))).getMethod("registContents", new Class[] { ((webContentsClass != null) ? webContentsClass : (webContentsClass = loadClass("org.valnerio.rss.http.WebContents"))) });
      $method_shutdown_4 = ((contentsRegisterClass != null) ? contentsRegisterClass : (contentsRegisterClass = loadClass("org.valnerio.rss.rcm.ContentsRegister"))).getMethod("shutdown", new Class[0]);
      $method_unregistAll_5 = ((contentsRegisterClass != null) ? contentsRegisterClass : (contentsRegisterClass = loadClass("org.valnerio.rss.rcm.ContentsRegister"))).getMethod("unregistAll", new Class[0]);
      $method_unregistContents_6 = ((contentsRegisterClass != null) ? contentsRegisterClass : (contentsRegisterClass = loadClass("org.valnerio.rss.rcm.ContentsRegister"))).getMethod("unregistContents", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
    } catch (NoSuchMethodException e) {
      // Any unresolved method turns into an error during class initialization, so the stub class
      // cannot be used with an interface it does not match.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
  
  /**
   * Stores the remote reference in the inherited ref field that every method below invokes
   * through.
   */
  public RCMContentsRegisterImpl_Stub(RemoteRef ref) {
    super(ref);
  }
  
  public String getRegisterKey() throws RemoteException {
    try {
      // The long is the method hash the remote side matches against its own copy of the interface.
      Object object = this.ref.invoke(this, $method_getRegisterKey_0, null, -7156941072751854453L);
      return (String)object;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  public String getRegisterName() throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_getRegisterName_1, null, 9095778670988406638L);
      return (String)object;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  public boolean isRegistered(String url) throws RemoteException {
    try {
      Object object = this.ref.invoke(this, $method_isRegistered_2, new Object[] { url }, -3745343075637174695L);
      // A boolean result arrives boxed as Boolean and is unboxed here.
      Boolean bool = (Boolean)object;
      return bool.booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  public void registContents(WebContents contents) throws RemoteException {
    try {
      // The single argument is wrapped in an Object array; void methods ignore the reply and only
      // propagate its exceptions.
      this.ref.invoke(this, $method_registContents_3, new Object[] { contents }, -350823643003571984L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  public void shutdown() throws RemoteException {
    try {
      this.ref.invoke(this, $method_shutdown_4, null, -7207851917985848402L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  public void unregistAll() throws RemoteException {
    try {
      this.ref.invoke(this, $method_unregistAll_5, null, 4092139391004289725L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  public void unregistContents(String url) throws RemoteException {
    try {
      this.ref.invoke(this, $method_unregistContents_6, new Object[] { url }, -8442496344095267144L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    } 
  }
  
  /**
   * Resolves a class by name with Class.forName and turns ClassNotFoundException into
   * NoClassDefFoundError, an unchecked error usable inside the static initializer.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } 
  }
}
