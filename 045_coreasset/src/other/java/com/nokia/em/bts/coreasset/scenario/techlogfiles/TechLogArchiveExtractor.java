/*
 * Unpacks a file into the working directory and collects the resulting files in `resultFiles`,
 * with all the work done inside the constructor. A file `NodeTools` reports as gzip goes to
 * `extractGzip`, and a zip goes to `processArchive`. Any other file is only renamed to the target
 * name. Both extract methods call each other recursively on each extracted file that is itself an
 * archive, and they delete the intermediate archives. Zips accepted by `nameFilter` are kept whole
 * as candidates and appended after all other results. Callers only construct the object and then
 * read `getResultFiles`.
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

import com.nokia.em.bts.rp.master.tool.NodeTools;
import org.apache.log4j.Logger;

/**
 * Extracts log archives (ZIP and GZIP files) nested inside the given base archive
 */
public class TechLogArchiveExtractor {

    /**
     * Final output list. Extracted leaf files come first, then `candidateFiles` is appended once
     * at the end of the constructor.
     */
    private List<File> resultFiles = new ArrayList<File>();
    /**
     * Zips kept unextracted because `nameFilter` accepted them. `deleteIfUnused` checks this list
     * so that it never deletes them.
     */
    private List<File> candidateFiles = new ArrayList<File>();
    private Logger logger = Logger.getLogger(this.getClass());
    private File sourceFile;
    /**
     * Passed as the second argument to `nameFilter` for every zip name tested.
     */
    private int filterIndex;
    private String targetName;
    /**
     * Fixed copy of the constructor's target name. A zip file whose name equals it is never
     * collected as a candidate.
     */
    private final String originalName;
    /**
     * Decides whether a zip is kept whole (true) or unpacked (false). It receives the upper-cased
     * name and `filterIndex`.
     */
    private BiPredicate<String, Integer> nameFilter;
    /**
     * When false, extracted files are never inspected again, so only the outermost layer is
     * unpacked.
     */
    private boolean extractNested = true;

    /**
     * Same as the full constructor, with nested extraction on and the default filter.
     */
    public TechLogArchiveExtractor(File sourceFile, String targetName, int index) throws IOException {
        this(sourceFile, targetName, index, true);
    }

    /**
     * Passes a null filter, so `matchesFilter` is used.
     */
    public TechLogArchiveExtractor(File sourceFile, String targetName, int filterIndex, boolean extractNested) throws IOException {

        this(sourceFile, targetName, filterIndex, extractNested, null);
    }

    /**
     * Performs the whole extraction eagerly, so an `IOException` from the first archive layer
     * escapes from here.
     */
    public TechLogArchiveExtractor(File sourceFile, String targetName, int filterIndex, boolean extractNested, BiPredicate<String, Integer> filter) throws IOException {

        this.sourceFile = sourceFile;
        this.filterIndex = filterIndex;
        this.targetName = targetName;
        this.originalName = targetName;
        this.extractNested = extractNested;

        // With the default filter, a null `filterIndex` makes the filter always false, so every
        // zip is unpacked instead of kept.
        if (filter != null) {
            nameFilter = filter;
        } else {
            nameFilter = this::matchesFilter;
        }

        // Gzip is checked before zip. The source file itself is never deleted by this class.
        if (NodeTools.isGzipArchive(this.sourceFile)) {
            extractGzip(this.sourceFile);
        } else if (NodeTools.isZipArchive(this.sourceFile)) {
            processArchive(this.sourceFile, this.targetName);
        } else {
            // Rename the source file to the target name if the names differ.
            if (!sourceFile.getName().equals(targetName)) {
                // The new path is built from two system properties plus the target name. It is
                // marked for removal when the JVM exits.
                File newSource = new File(System.getProperty(stringTable[16]) + System.getProperty(stringTable[19]) + targetName);
                newSource.deleteOnExit();
                // An existing file at that path is removed first so that `renameTo` can take its
                // place. A failed delete is only logged.
                if (newSource.exists()) {
                    if (!newSource.delete()) {
                        logger.error(stringTable[20] + targetName + stringTable[21]);
                    }
                }
                if (!this.sourceFile.renameTo(newSource)) {
                    logger.error(stringTable[18] + sourceFile.getName() + stringTable[22] + targetName + stringTable[17]);
                }
                resultFiles.add(newSource);
            } else {
                resultFiles.add(this.sourceFile);
            }
        }
        // Candidates are placed after the leaf files in the result.
        resultFiles.addAll(candidateFiles);
    }

    /**
     * Returns true only when the index is non-null and the name neither matches a regex built
     * around the index nor equals a literal built around the index. Both are formed by
     * concatenating table strings with the index.
     */
    private Boolean matchesFilter(String zipEntryName, Integer tabIndex) {
        return tabIndex != null && !zipEntryName.matches(stringTable[24] + tabIndex + stringTable[26])
            && !zipEntryName.equals(stringTable[25] + tabIndex + stringTable[23]);
    }

