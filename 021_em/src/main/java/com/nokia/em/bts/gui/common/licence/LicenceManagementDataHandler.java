/*
 * Holds the licence list as PLicence objects built from licence query data. populateLicenceList
 * replaces the whole list. Each LicenceInfo of each query record becomes a PLicence, unless its
 * file id is already listed, in which case its feature is added to that licence instead. The
 * package-private add, remove and clear methods change the same list that getAllLicences returns,
 * so callers see later changes.
 */
package com.nokia.em.bts.gui.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeatureInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.licence.PLicence;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * LicenceManagementDataHandler is the class which stores the data for
 * Licence Management Application. It can be populated with licence data
 * and provides the stored licences.
 *
 */
public class LicenceManagementDataHandler {
    
    private ArrayList<PLicence> myPlicences = null;
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * A shared base bundle that supplies the activity texts.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * Constructor
     */
    public LicenceManagementDataHandler() {

        myPlicences = new ArrayList<PLicence>();
        
    }
    
    /**
     * Adds a Licence into the DataHandler
     *
     * @param aPlicenceObj in which the Licence data is stored
     */
    final void addLicence(final PLicence aPlicenceObj) {
        myPlicences.add(aPlicenceObj);       
    }

    /**
     * Removes a Licence from the DataHandler
     *
     * @param aFileId which is supposed to be deleted
     */
    final void removeLicence(final String aFileId) {
        // The scan keeps the last match, so with duplicate file ids only the last entry is
        // removed. An unknown id removes nothing.
        int licenceListIndex=-1;
        for (int i = 0; i < myPlicences.size(); i++) {
        	PLicence plic = (PLicence) myPlicences.get(i);
            if (plic.getFileId().equals(aFileId)) {
                licenceListIndex=i;
            }
        }
        if (licenceListIndex >= 0) {
            myPlicences.remove(licenceListIndex);
        }
    }
    
    /**
     * returns all Licence in the LicenceManagementDataHandler
     *
     * @return ArrayList
     */
    public final List getAllLicences() {
        // Returns the list itself, not a copy.
        return myPlicences;
    }
    

    /**
     * clears all Licences in the LicenceManagementDataHandler
     *
     */
    final void clearLicenceList() {
        myPlicences.clear();
    }
   
    /**
     * converts the Licence Data which is sent by the core asset into PLicence objects
     *
     * @param aData which contains the Data from the Scenario
     */
    public void populateLicenceList(final LicenceQueryData[] aData) {
        // Clearing first makes each query result replace the list rather than extend it. Null data
        // leaves the list empty.
        myPlicences.clear();
        convertData(aData);
    }
    
    /**
     * Conversion of License Status values.
     * @param aLicenceStatus
     * @return the licence status
     */
    private static PLicence.LICENCE_STATUS getLicenseStatus( int aLicenceStatus ){
    	PLicence.LICENCE_STATUS status;
		// Statuses 2 and 4 map to ACTIVE; 3 and every other value map to INACTIVE.
		switch ( aLicenceStatus ){
			case 2:
				status = PLicence.LICENCE_STATUS.ACTIVE; 
			break;
			case 3:
				status = PLicence.LICENCE_STATUS.INACTIVE;
			break;
			case 4:
				status = PLicence.LICENCE_STATUS.ACTIVE;
			break;
			default:
				status = PLicence.LICENCE_STATUS.INACTIVE;
		}
    	return status;
    }
    
    /**
     * Return the string for the activity
     * @param aLicenceStatus
     * @return the activity text
     */
    private static String asActivityText( int aLicenceStatus ){
    	String key;
		// Uses the same codes as getLicenseStatus, but 4 gets its own Configured text and other
		// values get the Unknown text. So 4 yields ACTIVE with the Configured text.
		switch ( aLicenceStatus ){
			case 2:
				key = "LicenceManagementActivityColumn_Active_Text";
			break;
			case 3:
				key = "LicenceManagementActivityColumn_Inactive_Text";
			break;
			case 4:
				key = "LicenceManagementActivityColumn_Configured_Text" ;
			break;
			default:
				key = "LicenceManagementActivityColumn_Unknown_Text";
		}
    	return theRB.getString(key);
    }
    
