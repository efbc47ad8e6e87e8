package com.nokia.em.launcher.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Class implementing file specific utility functions.
 * 
 *  
 */
public final class FileUtils {

	/**
	 * Instance of class.
	 */
	private static FileUtils myInstance;

	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Private constructor.
	 */
	private FileUtils() {
	}
	
	/**
	 * Gets instance of this singleton class.
	 * 
	 * @return Instance of class.
	 */
	public static FileUtils getInstance() {
		// Lazy creation without synchronization; concurrent first calls can create more than one
		// instance.
		if (myInstance == null) {
			myInstance = new FileUtils();
		}

		return myInstance;
	}
	
	/**
	 * Reads a xml document from a zip file.
	 * 
	 * @param aFile
	 *            Zip file to read.
	 * @param aDocumentName
	 *            Name of file to read.
	 * @param aSchemaName
	 *            schema name used when parsing the read content.
	 * @return document or null if file is not found or document was not
	 *         parsable.
	 */
	public Document getDocumentFromZip(URL aFile, String aDocumentName, String aSchemaName) {
		
	    // Holds the entry as one string; emptied on failure so the length test below returns null.
	    StringBuilder myBuilder = new StringBuilder();
        ZipFile zip = null;
        InputStream entryStream = null;
        BufferedReader in = null;

                try {
                    // Uses the URL's file path, so only file URLs name a readable zip.
                    zip = new ZipFile(new File(aFile.toURI()));
                    final ZipEntry entry = zip.getEntry(aDocumentName);
                    if (entry != null) {
                        entryStream = zip.getInputStream(entry);
                        in = new BufferedReader(new InputStreamReader(entryStream));
                        String line = null;
                        while ((line = in.readLine()) != null) {
                            // Lines are joined with line breaks, keeping text spanning lines and
                            // the whitespace between tokens.
                            myBuilder.append(line).append('\n');
                        }
                    } else {
                    	myLogger.error(aDocumentName + "not found inside the: " + aFile.getPath());
                    }
                } catch (Exception e) {
                    myLogger.error(e);
                    // Drops partly read content so a read failure is reported as null rather than
                    // parsed as a truncated document.
                    myBuilder.delete(0, myBuilder.length());
                } finally {
                    // Closes the reader, entry stream and zip in that order; a failure on one
                    // close skips the ones after it.
                    try {
                        if (in != null)
                            in.close(); 
                        if (entryStream != null)
                            entryStream.close();
                        if (zip != null) 
                            zip.close();
                    } catch (IOException e) {
                        myLogger.error(e);
                    }
                }

        // Empty content covers a missing entry, a read failure and an empty entry; all return
        // null.
        if (myBuilder.length() > 0) {
            return XmlUtils.getInstance().parseDoc(myBuilder.toString(),
                    aSchemaName);
        } else {
            return null;
        }
	}
}
