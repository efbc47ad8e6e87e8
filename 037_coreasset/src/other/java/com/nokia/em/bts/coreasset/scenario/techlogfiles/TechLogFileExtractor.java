/*
 * Unpacks a source file into a temporary directory made for its file index, all during
 * construction, and then exposes the resulting files through getFiles. The constructor sends gzip
 * input to extractGzip, zip input to extractZip, and moves any other file into place under
 * outputName. extractGzip and extractZip call each other on their own output when it is itself an
 * archive and unpackNested is set, add finished files to the shared files list, and delete
 * intermediate archives unless they are in retainedFiles. fileFilter decides whether a zip is left
 * packed, and such zips are appended to files after all extraction ends.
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

import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.file.TempDirectoryFactory;

/**
 * Unpacks zipped and gzipped tech log files into a working directory.
 */
public class TechLogFileExtractor
{
    /**
     * Finished files in the order they were produced; getFiles hands out this same list object.
     */
    private List<File> files = new ArrayList<>();
    private List<File> retainedFiles = new ArrayList<>(); // this list holds nested zip file(s) that the filter left unextracted
                                                          // other unpacked archives are deleted
    private Logger log = Logger.getLogger(getClass());
    private File sourceFile;
    /**
     * Used both as the suffix of the temporary directory name and as the second argument to
     * fileFilter.
     */
    private int fileIndex;
    private String outputName;
    /**
     * Kept apart from outputName so extractZip can recognise the source zip itself and keep it out
     * of retainedFiles.
     */
    private final String originalName;
    private boolean unpackNested = true;
    /**
     * Filter for files that should be left as are (i.e. not extracted)
     * Input parameters:
     * 1st - current file name
     * 2nd - file index
     * Return value : info if file has to be extracted (false)
     */
    private BiPredicate<String, Integer> fileFilter;
    /**
     * Every extracted file is written under this directory and marked deleteOnExit.
     */
    private File workDir;

    private static final String stringConstantA = decode("");
    private static final String stringConstantB = decode("");
    private static final String stringConstantC = decode("");
    private static final String stringConstantD = decode("");
    private static final String stringConstantE = decode("");

     /**
      * Delegates with nested unpacking on and the default accepts filter.
      */
     public TechLogFileExtractor(File sourceFile, String outputName, int fileIndex) throws IOException
    {
        this(sourceFile, outputName, fileIndex, true);
    }

    /**
     * Extract zips and gzips
     * @param sourceFile
     * @param outputName name of the file that is expected to be extracted
     * @param fileIndex
     * @param unpackNested denotes if nested zips should be unpacked
     * @throws IOException
     */
     public TechLogFileExtractor(File sourceFile, String outputName, int fileIndex, boolean unpackNested) throws IOException
    {
        this(sourceFile, outputName, fileIndex, unpackNested, null);
    }

    /**
     * All extraction happens here, so an IOException from creating the directory or from unpacking
     * surfaces from construction; once this returns, getFiles is complete.
     */
    public TechLogFileExtractor(File _sourceFile, String _outputName, int _fileIndex, boolean _unpackNested, BiPredicate<String, Integer> _fileFilter) throws IOException
    {
        sourceFile = _sourceFile;
        fileIndex = _fileIndex;
        workDir = TempDirectoryFactory.createTempDirectory(String.valueOf(fileIndex));
        outputName = _outputName;
        originalName = _outputName;
        unpackNested = _unpackNested;

        // A null filter falls back to accepts.
        if (_fileFilter != null)
        {
            fileFilter = _fileFilter;
        }
        else
        {
            fileFilter = this::accepts;
        }

        // Gzip is tested before zip.
        if (XmlUtils.isGzip(sourceFile))
        {
            extractGzip(sourceFile);
        }
        else if (XmlUtils.isZip(sourceFile))
        {
            extractZip(sourceFile, outputName);
        }
        else
        {
            // A plain file already named outputName is listed where it is, without being moved.
            if (sourceFile.getName().equals(outputName))
            {
                files.add(sourceFile);
            }
            else
            {
                // Otherwise it is renamed into workDir as outputName, after any existing file
                // there is deleted; failures are only logged, and the target is listed whether or
                // not the move succeeded.
                File target = new File(workDir, outputName);
                target.deleteOnExit();
                if (target.exists() && !target.delete())
                {
                    log.error(decodedStrings[5] + outputName + decodedStrings[8]);
                }
                if (!sourceFile.renameTo(target))
                {
                    log.error(decodedStrings[6] + sourceFile.getName() + decodedStrings[9] + outputName + decodedStrings[7]);
                }
                files.add(target);
            }
        }

        // Zips the filter left packed come last, after all extracted files.
        files.addAll(retainedFiles);
    }

    /**
     * Returns true only for a non-null index when the name matches neither index-specific pattern
     * built from decodedStrings; the first test uses String.matches, so its pieces act as a
     * regular expression, while the second is an exact comparison.
     */
    private Boolean accepts(String currentFileName, Integer currentFileIndex)
    {
        return currentFileIndex != null
                                 && !currentFileName.matches(decodedStrings[11]+currentFileIndex+decodedStrings[12])
                                 && !currentFileName.equals(decodedStrings[13]+currentFileIndex+decodedStrings[10]);
    }

