package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * This class represents the Rule object in the TN-Client
 * Class models the RM rule MO
 */
public interface RmRule extends ModelObject
{
    /**
     * Returns the first IP port (may be of any type - ranged, set)
     * @return first port
     */
    RmIpPort getFirstPort();
    
    /**
     * Defines first of the ip ports which define port on local side 
     * (not necessary a local ip address, it might be a remote one or any address)
     * @param aPort 
     */
    void setFirstPort( final RmIpPort aPort );
    
    /**
     * Returns ip address which is defined as other part of the endpoint.
     * @return ip address
     */
    RmIpAddress getSecondIpAddress();
    
    /**
     * Sets ip address which is defined as other part of the endpoint.
     * @param aIpAddress address
     */
    void setSecondIpAddress( final RmIpAddress aIpAddress );
    
    /**
     * Retrieves the ports at the far end
     * @return an IP Port object
     */
    RmIpPort getSecondPort();
    
    /**
     * Defines the ports on remote side which will be included to this rule
     * @param aPort 
     */
    void setSecondPort( final RmIpPort aPort );
    
    /**
     * Retrieves the user label of the Rule. Note that this is a user defined 
     * descriptive name attached to the rule
     * @return user label of rule
     */
    String getUserLabel();
    
    /**
     * Sets the user label of the Rule. Note that this is a user defined 
     * descriptive name attached to the rule
     * @param aLabel Rule user label
     */
    void setUserLabel( final String aLabel );
}
