/*
 * Interface for an NND: read access to its associated ATM interface and channel and its remote
 * system and interface identifiers, plus an in-use flag that can also be set.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 *  The NND represents an ATM NND configuration.
 */
public interface Nnd extends ModelObject {

    public AtmInterface getAssociatedAtmIf();
    
    public VirtualChannel getAssociatedAtmVc();
    
    public String getRemoteSystemId();
    
    public String getRemoteAtmIfMoid();
    
    public boolean isInUse();

    public void setInUse(boolean inUse);
}
