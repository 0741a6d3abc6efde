/*
 * BtreeFile variant whose storage is a MemoryMappedRandomAccessFile in place of a disk file. The
 * base constructor calls openPhysicalFile, so the override applies from construction on.
 */
package org.valnerio.common.btree;

import java.util.Properties;

import org.valnerio.common.io.MemoryMappedRandomAccessFile;
import org.valnerio.common.io.RandomAccessFileDelegator;

public class BtreeFileMoc extends BtreeFile{

	BtreeFileMoc( BtreeFactory factory, Properties prop ) throws BtreeException{
		super( factory, prop );
	}
	
	protected RandomAccessFileDelegator openPhysicalFile( String filename ) throws Exception{
		return new MemoryMappedRandomAccessFile();
	}

}
