package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlLookup;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The base implementation of the SCFCollector interface for a product-independent way of creating SCFs.
 * Files that are product-specific can be added by implementing the parseProductSpecificFiles() method.
 */
public class CommonSCFCollector implements SCFCollector {

    /** Logger to use for this class */
    protected Logger logger;

    /** Temporary directory for created files */
    private File tempDir;

    /** A list for the created files */
    private List<File> tempFiles;

    /** The collected RamlDocuments mapped by their RamlLookups */
    private Map<RamlLookup, List<RamlDocument>> collectedEntries = new HashMap<RamlLookup, List<RamlDocument>>();

    private final Translator messages;

    /** Strings decoded at class initialization */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    /** XORs each character with a rolling five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public CommonSCFCollector() {
        // Localization messages
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
    }

    /**
     * Collects the RAML contexts and creates the SCF files.
     */
    @Override
    public List<File> collectSCF(List<RamlContext> contextList) {
        tempFiles = new ArrayList<File>();

        // Create temporary directory for the collected files
        createTempDir();

        // Parse the product-specific SCF files
        // Add the created files to the created files container list.
        tempFiles.addAll(parseProductSpecificFiles());

        // Parse the common SCF file
        File commonFile = parseCommonFile(contextList);
        if (commonFile != null) {
            tempFiles.add(0, commonFile);               // Add as the first in the list.
        }

        // Return a copy of the created file list
        return new ArrayList<File>(tempFiles);
    }

