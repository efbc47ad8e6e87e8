package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

import java.util.List;

/**
 * Interface that extends the abstract CrossConnectionBank with methods that are
 * needed for the XC data.
 */
public interface CrossConnectionBankXC extends CrossConnectionBank
{
    /**
     * @return The list of connection interfaces contained in this bank.
     */
    public List<ConnectionInterfaceXC> getConnectionInterfacesXC();
    
    /**
     * Replaces the bank's list of connection interfaces.
     */
    void setConnectionInterfacesXC(List<ConnectionInterfaceXC> connectionInterfaces); 
    
    /**
     * Brings channel states into line with the layout.
     */
    void updateChannelsAccordingToLayout();
    
    /**
     * Assigns the bank's cross connections to their channels.
     */
    void mapCrossConnectionsToChannels();
}
