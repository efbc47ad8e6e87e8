package com.nokia.em.elm.model.hw;

/**
 * Abstract class for cross connect related information.
 */
public interface CCInterface {

    /**
     * Indicates the type of interface to which CC information is associated: user Option to set capacity limit.
     *
     */
    enum CCInterfaceOption {
        /**
         * Options that choose which interfaces count toward the user's capacity limit.
         */
        InstalledPresentE1,
        InstalledPresentCIF,
        InstalledPresentVIF,
        InstalledPresentAll,
        InstalledAll
    }
    
    /**
     * Constant indicating that flexbus based link exist.
     */
    public static final int IFTYPE_FLEXBUS = 1;
    
    /**
     * Constant indicating that HiCi based link exist.
     */
    public static final int IFTYPE_HICI = 2;
    
    /**
     * Constant indicating that E1 based link exist.
     */
    public static final int IFTYPE_E1 =  3;
    
    /**
     * Constant indicating that CCU based link exist.
     */
    public static final int IFTYPE_CCU = 4;
    
    /**
     * Constant indicating that CCUE1 based link exist.
     */
    public static final int IFTYPE_CCUE1 = 5;
    
    /**
     * Constant indicating that Multipoint E1 based link exist.
     */
    public static final int IFTYPE_MULTIPOINT_E1 = 6;    
    
    /**
     * Get IfType.
     * 
     * @return if type
     */
    int getIfType();
    
    /**
     * Get MaxCapacity.
     * 
     * @return max capacity
     */
    int getMaxCapacity();
    
    /**
     * Get ConfiguredCapacity.
     * 
     * @return configured capacity
     */
    int getConfiguredCapacity();
    
    /**
     * Get BaseSdn.
     * 
     * @return base sdn
     */
    String getBaseSdn();
    
    /**
     * Get ParentSdn.
     * 
     * @return parent sdn
     */
    String getParentSdn();
    
    /**
     * Get FriendlyName.
     * 
     * @return friendly name
     */
    String getFriendlyName();
    
    /**
     * Get ShortName.
     * 
     * @return short name
     */
    String getShortName();
    
    /**
     * Is enabled state for traffic.
     * 
     * @return is enabled
     */
    boolean isEnabled();


}
