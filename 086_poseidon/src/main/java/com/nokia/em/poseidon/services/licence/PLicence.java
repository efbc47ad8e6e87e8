package com.nokia.em.poseidon.services.licence;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class which represents a licence file.
 * 
 */
public class PLicence
{
    /**
     * @see #getLicenceCode
     * @see #setLicenceCode
     */
    private String licenceCode = null;
    
    private String licenceName;
    
    private String serialNumber;
    
    /**
     * @see #getStartTime
     * @see #setStartTime
     */
    private Calendar startTime = null;
    
    /**
     * @see #getEndTime
     * @see #setEndTime
     */
    private Calendar endTime = null;
    
    /**
     * @see #getElementCodes
     */
    private List elementCodes = null;
    
    private int capacity = -1;
    
    private String fileId;
    
    /**
     * @see #getFeatureCodes
     * @see #getFeatureNames
     * @see #getFeatureName
     */
    private Map featureData = null;
    
    private Map featureStatusData = null;
    
    private String elementType = null;
    
    private String customerId;
    
    private String customerName;
    
    /**
     * @see #getOrderId
     */
    private String orderId = null;
    
    /**
     * @see #getLicenceFile
     */
    private File licenceFile = null;
    
    /**
     * @see #getDownloadTime
     */
    private Calendar downloadTime;
    
    private String activity;
    
    /**
     * States of a licence: in use, out of use or expired, and the states that a licence
     * being handled passes through.
     */
    public enum LICENCE_STATUS
    {
        ACTIVE, INACTIVE, EXPIRED, NEWSTATE_VALID, NEWSTATE_DOWNLOADED, NEWSTATE_DELETED,
        NEWSTATE_KEEP, NEWSTATE_EXPIRED, NEWSTATE_NOTSTARTED, NEWSTATE_UNKNOWN
    }
    
    /**
     * @see #getStatus
     */
    private LICENCE_STATUS status;
    
    private String supplementaryInfo;
    
    private String additionalInfo;
    
    /**
     * True if features support should be ignored.
     */
    public static boolean featuresIgnored = false;
    
    /**
     * Returns the end time as a Calendar object
     * @return The end time as a Calendar object
     * @see setEndTime
     * @see getStartTime
     */
    public Calendar getEndTime()
    {
        return endTime;
    }
    
    /**
     * Sets the end time into the licence
     * @param endTime The end time as a Calendar object
     * @see getEndTime
     * @see setStartTime
     */
    public void setEndTime(Calendar endTime)
    {
        this.endTime = endTime;
    }
    
    /**
     * Returns the start time as a Calendar object
     * @return The start time as a Calendar object
     * @see setStartTime
     * @see getEndTime
     */
    public Calendar getStartTime()
    {
        return startTime;
    }
    
    /**
     * Returns the customer id for this licence
     * @return The customer id
     */
    public String getCustomerId()
    {
        return customerId;
    }

    /**
     * Returns the licence file associated with this
     * licence.
     * @return The associated licence file
     * @see #setLicenceFile
     */
    public File getLicenceFile()
    {
        return licenceFile;
    }

    /**
     * Returns the type of element defined in the licence
     */
    public String getElementType()
    {
        return elementType;
    }
    
    /**
     * Returns a set of the feature codes defined in this
     * licence
     * @return The set of the feature codes
     * @see #getFeatureName
     * @see #getFeatureNames
     */
    public Set getFeatureCodes()
    {
        if (!featuresIgnored && featureData == null)
        {
            return new HashSet();
        }
        
        return Collections.unmodifiableSet(featureData.keySet());
    }
    
    /**
     * Returns the full names of the feature codes defined
     * in this licence.
     * @return The full names of the feature codes
     * @see #getFeatureCodes
     * @see #getFeatureName
     */
    public Collection getFeatureNames()
    {
        if (!featuresIgnored && featureData == null)
        {
            return new ArrayList();
        }
        
        return Collections.unmodifiableCollection(featureData.values());
    }
    
    /**
     * Returns the name associated with the requested feature code
     * @param featureCode The feature code for which name is wanted
     * @return The name of the requested feature or null, if not
     * such feature code exists in this licence
     * @see getFeatureCodes
     * @see #getFeatureNames
     */
    public String getFeatureName(String featureCode)
    {
        Object value = featureData;
        
        if (!featuresIgnored)
        {
            if (featureData == null)
            {
                return null;
            }
            
            value = featureData.get(featureCode);
        }
        
        return (String) value;
    }

    /**
     * Returns the list of element codes declared in this licence.
     * @return The list of element codes.
     */
    public List getElementCodes()
    {
        return elementCodes;
    }
    
    /**
     * Returns the customer name defined in this licence.
     * @return The customer name.
     */
    public String getCustomerName()
    {
        return customerName;
    }

    /**
     * Returns the identifier used for the file that
     * downloads this licence in the server.
     * @return The file identifier.
     */
    public String getFileId()
    {
        return fileId;
    }

    /**
     * Returns the licence code from the licence.
     * @return The licence code
     * @see #setLicenceCode
     */
    public String getLicenceCode()
    {
        return licenceCode;
    }

