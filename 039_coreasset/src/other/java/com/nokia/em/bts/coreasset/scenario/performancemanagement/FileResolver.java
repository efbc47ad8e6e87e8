/*
 * Selects performance data files by name and resolves each one through XmlTool according to its
 * format. accepts() takes a name that fully matches either of two stored patterns. resolve() tries
 * the primary format first and then the secondary one. An IOException becomes two error log lines
 * and a null result.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlTool;

public class FileResolver implements FileSelector
{
    private Logger logger;
    /**
     * Indexes 0 to 2 build the log messages, and indexes 3 and 4 are the name patterns used by
     * accepts().
     */
    private static final String[] messages;
    
    static {
        // messages and file name patterns are stored XOR-encoded and decoded once at class load
        final String[] encoded = { "", "", "", "", "" };
        messages = new String[5];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0: {
                        key = 58;
                        break;
                    }
                    case 1: {
                        key = 122;
                        break;
                    }
                    case 2: {
                        key = 16;
                        break;
                    }
                    case 3: {
                        key = 81;
                        break;
                    }
                    default: {
                        key = 73;
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            messages[n] = new String(chars).intern();
        }
    }
    
    public FileResolver() {
        this.logger = Logger.getLogger(this.getClass());
    }
    
    @Override
    public boolean accepts(final String s) {
        // String.matches needs the whole name to match, and null is rejected before either pattern
        // is tried.
        return s != null && (s.matches(FileResolver.messages[3]) || s.matches(FileResolver.messages[4]));
    }
    
    @Override
    public File resolve(final File file) {
        try {
            return this.resolveFile(file);
        }
        catch (IOException ex) {
            // The first line joins message 1, the file name, message 0 and the exception text; the
            // second names the file again after message 2.
            this.logger.error(new StringBuilder(FileResolver.messages[1]).append(file.getName()).append(FileResolver.messages[0]).append(ex.getMessage()).toString());
            this.logger.error(new StringBuilder(FileResolver.messages[2]).append(file.getName()).toString());
            return null;
        }
    }
    
    private File resolveFile(final File file) throws IOException {
        if (XmlTool.isPrimaryFormat(file)) {
            return XmlTool.resolvePrimary(file);
        }
        if (XmlTool.isSecondaryFormat(file)) {
            return XmlTool.resolveSecondary(file);
        }
        // Null is also returned when the file is in neither format, so callers cannot tell this
        // case from a failed read.
        return null;
    }
}
