package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;
import java.util.List;

/**
 * Model object for a cross-connection bank: the connection interfaces with their channels and the
 * cross-connections made between those channels.
 */
public interface CrossConnectionBank extends ModelObject {

    int getBankId();

    void setBankId(int bankId);

    String getSdn();

    void setSdn(String sdn);

    String getName();

    void setName(String name);

    boolean isActive();

    void setActive(boolean active);

    CrossConnectionModelGroup getCrossConnectionModelGroup();

    List<ConnectionInterface> getConnectionInterfaces();

    void setConnectionInterfaces(List<ConnectionInterface> connectionInterfaces);

    List<CrossConnection> getCrossConnections();

    void setCrossConnections(List<CrossConnection> crossConnections);

    void addCrossConnection(CrossConnection conn);

    /**
     * Declares no ChannelNotAvailableException, unlike the term point setters of CrossConnection.
     */
    CrossConnection createCrossConnection(Channel channel1, Channel channel2);

    void removeCrossConnection(CrossConnection conn);

    void removeAllCrossConnections();

    void renameCrossConnection(CrossConnection conn, String name);

    /**
     * Takes the cross-connections of the given bank into this one.
     */
    void copyCrossConnectionsFromBank(CrossConnectionBank bank);

    /**
     * Looks a channel up by its SDN among this bank's channels.
     */
    Channel findChannelBySdn(String sdn);

    boolean isDifferent(CrossConnectionBank bank);

    /**
     * Checks the bank's cross-connections.
     * @return the errors found, empty when the bank is valid
     */
    Collection<CCValidationError> validate();
}