    /**
     * Extract and process  files from a gzip archive
     */
    private void extractGzip(File compressedFile) throws IOException {
        // Bytes are copied in chunks of 1024.
        byte[] buffer = new byte[1024];
        String fileName = compressedFile.getName();
        // For names that have one of two prefixes and a given suffix, the output name becomes
        // `targetName` instead.
        if (fileName.startsWith(stringTable[6]) || fileName.startsWith(stringTable[10])) {
            if (fileName.endsWith(stringTable[5])) {
                fileName = targetName;
            }
        }
        // Strips the matched suffix from the name
        if (fileName.toLowerCase().lastIndexOf(stringTable[12]) != -1) {
            fileName = fileName.substring(0, fileName.lastIndexOf(stringTable[9]));
        } else if (fileName.toLowerCase().lastIndexOf(stringTable[11]) != -1) {
            fileName = fileName.substring(0, fileName.lastIndexOf(stringTable[8]));
            // Appends a suffix if the stripped name does not contain one yet
            if (fileName.toLowerCase().lastIndexOf(stringTable[15]) == -1) {
                fileName += stringTable[13];
            }
        }

        // The name is relative, so the output lands in the working directory, replacing any file
        // of that name. It is marked for removal at JVM exit.
        File resultFile = new File(fileName);
        resultFile.deleteOnExit();

        // opens stream to read from gz file
        GZIPInputStream gzipIs = new GZIPInputStream(new FileInputStream(compressedFile));
        // Writes contents of read in gz file to a temporary file in a buffer until all contents have been read
        FileOutputStream fileOs = new FileOutputStream(resultFile);
        int bytesRead;
        // `read` returns -1 at the end of the stream, which ends the loop. A file of zero length
        // leaves an empty output.
        while ((bytesRead = gzipIs.read(buffer)) > 0) {
            fileOs.write(buffer, 0, bytesRead);
        }
        gzipIs.close();
        fileOs.close();
        // A failure while handling the decompressed file as a nested archive is logged, and the
        // file is kept as a result rather than lost.
        try {
            if (extractNested && NodeTools.isGzipArchive(resultFile)) {

                extractGzip(resultFile);
                // The intermediate file is removed only after its contents have been unpacked,
                // unless it was collected as a candidate.
                deleteIfUnused(resultFile);

            } else if (extractNested && NodeTools.isZipArchive(resultFile)) {

                processArchive(resultFile, fileName);
                deleteIfUnused(resultFile);

            } else {
                resultFiles.add(resultFile);
            }
        } catch (IOException e) {
            logger.error(stringTable[14] + resultFile.getName() + stringTable[7] + e.getMessage());
            resultFiles.add(resultFile);
        }
    }
    
    /**
     * Extract and process files from a zip archive
     */
    private void processArchive(File zipFile, String zipName) throws IOException {
        // The upper-cased name must end with a table suffix and pass `nameFilter`. Only then is
        // the zip kept whole instead of being opened.
        if (zipName.toUpperCase().endsWith(stringTable[3]) && nameFilter.test(zipName.toUpperCase(), filterIndex)) {
            logger.debug(stringTable[0] + zipName);
            // files with the skipped suffix are not collected
            boolean isSkippedFile = zipFile.getName().toLowerCase().endsWith(stringTable[1]);
            if (isSkippedFile) {
                return;
            }
            // a file named like the archive given to the constructor is not collected
            if (zipFile.getName().equals(originalName)) {
                return;
            }
            // The candidate is not added to `resultFiles` here. The constructor appends the
            // candidates later.
            candidateFiles.add(zipFile);
            return;
        }

        // Each entry is written to its own file, which is then either recursed into or added as a
        // result.
        ZipInputStream zipInput = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry entry = null;

        while ((entry = zipInput.getNextEntry()) != null) {

            byte[] buffer = new byte[1024];
            // Entry names are resolved against the working directory. An entry whose name repeats
            // an earlier one overwrites that file.
            File tempFile = resolveEntryFile(entry.getName());
            tempFile.deleteOnExit();

            FileOutputStream fos = new FileOutputStream(tempFile);

            BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);

            int len;
            // Reads only the current entry's bytes. `getNextEntry` then advances to the next one.
            while ((len = zipInput.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }

            bos.flush();
            bos.close();
            fos.close();

            // Nested zips recurse with their own file name as `zipName`, so the candidate test
            // applies at every level.
            try {
                if (extractNested && NodeTools.isZipArchive(tempFile)) {

                    processArchive(tempFile, tempFile.getName());
                    deleteIfUnused(tempFile);

                } else if (extractNested && NodeTools.isGzipArchive(tempFile)) {

                    extractGzip(tempFile);
                    deleteIfUnused(tempFile);

                } else {
                    resultFiles.add(tempFile);
                }
            } catch (IOException e) {
                logger.error(stringTable[2] + tempFile.getName() + stringTable[4] + e.getMessage());
                // Keeps the already written file as a result even though its nested extraction
                // failed.
                resultFiles.add(tempFile);
            }
        }
        zipInput.close();
    }

