package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Model object for an interface taking part in cross-connections, with its channels and capacity
 * reservations.
 */
public interface ConnectionInterface extends ModelObject {

    String getSdn();

    void setSdn(String sdn);

    String getName();

    void setName(String name);

    String getShortName();

    void setShortName(String shortName);

    int getInterfaceType();

    void setInterfaceType(int interfaceType);

    boolean isEnabled();

    void setEnabled(boolean isEnabled);

    int getActiveCapacity();

    int getMaxCapacity();

    void setCapacity(int activeCapacity, int maxCapacity);

    CrossConnectionBank getCrossConnectionBank();

    void setCrossConnectionBank(CrossConnectionBank bank);

    List<Channel> getChannels();

    void setChannels(List<Channel> channels);

    Channel getChannelAt(int i);

    boolean isChannelReserved(int i);

    void setChannelReserved(int i);

    List<CapacityReservation> getCapacityReservations();

    /**
     * Thrown when a channel to be reserved is not free.
     */
    void setCapacityReservations(List<CapacityReservation> capacityReservations) throws ChannelNotAvailableException;

    /**
     * Reserves numberOfChannels consecutive channels from firstChannel on. The int overload names
     * the first channel by its number instead.
     */
    void addCapacityReservation(Channel firstChannel, int numberOfChannels) throws ChannelNotAvailableException;

    void addCapacityReservation(int channelNumber, int numberOfChannels) throws ChannelNotAvailableException;
}
