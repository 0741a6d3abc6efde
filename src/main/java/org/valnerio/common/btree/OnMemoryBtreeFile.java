/*
 * Overrides how the physical file is opened. The filename is not used: the inherited _fragment
 * becomes a new OnMemoryBtreeFragmentFile, and a new MemoryMappedRandomAccessFile is returned in
 * place of a file tied to the name.
 */
package org.valnerio.common.btree;

import org.valnerio.common.io.MemoryMappedRandomAccessFile;
import org.valnerio.common.io.RandomAccessFileDelegator;

public class OnMemoryBtreeFile extends BtreeFile {

    protected RandomAccessFileDelegator openPhysicalFile(String filename) 
        throws Exception
    {
        _fragment = new OnMemoryBtreeFragmentFile();
        return new MemoryMappedRandomAccessFile();
    }
}
