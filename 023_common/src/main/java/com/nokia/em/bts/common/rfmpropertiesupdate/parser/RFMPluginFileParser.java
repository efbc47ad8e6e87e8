package com.nokia.em.bts.common.rfmpropertiesupdate.parser;

import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ModifiableBTSProperties;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileOutputStream;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

/**
 * This class is used to define the RFM Plugin File Parser.
 * It extracts the content of the file the user input into a temporary local folder
 * and validates the extracted RFM property files.
 * 
 */
public class RFMPluginFileParser {
    private final Logger myLogger = Logger.getLogger(RFMPluginFileParser.class.getName());
    private List<FileParserListener> myFileParserListeners = new ArrayList<FileParserListener>();
    private FileParseFailedReason myReason;

    // Supported RAT ids, expected at the beginning of the plugin file name (after "SemRFMProp")
    private static Set<String> myRatIds = new HashSet<String>();
    static {
        myRatIds.add("WCDMA");
        myRatIds.add("WN");
        myRatIds.add("LTE");
        myRatIds.add("FL");
        myRatIds.add("TL");
        myRatIds.add("FLF");
        myRatIds.add("TLF");
        myRatIds.add("FLC");
        myRatIds.add("TLC");
        myRatIds.add("FZC");
        myRatIds.add("FZM");
    }

    public RFMPluginFileParser() {

    }

    /**
     * This method will parse the archive file to a temporary directory
     * @param archiveFile
     * @param tempFolder - indicates which folder to extract the file content.
     */
    public void parseFile(final File archiveFile, final File tempFolder) {

        // An unwritable folder returns silently, without notifying listeners of success or
        // failure.
        if (!tempFolder.canWrite()) {
            return;
        }

        //Parse the file in another thread to avoid locking down the UI thread.
        Thread parseThread = new Thread() {
            @Override
            public void run() {
                // The reason is cleared first so a failure reason from an earlier run is not
                // reported; every failure path below sets its own reason before
                // notifyFileParseFailed.
                setReason(null);
                if (extractFromArchive(archiveFile, tempFolder)) {
                    if (validatePropertyFile(tempFolder)) {
                        notifyFileParseSuccess();
                        return;
                    } else {
                        setReason(FileParseFailedReason.NOT_VALID_FILE);
                    }
                }
                notifyFileParseFailed();
            }
        };
        parseThread.start();
    }

    //Extract a zip or tgz archive from a file into a destination directory
    private boolean extractFromArchive(File archiveFile, File outputDir) {

        myLogger.debug("extract archive " + archiveFile.getAbsolutePath() + ", to directory "
                + outputDir.getAbsolutePath());

        boolean decompressSuccess = true;
        String fileName = archiveFile.getName();
        int dotIndex = fileName.lastIndexOf(".");
        // Only the text after the last dot counts and the check is case-sensitive, so "a.ZIP" or
        // "a.tar.gz" is rejected as NOT_VALID_FILE.
        String fileType = dotIndex >= 0 ? fileName.substring(dotIndex, fileName.length()) : "";

        if (".zip".equals(fileType)) {
            decompressSuccess = extractFromZip(archiveFile, outputDir);
        } else if (".tgz".equals(fileType)) {
            decompressSuccess = extractFromTgz(archiveFile, outputDir);
        } else {
            setReason(FileParseFailedReason.NOT_VALID_FILE);
            decompressSuccess = false;
        }
        return decompressSuccess;
    }

