/*
 * Turns the absolute path of a served file into a path under the server's root folder, with
 * forward slashes.
 */
package com.nokia.em.bts.coreasset.filetransfer;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Simple utility class to resolve file path from an absolute path received from HTTP client.
 */
public class RelativePathResolver {
	
	private Logger logger = Logger.getLogger(RelativePathResolver.class);

    /**
     * Example: with root /srv, /srv/a.txt gives a.txt, but /srv/sub/a.txt gives /sub/a.txt,
     * because the slash is dropped only before a single segment. A relative path, a path not
     * containing the root's canonical path, or an IOException gives just the file name.
     */
    public String resolveRelativePath(File aRootFolder, File aTransferFolder) {

        String fileName = aTransferFolder.getName();
        if (aTransferFolder.isAbsolute()){
            try {
                if (aTransferFolder.getCanonicalPath().indexOf(aRootFolder.getCanonicalPath()) != -1) {
                	fileName =
                        aTransferFolder.getCanonicalPath().substring(aRootFolder.getCanonicalPath().length());
				    fileName = fileName.replace('\\','/');
				    
				    if(isLeadingSlashNotNeeded(fileName)){
					    fileName = fileName.replaceFirst("/", "");
				    }
                }
            } catch (IOException e) {
                logger.error("failed to get relative path, just use the file name", e);
            }
        }
        return fileName;
    }

	private boolean isLeadingSlashNotNeeded(String aFileName) {
		return aFileName.matches("^/[^/]*");
	}
}
