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

import com.nokia.em.bts.rp.master.tool.ArchiveTypes;
import org.apache.log4j.Logger;

/**
 * An instance of this class unpacks a tech log input (a single raw file, a
 * gzip file or a zip archive) into its contained file(s). Nested archives are
 * extracted recursively unless disabled, and intermediate archives are
 * removed after extraction. A single raw file whose name differs from the
 * destination name is renamed.
 */
public class TechLogFileUnpacker {

    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        int[] key = {75, 76, 23, 69, 10};
        strings = new String[encoded.length];
        // each stored string is XOR-ed with the key, cycling over its characters
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % key.length]);
            }
            strings[n] = new String(chars).intern();
        }
    }

    private List<File> outputFiles = new ArrayList<File>();
    private List<File> otherFiles = new ArrayList<File>();
    private Logger log = Logger.getLogger(this.getClass());
    
    private File source;
    private int scenarioId;
    private String targetName, originalName;
    
    private boolean extractNested = true;
    
    /**
     * Perform automatic recognition and extraction of the file contents.
     * 
     * @param inFile raw input
     * @param destName name to use for the detected file (in case of single
     * raw file, it may need to be renamed)
     * @param scenarioId destination scenario
     * @throws IOException if problems with file access
     */
    public TechLogFileUnpacker(File inFile, String destName, int scenarioId) throws IOException {
        this(inFile, destName, scenarioId, true);
    }
    
    /**
     * Perform automatic recognition and extraction of the file contents.
     * 
     * @param inFile raw input
     * @param destName name to use for the detected file (in case of single
     * raw file, it may need to be renamed)
     * @param scenarioId destination scenario
     * @param extractNested if false, multi-level archives are not extracted
     * beyond the top level
     * @throws IOException if problems with file access
     */
    public TechLogFileUnpacker(File inFile, String destName, int scenarioId, boolean extractNested) throws IOException {
    	source = inFile;
    	this.scenarioId= scenarioId;
    	targetName = destName;
    	originalName = destName;
    	this.extractNested = extractNested;
    	
    	if (ArchiveTypes.isGzipFile(source))
    		decompressGzip(source);
    	else if (ArchiveTypes.isZipFile(source))
            unzipArchive(source, targetName);
    	else {
    	    // a lonely file, post-extraction operations
    	    // File and it's name match the original file (not packed)
    	    if (source.getName().equals(targetName)) {
    	        outputFiles.add(source);
    	    } else {
    	        // Rename the file to the destination name
                File renamed = new File(System.getProperty(strings[20]) +
                        System.getProperty(strings[22]) + targetName);
                
                renamed.deleteOnExit();
                
                if (renamed.exists()) {
                    if (!renamed.delete()) {
                        log.error(strings[23] + targetName +
                                strings[21]);
                    }
                }
                
                if (!source.renameTo(renamed)) {
                    log.error(strings[19] + source.getName() + strings[18] +
                            targetName + strings[24]);
                }
                
                outputFiles.add(renamed);
    	    }
    	}
    	
    	outputFiles.addAll(otherFiles);
    }
    
    private void decompressGzip(File gzFile) throws IOException {
        String destName;
        
        byte[] buffer = new byte[1024];

        destName = gzFile.getName();
        if ((destName.startsWith(strings[8]) ||
                destName.startsWith(strings[3])) &&
                destName.endsWith(strings[0])) {
            destName = targetName;
        }

        /*
         * Strip the matching suffix if present
         */
        if (destName.toUpperCase().lastIndexOf(strings[7]) != -1) {
    	    destName = destName.substring(0,
    	            destName.lastIndexOf(strings[6]) );
    	} else if (destName.toUpperCase().lastIndexOf(strings[5]) != -1) {
    	    destName = destName.substring(0,
                    destName.lastIndexOf(strings[4]) );
    	}

        File outFile = new File(destName);
        outFile.deleteOnExit();
        
        FileInputStream fis = new FileInputStream(gzFile);
        GZIPInputStream gzIn = new GZIPInputStream(fis);

        FileOutputStream fos = new FileOutputStream(outFile);
        int len = 0;
        while ((len = gzIn.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }

        gzIn.close();
        fos.close();
        
        try {
            /*
             * extract nested gzip or zip content recursively if required
             */
            if (extractNested && ArchiveTypes.isGzipFile(outFile)) {
                decompressGzip(outFile);
                discardFile(outFile);
            } else if (extractNested && ArchiveTypes.isZipFile(outFile)) {
                unzipArchive(outFile, destName);
                discardFile(outFile);
            } else {
                outputFiles.add(outFile);
            }
        } catch (IOException e) {
            // the extracted file could not be processed further, keep it as is
            log.error(strings[1] + outFile.getName() + strings[2] + e.getMessage());
            outputFiles.add(outFile);
        }
    }
    
    private void unzipArchive(File zipExtractMe, String parentFileName) throws IOException {
        /*
         * Empty packages will be ignored automatically, since
         * there are no zip entries there
         */
        String pkgName = parentFileName.toUpperCase();
        if (pkgName.endsWith(strings[12]) &&
                !pkgName.equals(strings[15] + scenarioId + strings[14]) &&
                !pkgName.startsWith(strings[17] + scenarioId + strings[9])) {
            boolean matchesKeptSuffix =
                    zipExtractMe.getName().toUpperCase().endsWith(strings[13]);
            
            log.debug(strings[10] + parentFileName);
            
            if (matchesKeptSuffix ||
                    zipExtractMe.getName().equals(originalName)) {
                // not extracted and not collected as an extra file
                return;
            } else {
                otherFiles.add(zipExtractMe);
                return;
            }
        }
        
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipExtractMe));

        ZipEntry entry;
        FileOutputStream fos = null;
        File outFile = null;
        BufferedOutputStream dest = null;
        while ((entry = zin.getNextEntry()) != null) {
            byte data[] = new byte[1024];
            outFile = resolveEntryFile(entry.getName()); // WARNING! Writes to the directory "set" in JVM system property "user.dir"
            outFile.deleteOnExit();
            
            fos = new FileOutputStream(outFile);
            dest = new BufferedOutputStream(fos, data.length);
            
            int count = 0;
            while((count = zin.read(data, 0, data.length)) != -1) {
                dest.write(data, 0, count);
            }
            dest.flush();
            dest.close();
            fos.close();
            
            try {
                /*
                 * perform gunzip or unzip recursively if required, i.e.
                 * if gzipped files or zipped archives found within the extracted file
                 */
                if (extractNested && ArchiveTypes.isZipFile(outFile)) {
                    unzipArchive(outFile, outFile.getName());
                    discardFile(outFile);
                } else if (extractNested && ArchiveTypes.isGzipFile(outFile)) {
                    decompressGzip(outFile);
                    discardFile(outFile);
                } else {
                    outputFiles.add(outFile);
                }
            } catch (IOException e) {
                // the extracted entry could not be processed further, keep it as is
                log.error(strings[11] + outFile.getName() + strings[16] + e.getMessage());
                outputFiles.add(outFile);
            }
        }
        zin.close();
    }

    private static File resolveEntryFile(String entryName) throws IOException {
        File entryFile = new File(entryName);
        String basePath = new File("").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (entryFile.isAbsolute() || !entryFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the extraction directory: " + entryName);
        }
        return entryFile;
    }

    private void discardFile(File sourceToDiscard) {
        
        if (otherFiles.contains(sourceToDiscard)) {
            return;
        }
        
        if (!sourceToDiscard.delete()) {
            sourceToDiscard.deleteOnExit();
        }
    }
    
    public List<File> getFiles() {

        return outputFiles;
    }
    
    /**
     * Get the original source information element.
     * @return the file source filename (path)
     */
    public File getSource() {
        return source;
    }
    
}
