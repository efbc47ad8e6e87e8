package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

/**
 * The file output stream of the framework: a {@link CountingFileOutputStream} that reports write
 * failures through the disk space checker and tells which file it writes.
 */
public class PFileOutputStream extends CountingFileOutputStream {

    public PFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public PFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
    }

    public PFileOutputStream(String name, boolean append) throws FileNotFoundException {
        super(name, append);
    }

    /** @return the file this stream writes to */
    public File getDestinationFile() {
        return getFile();
    }

    /** @return the number of bytes this stream needs on disk (the bytes written so far) */
    public long getExpectedByteSize() {
        // Grows with each write: 0 before the first write, 1024 after writing 1024 bytes.
        return getBytesWritten();
    }

    /** @return the channel of the underlying file stream */
    public FileChannel getChannel() {
        // Hands over whatever getChannel2 gives for the underlying stream.
        return getChannel2();
    }
}
