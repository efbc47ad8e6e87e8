/*
 * Reads one XML file from disk into a DOM document and hands it to a SwUpdateParser, which turns
 * it into entries. Any exception while opening, parsing or converting is logged, and the method
 * returns null instead of throwing, so callers must check for null. The stream is closed in a
 * finally block, and a close failure is logged with a message chosen by how reading ended.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.nokia.em.bts.common.component.xml.XmlUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Reads software update entries from an XML file.
 */
public class SwUpdateFileLoader implements SwUpdateFileReader  {
    /**
     * Per-instance logger named after the runtime class.
     */
    private final Logger logger = Logger.getLogger(getClass());
    /**
     * One parser per loader, and the parser keeps the file it last parsed in a field.
     */
    private SwUpdateParser parser = new SwUpdateParser();
    /**
     * Four messages. Indexes 0, 1 and 3 are close-failure messages for a successful read, a failed
     * read and an unfinished read. Index 2 is the read-failure message.
     */
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        // Fills the four slots in order 0 to 3, one per pass of the outer loop. Each pass XORs the
        // current text with a key repeating every five positions, stores it at index, then
        // advances index and next together. next runs from -1 to 2, and the pass with next equal
        // to 2 fills slot 3 and publishes the array.
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int charIndex = pos;
                    while (true) {
                        char ch = work[charIndex];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 74;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 118;
                                break;
                            case 3:
                                key = 40;
                                break;
                            default:
                                key = 97;
                                break;
                        }
                        work[charIndex] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        charIndex = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateFileReader#readSwUpdates(java.io.File)
     */
    @Override
    public List<SwUpdateEntry> readSwUpdates(File file){
        // Stays null if anything fails before parse returns.
        List<SwUpdateEntry> swuList = null;
        InputStream stream = null;
        // message logged when closing fails, depending on how reading ended
        String closeError = STRINGS[3];
        try {
            try {
                // If opening throws, stream stays null and the finally block has nothing to close.
                stream = new FileInputStream(file);
                Document model = XmlUtils.parseDocument(stream);
                // parse may itself return null, for example when the root element name does not
                // match; that null is passed back unchanged.
                swuList = parser.parse(model, file);
                // Set only after parse completes, so a close failure after a successful read is
                // logged with its own message.
                closeError = STRINGS[0];
            } catch (Exception exc) {
                logger.error(STRINGS[2], exc);
                closeError = STRINGS[1];
            }
        } finally {
            if (stream != null) {
                try {
                    // Close is attempted even after a failed parse; an IOException from it is
                    // logged, never thrown.
                    stream.close();
                } catch (IOException exc) {
                    logger.error(closeError, exc);
                }
            }
        }
        return swuList;
    }
    
}
