/*
 * Receives remote calls for ObjectQueueServerImpl and runs the matching method on it. dispatch
 * first turns the caller's operation number or method hash into a method number from 0 to 3, in
 * the same order as the operations array. It then unmarshals any argument, invokes the method, and
 * writes the return value to the call's result stream. For each method, the input stream is
 * released before the method is invoked, and the result stream is opened only after it returns.
 */
package org.valnerio.rss.oqs4r;

//--------------------------------------------------------------------------------
// サーバ側のスケルトン
//  本来の処理は、ObjectQueueServerImpl（＝実体）に記述されている
//  ネットワークを通じてメソッドが起動された場合、
//  本スケルトンから実体のメソッドが起動される
//--------------------------------------------------------------------------------
public final class ObjectQueueServerImpl_Skel implements java.rmi.server.Skeleton {
    
    /**
     * The index of each entry is its method number in dispatch, so reordering entries would change
     * which method each opnum reaches.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("org.valnerio.rss.oqs4r.OQSConnection getConnection()"),
        new java.rmi.server.Operation("java.lang.String getFqsn()"),
        new java.rmi.server.Operation("java.lang.String getName()"),
        new java.rmi.server.Operation("void shutdown(boolean)")
    };
    
    /**
     * Checked only when opnum is non-negative; any other value rejects the call with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = 6000201362685303659L;
    
    public java.rmi.server.Operation[] getOperations() {
        // The clone keeps callers from replacing entries in the shared static array.
        return operations.clone();
    }
    
    /** メソッドの起動 */
    public void dispatch(final java.rmi.Remote $remote_obj, final java.rmi.server.RemoteCall call, final int opnum, final long $method_hash) throws java.lang.Exception {
        int $method_num;
        
        // A negative opnum means the method is named by its own hash, e.g. opnum -1 with hash
        // -7158426071079062438L selects 3, shutdown.
        if (opnum < 0) {
            // メソッドハッシュからメソッド番号を決定
            if ($method_hash == -2306819399879254309L)
                $method_num = 0;
            else if ($method_hash == 62681386384289740L)
                $method_num = 1;
            else if ($method_hash == 6317137956467216454L)
                $method_num = 2;
            else if ($method_hash == -7158426071079062438L)
                $method_num = 3;
            else
                throw new java.rmi.UnmarshalException("invalid method hash");
        }
        else {
            // インタフェースハッシュのチェック
            if ($method_hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
            // The opnum is used directly, so a value of 4 or more passes here and is rejected at
            // default.
            $method_num = opnum;
        }
        // 実体へのキャスト
        final ObjectQueueServerImpl $obj = (ObjectQueueServerImpl) $remote_obj;
        
        // メソッド選択＆返り値のマーシャル
        switch ($method_num) {
        case 0: {
            // getConnection takes no arguments, so input is released before the call; exceptions
            // it throws leave dispatch unwrapped.
            call.releaseInputStream();
            final org.valnerio.rss.oqs4r.OQSConnection $result = $obj.getConnection();
            try {
                // true marks a normal return; the result is written as an object even when it is
                // null.
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
                return;
            } catch (final java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
        }
            
        case 1: {
            call.releaseInputStream();
            final java.lang.String $result = $obj.getFqsn();
            
            try {
                final java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
                return;
            } catch (final java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
        }
            
        case 2: {
            call.releaseInputStream();
            final java.lang.String $result = $obj.getName();
            
            try {
                final java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
                return;
            } catch (final java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
        }
            
        case 3: {
            boolean $param_boolean_1;
            // The boolean must be read before the input is released, and finally releases it even
            // when the read fails.
            try {
                final java.io.ObjectInput in = call.getInputStream();
                $param_boolean_1 = in.readBoolean();
            } catch (final java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
            }
            finally{
                call.releaseInputStream();
            }

            $obj.shutdown($param_boolean_1);
            try {
                // shutdown returns void, so the stream is opened to signal success and nothing is
                // written.
                call.getResultStream(true);
                return;
            } catch (final java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
        }
            
        // Reached only by an opnum of 4 or more whose interface hash matched.
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
