package org.valnerio.rss.rcm.df;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.valnerio.common.io.ExpandableBuffer;
import org.valnerio.common.security.Digester;

public class GZIPDataFilter implements DataFilter {

    public String filterURL(String urlAddress) {
        // The same address always yields the same MD5 digest.
        return Digester.getInstance("md5").getDigest(urlAddress);
    }

    public byte[] compressContents(byte[] input) throws Exception {
        ExpandableBuffer buffer = new ExpandableBuffer();

        GZIPOutputStream gout = new GZIPOutputStream(buffer.getOutputStream());
        gout.write(input);
        // Writes the remaining deflated data and the GZIP trailer into the buffer before its bytes
        // are taken; without it the stream would be incomplete.
        gout.finish();
        gout.close();

        return buffer.byteStream();
    }

    public byte[] decompressContents(byte[] data) throws Exception {

        // The GZIPInputStream constructor reads the header, so an empty or non-GZIP array fails
        // here with an IOException.
        BufferedInputStream reader = new BufferedInputStream(
                new GZIPInputStream(new ByteArrayInputStream(data)) );

        ExpandableBuffer buffer = new ExpandableBuffer ();

        int bf = 0;

        // read() returns -1 only at the end of the stream; corrupt data throws instead.
        while ( (bf = reader.read()) >= 0 ) {
        	buffer.write( bf );
        }

        reader.close();

        return buffer.byteStream();
    }
    
    /**
     * @param data data byte array
     * @param charset character set of data byte array
     * @return the String object of given byte array
     * @throws Exception below:<br>
     * <ul>
     * <li>ZIPException</li>
     * <li>IOException</li>
     * <li>IllegalArgumantException</li>
     * </ul>
     */
    public String decompressContents(byte[] data, String charset) throws Exception {

        // A null charset decodes with the platform default, matching the callers' getBytes(); an unknown
        // charset name throws.
        if ( charset == null ) {
            return new String( decompressContents(data) );
        } else {
            return new String( decompressContents(data), charset );
        }
        
    }
}
