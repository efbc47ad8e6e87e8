/*
 * Keeps a list of LicenceFile objects and fills it from LicenceFileContent arrays. loadLicences
 * clears the list, then populateLicences builds one LicenceFile per Licence entry, copying its id,
 * name and dates and attaching a description and status text under the file's language. The
 * LicenceState comes from the entry's own status when present, otherwise from the file's numeric
 * state and the entry's dates. An entry whose id is already in the list only adds its language's
 * description and status text to the existing object, so files in several languages merge into one
 * licence. Fixed texts come from a strings table filled once in the static initializer.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileContent;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileInfo;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.licence.LicenceFile;
import com.nokia.em.poseidon.services.licence.LicenceFile.LicenceState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * License manager
 */
public class LicenceManager {

    /**
     * Created in the constructor; getLicences hands out this same list, so callers see every later
     * change.
     */
    private List<LicenceFile> licences = null;
    
    private Logger log;
    private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    
    private static final String[] strings;

    /**
     * Reserve resources and init object members
     */
    public LicenceManager() {
        super();
        log = Logger.getLogger(getClass());
        licences = new ArrayList<LicenceFile>();
    }
 
    /**
     * @param licenceFile - add new licence file to licences
     */
    final void addLicence(LicenceFile licenceFile) {
        // Appends without the id check that populateLicences performs, so this path can add a
        // second licence with an existing id.
        licences.add(licenceFile);
    }

    /**
     * @param id - remove licence with id
     */
    final void removeLicence(String id) {
        // Scans all entries; a later match overwrites index, so the last entry with the given id
        // is the one removed.
        int flowFlag = LicenceController.flowFlag;
        int index = 0;
        for(int i = 0; i < licences.size(); i++) {
            LicenceFile licence = licences.get(i);            
            if(licence.getId().equals(id)) {
                index = i;
            }
            if (flowFlag != 0) {
                break;
            }
        }
        licences.remove(index);
    }

    /**
     * @return - Licences
     */
    public final List getLicences() {
        return licences;
    }
    
    /**
     * Clears licence list
     */
    final void clearLicences() {
        licences.clear();
    }
    
    
    /**
     * @param contents - Licence files - converted and added to licence list;
     */
    public void loadLicences(LicenceFileContent[] contents) {
        // Clearing first makes a load replace the previous contents; merging by id then happens
        // only among the files in contents.
        licences.clear();
        populateLicences(contents);
    }

    /**
     * @param nokiaProvidedState - state number
     * @return LicenceState value
     */
    private LicenceState toActiveState(int nokiaProvidedState) {
        
        // File state 2 maps to ACTIVE and 3 to INACTIVE; any other number yields null so
        // populateLicences can derive the state from the dates.
        switch (nokiaProvidedState) {
        
            case 2:
                return LicenceState.ACTIVE;
                
            case 3:
                return LicenceState.INACTIVE;
                
            default:
                return null;
        }
    }
    

    /**
     * @param nokiaProvidedState to convert
     * @return translated String
     */
    private String statusText(int nokiaProvidedState) {
        
        // Uses the same numbering as toActiveState: 2 picks strings[0], 3 picks strings[2], any
        // other value strings[1], each passed through the translator.
        switch (nokiaProvidedState) {
        
        case 2:
            return messages.getString(strings[0]);
            
        case 3:
            return messages.getString(strings[2]);
            
        default:
            return messages.getString(strings[1]);
        
        }
    }
    
