/*
 * Holds one licence's data as plain mutable state: each setter stores its argument unchanged and
 * each getter returns the stored value, with no parsing, checks or conversion. Until their setters
 * run, object fields are null and count is 0, so readers must handle unset values.
 */
package com.nokia.em.poseidon.services.licence;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A licence as LicenceFileReader reads it from a licence file: its id, type, feature, version,
 * period, owner, items, properties, dates, count and attributes.
 */
public class Licence
{
    private String fileName;
    private String licenceId;
    private String licenceType;
    private String featureName;
    private String version;
    /**
     * The period bounds are kept as the raw strings passed in; nothing here ties them to startDate
     * or endDate, which are set separately.
     */
    private String validPeriodStart;
    private String validPeriodEnd;
    private String owner;
    private List<String> itemNames;
    private Map<String, String> properties;
    /**
     * Calendar is mutable and kept by reference, so changing the instance given to setEndDate or
     * returned by getEndDate changes this licence's end date.
     */
    private Calendar endDate;
    private Calendar startDate;
    /**
     * Any int is accepted, including zero and negatives.
     */
    private int count;
    private File file;
    private String attributesName;
    private Map<String, String> attributesMap;

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getLicenceId()
    {
        return licenceId;
    }

    public void setLicenceId(String licenceId)
    {
        this.licenceId = licenceId;
    }

    public void setLicenceType(String licenceType)
    {
        this.licenceType = licenceType;
    }

    public String getFeatureName()
    {
        return featureName;
    }

    public void setFeatureName(String featureName)
    {
        this.featureName = featureName;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setValidPeriodStart(String validPeriodStart)
    {
        this.validPeriodStart = validPeriodStart;
    }

    public void setValidPeriodEnd(String validPeriodEnd)
    {
        this.validPeriodEnd = validPeriodEnd;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public List<String> getItemNames()
    {
        // Returns the list reference that setItemNames stored, or null if it was never set; edits
        // to that list change this licence.
        return itemNames;
    }

    public void setItemNames(List<String> itemNames)
    {
        this.itemNames = itemNames;
    }

    public void setProperties(Map<String, String> properties)
    {
        this.properties = properties;
    }

    public Calendar getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Calendar endDate)
    {
        this.endDate = endDate;
    }

    public Calendar getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Calendar startDate)
    {
        this.startDate = startDate;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public void setAttributesName(String attributesName)
    {
        this.attributesName = attributesName;
    }

    public void setAttributesMap(Map<String, String> attributesMap)
    {
        // The map is kept by reference, so the caller's later changes to it show through here.
        this.attributesMap = attributesMap;
    }
}
