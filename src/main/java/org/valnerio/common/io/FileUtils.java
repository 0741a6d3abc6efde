/*
 * Static helpers that read a whole file into memory, either as bytes or decoded as text in a named
 * encoding.
 */
package org.valnerio.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * ファイルに関するユーティリティ。
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * ファイル全体を指定のエンコーディングで文字列として読む。
     */
    public static String readFully(String filename, String encoding) throws IOException {
        return readFully(new File(filename), encoding);
    }

    /**
     * ファイル全体を指定のエンコーディングで文字列として読む。
     */
    public static String readFully(File file, String encoding) throws IOException {
        // An unknown encoding name throws UnsupportedEncodingException, an IOException, only after
        // the whole file has been read.
        return new String(binaryReadFully(file), encoding);
    }

    /**
     * ファイル全体をバイト列として読む。
     */
    public static byte[] binaryReadFully(File file) throws IOException {
        // The entire file is loaded at once, so memory use grows with file size; a missing file
        // throws NoSuchFileException.
        return Files.readAllBytes(file.toPath());
    }
}
