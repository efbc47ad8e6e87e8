/*
 * Merges the RAML documents of a list of SCF entries into one RAML document, writes it to a file
 * inside a new temporary directory and returns that file ahead of any product-specific files.
 * collectSCF first creates the directory, then collects files from the overridable
 * parseProductSpecificFiles, then lets parseCommonFile build the merged document, whose file name
 * comes from buildFileName and getBTSIDFromEntry. During merging each entry's object list is held
 * in entriesByKey and re-added to its source by flushEntries after writing. start must run before
 * collecting because it sets the logger, and stop deletes the recorded files and the directory.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlProperties;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Combines SCF entries into a temporary SCF XML file.
 */
public class CommonSCFCollector implements SCFCollector {

    /**
     * Set only by start; collection logs through it on every call, so start must be called before
     * collectSCF.
     */
    protected Logger log;
    /**
     * Replaced on every collectSCF call, so clearTempFiles only removes the directory from the
     * latest call.
     */
    private    File             saveDir;
    /**
     * Files from the latest collectSCF; callers receive a copy, so clearing this list does not
     * empty theirs.
     */
    private    List<File>       tempFiles;
    /**
     * Maps each entry's root properties to the objects read from them during one parseCommonFile
     * run; flushEntries empties it at the end of that run.
     */
    private    Map<RamlProperties, List<RamlObject>> entriesByKey        = new HashMap<RamlProperties, List<RamlObject>>();
    /**
     * Supplies the two marker texts that getBTSIDFromEntry searches for.
     */
    private    final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    @Override
    public List<File> collectSCF(List<ScfEntry> aScfData) {
        // A fresh list each call, so files from an earlier call are no longer tracked for
        // deletion.
        tempFiles = new ArrayList<File>();

        // Must come first, because parseCommonFile places its output inside saveDir.
        createTempDir();
        tempFiles.addAll(parseProductSpecificFiles());
        // and then process the rest
        File tempFile = parseCommonFile(aScfData);
        if (tempFile != null) {
            // Inserted at index 0 so the merged file precedes the product-specific files.
            tempFiles.add(0, tempFile);
        }

        return new ArrayList<File>(tempFiles);
    }

    /**
     * Combines the SCF entries into one temporary SCF XML file.
     *
     * @param aScfData the SCF entries to combine
     * @return the written file
     */

