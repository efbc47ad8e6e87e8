package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * A model object for one ATM interface, with its virtual paths, access profile, link to the
 * underlying physical interface or IMA group, and its capacity figures.
 */
public interface AtmInterface extends ModelObject
{
    
    /**
     * These are the values returned by getOperationalState; implementations start out as UNKNOWN.
     */
    public static final int OPERATIONAL_STATE_UNKNOWN = 0;
    /**
     * Each state is a plain int code, not a bit flag, so compare it with ==. UNKNOWN being zero
     * matches the default value of an int field.
     */
    public static final int OPERATIONAL_STATE_ENABLED = 1;
    /**
     * The three values must stay distinct, because getOperationalState returns only the bare int.
     */
    public static final int OPERATIONAL_STATE_DISABLED = 2;

    /**
     * Returns the access profile of this AtmInterfce.
     * 
     * @return access profile for this interface
     */
    public AccessProfile getAccessProfile();
    
    /**
     * Creates a virtual path object into this AtmInterface.
     * 
     * @return created virtual path object
     */
    public VirtualPath createVirtualPath(int vpi);

    /**
     * Find VirtualPathImpl object.
     * 
     * @return virtual path object having given vpi
     */
    public VirtualPath findVirtualPath(int vpi);

    /**
     * Find virtual path objects associated with this interface. Returned
     * list may be modified without changing the original collection in the model.
     * 
     * @return list of virtual paths
     */
    public List<VirtualPath> getVirtualPaths();

    /**
     * Set the cell scrambling status of this Interface.
     * 
     * @param cellScrambling true if cell scrambling is enabled
     */
    public void setCellScrambling(boolean cellScrambling);
    
    /**
     * Returns cell scrambling status of this ATM interface.<BR>
     * <ul>
     * <li>True if scrambling enabled
     * <li>False if scrambling disabled
     * </ul>
     * 
     * @return scrambling status
     */
    public boolean isCellScrambling();
    
    /**
     * Returns given atm interface is in use.
     * 
     * @return true if this atm interface is in use otherwise false.
     */
    public boolean isInUse();
    
    /**
     * Returns true if this AtmInterface is a pseudowire tunnel.
     * 
     * @return true if this AtmInterface is a pseudowire tunnel otherwise false
     */
    public boolean isPwTunnel();
    
    /**
     * Returns true if this AtmInterface is IMA Group.
     * 
     * @return true if this AtmInterface is IMA Group otherwise false
     */
    public boolean isImaGroup();
    
    /**
     * Returns true if this AtmInterface is physical interface.
     * 
     * @return true if this AtmInterface is physical interface otherwise false
     */
    public boolean isPhysicalInterface();
    
    /**
     * Returns the associated interface for this atm network connection interface  
     * 
     * @return associated interface 
     */
    public ModelObject getAssociatedInterface();
    
    /**
     * Get atm interface intended operational state. Operational states are defined as 
     * static constants in this object.
     * @return operational state
     */
    public int getOperationalState();
    
    /**
     * Returns the minimum used VPI in this ATM interface. 
     * 
     * @return minimum used vpi
     */
    public int getMinUsedVpi();

    /**
     * Returns the maximum used VPI in this ATM interface.
     * 
     * @return maximum used vpi
     */
    public int getMaxUsedVpi();
    
    /**
     * Returns the next free vpi number compared to the given vpi number. 
     * Virtual paths must be set to this AtmInterface. Returns given 
     * vpi if it is not occupied.
     * 
     * @param vpi vpi number to compare
     * @return next free vpi number
     */
    public int findNextFreeVpi(int vpi);

    /**
     * Set the value for disabledAlarm of this AtmInterfaceImpl.
     * 
     * @param disabledAlarmEnabled true if disabled alarm is set enabled
     */
    public void setDisabledAlarmEnabled(boolean disabledAlarmEnabled);
    
    /**
     * Returns flag for disabledAlarm of this <b>AtmInterfaceImpl</b>.
     * 
     * @return true if disable alarm flag is set up
     */
    public boolean isDisabledAlarmEnabled();
    
    /**
     * Returns the maximum cell/s capacity of the associated interface of this 
     * AtmInterfaceImpl.
     * 
     * @return maximum capacity
     */
    public int getCapacity();
    
    /**
     * Returns the capacity used by the virtual paths of this interface.
     * 
     * @return used capacity full amount
     */
    public int getUsedCapacity();

    /**
     * Return the numer of free capacity to use.
     * 
     * @return available capacity
     */
    public int getAvailableCapacity();
    
    /**
     * Returns true when at least one virtual path is configured on this interface.
     */
    public boolean hasAtmConfiguration();

    /**
     * Returns true when a virtual channel of this interface terminates in a DCN interface.
     */
    public boolean hasDcnConfiguration();
    
}
