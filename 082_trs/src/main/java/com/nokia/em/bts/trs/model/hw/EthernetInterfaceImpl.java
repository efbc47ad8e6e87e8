package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of the <code>EthernetInterface</code>
 *
 */
public class EthernetInterfaceImpl extends InterfaceImpl implements EthernetInterface
{
    private boolean myPowerOnStatus;
    private boolean myPowerInUse;

    private PhysicalType myPhysicalType;
    private AccFrameType myAccFrameType = AccFrameType.ACC_FRAME_TYPE_UNKNOWN;
    private int myShapedBandwidth;
    private String myMacAddr;
    private RateType myShaperRate;
    private RateType myRateLimiter;
    private List<Integer> myVlanIdList = new ArrayList<Integer>();
    private List<String> myVlanIdStringList = new ArrayList<String>(16);
    private int myFrameLength;

    private static final int CAPACITY_10 = 10;
    private static final int CAPACITY_100 = 100;
    private static final int CAPACITY_1000 = 1000;

    /// Rx optical power
    private String myRxOpticalPower;

    // current duplex mode
    private SpeedAndDuplex myDuplexMode = SpeedAndDuplex.UNKNOWN;
    // desired speed and duplex
    private SpeedAndDuplex mySpeedAndDuplex = SpeedAndDuplex.AUTODETECT;

    /**
     * Default constructor.
     */
    public EthernetInterfaceImpl()
    {
        super();
    }

    /**
     * Constructor for EthernetInterfaceImpl.
     *
     * @param objectId
     * @param modelGroup
     */
    public EthernetInterfaceImpl(Object objectId, ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Physical Type: ").append(myPhysicalType);
        builder.append("\nFrame Length: ").append(myFrameLength);
        builder.append("\nAccepted Frame Type: ").append(myAccFrameType);
        builder.append("\nShaped Bandwidth: ").append(myShapedBandwidth);
        builder.append("\nMaximum Capacity: ").append(getMaximumCapacity());
        builder.append("\nMAC Address: ");
        printMacAddress( builder );
        builder.append("\nVlan Tag List:");
        printVlanIdList( builder );
        // A char '-' is appended when the value is null, so the output never shows the text
        // "null".
        builder.append("\nRxOpticalPower: ").append(myRxOpticalPower == null ? '-' : myRxOpticalPower);
        builder.append("\nSpeed and Duplex: ").append(mySpeedAndDuplex);
        builder.append("\nCurrent Duplex Mode: ").append(myDuplexMode);
        builder.append("\n\n");
        builder.append(super.toString());
        return builder.toString();
    }

    /**
     * Sets a new value for the PhysicalType.
     *
     * @param physicalType
     */
    public void setPhysicalTypeImpl(PhysicalType physicalType)
    {
        myPhysicalType = physicalType;
    }

    /**
     * Sets a new value for MAC address.
     *
     * @param macAddr
     */
    public void setMacAddrImpl(String macAddr)
    {
        myMacAddr = macAddr;
    }

    /**
     * Sets a new value for AccFrameType.
     *
     * @param accFrameType
     */
    public void setAccFrameTypeImpl(AccFrameType accFrameType)
    {
        myAccFrameType = accFrameType;
    }

    /**
     * Sets a new value for shaped bandwidth.
     *
     * @param shapedBandwidth
     */
    public void setShapedBandwidthImpl(int shapedBandwidth)
    {
        myShapedBandwidth = shapedBandwidth;
    }

    /**
     * Sets new values for the list of VLAN identifiers.
     *
     * @param vlanIdList
     */
    public void setVlanIdListImpl(List<Integer> vlanIdList)
    {
        // The list is kept by reference, not copied, so the caller's list is sorted in place and
        // later changes through either reference are shared.
        myVlanIdList = vlanIdList;
        // The stored list is kept in ascending order so that printing and list comparison see the
        // same sequence for the same set of IDs.
        Collections.sort(myVlanIdList);
    }

    public void addVlanIdToListImpl(final int vlanId)
    {
        // Duplicates are not rejected, so adding an ID twice stores it twice.
        myVlanIdList.add(vlanId);
        Collections.sort(myVlanIdList);
    }

