/*
 * Turns one technical log file into a list of plain files, doing all the work inside the
 * constructor. A gzip source is gunzipped, a zip source is unpacked, and any other file is passed
 * through or renamed to the requested name. When recursive is set, gunzipFile and extractZip call
 * each other on every nested archive and remove each intermediate file. extractZip may defer some
 * zip files into pendingFiles instead of opening them, and these are appended to the result after
 * unpacking. Output files are written relative to the working directory and are marked for
 * deletion when the JVM exits.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlUtil;

/**
 * This class will unpack a technical log file even recursively if needed.
 */
public class TechLogUnpacker {
    private File sourceFile;
    private List<File> extractedFiles = new ArrayList<File>();
    /**
     * Holds zip files that extractZip deferred without opening. removeTempFile never deletes
     * these, and the constructor appends them to the result.
     */
    private List<File> pendingFiles = new ArrayList<File>();
    private int unitId;
    private String fileName;
    private Logger logger = Logger.getLogger(getClass());
    private boolean recursive = true;

    /**
     * Keeps the constructor's name so extractZip can compare against it, because inside extractZip
     * the parameter fileName hides the field.
     */
    private final String originalName;

    /**
     * @param source the technical log file
     * @param fileName new file name
     * @param unitId unit id
     * @throws IOException in case file can not be processed.
     */
    public TechLogUnpacker(File source, String fileName, int unitId) throws IOException {
        this(source, fileName, unitId, true);
    }

    /**
     * @param source the technical log file
     * @param fileName new file name
     * @param unitId unit id
     * @param recursive performs the automatic recursive extracting when set to true.
     * @throws IOException in case file can not be processed.
     */
    public TechLogUnpacker(File source, String fileName, int unitId, boolean recursive) throws IOException {
        this.sourceFile = source;
        this.unitId = unitId;
        this.fileName = fileName;
        this.originalName = fileName;
        this.recursive = recursive;

        // The gzip check runs before the zip check, so a file that passes both is treated as gzip.
        if (XmlUtil.isGzipFile(sourceFile)) {
            gunzipFile(sourceFile);
        }
        else if (XmlUtil.isZipFile(sourceFile)) {
            extractZip(sourceFile, this.fileName);
        }
        else {
            // A plain file whose name differs from the requested one is moved to a path built from
            // two system properties and the requested name, and any old file at that path is
            // deleted first. Both failures are only logged.
            if (!sourceFile.getName().equals(this.fileName)) {
                File tmpFile = new File((System.getProperty(strings[6]) + System.getProperty(strings[3]) + this.fileName));
                tmpFile.deleteOnExit();
                if (tmpFile.exists()) {
                    if (!tmpFile.delete()) {
                        logger.error(strings[0] + fileName + strings[5]);
                    }
                }
                if (!sourceFile.renameTo(tmpFile)) {
                    logger.error(strings[4] + sourceFile.getName() + strings[1] + fileName + strings[2]);
                }
                extractedFiles.add(tmpFile);
            }
            else {
                extractedFiles.add(sourceFile);
            }
        }
        // return remained pending files
        extractedFiles.addAll(pendingFiles);

    }

