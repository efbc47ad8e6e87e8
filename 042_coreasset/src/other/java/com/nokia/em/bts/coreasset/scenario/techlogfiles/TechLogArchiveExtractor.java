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

import com.nokia.em.bts.rp.master.tool.MasterTools;
import com.nokia.em.poseidon.util.file.FileCopyUtils;

public class TechLogArchiveExtractor {

    /**
     * string table, decoded when the class is loaded
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private List<File> extractedFiles = new ArrayList<File>();

    private List<File> pendingFiles = new ArrayList<File>();

    private File sourceFile;

    private String targetName;
    /**
     * sequential number that will be used as the extract folder
     */
    private int sequenceNumber;

    private BiPredicate<String, Integer> nameFilter;

    private final String baseName;

    private Logger logger = Logger.getLogger(this.getClass());

    private boolean unpackNested = true;

    private File outputDir;

    /**
     * Extract the archive. The extended archive files form the file list.
     * @param sourceFile the file that will be extracted
     * @param targetName for single compressed file e.g. for GZIP
     * @throws IOException
     */
    public TechLogArchiveExtractor(File sourceFile, String targetName, int sequenceNumber) throws IOException {
        this(sourceFile, targetName, sequenceNumber, true);
    }

    /**
     * Extract the archive. The extended archive files form the file list.
     *
     * @param sourceFile the file that will be extracted
     * @param targetName for single compressed file e.g. for GZIP
     * @param unpackNested to unpack nested files
     */
    public TechLogArchiveExtractor(File sourceFile, String targetName, int sequenceNumber, boolean unpackNested) throws IOException {
        this(sourceFile, targetName, sequenceNumber, unpackNested, null);
    }

    /**
     * Extract the archive. The extended archive files form the file list.
     * 
     * @param sourceFile the file that will be extracted
     * @param targetName for single compressed file e.g. for GZIP
     * @param unpackNested to unpack nested files
     * @param nameFilter filter for the names of ZIP files that are kept without unpacking
     */
    public TechLogArchiveExtractor(File sourceFile, String targetName, int sequenceNumber,
            boolean unpackNested, BiPredicate<String, Integer> nameFilter) throws IOException {
        this.sourceFile = sourceFile;
        this.sequenceNumber = sequenceNumber;
        this.outputDir = FileCopyUtils.getTempDirectory(String.valueOf(this.sequenceNumber));
        this.targetName = targetName;
        this.baseName = targetName;
        this.unpackNested =  unpackNested;
        if (nameFilter != null) {
            this.nameFilter = nameFilter;
        } else {
            this.nameFilter = this::acceptName; // default filter impl
        }
        if (MasterTools.isGzipFile(this.sourceFile)) {
            extractGzip(this.sourceFile);
        }
        else if (MasterTools.isZipFile(this.sourceFile)) {
            extractZip(this.sourceFile, this.targetName);
        }
        else if (!sourceFile.getName().equals(targetName)) {
            // store the content under the target name
            File target = new File(outputDir, targetName);
            target.deleteOnExit();
            if (target.exists() && !target.delete()) {
                logger.error(STRINGS[23] + targetName + STRINGS[20]);
            }
            if (!this.sourceFile.renameTo(target)) {
                logger.error(STRINGS[21] + sourceFile.getName() + STRINGS[24] + targetName + STRINGS[22]);
            }
            extractedFiles.add(target);
        } else {
            // Extracting was not needed, add original file to extracted files
            extractedFiles.add(sourceFile);
        }
        extractedFiles.addAll(pendingFiles);
    }

    /**
     * Default name filter. A ZIP file whose name passes the filter is kept without unpacking.
     * 
     * @param name the file name to filter
     * @param id the id to filter with
     * @return true if the id is given and the name neither matches the id based pattern nor equals the id based name
     */
    private Boolean acceptName(String name, Integer id) {
        String filter = STRINGS[3] + id + STRINGS[1];
        String exception = STRINGS[0] + id + STRINGS[2];

        return id != null && !name.matches(filter) && !name.equals(exception);
    }

    /**
     *
     * @return extracted files
     */
    public List<File> getExtractedFiles() {
        return extractedFiles;
    }

    /**
     * Get source file of extraction
     * @return source file
     */
    public File getSourceFile() {
        return sourceFile;
    }

