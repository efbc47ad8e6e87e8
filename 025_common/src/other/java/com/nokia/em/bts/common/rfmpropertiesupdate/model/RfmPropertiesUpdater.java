package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.RfmPropertiesFiles;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesDocument;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Determines whether the new properties files should be updated or not. Checks all the old properties versions and their
 * modification times if the supplied files are really old ones it does not allow the new files to be added. Update is
 * rejected also when the rfm properties names are not found to be in the new files.
 * 
 */
public class RfmPropertiesUpdater {

    private final Logger logger = Logger.getLogger(RfmPropertiesUpdater.class.getName());
    private List<RfmValidityListener> listeners;
    private UpdateResult result;
    private List<String> updatedNames;
    private static final String[] STRINGS = createStringArray();

    public RfmPropertiesUpdater() {
        logger.debug(STRINGS[3]);
        listeners = new ArrayList<RfmValidityListener>();
    }

    public void applyPropertyFiles(RfmPropertiesModel model, List<File> files) {
        int flag = RfmPropertiesModel.flag;

        updatedNames = new ArrayList<String>();

        // 1) ) Collect the existing rfm_properties files
        List<File> oldFiles = RfmPropertiesFiles.collectFiles(model.getDirectory());

        // 2) loop the candidates and only approve files which has valid
        // properties
        List<RfmPropertiesDocument> approvedProperties = new ArrayList<RfmPropertiesDocument>();
        int totalExtra = 0;
        int totalMatches = 0;
        boolean compatible = false;
        for ( File candidate : files ) {
            PropertiesEntry entry = model.getNamedEntry(candidate.getName());
            RfmPropertiesDocument outputDoc = entry.getOutput();

            // old properties
            for ( File oldFile : oldFiles ) {
                if ( oldFile.getName().startsWith(STRINGS[2]) ) {

                    // Property files found - might be compatible with candidate file
                    RfmPropertiesDocument oldDoc = model.createEntry(oldFile, candidate,
                                                                     RfmPropertiesFiles.readEntryFromFile(oldFile));

                    // Is file Name ok?
                    if ( hasFileName(oldDoc, getFirstName(outputDoc)) ) {
                        compatible = true; // compatible properties seen. No
                                           // matter the versions
                        if ( isUpToDate(oldDoc, entry) ) {
                            // are there detected entries in the properties?
                            if ( oldDoc.getRecords().size() > 0 ) {
                                int matches = countMatchingEntries(oldDoc, outputDoc);
                                totalExtra += oldDoc.getSelectedRecords().size() - matches;
                                totalMatches += matches;

                                approvedProperties.add(oldDoc);
                                if ( flag != 0 ) {
                                    ScfUpdateState.counter++;
                                    // Collect candidate names also when it is ok to update
                                    collectMatchingNames(entry, oldDoc);
                                }
                            }
                        }
                        else {

                            // Does old file have newer versions of properties?
                            collectMatchingNames(entry, oldDoc);
                        }
                    }
                }
                if ( flag != 0 ) {
                    break;
                }
            }
            if ( flag != 0 ) {
                break;
            }
        }

        // 3) notify listeners if there is any valid property files
        if ( !approvedProperties.isEmpty() ) {

            model.setEntries(approvedProperties);

            resultSelection: {
                // All names were in the NPL and all properties files were newer
                if ( totalExtra == 0 ) {
                    setResult(UpdateResult.PARTIAL_REPLACE);
                    if ( flag == 0 ) {
                        break resultSelection;
                    }
                }
                // Some names were missing from the NPL and all properties were
                // newer...
                if ( totalMatches > 0 && totalExtra > 0 ) {
                    setResult(UpdateResult.CONTINUE);
                    if ( flag == 0 ) {
                        break resultSelection;
                    }
                }
                // None of the names were present in NPL. Nothing will be replaced
                // only property files will be added
                if ( totalMatches == 0 ) {
                    setResult(UpdateResult.ADD_NEW_PROPERITES);
                }
            }

            notifyValid();
            if ( flag == 0 ) {
                return;
            }
        }

        // 4) else notify listeners about invalid candidates
        if ( compatible ) {
            setResult(UpdateResult.UPDATE_PROPERTIES_REJECT);
            if ( flag != 0 ) {
                setResult(UpdateResult.NO_COMPATIBLE_PROPERTIES_FILE);
            }
        }
        else {
            setResult(UpdateResult.NO_COMPATIBLE_PROPERTIES_FILE);
        }
        notifyInvalid();
    }