    private void gunzipFile(File sourceFile) throws IOException {
        byte[] buffer = new byte[1024];

        String destFileName = sourceFile.getName();
        // A name that starts with either of two prefixes and ends with the given suffix is
        // replaced by the requested file name before the extension is stripped.
        if ((destFileName.startsWith(strings[20]) || destFileName.startsWith(strings[19])) && destFileName.endsWith(strings[23])) {
            destFileName = fileName;
        }
        // The extension is matched in upper case, but the cut uses lastIndexOf on the name in its
        // original case.
        if (destFileName.toUpperCase().lastIndexOf(strings[16]) != -1) {
            destFileName = destFileName.substring(0, destFileName.lastIndexOf(strings[21]));
        }
        else if (destFileName.toUpperCase().lastIndexOf(strings[18]) != -1) {
            destFileName = destFileName.substring(0, destFileName.lastIndexOf(strings[22]));
        }

        // The path is relative, so the output lands in the working directory and replaces any file
        // with the same name there.
        File tmpFile = new File(destFileName);
        tmpFile.deleteOnExit();

        // Open the compressed file
        FileInputStream fis = new FileInputStream(sourceFile);
        // The file stream is closed only through gzis.close(), which also closes the stream it
        // wraps.
        GZIPInputStream gzis = new GZIPInputStream(fis);
        FileOutputStream fos = new FileOutputStream(tmpFile);
        int len;
        while ((len = gzis.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }
        // close resources
        gzis.close();
        fos.close();

        // check tmpFile if it is an archive
        try {
            // When a nested unpack fails with IOException, the error is logged and the
            // intermediate file is returned in place of its contents. Errors thrown before this
            // point reach the caller.
            if (recursive && XmlUtil.isGzipFile(tmpFile)) {
                gunzipFile(tmpFile);
                removeTempFile(tmpFile);
            }
            else if (recursive && XmlUtil.isZipFile(tmpFile)) {
                extractZip(tmpFile, destFileName);
                removeTempFile(tmpFile);
            }
            else {
                extractedFiles.add(tmpFile);
            }
        }
        catch (IOException e) {
            logger.error(strings[17] + tmpFile.getName() + strings[24] + e.getMessage());
            extractedFiles.add(tmpFile);
        }
    }

    private void extractZip(File zipFile, String fileName) throws IOException {
        String zipName = fileName.toUpperCase();
        // A zip is opened only if its upper-case name lacks this suffix or matches one of the
        // unit-specific names. Any other zip is deferred or skipped.
        if (zipName.endsWith(strings[15])
                && !(zipName.equals(strings[13] + unitId + strings[11]) || zipName
                        .startsWith(strings[10] + unitId + strings[7]))) {
            boolean isPreviousZipEntry = (zipFile.getName().toUpperCase().endsWith(strings[8]));
            boolean no_archived_techlog = true;
            logger.debug(strings[12] + fileName);
            // The zip is deferred only when its name neither ends with the second suffix nor
            // equals originalName. In either of those cases it is dropped, and nothing from it is
            // returned.
            if (no_archived_techlog && isPreviousZipEntry) {
                no_archived_techlog = false;
            }
            if (no_archived_techlog && zipFile.getName().equals(originalName)) {
                no_archived_techlog = false;
            }
            if (no_archived_techlog) {
                pendingFiles.add(zipFile);
            }
            return;
        }

        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry = null;

        while ((zipEntry = zis.getNextEntry()) != null) {
            // new File object created
            byte[] buffer = new byte[1024];
            File extarctedFile = new File(zipEntry.getName());
            // Canonical paths are compared, so an entry named "../x" resolves outside the working
            // directory. It aborts the whole extraction, and entries written before it stay on
            // disk.
            if (!isInsideWorkingDir(extarctedFile)) {
                zis.close();
                throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
            }
            extarctedFile.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(extarctedFile);
            BufferedOutputStream outputStream = new BufferedOutputStream(fos, buffer.length);
            int len;
            // zis.read returns -1 at the end of the current entry, so each pass of this loop
            // copies exactly one entry.
            while ((len = zis.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // close resources
            outputStream.flush();
            outputStream.close();
            fos.close();

            try {
                if (recursive && XmlUtil.isZipFile(extarctedFile)) {
                    // The entry's own name drives the defer-or-open test in the nested call, not
                    // the requested file name.
                    extractZip(extarctedFile, extarctedFile.getName());
                    removeTempFile(extarctedFile);

                }
                else if (recursive && XmlUtil.isGzipFile(extarctedFile)) {
                    gunzipFile(extarctedFile);
                    removeTempFile(extarctedFile);

                }
                else {
                    extractedFiles.add(extarctedFile);
                }
            }
            catch (IOException e) {
                logger.error(strings[14] + extarctedFile.getName() + strings[9] + e.getMessage());
                extractedFiles.add(extarctedFile);
            }
        }

        zis.close();
    }

    private static boolean isInsideWorkingDir(File file) throws IOException {
        String basePath = new File("").getCanonicalPath();
        // The trailing separator stops a sibling such as /work2 from counting as inside /work.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    private void removeTempFile(File tmpFile) {
        // Pending files are part of the result, so they are kept. A file that cannot be deleted
        // now is deleted at JVM exit instead.
        if (!(pendingFiles.contains(tmpFile))) {
            if (!tmpFile.delete()) {
                tmpFile.deleteOnExit();
            }
        }
    }

    /**
     * This returns the live internal list, so any change a caller makes to it also changes this
     * object's result.
     */
    public List<File> getExtractedFiles() {
        return extractedFiles;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    /**
     * Holds message and name fragments that the methods above use by index, so the order of the
     * array must not change.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(String encoded) {
        // Applying the same key a second time restores the input, and intern makes equal results
        // share one instance.
        char[] chars = encoded.toCharArray();
        int[] key = { 26, 80, 17, 40, 86 };
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