    /**
     * Canonicalizing both paths resolves `..` and links. An entry named `../a.log` resolves
     * outside the working directory and throws, which aborts the whole archive.
     */
    private static File resolveEntryFile(String entryName) throws IOException {
        String basePath = new File("").getCanonicalPath();
        // Adding the separator stops a sibling such as `/work2` from passing the prefix test for
        // `/work`.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File entryFile = new File(entryName);
        if (!entryFile.getCanonicalPath().startsWith(basePrefix)) {
            throw new IOException("Archive entry is outside of the target directory: " + entryName);
        }
        return entryFile;
    }

    /**
     * Files listed as candidates are skipped because they are still returned to the caller. A
     * failed immediate delete falls back to deletion at JVM exit.
     */
    private void deleteIfUnused(File file) {
        if (!candidateFiles.contains(file)) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    /**
     * Returns the live list itself, so any change the caller makes to it is seen by this object.
     */
    public List<File> getResultFiles() {
        return resultFiles;
    }

    /**
     * Still returns the original path after a rename, because a `File` only holds a path.
     */
    public File getSourceFile() {
        return sourceFile;
    }

    private static final String UNREFERENCED_TEXT_1;
    private static final String UNREFERENCED_TEXT_2;
    private static final String UNREFERENCED_TEXT_3;
    private static final String UNREFERENCED_TEXT_4;
    private static final String UNREFERENCED_TEXT_5;
    private static final String[] stringTable;

    static {
        String[] stringPool = new String[27];
        String[] unreferencedPool = new String[5];
        int stringIndex = 0;
        String str = "";
        int stateNumber = 26;
        decoding:
        while (true) {
            final char[] charArray = str.toCharArray();
            final int charLength = charArray.length;
            int charPos = 0;
            // every character is xored with a key that repeats every five characters
            do {
                int keyPart;
                switch (charPos % 5) {
                    case 0:
                        keyPart = 18;
                        break;
                    case 1:
                        keyPart = 39;
                        break;
                    case 2:
                        keyPart = 2;
                        break;
                    case 3:
                        keyPart = 41;
                        break;
                    default:
                        keyPart = 76;
                        break;
                }
                charArray[charPos] = (char) (charArray[charPos] ^ keyPart);
                ++charPos;
            } while (charPos < charLength);
            final String decoded = new String(charArray).intern();
            // `stateNumber` decides the slot for each result. It starts at 26, steps 26 to 30
            // through the five-element pool, then -1 falls to the default branch (index 0 of
            // `stringPool`), and 0 to 24 continue in order until 25 fills the last slot and leaves
            // the loop.
            switch (stateNumber) {
                case 0: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 1;
                    continue;
                }
                case 1: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 2;
                    continue;
                }
                case 2: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 3;
                    continue;
                }
                case 3: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 4;
                    continue;
                }
                case 4: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 5;
                    continue;
                }
                case 5: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 6;
                    continue;
                }
                case 6: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 7;
                    continue;
                }
                case 7: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 8;
                    continue;
                }
                case 8: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 9;
                    continue;
                }
                case 9: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 10;
                    continue;
                }
                case 10: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 11;
                    continue;
                }
                case 11: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 12;
                    continue;
                }
                case 12: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 13;
                    continue;
                }
                case 13: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 14;
                    continue;
                }
                case 14: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 15;
                    continue;
                }
                case 15: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 16;
                    continue;
                }
                case 16: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 17;
                    continue;
                }
                case 17: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 18;
                    continue;
                }
                case 18: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 19;
                    continue;
                }
                case 19: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 20;
                    continue;
                }
                case 20: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 21;
                    continue;
                }
                case 21: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 22;
                    continue;
                }
                case 22: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 23;
                    continue;
                }
                case 23: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 24;
                    continue;
                }
                case 24: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 25;
                    continue;
                }
                case 25: {
                    stringPool[stringIndex] = decoded;
                    break decoding;
                }
                case 26: {
                    unreferencedPool[4] = decoded;
                    str = "";
                    stateNumber = 27;
                    continue;
                }
                case 27: {
                    unreferencedPool[0] = decoded;
                    str = "";
                    stateNumber = 28;
                    continue;
                }
                case 28: {
                    unreferencedPool[2] = decoded;
                    str = "";
                    stateNumber = 29;
                    continue;
                }
                case 29: {
                    unreferencedPool[3] = decoded;
                    str = "";
                    stateNumber = 30;
                    continue;
                }
                case 30: {
                    unreferencedPool[1] = decoded;
                    str = "";
                    stateNumber = -1;
                    continue;
                }
                default: {
                    stringPool[stringIndex] = decoded;
                    ++stringIndex;
                    str = "";
                    stateNumber = 0;
                    continue;
                }
            }
        }
        // Filled only here, in index order, before any constructor can run.
        stringTable = stringPool;
        UNREFERENCED_TEXT_1 = unreferencedPool[0];
        UNREFERENCED_TEXT_2 = unreferencedPool[1];
        UNREFERENCED_TEXT_3 = unreferencedPool[2];
        UNREFERENCED_TEXT_4 = unreferencedPool[3];
        UNREFERENCED_TEXT_5 = unreferencedPool[4];
    }
}
