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
import com.nokia.em.poseidon.util.file.FileCopier;

/**
 * This class extracts all possible files from a gzipped file or a zip archive. Nested archives
 * are also extracted when recursive extraction is enabled
 *
 */
public class TechLogExtractor
{
	private static final String FIFTH_DECODED_TEXT;
	private static final String THIRD_DECODED_TEXT;
	private static final String SECOND_DECODED_TEXT;
	private static final String FOURTH_DECODED_TEXT;
	private static final String FIRST_DECODED_TEXT;
	private static final String[] strings;

    // Store all extracted files
    private List<File> extractedFiles = new ArrayList<>();
    // Store the pending files
    private List<File> pendingFiles = new ArrayList<>();
    // Logging
    private Logger logger = Logger.getLogger(this.getClass());

    private File sourceFile;
    private int number;
    private String baseName;
    private final String originalName;
    private boolean recursive = true;
    private BiPredicate<String, Integer> filter;
    private File outputDir;

    /**
     * Extract all logs from given file
     *
     * @throws IOException
     */
    public TechLogExtractor(File file, String name, int number) throws IOException
    {
        this(file, name, number, true);
    }

    /**
     * Extract all logs from given file and extract nested archives if
     * recursive is set to true
     *
     * @throws IOException
     */
    public TechLogExtractor(File file, String name, int number, boolean recursive) throws IOException
    {
        this(file, name, number, recursive, null);
    }

    /**
     * Extract all logs from given file using given filter and
     * optionally extract nested archives (if recursive is true)
     *
     * @throws IOException 
     */
    public TechLogExtractor(File file, String name, int number, boolean recursive, BiPredicate<String, Integer> filter) throws IOException {
        this.sourceFile = file;
        this.number = number;
        this.outputDir = FileCopier.getWorkDirectory(String.valueOf(this.number));
        this.baseName = name;
        this.originalName = name;
        this.recursive = recursive;
        this.filter = filter != null ? filter : this::accept;
        
        if(XmlUtils.isGzipped(sourceFile)) {
            extractFile(sourceFile);
        }
        else if(XmlUtils.isZipArchive(sourceFile)) {
            extractArchive(sourceFile, baseName);
        }
        else {
        	// Not an archive: move it into the output directory under the given name
        	if (!file.getName().equals(name)) {
        		File dest = new File(outputDir, name);
        		dest.deleteOnExit();
        		if (dest.exists()) {
        			if (!dest.delete()) {
        				logger.error(strings[24] + name + strings[23]);
        			}
        		}
        		if (!sourceFile.renameTo(dest)) {
        			logger.error(strings[22] + file.getName() + strings[20] + name + strings[21]);
        		}
    			extractedFiles.add(dest);
    		} else {
    			extractedFiles.add(sourceFile);
    		}
        }

        // Now copy the pending files to the extracted files
        extractedFiles.addAll(pendingFiles);
    }

    private Boolean accept(String path, Integer number) {
	return number != null
		&& !path.matches(strings[2] + number + strings[0])
		&& !path.equals(strings[3] + number + strings[1]);
    }
    
    /**
     * Extracts a gzipped file
     */
    private void extractFile(File gzipFile) throws IOException
    {
        byte[] buffer = new byte[1024];
        String sourceFilePath = gzipFile.getName();
        // Files with a known prefix and suffix take the base name
		if ((sourceFilePath.startsWith(strings[5]) || sourceFilePath.startsWith(strings[11]))
				&& sourceFilePath.endsWith(strings[8])) {
			sourceFilePath = baseName;
		}
		// Strip the known extensions from the file name
		if (sourceFilePath.toLowerCase().lastIndexOf(strings[12]) != -1) {
			sourceFilePath = sourceFilePath.substring(0, sourceFilePath.lastIndexOf(strings[9]));
		}
        else if (sourceFilePath.toLowerCase().lastIndexOf(strings[4]) != -1) {
        	sourceFilePath = sourceFilePath.substring(0, sourceFilePath.lastIndexOf(strings[14]));
			if (sourceFilePath.toLowerCase().lastIndexOf(strings[13]) == -1) {
			    sourceFilePath = sourceFilePath.concat(strings[6]);	
			}
        }
        File extractedFile = new File(outputDir, sourceFilePath);
        extractedFile.deleteOnExit();

        // Extract the compressed file
        FileInputStream fileInputStream = new FileInputStream(gzipFile);
        GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
        FileOutputStream fileOutputStream = new FileOutputStream(extractedFile);
        int len;
        while ((len = gzipInputStream.read(buffer)) > 0)
        {
            fileOutputStream.write(buffer, 0, len);
        }
        gzipInputStream.close();
        fileOutputStream.close();

        try {
            if (recursive) {
                if (XmlUtils.isGzipped(extractedFile))
                {
                    extractFile(extractedFile);
                    deleteFile(extractedFile);
                    return;
                }
            }

            // Check if the extracted gzip file is an archive - extract it as such if so, and delete it
            if ((recursive && XmlUtils.isZipArchive(extractedFile)))
            {
                extractArchive(extractedFile, sourceFilePath);
                deleteFile(extractedFile);
            }
            else
            {
                extractedFiles.add(extractedFile);
            }
        }
        catch (IOException e)
        {
            logger.error(strings[7] + extractedFile.getName() + strings[10] + e.getMessage());
            extractedFiles.add(extractedFile);
        }
    }

