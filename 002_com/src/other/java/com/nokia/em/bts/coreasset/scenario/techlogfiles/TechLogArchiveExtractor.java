/*
 * Unpacks a techlog file into a temporary directory for its index and collects the resulting files
 * for getFiles. The constructor does all the work. It checks whether the source is gzip or zip and
 * hands it to decompressGzip or extractZip, which call each other on nested archives while
 * extractNested is set. Any other file is returned under the given name, moved there if needed.
 * Extracted leaves go into extractedFiles, while zips accepted by nameFilter wait in pendingFiles
 * until the constructor appends them at the end.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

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

import com.nokia.em.bts.rp.master.tool.FileTools;
import com.nokia.em.poseidon.util.file.TempFileFactory;

/**
 * Tries to extract zip/gzip files. If not possible to extract, files ends as same as they have come.
 * 
 */
public class TechLogArchiveExtractor {
    /**
     * Result list returned by getFiles; it is complete only once the constructor returns.
     */
    private List<File>         extractedFiles = new ArrayList<File>();
    /**
     * Zips kept whole because their label passed nameFilter; deleteUnlessPending spares them, and
     * the constructor appends them after all other results.
     */
    private List<File>         pendingFiles   = new ArrayList<File>();
    private Logger             logger         = Logger.getLogger(getClass());
    private File               sourceFile;
    private int                index;
    private File               tempDirectory;
    private String             fileName;
    /**
     * Constructor name kept unchanged so extractZip can recognise the source archive itself and
     * skip recording it.
     */
    private final String       originalName;
    private boolean            extractNested  = true;
    /**
     * Tested with the uppercased label and the index; true means a matching zip is kept rather
     * than unpacked.
     */
    private BiPredicate<String, Integer> nameFilter;

    private static final String unusedConstantA;
    private static final String unusedConstantB;
    private static final String unusedConstantC;
    private static final String unusedConstantD;
    private static final String unusedConstantE;
    /**
     * Text table filled by the static block; its indices supply log message parts, name patterns
     * and file extensions.
     */
    private static final String[] strings;

    /**
     * @param sourceFile - file to be extracted
     * @param fileName - if file was nested, this parameter is used to define original file name
     * @param index - techlog file index
     */
    public TechLogArchiveExtractor(File sourceFile, String fileName, int index) throws IOException {
        // Nested archives are extracted by default.
        this(sourceFile, fileName, index, true);
    }

    public TechLogArchiveExtractor(File sourceFile, String fileName, int index,
        boolean extractNested) throws IOException {
        // A null filter makes the full constructor fall back to acceptName.
        this(sourceFile, fileName, index, extractNested, null);
    }

    public TechLogArchiveExtractor(File sourceFile, String fileName, int index,
        boolean extractNested, BiPredicate<String, Integer> nameFilter) throws IOException {
        this.sourceFile = sourceFile;
        this.index = index;
        // The directory is created with the index as its name argument and receives every file
        // this instance writes.
        tempDirectory = TempFileFactory.createTempDirectory(String.valueOf(this.index));

        this.fileName = fileName;
        originalName = fileName;
        this.extractNested = extractNested;

        this.nameFilter = nameFilter != null ? nameFilter : this::acceptName;

        // Gzip is tested before zip, so a file matching both checks is treated as gzip.
        if (FileTools.isGzip(this.sourceFile)) {
            decompressGzip(this.sourceFile);
        } else if (FileTools.isZip(this.sourceFile)) {
            extractZip(this.sourceFile, this.fileName);
        } else {
            // Add the original file so it can be processed.
            if (sourceFile.getName().equals(fileName)) {
                extractedFiles.add(this.sourceFile);
            } else { // Otherwise we need to rename the file first.
                File newFile = new File(tempDirectory, fileName);
                newFile.deleteOnExit();
                if (newFile.exists()) {
                    if (!newFile.delete()) {
                        logger.error(strings[16] + fileName + strings[20]);
                    }
                }
                // A failed rename is only logged; newFile is still added to the results.
                if (!(this.sourceFile.renameTo(newFile))) {
                    logger.error(strings[19] + sourceFile.getName() +
                        strings[18] + fileName + strings[17]);
                }
                extractedFiles.add(newFile);
            }
        }
        // Appending here puts every kept zip after all extracted files in getFiles.
        extractedFiles.addAll(pendingFiles);
    }

    /**
     * Returns false for a null index; otherwise true only when the name neither matches the
     * pattern built from the index nor equals the exact name built from it. A true result makes
     * extractZip keep the zip intact.
     */
    private Boolean acceptName(String fileName, Integer techlogIndex) {
        return techlogIndex != null &&
            !fileName.matches(strings[24] + techlogIndex + strings[23]) &&
            !fileName.equals(strings[22] + techlogIndex + strings[21]);
    }

