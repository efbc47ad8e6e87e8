package com.nokia.em.poseidon.util.file;

import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Provides generic, static, platform independent utility methods to process files.
 *
 */
public final class PFileUtils {

    /** Unix style directory separator. */
    private static final char UNIX_SEPARATOR = '/';

    /** Windows style directory separator. */
    private static final char WINDOWS_SEPARATOR = '\\';

    /** Constant defining that the zip file count exceeds the warning limit. */
    public static final int ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED = -1;

    /** Constant defining that there is no limit. */
    public static final int ZIP_FILE_COUNT_NO_WARNING_LIMIT = -1;

    /**
     * Checksums from 2147483649 up to 4294967296 inclusive are shifted down by L_REDUCE_VAL in
     * calculateCRCChecksum. For example, 3000000000 becomes 3000000000 - 4294967296 = -1294967296.
     */
    private static final long L_CRC_MIN = 2147483649L;
    private static final long L_CRC_MAX = 4294967296L;

    /**
     * This is 2^32. Subtracting it maps a value in the range above onto the matching negative
     * signed 32-bit value.
     */
    private static final long L_REDUCE_VAL = 4294967296L;

    /**
     * Running byte total for the zip in progress. It is reset by zip(File, List) and read by the
     * progress timer thread. Being static, it is shared by every concurrent zip call.
     */
    private static long myZippedSize;
    /**
     * Byte count reported to copy listeners. It is static, so concurrent copies overwrite each
     * other's value.
     */
    private static long myCopiedSize;

    /**
     * The value that indicates the state of a destination file.
     * One of the values CANNOT_WRITE, EXISTS, WRITABLE, PATH_NOT_EXISTS or HIDDEN.
     */
    public static enum FileState {
        /** A state that indicates that the file cannot be written to.*/
        CANNOT_WRITE,
        /** A state that indicates that the file already exist.*/
        EXISTS,
        /** A state that indicates that the file can successfully be written to.*/
        WRITABLE,
        /** A state that indicates that the destination file path not exists.*/
        PATH_NOT_EXISTS,
        /** A state that indicates that the file is a hidden file and will not be written to.*/
        HIDDEN
    };

    /**
     * Private constructor to disable instantiation.
     *
     */
    private PFileUtils() {
    }

    /**
     * Creates a new directory in the system temporary directory. The directory name is the
     * given prefix followed by the current time in milliseconds. The directory is marked to be
     * deleted on exit.
     *
     * @param   dirNamePrefix       The prefix of the directory name.
     *
     * @return  The temporary directory.
     */
    public static File createTempDir(String dirNamePrefix) {

        // The name ends in the current millisecond time. Two calls with the same prefix in the
        // same millisecond resolve to the same directory.
        File tempDir = new File(System.getProperty("java.io.tmpdir")
                + System.getProperty("file.separator") + dirNamePrefix + System.currentTimeMillis());
        // The mkdir result is ignored, so the returned File may not exist if creation failed.
        tempDir.mkdir();
        // deleteOnExit only removes the directory if it is empty at JVM exit. Extracted files left
        // inside keep it alive.
        tempDir.deleteOnExit();
        return tempDir;
    }

    /**
     * Delete a specified file or directory. If the specified file is a directory, whole directory
     * including subdirectories are deleted.
     *
     * @param   fileToBeDeleted     The file or directory to be deleted.
     *
     * @return  Success or failure of deleting the given file or directory itself.
     */
    public static boolean delete(File fileToBeDeleted) {

        // list() returns null for a plain file or an unreadable path, so this recursion stops at
        // leaves.
        String[] dirList = fileToBeDeleted.list();
        if (dirList != null) {
            for (int i = 0; i < dirList.length; i++) {
                File childFile = new File(fileToBeDeleted, dirList[i]);
                // Child failures are ignored. Only the result for the top-level file is returned,
                // and it is false if any child remained.
                delete(childFile);
            }
        }
        // Children are deleted before their parent, because a directory must be empty to be
        // deleted.
        return IOUtils.delFile(fileToBeDeleted);
    }

    /**
     * Creates a new directory under parent location.
     * @param   parent              The parent location.
     * @param   directoryName       The name of the new directory to be created.
     *
     * @return  The created directory as File object
     */
    public static File createDirectory(File parent, String directoryName) {

        File subDirectory = new File(parent, directoryName);

        // The mkdir result is ignored. The returned File is the same whether or not the directory
        // was created.
        subDirectory.mkdir();

        return subDirectory;
    }

