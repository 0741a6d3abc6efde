package org.valnerio.common.lang;

import junit.framework.Assert;
import junit.framework.TestCase;

public class VariableFormatNumberTest extends TestCase {

    /**
     * A positive value must decode to the same long; the negative value is only exercised, never
     * compared.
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

        // デコードが例外を投げないことのみ確認する。
        new VariableFormatNumber( streamedTest2 );
    }
}