    /**
     * Extract archive file content to a output directory.
     * @param archiveFile - Archive file
     * @param outputDir - Output directory
     * @return true if extraction was a success.
     */
    protected boolean extractFromZip(File archiveFile, File outputDir) {

        boolean decompressSuccess = true;

        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        ZipInputStream in = null;
        FileOutputStream out = null;

        try {

            stream = new FileInputStream(archiveFile);
            in = new ZipInputStream(stream);
            ZipEntry zipExtract;

            while ((zipExtract = in.getNextEntry()) != null) {
                File outFile = new File(outputDir, zipExtract.getName());
                // reject entries that would be written outside the output directory
                if (!isInsideDirectory(outputDir, outFile)) {
                    setReason(FileParseFailedReason.NOT_VALID_FILE);
                    decompressSuccess = false;
                    myLogger.error("Archive entry outside of target directory " + zipExtract.getName());
                    break;
                }
                File parent = outFile.getParentFile();
                if (parent != null) {
                    if (!parent.exists()) {
                        if (!parent.mkdirs()) {
                            setReason(FileParseFailedReason.NOT_VALID_FILE);
                            decompressSuccess = false;
                            myLogger.error("Failed to create new directory " + parent.getPath());
                            break;
                        }
                    }
                }
                // make sure that it is file
                if (!zipExtract.isDirectory()) {
                    out = new FileOutputStream(outFile);
                    int nRead = 0;
                    while ((nRead = in.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, nRead);
                    }
                    // Each entry's stream is closed before the next entry; the finally block
                    // closes it again, which closeQuietly tolerates.
                    IOUtils.closeQuietly(out);
                } else {
                    // mkdirs returns false when the directory already exists, so a directory entry
                    // whose folder was already created by an earlier file entry fails the
                    // extraction.
                    if (!outFile.mkdirs()) {
                        setReason(FileParseFailedReason.NOT_VALID_FILE);
                        decompressSuccess = false;
                        myLogger.error("Failed to create new directory " + outFile.getPath());
                        break;
                    }
                }
                in.closeEntry();
            }
        } catch (EOFException ex) {
            setReason(FileParseFailedReason.NOT_VALID_FILE);
            decompressSuccess = false;
            myLogger.error("EOFException, extractFromArchive failed.", ex);
        } catch (ZipException ex) {
            setReason(FileParseFailedReason.NOT_VALID_FILE);
            decompressSuccess = false;
            myLogger.error("ZipException, extractFromArchive failed.", ex);
        } catch (FileNotFoundException ex) {
            setReason(FileParseFailedReason.FILE_NOT_FOUND);
            decompressSuccess = false;
            myLogger.error("FileNotFoundException extractFromArchive failed.", ex);
        } catch (IOException ioe) {
            setReason(FileParseFailedReason.NOT_VALID_FILE);
            decompressSuccess = false;
            myLogger.error("IOException extractFromArchive failed.", ioe);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(stream);
        }
        return decompressSuccess;
    }

