/*
 * Builds an energy efficiency core whose monitored entity lists come from a snapshot file read
 * once in the constructor, not from live hardware. The supplied file is parsed into a
 * SnapshotDocument, and a SnapshotReader over its document yields the RM and SM entity lists.
 * Parse, I/O and parser setup failures, and a missing file, are logged rather than thrown, so
 * construction still completes.
 */
package com.nokia.em.bts.common.test.energyefficiency.service;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import javax.xml.parsers.ParserConfigurationException;

import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyCore;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.SnapshotDocument;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.SnapshotReader;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * 
 * Snapshot restorer.
 * 
 */
public class SnapshotRestorer extends EnergyEfficiencyCore {

    /**
     * Per-instance logger used by the constructor to report each failure path.
     */
    private Logger logger = Logger.getLogger(SnapshotRestorer.class);

    /**
     * Encoded string constants, decoded when the class is loaded.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an encoded string constant.
     * 
     * @param encoded
     *            encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Five masks cycle by index, so index 3 gives mask 14 and index 5 wraps back to 86.
            switch (index % 5) {
            case 0:
                mask = 86;
                break;
            case 1:
                mask = 61;
                break;
            case 2:
                mask = 5;
                break;
            case 3:
                mask = 14;
                break;
            default:
                mask = 58;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Public constructor
     * 
     * @param fileSupplier
     *            snapshot file supplier
     * @param executorService
     *            executor service
     */
    public SnapshotRestorer(Supplier<File> fileSupplier, ExecutorService executorService) {
        super(executorService);
        // The supplier is called exactly once; a null result would fail on exists().
        File file = fileSupplier.get();
        if (file.exists()) {
            try {
                SnapshotDocument document = new SnapshotDocument(file);
                SnapshotReader reader = new SnapshotReader(document.getDocument());
                // If parsing fails before these assignments, neither list is set here, and both
                // keep whatever the superclass constructor left.
                rmEntities = reader.getRmEntities();
                smEntities = reader.getSmEntities();
            } catch (SAXException e) {
                logger.error(STRINGS[1], e);
            } catch (IOException e) {
                logger.error(STRINGS[3], e);
            } catch (ParserConfigurationException e) {
                logger.error(STRINGS[0], e);
            }
        } else {
            // The missing file is only logged, and the object is still constructed without entity
            // lists set here.
            logger.error(STRINGS[2]);
        }
    }

}
