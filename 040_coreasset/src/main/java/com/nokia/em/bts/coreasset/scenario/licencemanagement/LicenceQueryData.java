/*
 * Holds the parsed content of one LicenceQueryData element: a growable list of licence infos plus
 * a single feature info, which it can write back out as XML. toXMLString emits one
 * LicenceQueryData block per licence info, each repeating the same feature info, so an object with
 * no licence infos yields an empty string. String values are escaped, dates go through a shared
 * formatter under a lock, and the feature status code is turned back into the text values defined
 * on LicenceQueryReply.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.message.LicenceQueryReply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Licence query reply data component.
 *
 */
public class LicenceQueryData
{
    /**
     * Starts with an empty list and a default feature info, so the feature info getter returns
     * null only if null is set explicitly.
     */
    public LicenceQueryData()
    {
        myLicenceInfo = new ArrayList();
        myLicenceFeatureInfo = new LicenceFeatureInfo();
    }
    
    /**
     * A null array is ignored and the current list is kept. Otherwise the list is replaced,
     * dropping entries added earlier.
     */
    public void setLicenceInfo(LicenceInfo[] licenceInfo)
    {
        if(licenceInfo != null)
        {
            // copy into a modifiable list so that addLicenceInfo keeps working
            this.myLicenceInfo = new ArrayList(Arrays.asList(licenceInfo));
        }
    }
    
    /**
     * Appends in call order, which is also the order in which toXMLString writes the entries.
     */
    public void addLicenceInfo(LicenceInfo licenceInfo)
    {
        this.myLicenceInfo.add(licenceInfo); 
    }
    
    public void setLicenceFeatureInfo(LicenceFeatureInfo licenceFeatureInfo)
    {
        this.myLicenceFeatureInfo = licenceFeatureInfo;
    }

    public LicenceFeatureInfo getLicenceFeatureInfo()
    {
        return this.myLicenceFeatureInfo;
    }


    /**
     * Returns a new array on each call; changing it does not affect this object's list.
     */
    public LicenceInfo [] getLicenceInfo()
    {
        return (LicenceInfo[]) myLicenceInfo.toArray(new LicenceInfo[myLicenceInfo.size()]);
    }

    /**
     * Out-of-range indexes, including negative ones, return null instead of throwing.
     */
    public LicenceInfo getLicenceInfo(int index)
    {   
        LicenceInfo licenceInfo = null;
        if(index >= 0 && index < myLicenceInfo.size())
        {
            licenceInfo = (LicenceInfo) myLicenceInfo.get(index); 
        }
        return licenceInfo;
    }

    private List myLicenceInfo;
    private LicenceFeatureInfo myLicenceFeatureInfo;

    /**
     * Static and shared by all instances, which is why formatDate locks it. It writes the same
     * 14-digit form that LicenceQueryReply parses.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final Logger myLogger = Logger.getLogger(LicenceQueryData.class);
    
    public String toXMLString()
    {
        StringBuilder builder = new StringBuilder();
        LicenceInfo [] licInfo = (LicenceInfo[])myLicenceInfo.toArray((new LicenceInfo[myLicenceInfo.size()]));
        
        for( int i=0 ; i<licInfo.length ; i++ )
        {
            builder.append("<LicenceQueryData>");
            builder.append("<LicInfo>");
            // String.valueOf turns a null file id into the text 'null', so escapeXml never
            // receives null.
            builder.append("<_fileId>" + escapeXml(String.valueOf(licInfo[i].getFileId())) + "</_fileId>");
           
            Date downloadTime = licInfo[i].getDownloadTime();
            if( downloadTime!=null )
            {
                builder.append("<_downloadTime>" + formatDate(downloadTime) + "</_downloadTime>");
            }

            Date startTime = licInfo[i].getStartTime();
            if( startTime!=null )
            {
                builder.append("<_startTime>" + formatDate(startTime) + "</_startTime>");
            }

            Date endTime = licInfo[i].getEndTime();
            if( endTime!=null )
            {
                builder.append("<_endTime>" + formatDate(endTime) + "</_endTime>");
            }
            
            builder.append("<_capacity>" + licInfo[i].getCapacity() + "</_capacity>");
            
            LicenceInfo.Status status = licInfo[i].getStatus();
            if( status!=null )
            {
                // The enum ordinal is written, so reordering the LicenceInfo.Status constants
                // changes the numbers in the output.
                builder.append("<_licenceStatus>" + status.ordinal() + "</_licenceStatus>");
            }
            
            builder.append("</LicInfo>");
            
            builder.append("<LicFeatureInfo>");
            
            builder.append("<_featureCode>" + myLicenceFeatureInfo.getFeatureCode() + "</_featureCode>");

            String featureName = myLicenceFeatureInfo.getFeatureName();
            // The feature name element is left out when the name is null or empty.
            if(featureName != null && !featureName.isEmpty() )
            {
                builder.append("<_featureName>" + escapeXml(featureName) + "</_featureName>");
            }
            builder.append("<_capacityCode>" + myLicenceFeatureInfo.getCapacityCode() + "</_capacityCode>");
            builder.append("<_maxCapacity>" + myLicenceFeatureInfo.getMaxCapacity() + "</_maxCapacity>");
            builder.append("<_basicCapacity>" + myLicenceFeatureInfo.getBasicCapacity() + "</_basicCapacity>");
            builder.append("<_usedCapacity>" + myLicenceFeatureInfo.getUsedCapacity() + "</_usedCapacity>");

            builder.append("<_featureStatus>"+convertFeatureStatus(myLicenceFeatureInfo.getFeatureStatus())+"</_featureStatus>");
            
            builder.append("</LicFeatureInfo>");
            builder.append("</LicenceQueryData>");
        }
        
        return builder.toString();
    }

    // escapes markup characters in element text
    private static String escapeXml(String text)
    {
        // Ampersands are replaced first, so the ampersands added by the later replacements are not
        // escaped again. For example, a<b becomes a&lt;b, not a&amp;lt;b.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }

    // formats a date with the shared formatter, one thread at a time
    private static String formatDate(Date date)
    {
        // SimpleDateFormat keeps mutable state while formatting, so callers sharing DATE_FORMAT
        // are run one at a time here.
        synchronized (DATE_FORMAT)
        {
            return DATE_FORMAT.format(date);
        }
    }
    
  /**
   * Reverse of LicenceQueryReply.getFeatureStatus: codes 1 to 4 map to unknown, on, off and
   * configured. Any other code, such as the -1 the parser gives for unrecognised text, returns
   * Coreasset_Unknown and logs an error.
   */
  private String convertFeatureStatus(int featureStatus)
  {
    String status = "Coreasset_Unknown";
    if (featureStatus == 1)
    {
      status = LicenceQueryReply.FEATURE_STATUS_UNKNOWN_NODEVALUE;
    }
    else if (featureStatus == 2)
    {
      status = LicenceQueryReply.FEATURE_STATUS_ON_NODEVALUE;
    }
    else if (featureStatus == 3)
    {
      status = LicenceQueryReply.FEATURE_STATUS_OFF_NODEVALUE;
    }
    else if (featureStatus == 4)
    {
      status = LicenceQueryReply.FEATURE_STATUS_CONFIGURED_NODEVALUE;
    }
    else
    {
      myLogger.error("Invalid value " + featureStatus + " in feature status, using CoreAsset.UNKNOWN_STRING.");
    }
    return status;
  }
}
