package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 
 * Collection of utility methods for file handling.
 * 
 */
public class PFileUtils {
    
    /**
     * Zip file count warning limit exceeded. 
     */
    public static final int ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED = -1;

    /**
     * No limit for zip warning file count limit. 
     */
    public static final int ZIP_FILE_COUNT_NO_WARNING_LIMIT = -1;
    
    /**
     * File state
     */
    public static enum FileState {
        CANNOT_WRITE,
        EXISTS,
        WRITABLE,
        PATH_NOT_EXISTS
    }
    
    /**
     * Together with the reduction below, this maps an unsigned 32-bit value above the signed int
     * maximum to its negative, e.g. 4294967295 becomes -1.
     */
    private static final long L_CRC_MIN = 2147483649L;
    private static final long L_CRC_MAX = 4294967296L;
    private static final long L_REDUCE_VAL = 4294967296L;
    
    /**
     * Create the temporary directory to system temporary directory
     * @param dirname Name of the directory
     * @return
     */
    public static File createTempDir(String dirname) {
        
        File dir = new File(System.getProperty("java.io.tmpdir")
                + System.getProperty("file.separator") + dirname + System.currentTimeMillis());
        dir.mkdir();
        // deleteOnExit only removes the directory if it is empty when the JVM exits.
        dir.deleteOnExit();
        return dir;
        
    }
    