    /**
     * @param state Nokia Specific state
     * @return LicenceState value
     */
    private static LicenceState toNewState(Licence.Status state) {
        
        // Each Licence.Status has a NEWSTATE_ counterpart; any other value throws with strings[3]
        // before the state, which populateLicences catches and logs, dropping that entry.
        switch (state) {
            
            case VALID:
                return LicenceState.NEWSTATE_VALID;
                
            case DOWNLOADED:
                return LicenceState.NEWSTATE_DOWNLOADED;
                
            case DELETED:
                return LicenceState.NEWSTATE_DELETED;
                
            case EXPIRED:
                return LicenceState.NEWSTATE_EXPIRED;
                
            case NOT_STARTED:
                return LicenceState.NEWSTATE_NOTSTARTED;
                
            case UNKNOWN:
                return LicenceState.NEWSTATE_UNKNOWN;
            
                default:
                    throw new IllegalArgumentException(strings[3] + state);
        }
        
    }
    
    /**
     * @param contents array - Converts Nokia Specific licence type to EM Licence type
     */
    private void populateLicences(LicenceFileContent[] contents) {
    	
        int flowFlag = LicenceController.flowFlag;
    	// Null contents only writes a debug message; after loadLicences this leaves the list
    	// empty.
    	if(contents != null) {
    		
	        for(int i = 0; i < contents.length; i++) {
	            
	            // Entries are read per file, while the language, description and state read below
	            // come from that file's single LicenceFileInfo.
	            Licence[] licenceEntries = contents[i].getLicences();
	            
	            for(int j = 0; j < licenceEntries.length; j++) {
	                // Each entry is converted inside its own try, so one failing entry is logged
	                // with strings[4] and skipped while the others still load.
	                try {
	                    LicenceFileInfo parser = contents[i].getInfo();
	                    
	                	LicenceFile licence = new LicenceFile();
	                    licence.setName(licenceEntries[j].getName());
	                    Date notBefore = licenceEntries[j].getNotBefore();
	                    // Each date is optional; a missing one leaves the matching LicenceFile
	                    // field unset.
	                    if (notBefore != null) {
	                        Calendar notBeforeCalendar = new GregorianCalendar();
	                        notBeforeCalendar.setTime(notBefore);
	                        licence.setNotBefore(notBeforeCalendar);
	                    }
	                    final Date notAfter = licenceEntries[j].getNotAfter();
	                    if (notAfter != null) {
	                        Calendar notAfterCalendar = new GregorianCalendar();
	                        notAfterCalendar.setTime(notAfter);
	                        licence.setNotAfter(notAfterCalendar);
	                    }
	                    licence.setId(licenceEntries[j].getId());
	                    Date verifyNotBefore = licenceEntries[j].getVerifyNotBefore();
	                    if (verifyNotBefore != null) {
	                        Calendar verifyNotBeforeCalendar = new GregorianCalendar();
	                        verifyNotBeforeCalendar.setTime(verifyNotBefore);
	                        licence.setVerifyNotBefore(verifyNotBeforeCalendar);
	                    }
	                    
	                    final Map descriptionMap = new HashMap();
	                    // The language, as text, is the key for both the description map and the
	                    // status text map.
	                    final String lang = String.valueOf(parser.getLanguage());
	                    final String description = parser.getDescription();
	                    // A null description is stored as an empty string here, but the merge step
	                    // below passes it on unchanged.
	                    descriptionMap.put(lang, description != null ? description : "");
	                    
	                    licence.setDescriptions(descriptionMap);	   
	                    final Map statusMap = new HashMap();
	                    // getState returns an Integer; if it is null, intValue throws and the
	                    // entry is dropped by the catch below.
	                    final Integer statusLiteralNumber = parser.getState();
	                    final String statusLiteral = statusText(statusLiteralNumber.intValue());
	                    statusMap.put(lang, statusLiteral != null ? statusLiteral : "");	                    
	                    licence.setStatusTexts(statusMap);
	                    licence.setLicenceType(strings[10]);
	                    
	                    // The entry's own status wins; otherwise the file state is used, then the
	                    // dates: e.g. file state 1 with notAfter yesterday gives EXPIRED, and file
	                    // state 1 with both dates tomorrow gives INACTIVE.
	                    if(licenceEntries[j].getStatus() != null) {
	                    
	                        licence.setState(toNewState(licenceEntries[j].getStatus()));
	                    
	                    } else {
	                        int licenceState = parser.getState();
	                        Date currentDate = new GregorianCalendar().getTime();
	                        LicenceState newState = toActiveState(licenceState);
	                        // EXPIRED is checked before INACTIVE, so an entry whose window ended
	                        // is reported as expired even if notBefore also lies in the future.
	                        if (newState == null && notAfter.before(currentDate)) {
	                            newState = LicenceState.EXPIRED;
	                        }
	                        if (newState == null && notBefore.after(currentDate)) {
	                            newState = LicenceState.INACTIVE;
	                        }
	                        licence.setState(newState);
	                    }
	                    
	                    // Users, release name, version, vendor and product are fixed values from
	                    // the strings table, identical for every licence.
	                    List users = new ArrayList();
	                    users.add(strings[9]);
	                    licence.setUsers(users);
	                    String releaseName = strings[7];
	                    licence.setReleaseName(releaseName);
	                    licence.setVersion(strings[6]);
	                    licence.setVendor(strings[11]);
	                    licence.setProduct(strings[5]);
	                    
	                    // Compares ids with every licence collected so far, including ones added
	                    // earlier in this same call, so the first file seen for an id supplies its
	                    // dates and state.
	                    boolean exists = false;
	                    
	                    if(licences.size() > 0) {
	                        Iterator itr = licences.iterator();
	                        while (itr.hasNext()) {
	                            LicenceFile existingLicence = (LicenceFile) itr.next();
	                            if(licenceEntries[j].getId().equals(existingLicence.getId())) {
	                                // The existing licence gains this file's language entries, and
	                                // the newly built LicenceFile is discarded.
	                                existingLicence.putDescription(lang, description);
	                                existingLicence.putStatusText(lang, statusText(statusLiteralNumber.intValue()));
	                                exists = true;
	                                if (flowFlag == 0) {
	                                    break; 
	                                }
	                            }                          
	                            if (flowFlag != 0) {
	                                break; 
	                            }
	                        }
	                    }
	                    
	                    if(!exists) {
	                        // Only ids not yet present are appended, so list order follows the
	                        // first appearance of each id in contents.
	                        this.licences.add(licence);
	                    }
	                } catch(Exception e) {
	                    log.error(strings[4], e);
	                }
	                if (flowFlag != 0) {
	                    break; 
	                }
	            }
	            if (flowFlag != 0) {
	                break; 
	            }
	        }
	        
    	} else {
    	    log.debug(strings[8]);
    	}
    }
    