    /**
     * Works out an output name, decompresses in 1 KB chunks, then unpacks the result again if it
     * is itself an archive.
     */
    private void extractGzip(File gzip) throws IOException
    {
        byte[] buffer = new byte[1024];
        File target = null;
        String targetFileName = gzip.getName();
        // Names with one of two prefixes and a given suffix are replaced by outputName before the
        // suffix is trimmed.
        if((targetFileName.startsWith(decodedStrings[15]) || targetFileName.startsWith(decodedStrings[19])) && targetFileName.endsWith(decodedStrings[18]))
            targetFileName=outputName;
        // The suffix is searched in lower case, then the name is cut at the last occurrence of
        // another entry in its original case.
        if ((targetFileName.toLowerCase().lastIndexOf(decodedStrings[20]))!=-1)
            targetFileName=targetFileName.substring(0, targetFileName.lastIndexOf(decodedStrings[17]));
        else if ((targetFileName.toLowerCase().lastIndexOf(decodedStrings[24]))!=-1){
            targetFileName=targetFileName.substring(0, targetFileName.lastIndexOf(decodedStrings[22]));
            // In this branch an extension is appended when the trimmed name lacks one.
            if ((targetFileName.toLowerCase().lastIndexOf(decodedStrings[14]))==-1)
                targetFileName+=decodedStrings[16];
        }
        // A file of the same name already in workDir is overwritten.
        target = new File(workDir, targetFileName);
        target.deleteOnExit();
        FileInputStream fis = new FileInputStream(gzip);
        GZIPInputStream inputStream = new GZIPInputStream(fis);
        FileOutputStream fos = new FileOutputStream(target);

        int len;
        while ((len = inputStream.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }
        inputStream.close();
        fos.close();

        try
        {
            // The check runs on the decompressed content, not the name; a nested zip receives
            // targetFileName as its outputName, so the filter applies to it.
            if (unpackNested && XmlUtils.isGzip(target))
            {
                extractGzip(target);
                deleteUnlessRetained(target);
            }
            else if (unpackNested && XmlUtils.isZip(target))
            {
                extractZip(target, targetFileName);
                deleteUnlessRetained(target);
            }
            else
            {
                files.add(target);
            }
        }
        catch (IOException e)
        {
            // the file could not be unpacked
            log.error(decodedStrings[21]+target.getName()+decodedStrings[23]+e.getMessage());
            // retain this file
            files.add(target);
        }
    }

    /**
     * Runs the filter only when the upper-cased outputName ends with the entry in
     * decodedStrings[1], and passes the upper-cased name, so custom filters see upper case.
     */
    private void extractZip(File zip, String outputName) throws IOException
    {
        String upperCaseName = outputName.toUpperCase();
        if(upperCaseName.endsWith(decodedStrings[1]) && fileFilter.test(upperCaseName, fileIndex))
        {
            // the filter leaves this zip as it is
            boolean hasExpectedSuffix = zip.getName().toLowerCase().endsWith(decodedStrings[4]);
            log.debug(decodedStrings[3] + outputName);
            // In these two cases the zip is neither extracted nor recorded in retainedFiles;
            // otherwise recording it keeps deleteUnlessRetained from removing it.
            if (hasExpectedSuffix) {
                return;
            }
            if (zip.getName().equals(originalName)) {
                return;
            }
            retainedFiles.add(zip);
            return;
        }
        
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
        ZipEntry entry = null;
        FileOutputStream fos = null;
        File target = null;
        while((entry = zis.getNextEntry()) != null) {
            byte[] buffer = new byte[1024];
            // Entry names are resolved against workDir; an entry such as "../x" that resolves
            // outside it aborts the whole extraction with an IOException.
            target = new File(workDir, entry.getName());
            if (!isInsideWorkDir(target))
            {
                zis.close();
                throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
            }
            target.deleteOnExit();
            fos = new FileOutputStream(target);
            BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);

            int len = 0;
            // Reading stops at -1, the end of the current entry.
            while((len = zis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            bos.close();
            fos.close();

            try
            {
                // Here zip is tested before gzip, the reverse of extractGzip, and a nested zip
                // uses its own file name as outputName.
                if (unpackNested && XmlUtils.isZip(target))
                {
                    extractZip(target, target.getName());
                    deleteUnlessRetained(target);
                }
                else if (unpackNested && XmlUtils.isGzip(target))
                {
                    extractGzip(target);
                    deleteUnlessRetained(target);
                }
                else
                {
                    files.add(target);
                }
            }
            catch (IOException e)
            {
                // the file could not be unpacked
                log.error(decodedStrings[0]+target.getName()+decodedStrings[2]+e.getMessage());
                // retain this file
                files.add(target);
            }
        }
        zis.close();
    }

    /**
     * Adding the separator stops a sibling such as /tmp/abc2 from passing for a base of /tmp/abc;
     * comparing canonical paths resolves ".." and symbolic links first.
     */
    private boolean isInsideWorkDir(File file) throws IOException
    {
        String basePath = workDir.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(basePrefix);
    }

    /**
     * Retained files are skipped; if deletion fails, it is deferred until the JVM exits.
     */
    private void deleteUnlessRetained(File file)
    {
        if (!retainedFiles.contains(file) && !file.delete())
        {
            file.deleteOnExit();
        }
    }

    /**
     * Callers get the internal mutable list, not a copy.
     */
    public List<File> getFiles()
    {
        return files;
    }

    public File getSourceFile()
    {
        return sourceFile;
    }

    /**
     * Static, so it is filled when the class initializes, before any constructor reads it by
     * index.
     */
    private static final String[] decodedStrings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XORs each character with a key that cycles with the character position
    private static String decode(String encoded)
    {
        // The key pattern repeats every five characters, and the result is interned so equal
        // values share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