    /**
     * Converts LicenceQueryData[] to PLicence
     * @param aData
     */
    private void convertData(final LicenceQueryData[] aData) {
        if (aData != null) {
            int dataLength = aData.length;
            for (int j = 0; j < dataLength; j++) {
                // The try block covers one entry only, so an exception here, such as from null
                // info, ends the whole conversion.
                LicenceInfo[] info = aData[j].getLicenceInfo();
                int infoSize = info.length;
                for (int i = 0; i < infoSize; i++) {
                    try {
                        // The feature info belongs to the query record, so every licence entry of
                        // one record carries the same feature code, name and status.
                        LicenceFeatureInfo featInfo = aData[j]
                                .getLicenceFeatureInfo();
                        GregorianCalendar gregorianCalendar;
                        PLicence pLicence = new PLicence();
                        pLicence.setCapacity(info[i].getCapacity());
                        Date date = info[i].getStartTime();
                        // Missing times are left unset on the PLicence rather than given a
                        // default.
                        if (date != null) {
                            gregorianCalendar = new GregorianCalendar();
                            gregorianCalendar.setTime(date);
                            pLicence.setStartTime(gregorianCalendar);
                        }
                        date = info[i].getEndTime();
                        if (date != null) {
                            gregorianCalendar = new GregorianCalendar();
                            gregorianCalendar.setTime(date);
                            pLicence.setEndTime(gregorianCalendar);
                        }
                        pLicence.setFileId(info[i].getFileId());
                        date = info[i].getDownloadTime();
                        if (date != null) {
                            gregorianCalendar = new GregorianCalendar();
                            gregorianCalendar.setTime(date);
                            pLicence.setDownloadTime(gregorianCalendar);
                        }
                        HashMap<String,String> featData = new HashMap<String,String>();
                        // The feature code is stored as its decimal string, and a null name
                        // becomes an empty string.
                        final String featureCode = String.valueOf(featInfo.getFeatureCode());
                        String featName = featInfo.getFeatureName();
                        featData.put(featureCode, featName != null ? featName : "");
                        pLicence.setFeatureData(featData);
                        
                        pLicence.setElementType(LicenceManagementMediator.ELEMENT_TYPE);
                        int featureStatus = featInfo.getFeatureStatus();
                        pLicence.setActivity(asActivityText(featureStatus));
                        pLicence.setStatus(getLicenseStatus(featureStatus));
                        List<String> temp = new ArrayList<String>();
                        // Fields that the query data does not supply get the fixed placeholder
                        // text.
                        temp.add("parameterNotSupported");
                        pLicence.setElementCodes(temp);
                        pLicence.setCustomerId("parameterNotSupported");
                        pLicence.setCustomerName("parameterNotSupported");
                        pLicence.setOrderId("parameterNotSupported");
                        pLicence.setSerialNumber("parameterNotSupported");
                        
                        // add to existing list
                        final String fileId = info[i].getFileId();
                        boolean doesFileIdExist = false;
                        // If a licence with the same file id exists, it receives this feature
                        // through addFeature with the name as given, which may be null, and the
                        // new PLicence is dropped. For example, two records with file id F and
                        // features 1 and 2 give one licence holding both features.
                        if(myPlicences.size()>0)
                        {
                        	for (PLicence plicence : myPlicences) {
                        		if (fileId.equals(plicence.getFileId())) {
                        			plicence.addFeature(featureCode, featName);
                        			doesFileIdExist = true;
                        			break;
                        		}
                        	}
                        }
                        
                        if (!doesFileIdExist) {
                        	myPlicences.add(pLicence);
                        }
                        
                    } catch (Exception e) {
                       // A failing entry is logged and skipped, and later entries are still
                       // converted.
                       myLogger.error("Exception in converting Licence Data", e);
                   }
                }
            }
        } else { 	
        	myLogger.debug("Licence Query Data is Null from Core Asset");
        }
    }
    
    
}
