/*
 * Unpacks a technical log file into a temporary directory chosen by the given number and collects
 * the resulting files. The constructor does all the work: it tells gzip from zip by content, and
 * plain files are only renamed or used as they are. extractGzip and extractZip call each other
 * recursively for nested archives and add each final file to extractedFiles. Zip archives whose
 * name passes the filter are not unpacked; they are kept in pendingFiles, which are appended after
 * all other results once extraction ends, so callers read the results through getExtractedFiles
 * only after construction.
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

import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import com.nokia.em.poseidon.util.file.FileLocator;

public class TechLogArchiveExtractor {

    private static final String FIRST_DECODED_TEXT;
    private static final String SECOND_DECODED_TEXT;
    private static final String THIRD_DECODED_TEXT;
    private static final String FOURTH_DECODED_TEXT;
    private static final String FIFTH_DECODED_TEXT;
    /**
     * Holds the 25 decoded texts that the log messages and file name tests read by fixed index.
     */
    private static final String[] strings = new String[25];

    static {
        // The texts are stored XOR-coded and decoded once when the class is loaded.
        FIRST_DECODED_TEXT = decode("");
        SECOND_DECODED_TEXT = decode("");
        THIRD_DECODED_TEXT = decode("");
        FOURTH_DECODED_TEXT = decode("");
        FIFTH_DECODED_TEXT = decode("");
        // Each entry is decoded into the slot of strings with the same index.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Results in the order they were produced; also returned directly to callers.
     */
    private List<File> extractedFiles = new ArrayList<File>();
    /**
     * Zip archives kept without unpacking; removeTempFile will not delete anything in this list.
     */
    private List<File> pendingFiles = new ArrayList<File>();
    private Logger log = Logger.getLogger(this.getClass());
    private File sourceFile;
    private File outputDir;
    private int number;
    private String fileName;
    private final String originalName;
    /**
     * When false, gzip and zip files found inside an archive are kept as they are instead of
     * unpacked.
     */
    private boolean recursive = true;
    /**
     * Called with the upper-cased archive name and the number to decide whether a zip is kept
     * instead of unpacked.
     */
    private BiPredicate<String, Integer> fileFilter;

    public TechLogArchiveExtractor(File sourceFile, String fileName, int number) throws IOException {
        this(sourceFile, fileName, number, true);
    }

    /**
     * Recursion can be turned off here; the filter defaults to accept.
     */
    public TechLogArchiveExtractor(File sourceFile, String fileName, int number, boolean recursive) throws IOException {
        this(sourceFile, fileName, number, recursive, null);
    }

    /**
     * Runs the whole extraction, so a returned instance already holds every result; IOExceptions
     * from the archive readers reach the caller.
     */
    public TechLogArchiveExtractor(File sourceFile, String fileName, int number, boolean recursive, BiPredicate<String, Integer> fileFilter)
            throws IOException {
        this.sourceFile = sourceFile;
        this.number = number;
        // Every extracted file is written into this directory, so instances with the same number
        // share it.
        this.outputDir = FileLocator.getTempDirectory(String.valueOf(this.number));
        this.fileName = fileName;
        this.originalName = this.fileName;
        this.recursive = recursive;
        if ( fileFilter != null ) {
            this.fileFilter = fileFilter;
        } else {
            this.fileFilter = this::accept; //If none was given, we use a local filter.
        }
        try {
            // Check if the file is compressed in gzip using file format identification.
            if (FileTypeChecker.isGzipFile(this.sourceFile)) {
                // The gzip branch takes its output name from the source file name, not from
                // fileName.
                extractGzip(this.sourceFile);
            } else if (FileTypeChecker.isZipFile(this.sourceFile)) {
                extractZip(this.sourceFile, this.fileName);
            } else if (sourceFile.getName().equals(fileName)) {
                // If the source file already has the target name, it is used as it is.
                extractedFiles.add(this.sourceFile);
            } else {
                // move the file into the output directory under the target name
                File file = new File(outputDir, fileName);
                // Scheduling the destination for deletion before the rename means the moved file
                // is removed when the JVM exits.
                file.deleteOnExit();
                if (file.exists()) {
                    if(!file.delete()) {
                    	log.error(strings[19]+fileName+strings[18]);
                }
                }
                // A failed rename is only logged; the destination is still added to the results.
                if (!this.sourceFile.renameTo(file)) {
                	log.error(strings[20]+sourceFile.getName()+strings[17]+fileName+strings[16]);
                }
                extractedFiles.add(file);
            }
            
        } catch (IOException e) {
            throw e;
        }
        
        // add the archives that were kept without extraction.
        extractedFiles.addAll(pendingFiles);
    }

    /**
     * Returns true only when the name matches neither pattern built around the batch number; a
     * null batch always yields false, so nothing is kept unextracted.
     */
    private Boolean accept(String fileName, Integer currentBatch) {
        if ( currentBatch != null ) {
            return ( !fileName.matches(strings[22] + currentBatch + strings[21]) &&
                    !fileName.equals(strings[23] + currentBatch + strings[24]) );
        }
        return false;
    }

    /**
     * Decompresses one gzip file into outputDir, then unpacks the output again if it is itself an
     * archive.
     */
    private void extractGzip(File file) throws IOException {
        byte[] buffer = new byte[1024];
        GZIPInputStream gis = null;
        FileOutputStream fos = null;
        File temp = null;
        
        // Some compressed files are given the target file name.
        String fileName = file.getName();
        // Local fileName hides the field; for names with one of two prefixes and the given suffix,
        // the target name given to the constructor is used instead.
        if((fileName.startsWith(strings[10]) || fileName.startsWith(strings[8]))
        		&& fileName.endsWith(strings[3]))
		{
     	   fileName = this.fileName;   	   
        }
        
       // The lowercase name is searched, but the cut is made at the last match in the name as
       // written.
       if(fileName.toLowerCase().lastIndexOf(strings[6]) != -1){ 
		   fileName = fileName.substring(0 , fileName.lastIndexOf(strings[4]));
	   }
       else if(fileName.toLowerCase().lastIndexOf(strings[5]) != -1)
       {
    	   fileName = fileName.substring(0, fileName.lastIndexOf(strings[1]));
     	   // Adds a fixed ending when the stripped name lacks one.
     	   if(fileName.toLowerCase().lastIndexOf(strings[2]) == -1){
     		   fileName += strings[0]; 
     	   }
       }
       
        // An existing file with this name in outputDir is overwritten.
        temp = new File(outputDir, fileName);
        temp.deleteOnExit();

        // Open the input and output streams
        gis = new GZIPInputStream(new FileInputStream(file));
        fos = new FileOutputStream(temp);

        // Transfer bytes from the gzip compressed file to the output file
        int len;
        while ((len = gis.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }
        // Close the file and stream
        gis.close();
        fos.close();

        // Decompress again if the extracted file is itself an archive.
        try {
            // The intermediate file is removed only after its contents were unpacked; on failure
            // it is logged and kept as a result.
            if (recursive && FileTypeChecker.isGzipFile(temp)) {
                extractGzip(temp);
                removeTempFile(temp);
            } else if (recursive && FileTypeChecker.isZipFile(temp)) {
                extractZip(temp, fileName);
                removeTempFile(temp);
            } else {
                extractedFiles.add(temp);
            }
        } catch (IOException e) {
        	log.error(strings[7]+temp.getName()+strings[9]+e.getMessage());
            extractedFiles.add(temp);
        }
    }

    /**
     * fileName is the name used for the filter test, which can differ from the zip file's own
     * name.
     */
    private void extractZip(File zipFile, String fileName) throws IOException{
                
        String upperName = fileName.toUpperCase();
        if ( upperName.endsWith(strings[13]) 
                && fileFilter.test(upperName,number) ) {            
            // A kept archive is dropped entirely, with nothing added, when its name has the end
            // marker or when it is the source file itself.
            boolean hasEndMarker = zipFile.getName().toLowerCase().endsWith(strings[12]);
            
            log.debug(strings[11]+fileName);
            if (hasEndMarker || zipFile.getName().equals(originalName) )
                return;
            
            // Kept for the constructor to add at the end; since removeTempFile skips pending
            // files, the caller's cleanup leaves it on disk.
            pendingFiles.add(zipFile);

        } else {

            // Each entry is written to outputDir under its entry name, then checked for nesting.
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));

            // append all files in the zip files to the list of files.
            ZipEntry ze = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            File temp = null;

            while ((ze = zis.getNextEntry()) != null) {

                //Store and extract
                byte[] buffer = new byte[1024];
                // Throws for an entry that would land outside outputDir; this happens outside the
                // try below, so it ends the whole extraction.
                temp = entryFile(outputDir, ze.getName());
                temp.deleteOnExit();
                fos = new FileOutputStream(temp);
                bos = new BufferedOutputStream(fos, buffer.length);
                int len = -1;
                while ((len = zis.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                bos.close();
                fos.close();

                // Extract nested archives; if that fails, keep the file as it is.
                try {
                	// Nested zips are tested by their own extracted name, so the filter can keep
                	// them as pending.
                	if(recursive &&  FileTypeChecker.isZipFile(temp)){
                		extractZip(temp, temp.getName());
                		removeTempFile(temp);
                	}else if(recursive &&  FileTypeChecker.isGzipFile(temp)){
                		extractGzip(temp);
                		removeTempFile(temp);
                	}else{
                		extractedFiles.add(temp);
                	}
                } catch (IOException e) {
                    log.error(strings[14]+temp.getName()+strings[15]+e.getMessage());
                    extractedFiles.add(temp);
                }
            }

            zis.close();
        }
    }

    /**
     * Resolves an entry path and rejects any that leaves dir; for example with dir /tmp/7, the
     * entry ../a.txt becomes /tmp/a.txt and is rejected.
     */
    private static File entryFile(File dir, String entryName) throws IOException {
        File target = new File(dir, entryName);
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The added separator stops a sibling such as /tmp/70 from passing as inside /tmp/7.
        if (!targetPath.startsWith(dirPath + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Deletes an intermediate file now, or at JVM exit if deletion fails, unless it is a pending
     * archive.
     */
    private void removeTempFile(File file) {
        if (!pendingFiles.contains(file))
            if(!file.delete())
                file.deleteOnExit();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<File> getExtractedFiles() {
        return extractedFiles;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    /**
     * Each character is combined with a key chosen by its position modulo 5, so the five keys
     * repeat; for example index 7 uses the key for 7 % 5 = 2, which is 0x08.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 0x9;
                    break;
                case 1:
                    key = 0x23;
                    break;
                case 2:
                    key = 0x08;
                    break;
                case 3:
                    key = 0x6e;
                    break;
                default:
                    key = 0x66;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns the shared pooled instance for equal texts.
        return new String(chars).intern();
    }
}
