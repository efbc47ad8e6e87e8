package com.nokia.em.poseidon.util.file.diskspace;

import com.nokia.em.poseidon.util.file.PFileOutputStream;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * <p>The <code>DiskSpaceChecker</code> serves to check the disk space resource.</p>
 * <p>When checking the disk space resource, the expected byte size of the source
 * will be compared with the available disk space. In most of the cases, a <code>File</code>
 * or a <code>PFileOutputStream</code> source needs to be checked, but there are also cases
 * where there's no such "resource" similar to the two, in this case, we can check by entering
 * the byte size of the "source data".</p>
 * <p><code>DiskSpaceChecker</code> builder by default will set the source byte size
 * as undetermined (<code>UNDETERMINED_BYTE_SIZE = -1</code>). If the destination file
 * was not set, the available disk space is undetermined and the checking is skipped.</p>
 */
public final class DiskSpaceChecker {
    /** The checker byte size when the "disk space resource" source is undetermined */
    private static int UNDETERMINED_BYTE_SIZE = -1;

    /** Shared flag that DiskSpaceException reads and flips. */
    public static boolean flag;

    /** The file to be checked on its disk resource */
    private File myDestFile;

    /** The source byte size */
    private long mySourceByte;

    /** The throwable cause to be checked */
    private Throwable myCause;

    /** The constructor of this checker based on the Builder properties */
    private DiskSpaceChecker(Builder builder) {
        // The destination and the source size must be set before initCause, because initCause runs
        // the disk check with them.
        myDestFile = builder.myDestFile;
        initSourceByte(builder);
        initCause(builder.myCause);
    }

    /**
     * <p>Initializes the source byte size to be checked. A source can be
     * a <code>File</code>, or a <code>PFileOutStream</code>.</p>
     * <p>If none of the <code>File</code> or <code>PFileOutStream</code> was set,
     * the disk space checking will happen by comparing the disk space of the
     * available disk space with the byte size defined during object building.
     * If the byte size wasn't set either, the byte size will remain undetermined
     * (<code>UNDETERMINED_BYTE_SIZE = -1</code>) and the checking will be skipped.</p>
     */
    private void initSourceByte(Builder builder) {
        // The file or stream size is only used when no positive byte size was given.
        mySourceByte = builder.mySourceByte;
        // A positive byte size always takes precedence. The File and stream builders start at -1,
        // so their measured size is used. A size of 0 is replaced by the file or stream size when
        // one is present.
        if (builder.mySourceFile != null && mySourceByte <= 0) {
            mySourceByte = getFileSize(builder.mySourceFile);
        }
        if (builder.myFileOutStream != null && mySourceByte <= 0) {
            mySourceByte = builder.myFileOutStream.getExpectedByteSize();
        }
    }

    /**
     * <p>Initializes the cause of this checker that will be thrown. If there was no <code>DiskSpaceException</code>
     * detected, the cause will remain the cause entered during object building.</p>
     * <p>Otherwise, the new cause will be wrapped in a <code>DiskSpaceException</code> and any previous cause.</p>
     */
    private void initCause(Throwable cause) {
        try {
            // The check throws only when the size is known and the free space is too small.
            // Otherwise any DiskSpaceException already in the cause chain is kept.
            checkDiskSpaceException(myDestFile, mySourceByte);
            myCause = extractDiskSpaceException(cause);
            if (myCause == null) { // will only get the very first found DiskSpaceException, or the initial cause
                myCause = cause;
            }
        } catch (DiskSpaceException e) {
            // The fresh disk space failure wraps the given cause, so the original error stays
            // reachable.
            myCause = new DiskSpaceException(e.getMessage(), cause);
        }
    }

    /**
     * <p>Gets the first occurance of a <code>DiskSpaceException</code> or will be
     * <code>null</code> if not occured.</p>
     * @param cause the cause to be checked
     * @return <code>DiskSpaceException</code> or <code>null</code>
     */
    public static Throwable extractDiskSpaceException(Throwable cause) {
        if (cause == null) {
            return null;
        }
        // Walks the cause chain and stops at the first DiskSpaceException it meets.
        if (cause instanceof DiskSpaceException) {
            return cause;
        }
        if (cause.getCause() == null) {
            return null;
        }
        return extractDiskSpaceException(cause.getCause());
    }

    /** Get the cause of this checker */
    public Throwable getCause() {
        return myCause;
    }

    /** Utility method for checking disk space exception */
    public static void checkDiskSpaceException(File destination, long sourceSize) throws DiskSpaceException {
        checkDiskSpaceException(destination, null, sourceSize);
    }