    /**
     * Delete specific path file/recursively
     * @param file
     * @return boolean If the path deleted returns true else false
     */
    public static boolean delete(File file) {
        // list() is null for plain files and unreadable directories; children are deleted first
        // because a non-empty directory cannot be deleted.
        String[] children = file.list();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                delete(new File(file, children[i]));
            }
        }
        return file.delete();
    }
    
    /**
     * Create directory to set parent directory
     * @param parent Parent of directory
     * @param dirName  Name of the directory
     * @return 
     */
    public static File createDirectory(File parent,  String dirName) {
        File dir = new File(parent, dirName);
        dir.mkdir();
        return dir;
    }
    
    /**
     * Copy the specific file to other
     * @param to Copy the specific file into this file
     * @param from Copy the this file 
     * @throws IOException
     */
    public static void copyFile(File to, File from) throws IOException {
        // The target is opened with FileOutputStream, so an existing file is truncated before
        // copying.
        to.createNewFile();
        FileChannel source = null;
        FileChannel target = null;
        try {
            source = new FileInputStream(from).getChannel();
            target = new FileOutputStream(to).getChannel();
            // A single transferFrom may copy fewer bytes than requested; its return value is not
            // checked.
            target.transferFrom(source, 0, source.size());
        }
        finally {
            if (source != null) {
                source.close();   
            }
            if (target != null) {
                target.close();
            }
        }     
    }
    
    /**
     * Create the zip file of the given of source file
     * @param to File
     * @param from File
     * @throws IOException
     */
    public static void zip(File to, File from) throws IOException {
        zip(to, Collections.singletonList(from));
    }

    /**
     * Create zip file according of the given to file and all files of fromFileList as zip entity.
     * @param to
     * @param fromFileList List of files to be zipped
     * @throws IOException 
     */
    public static void zip(File to, List<File> fromFileList) throws IOException {
        
        ZipOutputStream zipFileOut = null;        
        try {
            zipFileOut = new ZipOutputStream(new FileOutputStream(to));
            for (File file: fromFileList) {
                if (!file.isDirectory()) {
                    int removeLeadingChars = 0; 
                    String filesParent = file.getParent();
                    if (filesParent != null) {
                        // Entry names are relative to the file's own parent, e.g. "/x/y/a.txt" is
                        // stored as "a.txt".
                        removeLeadingChars = (filesParent + File.separatorChar).length();    
                    }
                    zipFile(file, zipFileOut, removeLeadingChars);
                } else {
                    // Entry paths inside a directory are relative to that directory, so the
                    // directory's own name is not part of them.
                    int subDirCutLength = (file.getPath() + File.separatorChar).length(); 
                    zipDir(file, zipFileOut, subDirCutLength);
                } 
            }
            
        } finally {
            if (zipFileOut != null) { 
                zipFileOut.close();
            }
        }
    }

    /**
     * Returns the unziped file in directory of toFile variable has compressed files
     * @param from Zipped of file
     * @param toDir Unzipped directory where zipped files at set directory
     * @return
     * @throws IOException
     */
    public static File unZip(File from, File toDir) throws IOException {
        return unZip(from, toDir, null);
    }
    
    /**
     * Returns the unziped file in directory of toFile variable has compressed files
     * @param zipFile Zipped of file
     * @param toDir Unzipped directory where zipped files at set directory
     * @param extension
     * @return
     * @throws IOException
     */
    public static File unZip(File zipFile, File toDir, String extension) throws IOException {
 
        ZipInputStream zipInputStream = null;
        FileOutputStream outputStream = null;
        // This buffer is reused across all entries.
        byte[] buffer = new byte[2156];

        final String lowerCaseExtension = (extension == null) ? null : extension.toLowerCase();
        
        try {
            FileInputStream fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                boolean addEntry = true;
                
                if (entry.isDirectory()) {
                    addEntry = false;
                } else {
                    String entryName = entry.getName();
                    if (lowerCaseExtension != null &&
                        !entryName.toLowerCase().endsWith(lowerCaseExtension)) {
                        // The extension is matched as a plain suffix, so "xml" also matches
                        // "notxml".
                        addEntry = false;
                    } else if (!new File(toDir, entryName).getCanonicalPath()
                            .startsWith(toDir.getCanonicalPath() + File.separator)) {
                        // skip entries that would be written outside the target directory
                        addEntry = false;
                    }
                }

                if (addEntry) {
                    File targetFile = new File(toDir, entry.getName());
                    File parentDir = targetFile.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    try {
                        outputStream = new FileOutputStream(targetFile);
                        
                        int bytesRead;
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive.
                        while ((bytesRead = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }                         
                }
                
                zipInputStream.closeEntry();
            }
            
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }        
        
        return toDir;
    }
    
    /**
     * Returns the array of files which represents file tree decompressed at temporary directory
     * @param zipFile Compressed of file
     * @return File[]
     * @throws IOException
     */
    public static File[] unZipFileTree(File zipFile) throws IOException {
        return unZipFileTree(zipFile, null);
    }
    
    /**
     * Returns the array of files which represents file tree decompressed at temporary directory
     * @param zipFile Compressed of file
     * @param extension
     * @return File[]
     * @throws IOException
     */
    public static File[] unZipFileTree(File zipFile, String extension) throws IOException {
        List<File> fileList = new ArrayList<File>();
        addChildFiles(fileList, unZip(zipFile, createTempDir("PFileUtilsUnzipFileTree"), 
                    extension));
        
        final File[] fileArray;
        
        // When nothing was extracted, the zip file itself is listed, so the result holds just that
        // file.
        if (fileList.isEmpty()) {
            fileArray = listFileTree(zipFile);
        } else {
            fileArray = fileList.toArray(new File[fileList.size()]);
        }
        
        return fileArray;
    }
    
    
    /**
     * Returns number of files in the given zip file
     * @param from The source zip file of this zip
     * @throws IOException
     */
    public static int getZipFileCount(File from, int warnLimit) throws IOException {
        
        ZipInputStream zipInputStream= null;
        int count = 0;
        
        // The same value -1 as ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED means no limit here.
        final int limit = (warnLimit == ZIP_FILE_COUNT_NO_WARNING_LIMIT) ? 
                            Integer.MAX_VALUE : warnLimit; 
        
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(from)); 
        
            ZipEntry zipEntry = null;
            
            // warnLimit used to optimize this function so that
            // we don't need to loop the whole list of entries
            while(((zipEntry = zipInputStream.getNextEntry()) != null)
                   && count <= limit) {
                if (!zipEntry.isDirectory()) {
                    ++count;
                }
                zipInputStream.closeEntry();
            }
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }
        
        // A count above the limit is returned as -1 instead of a number.
        if(count > limit) {
            count = ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED;
        }
        
        return count;
    }

    /**
     * Returns the array of files in file tree of the given parameters
     * @param rootDir root directory of the file tree
     * @return File[] List of files in the file tree
     */
    public static File[] listFileTree(File rootDir) {
        List<File> fileList = new ArrayList<File>();
        addChildFiles(fileList, rootDir);
        return fileList.toArray(new File[fileList.size()]);
    }
    
    /**
     * Check if the file is readable
     * @param fileName Name of the path
     * @return File
     */
    public static File isReadableFile(String fileName) {
        
        File file = null;
        try {
            file = new File(fileName);
            // Returns null for unreadable paths and for directories.
            if (!file.canRead() || file.isDirectory()) {
                file = null;
            }   
        }
        catch (final Exception e) {
            
        }
        return file;
    }

    /**
     * Remove any invalid characters from a String which can be then used for a filename.
     * @param string The string to remove any invalid characters from.
     * @return The filtered string.
     */
    public static String removeInvalidCharacters(String string) {
        // Deletion runs from the end so earlier indexes in the builder stay valid.
        StringBuilder b = new StringBuilder(string);
        for (int i = string.length() - 1; i >= 0; i--) {
            char c = string.charAt(i);
            // Keeps only printable ASCII, minus characters that are not allowed in Windows file
            // names.
            if (c < 0x20 || c > 0x7E || c == '\\' || c == '/' || c == ':' || c == '*' || c == '?'
                    || c == '"' || c == '<' || c == '>' || c == '|') {
               b.deleteCharAt(i);
            }
        }
        return b.toString();
    }
    
    /**
     * Returns the url of the file
     * @param fileName
     * @return URL
     */
    public static URL parseToURL(String fileName) {
        URL url = null;
        File file = new File(fileName);
        if (file.exists()) {
            // If the file exists - convert file path to URL
            try {
                url = file.toURI().toURL();
            } catch (MalformedURLException mEx) {
                // ignored
            }
        } else {
            // A relative name is resolved against this class's package, then against the class
            // loader root.
            url = PFileUtils.class.getResource(fileName);
            if (url == null) {
                url = PFileUtils.class.getClassLoader().getResource(fileName);
            }
        }
        return url;
    }

    /**
     * Calculate checksum of given file
     * @param fileName
     * @return
     */
    public static long calculateCRCChecksum(File fileName) throws FileNotFoundException, IOException {
        Adler32 cs = new Adler32();
        CheckedInputStream  in = null;
        long crcCheckSum;

        in = new CheckedInputStream(new FileInputStream(fileName), cs);
        // Reading to the end is required; the checksum covers only bytes read through the stream.
        while (in.read() != -1) {}
        in.close();

        crcCheckSum = cs.getValue();

        // convert to signed value
        if (L_CRC_MIN <= crcCheckSum &&
            crcCheckSum <= L_CRC_MAX) {
            crcCheckSum -= L_REDUCE_VAL;
        }

        return crcCheckSum;
    }
    
    /**
     * Compress a set of directory structure
     * 
     * @param dir Compressed directory
     * @param zipOut Output to compressed file
     * @param removeLeadingChars
     * @throws IOException
     */
    private static void zipDir(File dir, ZipOutputStream zipOut, int removeLeadingChars) throws IOException {  
        String[] dirList = dir.list();  
        // list() is null if dir cannot be read, which throws here.
        for (int i = 0; i < dirList.length; i++) {  
            File f = new File(dir, dirList[i]);  
            if (f.isDirectory()) {  
                zipDir(f, zipOut, removeLeadingChars);  
            } else {  
                zipFile(f, zipOut, removeLeadingChars);  
            }  
        }  
    }  

    /**
     * Compress a single file 
     * @param file Compressed of file
     * @param zipOut Output to compressed file
     * @param removeLeadingChars
     * @throws IOException
     */
    private static void zipFile(File file, ZipOutputStream zipOut, int removeLeadingChars) 
                throws IOException { 
        byte[] buffer = new byte[2156];  
        FileInputStream in = null;; 
        try {
            in = new FileInputStream(file);  
            String entryPath = (file.getPath().substring(removeLeadingChars));
            zipOut.putNextEntry(new ZipEntry(entryPath));  

            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {  
                zipOut.write(buffer, 0, bytesRead);  
            }  
        } finally {
            if (in != null) {
                in.close();
            }
        }
    } 

    /**
     * Add the all specific parent file to the array child files.
     * @param list Files list where the result will stored.
     * @param file
     */
    private static void addChildFiles(List<File> list, File file) {
        if (file.isFile()) {
            list.add(file);
        } else if (file.isDirectory()) {  
            File[] children = file.listFiles();
            // listFiles() can be null for an unreadable directory.
            for (int i = 0; i < children.length; ++i) {
                addChildFiles(list, children[i]);
            }
        }
    }
    
    /**
     * Check if can write to the file state
     * @param file
     * @return FileState.CANNOT_WRITE if file exists cannot write
     *         FileState.EXISTS if the file exists
     *         FileState.WRITABLE
     *         FileState.PATH_NOT_EXISTS
     */
    public static FileState canWriteTo(File file) {
        if (file.exists()) {
            if (!file.canWrite()) {
                return FileState.CANNOT_WRITE;
            }
            return FileState.EXISTS;
        }
        
        File testFile = new File(file.getAbsolutePath());
        
        // the filename was simply a path
        if (testFile.getParent() == null) {
            return FileState.PATH_NOT_EXISTS;
        } else if (!new File(testFile.getParent()).exists()) {
            return FileState.PATH_NOT_EXISTS;
        }
                
        try {
            // A failed create is ignored here; canWrite below then reports CANNOT_WRITE.
            file.createNewFile();
        } catch (IOException e) {
            file.delete();
        }
        
        if (!file.canWrite()) {
            return FileState.CANNOT_WRITE;
        }
        
        // The probe file was created only by this check, so it is removed again.
        file.delete();
        return FileState.WRITABLE;
    }
}
