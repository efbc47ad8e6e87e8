package com.nokia.em.poseidon.util.file;

import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Wrapper for a FileOutputStream that also counts bytes written and reports 
 * write failures through {@link DiskSpaceChecker}.  
 */
public class CountingFileOutputStream extends OutputStream {
	private OutputStream out; // the stream
	private File file;        // the file (can be null)
    private long bytesWritten; // total number of bytes written
	
    // default error message for use in exceptions
    private static final String message;

    // each character is XORed with a key that repeats every five characters
    private static int xorKey(int index) {
    	switch (index % 5) {
    		case 0:
    			return 39;
    		case 1:
    			return 31;
    		case 2:
    			return 24;
    		case 3:
    			return 4;
    		default:
    			return 32;
    	}
    }

    static {
    	char[] c = "".toCharArray();
    	for (int i = 0, l = c.length; i < l; i++) {
    		c[i] = (char) (c[i] ^ xorKey(i));
    	}
    	message = new String(c).intern();
    }
    
    /**
     * Same behavior as {@link FileOutputStream} constructor; constructs 
     * a new <code>FileOutputStream</code> instance for a given file path name.
     */
	public CountingFileOutputStream(String name, boolean append) throws FileNotFoundException {
		this(name != null ? new File(name) : null, append);
	}
    
	/**
	 * Constructs a CountingFileOutputStream for the given File.  Calls
	 * {@link CountingFileOutputStream#CountingFileOutputStream(File, boolean)}
	 * with <tt>append</tt> set to false.
	 * 
	 * @param file  the File 
	 * @throws FileNotFoundException
	 */
	public CountingFileOutputStream(File file) throws FileNotFoundException {
		this(file, false);
	}
	
    /**
     * Same behavior as {@link FileOutputStream} constructor.  Wraps a
     * FileOutputStream constructed for the given File and <tt>append</tt>
     * boolean.
     */
	public CountingFileOutputStream(File file, boolean append) throws FileNotFoundException {
		// just wrap a FileOutputStream
		out = new FileOutputStream(file, append);
		this.file = file;
		bytesWritten = 0;
	}
	
    /**
     * Wraps the provided FileOutputStream.
     * @param out  the FileOutputStream to count written bytes
     * @throws NullPointerException if out is null
     */
	public CountingFileOutputStream(FileOutputStream out) throws NullPointerException {
		if (out == null) throw new NullPointerException(message);
		this.out = out;
		file = null;
		bytesWritten = 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void write(int b) throws IOException {
		bytesWritten += 1;
		try {
			out.write(b); // write to the file
		} catch (IOException e) {
			// build the failure to throw from the file, the byte count and the cause
			e = (IOException) new DiskSpaceChecker.Builder(bytesWritten).setDestinationFile(file).setCause(e).build().getCause();
			throw e;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void write(byte[] b) throws IOException {
		bytesWritten += b.length;
		try {
			out.write(b); // write to the file
		} catch (IOException e) {
			// build the failure to throw from the file, the byte count and the cause
			e = (IOException) new DiskSpaceChecker.Builder(bytesWritten).setDestinationFile(file).setCause(e).build().getCause();
			throw e;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		bytesWritten += len;
		try {
			out.write(b, off, len); // write to the file
		} catch (IOException e) {
			// build the failure to throw from the file, the byte count and the cause
			e = (IOException) new DiskSpaceChecker.Builder(bytesWritten).setDestinationFile(file).setCause(e).build().getCause();
			throw e;
		}
	}
	
    /**
     * Flushes the stream.  Call to {@link OutputStream#flush()}.
     * 
     * @throws IOException
     * @see java.io.OutputStream#flush()
     */
	@Override
	public void flush() throws IOException {
		out.flush();
	}
	
    /**
     * Close the stream.  Call to {@link OutputStream#close()}
     * 
     * @throws IOException
     * @see java.io.OutputStream#close()
     */
	@Override
	public void close() throws IOException {
		out.close();
	}
	
	/**
	 * 
	 * @return FileDescriptor associated to wrapped {@link FileOutputStream}
	 * @throws IOException 
	 */
    public FileDescriptor getFD2() throws IOException {
    	FileDescriptor fd = null;
		if (out instanceof FileOutputStream) {
			fd = ((FileOutputStream)out).getFD();
		}
		return fd;
    }
    
    /**
     * 
     * @return FileChannel associated to wrapped {@link FileOutputStream}.
     */
    public FileChannel getChannel2() {
    	FileChannel channel = null;
    	if (out instanceof FileOutputStream) {
    		channel = ((FileOutputStream)out).getChannel();
    	}
    	return channel;
    }
    
    /**
     * @return number of bytes written to stream
     */
    public long getBytesWritten() {
    	return bytesWritten;
    }
    
    /**
     * Set the file associated with this stream
     * @param f  File associated with this stream.
     */
    public void setFile(File f) {
    	file = f;
    }
    
    /**
     * 
     * @return File associated with this stream
     */
    public File getFile() {
    	return file;
    }
}