    /**
     * Copy file from source file to destination file location, with file progress notification.
     * The operation can be aborted through the listener, in which case the destination file
     * is deleted.
     *
     * @param destination The destination file.
     * @param source The selected source File.
     * @param listener The file progress listener listening the copying progress events.
     * @param  interval indicating how many milliseconds between callbacks.
     */
    public static void copyFile(final File destination, final File source, final CopyFileProgressListener listener, int interval) {

        // Each call gets its own Timer thread. It must be cancelled on both paths below, or the
        // thread keeps firing.
        final Timer timer = new Timer();

        // With a delay of 0 the first update fires immediately. interval must be positive, or
        // Timer.schedule throws before the copy starts.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Progress is read from the destination's length on disk, not from bytes
                // transferred, so it lags behind buffered writes.
                myCopiedSize = destination.length();
                listener.copyFileUpdated(myCopiedSize);
            }
        }, 0, interval);

        try {
            copyFileByChunk(destination, source, listener);
            // The timer is cancelled before the final callback, so no periodic update arrives
            // after completed or failed. A task already running may still overlap.
            timer.cancel();
            myCopiedSize = destination.length();
            listener.copyFileCompleted(myCopiedSize);
        } catch (Exception ex) {
            timer.cancel();
            myCopiedSize = destination.length();
            listener.copyFileFailed(myCopiedSize, ex);
        }
    }

    private static void copyFileByChunk(
            File destinationFile, File sourceFile, CopyFileProgressListener listener)
            throws IOException {

        File destParent = destinationFile.getParentFile();
        if (destParent != null) {
            // The parent must already exist and be writable. Otherwise FileWriteAccessException is
            // thrown before any file is created.
            checkFileWriteAccessException(destParent);
        }
        // The space check runs before the same-path test, so copying a file onto itself can still
        // fail for lack of space.
        DiskSpaceChecker.checkDiskSpaceException(destinationFile, sourceFile.length());

        // Copying a file onto itself would truncate the source when the output stream opens, so
        // the method returns first.
        if (destinationFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) {
            return;
        }

        myCopiedSize = 0;

        if (!destinationFile.exists()) {
            // This line is reached only when the destination is missing. getParent() must be
            // non-null here, or new File(null) throws.
            new File(destinationFile.getParent()).mkdirs();
            destinationFile.createNewFile();
        }

        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        FileInputStream inStream = null;
        PFileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(sourceFile);
            outStream = new PFileOutputStream(destinationFile);
            sourceChannel = inStream.getChannel();
            destinationChannel = outStream.getChannel();

            // If no channel is available, the method returns with nothing written and no
            // exception.
            if (destinationChannel == null) {
                return;
            }
            long count = 0;
            long size = sourceChannel.size();
            do {
                // Abort is polled once before each transfer chunk. A single large transfer can
                // therefore run to the end before an abort is seen.
                if (listener.isAbortCopyFile()) {
                    IOUtils.deleteFile(destinationFile);
                    return;
                }
                // transferFrom may move fewer bytes than asked, so the loop advances by the
                // returned count until the whole source size is copied. An empty source still
                // passes through once, transferring 0 bytes.
                count += destinationChannel.transferFrom(sourceChannel, count, size - count);
            } while (count < size);

        } finally {
            // The channels are closed before their streams. Closing either one closes the
            // underlying file, so the later closes have no further effect.
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destinationChannel != null) {
                destinationChannel.close();
            }
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * Copy file from source file to destination file location.
     *
     * @param destinationFile The destination file.
     * @param sourceFile The selected source File.
     * @throws IOException if there are IO errors.
     */
    public static void copyFile(File destinationFile, File sourceFile) throws IOException {

        // Same-path copies return before the disk-space check and before the output stream is
        // opened. Opening the stream could truncate the source.
        if (destinationFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) {
            return;
        }
        DiskSpaceChecker.checkDiskSpaceException(destinationFile, sourceFile.length());
        // copyFileToStream takes ownership of the new stream and closes it.
        copyFileToStream(new PFileOutputStream(destinationFile), sourceFile);
    }

    /**
     * Copy file from the given source file to the given destination stream.
     *
     * @param destinationStream target output stream.
     * @param sourceFile the source file to copied
     * @throws IOException if there are IO errors.
     */
    public static void copyFileToStream(
            PFileOutputStream destinationStream, File sourceFile) throws IOException {

        // The same-path check is repeated because callers may pass their own stream. If the stream
        // was already opened on the source, it may have truncated it.
        File destinationFile = destinationStream.getDestinationFile();
        if (destinationFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) {
            return;
        }
        myCopiedSize = 0;

        if (!destinationFile.exists()) {
            // createNewFile fails if the parent directory is missing. Unlike copyFileByChunk, no
            // parent directories are created here.
            destinationFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(sourceFile);
            source = input.getChannel();
            destination = destinationStream.getChannel();
            // A single transferFrom call is made, with no loop, so the source is copied only as
            // far as this one call reaches.
            destination.transferFrom(source, 0, source.size());
        } catch (FileNotFoundException e) {
            // Missing source or destination is rethrown unchanged, so it is not reported as a
            // disk-space problem.
            throw e;
        } catch (IOException e) {
            // Other IO errors are passed through DiskSpaceChecker with the source size. The
            // exception thrown is whatever cause it returns, which must be an IOException for the
            // cast to succeed.
            DiskSpaceChecker diskSpaceChecker = new DiskSpaceChecker.Builder(source.size())
            .setDestinationFile(destinationFile)
            .setCause(e)
            .build();
            throw (IOException) diskSpaceChecker.getCause();
        } finally {
            // Every resource, including the caller's stream, is closed whatever the outcome.
            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(destination);
            IOUtils.closeQuietly(destinationStream);
        }
    }

    /**
     * Zip one file to the specified destination.
     * @param destination where the zip is to be
     * @param source file to be zipped
     * @throws IOException if unable to ZIP the file
     *
     */
    public static void zip(File destination, File source) throws IOException {
        zip(destination, Collections.singletonList(source));
    }

    /**
    * Zips selected files to the given zip file destination.
    * @param destination where the zip is to be made
    * @param sources list of files which are to be zipped
    * @throws IOException when zipping one or more files fails
    **/
    public static void zip(File destination, List<File> sources) throws IOException {

        ZipOutputStream zos = null;
        // The progress counter is reset for each zip run, so listeners see bytes for the current
        // archive only.
        myZippedSize = 0;
        try {
            zos = new ZipOutputStream(new PFileOutputStream(destination));
            for (File source : sources) {
                if (!source.isDirectory()) {
                    int length = 0;
                    String parent = source.getParent();
                    if (parent != null) {
                        length = (parent + File.separatorChar).length();
                    }
                    zipFile(source, zos, length);
                } else {
                    // For a directory, the directory name itself is stripped too. The contents of
                    // /a/dir are stored as "x.txt" and "sub/y.txt", not under "dir/".
                    int length = (source.getPath() + File.separatorChar).length();
                    zipDir(source, zos, length);
                }
            }
        } finally {
            if (zos != null) {
                // Closing the stream writes the zip's central directory. Without it, the archive
                // would be unreadable.
                zos.close();
            }
        }
    }

    /**
     * Zip one file or directory to the specified destination, with zipping progress notification.
     *
     * @param destination        The destination zip file.
     * @param source             The file or directory to be zipped.
     * @param listener           The listener listening the zipping progress events.
     * @param interval indicating how many milliseconds between callbacks.
     */
    public static void zip(final File destination, final File source,
            final ZippingProgressListener listener, int interval) {

        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The same shared counter is read without synchronization, so updates may show a
                // slightly stale value.
                listener.zippingUpdated(myZippedSize);
            }
        }, 0, interval);

        try {
            zip(destination, Collections.singletonList(source));
            timer.cancel();
            listener.zippingCompleted(myZippedSize);
        } catch (Exception ex) {
            timer.cancel();
            listener.zippingFailed(myZippedSize, ex);
        }
    }

    /**
    * Creates a gzipped file. The gz file is located in same place as the source file.
    * @param source File to be gzipped.
    * @return The gzipped file
    * @throws IOException if creating the gzipped file fails.
    */
    public static File gzip(File source) throws IOException {
        GZIPOutputStream out = null;
        File destination = null;
        try {
            // The output name is the absolute source path with ".gz" appended. An existing file
            // with that name is overwritten.
            destination = new File(source.getAbsolutePath().concat(".gz"));
            out = new GZIPOutputStream(new FileOutputStream(destination));
            // This input stream is only closed on the normal path. If a read or write throws, it
            // stays open until garbage collected.
            FileInputStream in = new FileInputStream(source);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            // Complete the GZIP file
            out.finish();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return destination;
    }

    /**
     * Unpacks the given gzipped file in same directory as the source file. The source file is not
     * deleted.
     * @param source which is gzipped
     * @return the unpacked gzipped file.
     * @throws IOException if reading or writing the file fails.
     */
    public static File gunzip(File source) throws IOException {
        OutputStream out = null;
        File destination = null;
        try {
            // The output name drops ".gz" wherever it appears in the absolute path, not only at
            // the end.
            destination = new File(source.getAbsolutePath().replace(".gz", ""));
            GZIPInputStream in = new GZIPInputStream(new FileInputStream(source));
            out = new FileOutputStream(destination);
            byte[] buf = new byte[1024];
            int len;
            // GZIPInputStream.read returns -1 at end of stream, so a 0 is not expected here.
            // Stopping at values above 0 ends the loop at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return destination;
    }

    /**
     * Unzip a file to selected destination directory. Directory structure inside zip file is
     * preserved and recreated under destination directory. Any needed intermediate
     * directories are created here.
     *
     * @param   source          A file to be unziped.
     * @param   destinationDir  Target directory where the content of zip is extracted.
     *
     * @return  The given destination directory, to which the zip file is unzipped.
     */
    public static File unZip(File source, File destinationDir) throws IOException {
        return unZip(source, destinationDir, null);
    }

    /**
     * Unzip a file to selected destination directory. Directory structure inside zip file is
     * preserved and recreated under destination directory. Any needed intermediate
     * directories are created here. Optionally give a filename extension to filter
     * the entries extracted. Extension is case ignored. Entries that would be extracted
     * outside the destination directory are skipped.
     *
     * @param   source          A file to be unziped.
     * @param   destinationDir  Target directory where the content of zip is extracted.
     * @param   extFilter       Optional file extension to filter out extracted files,
     *                          for example "wav". Entries with extension other than this
     *                          are not extracted. If null, all entries are extracted.
     *
     * @return  The given destination directory, to which the zip file is unzipped.
     */
    public static File unZip(File source, File destinationDir, String extFilter) throws IOException {
        ZipInputStream zip = null;
        FileOutputStream fos = null;
        ZipEntry entry = null;
        byte readBuffer[] = new byte[2156];
        // The filter is lowercased once, and each entry name is lowercased before comparing, so
        // the match ignores case. The test is a plain suffix check: a filter of "wav" also matches
        // a name ending in "xwav".
        String filter = (extFilter == null) ? null : extFilter.toLowerCase();
        try {
            FileInputStream fis = new FileInputStream(source);
            zip = new ZipInputStream(fis);
            while ((entry = zip.getNextEntry()) != null) {
                // Directory entries are skipped. Directories are created on demand from file entry
                // paths below.
                if (entry.isDirectory()) {
                    continue;
                }
                // Separators of the other platform are converted, so entries written with either
                // slash style land in subdirectories.
                String elementName = getSystemCompatibleFileName(entry.getName());
                if (filter != null
                        && !elementName.toLowerCase().endsWith(filter)) {
                    zip.closeEntry();
                    continue;
                }
                File elementFile = new File(destinationDir, elementName);
                // Skip entries whose path points outside the destination directory
                if (destinationDir != null && !isParent(destinationDir, elementFile)) {
                    zip.closeEntry();
                    continue;
                }
                File parent = elementFile.getParentFile();
                // For a relative name with a null destinationDir, getParentFile may be null.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                try {
                    // Existing files at the target path are overwritten.
                    fos = new FileOutputStream(elementFile);
                    int bytesIn;
                    while ((bytesIn = zip.read(readBuffer)) != -1) {
                        fos.write(readBuffer, 0, bytesIn);
                    }
                } finally {
                    // fos is assigned before the try block's first operation that can throw after
                    // opening. If new FileOutputStream itself throws, this close sees the previous
                    // entry's stream or null.
                    fos.close();
                }
                zip.closeEntry();
            }
        } finally {
            if (zip != null) {
                zip.close();
            }
        }

        return destinationDir;
    }

    private static String getSystemCompatibleFileName(String name) {
        // The separator that is not native is replaced. On Windows, '/' becomes '\'; elsewhere,
        // '\' becomes '/'.
        char toBeReplaced = (WINDOWS_SEPARATOR == File.separatorChar)
        ? UNIX_SEPARATOR
        : WINDOWS_SEPARATOR;
        return name.replace(toBeReplaced, File.separatorChar);
    }

    /**
     * Unzip the contents of a zip file and return all files included in the .zip file and its
     * subdirectories. The zip is extracted to a temporary directory, which should be removed
     * by the application after usage.
     *
     * @param   file            The .zip file.
     *
     * @return  The files contained in zip file.
     */
    public static File[] unZipFileTree(File file) throws IOException {
        return unZipFileTree(file, null);
    }

    /**
     * Unzip the contents of a zip file and return all files included in the .zip file and its
     * subdirectories. The zip is extracted to a temporary directory, which should be removed
     * by the application after usage. Optionally give a filename extension to filter
     * the entries extracted. Extension is case ignored. If nothing is extracted, the files
     * of the given file tree are returned.
     *
     * @param   file            The .zip file.
     * @param   extFilter       Optional file extension to filter out extracted files,
     *                          for example "wav". Entries with extension other than this
     *                          are not extracted. If null, all entries are extracted.
     *
     * @return  The files contained in zip file.
     */
    public static File[] unZipFileTree(File file, String extFilter) throws IOException {
        List<File> files = new ArrayList<File>();

        // Unzip to temp dir
        File tempDir = createTempDir("PFileUtilsUnzipFileTree");
        File root = unZip(file, tempDir, extFilter);

        // Return files in the directory tree
        addChildFiles(files, root);
        // When the filter matched nothing, or the archive held no files, the zip file itself is
        // returned as a one-element array.
        if (files.isEmpty()) {
            return listFileTree(file);
        }
        return files.toArray(new File[files.size()]);
    }

    /**
     * Reads a zip file and gets the number of files, ignoring subdirectories.
     * If parameter fileCountWarningLimit is defined and the number of files is larger than
     * this parameter value, an early value of ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED is returned.
     *
     * @param source            The .zip file
     * @param fileCountWarningLimit Value where number of files is more than these
     *                  is not worth evaluating. Parameter should be a positive integer or
     *                  ZIP_FILE_COUNT_NO_WARNING_LIMIT.
     *
     * @return  The number of files in .zip file, or ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED if
     *          fileCountWarningLimit is defined and limit exceeded.
     */
    public static int getZipFileCount(File source, int fileCountWarningLimit) throws IOException {
        ZipInputStream zip = null;
        ZipEntry entry = null;
        int fileCount = 0;
        // ZIP_FILE_COUNT_NO_WARNING_LIMIT turns off the limit by using Integer.MAX_VALUE as the
        // trigger.
        int trigger = (fileCountWarningLimit == ZIP_FILE_COUNT_NO_WARNING_LIMIT)
        ? Integer.MAX_VALUE : fileCountWarningLimit;
        try {
            zip = new ZipInputStream(new FileInputStream(source));
            // Reading stops as soon as the count passes the limit. With a limit of 3, the fourth
            // file ends the scan and -1 is returned.
            while ((entry = zip.getNextEntry()) != null && fileCount <= trigger) {
                if (!entry.isDirectory()) {
                  fileCount++;
                }
                zip.closeEntry();
            }
        } finally {
            if (zip != null) {
                zip.close();
            }
        }
        // The warning constant is -1, the same value as the no-limit constant. Callers can tell
        // these apart only by context.
        return (fileCount > trigger) ? ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED: fileCount;
    }

    /**
     * Get the cumulated file size of all files and sub-directories.
     *
     * @param file  File to determine file size.
     *
     * @return      Cumulated file size.
     *
     * @throws Exception
     */
    public static long getFileSize(File file) throws Exception {

        long size = 0;
        // A plain file returns null from listFiles, so its own length is not counted and the
        // result is 0. Only directory contents are summed.
        File[] flist = file.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size += getFileSize(flist[i]);
                } else {
                    size += flist[i].length();
                }
            }
        } else {
            return size;
        }

        return size;
    }

    /**
     * Get array of all files contained in file or subdirectory.
     * If file argument refers a directory hierarchy, the returned array contains each file
     * recursively. If file is simple file, an array with the file is just returned.
     * If there's neither file nor directory or it's empty, an empty array is returned.
     *
     * @param file          A file or directory.
     *
     * @return              The files contained in given file.
     */
    public static File[] listFileTree(File file) {
        List<File> files = new ArrayList<File>();
        addChildFiles(files, file);
        return files.toArray(new File[files.size()]);
    }

    /**
     * Checks if writable to File destination.
     *
     * @param file  The destination file.
     * @return      The result as enum. One of the enums WRITABLE, EXISTS, HIDDEN,
     *              PATH_NOT_EXISTS or CANNOT_WRITE.
     */
    public static FileState canWriteTo(File file) {
        // Existing files are checked for write access before hidden status. A hidden read-only
        // file reports CANNOT_WRITE.
        if (file.exists()) {
            if (!file.canWrite()) {
                return FileState.CANNOT_WRITE;
            }
            if (file.isHidden()) {
                return FileState.HIDDEN;
            }
            return FileState.EXISTS;
        }

        // Make file into an absolute path
        File tempFile = new File(file.getAbsolutePath());

        // If parent is null we can't create the file
        if (tempFile.getParent() == null) {
            return FileState.PATH_NOT_EXISTS;
        }

        // If the parent folder doesn't exist, we can't create the file
        if (!new File(tempFile.getParent()).exists()) {
            return FileState.PATH_NOT_EXISTS;
        }

        // Try to create the file
        try {
            // This is a test write that really creates the file. It is removed again below
            // whatever the outcome.
            file.createNewFile();
        } catch (IOException e) {
            IOUtils.deleteFile(file);
        }

        // If write permissions are not allowed, we can't create the file
        if (!file.canWrite()) {
            return FileState.CANNOT_WRITE;
        }

        // If we get here, we can create the file
        IOUtils.deleteFile(file);
        return FileState.WRITABLE;
    }

    /**
     * Checks if pathname is a readable filesystem file.
     *
     * @param path  Address of a file in file system.
     * @return the file, or null when path is null, there's no readable file,
     *                or pathname refers to directory.
     */
    public static File isReadableFile(String path) {
        File file = null;
        try {
            // new File throws only for a null path, so null input returns null.
            file = new File(path);
        } catch (Exception e) {
            return null;
        }
        return (file.canRead() && !file.isDirectory()) ? file : null;
    }

    /**
     * Removes invalid characters from a filename.
     * Invalid characters here are control and non-ASCII characters and the characters
     * \ / : * ? " &lt; &gt; |.
     *
     * @param filename the target filename
     * @return A filename with invalid characters removed
     */
    public static String removeInvalidCharacters(String filename) {

        StringBuilder finalName = new StringBuilder(filename);
        int nameLen = filename.length();

        /* Remove all invalid chars from the filename. */
        for (int i = nameLen - 1; i >= 0; i--) {
            char ch = filename.charAt(i);
            // This keeps printable ASCII 0x20 to 0x7E only. Space is kept.
            if (ch < 0x20 || ch > 0x7E || ch == '\\' || ch == '/' || ch == ':' || ch == '*'
                    || ch == '?' || ch == '\"' || ch == '<' || ch == '>' || ch == '|') {
                finalName.deleteCharAt(i);
            }
        }

        return finalName.toString();
    }

    /**
     * Returns a URL based on the given location, representing either a real file or a filename useable
     * as a resource inside current jar file. Returns null if location points to no file.
     *
     * @param location      Location of a configuration file; either path, filename or resource name.
     *
     * @return              A URL that represents a real file or a filename that represents a resource.
     */
    public static URL parseToURL(String location) {
        URL url = null;

        File file = new File(location);

        // A path that exists on disk wins over a resource with the same name.
        if (file.exists()) {
            try {
                url = file.toURI().toURL();
            } catch (MalformedURLException e) {
                // Nothing to do
            }
        } else {
            // Class.getResource resolves relative names against this class's package. The class
            // loader lookup that follows resolves them from the root.
            url = PFileUtils.class.getResource(location);
            if (url == null) {
                url = PFileUtils.class.getClassLoader().getResource(location);
            }
        }
        return url;
    }

    /**
     * @param file The file whose checksum is required.
     * @return the Adler-32 checksum of this file
     * @throws IOException
     */
    public static long calculateCRCChecksum(File file)
    throws IOException {
        Adler32 inChecker = new Adler32();
        CheckedInputStream in = null;

        in = new CheckedInputStream(new FileInputStream(file),
            inChecker);
        // The loop body is empty on purpose. Reading the stream to the end is what feeds every
        // byte into the checksum.
        for (int fileIndex = in.read(); fileIndex != -1; fileIndex = in.read()) {
        }
        // The stream is closed only on the normal path, so a read error leaves the file open.
        in.close();

        long lngCheckSum = inChecker.getValue();

        /*
         * do the necessary conversion here as the adler32 returns a value bigger than
         * integer max_value
         */
        if (lngCheckSum >= L_CRC_MIN && lngCheckSum <= L_CRC_MAX) {
            lngCheckSum = lngCheckSum - L_REDUCE_VAL;
        }

        return lngCheckSum;
    }

    private static void zipDir(File zipDir, ZipOutputStream zos, int exludedPathLegth)
    throws IOException {
        String[] dirList = zipDir.list();

        if (dirList == null) {
            return;
        }

        for (int i = 0; i < dirList.length; i++) {
            File file = new File(zipDir, dirList[i]);
            if (file.isDirectory()) {
                // Every level keeps the same excluded prefix length, so nested entries keep their
                // path below the zipped root.
                zipDir(file, zos, exludedPathLegth); // recursive call
            } else {
                zipFile(file, zos, exludedPathLegth);
            }
        }
    }

    private static void zipFile(File file, ZipOutputStream zos, int exludedPathLength)
    throws IOException {
        byte readBuffer[] = new byte[2156];

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            // Create a new ZipEntry
            String entryPath = file.getPath().substring(exludedPathLength);
            ZipEntry anEntry = new ZipEntry(entryPath);

            // Place the new entry in the ZipOutputStream and
            // write the data to the entry
            zos.putNextEntry(anEntry);
            int bytesIn;
            while ((bytesIn = fis.read(readBuffer)) != -1) {
                zos.write(readBuffer, 0, bytesIn);
                // The counter grows per buffer, so the progress timer sees partial progress within
                // large files.
                myZippedSize += bytesIn;
            }
            // The time is set after putNextEntry, which has already written the local header. It
            // does not reach that header.
            anEntry.setTime(file.lastModified());

        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Utility method to collect the root file or all files below the root directory.
     * @param files List where files are added.
     * @param root The file or directory to be processed.
     */
    private static void addChildFiles(List<File> files, File root) {

        // Files that are neither regular files nor directories, or missing paths, add nothing.
        if (root.isFile()) {
            files.add(root);
        } else if (root.isDirectory()) {
            // Get Files contained in the subdirectory and
            // add them to the list
            File[] children = root.listFiles();
            if (children != null) { // may return null
                for (int i = 0; i < children.length; i++) {
                    addChildFiles(files, children[i]);
                }
            }
        }
    }

    /**
     * Resolves the file extension of the given file. Supports just one extension. If filename
     * (without path) ends with dot, returns an empty string.
     *
     * @param fileToBeResolved A file whose extension is determined.
     * @return the file extension of the filename provided or null if nor extension detected.
     */
    public static String getFileExtension(File fileToBeResolved) {
        String fileName = fileToBeResolved.getName();
        // Only the last dot counts. "a.tar.gz" yields "gz", and a leading-dot name such as
        // ".profile" has no extension.
        int iIndex = fileName.lastIndexOf('.');

        if (fileNameContainsExtension(fileName, iIndex)) {

            // A name ending in '.' gives an empty string, because the index is still below the
            // length.
            return fileName.substring(iIndex + 1);
        }

        return null;
    }

    /**
     * Removes one extension from the filename (without path), and keeps rest of the filename
     * same, so if the file was /path/file.one.two, result is file.one. If the name doesn't
     * contain dots, or the only dot is the first character, function returns the original
     * filename.
     *
    * @param fileToBeResolved File to be processed.
    * @return the filename without extension or the full filename if no extension is applicable.
    */
    public static String getFileNameWithoutExtension(File fileToBeResolved) {
        String fileName = fileToBeResolved.getName();
        int iIndex = fileName.lastIndexOf('.');

        if (fileNameContainsExtension(fileName, iIndex)) {
            return fileName.substring(0, iIndex);
        } else {
            return fileName;
        }
    }

    /**
     * Removes one extension from the filename, and keeps rest of the filename(including path)
     * same, so if the file was /path/file.one.two, result is /path/file.one. If the path
     * doesn't contain dots, function returns the original pathname.
    * @param fileToBeResolved File to be processed.
    * @return the filename with path, without extension or the full filename with path if no
    * extension is applicable.
    */
    public static String getFilePathnameWithoutExtension(File fileToBeResolved) {
        String pathname = fileToBeResolved.getPath();
        int iIndex = pathname.lastIndexOf('.');

        // The dot is searched in the whole path, so a dot in a directory name counts. "/a.b/file"
        // yields "/a".
        if (fileNameContainsExtension(pathname, iIndex)) {
            return pathname.substring(0, iIndex);
        } else {
            return pathname;
        }
    }

    /**
     * Checks if given files have the same location. The file may be relative path.
     * If failed to get canonical path, then it will get absolute path for comparing.
     *
     * @param file1 a file
     * @param file2 another file
     * @return true if files have same real path, otherwise false.
     */
    public static boolean isEqual(File file1, File file2) {
        return getRealPath(file1).equals(getRealPath(file2));
    }

    /**
     * Checks if given file is a parent or ancestor of the other file, which means if the other
     * file is contained in its hierarchy.
     * False result is given for indistinguishable arguments, so a file is never it's own ancestor.
     *
     * @param parent A supposed parent.
     * @param file The target.
     * @return true if parent file is a parent or ancestor of another file, otherwise false.
     */
    public static boolean isParent(File parent, File file) {
        // The walk starts at the file's parent, so a file is never its own ancestor.
        File realParent = file.getParentFile();

        if (realParent == null) {
            return false;
        }

        // Lower path can't be parent of higher path (its own parents)
        if (getRealPath(realParent).length() < getRealPath(parent).length()) {
            return false;
        }

        // Parent could be direct parent or ancestor
        if (isEqual(parent, realParent)) {
            return true;
        }

        // Look recursively
        return isParent(parent, realParent);
    }

    /**
     * Reads content of a text file and returns it as a String. The result is trimmed, so
     * leading and trailing whitespace, including the last line separator, is omitted.
     *
     * @param filename      Pathname of a text file to be processed.
     *
     * @return String containing the file contents.
     */
    public static String readTextFile(String filename) throws IOException {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader(new FileReader(filename));

        String line = null;
        while ((line = reader.readLine()) != null) {
            // Every line, including the last, gets the platform separator. Line breaks in the
            // source are normalised to it, and the final one is removed by trim.
            sb.append(line + System.getProperty("line.separator"));
        }
        reader.close();

        return sb.toString().trim();
    }

    /**
     * Resolves the sanitized path of a file.
     * <p>The canonical path is the absolute path in system,
     *  and it is same no matter what path is getting.
     *
     * @param file a file
     * @return The canonical path of file, if failed to get canonical path
     * then returns its absolute path.
     */
    private static String getRealPath(File file) {
        String fileStr = null;
        try {
            fileStr = file.getCanonicalPath();
        } catch (IOException e) {
            fileStr = file.getAbsolutePath();
        }
        return fileStr;
    }

    /**
     * @param fileName The file name to be checked.
     * @param extensionStartIndex The index of the last dot in the file name.
     * @return true if the dot is neither the first character nor missing.
     */
    private static boolean fileNameContainsExtension(
            String fileName, int extensionStartIndex) {
        // Index 0 means a leading dot, as in a hidden file name. -1 means no dot. Neither counts
        // as an extension.
        if ((extensionStartIndex > 0) && (extensionStartIndex < fileName.length())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param file The file for which we check if it exists
     * @return boolean indicating if file exists
     */
    public static boolean isFileExisting(Object file) {
        File localFile = null;

        if (file instanceof File) {
            // A String is resolved relative to the working directory. A File is converted to
            // absolute first. Any other type yields false.
            localFile = new File(((File) file).getAbsolutePath());
        } else if (file instanceof String) {
            localFile = new File((String) file);
        }
        if (localFile != null && localFile.exists() && !localFile.isDirectory()) {
            return true;
        }

        return false;
    }

    /**
     * Check if the file name has appended the specified extension.
     *
     * @param fileName The name of the file.
     * @param fileExtension The extension of the file to check.
     *
     * @return True if the extension exists for the specified file extension text.
     */
    public static boolean isFileExtensionAppended(
            String fileName, String fileExtension) {

        // lastIndexOf returns -1 when there is no dot, which makes this 0 and gives false. "name."
        // compares "" against the extension.
        int extensionStartIndex = fileName.lastIndexOf(".") + 1;

        if (extensionStartIndex > 0) {
            String appendedExtension = fileName.substring(extensionStartIndex);

            return appendedExtension.equalsIgnoreCase(fileExtension);
        }

        return false;
    }

    /**
     * Try to add incremental numbers to the new file name so no two files
     * with the same name exists.
     *
     * @param path Where the file should be placed.
     * @param defaultFile The name of the file
     * @return the name of the file incremented with a number if such a file already exists
     */
    public static String addIncrementToFileName(String path, File defaultFile) {
        String currentDirectory = path + System.getProperty("file.separator");

        String fileName = PFileUtils.getFileNameWithoutExtension(defaultFile);
        String fileExtension = PFileUtils.getFileExtension(defaultFile);

        // defaultFile is joined as its full string. A File holding a path gives a nested path
        // here, unlike the numbered candidates, which use the name only.
        File tempFile = new File(currentDirectory + defaultFile);
        int i = 1;
        // At most 998 numbered names are tried. If all are taken, the last candidate is returned
        // even though it exists.
        while ((tempFile.exists()) && (i < 999)) {
            // A file without an extension gets the literal "null" after the dot, as
            // getFileExtension returns null.
            tempFile = new File(currentDirectory + fileName + "(" + i + ")." + fileExtension);
            i++;
        }

        return tempFile.getName();
    }

    /**
     * Parses a plain text file from the local file system. Rows which are empty or
     * starting with '#' are ignored and for each other line the trimmed line is added
     * to returned List.
     *
     * @param   configFile      Address of the file.
     *
     * @return                  A List of Strings.
     * @throws                  IOException if the file could not be read.
     */
    public static List<String> parseTxtFileRows(String configFile)
    throws IOException {
        List<String> rows = new ArrayList<String>();

        BufferedReader reader = new BufferedReader(new FileReader(configFile));
        String inputLine;
        while ((inputLine = reader.readLine()) != null) {
            inputLine = inputLine.trim();

            // If line length is zero we have whitespace or empty line
            if (inputLine.length() > 0 && !inputLine.startsWith("#")) {

                rows.add(inputLine);
            }
        }
        reader.close();

        return rows;
    }

    /**
     * Creates the directory named by this abstract pathname, including any necessary but
     * nonexistent parent directories.
     *
     * <p> If this operation fails it may have succeeded in creating some of the necessary
     * parent directories.
     *
     * @return  <code>true</code> if the directory exists afterwards,<code>false</code> otherwise
     *
     * @throws  SecurityException
     *          If a security manager exists and its <code>{@link
     *          java.lang.SecurityManager#checkWrite(java.lang.String)}</code> method does not
     *          permit the named directory and all necessary parent directories to be created
     */
    public static boolean makeDirectory(File dir) throws SecurityException {
        // The result of mkdirs is ignored, so a directory that already existed also counts as
        // success.
        dir.mkdirs();

        return dir.exists();
    }

    /**
     * Renames a file within its directory.
     *
     * @param file the file to rename
     * @param newName the new name of the file, in the same directory
     * @return the renamed file, or the given file when it could not be renamed
     */
    public static File renameFile(File file, String newName) {
        File renamed = new File(file.getParentFile(), newName);
        return file.renameTo(renamed) ? renamed : file;
    }

    /**
     * Informs about access rights problem in writing or accessing the file.
     *
     * @param fileToBeWrittenTo File to be checked.
     * @throws FileWriteAccessException if the file does not exist or cannot be written to.
     */
    public static void checkFileWriteAccessException(File fileToBeWrittenTo)
    throws FileWriteAccessException {
        // The path must already exist. A writable but missing path is rejected just like a
        // read-only one.
        if (fileToBeWrittenTo.exists() && fileToBeWrittenTo.canWrite()) {
            return;
        }

        throw new FileWriteAccessException("Cannot write or access " + fileToBeWrittenTo.toString());
    }
}
