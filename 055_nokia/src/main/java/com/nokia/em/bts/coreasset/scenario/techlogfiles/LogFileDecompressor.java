package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 * Class to handle decompressing technical log files. This class is responsible
 * for decompressing files
 * given as input to this class. Decompressing is done recursively until the
 * final, actual log file is
 * obtained. The actual log file(s) decompressed are stored in the cache/temp
 * directory.
 */
public class LogFileDecompressor {

    private static final String TMP = "tmp";
    private static final String FTM = "ftm";
    private static final String TAR = ".tar";
    private static final String TGZ = ".tgz";
    private static final String GZ = ".gz";
    /**
     * Holds every file reported by getFiles(): leaf outputs, the original file when it needs no
     * decompressing, and any skipped zips appended last by the constructor.
     */
    private List<File> myFileList = new ArrayList<File>();
    /**
     * Zips that were kept whole instead of unpacked; deleteFileAfterDecompress leaves these on
     * disk because they are handed out through getFiles().
     */
    private List<File> skippedFiles = new ArrayList<File>();
    private Logger myLogger = Logger.getLogger(getClass());
    /** The file to be decompressed which has been received from BTS */
    private File myOriginalFile;
    private int myBTSId;
    private String myFilename;
    /**
     * Kept apart from myFilename so unzip can tell the received file from its nested outputs when
     * deciding whether a skipped zip joins the list.
     */
    private final String myOriginalFilename;
    private boolean myIsRecursive = true;
    private BiPredicate<String, Integer> myFileNameChecker;
    /**
     * One fresh temp directory per instance, named after the BTS id; every output is written here
     * and marked deleteOnExit.
     */
    private File myTempDir;

    /**
     * Fully-parameterized constructor.
     * 
     * @param file
     *            File to be decompressed
     * @param originalFileName
     *            The original file name stored in web-server
     * @param btsId
     *            BTS Id
     * @param isRecursive
     *            Flag to control is decompressing recursive or not
     * @param fileNameChecker
     *            Decides whether a zip file is skipped instead of unzipped; a default check is used when null
     */
    public LogFileDecompressor(File file, String originalFileName, int btsId,
            boolean isRecursive, BiPredicate<String, Integer> fileNameChecker)
            throws IOException {
        myOriginalFile = file;
        myBTSId = btsId;
        myTempDir = PFileUtils.createTempDir(String.valueOf(myBTSId));
        myFilename = originalFileName;
        myOriginalFilename = originalFileName;
        myIsRecursive = isRecursive;
        if (fileNameChecker != null) {
            myFileNameChecker = fileNameChecker;
        } else {
            myFileNameChecker = this::isFileNameValid;
        }

        // Decompression runs entirely in the constructor, so getFiles() is complete once
        // construction returns or an IOException is thrown.
        if (Tools.isGZipFile(myOriginalFile)) {
            // If generated file from BTS is a Gz file
            gunZip(myOriginalFile);
        }else if (Tools.isZipFile(myOriginalFile)) { // If generated file from
                                                                  // BTS is a Zip file
            unzip(myOriginalFile, myFilename);
        } else if (!file.getName().equals(originalFileName)) {
            // Rename the file to the original file name before adding to file list
            File renamedFile = new File(myTempDir, originalFileName);
            // The renamed file is registered for deletion even when the rename fails and only the
            // target name is listed.
            renamedFile.deleteOnExit();

            // A file left over under the same name would make renameTo fail on some platforms, so
            // it is removed first.
            if (renamedFile.exists() && !renamedFile.delete()) {
                myLogger.error(new StringBuilder("File ").append(originalFileName)
                        .append(" is already existing and its deletion failed.").toString());
            }

            if (!myOriginalFile.renameTo(renamedFile)) {
                myLogger.error(new StringBuilder("Renaming ").append(file.getName())
                        .append(" into ").append(originalFileName).append(" failed.").toString());
            }
            // Added even when renaming failed, so callers may receive a path that does not exist.
            myFileList.add(renamedFile);
        } else {
            myFileList.add(myOriginalFile);

        }
        // Skipped zips go after the extracted files, so they always appear at the end of the list.
        myFileList.addAll(skippedFiles);
    }