    private void decompressGzip(File gzipFile) throws IOException {
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        GZIPInputStream gzipInputStream = null;
        FileOutputStream fileOutputStream = null;

        String fileNameWithoutExtension = gzipFile.getName();

        // For names with one of these prefixes and the given suffix, the caller's fileName
        // replaces the name of the gzip file before extensions are stripped.
        if ((fileNameWithoutExtension.startsWith(strings[4]) ||
            fileNameWithoutExtension.startsWith(strings[10])) &&
                fileNameWithoutExtension.endsWith(strings[9])) {
            fileNameWithoutExtension = fileName;
        }

        // The first branch cuts at the last strings[3]; the second cuts at the last strings[7] and
        // appends strings[0] when the shortened name lacks strings[2]. The contains tests use the
        // lowercased name, but the cut points are searched in the name as given.
        if (fileNameWithoutExtension.toLowerCase().lastIndexOf(strings[6]) != (-1)) {
            fileNameWithoutExtension = fileNameWithoutExtension
                .substring(0, fileNameWithoutExtension.lastIndexOf(strings[3]));
        } else if (fileNameWithoutExtension.toLowerCase().lastIndexOf(strings[8]) != (-1)) {
            fileNameWithoutExtension = fileNameWithoutExtension
                .substring(0, fileNameWithoutExtension.lastIndexOf(strings[7]));
            if (fileNameWithoutExtension.toLowerCase().lastIndexOf(strings[2]) == (-1)) {
                fileNameWithoutExtension += strings[0];
            }
        }

        File newFile = new File(tempDirectory, fileNameWithoutExtension);
        newFile.deleteOnExit();

        fileInputStream = new FileInputStream(gzipFile);
        gzipInputStream = new GZIPInputStream(fileInputStream);
        fileOutputStream = new FileOutputStream(newFile);

        int len;
        // Copies until read reports no more bytes; the streams are closed only after a complete
        // copy.
        while ((len = gzipInputStream.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, len);
        }
        gzipInputStream.close();
        fileOutputStream.close();
        // An IOException while unpacking a nested archive is logged, and the decompressed file is
        // kept as a result instead.
        try {
            if (extractNested) {
                if (FileTools.isGzip(newFile)) {
                    decompressGzip(newFile);
                    // The intermediate archive is removed because its contents now stand in for
                    // it, unless it was kept as pending.
                    deleteUnlessPending(newFile);
                } else if (extractNested && FileTools.isZip(newFile)) {
                    extractZip(newFile, fileNameWithoutExtension);
                    deleteUnlessPending(newFile);
                } else {
                    extractedFiles.add(newFile);
                }
            } else {
                extractedFiles.add(newFile);
            }
        } catch (IOException ioe) {
            logger.error(strings[1] + newFile.getName() +
                strings[5] + ioe.getMessage());
            extractedFiles.add(newFile);
        }
    }

    private void extractZip(File enclosingFile, String fileNameLabel) throws IOException {
        // Uppercasing first makes the suffix test and the filter ignore the case of the label.
        String uppercaseLabel = fileNameLabel.toUpperCase();
        if (uppercaseLabel.endsWith(strings[13]) &&
                nameFilter.test(uppercaseLabel, index)) {
            // Zips whose own name ends with strings[15] are neither unpacked nor kept.
            boolean isGarbage =
                    enclosingFile.getName().toLowerCase().endsWith(strings[15]);

            logger.debug(strings[14] + fileNameLabel);
            // Returning without recording anything means the source archive itself is never added
            // to pendingFiles.
            if (isGarbage || enclosingFile.getName().equals(originalName)) {
                return;
            }
            pendingFiles.add(enclosingFile);
            return;
        }
        ZipInputStream zipinputstream = new ZipInputStream(new FileInputStream(
                enclosingFile));
        ZipEntry zipinputstreamEntry = null;
        // The trailing separator stops a sibling directory that shares the prefix from passing the
        // startsWith check below.
        String tempDirectoryPath = tempDirectory.getCanonicalPath() + File.separator;
        while ((zipinputstreamEntry = zipinputstream.getNextEntry()) != null) {
            byte[] buf = new byte[1024];
            // Entries are resolved against the temporary directory by their stored name, so two
            // entries with the same name overwrite each other.
            File insideFile = new File(tempDirectory, zipinputstreamEntry.getName());
            // Skip entries that would be written outside the temporary directory
            if (!insideFile.getCanonicalPath().startsWith(tempDirectoryPath)) {
                logger.error("Skipping zip entry outside the target directory: "
                        + zipinputstreamEntry.getName());
                continue;
            }
            insideFile.deleteOnExit();
            FileOutputStream fileoutputstream = new FileOutputStream(insideFile);

            BufferedOutputStream out =
                    new BufferedOutputStream(fileoutputstream, buf.length);
            int count;
            // Reading stops at the end of the current entry; getNextEntry then moves on to the
            // next one.
            while ((count = zipinputstream.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, count);
            }
            out.flush();
            out.close();
            fileoutputstream.close();
            // Nested archives recurse just as in decompressGzip; on failure the raw entry file is
            // kept as a result.
            try {
                if (extractNested && FileTools.isZip(insideFile)) {
                    extractZip(insideFile, insideFile.getName());
                    deleteUnlessPending(insideFile);
                } else if (extractNested && FileTools.isGzip(insideFile)) {
                    decompressGzip(insideFile);
                    deleteUnlessPending(insideFile);
                } else {
                    extractedFiles.add(insideFile);
                }
            } catch (IOException ioe) {
                logger.error(strings[12] + insideFile.getName() +
                        strings[11] + ioe.getMessage());
                extractedFiles.add(insideFile);
            }
        }
        zipinputstream.close();
    }

    /**
     * Pending zips must survive because they are returned later; when delete fails, removal is
     * deferred to JVM exit.
     */
    private void deleteUnlessPending(File f) {
        if (!pendingFiles.contains(f) && !f.delete()) {
            f.deleteOnExit();
        }
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        // The key depends only on position, so applying the same operation twice returns the
        // input; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    // Decodes the class's obfuscated string constants
    static {
        unusedConstantB = decode("");
        unusedConstantC = decode("");
        unusedConstantA = decode("");
        unusedConstantD = decode("");
        unusedConstantE = decode("");
        // The order of these entries fixes the indices used throughout the class.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * @return extracted files
     */
    public List<File> getFiles() {
        // Returns the live list, not a copy, so changes made by a caller affect this instance.
        return extractedFiles;
    }

    public File getSourceFile() {
        // After the constructor renames the source, this path may no longer point to an existing
        // file.
        return sourceFile;
    }

}