	/**
	 * extraction of a GZIP file
	 * 
	 * @param sourceFile the source file to extract
	 * @throws IOException when file extraction encounters problems
	 */
	private void extractGzip(File sourceFile) throws IOException {
		byte[] buffer = new byte[1024];
		String tempFileName = sourceFile.getName();
		if (tempFileName.startsWith(STRINGS[11]) || tempFileName.startsWith(STRINGS[13])) {
			if (tempFileName.endsWith(STRINGS[9])) {
				tempFileName = targetName;
			}
		}
		if (tempFileName.toLowerCase().lastIndexOf(STRINGS[14]) != -1) {
			tempFileName =
		          tempFileName.substring(0, tempFileName.lastIndexOf(STRINGS[10]));
		} else if (tempFileName.toLowerCase().lastIndexOf(STRINGS[6]) != -1) {
			tempFileName =
		          tempFileName.substring(0, tempFileName.lastIndexOf(STRINGS[8]));
			if (tempFileName.toLowerCase().lastIndexOf(STRINGS[12]) == -1) {
				tempFileName = tempFileName.concat(
						STRINGS[5]);
			}
		}
		File gzipContent = new File(outputDir, tempFileName);
		gzipContent.deleteOnExit();
		FileInputStream fis = new FileInputStream(sourceFile);
		GZIPInputStream boundary = new GZIPInputStream(fis);
		FileOutputStream disposition = new FileOutputStream(gzipContent);

		int boundaryLen;
		while ((boundaryLen = boundary.read(buffer)) > 0) {
			disposition.write(buffer, 0, boundaryLen);
		}
		boundary.close();
		disposition.close();
		try {
			if (unpackNested && MasterTools.isGzipFile(gzipContent)) {
					// recursively extract
					extractGzip(gzipContent);
					deleteTempFile(gzipContent);
			}
			else if (unpackNested && MasterTools.isZipFile(gzipContent)) {
				// recursively extract if content is a zip file
				extractZip(gzipContent, tempFileName);
				deleteTempFile(gzipContent);
			}
			else {
				extractedFiles.add(gzipContent);
			}
		}
		catch (IOException e) {
			logger.error(STRINGS[4] + gzipContent.getName() + STRINGS[7] + e.getMessage());
			extractedFiles.add(gzipContent);
		}
	}

    /**
     * Extract ZIP file
     *
     * @param sourceFile the source file to extract
     * @param baseName
     * @throws IOException if fi file extraction processing fails.
     */
    private void extractZip(File sourceFile, String baseName) throws IOException {
        String baseNameUp = baseName.toUpperCase();
        if (baseNameUp.endsWith(STRINGS[16])) {
            if (!nameFilter.test(baseNameUp, sequenceNumber)) {
                // extract
                ZipInputStream zipIn = new ZipInputStream(new FileInputStream(sourceFile));
                ZipEntry entry;
                byte[] buffer;
                while ((entry = zipIn.getNextEntry()) != null) {
                    buffer = new byte[1024];
                    File zipContent = resolveEntry(entry.getName());
                    zipContent.deleteOnExit();
                    FileOutputStream fos = new FileOutputStream(zipContent);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
                    int i;
                    while ((i = zipIn.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, i);
                    }
                    bos.flush();
                    bos.close();
                    fos.close();
                    // check if recursive zip or gzip
                    try {
                        if (unpackNested && MasterTools.isZipFile(zipContent)) {
                            // ZIP container within a ZIP container
                            extractZip(zipContent, zipContent.getName());
                            deleteTempFile(zipContent);
                        }
                        else if (unpackNested && MasterTools.isGzipFile(zipContent)) {
                            extractGzip(zipContent);
                            deleteTempFile(zipContent);
                        }
                        else {
                            extractedFiles.add(zipContent);
                        }
                    }
                    catch (IOException e) {
                        logger.error(STRINGS[15] + zipContent.getName() + STRINGS[17] + e.getMessage());
                        extractedFiles.add(zipContent);
                    }
                }
                zipIn.close();
            }
            else {
                boolean isDumpLogFile = sourceFile.getName().toLowerCase().endsWith(STRINGS[19]);
                logger.debug(STRINGS[18] + baseName);
                if (isDumpLogFile) {
                    return;
                }
                if (sourceFile.getName().equals(this.baseName)) {
                    return;
                }
                // keep the ZIP archive
                pendingFiles.add(sourceFile);
            }
        }
        else {
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(sourceFile));
            ZipEntry entry;
            byte[] buffer;
            while ((entry = zipIn.getNextEntry()) != null) {
                buffer = new byte[1024];
                File zipContent = resolveEntry(entry.getName());
                zipContent.deleteOnExit();
                FileOutputStream fos = new FileOutputStream(zipContent);
                BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
                int i;
                while ((i = zipIn.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, i);
                }
                bos.flush();
                bos.close();
                fos.close();
                // check if recursive zip or gzip
                try {
                    if (unpackNested && MasterTools.isZipFile(zipContent)) {
                        // ZIP container within a ZIP container
                    	extractZip(zipContent, zipContent.getName());
                        deleteTempFile(zipContent);
                    }
                    else if (unpackNested && MasterTools.isGzipFile(zipContent)) {
                        extractGzip(zipContent);
                        deleteTempFile(zipContent);
                    }
                    else {
                        extractedFiles.add(zipContent);
                    }
                }
                catch (IOException e) {
                    logger.error(STRINGS[15] + zipContent.getName() + STRINGS[17] + e.getMessage());
                    extractedFiles.add(zipContent);
                }
            }
            zipIn.close();
        }
    }

    /**
     * Resolve a ZIP entry name to a file within the extract folder.
     *
     * @param entryName the name of the ZIP entry
     * @return the file for the entry
     * @throws IOException if the entry does not resolve to a location within the extract folder
     */
    private File resolveEntry(String entryName) throws IOException {
        File target = new File(outputDir, entryName);
        String basePath = outputDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("ZIP entry is outside of the extract folder: " + entryName);
        }
        return target;
    }

    /**
     *
     * @param sourceFile source file
     */
    private void deleteTempFile(File sourceFile) {
        if (pendingFiles.contains(sourceFile)) {
            // kept in the pending files
            return;
        }
        else if (!sourceFile.delete()) {
            // delete on exit
            sourceFile.deleteOnExit();
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
