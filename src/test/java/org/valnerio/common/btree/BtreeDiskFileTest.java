/*
 * Checks that a Btree kept in a temporary disk file survives closing. DiskFactory supplies the
 * file settings. One test writes 20000 shuffled keys, reopens the file through a new factory and
 * finds each key. The other has four threads insert through one shared session and then looks up
 * all their keys.
 */
package org.valnerio.common.btree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * ディスク上のファイルに書いたBtreeを閉じて開き直し、全キーが見つかることを確かめる。
 */
public class BtreeDiskFileTest extends TestCase {

	/** BtreeFileとBtreeAvailableListでディスク上のファイルを使うファクトリ */
	static class DiskFactory extends BtreeFactoryTestImpl {
		private final Properties prop = new Properties();

		DiskFactory() {
			prop.setProperty( "btreefile.magicnumber", "TEST" );
			prop.setProperty( "btreefile.majorversion", "1" );
			prop.setProperty( "btreefile.minorversion", "0" );
			prop.setProperty( "btreefile.headersize", "256" );
			prop.setProperty( "btreefile.order", "16" );
			prop.setProperty( "btreefile.keysize", "128" );
		}

		public Properties getProperty() {
			return prop;
		}

		public BtreeFile getFileHandle( String filename ) throws BtreeException {
			// Each handle gets a copy of the template, so the filename set here never lands in the
			// shared prop.
			Properties p = (Properties)prop.clone();
			p.setProperty( "btreefile.filename", filename );
			return new BtreeFile( this, p );
		}

		public BtreeAvailableList getBtreeAvailableList( String filename ) {
			return new BtreeAvailableList( filename );
		}
	}

	public void testReopen() throws Exception {
		File file = File.createTempFile( "btree", ".idx" );
		File fragment = new File( file.getPath() + ".fgm" );
		// Only the unique name is kept; the empty file is deleted so open finds nothing at that
		// path.
		file.delete();
		try {
			List keys = new ArrayList();
			for( int i = 0; i < 20000; i++ ){
				keys.add( "key" + i );
			}
			// A fixed seed gives the same shuffled insert order on every run, so a failure can be
			// repeated.
			Collections.shuffle( keys, new Random( 1 ) );

			BtreeSession session = Btree.getInstance( new DiskFactory() ).getSession().open( file.getPath() );
			for( int i = 0; i < keys.size(); i++ ){
				session.insert( session.newKey( keys.get( i ) ) );
			}
			session.close();

			// A new factory and session mean the lookups must come from what was written to the
			// file.
			session = Btree.getInstance( new DiskFactory() ).getSession().open( file.getPath() );
			for( int i = 0; i < keys.size(); i++ ){
				BtreeResultSet rs = session.find( session.newKey( keys.get( i ) ) );
				Assert.assertNotNull( "not found: " + keys.get( i ), rs );
				Assert.assertEquals( keys.get( i ), rs.getKey().toString() );
			}
			// find returns null, not an empty result set, for a key never inserted.
			Assert.assertNull( session.find( session.newKey( "missing" ) ) );
			session.close();
		} finally {
			file.delete();
			fragment.delete();
		}
	}

	/**
	 * Threads inserting into one tree at once, as the contents manager's register threads do,
	 * must not lose keys.
	 */
	public void testConcurrentInsert() throws Exception {
		File file = File.createTempFile( "btree", ".idx" );
		file.delete();
		try {
			final BtreeSession session = Btree.getInstance( new DiskFactory() ).getSession().open( file.getPath() );
			// Threads add to the list at once, so it is synchronized; comparing its text with []
			// puts any exception in the failure message.
			final List errors = Collections.synchronizedList( new ArrayList() );
			Thread[] threads = new Thread[4];
			for( int t = 0; t < threads.length; t++ ){
				final int n = t;
				threads[t] = new Thread() {
					public void run() {
						try {
							for( int i = 0; i < 1000; i++ ){
								// Prefix n keeps the four threads' keys apart: 4000 distinct keys
								// in all.
								session.insert( session.newKey( n + "-" + i ) );
							}
						} catch( Exception e ) {
							errors.add( e );
						}
					}
				};
				threads[t].start();
			}
			for( int t = 0; t < threads.length; t++ ){
				threads[t].join();
			}
			Assert.assertEquals( "[]", errors.toString() );
			for( int t = 0; t < threads.length; t++ ){
				for( int i = 0; i < 1000; i++ ){
					Assert.assertNotNull( t + "-" + i, session.find( session.newKey( t + "-" + i ) ) );
				}
			}
			session.close();
		} finally {
			file.delete();
			new File( file.getPath() + ".fgm" ).delete();
		}
	}
}
