/*
 * Represents one DCN network interface: its name, a primary and a secondary IP address with
 * netmasks, OSPF and MTU settings, and traffic shaping flags. The two address entries live in one
 * list, with the primary at index 0 and the secondary at index 1. Each public setter first calls
 * checkIsModifiable and then hands off to a matching Impl setter that only stores the value.
 * Copying, comparing, change detection and value transfer all read and write the same fields, so a
 * field added to one of them usually belongs in all of them.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.util.ArrayList;
import java.util.List;

public abstract class DcnIfaceImpl extends ModelObjectImpl implements DcnIface {
    public static int controlFlag;

    /**
     * Starts as the empty string rather than null, so compare can call equals on it unless setName
     * was given null.
     */
    protected String          myIfaceName         = "";         //$NON-NLS-1$

    protected boolean         myIsOspfExtensionEnabled;

    /**
     * Filled with exactly two entries by init; the capacity of 2 matches that. The getters guard
     * reads with size checks, but the Impl setters index straight into the list.
     */
    protected List<IpAddressInfo>         myIpAddresses = new ArrayList<IpAddressInfo>(2);

    /**
     * Together with PRIMARY_IPINFO_INDEX, this fixes the positions used by every primary and
     * secondary accessor; the primary always comes before the secondary in the list.
     */
    private static final int  SECONDARY_IPINFO_INDEX      = 1;

    private static final int  PRIMARY_IPINFO_INDEX        = 0;
    
    /**
     * Stays at -1 until a value is set; copies, value transfer and both comparisons carry the
     * value over unchanged.
     */
    protected int             myShapedBandwidth = -1;
    
    protected boolean         myUpperLayerShaping = true;
    
    protected int             myMtuSize;
    
    /**
     * Read and written only through its own getter and setter; getCopy, setValuesFrom, compare,
     * isModified and toString do not touch it.
     */
    protected int             myInternalMtuSize;
    
    protected boolean         mySirShapingInUse;

    /**
     * Default constructor.
     */
    public DcnIfaceImpl() {
        // Both constructors run init, so each new instance has its two address entries before any
        // setter indexes into the list.
        init();
    }

    /**
     * Constructor
     * 
     * @param key
     * @param group
     */
    public DcnIfaceImpl(Object key, ModelGroupImpl group) {
        super(key, group);
        init();
    }

    /**
     * initialize the primary and secondary IP address entries
     */
    private void init() {
        // Adds the primary entry (index 0) first and then the secondary entry (index 1); the index
        // constants depend on this order.
        myIpAddresses.add(new IpAddressInfo());
        myIpAddresses.add(new IpAddressInfo());
    }
    
    public void destroyImpl() {
        // The list is cleared and then dropped, so any address getter or setter called afterwards
        // throws NullPointerException; this call must therefore come last in the object's life.
        myIpAddresses.clear();
        myIpAddresses = null;
        super.destroyImpl();
    }

    public void setName(String string) {
        myIfaceName = string;
    }

    public IpAddress getPublicIpAddrImpl() {
        // Returns the shared IpAddress.EMPTY_ADDRESS placeholder when the list is empty, for
        // example after setIpAddresses was given an empty list.
        if (!myIpAddresses.isEmpty()) {
            return myIpAddresses.get(PRIMARY_IPINFO_INDEX).getIpAddress();
        }
        return IpAddress.EMPTY_ADDRESS;

    }

    public void setNetmaskImpl(SubnetMask mask) {
        // Has no size check: if a replacement list has no entries, this throws
        // IndexOutOfBoundsException. The secondary setters below fail the same way on a list with
        // fewer than two entries.
        myIpAddresses.get(PRIMARY_IPINFO_INDEX).setNetmask(mask);
    }

    public void setPublicIpAddrImpl(IpAddress ipAddr) {
        myIpAddresses.get(PRIMARY_IPINFO_INDEX).setIpAddress(ipAddr);
    }

    
    public void setSecondaryIPAddressImpl(IpAddress ip) {
        myIpAddresses.get(SECONDARY_IPINFO_INDEX).setIpAddress(ip);
    }

    public void setSecondaryNetmaskImpl(SubnetMask netmask) {
        myIpAddresses.get(SECONDARY_IPINFO_INDEX).setNetmask(netmask);
    }

    public void setIpAddressesImpl(List<IpAddressInfo> ipinfos) {
        // Stores the caller's list reference as it is, so later changes the caller makes to that
        // list also change this interface's addresses.
        myIpAddresses = ipinfos;
    }

    public void setOspfInUseImpl(boolean flag) {
        myIsOspfExtensionEnabled = flag;
    }

    public void setMtuSizeImpl(int inSize) {
        myMtuSize = inSize;
    }
    
    public void setShapedBandwidthImpl(int inValue) {
        myShapedBandwidth = inValue;
    }

    public void setUpperLayerShapingImpl(boolean inValue) {
        myUpperLayerShaping = inValue;
    }
    
    public void setSirShapingInUseImpl(boolean inValue) {
        mySirShapingInUse = inValue;
    }
    
    public void setInternalMtuSizeImpl(int inSize) {
    	myInternalMtuSize = inSize;
    }
    
    public int getInternalMtuSize() {
    	return myInternalMtuSize;
    }

    public void setSirShapingInUse(boolean inValue) {
        // Every public setter follows this pattern: first the modifiability check, then the Impl
        // setter. getCopy and setValuesFrom call the Impl setters directly, which skips the check.
        checkIsModifiable();
        setSirShapingInUseImpl(inValue);
    }
    
    public boolean isSirShapingInUse() {
        return mySirShapingInUse;
    }
    

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getName()
     */
    public String getName() {
        return myIfaceName;
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getIpAddresses()
     */
    public List<IpAddressInfo> getIpAddresses() {
        // Returns the internal list itself, so changes a caller makes to it change the stored
        // addresses.
        return myIpAddresses;
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setIpAddresses()
     */
    public void setIpAddresses(List<IpAddressInfo> ipinfos) {
        checkIsModifiable();
        setIpAddressesImpl(ipinfos);
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getPublicIpAddr()
     */
    public IpAddress getPublicIpAddr() {
        return getPublicIpAddrImpl();
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setPublicIpAddr()
     */
    public void setPublicIpAddr(IpAddress ipAddr) {
        checkIsModifiable();
        setPublicIpAddrImpl(ipAddr);
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getNetmask()
     */
    public SubnetMask getNetmask() {
        // Uses the same empty-list fallback as getPublicIpAddrImpl, here returning
        // SubnetMask.EMPTY_NETMASK.
        if (!myIpAddresses.isEmpty()) {
            return myIpAddresses.get(PRIMARY_IPINFO_INDEX).getNetmask();
        }
        return SubnetMask.EMPTY_NETMASK;
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setNetmask()
     */
    public void setNetmask(SubnetMask netmask) {
        checkIsModifiable();
        setNetmaskImpl(netmask);
    }

    
    public IpAddress getSecondaryIPAddress() {
        // Requires at least two entries, because index 1 would be out of range for a list of size
        // 1. In that case the empty placeholder is returned instead.
        if (myIpAddresses.size() >= 2) {
            return myIpAddresses.get(SECONDARY_IPINFO_INDEX).getIpAddress();
        }
        return IpAddress.EMPTY_ADDRESS;
        
    }
    
    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setSecondaryIPAddress()
     */
    public void setSecondaryIPAddress(IpAddress ip) {
        checkIsModifiable();
        setSecondaryIPAddressImpl(ip);
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setSecondaryNetmask()
     */
    public void setSecondaryNetmask(SubnetMask netmask) {
        checkIsModifiable();
        setSecondaryNetmaskImpl(netmask);

    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getSecondaryNetmask()
     */
    public SubnetMask getSecondaryNetmask() {
        if (myIpAddresses.size() >= 2) {
            return myIpAddresses.get(SECONDARY_IPINFO_INDEX).getNetmask();
        }
        return SubnetMask.EMPTY_NETMASK;
    }

    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getBroadcastAddr()
     */
    public IpAddress getBroadcastAddr() {
        // A broadcast address is computed only when both the primary address and the netmask are
        // present and non-empty. If either is null or empty, for example a fresh interface with no
        // address set, the result is EMPTY_ADDRESS.
        if (getPublicIpAddr() != null && getNetmask() != null && !getNetmask().isEmpty()
                && !getPublicIpAddr().isEmpty()) {
            return getPublicIpAddr().getBroadcastAddress(getNetmask());
        }
        return IpAddress.EMPTY_ADDRESS;

    }
    
    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setShapedBandwidth()
     */
    public void setShapedBandwidth(int inValue) {
        checkIsModifiable();
        setShapedBandwidthImpl(inValue);
    }
   
    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#getShapedBandwidth()
     */
    public int getShapedBandwidth() {
        return myShapedBandwidth;
    }
    
    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#setUpperLayerShaping()
     */
    public void setUpperLayerShaping(boolean inValue) {
        checkIsModifiable();
        setUpperLayerShapingImpl(inValue);
    }
    
    /*
     * @see com.nokia.em.bts.trs.model.dcn.DcnIface#isUpperLayerShaping()
     */
    public boolean isUpperLayerShaping() {
        return myUpperLayerShaping;
    }
    
    public void setOspfInUse(boolean flag) {
        checkIsModifiable();
        setOspfInUseImpl(flag);
    }

    public boolean isOspfInUse() {
        return myIsOspfExtensionEnabled;
    }

    public int getMtuSize() {
        return myMtuSize;
    }

    public void setMtuSize(int inSize) {
        checkIsModifiable();
        setMtuSizeImpl(inSize);
    }

    public boolean isModified(ModelObject object) {
        if (object == null) {
            return false;
        } else if (object instanceof DcnIface) {
            // A null argument counts as not modified. Any other argument type is rejected with
            // IllegalArgumentException instead of returning false.
            return isModified((DcnIfaceImpl) object);
        }
        throw new IllegalArgumentException("DcnIface can't be checked for modifications against " //$NON-NLS-1$
                + object.getClass().getName());
    }

    public boolean compare(ModelObject object) {

        if (object == null) {
            return false;
        } else if (object instanceof DcnIface) {
            // Here too a null argument gives false and any other type throws, so callers must only
            // pass DCN interfaces.
            return compare((DcnIfaceImpl) object);
        }
        throw new IllegalArgumentException("DcnIface can't be compared with " + object.getClass().getName()); //$NON-NLS-1$
    }

    /*
     * @see com.nokia.em.bts.trs.model.ModelObject#getCopy()
     */
    public ModelObject getCopy() {
        DcnIfaceImpl myCopy;
        // The superclass creates the copy; the fields of this class are then written into it one
        // by one below.
        myCopy = (DcnIfaceImpl) super.getCopy();

        myCopy.setPublicIpAddrImpl(getPublicIpAddr());
        myCopy.setNetmaskImpl(getNetmask());

        if (getIpAddresses().size() > 1) {
            myCopy.setSecondaryIPAddress(getSecondaryIPAddress());
            myCopy.setSecondaryNetmaskImpl(getSecondaryNetmask());
        }
        myCopy.setOspfInUseImpl(myIsOspfExtensionEnabled);
        myCopy.setName(myIfaceName);
        
        myCopy.setShapedBandwidthImpl(myShapedBandwidth);
        myCopy.setMtuSizeImpl(myMtuSize);
        myCopy.setUpperLayerShapingImpl(myUpperLayerShaping);
        myCopy.setSirShapingInUseImpl(mySirShapingInUse);

        return myCopy;
    }

    /*
     * @see
     * com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl source) {

        // Only a DcnIfaceImpl source is accepted; the typed private overload below does the actual
        // work.
        if (source instanceof DcnIfaceImpl) {
            setValuesFrom((DcnIfaceImpl) source);
        } else {
            throw new IllegalArgumentException("DcnIface can't set the values of the "//$NON-NLS-1$
                    + source.getClass().getName());
        }
    }

    public Object getParent() {
        return getModelGroup();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Writes one "label: value" line per field. A null address or mask is printed as the label
        // alone, and the superclass text is appended at the end.
        StringBuffer result = new StringBuffer();

        result.append("Name: ");
        result.append(myIfaceName);
        result.append('\n'); //$NON-NLS-1$

        result.append("Public(primary) IP Address: "); //$NON-NLS-1$
        if (null != getPublicIpAddr()) {
            result.append(getPublicIpAddr());
        }
        result.append('\n'); //$NON-NLS-1$

        result.append("Netmask: "); //$NON-NLS-1$
        if (null != getNetmask()) {
            result.append(getNetmask());
        }
        result.append('\n'); //$NON-NLS-1$

        result.append("Secondary IP Address: "); //$NON-NLS-1$
        if (null != getSecondaryIPAddress()) {
            result.append(getSecondaryIPAddress());
        }
        result.append('\n'); //$NON-NLS-1$

        result.append("Secondary Netmask: "); //$NON-NLS-1$
        if (null != getSecondaryNetmask()) {
            result.append(getSecondaryNetmask());
        }
        result.append('\n'); //$NON-NLS-1$

        result.append("OSPF Extension in use: "); //$NON-NLS-1$
        result.append(myIsOspfExtensionEnabled);
        result.append('\n'); //$NON-NLS-1$
        
        result.append("MtuSize: "); //$NON-NLS-1$
        result.append(myMtuSize);
        result.append('\n'); //$NON-NLS-1$
        
        result.append("Shaped Bandwidth (bit/s): "); //$NON-NLS-1$
        result.append(myShapedBandwidth);
        result.append('\n'); //$NON-NLS-1$
        
        result.append("SirShapingInUse: "); //$NON-NLS-1$
        result.append(mySirShapingInUse);
        result.append('\n'); //$NON-NLS-1$
        
        result.append("UpperLayerShaping: "); //$NON-NLS-1$
        result.append(myUpperLayerShaping);
        result.append('\n'); //$NON-NLS-1$
        
 
        result.append(super.toString());

        return result.toString();
    }

    /**
     * @param objToCompare
     * @return <code>true</code> if all the relevant attributes of the
     *         input interface are equal to those of this one, otherwise
     *         <code>false</code>.
     */
    private boolean compare(DcnIfaceImpl objToCompare) {
        boolean result = true;
        // Each step is chained with &&, so checking stops at the first field that differs.
        // Matching addresses with a differing MTU, for example, fail only at the last line.
        result = result && Helper.compareObjects(objToCompare.getPublicIpAddrImpl(), getPublicIpAddr());
        result = result && Helper.compareObjects(objToCompare.getNetmask(), getNetmask());
        result = result && Helper.compareObjects(objToCompare.getSecondaryIPAddress(), getSecondaryIPAddress());
        result = result && Helper.compareObjects(objToCompare.getSecondaryNetmask(), getSecondaryNetmask());
        result = result && (objToCompare.isOspfInUse() == myIsOspfExtensionEnabled);
        // Calls equals on the other object's name, so a null name on that object throws
        // NullPointerException here.
        result = result && objToCompare.getName().equals(myIfaceName);
        result = result && (objToCompare.getShapedBandwidth() == myShapedBandwidth);
        result = result && (objToCompare.isUpperLayerShaping() == myUpperLayerShaping);
        result = result && (objToCompare.isSirShapingInUse() == isSirShapingInUse());
        result = result && (objToCompare.getMtuSize() == getMtuSize());

        return result;
    }

    /**
     * @param objToCompare
     * @return <code>true</code> if any of the relevant attributes of the
     *         input interface differs from this one, otherwise
     *         <code>false</code>.
     */
    private boolean isModified(DcnIfaceImpl objToCompare) {
        boolean result = false;
        // This first assignment overwrites the false initial value. Every later line uses ||, so
        // the result stays true once any field differs. The interface name is not among the
        // checked fields.
        result = !Helper.compareObjects(objToCompare.getPublicIpAddrImpl(), getPublicIpAddr());
        result = result || !Helper.compareObjects(objToCompare.getNetmask(), getNetmask());
        result = result || !Helper.compareObjects(objToCompare.getSecondaryIPAddress(), getSecondaryIPAddress());
        result = result || !Helper.compareObjects(objToCompare.getSecondaryNetmask(), getSecondaryNetmask());
        result = result || (objToCompare.isOspfInUse() != myIsOspfExtensionEnabled);
        
        result = result || (objToCompare.getShapedBandwidth() != myShapedBandwidth);
        result = result || (objToCompare.isUpperLayerShaping() != myUpperLayerShaping);
        // Reads the other object's field directly; this works because both objects are
        // DcnIfaceImpl.
        result = result || (objToCompare.myMtuSize != myMtuSize);
        result = result || (objToCompare.isSirShapingInUse() != isSirShapingInUse());

        return result;
    }

    /**
     * @param source
     */
    private void setValuesFrom(DcnIfaceImpl source) {
        // The superclass copies its own state first, then this class's fields are overwritten from
        // the source.
        super.setValuesFrom(source);

        myIfaceName = source.getName();
        setPublicIpAddrImpl(source.getPublicIpAddrImpl());
        setNetmaskImpl(source.getNetmask());

        // The secondary address and netmask are taken from the source only when it has more than
        // one entry; otherwise this object keeps its current secondary values.
        if (source.getIpAddresses().size() > 1) {

            setSecondaryIPAddressImpl(source.getSecondaryIPAddress());
            setSecondaryNetmaskImpl(source.getSecondaryNetmask());
        }

        myIsOspfExtensionEnabled = source.isOspfInUse();
        myMtuSize = source.getMtuSize();
        myShapedBandwidth = source.getShapedBandwidth();
        myUpperLayerShaping = source.isUpperLayerShaping();
        mySirShapingInUse = source.isSirShapingInUse();
    }

}
