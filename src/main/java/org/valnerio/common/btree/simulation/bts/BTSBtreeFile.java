/*
 * Provides the simulator's B-tree file, which takes all its behaviour from BtreeFile except the
 * physical file, where it returns a new MemoryMappedRandomAccessFile.
 */
package org.valnerio.common.btree.simulation.bts;

import java.util.Properties;

import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeFactory;
import org.valnerio.common.btree.BtreeFile;
import org.valnerio.common.io.MemoryMappedRandomAccessFile;
import org.valnerio.common.io.RandomAccessFileDelegator;

public class BTSBtreeFile extends BtreeFile
{

    BTSBtreeFile(BtreeFactory factory, Properties prop)
            throws BtreeException
    {
        super(factory, prop);
    }

    /**
     * The filename is ignored, and each call returns a fresh object, so no two opens share
     * storage.
     */
    protected RandomAccessFileDelegator openPhysicalFile(String filename) throws Exception
    {
        return new MemoryMappedRandomAccessFile();
    }

}
