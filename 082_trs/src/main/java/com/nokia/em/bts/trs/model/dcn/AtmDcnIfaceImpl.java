package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 *
 * This class is an implemenation of the AtmDcnIface class. Refer to that class
 * for full documentation of the methods.
 *
 */
public class AtmDcnIfaceImpl extends DcnIfaceImpl implements AtmDcnIface {
    /**
     * Position of the VC termination point id inside the virtual channel's ObjectIdCollection,
     * used only by toString().
     */
    private static final int VCTTP_MOID_INDEX_IN_VIRTUALCHANNEL_IDCOLLECTION = 1;

    private IpAddress myDestinationAddr;
    private ModelAssociation myVirtualChannelAssociation;
    private boolean myIsInverseAtmArpEnabled;

     // Ospf related attributes
    private OspfArea myOspfArea;
    private int myOspfIfaceCost;
    private int myOspfTransitDelay;
    private int myOspfHelloInterval;
    private int myOspfRoutedDeadInterval;
    private int myOspfRetransInterval;

    /**
     * Class constructor, does not use any arguments.
     */
    public AtmDcnIfaceImpl() {
        super();
    }

    /**
     * Class constructor.
     * @param objectId ModelObject Id.
     * @param modelGroup the ModelGroup holding the IfaceGroup.
     */
    public AtmDcnIfaceImpl(Object objectId, ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * Method to destroy modelGroupObject before the corresponding ModelObject is destroyed.
     */
    @Override
    public void destroyImpl() {
        myDestinationAddr = null;
        myVirtualChannelAssociation = null;
        myOspfArea = null;
        super.destroyImpl();
    }

    /**
     * Method to get the Virtual Channel associated.
     * @return ModelAssociation
     */
    public ModelAssociation getVirtualChannelAssociation() {
        return myVirtualChannelAssociation;
    }

    /**
    * Method to set the Virtual Channel associated.
    * @param vcc ModelAssociation
    */
    public void setVirtualChannelAssociation(ModelAssociation vcc) {
        myVirtualChannelAssociation = vcc;
    }

    /**
    * Method to set the Destination Address
    * @param addr IpAddress
    */
    public void setDestinationAddrImpl(IpAddress addr) {
        myDestinationAddr = addr;
    }

    /**
    * Method to enable/disable Inverse Atm Arp
    * @param enable boolean value to enable or disable it.
    */
    public void setInverseAtmArpEnabledImpl(boolean enable) {
        myIsInverseAtmArpEnabled = enable;
    }

    /**
     *
     * Method to set ospf Area
     *
     * @param ospfArea   ospf Area to be set.
     */
    public void setOspfAreaImpl(OspfArea ospfArea) {
        myOspfArea = ospfArea;
    }

    /**
     *
     * Method to set ospf IfaceCost
     *
     * @param   ospfIfCost ospf If Cost value
     */
    public void setOspfIfaceCostImpl(int ospfIfCost) {
        myOspfIfaceCost = ospfIfCost;
    }

    /**
     * Method to set Ospf transit delay value
     *
     * @param ospfTransitDelay int value to be set
     */
    public void setOspfTransitDelayImpl(int ospfTransitDelay) {
        myOspfTransitDelay = ospfTransitDelay;
    }

    /** Method to set Ospf hello interval in seconds.
     *
     * @param   ospfHelloInterval the period in seconds between the routers exchange
     *                  hello protocol data units.
     */
    public void setOspfHelloIntervalImpl(int ospfHelloInterval) {
        myOspfHelloInterval = ospfHelloInterval;
    }

    /**
     * Method to set the ospf dead Interval in seconds.
     *
     * @param   ospfDeadInterval the period in seconds that an OSPF router waits
     *                  before declaring a neighbor router down.
     */
    public void setOspfRoutedDeadIntervalImpl(int ospfDeadInterval) {
        myOspfRoutedDeadInterval = ospfDeadInterval;
    }

    /**
     * Method to set the time in seconds between retransmissions of LSAs to the
     * routers neighbors.
     *
     * @param   retransInterval
     */
    public void setOspfRetransIntervalImpl(int retransInterval) {
        myOspfRetransInterval = retransInterval;
    }

    /**
     * Method to set the Virtual Channel associated.
     */
    public void setVirtualChannelImpl(VirtualChannel vcc) {
        setVirtualChannelAssociation(new ModelAssociation((ModelObjectImpl) vcc, getModelGroup()));
    }

    @Override
    public void setDestinationAddr(IpAddress addr) {
        checkIsModifiable();
        setDestinationAddrImpl(addr);
    }

    @Override
    public IpAddress getDestinationAddr() {
        // While inverse ATM ARP is enabled the destination address is reported as null, whatever
        // is stored.
        return isInverseAtmArpEnabled() ? null : myDestinationAddr;
    }

    @Override
    public void setInverseAtmArpEnabled(boolean enable) {
        checkIsModifiable();
        // Enabling inverse ATM ARP clears the stored destination so it does not reappear when the
        // feature is disabled again.
        if (enable) {
            setDestinationAddrImpl(null);
        }
        setInverseAtmArpEnabledImpl(enable);
    }

    @Override
    public boolean isInverseAtmArpEnabled() {
        return myIsInverseAtmArpEnabled;
    }

    @Override
    public void setOspfArea(OspfArea area) {
        checkIsModifiable();
        // OSPF is marked in use exactly when an area is assigned; passing null turns OSPF off.
        setOspfInUseImpl(area != null);
        setOspfAreaImpl(area);
    }

    @Override
    public OspfArea getOspfArea() {
        return myOspfArea;
    }

    @Override
    public void setOspfIfaceCost(int ospfIfCost) {
        checkIsModifiable();
        setOspfIfaceCostImpl(ospfIfCost);
    }

    @Override
    public int getOspfIfaceCost() {
        return myOspfIfaceCost;
    }

    @Override
    public void setOspfTransitDelay(int ospfTransitDelay) {
        checkIsModifiable();
        setOspfTransitDelayImpl(ospfTransitDelay);
    }

    @Override
    public int getOspfTransitDelay() {
        return myOspfTransitDelay;
    }

    @Override
    public void setOspfHelloInterval(int ospfHelloInterval) {
        checkIsModifiable();
        setOspfHelloIntervalImpl(ospfHelloInterval);
    }

    @Override
    public int getOspfHelloInterval() {
        return myOspfHelloInterval;
    }

    @Override
    public void setOspfRoutedDeadInterval(int ospfDeadInterval) {
        checkIsModifiable();
        setOspfRoutedDeadIntervalImpl(ospfDeadInterval);
    }

    @Override
    public int getOspfRoutedDeadInterval() {
        return myOspfRoutedDeadInterval;
    }

    @Override
    public void setOspfRetransInterval(int ospfRetransInterval) {
        checkIsModifiable();
        setOspfRetransIntervalImpl(ospfRetransInterval);
    }

    @Override
    public int getOspfRetransInterval() {
        return myOspfRetransInterval;
    }

    @Override
    public VirtualChannel getVirtualChannel() {
        // Throws NullPointerException if no virtual channel association has been set.
        return (VirtualChannel) myVirtualChannelAssociation.getModelObject();
    }

    @Override
    public void setVirtualChannel(VirtualChannel vcc) {
        checkIsModifiable();
        setVirtualChannelImpl(vcc);
    }

    /**
     * Method to know if an object has been modified respect to another one.
     * @param object ModelObject
     * @return boolean
     */
    @Override
    public boolean isModified(ModelObject object) {
        if (null == object) {
            return false;
        }

        if (object instanceof AtmDcnIface) {
            // The check is against the interface but the cast is to this class, so another
            // AtmDcnIface implementation throws ClassCastException.
            return isModified((AtmDcnIfaceImpl) object);
        }

        throw new IllegalArgumentException("AtmDcnIface can't be checked for modifications against "
                + object.getClass().getName());
    }

    /**
     * Method to know if an object has the same values respect to another one.
     * @param object ModelObject
     * @return boolean value
     */
    @Override
    public boolean compare(ModelObject object) {
        if (null == object) {
            return false;
        }

        if (object instanceof AtmDcnIface) {
            return compare((AtmDcnIfaceImpl) object);
        }

        throw new IllegalArgumentException("AtmDcnIface can't be compared with " + object.getClass().getName());
    }

    /**
     * Get copy of this object.
     * @return ModelObject
     */
    @Override
    public ModelObject getCopy() {
        // The superclass copy must already be an AtmDcnIfaceImpl for this cast to succeed.
        AtmDcnIfaceImpl copy = (AtmDcnIfaceImpl) super.getCopy();

        // The address and OSPF area are shared by reference with the copy; only the virtual
        // channel association is copied via getCopy().
        copy.setDestinationAddrImpl(myDestinationAddr);
        copy.setVirtualChannelAssociation(myVirtualChannelAssociation.getCopy());
        copy.setOspfIfaceCostImpl(myOspfIfaceCost);
        copy.setOspfAreaImpl(myOspfArea);
        copy.setOspfHelloIntervalImpl(myOspfHelloInterval);
        copy.setOspfRetransIntervalImpl(myOspfRetransInterval);
        copy.setOspfRoutedDeadIntervalImpl(myOspfRoutedDeadInterval);
        copy.setOspfTransitDelayImpl(myOspfTransitDelay);
        // Set after the destination address so the copy keeps the raw address even when inverse
        // ARP is enabled.
        copy.setInverseAtmArpEnabledImpl(myIsInverseAtmArpEnabled);

        return copy;
    }

    /**
     * Method to set the values of an object over this.
     * @param value ModelObjectImpl
     */
    @Override
    public void setValuesFrom(ModelObjectImpl value) {
        if (value instanceof AtmDcnIfaceImpl) {
            setValuesFrom((AtmDcnIfaceImpl) value);
        } else {
            throw new IllegalArgumentException("AtmDcnIface can't set the values of the " + value.getClass().getName());
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("virtual channel: ");
        // Requires a virtual channel whose object id is an ObjectIdCollection with at least two
        // entries.
        VirtualChannelImpl vcc = (VirtualChannelImpl) myVirtualChannelAssociation.getModelObject();
        ObjectIdCollection eeIdTmp = (ObjectIdCollection) vcc.getObjectId();
        String id = (String) eeIdTmp.getObjectIds().get(VCTTP_MOID_INDEX_IN_VIRTUALCHANNEL_IDCOLLECTION);
        sb.append(id);
        sb.append('\n');

        sb.append("Destination Address: ");
        sb.append(myDestinationAddr);
        sb.append('\n');

        sb.append("Inverse Atm ARP enable: ");
        sb.append(myIsInverseAtmArpEnabled);
        sb.append('\n');

        ospfInformationToString(sb);
        sb.append(super.toString());
        return sb.toString();
    }

    /*
     * Method to compare the values of an object respect to another one.
     */
    private boolean compare(AtmDcnIfaceImpl other) {
        // Both destinations are read via the getter, which yields null under inverse ARP.
        return super.compare(other)
                    && other.getVirtualChannel().equals(myVirtualChannelAssociation.getModelObject())
                    && compareOspfAreas(other.getOspfArea(), myOspfArea)
                    && Helper.compareObjects(other.getDestinationAddr(), getDestinationAddr())
                    && other.getOspfIfaceCost() == myOspfIfaceCost
                    && other.getOspfHelloInterval() == myOspfHelloInterval
                    && other.getOspfRetransInterval() == myOspfRetransInterval
                    && other.getOspfRoutedDeadInterval() == myOspfRoutedDeadInterval
                    && other.getOspfTransitDelay() == myOspfTransitDelay
                    && other.isInverseAtmArpEnabled() == myIsInverseAtmArpEnabled;
    }

    /*
     * Method to know if an object has been modified respect to another one.
     */
    private boolean isModified(AtmDcnIfaceImpl other) {
        return super.isModified(other)
                || !other.getVirtualChannel().equals(myVirtualChannelAssociation.getModelObject())
                || !compareOspfAreas(other.getOspfArea(), myOspfArea)
                || !Helper.compareObjects(other.getDestinationAddr(), getDestinationAddr())
                || other.getOspfIfaceCost() != myOspfIfaceCost
                || other.getOspfHelloInterval() != myOspfHelloInterval
                || other.getOspfRetransInterval() != myOspfRetransInterval
                || other.getOspfRoutedDeadInterval() != myOspfRoutedDeadInterval
                || other.getOspfTransitDelay() != myOspfTransitDelay
                || other.isInverseAtmArpEnabled() != myIsInverseAtmArpEnabled;
    }

    /**
     * Method to compare OspfAreas.
     *
     * @param ospfArea1   ospf Area to be compared.
     * @param ospfArea2   ospf Area to be compared against.
     */
    private boolean compareOspfAreas(OspfArea ospfArea1, OspfArea ospfArea2) {
        // Two null areas match; a null first area against a non-null second one does not.
        if (ospfArea1 == null && ospfArea2 == null) {
            return true;
        }
        if (ospfArea1 != null) {
            // A non-null area is compared through isModified, so equality here means "not
            // modified" relative to ospfArea2.
            return ! ospfArea1.isModified(ospfArea2);
        }
        return false;
    }

    /*
     * Method to set the values of an object over this.
     */
    private void setValuesFrom(AtmDcnIfaceImpl b) {
        super.setValuesFrom(b);
        // Association, area and address are taken by reference from b, not copied.
        myVirtualChannelAssociation = b.getVirtualChannelAssociation();
        myOspfArea = b.getOspfArea();
        // Uses the getter, so the destination becomes null when b has inverse ATM ARP enabled.
        myDestinationAddr = b.getDestinationAddr();
        myOspfIfaceCost = b.getOspfIfaceCost();
        myOspfHelloInterval = b.getOspfHelloInterval();
        myOspfRetransInterval = b.getOspfRetransInterval();
        myOspfRoutedDeadInterval = b.getOspfRoutedDeadInterval();
        myOspfTransitDelay = b.getOspfTransitDelay();
        myIsInverseAtmArpEnabled = b.isInverseAtmArpEnabled();
    }

    private void ospfInformationToString(StringBuffer sb) {
        sb.append("Ospf Area: ");
        if (null != myOspfArea) sb.append(myOspfArea.getAreaIpAddr());
        sb.append('\n');

        sb.append("Ospf interface cost: ");
        sb.append(myOspfIfaceCost);
        sb.append('\n');

        sb.append("Ospf delay: ");
        sb.append(myOspfTransitDelay);
        sb.append('\n');

        sb.append("Ospf retrans interval: ");
        sb.append(myOspfRetransInterval);
        sb.append('\n');

        sb.append("Ospf routedDead interval: ");
        sb.append(myOspfRoutedDeadInterval);
        sb.append('\n');

        sb.append("Ospf hello interval: ");
        sb.append(myOspfHelloInterval);
        sb.append('\n');
    }

}
