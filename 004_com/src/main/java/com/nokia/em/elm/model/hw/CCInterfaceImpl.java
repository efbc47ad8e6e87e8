package com.nokia.em.elm.model.hw;

/**
 * Stores data about an interface used for making explicit cross connects.
 */
public class CCInterfaceImpl implements CCInterface {
    /**
     * if type.
     */
    private int myIfType;
    
    /**
     * Max capacity of the interface.
     */
    private int myMaxCap;
    
    /**
     * Currently assigned capacity of the interface.
     */
    private int myConfiguredCap;
    
    /**
     * Base of the interface SDN, which is used in CC data.
     */
    private String mySdn;
    
    /**
     * Parent SDN of the unit.
     */
    private String myParentSdn;
    
    /**
     * Human readable name.
     */
    private String myFriendlyName;
    
    /**
     * Short human readable name, without parents.
     */
    private String myShortName;
    
    /**
     * Is enabled for traffic.
     */
    private boolean myIsEnabled;
    
    /**
     * Creates interface data instance. Interface is considered to be enabled when created.
     * 
     * @param ifType the interface's if type like IFTYPE_FLEXBUS
     * @param configuredCap configured capacity
     * @param maxCap max capacity
     * @param sdn base SDN
     * @param parentSdn parent SDN
     * @param friendlyName human readable, hierarchical name
     * @param shortName human readable, non-hierarchical name
     */
    public CCInterfaceImpl(final int ifType, final int configuredCap, final int maxCap, final String sdn,
            final String parentSdn, final String friendlyName, final String shortName) {
        // With no explicit flag, a new interface is always enabled for traffic.
        super();
        myIfType = ifType;
        // Arguments come in as configured capacity, then max capacity; the fields are in the other
        // order, so mixing up the two ints at a call site is easy.
        myMaxCap = maxCap;
        myConfiguredCap = configuredCap;
        mySdn = sdn;
        myParentSdn = parentSdn;
        myFriendlyName = friendlyName;
        myShortName = shortName;
        myIsEnabled = true;
    }
    
    /**
     * Creates interface data instance.
     * 
     * @param ifType the interface's if type like IFTYPE_FLEXBUS
     * @param configuredCap configured capacity
     * @param maxCap max capacity
     * @param sdn base SDN
     * @param parentSdn parent SDN
     * @param friendlyName human readable, hierarchical name
     * @param shortName human readable, non-hierarchical name
     * @param isEnabled is enabled for traffic
     */
    public CCInterfaceImpl(final int ifType, final int configuredCap, final int maxCap, final String sdn,
            final String parentSdn, final String friendlyName, final String shortName, final boolean isEnabled) {
        // Same as the constructor above except that the enabled state is given by the caller.
        super();
        myIfType = ifType;
        myMaxCap = maxCap;
        myConfiguredCap = configuredCap;
        mySdn = sdn;
        myParentSdn = parentSdn;
        myFriendlyName = friendlyName;
        myShortName = shortName;
        myIsEnabled = isEnabled;        
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getIfType()
     */
    @Override
    public int getIfType() {
        return myIfType;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getMaxCapacity()
     */
    @Override
    public int getMaxCapacity() {
        return myMaxCap;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getConfiguredCapacity()
     */
    @Override
    public int getConfiguredCapacity() {
        return myConfiguredCap;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getBaseSdn()
     */
    @Override
    public String getBaseSdn() {
        return mySdn;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getParentSdn()
     */
    @Override
    public String getParentSdn() {
        return myParentSdn;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getFriendlyName()
     */
    @Override
    public String getFriendlyName() {
        return myFriendlyName;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#getShortName()
     */
    @Override
    public String getShortName() {
        return myShortName;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.model.hw.CCInterface#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return myIsEnabled;
    }
}
