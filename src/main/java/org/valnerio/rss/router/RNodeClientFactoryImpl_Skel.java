/*
 * Receives incoming remote calls for an RNodeClientFactoryImpl object and turns each one into a
 * local method call. dispatch first works out which operation is wanted, either from a per-method
 * hash or from a method number checked against the interface hash. It then casts the target, reads
 * any arguments from the call's input stream, releases that stream, invokes the implementation and
 * writes the result or an empty normal return. The operations table lists the same ten signatures
 * in the order of the operation numbers used by the switch, and getOperations hands out a copy of
 * it. String arguments go through readStringArgument, which limits deserialization to String when
 * no filter is already set.
 */
package org.valnerio.rss.router;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.SkeletonMismatchException;

public final class RNodeClientFactoryImpl_Skel implements java.rmi.server.Skeleton {
   /**
    * Signatures of the remote methods, where each array index equals the opnum that dispatch
    * handles, so reordering this array without renumbering the switch would misroute callers that
    * use method numbers.
    */
   private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] { new java.rmi.server.Operation("void addUnTracedURL(java.lang.String)"), new java.rmi.server.Operation("org.valnerio.rss.router.RoutingNodeClient bindSearchNode()"), new java.rmi.server.Operation("java.lang.String getAllowedRoutingIPRanges()[]"), new java.rmi.server.Operation("java.lang.String getClientNames()[]"), new java.rmi.server.Operation("java.lang.String getFqsn()"), new java.rmi.server.Operation("java.lang.String getName()"), new java.rmi.server.Operation("java.lang.String getNodeId()"), new java.rmi.server.Operation("void removeUnTracedURL(java.lang.String)"), new java.rmi.server.Operation("void shutdown(boolean)"), new java.rmi.server.Operation("void unbindSearchNode(java.lang.String)")};
   /**
    * Compared against the hash sent with method-number calls; dispatch repeats the same value as a
    * literal rather than reading this field.
    */
   private static final long interfaceHash = 9177712577881062142L;

   /**
    * A negative methodNum with a per-method hash, or a non-negative methodNum with the interface
    * hash, selects the operation; any other combination ends in UnmarshalException or
    * SkeletonMismatchException before the target is touched.
    */
   public void dispatch(Remote remote, RemoteCall remoteCall, int methodNum, long hash) throws Exception {
      int opnum;
      // A negative methodNum means the caller identified the method by its hash, so each known
      // hash maps to its operations index; for example, the first hash maps to opnum 0,
      // addUnTracedURL.
      if (methodNum < 0) {
         if (hash == -1258174044734103866L) {
            opnum = 0;
         } else if (hash == -7252054546781427027L) {
            opnum = 1;
         } else if (hash == -8823725002368844437L) {
            opnum = 2;
         } else if (hash == 3545560716411190132L) {
            opnum = 3;
         } else if (hash == 62681386384289740L) {
            opnum = 4;
         } else if (hash == 6317137956467216454L) {
            opnum = 5;
         } else if (hash == 8666698755057226804L) {
            opnum = 6;
         } else if (hash == -8995134745903572004L) {
            opnum = 7;
         } else if (hash == -7158426071079062438L) {
            opnum = 8;
         } else {
            if (hash != -6878624664641258028L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 9;
         }
      } else {
         // With a method number, the interface hash must match, otherwise the caller was built
         // against a different interface and its numbering cannot be relied on.
         if (hash != 9177712577881062142L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

         // A method number above 9 is not checked here and falls through to the default case
         // below.
         opnum = methodNum;
      }

      // Throws ClassCastException if the exported object is not an RNodeClientFactoryImpl.
      RNodeClientFactoryImpl rNodeClientFactoryImpl = (RNodeClientFactoryImpl)remote;
      switch (opnum) {
         case 0:
            String addedUrl;
            // Arguments are read and the input stream is released in finally before the
            // implementation runs, so a failed read still frees the stream; both IOException and
            // ClassNotFoundException become UnmarshalException.
            try {
               ObjectInput objectInput = remoteCall.getInputStream();
               addedUrl = readStringArgument(objectInput);
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               remoteCall.releaseInputStream();
            }

            rNodeClientFactoryImpl.addUnTracedURL(addedUrl);

            try {
               // Void method: getting the result stream with true marks a normal return, and
               // nothing else is written.
               remoteCall.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            // There are no arguments to read, so the input stream is released right away.
            remoteCall.releaseInputStream();

            RoutingNodeClient routingNodeClient = rNodeClientFactoryImpl.bindSearchNode();

            try {
               // The returned object is serialized as is, and a failure writing it becomes
               // MarshalException, while exceptions thrown by the implementation call itself
               // propagate unchanged.
               remoteCall.getResultStream(true).writeObject(routingNodeClient);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 2:
            remoteCall.releaseInputStream();

            String[] allowedRoutingIPRanges = rNodeClientFactoryImpl.getAllowedRoutingIPRanges();

            try {
               remoteCall.getResultStream(true).writeObject(allowedRoutingIPRanges);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 3:
            remoteCall.releaseInputStream();

            String[] clientNames = rNodeClientFactoryImpl.getClientNames();

            try {
               remoteCall.getResultStream(true).writeObject(clientNames);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            remoteCall.releaseInputStream();

            String fqsn = rNodeClientFactoryImpl.getFqsn();

            try {
               remoteCall.getResultStream(true).writeObject(fqsn);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            remoteCall.releaseInputStream();

            String name = rNodeClientFactoryImpl.getName();

            try {
               remoteCall.getResultStream(true).writeObject(name);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            remoteCall.releaseInputStream();

            String nodeId = rNodeClientFactoryImpl.getNodeId();

            try {
               remoteCall.getResultStream(true).writeObject(nodeId);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 7:
            String removedUrl;
            try {
               ObjectInput objectInput2 = remoteCall.getInputStream();
               removedUrl = readStringArgument(objectInput2);
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               remoteCall.releaseInputStream();
            }

            rNodeClientFactoryImpl.removeUnTracedURL(removedUrl);

            try {
               remoteCall.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 8:
            boolean force;
            try {
               ObjectInput objectInput3 = remoteCall.getInputStream();
               // A primitive boolean is read directly, so no class resolution or filter is
               // involved and only IOException can occur.
               force = objectInput3.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally {
               remoteCall.releaseInputStream();
            }

            rNodeClientFactoryImpl.shutdown(force);

            try {
               remoteCall.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 9:
            String robotId;
            try {
               ObjectInput objectInput4 = remoteCall.getInputStream();
               robotId = readStringArgument(objectInput4);
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               remoteCall.releaseInputStream();
            }

            rNodeClientFactoryImpl.unbindSearchNode(robotId);

            try {
               remoteCall.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reached only when a method number outside 0 to 9 passed the interface hash check.
         default:
            throw new UnmarshalException("invalid method number");
      }
   }

   /**
    * Returns a clone so callers cannot change the shared static array; the catch rethrows any
    * throwable unchanged through sneakyThrow.
    */
   public java.rmi.server.Operation[] getOperations() {
      try {
         return (java.rmi.server.Operation[])operations.clone();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }
   
   /**
    * Installs a filter only when the stream is an ObjectInputStream that has none yet. The filter
    * rejects any serialized class other than String and leaves checks that carry no class, such as
    * depth or reference counts, undecided. An existing filter is kept as is, and any other
    * ObjectInput is read without one.
    */
   private static String readStringArgument(ObjectInput in) throws IOException, ClassNotFoundException {
      if (in instanceof ObjectInputStream) {
         ObjectInputStream ois = (ObjectInputStream)in;
         if (ois.getObjectInputFilter() == null) {
            ois.setObjectInputFilter(info -> info.serialClass() == null || info.serialClass() == String.class
               ? ObjectInputFilter.Status.UNDECIDED
               : ObjectInputFilter.Status.REJECTED);
         }
      }
      return (String)in.readObject();
   }

   /**
    * The cast to the type parameter is unchecked and erased, so t is thrown as is without the
    * compiler demanding a throws clause for checked types; the RuntimeException return type lets
    * callers write throw sneakyThrow(t).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T)t;
   }
}