    /**
     * Fully-paramterized constructor
     *
     * @param file
     *            File to be decompressed
     * @param originalFileName
     *            The original file name stored in web-server
     * @param btsId
     *            BTS Id
     * @param isRecursive
     *            Flag to control is decompressing recursive or not
     */
    public LogFileDecompressor(File file, String originalFileName, int btsId, boolean isRecursive) throws IOException {
        this(file, originalFileName, btsId, isRecursive, null);
    }
    /**
     * Constructor
     * 
     * @param file
     *            File to be decompressed
     * @param originalFileName
     *            The original file name stored in web-server
     * @param btsId
     *            BTS Id
     */
    public LogFileDecompressor(File file, String originalFileName, int btsId) throws IOException {
        this(file, originalFileName, btsId, true);
    }

    /**
     * Default skip rule: a ZIP is kept whole unless it is "BTS<id>.ZIP" or "BTS<id>_PART..." for
     * this BTS. With id 12, "BTS12.ZIP" and "BTS12_PART3" are unpacked, while "OTHER.ZIP" is
     * skipped. A null id never skips.
     */
    private Boolean isFileNameValid(String f, Integer id) {
        if (id != null && (!f.matches(new StringBuilder("BTS").append(id).append("_PART(..*)")
                .toString())
                && !f.equals(new StringBuilder("BTS").append(id).append(".ZIP").toString()))) {
            return true;
        }
        return false;
    }

    /**
     * Method to unzip the ".GZ"/"ftm..tmp" and ".TGZ" files. However, in some cases, there "ftm..tmp"
     * file can be a "TAR" file, so make sure zip utils can handle "TAR" files also.
     * 
     * @param file
     *            File to be decompressed
     * @throws IOException
     */
    private void gunZip(File file) throws IOException {

        byte[] buf = new byte[1024];
        int len;
        File outFile = null;

        String fname = file.getName();
        // To check if any Linux like systems compress the files with names like "ftm...tmp.gz".
        // If so remove the extensions after proper modifications.
        if ((fname.startsWith(FTM) || fname.startsWith(TMP)) && fname.endsWith(TMP)) {
            fname = myFilename;
        }
        // Checked before TGZ because ".tgz" has no ".gz" substring; "a.gz" becomes "a". Both the
        // test and the cut are case-insensitive.
        if (fname.toLowerCase().lastIndexOf(GZ) != -1) {
            fname = fname.substring(0, fname.toLowerCase().lastIndexOf(GZ));
        } else if (fname.toLowerCase().lastIndexOf(TGZ) != -1) {
            // "logs.tgz" becomes "logs.tar"; a name that already contains ".tar" is not suffixed
            // again.
            fname = fname.substring(0, fname.toLowerCase().lastIndexOf(TGZ));
            if (fname.toLowerCase().lastIndexOf(TAR) == -1) {
                fname = fname.concat(TAR);
            }
        }

        outFile = new File(myTempDir, fname);
        outFile.deleteOnExit();

        FileInputStream instream = new FileInputStream(file);
        GZIPInputStream ginstream = new GZIPInputStream(instream);
        FileOutputStream outstream = new FileOutputStream(outFile);

        // A read returning 0 would end the loop early; GZIPInputStream returns -1 at the end and
        // only returns 0 for an empty buffer.
        while ((len = ginstream.read(buf)) > 0) {
            outstream.write(buf, 0, len);
        }
        ginstream.close();
        outstream.close();
        
        // Failures in nested levels are logged, not propagated; the partly processed file is
        // listed as a result instead.
        try {
            if (myIsRecursive && Tools.isGZipFile(outFile)) {
                gunZip(outFile);
                // Deleted only after its contents have been extracted, because the recursive call
                // reads it.
                deleteFileAfterDecompress(outFile);
            } else if (myIsRecursive && Tools.isZipFile(outFile)) {
                unzip(outFile, fname);
                deleteFileAfterDecompress(outFile);
            } else {
                myFileList.add(outFile);
            }
        } catch (IOException e) {
            myLogger.error(new StringBuilder("Exception happned when decompressing the file: ")
                    .append(outFile.getName()).append(". ").append(e.getMessage())
                    .toString());
            myFileList.add(outFile);
        }

    }

