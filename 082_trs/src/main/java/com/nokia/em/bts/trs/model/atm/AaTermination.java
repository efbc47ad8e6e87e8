package com.nokia.em.bts.trs.model.atm;

/**
 * The AaTermination represents an AA termination point under a VirtualChannel.
 * 
 */
public interface AaTermination extends VcTermination {

    /**
     * Gets the identification number of this termination.
     * 
     * @return the termination id
     */
    int getAaTerminationId();

}