    /**
     * Returns the licence name from the licence.
     * @return The licence name
     * @see #setLicenceName
     */
    public String getLicenceName()
    {
        return licenceName;
    }

    /**
     * Returns the order identifier from the licence.
     * @return The order identifier
     * @see #setOrderId 
     */
    public String getOrderId()
    {
        return orderId;
    }
    
    public String getSerialNumber()
    {
        return serialNumber;
    }
    
    public int getCapacity()
    {
        return capacity;
    }
    
    /**
     * Returns the date when this licence file was downloaded from
     * server.
     * @return The date of the downloading of this licence file
     * @see #setDownloadTime
     */
    public Calendar getDownloadTime()
    {
        return downloadTime;
    }
    
    public String getActivity()
    {
        return activity;
    }
    
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    
    public void setElementCodes(List codes)
    {
        elementCodes = codes;
    }
    
    public void setCapacity(int c)
    {
        capacity = c;
    }
    
    /**
     * Sets the identifier for the server-side file for
     * this licence.
     * @param fileId The identifier for the server-side file
     * @see #getFileId
     */
    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }
    
    /**
     * Sets the licence code into the licence object.
     * @param licenceCode The licence code
     * @see #getLicenceCode
     */
    public void setLicenceCode(String licenceCode)
    {
        this.licenceCode = licenceCode;
    }
    
    /**
     * Sets the name into the licence object.
     * @param licenceName The licence name
     * @see #getLicenceName
     */
    public void setLicenceName(String licenceName)
    {
        this.licenceName = licenceName;
    }
    
    /**
     * Sets the licence order identifier into the
     * licence object.
     * @param orderId The licence order identifier
     * @see #getOrderId
     */
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
    
    /**
     * Sets the element type into the licence object.
     * @param type The element type
     * @see #getElementType
     */
    public void setElementType(String type)
    {
        this.elementType = type;
    }
    
    /**
     * Sets the associated licence file to the licence
     * object
     * @param file The associated licence file
     * @see #getLicenceFile
     */
    public void setLicenceFile(File file)
    {
        licenceFile = file;
    }
    
    /**
     * Sets the featurecode - name data into this licence.
     * @param data The featurecode - name data
     * @see #getFeatureName
     */
    public void setFeatureData(Map data)
    {
        featureData = data;
    }
    
    /**
     * Adds a feature code and its name into this licence,
     * unless features are ignored.
     * @param code The feature code
     * @param name The feature name
     */
    public void addFeature(String code, String name)
    {
        if (!featuresIgnored)
        {
            if (this.featureData == null)
            {
                this.featureData = new HashMap();
            }

            this.featureData.put(code, name);
        }
    }
    
    /**
     * Sets the featurecode - status data into this licence.
     * @param data The featurecode - status data
     * @see #getFeatureStatus
     */
    public void setFeatureStatusData(Map data)
    {
        featureStatusData = data;
    }
    
    /**
     * Adds a feature code and its status into this licence,
     * unless features are ignored.
     * @param code The feature code
     * @param status The feature status
     */
    public void addFeatureStatus(String code, String status)
    {
        if (!featuresIgnored)
        {
            if (this.featureStatusData == null)
            {
                this.featureStatusData = new HashMap();
            }

            this.featureStatusData.put(code, status);
        }
    }
    
    /**
     * Returns the feature codes that have a status in this licence.
     * @return The feature codes with a status
     * @see #getFeatureStatus
     */
    public Set getFeatureStatusCodes()
    {
        if (featureStatusData == null)
        {
            return new HashSet();
        }
        
        return Collections.unmodifiableSet(featureStatusData.keySet());
    }
    
    /**
     * Returns the status of the requested feature code
     * @param featureCode The feature code for which status is wanted
     * @return The status of the feature or null, if the licence has
     * no status for it
     */
    public String getFeatureStatus(String featureCode)
    {
        if (featureStatusData == null)
        {
            return null;
        }
        
        return (String) featureStatusData.get(featureCode);
    }
    
    /**
     * Sets the licence start time into the licence object.
     * @param start The licence start time
     * @see #getStartTime
     */
    public void setStartTime(Calendar start)
    {
        this.startTime = start;
    }
    
    /**
     * Sets the customer id to the licence object.
     * @param customerId The customer id
     * @see #getCustomerId
     */
    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }
    
    /**
     * Sets the customer name to the licence object.
     * @param customerName The customer name
     * @see #getCustomerName
     */
    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }
    
    /**
     * Sets the downloading date of the licence.
     * @param time The downloading date
     * @see #getDownloadTime
     */
    public void setDownloadTime(Calendar time)
    {
        downloadTime = time;
    }
    
    public void setActivity(String activity)
    {
        this.activity = activity;
    }

    public LICENCE_STATUS getStatus()
    {
        return status;
    }
    
    public void setStatus(LICENCE_STATUS status)
    {
        this.status = status;
    }
    
    public String getSupplementaryInfo()
    {
        return supplementaryInfo;
    }
    
    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

}
