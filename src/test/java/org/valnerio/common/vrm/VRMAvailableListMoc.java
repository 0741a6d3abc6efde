/*
 * Runs VRMAvailableList against an in-memory file by overriding the stream and size hooks it reads
 * and writes through, so tests never touch the disk.
 */
package org.valnerio.common.vrm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.valnerio.common.io.MemoryMappedRandomAccessFile;

/**
 * MOCベースの利用可能リストクラス
 */
public class VRMAvailableListMoc extends VRMAvailableList {

	private MemoryMappedRandomAccessFile file = new MemoryMappedRandomAccessFile();
	
	public VRMAvailableListMoc(String filename) {
		super(filename);
	}
	
	public VRMAvailableListMoc(String filename, int size) {
		super(filename, size);
	}
	
	/** 
	 * オーバーライド
	 */
	protected OutputStream getOutputStream() throws IOException {
		// Each call replaces the in-memory file, so a flush replaces what the previous flush wrote
		// instead of appending to it.
		file = new MemoryMappedRandomAccessFile();
		return file.getOutputStream();
	}
	
	/** 
	 * オーバーライド
	 */
	protected InputStream getInputStream() throws IOException {
		if(file == null) {
			file = new MemoryMappedRandomAccessFile();
		}
		// Rewinds to the start so a reload reads the offset header first.
		file.seek(0L);
		return file.getInputStream();
	}
	
	/** 
	 * オーバーライド
	 */
	protected long getFileSize() throws IOException {
		return (file == null) ? 0L : file.length();
	}
	
}
