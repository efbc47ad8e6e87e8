package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Contains the default attributes for all licensed features
 */
public class LMModelObjectImpl extends ModelObjectImpl implements LMModelObject
{
    private String unitSDN;
    private long featureId;
    private String featureName;
    private LicenceType licenceType;
    private boolean inUse;
    private long timeLeft;
    /**
     * Starts empty for the first constructor; the second constructor uses the caller's list as
     * given.
     */
    private List<LicenceFileDescriptor> licenceFiles = new ArrayList<LicenceFileDescriptor>();

    public LMModelObjectImpl(ModelGroupImpl modelGroup, String unitSDN, long featureId,
        String featureName, LicenceType licenceType, boolean inUse, long timeLeft)
    {
        // The object id is unit SDN plus "/LIC/" plus feature id, for example "NE/IU-1/LIC/42", so
        // one unit cannot hold two objects with the same feature id.
        super(createObjectId(unitSDN, featureId), modelGroup);
        this.unitSDN = unitSDN;
        this.featureId = featureId;
        this.featureName = featureName;
        this.licenceType = licenceType;
        this.inUse = inUse;
        this.timeLeft = timeLeft;
    }

    public LMModelObjectImpl(ModelGroupImpl modelGroup, String unitSDN, long featureId,
            String featureName, LicenceType licenceType, boolean inUse, long timeLeft,
            List<LicenceFileDescriptor> licenceFiles)
    {
        super(createObjectId(unitSDN, featureId), modelGroup);
        this.unitSDN = unitSDN;
        this.featureId = featureId;
        this.featureName = featureName;
        this.licenceType = licenceType;
        this.inUse = inUse;
        this.timeLeft = timeLeft;
        this.licenceFiles = licenceFiles;
    }

    /**
     * Compares every scalar field but not the licence files. Throws ClassCastException if given
     * another ModelObject type.
     */
    public boolean compare(ModelObject toCompare)
    {       
        LMModelObjectImpl compareObj = (LMModelObjectImpl)toCompare;
        
        return Objects.equals(compareObj.unitSDN, this.unitSDN) &&
               compareObj.featureId == this.featureId &&
               Objects.equals(compareObj.featureName, this.featureName) &&
               compareObj.licenceType == this.licenceType &&
               compareObj.inUse == this.inUse &&
               compareObj.timeLeft == this.timeLeft;
    }
    
    /**
     * Returns true when status and in-use flag are equal, that is when they are unchanged despite
     * the name.
     */
    public boolean isModified(ModelObject toCompare)
    {
        LMModelObjectImpl compareObj = (LMModelObjectImpl)toCompare;
        
        return compareObj.licenceType ==  this.licenceType &&
               compareObj.inUse == this.inUse;
    }

    /**
     * Create a unique id for this object, based on the parent's SDN and the feature id.
     *
     * @param unitSDN
     * @param featureID
     * @return String, the id of this Object, as used by ModelObjectImpl.
     */
    private static String createObjectId(String unitSDN, long featureID)
    {
        return unitSDN + "/LIC/" + featureID;
    }

    /**
     * Get the SDN of the unit to which the object belongs.
     * 
     * @return String, the SDN of the licensable feature
     */
    public String getSDN()
    {
        return unitSDN;
    }

    /**
     * Get the feature id, the identifier of the licensed feature.
     *
     * @return long, feature ID representing the licence.
     */
    public long getFeatureId()
    {
        return this.featureId;
    }

    /**
     * Get the name of the feature.
     * 
     * @return String, name of the feature 
     */
    public String getFeatureName()
    {
        return featureName;
    }

    /**
     * Set the licence status enum
     * 
     * @param licenceStatus, the status of feature's licence
     * @see LicenceType
     */
    public void setLicenceStatus(LicenceType licenceStatus)
    {
        this.licenceType = licenceStatus;
    }

    /**
     * Get the licence status enum
     * 
     * @return LicenceType, the status of feature's licence
     * @see LicenceType
     */
    public LicenceType getLicenceStatus()
    {
        return licenceType;
    }

    /**
     * Get the time left for the licence.
     * 
     * @return long, the time left
     */
    public long getTimeLeft()
    {
        return timeLeft;
    }

    /**
     * Add a LicenceFileDescriptor for a license file that is pointed to
     * by the current feature.
     * 
     * @param file, a LicenceFileDescriptor for the associated file
     */
    public void addLicenceFile(LicenceFileDescriptor file)
    {
        licenceFiles.add(file);
    }

    /**
     * Get the list of LicenceFileDescriptor objects for every licence file that might hold information about current
     * feature's licences.
     * 
     * @return List<LicenceFileDescriptor>, the list of LicenceFileDescriptor objects 
     */
    public List<LicenceFileDescriptor> getLicenceFiles()
    {
        // Read-only view; callers must use addLicenceFile and removeLicenceFile to change the
        // list.
        return Collections.unmodifiableList(licenceFiles);
    }

    /**
     * Remove every LicenceFileDescriptor whose serial number equals the serialNumber parameter from the list of
     * LicenceFileDescriptors of the current feature
     * 
     * @param serialNumber, String representation of a serial number
     */
    public void removeLicenceFile(String serialNumber)
    {
        // Removes through the iterator, so removing several matches in one pass does not throw
        // ConcurrentModificationException.
        for (Iterator<LicenceFileDescriptor> it = licenceFiles.iterator(); it.hasNext();)
        {
            LicenceFileDescriptor f = it.next();

            if (f.getSerial().equals(serialNumber))
            {
                it.remove();
            }
        }
    }

    /**
     * Is this feature in use ?
     * @return true if the feature is in use
     */
    public boolean isInUse()
    {
        return inUse;
    }

    public String toString()
    {
        return "Feature: " + featureName + '\n' + super.toString();
    }
}
