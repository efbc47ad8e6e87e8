/*
 * Builds and holds an in-memory list of Licence objects from arrays of LicenceBundle, keeping one
 * Licence per distinct validFor value. loadLicences empties the list and then walks each bundle's
 * records. For each record it copies the id and dates, attaches the bundle's BSC id with its
 * number and a localized status text, and picks a LicenceState from the record status or, when
 * that is absent, from the bundle status code and the dates. A record whose validFor matches an
 * existing licence is merged into that licence. Fixed texts come from a string table decoded at
 * class load and from a per-class message bundle.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceBundle;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceRecord;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceRecord.LicenceRecordStatus;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.Licence.LicenceState;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LicenceManager2{

	/**
	 * The list is created empty in the constructor and is changed in place by every add, remove,
	 * clear and load.
	 */
	private List<Licence> licences = null;
	
	private Logger log = null;
	
	private MessageBundle mb= null;
	
	/**
	 * Indices 0 to 2 are message keys for statusText; the other entries fill fixed licence fields
	 * and log messages.
	 */
	private static final String[] STRINGS;
	
	static {
		// encoded string table, decoded once when the class is loaded
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		// The table is filled once in the static initializer, so every instance shares the same
		// decoded entries.
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			STRINGS[n] = decode(encoded[n]);
		}
	}
	
	
	/**
	 * The message bundle is looked up by this class, so statusText resolves its keys against this
	 * class's resources.
	 */
	public LicenceManager2()
	{
		log = Logger.getLogger(this.getClass());
		licences=new ArrayList<Licence>();
		mb = MessageBundleFactory.getInstance().getMessageBundle(this.getClass());
			
	}
	
	
	/**
	 * Helper method. Decodes one entry of the string table.
	 * 
	 * @param encoded
	 * @return decoded text
	 */
	private static String decode(String encoded) {
		// The array is a copy from toCharArray, so it can be changed in place without touching the
		// argument.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so index 7 gives 7 % 5 = 2 and uses mask 7,
			// just like index 2.
			switch (i % 5) {
			case 0:
				mask = 28;
				break;
			case 1:
				mask = 98;
				break;
			case 2:
				mask = 7;
				break;
			case 3:
				mask = 68;
				break;
			default:
				mask = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the one shared String instance for equal decoded text.
		return new String(chars).intern();
	}
	
	
	final void addLicence(Licence licence)
	{
		licences.add(licence);
	}
	
	
	/**
	 * The loop does not stop at the first match, so index ends at the last matching licence and
	 * only that one is removed. For validFor values A, B, A and id A, index is 2. If nothing
	 * matches, index stays -1 and the list is unchanged.
	 */
	final void removeLicence(String id)
	{
		int index=-1;
		
		for(int i=0;i<licences.size();i++)
		{
			Licence tempLicence=(Licence)licences.get(i);
			
			if(tempLicence.getValidFor().equals(id))
			{
				index = i;
			}
		}
		if(index >= 0)
		{
			licences.remove(index);
		}
		
	}
	
	
	/**
	 * Returns the live list, not a copy, so callers see later loads and removals.
	 */
	public final List getLicences()
	{
		return licences;
	}
	
	
	final void clearLicences()
	{
		licences.clear();
	}
	
	
	
	/**
	 * Clearing first makes each load replace the previous contents instead of adding to them.
	 */
	public void loadLicences(LicenceBundle[] bundles)
	{
		clearLicences();
		buildLicences(bundles);
	}
	
	
	/**
	 * Helper method. Generates LicenceState from status code.
	 * 
	 * @param code
	 * @return state
	 */
	private LicenceState stateFromCode(int code) {
		try {
			LicenceState state = null;

			// Only codes 2 and 3 map to a state; any other code returns null, and buildLicences
			// then falls back to checking the dates.
			switch (code) {
			case 2:
				state = LicenceState.ACTIVE;
				break;
			case 3:
				state=LicenceState.INACTIVE;
				break;
			}
			return state;
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
	}
	
	
	/**
	 * Helper method. Generates Status text for licence from code.
	 * 
	 * @param code
	 * @return state
	 */
	private String statusText(int code) {
		try {
			String state = "";

			// Any code other than 2 or 3, including negative ones, gets the default message.
			switch (code) {
			case 2:
				state = mb.getString(STRINGS[1]);
				break;
			case 3:
				state= mb.getString(STRINGS[0]);
				break;
			default:
				state= mb.getString(STRINGS[2]);
				break;	
			}
			return state;
		} catch (IllegalArgumentException iae) {
			throw iae;
		}
	}
	
	
	
    /**
     * Helper method. Generates LicenceState from LicenceRecordStatus.
     * 
     * @param status
     * @return state
     */
    private static LicenceState stateFromStatus(final LicenceRecordStatus status) {
        try {
            LicenceState state = null;

            // A constant not listed here throws IllegalArgumentException; buildLicences catches it
            // and skips that record.
            switch (status) {
            case VALID:
                state = LicenceState.NEWSTATE_VALID;
                break;
            case DOWNLOADED:
                state = LicenceState.NEWSTATE_DOWNLOADED;
                break;
            case DELETED:
                state = LicenceState.NEWSTATE_DELETED;
                break;
            case EXPIRED:
                state = LicenceState.NEWSTATE_EXPIRED;
                break;
            case NOT_STARTED:
                state = LicenceState.NEWSTATE_NOTSTARTED;
                break;
            case UNKNOWN:
                state = LicenceState.NEWSTATE_UNKNOWN;
                break;
            default:
                throw new IllegalArgumentException(STRINGS[11] + status);
            }
            return state;
        }
        catch (IllegalArgumentException iae) {
            throw iae;
        }
    }
	
    
    /**
     * A null array only logs a debug message. Any exception in one record is logged and that
     * record is skipped, and the loop goes on with the next one.
     */
    private void buildLicences(LicenceBundle[] bundles) {
        if (bundles != null) {

            // Build license info
            for (int j = 0; j < bundles.length; j++) {
                LicenceRecord[] lcrr_records = bundles[j].getRecords();

                for (int i = 0; i < lcrr_records.length; i++) {
                    try {
                        // The details belong to the bundle, so every record in the bundle gets the
                        // same BSC id, number and status code.
                        LicenceDetails ldr_details = bundles[j].getDetails();

                        Licence licence1 = new Licence();

                        // licence id
                        licence1.setLicenceId(lcrr_records[i].getLicenceId());
                        // valid from
                        final Date validFrom = lcrr_records[i].getValidFrom();
                        if (validFrom != null) {
                            GregorianCalendar gctmp = new GregorianCalendar();
                            gctmp.setTime(validFrom);
                            licence1.setValidFrom(gctmp);
                        }
                        // Expiry date
                        final Date expiryDate = lcrr_records[i].getExpiryDate();
                        if (expiryDate != null) {
                            GregorianCalendar gctmp2 = new GregorianCalendar();
                            gctmp2.setTime(expiryDate);
                            licence1.setExpiryDate(gctmp2);
                        }
                        // valid for
                        licence1.setValidFor(lcrr_records[i].getValidFor());
                        // latest licence capacity change
                        final Date latestLicCapaChange = lcrr_records[i].getLatestCapacityChange();
                        if (latestLicCapaChange != null) {
                            GregorianCalendar gctmp3 = new GregorianCalendar();
                            gctmp3.setTime(latestLicCapaChange);
                            licence1.setLatestCapacityChange(gctmp3);
                        }
                        // bsc number to licence table
                        Map bscNumbers = new HashMap();
                        String tmp = String.valueOf(ldr_details.getBscId());
                        String tmp2 = ldr_details.getBscNumber();
                        bscNumbers.put(tmp, tmp2 == null ? "" : tmp2);
                        licence1.setBscNumbers(bscNumbers);
                        // status
                        Map bscStatuses = new HashMap();
                        // If the status code is null, unboxing throws and the catch below skips
                        // the record.
                        Integer statustmp = ldr_details.getStatusCode();
                        String tmp2statuses = statusText(statustmp.intValue());
                        bscStatuses.put(tmp, tmp2statuses == null ? "" : tmp2statuses);
                        licence1.setBscStatuses(bscStatuses);

                        licence1.setRevision(STRINGS[3]);

                        // A record status takes priority; the bundle status code and the dates are
                        // used only when it is null.
                        if (lcrr_records[i].getStatus() != null) {
                            licence1.setState(stateFromStatus(lcrr_records[i].getStatus()));
                        } else {
                        	int ldrcode= ldr_details.getStatusCode();
                        	
                        	Date currentDate = new GregorianCalendar().getTime();
                        	LicenceState st=stateFromCode(ldrcode);
                        	 
                        	// The expiry check runs before the validFrom check, so a code other
                        	// than 2 or 3 with an expiry date already past gives EXPIRED even if
                        	// validFrom is in the future. With neither date condition true, the
                        	// state stays null.
                        	if(st == null && expiryDate != null && expiryDate.before(currentDate))
                        	{
                        		st = LicenceState.EXPIRED;
                        	}
                        	if(st == null && validFrom != null && validFrom.after(currentDate))
                        	{
                        		st = LicenceState.INACTIVE;
                        	}
                        	
                        	 licence1.setState(st);
                        }

                        List requestIDs = new ArrayList();
                        requestIDs.add(STRINGS[6]);
                        licence1.setRequestIds(requestIDs);
                        licence1.setRemarks(STRINGS[8]);
                        licence1.setSource(STRINGS[4]);
                        licence1.setProvider(STRINGS[5]);
                        licence1.setLicenceType(STRINGS[10]);

                        // The record's validFor is compared with each existing licence. On the
                        // first match, this BSC's number and status are added to that licence and
                        // the newly built licence1 is dropped.
                        boolean match = false;

                        if (licences.size() > 0) {
                            Iterator licenceIter = licences.iterator();
                            while (licenceIter.hasNext()) {
                                Licence tempLicence = (Licence) licenceIter.next();

                                if (lcrr_records[i].getValidFor().equals(tempLicence.getValidFor())) {
                                    tempLicence.addBscNumber(tmp, tmp2);
                                    tempLicence.addBscStatus(tmp,
                                            statusText(statustmp.intValue()));

                                    match = true;
                                    break;
                                }
                            }
                        }
                        if (!match) {
                            licences.add(licence1);
                        }

                    } catch (Exception e) {
                        // Logging here, rather than rethrowing, keeps one bad record from stopping
                        // the rest of the load.
                        log.error(STRINGS[9], e);
                    }
                }
            }
        } else {
            log.debug(STRINGS[7]);
        }
    }
}
