/*
 * Filters the file dialog for node type 1 packages: directories pass so the user can navigate, and
 * a file passes only if it is a .zip holding a non-empty buildDescriptor.xml. getBuildDescriptor
 * is also what the panel calls to read the descriptor text for header parsing.
 */
package com.nokia.em.elm.gui.sw.panels;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * [View (ui)] <br>
 * XC file filter.
 * 
 */
public class XCSwFileFilter extends ElmFileFilter {

    public boolean accept(final File file) {
        // Directories are allowed for navigation, but no selectable
        if (file.isDirectory()) {
            return true;
        }

        boolean acceptable = false;
        // Zip files that cannot be opened are logged and rejected rather than passed on to the
        // dialog.
        if (file.getName().endsWith(".zip")) {
            try {
                if (!"".equals(XCSwFileFilter.getBuildDescriptor(file))) {
                    acceptable = true;
                }
            } catch (ZipException e) {
                Logger.getLogger(this.getClass()).error("Error opening zip file: " + file.getName());
            } catch (IOException e) {
                Logger.getLogger(this.getClass()).error("IOException", e);
            }
        }

        return acceptable;
    }

    /**
     * Returns the buildDescriptor.xml entry as text in the platform default charset, or an empty
     * string when the entry is absent. The zip is closed on every path, including when reading
     * fails.
     */
    public static String getBuildDescriptor(File fileName) throws ZipException, IOException {
        ZipFile zipFile = new ZipFile(fileName);
        try {
            ZipEntry zipEntry = zipFile.getEntry("buildDescriptor.xml");
            if (null != zipEntry) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // copyInputStream closes the buffered stream, and that close flushes the last
                // buffered bytes into baos before toString reads it.
                copyInputStream(zipFile.getInputStream(zipEntry), new BufferedOutputStream(baos));
                return baos.toString();
            }

            return "";
        } finally {
            zipFile.close();
        }
    }

    private static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }

    public String getDescription() {
        return "Node software binaries";
    }

    /**
     * No program id is kept, so setting one has no effect on which files this filter accepts.
     */
    public String getWantedProgramId() {
        return null;
    }

    public void setWantedProgramId(String programId) {
    }

}
