package com.nokia.em.elm.model.crossconnections;

/**
 * Model object for a Virtual Interface
 * 
 */
public interface VirtualInterface extends Channel {
    
    /**
     * Returns bit count of the virtual interface
     * 
     * @return bit count
     */
    public int getBitCount();
    
    /**
     * Returns number of reserved bits of the virtual interface
     * @return number of reserved bits
     */
    public int getReservedBitCount();
    
    /**
     * Sets number of reserved bits of the virtual interface
     * @param count number of reserved bits
     */
    public void setReservedBitCount(int count);
    
    /**
     * Reserve the bits (and connected timeslot) for given virtual interface bitnumber.
     * 
     * @param bitnumber virtual interface bitnumber
     */
    void reserveBits(Integer bitnumber);
    
}