    /**
     * Extracts archive files
     */
    private void extractArchive(File compressedFile, String archiveName) throws IOException
    {
        ZipEntry entry;

    	// Archives rejected by the filter are not unpacked
    	if(archiveName.toUpperCase().endsWith(strings[19]) && filter.test(archiveName.toUpperCase(), number)){
        	boolean isRoot = compressedFile.getName().toLowerCase().endsWith(strings[16]);
			logger.debug(strings[15] + archiveName);
			if(isRoot) {
				return;
			}else if (compressedFile.getName().equals(originalName)){
				return;
			}else {
				this.pendingFiles.add(compressedFile);
				return;
			}
		}

        // extract archive
        ZipInputStream inputStream = new ZipInputStream(new FileInputStream(compressedFile));
        while ((entry = inputStream.getNextEntry()) != null)
        {
            byte[] buffer = new byte[1024];
            File extractedFile = new File(outputDir, entry.getName());
            // Reject entries that would be written outside the output directory
            if (!extractedFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                inputStream.close();
                throw new IOException("Archive entry is outside of the output directory: " + entry.getName());
            }
            extractedFile.deleteOnExit();
            FileOutputStream fileoutputstream = new FileOutputStream (extractedFile);
            BufferedOutputStream out = new BufferedOutputStream(fileoutputstream, buffer.length);
            int n = 0;
            while ((n = inputStream.read(buffer, 0, buffer.length)) != -1)
                out.write(buffer, 0, n);
            out.flush();
            out.close();
            fileoutputstream.close();

            try {
				if (recursive) {
					if (XmlUtils.isZipArchive(extractedFile)) {
						extractArchive(extractedFile, extractedFile.getName());
						deleteFile(extractedFile);
						continue;
					}
				}

				// Test for nested gzipped file - do recursive
				if (recursive && XmlUtils.isGzipped(extractedFile)) {
					extractFile(extractedFile);
					deleteFile(extractedFile);
				} else {
					extractedFiles.add(extractedFile);
				}
			} catch (IOException e) {
				logger.error(strings[18] + extractedFile.getName() + strings[17] + e.getMessage());
				extractedFiles.add(extractedFile);
			}
		}
        inputStream.close();
	}

    private void deleteFile(File file)
    {
        if(pendingFiles.contains(file)){
            return;
        }
        if(!file.delete())
        {
            file.deleteOnExit();
        }
    }

    /**
     * Get all log files extracted
     *
     */
    public List<File> getFiles()
    {
        return extractedFiles;
    }

    /**
     * Return the archive source file (original archive file BEFORE extracting the contents)
     * @return File archive source file object
     */
    public File getSourceFile() {
        return sourceFile;
    }

	// XOR each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int position = 0;
		do {
			int key;
			switch (position % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 32;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < length);
		return new String(chars).intern();
	}

	static {
		FIRST_DECODED_TEXT = decode("");
		SECOND_DECODED_TEXT = decode("");
		THIRD_DECODED_TEXT = decode("");
		FOURTH_DECODED_TEXT = decode("");
		FIFTH_DECODED_TEXT = decode("");
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
	}
}
