package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlSection;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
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
 * Common implementation of the SCFCollector interface. This implementation generates a 'common' SCF file with header
 * embedding portions from all node definitions in each of the provided RamlConfigurations, thus yielding a 
 * common SCF file.
 *
 */
public class CommonSCFCollector implements SCFCollector {

    /** Logger */
    protected Logger logger;

    /** Save directory */
    private File saveDir;

    /** Generated files */
    private List<File> generatedFiles;

    /** Node lists stored per section; they are added back to their section after the common file is written. */
    private Map<RamlSection, List<RamlNode>> pendingEntries = new HashMap<RamlSection, List<RamlNode>>();

    /** Translator */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /** Texts used by this class, decoded once when the class is loaded */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "" };
        int[] key = { 93, 34, 8, 68, 53 };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index], key);
        }
    }

    /**
     * XORs every character of the text with the repeating key.
     * @param encoded encoded text
     * @param key five-value key
     * @return the decoded, interned text
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            chars[position] ^= key[position % 5];
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public List<File> collectSCF(List<RamlConfiguration> ramlCfgList) {
		generatedFiles = new ArrayList<File>();
		createSaveDir();

		generatedFiles.addAll(parseProductSpecificFiles());

		File commonFile = parseCommonFile(ramlCfgList);
		if (commonFile != null) {
			generatedFiles.add(0, commonFile);
		}

		return new ArrayList<File>(generatedFiles);
	}

    /**
     * Parser that is responsible to create common file instead of product specific files
     * @param ramlCfgList RamlConfiguration list
     * @return Common file
     */
    @SuppressWarnings("unchecked")
    public File parseCommonFile(List<RamlConfiguration> ramlCfgList) {
        boolean singlePass = CoreFlags.singlePass;
        RamlFile combinedRamlFile = new RamlFile();

        // fill in the header of the combined file
        RamlSection newHeader = combinedRamlFile.getHeader();
        Long newId = 3221225472L;

        newHeader.setValue(STRINGS[13], STRINGS[16]);
        newHeader.setValue(STRINGS[22], String.valueOf(newId));
        newHeader.setValue(STRINGS[18], STRINGS[26]);

        // Generate a filename and create a file at a visible location in the file system
        String outputFileName = buildFileName(String.valueOf(newId), ramlCfgList);
        File locatableFile = new File(getSaveDir(), outputFileName);
        locatableFile.deleteOnExit();
 
        logger.debug(STRINGS[11]);

        // collect all nodes from all files with the correct settings
        for (RamlConfiguration rc : ramlCfgList) {
            RamlSection rf = rc.getRamlFile().getRootSection();

            // copy settings and sections, except from an excluded file that is not the only one in the list
            if (!(rc.getFileName().contains(STRINGS[23]) && ramlCfgList.size() != 1)) {
                newHeader.addSettings(rf.getSettings());
                combinedRamlFile.addSections(rf.getSections());
            }

            // copy nodes for listeners
            List<RamlNode> currentNodes = rf.getNodes();

            // store the nodes so they can be added back to their section later
            pendingEntries.put(rf, currentNodes);

            logger.trace(currentNodes.size() + STRINGS[12] + rc.getFileName() + "\n" + rf.getNodes().toString());

            if (rf.getValue(STRINGS[14]) != null && !STRINGS[7].equals(rf.getValue(STRINGS[21]))) {
                newHeader.setValue(STRINGS[8], rf.getValue(STRINGS[19]));

            }

            // walk through every node and copy the accepted ones to the new SCF file
            for (RamlNode node : currentNodes) {

                if (node.toRamlString().indexOf(STRINGS[6]) >= 0) {
                    logger.error(node.toRamlString() + STRINGS[27]);

                    if (!singlePass) {
                        continue;
                    }
                }

                if ((!rc.getFileName().contains(STRINGS[17]) && node.toRamlString().indexOf(STRINGS[24]) < 0)
                        || rc.getFileName().contains(STRINGS[10])) {

                    newHeader.addNode(node);
                }
                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }
        FileOutputStream outputStream = null;
        // the message logged when closing fails depends on how writing ended
        String closeErrorMessage = STRINGS[25];

        try {

            // write the scf file to the correct location.
            outputStream = new FileOutputStream(locatableFile);
            combinedRamlFile.write(outputStream);
            closeErrorMessage = STRINGS[20];
        } catch (Exception e) {
            logger.error(STRINGS[15], e);
            closeErrorMessage = STRINGS[9];
        } finally {
            if (outputStream != null) {

                try {
                    outputStream.close();
                } catch (IOException e) {
                    logger.debug(closeErrorMessage, e);
                }
            }
        }

        flushPendingEntries();

        return locatableFile;
    }

    /**
     * Adds the stored nodes back to their sections and clears the store.
     */
    private void flushPendingEntries()
    {
        boolean singlePass = CoreFlags.singlePass;
        Iterator<RamlSection> sectionIt = pendingEntries.keySet().iterator();
        List<RamlNode> nodes;

        // dig through all sections with pending entries stored
        while (sectionIt.hasNext()) {
            RamlSection section = sectionIt.next();
            nodes = pendingEntries.get(section);

            // write all its pending nodes (entries) to the section
            for (RamlNode node : nodes) {
                section.addNode(node);
                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }

        pendingEntries.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void clearTempFiles() {
        boolean singlePass = CoreFlags.singlePass;
        // Delete any generated temporary files
        if (generatedFiles != null) {
            for (File file : generatedFiles) {
                if (file.exists() && !file.delete()) {
                    // Fail to delete, make effort to not leave files laying around
                    file.deleteOnExit();
                }
                if (singlePass) {
                    break;
                }
            }
            generatedFiles.clear();
        }

        if (saveDir != null && saveDir.exists() && !saveDir.delete()) {
            // Fail to delete, make effort to not leave empty directories laying around
            saveDir.deleteOnExit();
        }
    }

    /**
     * For creating product specific files, parse files now
     * @return List of product specific files
     */
    public List<File> parseProductSpecificFiles() {
        return new ArrayList<File>();
    }

    /**
     * Returns the BTS id of the first configuration entry.
     * @param ramlCfgList a list of RamlConfiguration objects
     * @return the BTS id, or null if the list is empty
     */
    protected Object resolveBTSIDFromList(List<RamlConfiguration> ramlCfgList) {
        String btsID = null;

        if (ramlCfgList.size() > 0) {
            btsID = getBTSIDFromEntry(ramlCfgList.get(0));
        }

        return btsID;
    }
    

    /**
     * Method that creates Directory to where SCF files are saved
     */
    private void createSaveDir() {
    	// Set directory where produced files will be saved
    	saveDir = new File(System.getProperty(STRINGS[3]) + System.getProperty(STRINGS[2])
    			+ System.currentTimeMillis());
    	
    	if (!saveDir.mkdir()) {
    		logger.error(STRINGS[5] + saveDir.getAbsolutePath() + STRINGS[4]);
    	}
    	
    	saveDir.deleteOnExit();
    }

    /**
     * Method that creates file name according to commonConfiguration parameter.
     * @param fileID string
     * @param ramlCfgList Configuration List
     * @return Filename according to commonConfiguration parameter
     */
    private String buildFileName(String fileID, List<RamlConfiguration> ramlCfgList) {
        BTSSMVendorHandler vendorHandler = (BTSSMVendorHandler) com.nokia.em.poseidon.PoseidonRuntime.getInstance().getService(
                    BTSSMVendorHandler.class);

        boolean commonConfiguration = false;

        if (vendorHandler != null) {
            commonConfiguration = vendorHandler.isVendorCommissioningActivate();
        }

        String fileName = "";

        // create filename according to commonConfiguration parameter
        if (commonConfiguration) {

            if (!CoreFlags.singlePass) {
                fileName = ScfConstants.GPEHW_FILE_NAME_FORMAT;
            } else {

                fileName = ScfConstants.FILE_NAME_FORMAT;
            }
        } else {

            fileName = ScfConstants.FILE_NAME_FORMAT;
        }

        return MessageFormat.format(fileName, this.resolveBTSIDFromList(ramlCfgList), fileID);
    }

    /**
     * Returns the save directory.
     * @return the save directory
     */
    public File getSaveDir() {
        return this.saveDir;
    }

    /**
     * Extracts the BTS id from the RAML text of the entry.
     * @param ramlCfg configuration entry
     * @return the BTS id
     */
    public String getBTSIDFromEntry(RamlConfiguration ramlCfg) {

        String nodeString = ramlCfg.getRamlFile().toRamlString();
        String btsID;

        int offset = nodeString.indexOf(this.messages.getString(STRINGS[0]))
                + this.messages.getString(STRINGS[1]).length() + 1;
        int endIndex = nodeString.indexOf("", offset);

        if (endIndex < 0) {
            endIndex = nodeString.length();
        }

        btsID = nodeString.substring(offset, endIndex);

        return btsID;
    }
    
    /**
     * {@inheritDoc}
     */
    public void start() {
        logger = Logger.getLogger(getClass());
    }

    /**
     * {@inheritDoc}
     */
    public void stop() {
        clearTempFiles();
    }
}
