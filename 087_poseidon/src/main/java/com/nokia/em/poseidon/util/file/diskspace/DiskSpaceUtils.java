/*
 * Checks whether a disk location has room for a given number of bytes and records the outcome as a
 * cause. A Builder takes one size source (a file or directory to measure, a
 * TrackedFileOutputStream's byte count, or an explicit minimum) plus an optional target path and
 * cause. build() resolves the size, checks free space at the path, and stores either the first
 * DiskSpaceException in the cause chain, the cause itself, or a new DiskSpaceException that wraps
 * the cause when space is short.
 */
package com.nokia.em.poseidon.util.file.diskspace;

import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.file.TrackedFileOutputStream;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Utility methods for {@link File} related to disk space.
 */
public final class DiskSpaceUtils {
  
  /**
   * A negative sentinel for an unknown size or free space; hasSpace passes any negative value
   * without a check.
   */
  private static int unknownSpace = -1;
  
  private File file;
  
  private long size;
  
  private Throwable cause;
  
  /**
   * A public mutable static flag that DiskSpaceException's constructors read and may toggle.
   */
  public static boolean enabled;
  
  /**
   * Builder
   */
  public static class Builder {
    
    private File path;
    
    private File file;
    
    private TrackedFileOutputStream sizeProvider;
    
    private long minimumSpace;
    
    private Throwable cause;
    
    private static final String[] stringTable = {decode(""), decode(""), decode("")};
    
    /**
     * Decodes an encoded string constant.
     */
    private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        final int key;
        switch (i % 5) {
          case 0: key = 44; break;
          case 1: key = 70; break;
          case 2: key = 10; break;
          case 3: key = 122; break;
          default: key = 23; break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
    
    public Builder(final File file) throws NullPointerException {
      if (file==null) throw new NullPointerException(stringTable[1]);
      this.file = file;
      // With minimumSpace at -1, applyBuilder always replaces it with this file's measured size.
      this.minimumSpace = unknownSpace;
    }
    
    public Builder(final TrackedFileOutputStream sizeProvider) throws NullPointerException {
      if (sizeProvider==null) throw new NullPointerException(stringTable[0]);
      this.sizeProvider = sizeProvider;
      this.minimumSpace = unknownSpace;
    }
    
    public Builder(final long minimumSpace) throws IllegalArgumentException {
      if (minimumSpace<0) throw new IllegalArgumentException(stringTable[2]);
      this.minimumSpace = minimumSpace;
    }
    
    public Builder(final Throwable cause) {
      this.cause = cause;
      this.minimumSpace = unknownSpace;
    }
    
    public Builder setPath(final File path) {
      this.path = path;
      return this;
    }
    
    public Builder setCause(final Throwable cause) {
      this.cause = cause;
      return this;
    }
    
    public DiskSpaceUtils build() {
      return new DiskSpaceUtils(this);
    }
  }
  
  // private constructor
  private DiskSpaceUtils(final Builder builder) {
    // The space check targets builder.path, not builder.file; builder.file only supplies the size.
    this.file = builder.path;
    applyBuilder(builder);
    wrapException(builder.cause);
  }
  
  private void applyBuilder(final Builder builder) {
    // Only one size source is set per constructor. For example, Builder(0L) keeps size 0, and
    // Builder(Throwable) keeps -1, which hasSpace always passes.
    this.size = builder.minimumSpace;
    if (builder.file!=null && this.size<=0) {
      this.size = sizeOf(builder.file);
    }
    if (builder.sizeProvider!=null && this.size<=0) {
      this.size = builder.sizeProvider.getBytesWritten();
    }
  }

  private void wrapException(final Throwable cause) {
    try {
      // If no path was set, getFreeSpace(null) returns -1, so this check passes and never throws.
      ensureSpace(this.file, this.size);
      this.cause = rootCause(cause);
      if (this.cause==null) {
        this.cause = cause;
      }
    } catch (final DiskSpaceException ex2) {
      // The new exception takes its message from ex2, which already names the path and byte
      // counts, and chains the original cause rather than ex2.
      this.cause = new DiskSpaceException(ex2.getMessage(), cause);
    }
  }
  
  /**
   * Returns the first {@link DiskSpaceException} in the cause chain, or null if there is none.
   */
  public static Throwable rootCause(final Throwable throwable) {
    if (throwable==null) {
      return null;
    } else if (throwable instanceof DiskSpaceException) {
      return throwable;
    } else if (throwable.getCause()==null) {
      return null;
    } else {
      // Recurses down getCause() until it finds a DiskSpaceException or the chain ends.
      return rootCause(throwable.getCause());
    }
  }
  
  public Throwable getCause() {
    return this.cause;
  }
  
  public static void ensureSpace(final File file, final long requestedBytes) throws DiskSpaceException {
    ensureSpace(file, null, requestedBytes);
  }
  
  public static void ensureSpace(final File file, final String path, final long requestedBytes) throws DiskSpaceException {
    if (!hasSpace(file, requestedBytes)) {
      // The message path is the given string if there is one; otherwise it is the file's absolute
      // path. getFreeSpace runs a second time here to report the current free bytes.
      throw new DiskSpaceException(path==null?file.getAbsolutePath():path, requestedBytes, getFreeSpace(file));
    }
  }
  
  public static boolean hasSpace(final File file, final long requestedBytes) {
    if (requestedBytes<0) return true;
    final long availableBytes = getFreeSpace(file);
    // Unknown free space counts as enough. For example, hasSpace(null, 100) returns true.
    if (availableBytes<0) return true;
    return availableBytes>=requestedBytes;
  }
  
  public static long getFreeSpace(final File file) {
    long bytes = unknownSpace;
    
    if (file!=null) {
      File dir = file;
      final File parentDir = file.getAbsoluteFile().getParentFile();
      // Free space is read from the parent directory when makeDirectory succeeds for it; otherwise
      // it is read from the file itself. File.getFreeSpace returns 0 for a path that names no
      // partition, so hasSpace(x, 10) would then return false.
      if (parentDir!=null && PFileUtils.makeDirectory(parentDir)) {
        dir = parentDir;
      }
      try {
        bytes = dir.getFreeSpace();
      } catch (final SecurityException ex) {
        Logger.getLogger(DiskSpaceUtils.class).warn(new StringBuilder(stringTable[1]).append(file.getName()).toString(), ex);
      }
    }
    
    return bytes;
  }
  
  public static long sizeOf(final File file) {
    long size = 0;
    try {
      // A missing path counts as 0 bytes. The file argument must be non-null, because exists() is
      // called on it outside any null check.
      if (!file.exists()) {
        return size;
      }
      if (file.isFile()) {
        return file.length();
      }
      File[] files = file.listFiles();
      // listFiles returns null on an I/O error or for a non-directory. An empty directory also
      // counts as 0.
      if (files==null || files.length==0) {
        return size;
      }
      File[] forFiles = files;
      for (int i = 0, len = forFiles.length; i<len; i++) {
        size += sizeOf(forFiles[i]);
      }
    } catch (final SecurityException ex) {
      Logger.getLogger(DiskSpaceUtils.class).warn(new StringBuilder(stringTable[0]).append(file.getName()).toString(), ex);
    }
    return size;
  }
  
  private static final String[] stringTable = {decode(""), decode("")};
  
  /**
   * Decodes an encoded string constant.
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0: key = 57; break;
        case 1: key = 65; break;
        case 2: key = 83; break;
        case 3: key = 34; break;
        default: key = 71; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
