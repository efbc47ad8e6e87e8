/*
 * Turns licence query results into PLicence objects and keeps them in a single list that callers
 * read and edit. populateLicenceList empties the list and then runs convertData, which builds one
 * candidate per LicenceInfo, tags it with the query entry's single feature, and merges candidates
 * that share a file id. addLicence, removeLicence and clearLicenceList edit that same list.
 * getAllLicences hands out the list itself, so later edits show through to whoever holds it.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatureInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.licence.PLicence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * class LicenceManagementDataHandler.
 * 
 * This class handles and operates the Licence Data.
 *  
 * 
 */
public class LicenceManagementDataHandler 
{
	
	/**
	 * After a conversion this holds one entry per distinct file id. Candidates with a repeated
	 * file id are merged into an existing entry instead of being added.
	 */
	private List <PLicence> myPlicences = null;

	private Logger myLogger;

	/**
	 * Supplies the localized feature status texts used by getNewFeatureStatus.
	 */
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
			getClass());
	/**
     * 	LicenceManagementDataHandler 
     * default constructor
     *
     */

	public LicenceManagementDataHandler() 
	{
		
		    myLogger = Logger.getLogger(getClass());
		  
		    myPlicences = new ArrayList<PLicence>();
	}
    
    /**
     * addLicence
     *add the new PLicence in licence list.
     *
     * @param licenceObject the licence object.
     */
    final void addLicence (PLicence licenceObject)
    {
    	
    	myPlicences.add(licenceObject);
    }
    
    /**
     * removeLicence
     *remove the licence form licence list by finding fileId of licence in list.
     *
     * @param filed the fileId.
     */
    final void removeLicence(String filed)
    {
    	int index = 0;
    	// The loop does not stop at the first match, so the last entry with an equal file id is
    	// the one removed.
    	for (int i = 0 ; i < myPlicences.size() ; i++ )
    	{
    		if (myPlicences.get(i).getFileId().equals(filed))
    			index = i;
    	}
    	myPlicences.remove(index);
    }
    
    /**
     * getAllLicences
     * get all the licesne from list.
     *
     * @return the all licences
     */
    public final List getAllLicences()
    {
    	// Returns the live list as a raw type, so later adds, removes and clears are visible to
    	// every holder.
    	return myPlicences;
    }
    
    /**
     * clearLicenceList
     * clear existing licence from list.
     *
     */
    final void clearLicenceList()
    {
    	myPlicences.clear();
    }
	
    /**
     * populateLicenceList.
     *
     * @param licenceData the licence data
     */
    public void populateLicenceList(LicenceQueryData[] licenceData)
	{
    	
		// Clearing first makes each query replace the previous result rather than add to it.
		// Merging in convertData only looks at entries added during this same call.
		myPlicences.clear();
		convertData(licenceData);
	}

	/**
	 * Only codes 2 and 3 give a status. Any other code gives null, so the caller can fall back to
	 * date checks.
	 */
	private PLicence.LICENCE_STATUS getLicenceStatus(int statusCode) {
		switch (statusCode) {
		case 2:
			return PLicence.LICENCE_STATUS.ACTIVE;
		case 3:
			return PLicence.LICENCE_STATUS.INACTIVE;
		default:
			return null;
		}
	}

	/**
	 * Uses the same codes as getLicenceStatus, but returns display text, with the unknown text for
	 * every other code.
	 */
	private String getNewFeatureStatus(int licenceCode) {
		switch (licenceCode) {
		case 2:
			return myResourceBundle.getString("LM.FeatureStatusActive_Text");
		case 3:
			return myResourceBundle.getString("LM.FeatureStatusInactive_Text");
		default:
			return myResourceBundle.getString("LM.FeatureStatusUnknown_Text");
		}
	}

    
