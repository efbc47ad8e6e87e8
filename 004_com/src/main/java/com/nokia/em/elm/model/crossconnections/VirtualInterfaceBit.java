package com.nokia.em.elm.model.crossconnections;

/**
 * A Virtual Interface bit
 * 
 */
public interface VirtualInterfaceBit {
    
    /**
     * Get the timeslot number
     * 
     * @return timeslot number
     */
    public Integer getTimeslot();
    
    /**
     * Get the bit number e.g. 1
     * 
     * @return bit number
     */
    public Integer getBit();
    
    /**
     * Get the bitnumber
     * 
     * @return bitnumber 
     */
    public Integer getBitnumber();
    
    /**
     * Return whether the bit is involved in a cross connection
     * 
     * @return true if VI bit is empty
     */
    public boolean isEmpty();
}
