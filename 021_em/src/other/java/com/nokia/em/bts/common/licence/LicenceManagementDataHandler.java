/*
 * Keeps the in-memory list of licences for one element type and rebuilds it from query results.
 * populateLicenceList empties the list and converts each query entry into a PLicence. Entries that
 * share a file id are merged into one licence with several features. The mediator adds, removes
 * and clears entries as download, delete and query callbacks arrive, and reads the same list
 * object through getAllLicences.
 */
package com.nokia.em.bts.common.licence;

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
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class LicenceManagementDataHandler 
{
   /**
    * Created once in the constructor and never replaced, so the reference handed out by
    * getAllLicences stays valid across clears and repopulations.
    */
   private ArrayList< PLicence> myPlicences = null;
   private Logger myLogger = Logger.getLogger(this.getClass());
   private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
   
   public LicenceManagementDataHandler()
   {
      myPlicences = new ArrayList< PLicence>();
   }
   
   final void addLicence( PLicence licence)
   {
      myPlicences.add(licence);
   }
   
   final void removeLicence( final String fileId)
   {      
     // The last entry whose file id equals fileId is removed, and index stays 0 when none matches.
     // Because getFileId() is called on every entry, a stored licence with a null file id throws
     // here.
     int index = 0;
     
     for( int count = 0; count < myPlicences.size(); count++)
     {
        if ( myPlicences.get(count).getFileId().equals(fileId) )
        {
           index = count;
        }
     }
     
     myPlicences.remove(index); 
   }
   
   public final List getAllLicences()
   {
      // Returns the live list rather than a copy, so callers see, and can cause, every later
      // change.
      return myPlicences;
   }
   
   final void clearLicenceList()
   {
      myPlicences.clear();
   }

    public void populateLicenceList(
        LicenceQueryData[] p_licenceQueryDatas)
    {
        // Clearing first means the duplicate-file-id merge in convertData only joins entries from
        // the same query.
        myPlicences.clear();
        convertData(p_licenceQueryDatas);
    }    

    /**
     * Maps the numeric feature status: 2 gives ACTIVE, 3 gives INACTIVE, and anything else gives
     * null, which convertData may still turn into EXPIRED.
     */
    private PLicence.LICENCE_STATUS getLicenceStatus(
        final int featureStatus)
    {
        switch (featureStatus)
        {
            case 2:
                return PLicence.LICENCE_STATUS.ACTIVE;

            case 3:
                return PLicence.LICENCE_STATUS.INACTIVE;

            default:
                return null;
        }
    }
    
    private void convertData(LicenceQueryData[] p_licenceQueryDatas)
    {
       // A null array only logs at debug level, which leaves the list empty since
       // populateLicenceList has already cleared it.
       if (p_licenceQueryDatas != null)
       {
          for (int index = 0; index < p_licenceQueryDatas.length; index++)
          {
             LicenceInfo[] licenceInfoArray = p_licenceQueryDatas[index].getLicenceInfo();
   
             for (int nInfo = 0; nInfo < licenceInfoArray.length; nInfo++)
             {
                try
                {
                   // The feature info belongs to the query entry, so every LicenceInfo in that
                   // entry gets the same feature code, name and status.
                   LicenceFeatureInfo licenceFeatureInfo = p_licenceQueryDatas[index].getLicenceFeatureInfo();
                   
                   PLicence licence = new PLicence();
                   
                   licence.setCapacity(licenceInfoArray[nInfo].getCapacity());
                  
                   // Each Date is copied into a GregorianCalendar in the default time zone; a null
                   // date leaves the matching PLicence field unset.
                   Date sTime = licenceInfoArray[nInfo].getStartTime();
                   if ( sTime != null)
                   {
                      GregorianCalendar c = new GregorianCalendar();
                      c.setTime(sTime);
                      licence.setStartTime(c);
                   }                   
                                   
                   Date eTime = licenceInfoArray[nInfo].getEndTime();
                   if ( eTime != null )
                   {
                      GregorianCalendar c = new GregorianCalendar();
                      c.setTime(eTime);
                      licence.setEndTime(c);
                   }                   
                                   
                   licence.setFileId(licenceInfoArray[nInfo].getFileId());
                   
                   Date downloadTime = licenceInfoArray[nInfo].getDownloadTime();
                   if ( downloadTime != null )
                   {
                      GregorianCalendar c = new GregorianCalendar();
                      c.setTime(downloadTime);
                      licence.setDownloadTime(c);
                   }                   
                   
                   // Holds a single entry from the feature code (as a decimal string) to its name,
                   // with a null name stored as "".
                   HashMap map = new HashMap();
                   
                   String featureCode = String.valueOf(licenceFeatureInfo.getFeatureCode());
                   String featureName = licenceFeatureInfo.getFeatureName();
                   
                   map.put( featureCode, featureName != null ? featureName : "");
                   licence.setFeatureData(map);
                  
                   licence.setElementType(LicenceManagementMediator.ELEMENT_TYPE);
                                   
                   int featureStatus    = licenceFeatureInfo.getFeatureStatus();
                   // The local clock is used here, not the BTS time used by the mediator's expiry
                   // check.
                   Date now = new GregorianCalendar().getTime();       
                   PLicence.LICENCE_STATUS stat = getLicenceStatus(featureStatus);
                   // EXPIRED is only a fallback for unknown statuses. Status 5 with an end time
                   // yesterday becomes EXPIRED, while status 2 with the same end time stays
                   // ACTIVE. An unknown status with no end time leaves the status null.
                   if(stat == null && eTime != null && eTime.before(now))
                   {
                      stat = PLicence.LICENCE_STATUS.EXPIRED;
                   }
                   licence.setStatus(stat);
                   
                   // Fields the query does not provide are filled with a fixed placeholder string.
                   List elementCodes = new ArrayList();
                   elementCodes.add("parameterNotSupported");
                   licence.setElementCodes(elementCodes);   
                   
                   licence.setCustomerId("parameterNotSupported");
                   licence.setCustomerName("parameterNotSupported");
                   licence.setOrderId("parameterNotSupported");
                   licence.setSerialNumber("parameterNotSupported");
                   // Merging by file id: if query entries with codes 10 and 20 both carry file id
                   // "A", the list ends with one licence "A" holding both features. The second
                   // PLicence is discarded, and its raw (possibly null) name is passed to
                   // addFeature.
                   boolean exists = false;
                   if(myPlicences.size() > 0 )
                   {
                      Iterator itr = myPlicences.iterator();
                      PLicence plic = null;
   
                      while (itr.hasNext())
                      {
                         plic = (PLicence) itr.next();
                         if(licenceInfoArray[nInfo].getFileId().equals(plic.getFileId()))
                         {
                            plic.addFeature(featureCode, featureName);                        
                            exists = true;
                            break;
                         }
                      }
                   }
                   if (!exists)
                   {
                      myPlicences.add(licence);
                   }
                }
                catch (Exception e)
                {
                   myLogger.error("Exception in converting Licence Data", e);
                }
             }
          }
       }
       else
       {
          myLogger.debug("Licence Query Data is Null from Core Asset");
       }
       
    }
}