    /**
     * Method to unzip the ZipFile
     * 
     * @param file
     *            Zip file
     * @param fileName
     *            .gz file name
     * @throws IOException
     */
    @SuppressWarnings("rawtypes")
    private void unzip(File file, String fileName) throws IOException {

        // The name passed in is checked, not the file on disk, so a temp-named download is judged
        // by its original name.
        if (fileName.toUpperCase().endsWith("ZIP") && myFileNameChecker.test(fileName.toUpperCase(),
                myBTSId)) {
            boolean isATempFile = file.getName().toLowerCase().endsWith(TMP);
            myLogger.debug(new StringBuilder("Skipped unzipping ").append(fileName).toString());
            // A skipped temp file or the received file itself is not listed here; the original is
            // the caller's, and temp names are not meaningful to users.
            if (!isATempFile && !file.getName().equals(myOriginalFilename)) {
                skippedFiles.add(file);
            }
            return;
        }

        ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
        ZipEntry entry;
        File outFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        while ((entry = zis.getNextEntry()) != null) {
            int size;
            byte[] buffer = new byte[1024];
            // Entry names may contain directories; parent folders are not created, so opening the
            // output stream fails for nested entries.
            outFile = new File(myTempDir, entry.getName());
            // Rejects entries such as "../x" that would resolve outside the temp directory.
            if (!isInsideTempDir(outFile)) {
                myLogger.error(new StringBuilder("Skipped zip entry outside the target directory: ")
                        .append(entry.getName()).toString());
                continue;
            }
            outFile.deleteOnExit();
            fos = new FileOutputStream(outFile);
            bos = new BufferedOutputStream(fos, buffer.length);

            while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, size);
            }
            bos.flush();
            bos.close();
            fos.close();
            try {
                if (myIsRecursive && Tools.isZipFile(outFile)) {
                    // The inner zip's own name drives the skip check for the next level.
                    unzip(outFile, outFile.getName());
                    deleteFileAfterDecompress(outFile);
                } else if (myIsRecursive && Tools.isGZipFile(outFile)) {
                    gunZip(outFile);
                    deleteFileAfterDecompress(outFile);
                } else {
                    myFileList.add(outFile);
                }
            } catch (IOException e) {
                myLogger.error(new StringBuilder("Exception happned when decompressing the file: ")
                    .append(outFile.getName()).append(". ").append(e.getMessage())
                    .toString());
                myFileList.add(outFile);
            }

        }
        zis.close();
    }

    /**
     * Checks that the given file resolves to a location inside the temp directory.
     */
    private boolean isInsideTempDir(File outFile) throws IOException {
        return outFile.getCanonicalFile().toPath()
                .startsWith(myTempDir.getCanonicalFile().toPath());
    }

    /**
     * Method to delete the file after it is decompressed.
     * 
     * @param outFile
     *            Decompressed file
     */
    private void deleteFileAfterDecompress(File outFile) {
        // Skipped zips are returned to the caller, so they must survive; a failed delete falls
        // back to deletion at JVM exit.
        if (!skippedFiles.contains(outFile) && !outFile.delete()) {
            // Good enough to Delete on exit.
            outFile.deleteOnExit();
        }

    }

    /**
     * Returns the list of decompressed files maintained by this decompresser.
     * Decompressed files are the actual
     * log files.
     * 
     * @return List of decompressed files
     */
    public List<File> getFiles() {
        return myFileList;
    }

    /**
     * Get the original file received from the BTS.
     * 
     * @return The original file sent from BTS.
     */
    public File getOriginalFile() {
        return myOriginalFile;
    }

}
