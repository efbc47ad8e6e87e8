/*
 * Holds a mutable list of Licence records built from an array of LicenceGroup objects.
 * loadLicences clears the list and then calls populateLicences. That method turns each entry of
 * each group into a Licence, filling it with the group's shared details. If a licence with the
 * same name is already in the list, the entry's feature name and status are added to that licence
 * instead of adding a new record. Package-level methods add, remove or clear records directly.
 * getLicences exposes the same list instance that all of these methods change.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceGroup;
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
 * Licence registry holding list of licences.
 *
 */
public class LicenceRegistry {

    /** Set of licence records. */
    private List<Licence> licences = null;

    /**
     * Used for debug and error output while the registry is being populated.
     */
    private Logger logger;
    private Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    /** Encoded string table, decoded once when the class is loaded. */
    private static final String[] TEXTS;

    static {
        // Roles by index: 0 is the message prefix for unmapped states, 1 is the debug text for
        // null groups, 2 is the type, 3 is the single state, 4 is the reference, 5 is the error
        // log text, 6 is the description, 7 is the origin, 8 is the remark, and 9 to 11 are
        // translation keys for status texts.
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Same XOR scheme as the file checker, using a different set of five keys cycled by index
     * modulo 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default constructor.
     */
    public LicenceRegistry() {
        logger = Logger.getLogger(this.getClass());
        licences = new ArrayList<Licence>();
    }

    /**
     * No duplicate check: adding a licence with a name that is already present gives two records.
     */
    final void addLicence(Licence licence) {
        licences.add(licence);
    }


    /**
     * Scans the whole list and remembers the last index whose licence name equals id. Only that
     * single record is removed, and when nothing matches the list is left unchanged.
     */
    final void removeLicence(String id ) {

        int indexToDelete = -1;
        for (int i = 0;i<licences.size(); i++ ) {
                if (licences.get(i).getLicenceName().equals(id)){
                    indexToDelete = i;
                }
        }
        if (indexToDelete >= 0) {
            licences.remove(indexToDelete);
        }
    }



    /**
     * Returns the current set of licences
     *
     * @return The current set of licences
     */
    public final List getLicences() {
        // Returns the live list rather than a copy, so later loads and removals are visible to
        // callers.
        return licences;
    }

    final void clearLicences() {
        licences.clear();
    }

    /**
     * Clearing first means each call replaces the previous contents instead of adding to them.
     */
    public void loadLicences(LicenceGroup[] groups) {

        licences.clear();
        populateLicences(groups);
    }


    /**
     * Detail status 2 maps to ACTIVE and 3 maps to INACTIVE. Any other value gives null, which
     * populateLicences then resolves from the validity dates.
     */
    private Licence.LicenceStatus toStatus(int i) {
        switch(i) {
            case 2: return Licence.LicenceStatus.ACTIVE;
            case 3: return Licence.LicenceStatus.INACTIVE;
        }
        return null;
    }

    /**
     * Status 2 uses key TEXTS[9], status 3 uses TEXTS[11], and every other value uses TEXTS[10].
     */
    private String statusText(int i) {
        String ret;
        switch(i) {
            case 2: ret =translator.getString(TEXTS[9]); break;
            case 3: ret =translator.getString(TEXTS[11]); break;
            default: ret =translator.getString(TEXTS[10]);break;
        }
        
        return ret;
    }

    /**
     * Any constant not listed here throws IllegalArgumentException, with the state appended to the
     * TEXTS[0] prefix.
     */
    private static Licence.LicenceStatus mapState(LicenceEntry.LicenceState state) {
        switch(state) {
            case DOWNLOADED: return Licence.LicenceStatus.NEWSTATE_DOWNLOADED;
            case NOT_STARTED: return Licence.LicenceStatus.NEWSTATE_NOTSTARTED;
            case DELETED: return Licence.LicenceStatus.NEWSTATE_DELETED;
            case EXPIRED: return Licence.LicenceStatus.NEWSTATE_EXPIRED;
            case VALID: return Licence.LicenceStatus.NEWSTATE_VALID;
            case UNKNOWN: return Licence.LicenceStatus.NEWSTATE_UNKNOWN;
        }
        throw new IllegalArgumentException(TEXTS[0] + state);
    }



    /**
     * Populates the registry using the given list of licences
     *
     * @param groups The list of licences
     */
    private void populateLicences(LicenceGroup[] groups) {

        if (groups == null) {
            // With null groups the registry stays empty, because loadLicences has already cleared
            // it.
            logger.debug(TEXTS[1]);
            return;
        }

        for (int i = 0; i< groups.length; i++) {

            LicenceEntry[] licenceGroup = groups[i].getEntries();
            //loop through licences
            for (int j = 0; j < licenceGroup.length; j++) {
                try {
                    // All entries of a group share this one details object, so they all get the
                    // same feature id, name and status.
                    LicenceDetails details = groups[i].getDetails();
                    Licence newLicence = new Licence();
                    newLicence.setLicenceId(licenceGroup[j].getLicenceId());           //LicenceId
                    Date validFrom = licenceGroup[j].getValidFrom();              //ValidFrom
                    if (validFrom != null) {
                        // Each Date is copied into a new calendar, and a null date leaves the
                        // matching Licence field unset.
                        Calendar calendar = new  GregorianCalendar();
                        calendar.setTime(validFrom);
                        newLicence.setValidFrom(calendar);
                    }
                    Date validTo = licenceGroup[j].getValidTo();                    //ValidTo
                    if (validTo != null) {
                        Calendar calendar = new  GregorianCalendar();
                        calendar.setTime(validTo);
                        newLicence.setValidTo(calendar);
                    }

                    newLicence.setLicenceName(licenceGroup[j].getLicenceName());                 //LicenceName()

                    Date lastSync = licenceGroup[j].getLastSync();                       //LastSync
                    if (lastSync != null) {
                        Calendar calendar = new  GregorianCalendar();
                        calendar.setTime(lastSync);
                        newLicence.setLastSync(calendar);
                    }

                    Map featureNames = new HashMap();
                    // The detail id, turned into a String, is the key in both the feature name map
                    // and the feature status map. A null feature name is stored as an empty
                    // string.
                    String id = String.valueOf(details.getId());           //DetailID
                    String name = details.getFeatureName();                              //FeatureName
                    featureNames.put(id, name != null ? name : "");
                    newLicence.setFeatureNames(featureNames);

                    Map statuslist = new HashMap();
                    Integer status = details.getStatus();                           //Status
                    // A null status Integer makes intValue throw, and the catch below then skips
                    // this entry.
                    String text = statusText(status.intValue());
                    statuslist.put(id, text != null ? text : "");
                    newLicence.setFeatureStatuses(statuslist);


                    newLicence.setType(TEXTS[2]);
                    // An explicit entry state wins. Otherwise, for example, detail status 5 with
                    // validTo yesterday gives EXPIRED. The dates are dereferenced only when
                    // toStatus returns null, because && short-circuits. If neither date rule
                    // applies, the status stays null.
                    if (licenceGroup[j].getState() != null)
                    {
                        newLicence.setStatus(mapState(licenceGroup[j].getState()));
                    } else {
                        int currentStatus = details.getStatus();
                        Date currentDate = new GregorianCalendar().getTime();
                        Licence.LicenceStatus newStatus = toStatus(currentStatus);
                        if (newStatus == null && validTo.before(currentDate))
                            newStatus = Licence.LicenceStatus.EXPIRED;

                        if (newStatus == null && validFrom.after(currentDate))
                            newStatus = Licence.LicenceStatus.INACTIVE;
                        newLicence.setStatus(newStatus);
                    }
                    // Every licence gets a one-element states list holding TEXTS[3].
                    ArrayList states = new ArrayList();
                    states.add(TEXTS[3]);
                    newLicence.setStates(states);
                    newLicence.setOrigin(TEXTS[7]);
                    newLicence.setReference(TEXTS[4]);
                    newLicence.setRemark(TEXTS[8]);
                    newLicence.setDescription(TEXTS[6]);
                    
                    boolean licenceFound = false;
                    // The first licence with the same name absorbs this entry's feature name and
                    // status, and newLicence is then discarded.
                    if (licences.size()>0) {
                        for (Licence l: licences) {
                            if(licenceGroup[j].getLicenceName().equals(l.getLicenceName())) {
                                l.addFeatureName(id, name);
                                l.addFeatureStatus(id, statusText(status.intValue()));
                                licenceFound = true;
                                break;
                            }
                        }
                    }
                    if (!licenceFound) {
                        licences.add(newLicence);
                    }
                } catch(Exception e) {
                    // A failure is logged and confined to this entry, so the loop carries on with
                    // the next entry and group.
                    logger.error(TEXTS[5],e);
                }
            }
        }
    }
}
