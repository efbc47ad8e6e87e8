package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Reservation of a run of consecutive channels of a connection interface.
 */
public interface CapacityReservation extends ModelObject {

    /**
     * @return the first reserved channel
     */
    Channel getFirstChannel();

    /**
     * @return how many channels, from the first one on, are reserved
     */
    int getAmountOfChannels();

    /**
     * @return the interface whose channels are reserved
     */
    ConnectionInterface getConnectionInterface();

    void setConnectionInterface(ConnectionInterface connectionInterface);
}
