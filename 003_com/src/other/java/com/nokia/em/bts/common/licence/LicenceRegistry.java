/*
 * Holds a list of Licence objects built from FeatureLicences data. Calling reload clears the list
 * and turns each validity of each feature into a Licence carrying validity dates,
 * feature-code-keyed name and status maps, a state and fixed text fields. A validity whose licence
 * id is already in the list adds its feature name and status to that licence instead of adding a
 * new one. Status labels are translated through a Translator for this class, and all fixed text
 * comes from the TEXT array.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.Feature;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.FeatureLicences;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceValidity;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.licence.Licence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is a container for licences.
 * 
 */
public class LicenceRegistry {

    /**
     * Built once at class load and used by index: 0 to 2 are status labels passed to translate, 3
     * prefixes the exception message, 6 and 8 are log messages, and the rest are fixed field
     * values given to every loaded licence.
     */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private Logger log = Logger.getLogger(this.getClass());

    private List<Licence> licences = null;

    /**
     * Used only by localizedStatus to translate the status labels.
     */
    private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    public LicenceRegistry() {
        super();
        // Every method assumes this list is non-null, so it is created here and only ever cleared,
        // never replaced.
        licences = new ArrayList<Licence>();
    }

    /**
     * Decodes a string constant by XOR-ing its characters with a repeating
     * five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the position modulo 5, so the pattern repeats every five
            // characters; for example index 7 gives 7 % 5 = 2 and uses the third key.
            switch (i % 5) {
            case 0:
                key = 44;
                break;
            case 1:
                key = 76;
                break;
            case 2:
                key = 27;
                break;
            case 3:
                key = 112;
                break;
            default:
                key = 95;
                break;
            }
            // XOR with the same key twice gives back the input, so this one routine both encodes
            // and decodes.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * adds a licence to the registry
     * 
     * @param lic
     *            the licence to add
     */
    final void addLicence(Licence lic) {

        // Nothing here checks for duplicates; only loadLicences merges entries by id.
        licences.add(lic);

    }

    /**
     * Removes the licence with the given id.
     * 
     * @param name
     *            the id of the licence to remove
     */
    final void removeLicence(String name) {
        int remIndex = -1;
        // The loop does not stop at the first match, so if several licences share the id, only the
        // last one found is removed.
        for (int i = 0; i < this.licences.size(); i++) {

            if (licences.get(i).getId().equals(name)) {
                remIndex = i;
            }

        }
        // A value of -1 means no id matched, and the list stays unchanged.
        if (remIndex >= 0) {
            this.licences.remove(remIndex);
        }
    }

    /**
     * @return The list of licences in the registry.
     */
    public final List getLicences() {
        // This is the live backing list, not a copy, so callers see later clears and reloads.
        return licences;
    }

    /**
     * Clear all stored licences from the register.
     */
    final void clearLicences() {
        licences.clear();
    }

    /**
     * @param licenceStates
     *            The list of features and licences to be added to the
     *            registry.
     */
    public void reload(FeatureLicences[] licenceStates) {
        // Clearing first makes reload a replacement; because loadLicences merges by id, old
        // entries would otherwise take in the new feature data.
        licences.clear();
        this.loadLicences(licenceStates);
    }

    /**
     * Converts a feature status code to a licence state.
     * 
     * @param i
     *            The status code
     * @return The licence state, or null for any other code
     */
    private Licence.State stateFromCode(int i) {
        // Only codes 2 and 3 map to a state; null tells loadLicences to derive the state from the
        // validity dates.
        switch (i) {
        case 2:
            return Licence.State.ACTIVE;
        case 3:
            return Licence.State.INACTIVE;
        default:
            return null;
        }
    }
    

    
    private String localizedStatus(int i){
        
        // Uses the same codes as stateFromCode, and every other code gets the TEXT[0] label.
        switch (i) {
        case 2:
            return messages.translate(TEXT[2]);
        case 3:
            return messages.translate(TEXT[1]);
        default: 
            return messages.translate(TEXT[0]);
        }
        
    }

    private static Licence.State convertStatus(LicenceValidity.Status s) {
        switch (s) {
        case VALID:
            return Licence.State.NEWSTATE_VALID;
        case UNKNOWN:
            return Licence.State.NEWSTATE_UNKNOWN;
        case EXPIRED:
            return Licence.State.NEWSTATE_EXPIRED;
        case DELETED:
            return Licence.State.NEWSTATE_DELETED;
        case DOWNLOADED:
            return Licence.State.NEWSTATE_DOWNLOADED;
        case NOT_STARTED:
            return Licence.State.NEWSTATE_NOTSTARTED;
        }

        // Reached for any status not handled above; the throw is also needed because the switch
        // alone does not return on every path.
        throw new IllegalArgumentException(TEXT[3] + s);
    }

