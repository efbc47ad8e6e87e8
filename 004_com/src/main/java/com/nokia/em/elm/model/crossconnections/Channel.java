package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Model object for one channel (timeslot) of a connection interface: a term point of
 * cross-connections.
 */
public interface Channel extends ModelObject {

    /**
     * Use state of a channel: free, reserved for capacity, or used by a cross-connection.
     */
    public static enum ChannelState {
        FREE,
        RESERVED,
        IN_USE
    }

    Object getObjectId();

    void setObjectId(Object objectId);

    String getSdn();

    void setSdn(String sdn);

    int getChannelNumber();

    void setChannelNumber(int channelNum);

    ConnectionInterface getConnectionInterface();

    void setConnectionInterface(ConnectionInterface connectionInterface);

    /**
     * The cross-connections using this channel as a term point.
     */
    List<? extends CrossConnection> getCrossConnections();

    void addCrossConnection(CrossConnection cc);

    void addCrossConnectionWithoutStateCheck(CrossConnection cc);

    void removeCrossConnection(CrossConnection cc);

    void removeAllCrossConnections();

    ChannelState getState();

    void setState(ChannelState state);

    boolean isAvailable();

    boolean isInUse();

    boolean isReserved();

    boolean isActiveCapacity();

    void setActiveCapacity(boolean activeCapacity);
}
