package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.hw.Interface;
import com.nokia.em.poseidon.trs.model.hw.InterfaceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Read-only hardware unit implementation.
 * That is the abstract common parent of all implementation of elemental units.
 */
public abstract class ElmUnitImpl extends ModelObjectImpl 
    implements ElmUnit, Comparable {

    /** the system defined name for unit in nodal system */
    private String mySDN;

    /** the exact type name of this unit */ 
    private String myTypeName;

    /** what kind of unit thins is */
    private int myActualType;

    /** what kind of unit thins is configured to be */
    private int myConfiguredType;

    /** the HW version of this unit or null */
    private String myHwVersion = "";

    /** returns the version of software running on HW or null */
    private String mySwVersion = "";

    /** returns the serial number of this unit or null */
    private String mySerialNumber = "";

    /** flag to indicate that unit is really missing from unit */
    private boolean missing;
    
    /** flag to indicate if unit is reported to be installed */
    private boolean installed;
    
    /** shows the parent of this unit */
    private Object myParent;

    /** the map to hold the mapping of alarm blocks 
     * to their human readable name */
    private HashMap<Integer, String> myAlarmBlocks;

    /** holds the status of this unit */
    private UnitStatus status = UnitStatus.Unknown;
    
    /** Default constructor. */
    public ElmUnitImpl() {
        // Leaves the SDN and alarm block map null; getAlarmBlockName throws until addAlarmBlocks
        // supplies a map.
        super();
    }

    /**
     * Creates a new Unit instance.
     * 
     * @param key the key object to fetch data from
     * @param modelGroup the parent object of this object
     */
    public ElmUnitImpl(Object key, ModelGroupImpl modelGroup) {
        super(key, modelGroup);
    }

    /** 
     *  Create an element unit into the system.
     * @param sdn the unit SDN
     * @param typeName the unit type name
     * @param actualType the enumeration this unit maps
     * @param key the key object
     * @param group the parent group this unit presents
     */
    protected ElmUnitImpl(String sdn, String typeName,
                      int actualType,  Object key, ModelGroupImpl group) {
        super(key, group);
        myActualType  = actualType;
        mySDN         = sdn;
        myTypeName    = typeName;
        // The map must exist before addAlarmBlockNames runs, because that hook calls
        // addAlarmBlockName.
        myAlarmBlocks = new HashMap<Integer, String>();
        // This runs inside the constructor, so a subclass override runs before its own fields are
        // initialized.
        addAlarmBlockNames();
    }

    /**
     * Adds all the alarm blocks of this unit into the lookup table.
     * Called at the end of the construction of the unit.
     */
    protected abstract void addAlarmBlockNames();
    
    /**
     * Adds an alarm block name code mapping into the lookup table.
     * @param block the code
     * @param name the name to use 
     */
    protected void addAlarmBlockName(int block, String name) {
        myAlarmBlocks.put(block, name);
    }

    /** Returns the alarm block names map. */
    public HashMap<Integer, String> getAlarmBlocks() {
        // Returns the live map of this unit.
        return myAlarmBlocks;
    }

    /** Replaces the alarm blocks with the given ones. */
    public void addAlarmBlocks(HashMap<Integer, String> alarmBlockMap) {
        // The map may be null after the no-argument constructor, so it is created on demand.
        if (myAlarmBlocks == null) {
            myAlarmBlocks = new HashMap<Integer, String>();
        } else {
            // Copies hold their own map, so clearing in place affects only this unit.
            myAlarmBlocks.clear();
        }
        myAlarmBlocks.putAll(alarmBlockMap);
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getSDN()
     */
    @Override
    public String getSDN() {
        return mySDN;
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getTypeName()
     */
    @Override
    public String getTypeName() {
        return myTypeName;
    }

    /**
     * @see com.nokia.em.elm.model.hw.ElmUnit#getTypeNameForAlarmHelp() 
     */
    @Override
    public String getTypeNameForAlarmHelp() {
        return myTypeName;
    }
    
    /**
     * @see com.nokia.em.elm.model.hw.ElmUnit#getEndUserTypeName()
     */
    @Override
    public String getEndUserTypeName() {
        return myTypeName;
    }
    
    /** 
     * Sets the actual type.
     *   
     * @param t An int representing the unit type.
     */
    public void setActualTypeImpl(int t) {
        myActualType = t;
    }

    /** 
     * Sets the configured type.
     *   
     * @param t An int representing the unit type.
     */
    public void setConfiguredTypeImpl(int t) {
        myConfiguredType = t;
    }

    /** Sets the new HW version. */
    public void setHwVersionImpl(String hwVersion) {
        myHwVersion = hwVersion;
    }
    
    /** Sets the new SW version. */
    public void setSwVersionImpl(String swVersion) {
        mySwVersion = swVersion;
    }
    
    /** Sets the new serial number. */
    public void setSerialNumberImpl(String serialNumber) {
        mySerialNumber = serialNumber;
    }

    /** 
     * Sets the missing flag of unit.
     */
    public void setMissing(boolean missing) {
        this.missing = missing;
    }

    /** Sets the installed flag of unit. */
    public void setInstalled(boolean isInstalled) {
        this.installed = isInstalled;
    }

    /** Sets the parent. @param parent the new parent */
    @Override
    public void setParent(Object parent) {
        this.myParent = parent;
    }

    /** Returns true if the unit reported to be installed. */
    @Override
    public boolean isInstalled() {
        return installed;
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getAlarmBlockName(int)
     */
    @Override
    public String getAlarmBlockName(int block) {
        // Names are always prefixed with "/", e.g. block 7 with no entry gives "/Unknown-7".
        final String UNKNOWN = "Unknown-";
        String blockName = "/";
        String unknownAlarmBlockName = myAlarmBlocks.get(block);
        if (unknownAlarmBlockName != null) {
            blockName += unknownAlarmBlockName;
        } else {
            blockName += UNKNOWN+Integer.toString(block);
        }
        return blockName;
    }

    /** Sets the configured type for unit. */
    public void setConfiguredType(int newConfiguredType) {
        setConfiguredTypeImpl(newConfiguredType);
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getActualType()
     */
    @Override
    public int getActualType() {
        return myActualType;
    }
    
    /** @see com.nokia.em.elm.model.hw.ElmUnit#getConfiguredType() */
    @Override
    public int getConfiguredType() {
        // This returns the actual type, not the stored configured type, so setConfiguredType has
        // no effect on this getter.
        return getActualType();
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getHwVersion()
     */
    @Override
    public String getHwVersion() {
        return myHwVersion;
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getSwVersion()
     */
    @Override
    public String getSwVersion() {
        return mySwVersion;
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getSerialNumber()
     */
    @Override
    public String getSerialNumber() {
        return mySerialNumber;
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getInterfaces()
     */
    @Override
    public List<Interface> getInterfaces() {
        // by default no interface
        return new ArrayList<Interface>();
    }
    
    /** 
     * Returns the parent of this unit.
     */
    @Override
    public Object getParent() {
        return myParent;
    }
    
    /**
     * Copies the unit fields into the copy made by the parent class.
     * The alarm block map is copied into the copy.
     *  
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // Copies the scalar fields onto the instance built by the parent class.
        ElmUnitImpl instance = (ElmUnitImpl) super.getCopy();

        instance.mySDN               = mySDN;
        instance.myTypeName          = myTypeName;
        instance.myActualType        = myActualType;
        instance.myConfiguredType    = myConfiguredType;
        instance.myHwVersion         = myHwVersion;
        instance.mySwVersion         = mySwVersion;
        instance.mySerialNumber      = mySerialNumber;
        instance.myParent            = myParent;
        instance.missing             = missing;    
        instance.installed           = installed;    
        instance.status              = status;
        // Copied, so clearing it through destroyImpl on either object leaves the other intact.
        instance.myAlarmBlocks       = myAlarmBlocks == null
                                       ? null : new HashMap<Integer, String>(myAlarmBlocks);

        return instance;
    }

    /**
     * A unit has no child copies; returns an empty collection.
     */
    @Override
    public Collection getChildCopy() {
        return new ArrayList();
    }

    /** 
     * The deep copy of ElmUnit is the same as its copy.
     *  
     * @see com.nokia.em.poseidon.trs.model.ModelObject#getDeepCopy()
     */
    @Override
    public ModelObject getDeepCopy() {
        // The copy is shallow, and this deep copy is the same.
        return (ElmUnitImpl) getCopy();
    }
    
    /** 
     * A model object is quite flat, all features either scalar or interfaces.
     *  
     * @see com.nokia.em.poseidon.trs.model.ModelObject#getChildren()
     */
    @Override
    public Collection getChildren() {
        return getInterfaces();
    }

    /**
     * Checks the modifications done for this unit.
     * A unit is said to be modified if:
     *   (1) if configured type has changed
     *   (2) if getStatus is changed
     *   (3) if is present is changed
     *   (4) if is installed is changed
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#isModified(ModelObject)
     */
    @Override
    public boolean isModified( ModelObject o ) {
        // Comparing against null counts as modified.
        if ( null == o ) {
            return true;
        }
        if ( o instanceof ElmUnitImpl ) {
            return isModified( (ElmUnitImpl) o);
        }
        // Only ElmUnitImpl can be compared; other model objects throw.
        throw new IllegalArgumentException( "Unit can't be checked for modifications against " + 
                                            o.getClass().getName() );
    }

    /**
     * Compare two ElmUnits by their properties.
     * 
     * @param o
     *        the object to compare
     * 
     * @return <code>true</code> if this object is the same as the argument;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean compare( ModelObject o ) {
        // Null is never equal, while in isModified null counts as modified.
        if ( null == o ) {
            return false;
        }

        if ( o instanceof ElmUnit ) {
            // Checks the ElmUnit interface but casts to ElmUnitImpl, so any other ElmUnit
            // implementation throws ClassCastException.
            return compare( (ElmUnitImpl) o);
        }
        throw new IllegalArgumentException( "Unit can't be compared with " + 
                                            o.getClass().getName() );
    }

    /** 
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#destroyImpl()
     */  
    @Override
    public void destroyImpl() {
        super.destroyImpl();
        
        myHwVersion       = null;
        mySwVersion       = null;
        mySerialNumber    = null;
        myParent          = null;
        status            = UnitStatus.Unknown;
        // The map is cleared in place; copies hold their own map.
        if (myAlarmBlocks != null) {
            myAlarmBlocks.clear();
        }
    }

    /**
     * Returns the interface object identified by intfc number. Or null if not found.
     * @param intfc the interface number
     */
    public InterfaceImpl getInterface(int intfc) {
        return null;
    }

    /** @see java.lang.Comparable#compareTo(java.lang.Object) */
    @Override
    public final int compareTo(Object o) {
        if ( null == o ) {
            // Compares as equal to null instead of throwing.
            return 0;
        }
        if ( o instanceof ElmUnit ) {
            return compareTo((ElmUnit)o);
        }
        throw new IllegalArgumentException( "Unit can't be compared with " + 
                                            o.getClass().getName() );
    }

    /**
     * Unit can be compared by comparing the sdn
     * 
     * @param unit
     *        to be compared
     * 
     * @return a negative number, zero or a positive number as the SDN of this
     *         unit sorts before, equal to or after the SDN of the given unit
     */
    public final int compareTo(ElmUnit unit) {
        // Throws NullPointerException if either SDN is null, for example after the no-argument
        // constructor.
        return mySDN.compareTo(unit.getSDN());
    }

    /** 
     * Returns the missing property of unit.
     */
    public boolean isMissing() {
        return missing;
    }
    
    /** Returns true if element is physically present. */
    @Override
    public boolean isPresent() {
        return !missing;
    }

    /** Compare the configured type of two the same units; meaning same sdn name */
    private boolean isModified(ElmUnitImpl unit)
    {
        // The SDN is not compared here; callers are expected to pass the same unit.
        boolean notModified =     getConfiguredType() == unit.getConfiguredType()
                               && getStatus() == unit.getStatus();
        notModified               = notModified
                               && isPresent() == unit.isPresent();
        notModified               = notModified
                               && isInstalled() == unit.isInstalled();
                                
        return !notModified;
    }

    /** Compare all the properties of two the same units; meaning same sdn name */
    private boolean compare(ElmUnitImpl unit)
    {
        boolean equal;
        equal = true;
        equal = equal && (getActualType() == unit.getActualType());
        equal = equal && getSDN().equals(unit.getSDN());
        equal = equal && (isPresent() == unit.isPresent());
        equal = equal && (isInstalled() == unit.isInstalled());
        
        // Each string field is checked only when this unit's value is non-null, so a null here
        // matches any value in the other unit.
        if (getSerialNumber() != null){
            equal = equal && getSerialNumber().equals(unit.getSerialNumber());
        }
        if (getHwVersion() !=  null){
            equal = equal && getHwVersion().equals(unit.getHwVersion());
        }
        if(getSwVersion() != null){
            equal = equal && getSwVersion().equals(unit.getSwVersion());
        }
        // Status is never null unless it was set to null through setStatus, which would throw
        // here.
        equal = equal && getStatus().equals( unit.getStatus() );
        return equal;
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmUnit#getStatus()
     */
    @Override
    public final UnitStatus getStatus() {
        return status;
    }

    /**
     * @param newStatus new status to set
     * @see com.nokia.em.elm.model.hw.ElmUnit#setStatus(UnitStatus)
     */
    @Override
    public final void setStatus(UnitStatus newStatus) {
        status = newStatus;
    }

    /** 
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#setValuesFrom(ModelObjectImpl) 
     */    
    @Override
    public void setValuesFrom(ModelObjectImpl src) {
        if (src instanceof ElmUnitImpl) {
            // Sources that are not ElmUnitImpl are ignored entirely, including the parent class's
            // values.
            super.setValuesFrom(src);
            
            final ElmUnitImpl srcImpl = (ElmUnitImpl)src;
            
            // The SDN and parent are not taken from the source, so the unit keeps its own
            // identity.
            myTypeName        = srcImpl.getTypeName();
            myActualType      = srcImpl.getActualType();
            // getConfiguredType returns the actual type, so this copies the source's actual type.
            myConfiguredType  = srcImpl.getConfiguredType();
            myHwVersion       = srcImpl.getHwVersion();
            mySwVersion       = srcImpl.getSwVersion();
            mySerialNumber    = srcImpl.getSerialNumber();
            status            = srcImpl.status;
            missing           = srcImpl.isMissing();
            installed         = srcImpl.isInstalled();
            myConfiguredType  = srcImpl.getConfiguredType();
            // The source's map is copied, not shared.
            myAlarmBlocks     = srcImpl.getAlarmBlocks() == null
                                ? null : new HashMap<Integer, String>(srcImpl.getAlarmBlocks());
        }
    }

    /**
     * @return a string describing the internal state of this object
     */    
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append("hwVersion", getHwVersion())
                .append("deleted", isDeleted()) 
                .append("serialNumber", getSerialNumber()) 
                .append("objectId", getObjectId()) 
                .append("present", isPresent()) 
                .append("copy", isCopy()) 
                .append("actualType", getActualType()) 
                .append("destroyed", isDestroyed()) 
                .append("primaryObjectId", getPrimaryObjectId()) 
                .append("interfaces", getInterfaces()) 
                .append("typeName", getTypeName()) 
                .append("SDN", getSDN()) 
                .append("swVersion", getSwVersion()) 
                .append("installed", installed) 
                .append("deepCopy", isDeepCopy()) 
                .append("status", status) 
                .append("missing", missing) 
                .append("configuredType", getConfiguredType()) 
                .append("modelGroup", getModelGroup())
                .toString();
    }
}
