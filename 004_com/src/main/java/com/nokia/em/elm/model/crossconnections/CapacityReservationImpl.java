package com.nokia.em.elm.model.crossconnections;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Reservation of a run of consecutive channels of a connection interface.
 */
public class CapacityReservationImpl extends ModelObjectImpl implements CapacityReservation {

    /** The first reserved channel. */
    private Channel firstChannel;

    /** Number of reserved channels. */
    private int amountOfChannels;

    /** The interface whose channels are reserved. */
    private ConnectionInterface connectionInterface;

    /**
     * Default constructor, needed for copies.
     */
    public CapacityReservationImpl() {
    }

    /**
     * Constructor.
     *
     * @param sdn the ID of the reservation
     * @param group the model group owning the reservation
     * @param firstChannel the first reserved channel
     * @param amountOfChannels number of reserved channels
     */
    public CapacityReservationImpl(String sdn, ModelGroupImpl group, Channel firstChannel, int amountOfChannels) {
        // The interface is taken from the first channel at construction; with no first channel it
        // stays null until set.
        super(sdn, group);
        this.firstChannel = firstChannel;
        this.amountOfChannels = amountOfChannels;
        this.connectionInterface = firstChannel == null ? null : firstChannel.getConnectionInterface();
    }

    public Channel getFirstChannel() {
        return firstChannel;
    }

    public int getAmountOfChannels() {
        return amountOfChannels;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }

    public void setConnectionInterface(ConnectionInterface connectionInterface) {
        this.connectionInterface = connectionInterface;
    }

    /**
     * The source must be a CapacityReservationImpl, or the cast throws. The first channel and
     * interface are shared with the source, not copied.
     */
    @Override
    public void setValuesFrom(ModelObjectImpl source) {
        super.setValuesFrom(source);
        CapacityReservationImpl reservation = (CapacityReservationImpl) source;
        this.firstChannel = reservation.firstChannel;
        this.amountOfChannels = reservation.amountOfChannels;
        this.connectionInterface = reservation.connectionInterface;
    }

    /**
     * Two reservations match when they have the same amount and first channels with equal SDN, or
     * both have no first channel. The interface is not compared.
     */
    public boolean compare(ModelObject object) {
        if (!(object instanceof CapacityReservationImpl)) {
            return false;
        }
        CapacityReservationImpl other = (CapacityReservationImpl) object;
        return amountOfChannels == other.amountOfChannels
            && (firstChannel == null ? other.firstChannel == null
                : other.firstChannel != null && firstChannel.getSdn().equals(other.firstChannel.getSdn()));
    }

    /**
     * Any difference that compare sees counts as a modification, including an object of another
     * type.
     */
    public boolean isModified(ModelObject object) {
        return !compare(object);
    }
}