/**
 * getLicenseStatusNew.
 *
 * @param statusCode the status code
 * @return the license status new
 */
    private static PLicence.LICENCE_STATUS getLicenseStatusNew(LicenceInfo.Status statusCode) {
        // The default throws, and the catch in convertData logs the exception and skips that
        // licence info.
        switch (statusCode) {
            case VALID:
                return PLicence.LICENCE_STATUS.NEWSTATE_VALID;
            case DOWNLOADED:
            	return PLicence.LICENCE_STATUS.NEWSTATE_DOWNLOADED;
            case DELETED:
            	return PLicence.LICENCE_STATUS.NEWSTATE_DELETED;
            case EXPIRED:
            	return PLicence.LICENCE_STATUS.NEWSTATE_EXPIRED;
            case NOT_STARTED:
            	return PLicence.LICENCE_STATUS.NEWSTATE_NOTSTARTED;
            case UNKNOWN:
            	return PLicence.LICENCE_STATUS.NEWSTATE_UNKNOWN;
            default:
               throw new IllegalArgumentException("Unknow licence status:" + statusCode);
        }
    }
    
	private void convertData(LicenceQueryData[] queryData) {
		PLicence licenceObject = null;

		if (queryData != null) {
			for (int i = 0; i < queryData.length; i++) {
				// Each LicenceInfo in a query entry becomes its own candidate, and every candidate
				// from that entry carries the same feature.
				LicenceInfo[] licInfo = queryData[i].getLicenceInfo();
				for (int j = 0; j < licInfo.length; j++) {
					// The try sits inside the loop, so a failure drops only the current licence
					// info and conversion goes on with the next one.
					try {
						boolean hasAdded = false;
						LicenceFeatureInfo featureInfo = queryData[i].getLicenceFeatureInfo();

						licenceObject = new PLicence();

						licenceObject.setCapacity(licInfo[j].getCapacity());
						
						Date startTime = licInfo[j].getStartTime();
						if (startTime != null) {
							Calendar startCalendar = new GregorianCalendar();
							startCalendar.setTime(startTime);
							licenceObject.setStartTime(startCalendar);
						}
						
						Date endTime = licInfo[j].getEndTime();
						if (endTime != null) {
						Calendar endCalendar = new GregorianCalendar();
						endCalendar.setTime(endTime);
						licenceObject.setEndTime(endCalendar);
						}
						
						licenceObject.setFileId(licInfo[j].getFileId());

						Date downloadTime = licInfo[j].getDownloadTime();
						if (downloadTime != null) {
							Calendar downloadCalendar = new GregorianCalendar();
							downloadCalendar.setTime(downloadTime);
							licenceObject.setDownloadTime(downloadCalendar);
						}

						// The feature map has one entry keyed by the code as a string. For
						// example, code 1234 gives "1234" mapped to the feature name, or to ""
						// when the name is null.
						Map featureData = new HashMap();
						String featureCode = String.valueOf(featureInfo
								.getFeatureCode());
						String featureName = featureInfo.getFeatureName();
						featureData.put(featureCode, featureName != null ? featureName : "");
						licenceObject.setFeatureData(featureData);

						Map featureStatusData = new HashMap();
						Integer featureState = featureInfo.getFeatureStatus();
						String newFeatureState = getNewFeatureStatus(featureState);
						featureStatusData.put(featureCode, newFeatureState != null ? newFeatureState : "");
						licenceObject.setFeatureStatusData(featureStatusData);
						
						licenceObject.setElementType(LicenceManagementMediator.ELEMENT_TYPE);

						// A non-null new-style status takes precedence. Otherwise the status comes
						// from the feature code and the current time. For example, code 5 gives
						// null; then an end time in the past gives EXPIRED, or else a start time
						// in the future gives INACTIVE; if neither holds, the status stays null.
						if (licInfo[j].getStatus() != null) {
							licenceObject.setStatus(getLicenseStatusNew(licInfo[j].getStatus()));
						}
						else {
							int featureStatus = featureInfo.getFeatureStatus();
							Calendar endCalendar = new GregorianCalendar();
							Date date = endCalendar.getTime();
							PLicence.LICENCE_STATUS licenceStatus = getLicenceStatus(featureStatus);
							if (licenceStatus == null && endTime.before(date)) {
								licenceStatus = PLicence.LICENCE_STATUS.EXPIRED;
							}
							if (licenceStatus == null && startTime.after(date)) {
								licenceStatus = PLicence.LICENCE_STATUS.INACTIVE;
							}
							licenceObject.setStatus(licenceStatus);
						}

						List <String>targets = new ArrayList <String> ();
						targets.add("parameterNotSupported");
						licenceObject.setElementCodes(targets);
						licenceObject.setCustomerId("parameterNotSupported");
						licenceObject.setCustomerName("parameterNotSupported");
						licenceObject.setOrderId("parameterNotSupported");
						licenceObject.setSerialNumber("parameterNotSupported");

						// A licence file already in the list gets the feature merged into it
						if (myPlicences.size() > 0) {
							for (PLicence licence : myPlicences) {
								if (licInfo[j].getFileId().equals(
										licence.getFileId())) {
									licence.addFeature(featureCode, featureName);
									licence.addFeatureStatus(featureCode, getNewFeatureStatus(featureState));
									hasAdded = true;
									break;
								}
							}
						}

						// Only a candidate that matched no existing file id is appended.
						if (!hasAdded) {
							myPlicences.add(licenceObject);
						}

					} catch (Exception e) {
						// The exception is logged with its stack trace and the loop carries on.
						myLogger.error("Exception in converting Licence Data",
								e);
					}
				}
			}
		} else {
			// With null input the list stays empty, because populateLicenceList has already
			// cleared it.
			myLogger.debug("Licence Query Data is Null from Core Asset");
		}

	}
	

}
