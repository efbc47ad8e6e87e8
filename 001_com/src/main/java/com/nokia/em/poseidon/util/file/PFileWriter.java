package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes characters to a file through a PFileOutputStream, in the platform's default charset.
 */
public class PFileWriter extends OutputStreamWriter {

    public PFileWriter(File file) throws IOException {
        // If the file cannot be opened, the exception is thrown before any writer exists, so
        // nothing is left open.
        super(new PFileOutputStream(file));
    }
}