    // XOR-decodes an obfuscated string literal
    private static String decode(final String encoded) {
        // Same scheme as in the other file's decode, with a different set of five values cycled by
        // position.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 17;
                break;

            case 1:
                key = 62;
                break;

            case 2:
                key = 63;
                break;

            case 3:
                key = 39;
                break;

            default:
                key = 86;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Entries 0–2 are status text keys, 3 the exception prefix, 4 and 8 log messages, 10 the
        // licence type, and 5–7, 9 and 11 the fixed product, version, release, user and vendor.
        final String[] decoded = new String[12];
        decoded[0] = decode(""); //$NON-NLS-1$
        decoded[1] = decode(""); //$NON-NLS-1$
        decoded[2] = decode(""); //$NON-NLS-1$
        decoded[3] = decode(""); //$NON-NLS-1$
        decoded[4] = decode(""); //$NON-NLS-1$
        decoded[5] = decode(""); //$NON-NLS-1$
        decoded[6] = decode(""); //$NON-NLS-1$
        decoded[7] = decode(""); //$NON-NLS-1$
        decoded[8] = decode(""); //$NON-NLS-1$
        decoded[9] = decode(""); //$NON-NLS-1$
        decoded[10] = decode(""); //$NON-NLS-1$
        decoded[11] = decode(""); //$NON-NLS-1$
        strings = decoded;
    }
}