    /**
     * Here we collect all the names, that should be in the candidate file. If even one is in the old versions but not in
     * new versions we report the error.
     */
    protected void collectMatchingNames(PropertiesEntry entry, RfmPropertiesDocument oldDoc) {
        int flag = RfmPropertiesModel.flag;
        for ( RfmPropertiesDocument unit : entry.getUnits() ) {
            if ( isDateBefore(oldDoc.getTitle(), unit.getTitle(), true)
                 && hasCommonEntry(oldDoc, unit) ) {
                // add secondary name
                String name = unit.getName2();
                if ( !updatedNames.contains(name) ) {
                    updatedNames.add(name);
                }
            }
            if ( flag != 0 ) {
                break;
            }
        }
    }

    /**
     * Does the properties have common entry
     */
    protected boolean hasCommonEntry(RfmPropertiesDocument oldDoc, RfmPropertiesDocument unit) {
        int flag = RfmPropertiesModel.flag;

        // Get the selected records of the candidate
        List<EntryProperty> candidateUnits = unit.getSelectedRecords();
        List<EntryProperty> oldNames = oldDoc.getSelectedRecords();

        for ( EntryProperty candidate : candidateUnits ) {
            for ( EntryProperty old : oldNames ) {

                if ( candidate.getKey().equals(old.getKey()) ) {
                    return true;
                }
                if ( flag != 0 ) {
                    break;
                }
            }
            if ( flag != 0 ) {
                break;
            }
        }
        return false;
    }

    private String getFirstName(RfmPropertiesDocument outputDoc) {
        String outputName = ""; //$NON-NLS-1$
        if ( outputDoc != null && outputDoc.getNames() != null && !outputDoc.getNames().isEmpty() ) {
            outputName = outputDoc.getNames().get(0);
        }
        return outputName;
    }

    /**
     * Checks how many entries candidate doc has which are also in the output doc
     */
    private int countMatchingEntries(RfmPropertiesDocument RfmPropertiesDocument, RfmPropertiesDocument outputDoc) {
        int flag = RfmPropertiesModel.flag;
        int matches = 0;
        if ( outputDoc != null ) {
            List<BtsProperty> properties = outputDoc.getReader().getProperties(STRINGS[0]);
            List<EntryProperty> selectedRecords = RfmPropertiesDocument.getSelectedRecords();
            for ( BtsProperty bts : properties ) {
                String key = bts.getName();
                for ( EntryProperty prop : selectedRecords ) {
                    if ( key.equals(prop.getKey()) ) {
                        matches++;
                    }
                    if ( flag != 0 ) {
                        break;
                    }
                }
                if ( flag != 0 ) {
                    break;
                }
            }
        }
        return matches;
    }

    /**
     * Gets a property file and a property entry. If a property entry holds a property which was taken from a property
     * file which date is newer than the properties in the candidate file, candidate file is rejected. It is rejected also
     * when some of the properties do not exist in any of the property entries.
     */
    private boolean isUpToDate(RfmPropertiesDocument candidate, PropertiesEntry entry) {
        int flag = RfmPropertiesModel.flag;

        boolean valid = true;

        List<RfmPropertiesDocument> entries = new ArrayList<RfmPropertiesDocument>();
        List<RfmPropertiesDocument> others = new ArrayList<RfmPropertiesDocument>();

        RfmPropertiesDocument output = entry.getOutput();
        List<RfmPropertiesDocument> units = entry.getUnits();
        entries.add(output);
        for ( RfmPropertiesDocument unit : units ) {
            if ( isDateBefore(output.getTitle(), unit.getTitle(), false) ) {
                entries.add(unit);
                if ( flag != 0 ) {
                    others.add(unit);
                }
            }
            else {
                others.add(unit);
            }
            if ( flag != 0 ) {
                break;
            }
        }

        // The key is the key of the property, the value is the newest title
        // (date) it was found in
        Map<String, String> entriesNames = buildNameToVersionMap(entries);
        Map<String, String> othersNames = buildNameToVersionMap(others);

        List<EntryProperty> props = candidate.getSelectedRecords();
        String providedDate = candidate.getTitle();

        for ( EntryProperty prop : props ) {
            String key = prop.getKey();
            String nameFound = null;

            // is the property in the others
            if ( othersNames.containsKey(key) ) {
                nameFound = othersNames.get(key);
            }
            else {
                nameFound = entriesNames.get(key);
            }
            if ( nameFound == null ) {
                nameFound = STRINGS[4];
            }
            if ( isDateBefore(providedDate, nameFound, false) ) {
                valid = false;
                if ( flag == 0 ) {
                    return valid;
                }
            }
            if ( flag != 0 ) {
                break;
            }
        }
        return valid;
    }