    /**
     * Parses the common SCF file from the given contexts. The RamlDocuments of each context's
     * RamlLookup are put into a RamlDelivery object, which is finally written into a file.
     *
     * @return the created File object
     */
    @SuppressWarnings("unchecked")
    public File parseCommonFile(List<RamlContext> contextList) {
        int flowGuard = FlowGuard.value;
        RamlDelivery delivery = new RamlDelivery();
        RamlLookup rl = delivery.getLookup();
        final String bid = String.valueOf(3221225472L);
        rl.setAttribute(STRINGS[1], STRINGS[2]);
        rl.setAttribute(STRINGS[19], bid);
        rl.setAttribute(STRINGS[16], STRINGS[20]);

        // Save the file using the naming convention
        final String fileName = buildFileName(bid, contextList);
        final File outputFile = new File(getSaveDir(), fileName);
        outputFile.deleteOnExit();

        logger.debug(STRINGS[6]);
        Iterator iterator = contextList.iterator();

        // Cycle through all contexts
        while (iterator.hasNext()) {
            RamlContext context = (RamlContext) iterator.next();
            RamlLookup entryLookup = context.getDocument().getLookup();

            if (!context.getName().contains(STRINGS[9]) || contextList.size() == 1) {
                rl.addAttributes(entryLookup.getAttributes());
                delivery.addHeader(entryLookup.getHeader());
            }
            List entries = entryLookup.getDocuments();
            // Map entries
            collectedEntries.put(entryLookup, entries);

            logger.trace(entries.size() + STRINGS[3] + context.getName() + "\n" + entryLookup.getDocuments().toString());
            if (entryLookup.getAttribute(STRINGS[12]) != null && !STRINGS[10].equals(entryLookup.getAttribute(STRINGS[11]))) {
                rl.setAttribute(STRINGS[15], entryLookup.getAttribute(STRINGS[5]));
            }

            for (RamlDocument d : (List<RamlDocument>) entries) {
                if (d.getContent().indexOf(STRINGS[4]) >= 0) {
                    logger.error(d.getContent() + STRINGS[8]);
                    if (flowGuard == 0) {
                        continue;
                    }
                }
                if ((!context.getName().contains(STRINGS[0]) && d.getContent().indexOf(STRINGS[14]) < 0)
                        || context.getName().contains(STRINGS[13])) {
                    rl.addDocument(d);
                }
                if (flowGuard != 0) {
                    break;
                }
            }
            if (flowGuard != 0) {
                break;
            }
        }

        // write the RamlDelivery to saveDir
        FileOutputStream outputStream = null;
        // each outcome reports a failed close with its own message
        String closeFailureMessage = STRINGS[17];
        try {
            outputStream = new FileOutputStream(outputFile);
            delivery.writeTo(outputStream);
            closeFailureMessage = STRINGS[21];
        } catch (Exception e) {
            logger.error(STRINGS[7], e);
            closeFailureMessage = STRINGS[18];
        } finally {
            // close output stream for outputFile
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.debug(closeFailureMessage, e);
                }
            }
        }

        clearEntries();
        return outputFile;
    }

    private void clearEntries() {
        int flowGuard = FlowGuard.value;
        // Re-add the collected documents to their lookups and clear the map
        Iterator<RamlLookup> itr = collectedEntries.keySet().iterator();
        while (itr.hasNext()) {
            RamlLookup e = (RamlLookup) itr.next();
            for (RamlDocument d : collectedEntries.get(e)) {
                e.addDocument(d);
                if (flowGuard != 0) {
                    break;
                }
            }
            if (flowGuard != 0) {
                break;
            }
        }

        collectedEntries.clear();
    }

    /**
     * Deletes the created files and the temporary directory.
     * Files that cannot be deleted immediately are deleted on exit.
     */
    @Override
    @Deprecated
    public void clearTempFiles() {
        int flowGuard = FlowGuard.value;
        if (tempFiles != null) {
            Iterator<File> itr = tempFiles.iterator();
            while (itr.hasNext()) {
                File f = (File) itr.next();
                if (f.exists()) {
                    if (!f.delete()) {
                        f.deleteOnExit();
                    }
                }
                if (flowGuard != 0) {
                    break;
                }
            }
            tempFiles.clear();
        }
        if (tempDir != null && tempDir.exists() && !tempDir.delete()) {
            tempDir.deleteOnExit();
        }
    }

    public List<File> parseProductSpecificFiles() {
        // Nothing by default but can be overridden to add files which are product-specific.
        return new ArrayList<File>();
    }

    protected Object findBTSID(List<RamlContext> contextList) {
        // The BTSID can be searched from the context list
        if (contextList.size() > 0) {
            return getBTSIDFromEntry(contextList.get(0));
        } else {
            return null;
        }
    }

    /**
     * Creates a temporary directory and marks it for deletion on exit.
     */
    private void createTempDir() {
        String tempDirName = System.getProperty(STRINGS[27])
                + System.getProperty(STRINGS[24]) + System.currentTimeMillis();
        tempDir = new File(tempDirName);
        if (!tempDir.mkdir()) {
            logger.error(STRINGS[26] + tempDir.getAbsolutePath()
                    + STRINGS[25]);
        }
        tempDir.deleteOnExit();
    }

    private String buildFileName(String productCode, List<RamlContext> contextList) {
        // Obtain the vendor handler to check whether vendor commissioning is active
        BTSSMVendorHandler vendorHandler = (BTSSMVendorHandler) PoseidonRuntime.getInstance()
                .getService(BTSSMVendorHandler.class);
        boolean activate = false;
        if (vendorHandler != null) {
            activate = vendorHandler.isVendorCommissioningActivate();
        }
        // Create the name according to the convention
        String fileNamePattern = "";
        if (activate) {
            fileNamePattern = SCFConstants.VENDOR_FILE_NAME_PATTERN;
            if (FlowGuard.value != 0) {
                fileNamePattern = SCFConstants.FILE_NAME_PATTERN;
            }
        } else {
            fileNamePattern = SCFConstants.FILE_NAME_PATTERN;
        }

        String fileName = MessageFormat.format(fileNamePattern, findBTSID(contextList), productCode);

        return fileName;
    }

    /**
     * Returns the temporary directory in which the files are saved.
     *
     * @return the save directory
     */
    public File getSaveDir() {
        return tempDir;
    }

    /**
     * Retrieves the BTSID from the given <b>context</b>
     *
     * @param context The given context
     * @return the BTSID
     */
    public String getBTSIDFromEntry(RamlContext context) {
        String h = context.getDocument().getContent();
        int start = h.indexOf(messages.getString(STRINGS[22]));
        int end;

        start += messages.getString(STRINGS[23]).length() + 1;
        end = h.indexOf("", start);
        if (end < 0) {
            end = h.length();
        }
        return h.substring(start, end);
    }

    public void start() {
        logger = Logger.getLogger(getClass());
    }

    public void stop() {
        clearTempFiles();
    }
}