    /**
     * Populates the registry with licence values.
     * 
     * @param licenceStates
     */
    private void loadLicences(FeatureLicences[] licenceStates) {

        // A null array only logs at debug level, so after reload the registry is left empty.
        if (licenceStates != null) {

            for (int i = 0; i < licenceStates.length; i++) {

                // This call is outside the try block, so a null validities array ends the whole
                // load with an exception instead of skipping one feature.
                LicenceValidity[] validities = licenceStates[i].getValidities();

                for (int k = 0; k < validities.length; k++) {

                    // Each validity is handled in its own try, so a failure drops only that
                    // licence and loading goes on.
                    try {
                        Feature feature = licenceStates[i].getFeature();

                        // create a new licence and load the feature's
                        // properties into it

                        Licence polLicence = new Licence();

                        polLicence.setKeyId(validities[k].getKeyId());

                        Date date = validities[k].getStartDate();
                        // A null date leaves the matching Licence field unset rather than filling
                        // in a default.
                        if (date != null) {
                            // Validity start
                            Calendar c = new GregorianCalendar();
                            c.setTime(date);
                            polLicence.setValidityStart(c);
                        }
                        // Validity End date will be end date of the licence
                        Date expiryDate = validities[k].getEndDate();
                        if (expiryDate != null) {

                            Calendar c2 = new GregorianCalendar();
                            c2.setTime(expiryDate);
                            polLicence.setValidityEnd(c2);
                        }

                        polLicence.setId(validities[k].getLicenceId());
                        Date gratDate = validities[k].getGraceDate();
                        if (gratDate != null) {

                            Calendar c3 = new GregorianCalendar();
                            c3.setTime(gratDate);
                            polLicence.setGraceDate(c3);
                        }

                        // The feature code is the key and the feature name
                        // is the value
                        Map<String, String> locId = new HashMap<String, String>();
                        // The feature code string is the key in both the name map and the state
                        // map, so the two stay aligned.
                        String key = String.valueOf(feature.getCode());
                        String value = feature.getName();
                        locId.put(key, value != null ? value : "");
 
                        polLicence.setFeatureNames(locId);

                        // Feature status
                        Map<String, String> locState = new HashMap<String, String>();
                        
                        // The Integer is unboxed when passed to localizedStatus, so a null status
                        // throws, and the catch below logs it and skips this validity.
                        Integer intStatus = feature.getStatus();
                        String status = localizedStatus(intStatus);
                        locState.put(key, status != null ? status : "");

                        polLicence.setFeatureStates(locState);

                        // Set the name
                        polLicence.setName(TEXT[7]);

                        // An explicit validity status takes precedence; the code-and-date fallback
                        // is used only when it is absent.
                        if (validities[k].getStatus() != null) {
                            polLicence.setState(convertStatus(validities[k].getStatus()));
                        } else {
                            // Derive the state from the status code and the
                            // validity dates
                            int licenceState = feature.getStatus();
                            // The current time is read again for each validity.
                            Date now = new GregorianCalendar().getTime();
                            Licence.State state = this.stateFromCode(licenceState);
                            // The status code wins first, then a past end date gives EXPIRED, then
                            // a future start date gives INACTIVE; for example, code 5 with an end
                            // date of yesterday gives EXPIRED, and code 5 with both dates null
                            // leaves the state null.
                            if (state == null && expiryDate != null && expiryDate.before(now)) {
                                state = Licence.State.EXPIRED;
                            }
                            if (state == null && date != null && date.after(now)) {
                                state = Licence.State.INACTIVE;
                            }
                            polLicence.setState(state);
                        }

                        // Each licence gets a list of its own holding a single node entry.
                        List<String> nodesList = new ArrayList<String>();
                        nodesList.add(TEXT[5]);
                        polLicence.setNodes(nodesList);

                        // Scope
                        polLicence.setScope(TEXT[10]);

                        // Path to license
                        polLicence.setPath(TEXT[11]);

                        // LicenceName
                        polLicence.setLicenceName(TEXT[4]);

                        // LicenceDescription
                        polLicence.setDescription(TEXT[9]);

                        // First check if a licence with that ID already exists.
                        // If so, don't create new licence

                        if (licences.size() > 0) {

                            // When the id already exists, only this feature's name and status are
                            // added to the existing licence, and the new polLicence is discarded,
                            // so its dates, state and other fields are never applied.
                            boolean replaced = false;

                            for (Licence agent : licences) {

                                if (validities[k].getLicenceId().equals(agent.getId())) {

                                    agent.putFeatureName(key, value);
                                    agent.putFeatureState(key, localizedStatus(intStatus));
                                    replaced = true;
                                    break;
                                }

                            }

                            if (!replaced) {
                                licences.add(polLicence);
                            }

                        } else {
                            // An empty list cannot contain the id, so the new licence is added
                            // without a search.
                            licences.add(polLicence);
                        }

                    } catch (Exception j) {
                        // The validity is logged and skipped; entries added before the failure
                        // remain in the list.
                        log.error(TEXT[8], j);
                    }

                }

            }
        } else {
            log.debug(TEXT[6]);
        }

    }

}
