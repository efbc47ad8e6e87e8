/*
 * Contract for a DHCP configuration: default, maximum and minimum lease times in seconds, plus
 * read access to its active leases.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;

public interface DhcpConfiguration extends ModelObject {
    
    public int getDefaultLeaseTime();
    
    public void setDefaultLeaseTime(int timeInSec);
    
    public int getMaxLeaseTime();
    
    public void setMaxLeaseTime(int timeInSec);
    
    public int getMinLeaseTime();

    public void setMinLeaseTime(int timeInSec);
    
    public Collection getActiveLeases();
}
