/*
 * Lets any number of threads read together while a writer runs alone: a reader waits while any
 * writer is registered, and a writer waits while any reader or writer is. Each begin call
 * registers the calling thread in a set once its wait loop ends, and the matching end call removes
 * it and wakes waiters with notifyAll. All methods synchronize on this instance, so wait gives up
 * that monitor while blocked.
 */
package org.valnerio.common.thread;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 当スレッドは、リーダースレッドとして動作する。
 * 他から、ライタースレッドとしての動作を阻止されなければ。
 *
 * このインスタンスのユーザは、自身がリーダースレッドとして動作しているのかを、
 * 常時把握している必要があります。
 * リーダースレッドとして動作していないスレッドが endRead を呼び出しても、
 * 何も起こりません。
 *
 * NOTE: synchronized の乱用はデッドロックをまねくよ。
 */
public class ReadWriteLock {
    private Set _readerThreads = Collections.synchronizedSet( new HashSet() );
    private Set _writerThreads = Collections.synchronizedSet( new HashSet() );

    public ReadWriteLock() {
    }

    public synchronized void beginRead( int msec )
            throws InterruptedException {
        // ライタが居なくなるまで待ち、
        // リーダーとして動作する。
        while ( _writerThreads.size() > 0 ) {
            // The timeout only bounds each sleep; the loop checks again, so a timeout never lets a
            // reader in beside a writer, and 0 waits until notified.
            this.wait( msec ); // ライタの終了待ち
        }
        // The set keys by thread, so a second beginRead by the same thread is held once and one
        // endRead clears it.
        _readerThreads.add( Thread.currentThread() ); // リーダーとして登録
    }

    public synchronized void beginWrite( int msec )
            throws InterruptedException {
        // 他のライタ、あるいはリーダーが居なくなるまで待ち続ける。

        while ( ( _writerThreads.size() > 0 )
                || ( _readerThreads.size() > 0 ) ) {

            this.wait( msec );
        }
        _writerThreads.add( Thread.currentThread() );
    }

    public synchronized void endRead()
            throws InterruptedException {
        if ( _readerThreads.contains( Thread.currentThread() ) ) {
            _readerThreads.remove( Thread.currentThread() );// リーダ退去命令
            notifyAll(); // 待っていたスレッドを呼び起こす。
        }
    }

    public synchronized void endWrite()
            throws InterruptedException {
        if ( _writerThreads.contains( Thread.currentThread() ) ) {
            _writerThreads.remove( Thread.currentThread() );// ライタ退去命令
        }

        notifyAll(); // 待っていたスレッドを起こす
    }

    public synchronized void beginRead()
            throws InterruptedException {
        beginRead( 0 );
    }

    public synchronized void beginWrite()
            throws InterruptedException {
        beginWrite( 0 );
    }

    public synchronized void release()
            throws InterruptedException {
        // Safe for either role because each end call does nothing to the sets for a thread it does
        // not hold.
        endWrite();
        endRead();
    }
}