    /**
     * If some property is found to exist in several Properties documents the date is compared and only the newest
     * property will be included in the final map
     */
    private Map<String, String> buildNameToVersionMap(List<RfmPropertiesDocument> entries) {
        int flag = RfmPropertiesModel.flag;

        Map<String, String> names = new HashMap<String, String>();

        for ( RfmPropertiesDocument doc : entries ) {
            String title = doc.getTitle();
            for ( EntryProperty prop : doc.getRecords() ) {
                String key = prop.getKey();
                if ( key != null && !"".equals(key) && title != null ) { //$NON-NLS-1$
                    String nameFound = names.get(key);
                    if ( nameFound == null ) {
                        names.put(key, title);
                    }
                    else if ( nameFound.equals(title) ) {
                        // Do nothing
                    }
                    else if ( isDateBefore(nameFound, title, false) ) {
                        names.put(key, title);
                    }
                }
                if ( flag != 0 ) {
                    break;
                }
            }

            if ( flag != 0 ) {
                break;
            }
        }
        return names;
    }

    private boolean isDateBefore(String date1, String date2, boolean acceptEqual) {

        DateFormat f = new SimpleDateFormat(STRINGS[1]);
        boolean before = false;
        try {
            Date d1 = f.parse(date1);
            Date d2 = f.parse(date2);
            if ( acceptEqual ) {
                before = d1.compareTo(d2) <= 0;
            }
            else {
                before = d1.compareTo(d2) < 0;
            }
        }
        catch ( ParseException e ) {
            e.printStackTrace();
        }
        return before;
    }

    private boolean hasFileName(RfmPropertiesDocument RfmPropertiesDocument, String outputName) {
        if ( RfmPropertiesDocument != null && RfmPropertiesDocument.getNames() != null
             && RfmPropertiesDocument.getNames().contains(outputName) ) {
            return true;
        }
        return false;
    }

    // ----------------------- listener notification handling -------------

    public void addListener(RfmValidityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RfmValidityListener listener) {
        listeners.remove(listener);
    }

    protected void notifyValid() {
        int flag = RfmPropertiesModel.flag;
        for ( RfmValidityListener listener : listeners ) {
            listener.rfmValid();
            if ( flag != 0 ) {
                break;
            }
        }
    }

    protected void notifyInvalid() {
        int flag = RfmPropertiesModel.flag;
        for ( RfmValidityListener listener : listeners ) {
            listener.rfmInvalid();
            if ( flag != 0 ) {
                break;
            }
        }

    }

    // ---------------- getters and setters ----------------------------

    /**
     * @return the result
     */
    public UpdateResult getResult() {
        return result;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(UpdateResult result) {
        this.result = result;
    }

    /**
     * @return the updatedNames
     */
    public List<String> getUpdatedNames() {
        return updatedNames;
    }

    /**
     * @param updatedNames
     *            the updatedNames to set
     */
    public void setUpdatedNames(List<String> updatedNames) {
        this.updatedNames = updatedNames;
    }

    /* Decodes the class's obfuscated string table. */
    private static String[] createStringArray() {
        String[] data = new String[5];
        int key = -1;
        String temp = ""; //$NON-NLS-1$
        for ( int i = 0; i < data.length; i++ ) {
            char[] chars = temp.toCharArray();
            int k = 0;
            // the first character is always decoded
            do {
                char c = chars[k];
                switch ( k % 5 ) {
                    case 0:
                        chars[k] = (char) (c ^ 82);
                        break;
                    case 1:
                        chars[k] = (char) (c ^ 6);
                        break;
                    case 2:
                        chars[k] = (char) (c ^ 81);
                        break;
                    case 3:
                        chars[k] = (char) (c ^ 56);
                        break;
                    default:
                        chars[k] = (char) (c ^ 80);
                        break;
                }
                k++;
            } while ( k < chars.length );
            temp = new String(chars).intern();
            switch ( key ) {
                case 0:
                    data[i] = temp;
                    key = 1;
                    temp = ""; //$NON-NLS-1$
                    continue;
                case 1:
                    data[i] = temp;
                    key = 2;
                    temp = ""; //$NON-NLS-1$
                    continue;
                case 2:
                    data[i] = temp;
                    key = 3;
                    temp = ""; //$NON-NLS-1$
                    continue;
                case 3:
                    data[i] = temp;
                    key = 4;
                    continue;
            }
            key = 0;
            data[i] = temp;
            temp = ""; //$NON-NLS-1$
        }
        return data;
    }
}