    // Method to extract the file content from the ".tgz" into the output folder.
    protected boolean extractFromTgz(File archiveFile, File outputDir) {

        boolean decompressSuccess = true;
        byte[] buffer = new byte[1024];
        int length;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        File outFile = null;
        try {
            bufferedInputStream = new BufferedInputStream(new GZIPInputStream(
                    new FileInputStream(archiveFile)));

            String tempFileName = archiveFile.getName();
            // The .tgz is first inflated into a plain .tar file inside outputDir, for example
            // "a.tgz" becomes "a.tar", and the tar entries are then read from that file in a
            // second pass.
            tempFileName = tempFileName.replace(".tgz", ".tar");

            outFile = new File(outputDir, tempFileName);
            bufferedOutputStream = new BufferedOutputStream(new PFileOutputStream(outFile));

            while ((length = bufferedInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, length);
            }
        } catch (IOException ioe) {
            setReason(FileParseFailedReason.NOT_VALID_FILE);
            decompressSuccess = false;
            myLogger.error("Exception extractFromArchive failed.", ioe);
            if (outFile != null) {
                // The intermediate tar is only scheduled for deletion when the JVM exits, so it
                // remains in outputDir for the rest of the session.
                outFile.deleteOnExit();
            }

            return decompressSuccess;
        } finally {
            IOUtils.closeQuietly(bufferedInputStream);
            IOUtils.closeQuietly(bufferedOutputStream);
        }

        FileOutputStream fos = null;
        BufferedOutputStream dest = null;
        TarInputStream tis = null;

        try {
            tis = new TarInputStream(new BufferedInputStream(new FileInputStream(outFile)));

            TarEntry entry;
            while ((entry = tis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[2048];
                File entryFile = new File(outputDir + "/" + entry.getName());
                // reject entries that would be written outside the output directory
                if (!isInsideDirectory(outputDir, entryFile)) {
                    throw new IOException("Archive entry outside of target directory " + entry.getName());
                }
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                entryFile.getParentFile().mkdirs();
                // A new stream is opened per entry, but only the last fos and dest are closed in
                // the finally block.
                fos = new FileOutputStream(entryFile);
                dest = new BufferedOutputStream(fos);
                while ((count = tis.read(data)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
            }
        } catch (Exception e) {
            setReason(FileParseFailedReason.NOT_VALID_FILE);
            decompressSuccess = false;
            // Any exception while unpacking the tar, including an entry that would land outside
            // the output directory, ends the loop; files already written stay in place and the
            // method returns false.
            myLogger.error("Exception extractFromArchive failed.", e);
        } finally {
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(dest);
            IOUtils.closeQuietly(tis);
        }

        if (outFile != null) {
            outFile.deleteOnExit();
        }

        return decompressSuccess;
    }

    // Checks that the file resolves to a location inside the given directory
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // The separator is appended so that a sibling such as "/tmp/out2" does not pass as inside
        // "/tmp/out"; canonical paths resolve ".." segments and symbolic links before the prefix
        // test.
        String dirPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    public File getTempFolder(File archiveFile) {
        // Remove .zip or .tgz extension...
        String ap = archiveFile.getName();
        // A name without .zip or .tgz keeps the empty string as the temp directory name.
        String outputDirName = "";

        // The extension test ignores case, and the extension is cut off by its length.
        if (ap.toLowerCase().endsWith(".zip")) {
            outputDirName = ap.substring(0, ap.length() - ".zip".length());
        } else if (ap.toLowerCase().endsWith(".tgz")) {
            outputDirName = ap.substring(0, ap.length() - ".tgz".length());
        }

        return PFileUtils.createTempDir(outputDirName);
    }

    public boolean validatePropertyFile(File tempFolder) {
        boolean validFile = true;
        int rfmPropFileCount = 0;

        // Get RFM plugin files
        List<File> files = RFMPropertiesUpdateUtil.getRFMFiles(tempFolder);
        for (File file : files) {
            String fileName = file.getName();

            // Files not named with this prefix are skipped and neither counted nor validated.
            if (!fileName.startsWith("SemRFMProp")) {
                continue;
            }
            rfmPropFileCount++;

            // Check file type
            String fileType = fileName.substring(fileName.lastIndexOf("."), fileName.length());
            if (!".xml".equals(fileType)) {
                validFile = false;
                break;
            }

            // Check RAT category in filename
            fileName = fileName.replace("SemRFMProp", "");
            boolean validRatId = false;
            // Matching is a case-insensitive prefix test, so "FLF..." also matches "FL"; the loop
            // only needs one match.
            for (String ratId : myRatIds) {

                // Check if filename starts with the rat category
                if (fileName.toLowerCase().startsWith(ratId.toLowerCase())) {
                    validRatId = true;
                }
            }
            // If the filename was not correct, don't load file.
            validFile = validFile && validRatId;

            // Check RFM plugin file content
            ModifiableBTSProperties BTSProperties = RFMPropertiesUpdateUtil.loadRFMProperties(file);
            if (BTSProperties != null) {
                // SW-version and Release data is mandatory fields, so if these
                // are missing, don't try to load file.
                if (BTSProperties.getSwReleases() == null || BTSProperties.getReleaseDate() == null) {
                    validFile = false;
                }
            } else {
                validFile = false;
            }

        }

        // There were no RFM plugin files => not a valid archive
        if (rfmPropFileCount == 0) {
            validFile = false;
        }

        return validFile;
    }

    /**
     * Add file parser listener
     * 
     * @param listener
     *            - Listener to be added
     */
    public void addFileParserListener(FileParserListener listener) {
        // Duplicates are ignored so each listener is notified only once per parse.
        if (!this.myFileParserListeners.contains(listener)) {
            this.myFileParserListeners.add(listener);
        }
    }

    /**
     * Delete file parser listener
     * 
     * @param listener
     *            - Listener to be deleted
     */
    public void removeFileParserListener(FileParserListener listener) {
        this.myFileParserListeners.remove(listener);
    }

    /**
     * Notify all listeners that file parsing was a success
     */
    protected void notifyFileParseSuccess() {
        // The list is plain ArrayList iterated on the parse thread; adding or removing listeners
        // during notification can throw ConcurrentModificationException.
        for (FileParserListener listener : this.myFileParserListeners) {
            listener.fileParseSuccess();
        }
    }

    /**
     * Notify all listeners that file parsing was a failure
     */
    protected void notifyFileParseFailed() {
        for (FileParserListener listener : this.myFileParserListeners) {
            listener.fileParseFailed();
        }
    }

    public FileParseFailedReason getReason() {
        return this.myReason;
    }

    public void setReason(FileParseFailedReason myReason) {
        this.myReason = myReason;
    }

}
