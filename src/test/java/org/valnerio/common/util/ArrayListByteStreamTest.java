/*
 * Tests a list that can be turned into bytes and back, through ArrayListByteStreamTestImpl, which
 * rebuilds each element as a StringByteStream. One case adds three strings and reads them with
 * toArray; the other writes the list with byteStream, builds a new list from those bytes, and
 * expects the same three strings in insertion order.
 */
package org.valnerio.common.util;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.valnerio.common.lang.StringByteStream;

public class ArrayListByteStreamTest
	extends TestCase {
    public ArrayListByteStreamTest( String name ) {
        super( name );
    }
	
	public void testInOut() {
		ArrayListByteStream array = new ArrayListByteStreamTestImpl();
		array.add( new StringByteStream( "あああ" ) );
		array.add( new StringByteStream( "いいい" ) );
		array.add( new StringByteStream( "ううう" ) );
		
		// Passing a zero-length StringByteStream array makes toArray return that array type, so
		// the cast holds while every element is a StringByteStream.
		StringByteStream[] strings = ( StringByteStream[] )array.toArray( new StringByteStream[0] );
		Assert.assertEquals( 3, strings.length );
		Assert.assertEquals( "あああ", strings[0].getStringObject() );
		Assert.assertEquals( "いいい", strings[1].getStringObject() );
		Assert.assertEquals( "ううう", strings[2].getStringObject() );
	}
	
	public void testSerializeUnSerialize() {
		ArrayListByteStream array = new ArrayListByteStreamTestImpl();
		array.add( new StringByteStream( "あああ" ) );
		array.add( new StringByteStream( "いいい" ) );
		array.add( new StringByteStream( "ううう" ) );
		
		byte[] bstream = array.byteStream();
		// The byte[] constructor hands the bytes to ArrayListByteStream; the asserts below expect
		// three elements back in their original order.
		ArrayListByteStream array2 = new ArrayListByteStreamTestImpl( bstream );
		StringByteStream[] strings = ( StringByteStream[] )array2.toArray( new StringByteStream[0] );
		Assert.assertEquals( 3, strings.length );
		Assert.assertEquals( "あああ", strings[0].getStringObject() );
		Assert.assertEquals( "いいい", strings[1].getStringObject() );
		Assert.assertEquals( "ううう", strings[2].getStringObject() );
	}
}