    /** Utility method for checking disk space exception */
    public static void checkDiskSpaceException(File target, String serverFile, long sourceSize) throws DiskSpaceException {
        if (!hasAvailableForDiskSpace(target, sourceSize)) {
            // The message names the server file when one is given, and otherwise the local
            // absolute path.
            String location = serverFile == null ? target.getAbsolutePath() : serverFile;
            throw new DiskSpaceException(location, sourceSize, getFreeSpace(target));
        }
    }

    /** Utility method for checking disk space resources */
    public static boolean hasAvailableForDiskSpace(File destination, long sourceSize) {
        // A negative size means the size is undetermined, and the check passes.
        if (sourceSize < 0) {
            return true;
        }
        long availableSpace = getFreeSpace(destination);
        // A null destination gives -1 from getFreeSpace, so the check also passes. Otherwise, for
        // example, 500 bytes free and a size of 600 fails.
        if (availableSpace < 0) {
            return true;
        }
        return availableSpace >= sourceSize;
    }

    /** Retuns the available disk space for the entered file */
    public static long getFreeSpace(File file) {
        long size = UNDETERMINED_BYTE_SIZE;
        if (file == null) {
            return size;
        }
        File fileToCheck = file;
        // The parent directory is measured and created if missing, because a file that does not
        // exist yet reports 0 free space.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && PFileUtils.makeDirectory(parent)) {
            fileToCheck = parent;
        }
        try {
            size = fileToCheck.getFreeSpace();
        } catch (SecurityException e) {
            Logger.getLogger(DiskSpaceChecker.class).warn(new StringBuilder("Failed to check available space: ").append(file.getName()).toString(), e);
        }
        return size;
    }

    /** Calculate the size of a file */
    public static long getFileSize(File file) {
        // Sums file lengths recursively. A missing path, an empty directory or an unreadable
        // listing counts as 0. A SecurityException returns the sum gathered so far.
        long size = 0;
        try {
            if (!file.exists()) {
                return size;
            }
            if (file.isFile()) {
                return file.length();
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return size;
            }
            for (File f : files) {
                size += getFileSize(f);
            }
            return size;
        } catch (SecurityException e) {
            Logger.getLogger(DiskSpaceChecker.class).warn(new StringBuilder("Failed to get file size: ").append(file.getName()).toString(), e);
        }
        return size;
    }

    /** Builder for Disk Space Checker */
    public static class Builder {
        /** The file to be checked on its disk resource */
        private File myDestFile;

        /** The file ouput stream source (this is a subclass of PFileOutputStream) for checking the disk resource */
        private PFileOutputStream myFileOutStream;

        /** The source file to be checked on its disk resource */
        private File mySourceFile;

        /** The source byte size */
        private long mySourceByte;

        /** The throwable cause to be checked */
        private Throwable myCause;

        /** Construct the <code>Builder</code> with a <code>File</code> source for disk space checking */
        public Builder(File source) throws NullPointerException {
            if (source == null) {
                throw new NullPointerException("The file source of disk space checking is null");
            }
            mySourceFile = source;
            mySourceByte = UNDETERMINED_BYTE_SIZE;
        }

        /** Construct the <code>Builder</code> with a <code>PFileOutputStream</code> source for disk space checking */
        public Builder(PFileOutputStream source) throws NullPointerException {
            if (source == null) {
                throw new NullPointerException("The stream source of disk space checking is null");
            }
            myFileOutStream = source;
            mySourceByte = UNDETERMINED_BYTE_SIZE;
        }

        /** Construct the <code>Builder</code> with byte size for disk space checking */
        public Builder(long byteSize) throws IllegalArgumentException {
            // Only this constructor sets an explicit size, and it rejects negatives, so -1 comes
            // only from the other constructors.
            if (byteSize < 0) {
                throw new IllegalArgumentException("Byte size of the source cause of checking should not be negative.");
            }
            mySourceByte = byteSize;
        }

        /** Construct the <code>Builder</code> with a <code>Throwable</code> cause which is maybe a <code>DiskSpaceException</code> */
        public Builder(Throwable cause) {
            myCause = cause;
            mySourceByte = UNDETERMINED_BYTE_SIZE;
        }

        /** Sets the destination file to be checked on its disk resource */
        public Builder setDestinationFile(File dest) {
            myDestFile = dest;
            return this;
        }

        /** Set the cause to be checked */
        public Builder setCause(Throwable cause) {
            myCause = cause;
            return this;
        }

        /** Construct the disk resource checker */
        public DiskSpaceChecker build() {
            return new DiskSpaceChecker(this);
        }
    }
}