    public File parseCommonFile(final List<ScfEntry> aScfData) {
        // When the flag is nonzero, both loops stop after their first pass, so only the first
        // child of the first entry is considered.
        final int flag = CommissioningCore.flowFlag;
        FileOutputStream fs = null;
        RamlDocument commonRaml = new RamlDocument();
        RamlProperties commonProperties;
        // Fixed value used both as a header attribute and as the second argument of the file name
        // format.
        String dateVersionString = String.valueOf(3221225472L);
        commonProperties = commonRaml.getProperties();
        commonProperties.setAttribute(strings[15], strings[14]);
        commonProperties.setAttribute(strings[17], dateVersionString);
        commonProperties.setAttribute(strings[1], strings[2]);
        final String collectedScfName = buildFileName(dateVersionString, aScfData);
        File outputFile = new File(this.getSaveDir(), collectedScfName);
        // Registered for removal at JVM exit in case clearTempFiles never runs.
        outputFile.deleteOnExit();

        //Parse SCF files and fill various attributes
        log.debug(strings[4]);
        for (ScfEntry scfEntry : aScfData) {
            RamlProperties elementProperties = scfEntry.getDocument().getRootProperties();
            // Matching entries keep their personality data only when they are the sole entry
            if (!scfEntry.getName().contains(strings[3]) || aScfData.size() == 1) {
                commonProperties.addPersonality(elementProperties.getPersonality());
                commonRaml.addHeader(elementProperties.getHeader());
            }
            List<RamlObject> children = elementProperties.getObjects();
            entriesByKey.put(elementProperties, children);
            log.trace(children.size() + strings[9]
                    + scfEntry.getName() + "\n" + elementProperties.getObjects().toString());

            // The attribute is copied only when the entry has attribute strings[21] and its
            // strings[5] attribute differs from strings[10]; the copied value is read under a
            // different key, strings[19].
            if (elementProperties.getAttribute(strings[21]) != null) {
                if (!(strings[10].equals(elementProperties.getAttribute(strings[5])))) {
                    commonProperties.setAttribute(strings[6], elementProperties.getAttribute(strings[19]));
                }
            }
            // Create Object entries
            for (RamlObject child : children) {
                // With a zero flag, children whose distinguished name contains strings[8] are
                // logged and skipped; with a nonzero flag they go on to the filters below.
                if (child.getDistName().indexOf(strings[8]) >= 0) {
                    log.error(child.getDistName() + strings[16]);
                    if (flag == 0) {
                        continue;
                    }
                }
                // Example: an entry named without strings[20] contributes a child only if its name
                // lacks strings[13]; any other child is kept only when the entry name contains
                // strings[7].
                if (!scfEntry.getName().contains(strings[20])
                        && child.getDistName().indexOf(strings[13]) < 0) {
                    commonProperties.addObject(child);
                }
                else if (scfEntry.getName().contains(strings[7])) {
                    commonProperties.addObject(child);
                }
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        // The message logged when closing fails tells how writing ended
        String closeErrorMessage = strings[11];
        // Write errors are caught and logged, so the File is returned even when writing failed and
        // callers cannot tell from the result.
        try {
            fs = new FileOutputStream(outputFile);
            commonRaml.write(fs);
            closeErrorMessage = strings[18];
        }
        catch (Exception e) {
            log.error(strings[0], e);
            closeErrorMessage = strings[12];
        }
        finally {
            if (fs != null) {
                try {
                    fs.close();
                }
                catch (IOException ioException) {
                    log.debug(closeErrorMessage, ioException);
                }
            }
        }
        // Runs whether or not writing succeeded, so entriesByKey starts empty on the next call.
        flushEntries();
        return outputFile;
    }

    /**
     * With a nonzero flag only the first object of the first key is re-added, but the map is still
     * cleared.
     */
    private void flushEntries() {
        int flag = CommissioningCore.flowFlag;
        for (RamlProperties properties : entriesByKey.keySet()) {
            for (RamlObject object : entriesByKey.get(properties)) {
                properties.addObject(object);
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        entriesByKey.clear();
    }

    @Override
    @Deprecated
    public void clearTempFiles() {
        // Files that cannot be deleted now are scheduled for deletion at exit; with a nonzero flag
        // only the first file is tried, yet the whole list is cleared.
        int flag = CommissioningCore.flowFlag;
        if (tempFiles != null) {
            for (File tempFile : tempFiles) {
                if (tempFile.exists()) {
                    if (!tempFile.delete()) {
                        tempFile.deleteOnExit();
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            tempFiles.clear();
        }
        if (saveDir != null) {
            if (saveDir.exists()) {
                // Deleting a directory succeeds only when it is empty, so leftover files push this
                // to deleteOnExit.
                if (!saveDir.delete()) {
                    saveDir.deleteOnExit();
                }
            }
        }
    }

    /**
     * Products can override this method to handle entries that are specific to the group implementation
     * and need to be processed separately.
     *
     * @return the list of product specific files
     */
    public List<File> parseProductSpecificFiles() {
        // to be overridden
        return new ArrayList<File>();
    }

    /**
     * Gets the BTS ID from the first SCF entry. The BTS ID is used in the SCF file name.
     *
     * @param aScfData the SCF entries
     * @return the BTS ID, or null if there are no entries
     */
    protected Object getBTSID(List<ScfEntry> aScfData) {

        // A null result reaches MessageFormat, which writes it into the file name as the text
        // "null".
        if (aScfData.size() > 0) {
            return getBTSIDFromEntry(aScfData.get(0));
        }
        return null;
    }

    /**
     * Creates a temporary directory for the temporary files
     */
    private void createTempDir() {
        // The name ends in the current time in milliseconds; a second call within the same
        // millisecond gets the same path, mkdir returns false and only an error is logged.
        saveDir = new File(System.getProperty(strings[27]) + System.getProperty(strings[25])
                + System.currentTimeMillis());
        if (!saveDir.mkdir()) {
            log.error(strings[24] + saveDir.getAbsolutePath() + strings[26]);
        }
        // Registered before the files inside it, and exit-time deletions run in reverse order of
        // registration, so the files go first and the directory is empty when its turn comes.
        saveDir.deleteOnExit();
    }

    /**
     * Builds the collected SCF file name
     *
     * @param dateVersionString the version written into the name
     * @param e the SCF entries
     * @return the file name
     */
    private String buildFileName(String dateVersionString, List<ScfEntry> e) {
        final int flag = CommissioningCore.flowFlag;
        // The vendor format is used only when this service is registered, reports vendor
        // commissioning active and the flag is zero; otherwise the standard format applies.
        BTSSMVendorHandler h = (BTSSMVendorHandler) PoseidonRuntime.getInstance().getService(BTSSMVendorHandler.class);
        boolean vendorCommissioning;
        if (h != null) {
            vendorCommissioning = h.isVendorCommissioningActivate();
        }
        else {
            vendorCommissioning = false;
        }
        String formatString = "";
        if (vendorCommissioning) {
            formatString = ScfConstants.VENDOR_SCF_FILE_NAME_FORMAT;
            if (flag != 0) {
                formatString = ScfConstants.SCF_FILE_NAME_FORMAT;
            }
        }
        else {
            formatString = ScfConstants.SCF_FILE_NAME_FORMAT;
        }
        // Argument {0} is the BTS ID from the first entry, argument {1} the version string.
        return MessageFormat.format(formatString, getBTSID(e), dateVersionString);
    }

    public File getSaveDir() {
        return saveDir;
    }

    public String getBTSIDFromEntry(ScfEntry e) {
        final String s = e.getDocument().getText();
        final String s4 = strings[22];
        final String s5 = strings[23];
        // Example: if the strings[23] text starts at index 10 and the strings[22] text is 6
        // characters long, the ID starts at index 17.
        int i = s.indexOf(messages.getString(s5)) + messages.getString(s4).length() + 1;
        int i2 = s.indexOf("", i);

        // When no end is found, the ID runs to the end of the document text.
        if (i2 < 0) {
            i2 = s.length();
        }
        return s.substring(i, i2);
    }

    /**
     * {@inheritDoc}
     */
    public void start() {
        log = Logger.getLogger(getClass());
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
        clearTempFiles();
    }

    /**
     * Filled once during class initialization by decoding each entry of the table below.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR encoding of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int charNumber;
            // The key cycles with period five over character positions, and XOR with the same key
            // restores the original characters; intern returns the canonical String instance.
            switch (i % 5) {
                case 0:
                    charNumber = 10;
                    break;
                case 1:
                    charNumber = 113;
                    break;
                case 2:
                    charNumber = 106;
                    break;
                case 3:
                    charNumber = 48;
                    break;
                default:
                    charNumber = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ charNumber);
        }
        return new String(chars).intern();
    }
}
