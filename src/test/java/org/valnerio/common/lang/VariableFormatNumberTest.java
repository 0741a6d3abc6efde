package org.valnerio.common.lang;

import junit.framework.Assert;
import junit.framework.TestCase;

public class VariableFormatNumberTest extends TestCase {

    /**
     * A positive and a negative long each decode to the same long.
     */
    public void testInOutByteStream() {

        long test1 =  1234566789L;
        VariableFormatNumber vfn1 = new VariableFormatNumber( test1 );
        byte[] streamedTest1 = vfn1.byteStream();

        VariableFormatNumber vfn2 = new VariableFormatNumber( streamedTest1 );
        Assert.assertEquals( test1, vfn2.longValue() );

        long test2 = -987654321L;
        VariableFormatNumber vfn3 = new VariableFormatNumber( test2 );
        byte[] streamedTest2 = vfn3.byteStream();

        Assert.assertEquals( test2, new VariableFormatNumber( streamedTest2 ).longValue() );
    }

    /**
     * A negative int is held as its unsigned 32-bit value and decodes back to the same int.
     */
    public void testNegativeIntByteStream() {
        byte[] streamed = new VariableFormatNumber( -1 ).byteStream();

        VariableFormatNumber decoded = new VariableFormatNumber( streamed );
        Assert.assertEquals( 0xFFFFFFFFL, decoded.longValue() );
        Assert.assertEquals( -1, decoded.intValue() );
    }
}
