package com.nokia.em.poseidon.services.licence;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A licence read from a licence file (see LicenceFileReader) or reported by a target: its
 * identity, dates, owner, the targets it is issued for (with their challenges) and the features
 * it carries.
 */
public class Licence
{
    /**
     * States of a licence: in use, out of use or expired, and the states that a licence
     * being handled passes through.
     */
    public enum Status
    {
        ACTIVE, INACTIVE, EXPIRED, NEWSTATE_VALID, NEWSTATE_DOWNLOADED, NEWSTATE_DELETED,
        NEWSTATE_KEEP, NEWSTATE_EXPIRED, NEWSTATE_NOTSTARTED, NEWSTATE_UNKNOWN
    }

    /** Challenge of each target the licence is issued for, by target id. */
    private Map<String, String> challenges = new HashMap<String, String>();
    /** Challenge type of each target, by target id. */
    private Map<String, String> challengeTypes = new HashMap<String, String>();
    /** Data of each feature, by feature id. */
    private Map<String, Object> featureData = new HashMap<String, Object>();
    /** Slots of each feature, by feature id. */
    private Map<String, Object> featureSlots = new HashMap<String, Object>();
    /** Names of the files that the licence installs. */
    private Collection<String> files = new ArrayList<String>();
    private String id;
    private Status status;
    private File file;
    private File sourceFile;
    private String fileName;
    private String owner;
    private String issuer;
    private String version;
    private String type;
    private String signature;
    private String comment;
    private String description;
    private String serialNumber;
    private String productName;
    private String checksum;
    private String targetId;
    private List<String> options;
    private long quantity;
    private long licenceCount;
    private List<String> licenceTypes;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar issueDate;
    private Calendar creationDate;
    private Calendar activationDate;
    private Calendar expirationDate;
    private String licenceId;
    private String licenceType;
    private String featureName;
    private String validPeriodStart;
    private String validPeriodEnd;
    private List<String> itemNames;
    private Map<String, String> properties;
    private int count;
    private String attributesName;
    private Map<String, String> attributesMap;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Status getStatus()
    {
        return status;
    }

    public void setStatus(Status status)
    {
        this.status = status;
    }

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public File getSourceFile()
    {
        return sourceFile;
    }

    public void setSourceFile(File sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getIssuer()
    {
        return issuer;
    }

    public void setIssuer(String issuer)
    {
        this.issuer = issuer;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getChecksum()
    {
        return checksum;
    }

    public void setChecksum(String checksum)
    {
        this.checksum = checksum;
    }

    public String getTargetId()
    {
        return targetId;
    }

    public void setTargetId(String targetId)
    {
        this.targetId = targetId;
    }

    public List<String> getOptions()
    {
        return options;
    }

    public void setOptions(List<String> options)
    {
        this.options = options;
    }

    public long getQuantity()
    {
        return quantity;
    }

    public void setQuantity(long quantity)
    {
        this.quantity = quantity;
    }

    public long getLicenceCount()
    {
        return licenceCount;
    }

    public void setLicenceCount(long licenceCount)
    {
        this.licenceCount = licenceCount;
    }

    public List<String> getLicenceTypes()
    {
        return licenceTypes;
    }

    public void setLicenceTypes(List<String> licenceTypes)
    {
        this.licenceTypes = licenceTypes;
    }

    public Calendar getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Calendar startDate)
    {
        this.startDate = startDate;
    }

    public Calendar getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Calendar endDate)
    {
        this.endDate = endDate;
    }

    public Calendar getIssueDate()
    {
        return issueDate;
    }

    public void setIssueDate(Calendar issueDate)
    {
        this.issueDate = issueDate;
    }

    public Calendar getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Calendar creationDate)
    {
        this.creationDate = creationDate;
    }

    public Calendar getActivationDate()
    {
        return activationDate;
    }

    public void setActivationDate(Calendar activationDate)
    {
        this.activationDate = activationDate;
    }

    public Calendar getExpirationDate()
    {
        return expirationDate;
    }

    public void setExpirationDate(Calendar expirationDate)
    {
        this.expirationDate = expirationDate;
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

    public void setValidPeriodStart(String validPeriodStart)
    {
        this.validPeriodStart = validPeriodStart;
    }

    public void setValidPeriodEnd(String validPeriodEnd)
    {
        this.validPeriodEnd = validPeriodEnd;
    }

    public List<String> getItemNames()
    {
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

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setAttributesName(String attributesName)
    {
        this.attributesName = attributesName;
    }

    public void setAttributesMap(Map<String, String> attributesMap)
    {
        this.attributesMap = attributesMap;
    }

    public String getChallenge(String target)
    {
        return challenges.get(target);
    }

    public String getChallengeType(String target)
    {
        return challengeTypes.get(target);
    }

    public void setChallenges(Map<String, String> challenges)
    {
        this.challenges = challenges;
    }

    public void setChallengeTypes(Map<String, String> challengeTypes)
    {
        this.challengeTypes = challengeTypes;
    }

    /**
     * @return the ids of the targets that the licence is issued for
     */
    public Set<String> getTargetIds()
    {
        return new HashSet<String>(challenges.keySet());
    }

    /**
     * @return the targets that the licence is issued for
     */
    public Collection<String> getTargets()
    {
        return new ArrayList<String>(challenges.keySet());
    }

    public Object getFeatureData(String featureId)
    {
        return featureData.get(featureId);
    }

    public void setFeatureData(Map<String, Object> featureData)
    {
        this.featureData = featureData;
    }

    public Object getFeatureSlots(String featureId)
    {
        return featureSlots.get(featureId);
    }

    public void setFeatureSlots(Map<String, Object> featureSlots)
    {
        this.featureSlots = featureSlots;
    }

    /**
     * @return the ids of the features that the licence carries
     */
    public Set<String> getFeatureIds()
    {
        return new HashSet<String>(featureData.keySet());
    }

    public Collection<String> getFiles()
    {
        return files;
    }
}