    public void removeVlanIdFromListImpl(final int vlanId)
    {
        // Boxing the value picks remove(Object), which removes the first matching ID; a plain int
        // would pick remove(int index) and drop whatever sits at that position.
        myVlanIdList.remove(new Integer(vlanId));
        // Removing from a sorted list leaves it sorted, so this sort only matters if the list was
        // put out of order elsewhere.
        Collections.sort(myVlanIdList);
    }

    /**
     * Sets a new value for frame length.
     *
     * @param frameLength
     */
    public void setFrameLengthImpl(int frameLength)
    {
        myFrameLength = frameLength;
    }

    /**
     * Sets rxOpticalPower
     *
     * @param rxOpticalPower
     */
    public void setRxOpticalPowerImpl(String rxOpticalPower)
    {
        myRxOpticalPower = rxOpticalPower;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.InterfaceImpl#setTypeImpl(int)
     */
    @Override
    public void setTypeImpl(final int type)
    {
        // Only the three Ethernet types 200, 201 and 202 are passed on; any other value leaves the
        // current type unchanged without an error.
        switch (type)
        {
        case 200:
        case 201:
        case 202:
        {
            super.setTypeImpl(type);
            break;
        }
        default:
            // Discard invalid type
        }
    }

    /**
     * Sets a new value for <code>mySpeedAndDuplex</code>.
     *
     * @param speedAndDuplex SpeedAndDuplex value.
     */
    public void setSpeedAndDuplexImpl(final SpeedAndDuplex speedAndDuplex)
    {
        mySpeedAndDuplex = speedAndDuplex;
    }

    /**
     * Sets current duplex mode.
     *
     * @param detectedDuplexMode value.
     */
    public void setDetectedSpeedAndDuplex(final SpeedAndDuplex detectedDuplexMode)
    {
        myDuplexMode = detectedDuplexMode;
    }

    /**
     * Clears the VLAN ID list.
     */
    public void clearVlanIdList()
    {
        myVlanIdList.clear();
    }

    /**
     * Get a list of VLAN tags added to this object since it was its creation.
     *
     * @return List of integer numbers
     */
    public List<Integer> getNewlyVlanTags()
    {
        // The stored model object with the same ID is taken as the baseline, so this is meaningful
        // only when called on a working copy, not on the stored object itself.
        EthernetInterfaceImpl originalIface = (EthernetInterfaceImpl)myModelGroup.getModelRootImpl().getObject(myObjectId);

        List<Integer> originalVlan = originalIface.getVlanIdList();
        List<Integer> currentVlan = getVlanIdList();

        List<Integer> newly = new ArrayList<Integer>(currentVlan);
        // removeAll drops every occurrence of each baseline ID, so an ID present in both lists
        // never counts as new, even if it appears more times here.
        newly.removeAll(originalVlan);
        return newly;
    }

    /**
     * Get a list of VLAN tags removed to this object since it was its creation.
     *
     * @return List of integer numbers
     */
    public List<Integer> getExpendablesVlanTags()
    {
        EthernetInterfaceImpl originalIface = (EthernetInterfaceImpl)myModelGroup.getModelRootImpl().getObject(myObjectId);

        List<Integer> originalVlan = originalIface.getVlanIdList();
        List<Integer> currentVlan = getVlanIdList();

        List<Integer> expendable = new ArrayList<Integer>(originalVlan);
        // The reverse difference: IDs in the baseline but no longer in this copy, for example a
        // baseline of [10, 20] and current [20, 30] gives [10].
        expendable.removeAll(currentVlan);
        return expendable;
    }

    /**
     * @see EthernetInterface#getPowerOnStatus()
     */
    public boolean getPowerOnStatus()
    {
        return myPowerOnStatus;
    }

    /**
     * Sets a new value for PowerOnStatus.
     *
     * @param powerOnStatus
     */
    public void setPowerOnStatusImpl(boolean powerOnStatus)
    {
        this.myPowerOnStatus = powerOnStatus;
    }

    /**
     * @see EthernetInterface#isPowerInUse()
     */
    public boolean isPowerInUse()
    {
        return myPowerInUse;
    }

    /**
     * Sets a new value for PowerInUse.
     *
     * @param powerInUse
     */
    public void setPowerInUseImpl(boolean powerInUse)
    {
        myPowerInUse = powerInUse;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#addVlanIdToList(int)
     */
    public void addVlanIdToList(final int vlanId)
    {
        checkIsModifiable();
        addVlanIdToListImpl(vlanId);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#removeVlanIdFromList(int)
     */
    public void removeVlanIdFromList(final int vlanId)
    {
        checkIsModifiable();
        removeVlanIdFromListImpl(vlanId);
    }

    /**
     * Gets a new list of VLAN identifiers.
     *
     * @return                             List containing VLAN IDs
     */
    public List<Integer> getVlanIdList()
    {
        // A fresh sorted copy is returned so callers cannot change the internal list through the
        // result.
        ArrayList<Integer> vlanIdList = new ArrayList<Integer>(myVlanIdList);
        Collections.sort(vlanIdList);
        return vlanIdList;
    }

    /**
     * Gets the AccFrameType.
     *
     * @return
     */
    public AccFrameType getAccFrameType()
    {
        return myAccFrameType;
    }

    /**
     * Gets the new value for shaped bandwidth.
     *
     * @return                             shaped bandwidth
     */
    public int getShapedBandwidth()
    {
        return myShapedBandwidth;
    }

    /**
     * Gets the MAC Address.
     *
     * @return
     */
    public String getMacAddr()
    {
        return myMacAddr;
    }

    /**
     * Gets a new value for frame length.
     *
     * @return                             frame length
     */
    public int getFrameLength()
    {
        return myFrameLength;
    }

    /**
     * Gets the rxOpticalPower
     *
     * @return rxOpticalPower
     */
    public String getRxOpticalPower()
    {
        return myRxOpticalPower;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#getMaximumCapacity()
     */
    public int getMaximumCapacity()
    {
        return getCapacityByType(getType());
    }

    /**
     * Capacity follows the Ethernet type codes: 200 gives 10, 201 gives 100, 202 gives 1000; any
     * other code, including the unknown type 0, gives 0.
     */
    public int getCapacityByType(int ifType)
    {
        switch (ifType)
        {
        case 200:
        {
            return CAPACITY_10;
        }

        case 201:
        {
            return CAPACITY_100;
        }

        case 202:
        {
            return CAPACITY_1000;
        }
        }
        return 0;
    }

    /**
     * @param frameLength The frameLength to set.
     */
    public void setFrameLength(final int frameLength)
    {
        checkIsModifiable();
        setFrameLengthImpl(frameLength);
    }

    /**
     * @return Returns the myPhysicalType.
     */
    public PhysicalType getPhysicalType()
    {
        return myPhysicalType;
    }

    public void setVlanIdList(List<Integer> vlanIdList)
    {
        checkIsModifiable();
        setVlanIdListImpl(vlanIdList);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#setAccFrameType(com.nokia.em.bts.trs.model.hw.EthernetInterface.AccFrameType)
     */
    public void setAccFrameType(AccFrameType accFrameType)
    {
        checkIsModifiable();
        setAccFrameTypeImpl(accFrameType);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#setShapedBandwidth(int)
     */
    public void setShapedBandwidth(int shapedBandwidth)
    {
        checkIsModifiable();
        setShapedBandwidthImpl(shapedBandwidth);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#setSpeedAndDuplex(com.nokia.em.bts.trs.model.hw.EthernetInterface.SpeedAndDuplex)
     */
    public void setSpeedAndDuplex(final SpeedAndDuplex duplexMode)
    {
        checkIsModifiable();
        setSpeedAndDuplexImpl(duplexMode);
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#getSpeedAndDuplex()
     */
    public SpeedAndDuplex getSpeedAndDuplex()
    {
        return mySpeedAndDuplex;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#getDetectedSpeedAndDuplex()
     */
    public SpeedAndDuplex getDetectedSpeedAndDuplex()
    {
        return myDuplexMode;
    }

    /**
     * @see com.nokia.em.bts.trs.model.hw.EthernetInterface#getShaperRate()
     */
    public RateType getShaperRate()
    {
        // A null rate reads as line rate and is stored on first read; a later explicit null from
        // the setter is again shown as line rate.
        if (myShaperRate == null)
        {
            myShaperRate = RateType.RT_LINE_RATE;
        }
        return myShaperRate;
    }

    /**
     * @param shaperRate The shaperRate to set.
     */
    public void setShaperRate(final RateType shaperRate)
    {
        // Unlike most setters here, this does not call checkIsModifiable, so it also works on
        // objects that are not modifiable.
        myShaperRate = shaperRate;
    }

    /** 
     * @return Returns the rateLimiter.
     */
    public RateType getRateLimiter()
    {
        if (myRateLimiter == null)
        {
            myRateLimiter = RateType.RT_LINE_RATE;
        }
        return myRateLimiter;
    }

    /**
     * @param rateLimiter The rateLimiter to set.
     */
    public void setRateLimiter(final RateType rateLimiter)
    {
        myRateLimiter = rateLimiter;
    }

    /**
     * @return Returns the vlanIdStringList value.
     */
    public List<String> getVlanIdStringList()
    {
        // The internal list itself is returned, so changes made by the caller show up in this
        // object and in any copy that shares it.
        return myVlanIdStringList;
    }
    /**
     * @param vlanIdStringList The vlan id string list to be set.
     */
    public void setVlanIdStringList(final List<String> vlanIdStringList)
    {
        myVlanIdStringList = vlanIdStringList;
    }
    /**
     * @param powerInUse Value to be set
     */
    public void setPowerInUse(boolean powerInUse)
    {
        checkIsModifiable();
        setPowerInUseImpl(powerInUse);
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public void setValuesFrom(final ModelObjectImpl object)
    {
        // The check is against the interface type, but the cast is to this class, so an
        // EthernetInterface not built from this class throws ClassCastException.
        if (object instanceof EthernetInterface)
        {
            setValuesFrom((EthernetInterfaceImpl)object);
        }
        else
        {
            // A null argument fails here with NullPointerException, because getClass is called on
            // it.
            throw new IllegalArgumentException("EthernetInterface can't set the values of the " + object.getClass().getName());
        }
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy()
    {
        EthernetInterfaceImpl copy = (EthernetInterfaceImpl)super.getCopy();
        copy.myPhysicalType = myPhysicalType;
        copy.myAccFrameType = myAccFrameType;
        copy.myShapedBandwidth = myShapedBandwidth;
        copy.myFrameLength = myFrameLength;
        // The VLAN ID list is copied through getVlanIdList, so the copy has its own list; the
        // string list below is shared by reference.
        copy.myVlanIdList = getVlanIdList();
        copy.myRxOpticalPower = myRxOpticalPower;
        copy.myDuplexMode = myDuplexMode;
        copy.mySpeedAndDuplex = mySpeedAndDuplex;
        copy.myPowerInUse = myPowerInUse;
        copy.myPowerOnStatus = myPowerOnStatus;
        copy.myShaperRate = myShaperRate;
        copy.myRateLimiter = myRateLimiter;
        copy.myVlanIdStringList = myVlanIdStringList;
        return copy;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObject#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean isModified(final ModelObject newObj)
    {
        boolean ret = false;
        // A null argument counts as not modified rather than as an error.
        if (null == newObj)
        {
            ret = false;
        }
        else if (newObj instanceof EthernetInterface)
        {
            ret = isModified((EthernetInterfaceImpl)newObj);
        }
        else
        {
            throw new IllegalArgumentException("EthernetInterface can't be checked for modifications against " + newObj.getClass().getName());
        }
        return ret;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObject#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean compare(final ModelObject newObj)
    {
        boolean ret = false;

        if (null == newObj)
        {
            ret = false;
        }
        else if (newObj instanceof EthernetInterface)
        {
            ret = compare((EthernetInterfaceImpl)newObj);
        }
        else
        {
            throw new IllegalArgumentException("EthernetInterface can't be compared with " + newObj.getClass().getName());
        }
        return ret;
    }

    /**
     * Destroys this object by setting several reference type attributes to
     * <code>null</code>. This operation is needed as many other model objects
     * are likely to be destroyed after this as well. After all objects have
     * been destroyed the model is ready to be garbage collected.
     */
    public void destroyImpl()
    {
        // After this the VLAN list fields are null, so any VLAN method, toString, compare or
        // isModified throws NullPointerException.
        myPhysicalType = null;
        myAccFrameType = null;
        myVlanIdList = null;
        myVlanIdStringList = null;
        super.destroyImpl();
    }

    /**
     * Sets the attribute values of this object from the values of the
     * <code>fromObject</code>.
     *
     * @param fromObject
     */
    private void setValuesFrom(final EthernetInterfaceImpl fromObject)
    {
        super.setValuesFrom(fromObject);
        myPhysicalType = fromObject.myPhysicalType;
        myFrameLength = fromObject.myFrameLength;
        myAccFrameType = fromObject.myAccFrameType;
        myShapedBandwidth = fromObject.myShapedBandwidth;
        mySpeedAndDuplex = fromObject.mySpeedAndDuplex;
        // MAC address, power-on status, detected duplex mode and Rx optical power are not copied
        // here, although getCopy does copy most of them.
        myVlanIdList = fromObject.getVlanIdList();
        myPowerInUse = fromObject.isPowerInUse();
        myShaperRate = fromObject.myShaperRate;
        myRateLimiter = fromObject.myRateLimiter;
        myVlanIdStringList = fromObject.myVlanIdStringList;
    }

    /**
     * Checks if <code>EthernetInterface</code> is changed against the given
     * EthernetInterfaceImpl.
     *
     * @param newObj The new EthernetInterface instance against which comparison
     *                will be done.
     * @return If objects are not equal, <code>true</code> is returned.
     *          Otherwise, <code>false</code>.
     */
    private boolean isModified(final EthernetInterfaceImpl newObj)
    {
        boolean ret = false;

        // This check leaves out physical type, detected duplex mode, power-on status and Rx
        // optical power, which compare does include, so two objects can be unmodified yet not
        // equal.
        if (mySpeedAndDuplex != newObj.mySpeedAndDuplex
                || myFrameLength != newObj.myFrameLength
                || myAccFrameType != newObj.myAccFrameType
                || myShapedBandwidth != newObj.myShapedBandwidth
                || super.isModified(newObj)
                || myPowerInUse != newObj.myPowerInUse
                || !getVlanIdList().equals(newObj.getVlanIdList())
                || myShaperRate != newObj.myShaperRate
                || myRateLimiter != newObj.myRateLimiter
                || !myVlanIdStringList.equals(newObj.myVlanIdStringList))
        {
            ret = true;
        }

        return ret;
    }

    /**
     * Compares current <code>EthernetInterfaceImpl</code> instance against the
     * other <code>EthernetInterface</code> object.
     *
     * @param newObj <code>EthernetInterface</code> object, to which this
     *                    EthernetInterfaceImpl is to be compared to.
     * @return <code>true</code> if two objects have equal attributes,
     *         otherwise <code>false</code> is returned.
     */
    private boolean compare(final EthernetInterfaceImpl newObj)
    {
        // The enum fields are compared by identity; Rx optical power may be null on either side,
        // so it is compared through Helper.compareObjects.
        boolean result = (mySpeedAndDuplex == newObj.mySpeedAndDuplex
                        && myPhysicalType == newObj.myPhysicalType
                        && myFrameLength == newObj.myFrameLength
                        && myAccFrameType == newObj.myAccFrameType
                        && myShapedBandwidth == newObj.myShapedBandwidth
                        && myDuplexMode == newObj.myDuplexMode
                        && myPowerInUse == newObj.isPowerInUse()
                        && myPowerOnStatus == newObj.getPowerOnStatus()
                        && Helper.compareObjects(myRxOpticalPower, newObj.myRxOpticalPower)
                        && super.compare(newObj)
                        && getVlanIdList().equals(newObj.getVlanIdList())
                        && myShaperRate == newObj.myShaperRate
                        && myRateLimiter == newObj.myRateLimiter
                        && myVlanIdStringList.equals(newObj.myVlanIdStringList));
        return result;
    }

    /**
     * The list is printed as stored, one ID per line; it is kept sorted by every method that
     * changes it.
     */
    private void printVlanIdList(StringBuilder builder)
    {
        for (int i = 0; i < myVlanIdList.size(); ++i)
        {
            builder.append('\n').append( myVlanIdList.get(i));
        }
    }

    private void printMacAddress( StringBuilder builder )
    {
        if (myMacAddr != null)
        {
            builder.append(myMacAddr);
        }
        else
        {
            builder.append("--");
        }
    }
}
