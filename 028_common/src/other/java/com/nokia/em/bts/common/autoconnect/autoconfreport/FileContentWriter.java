/*
 * Implements FileFetchEvent by opening the destination file for writing and passing the stream and
 * report text to a ReportWriter, the kind of handler AbstractAutoConfReport.fetch calls with its
 * snapshot text.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;

import org.apache.log4j.Logger;

/** Writes the content to a passed file
 */
public class FileContentWriter implements FileFetchEvent {
    private Logger log = Logger.getLogger(FileContentWriter.class);

    private static final String message = decode("");

    private ReportWriter writer;

    // The message is stored XOR-masked and decoded once when the class is loaded.
    private static String decode(String encoded) {
        // Each character is combined with one of five fixed values chosen by its index modulo 5,
        // so the pattern repeats every five characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public FileContentWriter(ReportWriter writer) {
        this.writer = writer;
    }

    @Override
    public CompletableFuture<Void> writeContent(String rpt, File source) {
        // FileOutputStream creates or truncates the file; if it cannot be opened, the error is
        // logged at debug level, nothing is written and the method returns normally.
        try {
            FileOutputStream rptFile = new FileOutputStream(source);
            writer.writeReport(rptFile, rpt);
        } catch (FileNotFoundException e) {
            log.debug(message, e);
        }
        // Returns null on both paths, so callers cannot chain on the result;
        // AbstractAutoConfReport.fetch ignores it.
        return null;
    }

}
