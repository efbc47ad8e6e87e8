/*
 * Wraps a FileOutputStream and counts the bytes callers ask it to write, keeping the target File
 * so that failures can be reported with context. When a write fails, the running count, the file
 * and the IOException go to a DiskSpaceUtils builder, and the cause that the built object reports
 * is rethrown. Flush and close are passed straight through. The file descriptor and channel are
 * exposed only when the wrapped stream is a FileOutputStream, and null is returned otherwise.
 */
package com.nokia.em.poseidon.util.file;

import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class TrackedFileOutputStream extends OutputStream
{
    /**
     * Used only for error reporting; it is null after the stream-wrapping constructor until
     * setFile is called.
     */
    private File file;

    private OutputStream out;

    /**
     * Running total of requested bytes. It is increased before the underlying write, so after a
     * failure it already includes the bytes of the failed call.
     */
    private long bytesWritten;

    /**
     * Message for the NullPointerException thrown when the stream-wrapping constructor gets null.
     */
    private static final String errorMessage = decode("");

    // Strings are stored XOR-scrambled and decoded on class load
    private static String decode(String encoded)
    {
        // Each character is combined with one of five fixed keys picked by its index modulo 5, and
        // the result is interned.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 19;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 17;
                break;
            case 3:
                key = 109;
                break;
            default:
                key = 56;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A null name passes a null File on, which FileOutputStream rejects with a
     * NullPointerException.
     */
    public TrackedFileOutputStream(String fileName, boolean append) throws FileNotFoundException
    {
        this(fileName != null ? new File(fileName) : null, append);
    }

    public TrackedFileOutputStream(File file) throws FileNotFoundException
    {
        this(file, false /*new file may be created*/);
    }

    /**
     * With append false, an existing file is truncated. The FileNotFoundException from
     * FileOutputStream propagates when the file cannot be opened or created.
     */
    public TrackedFileOutputStream(File file, boolean append) throws FileNotFoundException
    {
        this.out = new FileOutputStream(file, append);
        this.file = file;
        this.bytesWritten = 0;
    }

    public TrackedFileOutputStream(FileOutputStream out) throws NullPointerException
    {
        if(out == null)
        {
            throw new NullPointerException(errorMessage);
        }
        this.out = out;
        this.file = null;
        this.bytesWritten = 0;
    }

    public void write(int b) throws IOException
    {
        this.bytesWritten += 1;

        try
        {
            this.out.write(b);
        }
        catch(IOException ioe)
        {
            // The builder gets the total including this call, the file (possibly null) and the
            // original exception; what is thrown is whatever the built object gives as its cause,
            // which need not be ioe itself.
            IOException os = (IOException) new DiskSpaceUtils.Builder(
                    this.bytesWritten).setPath(this.file).setCause(ioe).build()
                    .getCause();
            throw os;
        }
    }

    public void write(byte[] b) throws IOException
    {
        // A null array throws NullPointerException here, before anything is counted or written.
        this.bytesWritten += b.length;

        try
        {
            this.out.write(b);
        }
        catch(IOException ioe)
        {
            IOException os = (IOException) new DiskSpaceUtils.Builder(
                    this.bytesWritten).setPath(this.file).setCause(ioe).build()
                    .getCause();
            throw os;
        }
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        // len is counted as given, so write(b, 10, 5) adds 5 whatever b.length is.
        this.bytesWritten += len;

        try
        {
            this.out.write(b, off, len);
        }
        catch(IOException ioe)
        {
            IOException os = (IOException) new DiskSpaceUtils.Builder(
                    this.bytesWritten).setPath(this.file).setCause(ioe).build()
                    .getCause();
            throw os;
        }
    }

    public void flush() throws IOException
    {
        this.out.flush();
    }

    public void close() throws IOException
    {
        this.out.close();
    }

    public FileDescriptor getFileDescriptor() throws IOException
    {
        FileDescriptor fd = null;
        // When the wrapped stream is not a FileOutputStream, null is returned rather than an
        // exception thrown.
        if(this.out instanceof FileOutputStream)
        {
            fd = ((FileOutputStream) this.out).getFD();
        }
        return fd;
    }

    public FileChannel getFileChannel()
    {
        FileChannel fc = null;
        if(this.out instanceof FileOutputStream)
        {
            fc = ((FileOutputStream) this.out).getChannel();
        }
        return fc;
    }

    public long getBytesWritten()
    {
        return this.bytesWritten;
    }

    /**
     * Changes only the file named in error reports; bytes still go to the wrapped stream.
     */
    public void setFile(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return this.file;
    }
}
