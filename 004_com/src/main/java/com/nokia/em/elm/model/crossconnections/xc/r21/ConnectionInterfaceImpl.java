package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.CapacityReservation;
import com.nokia.em.elm.model.crossconnections.CapacityReservationImpl;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Owns a list of channels indexed by channel number, plus the capacity reservations laid over
 * them. Channel i sits at list position i, and the reservation code depends on that.
 */
public class ConnectionInterfaceImpl extends ModelObjectImpl implements ConnectionInterface {

    private CrossConnectionBank crossConnectionBank;

    private String sdn;

    private String name;

    private String shortName;

    private int interfaceType;

    private int maxCapacity;

    private int activeCapacity;

    private boolean isEnabled;

    /**
     * Position in this list must equal the channel's getChannelNumber(); subList in
     * setChannelsReserved relies on it.
     */
    private List<Channel> channels = new ArrayList<Channel>();

    private List<CapacityReservation> capacityReservations = new ArrayList<CapacityReservation>();

    public ConnectionInterfaceImpl() {
        super();
    }

    public ConnectionInterfaceImpl(String modelObjectId, CrossConnectionModelGroupImpl mGroup) {
        super(modelObjectId, mGroup);
    }

    /**
     * sdn and crossConnectionBank must be assigned before setCapacity, because channel ids are
     * built from the sdn and from the bank id.
     */
    public ConnectionInterfaceImpl(String modelObjectId, String sdnName,
            CrossConnectionModelGroupImpl mGroup, CrossConnectionBank xcBank, int activeCapacity, 
            int maxCapacity, int interfaceType) {

        super(modelObjectId, mGroup);
        sdn = sdnName;
        crossConnectionBank = xcBank;
        setCapacity(activeCapacity, maxCapacity);
        this.interfaceType = interfaceType;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getCrossConnectionBank()
     */
    @Override
    public CrossConnectionBank getCrossConnectionBank() {
        return crossConnectionBank;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.ConnectionInterface#setCrossConnectionBank(com
     * .nokia.em.elm.model.crossconnections.CrossConnectionBank)
     */
    @Override
    public void setCrossConnectionBank(CrossConnectionBank crossConnectionBank) {
        this.crossConnectionBank = crossConnectionBank;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getSdn()
     */
    @Override
    public String getSdn() {
        return sdn;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#setSdn(java.lang.String)
     */
    @Override
    public void setSdn(String sdn) {
        this.sdn = sdn;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getName()
     */
    @Override
    public String getName() {
        return this.name;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getShortName()
     */
    @Override
    public String getShortName() {
        return shortName;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#setShortName(java.lang.String
     * )
     */
    @Override
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getInterfaceType()
     */
    @Override
    public int getInterfaceType() {
        return interfaceType;
    }

    @Override
    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getMaxCapacity()
     */
    @Override
    public int getMaxCapacity() {
        return maxCapacity;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getActiveCapacity()
     */
    @Override
    public int getActiveCapacity() {
        return activeCapacity;
    }

    /**
     * Appends maxCapacity new channels to the existing list without clearing it, so calling this
     * twice duplicates channels and breaks the index-to-number rule. crossConnectionBank must be
     * non-null, or getBankId throws.
     */
    @Override
    public void setCapacity(int activeCapacity, int maxCapacity) {

        this.maxCapacity = maxCapacity;
        this.activeCapacity = activeCapacity;
        
        for (int i = 0; i < this.maxCapacity; i++) {
            // Names are one-based while channel numbers are zero-based. For example, with sdn "X"
            // and bank 2, index 0 gives sdn "X/IF-1" and id "X/IF-1/Bank2".
            String channelSdn = sdn + "/IF-" + (i + 1);
            String channelId = channelSdn + "/Bank" + crossConnectionBank.getBankId();
            ChannelImpl anLink = new ChannelImpl(
                    channelId,
                    channelSdn, 
                    getCrossConnectionModelGroup(), 
                    i, 
                    this);

            // Each channel is registered in the model root, so every ChannelImpl created here is
            // shared model state.
            anLink.clearCopyFlag();

            // register the channel model object to the model root
            getModelGroup().getModelRootImpl().addObject(anLink);
            channels.add(anLink);
        }
        
        // Assumes activeCapacity <= maxCapacity; a larger value makes channels.get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < this.activeCapacity; i++) {
            channels.get(i).setActiveCapacity(true);
        }
    }

    public CrossConnectionModelGroupImpl getCrossConnectionModelGroup() {
        return (CrossConnectionModelGroupImpl) getModelGroup();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getChannels()
     */
    @Override
    public List<Channel> getChannels() {
        // Read-only view of the live list; later changes to the channels show through it.
        return Collections.unmodifiableList(channels);
    }

    /**
     * @param newChannels
     *            new List of channels to set.
     */
    public void setChannels(List<Channel> newChannels) {
        // The given list is stored as is. Its order must match the channel numbers, or
        // reservations mark the wrong channels.
        channels = newChannels;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getChannelAt(int)
     */
    @Override
    public Channel getChannelAt(int index) {
        return channels.get(index);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#getCapacityReservations()
     */
    @Override
    public List<CapacityReservation> getCapacityReservations() {
        // This is the live list, so callers that add to it directly skip the channel state update.
        return capacityReservations;
    }

    /**
     * 
     * Sets the capacity reservations for this connection interface. The correct reservation
     * structure should be passed. This action will also ensure that the correct link states are set.
     * Warning should be taken of the order of link reservations if any are missing.
     * 
     * @param capacityReservations
     *            the capacityReservations to set
     * @throws ChannelNotAvailableException
     *             When given reservation cannot be established over existing reservations.
     */
    public void setCapacityReservations(List<CapacityReservation> capacityReservations)
            throws ChannelNotAvailableException {
        // The list is stored first. If a reservation then fails, this list is already replaced,
        // and the channels reserved before the failure keep their RESERVED state.
        this.capacityReservations = capacityReservations;

        // Only RESERVED channels go back to FREE; IN_USE channels are left alone.
        clearReservations();

        for (CapacityReservation res : capacityReservations) {
            setChannelsReserved(res.getFirstChannel(), res.getAmountOfChannels());
        }
    }

    /**
     * Add a capacity reservation. First given channel is marked as first channel in reservation and
     * all following must follow in order to this the first channel is.
     * 
     * @throws ChannelNotAvailableException
     *             When given reservation cannot be established over the given channel.
     */
    public void addCapacityReservation(Channel channel, int amountOfChannels)
            throws ChannelNotAvailableException {
        // The id is the sdn followed directly by the count, e.g. "X/IF-3" plus 4 gives "X/IF-34",
        // so different pairs can produce the same id.
        String reservationId = channel.getSdn() + amountOfChannels;
        CrossConnectionModelGroupImpl modelGroup = (CrossConnectionModelGroupImpl) getModelGroup();
        CapacityReservationImpl newOne = new CapacityReservationImpl(
                reservationId, modelGroup, channel, amountOfChannels);
        // The reservation is added only after setChannelsReserved, so it is not added when that
        // check throws.
        setChannelsReserved(channel, amountOfChannels);
        capacityReservations.add(newOne);
    }

    /**
     * Add a capacity reservation. First given channel is marked as first channel in reservation and
     * all following must follow in order to this the first channel is.
     * 
     * @throws ChannelNotAvailableException
     *             When given reservation cannot be established over the given channel. You could
     *             use {@link #addCapacityReservation(Channel, int)} instead.
     */
    public void addCapacityReservation(int firstChannelIndex, int amountOfChannels)
            throws ChannelNotAvailableException {
        // Channel numbers equal list positions, so the index also serves as the first channel
        // number.
        addCapacityReservation(getChannelAt(firstChannelIndex), amountOfChannels);
    }

    /**
     * For internal use only. Set the channels as set to be reserved state. If any of the channels
     * of reservation is not free throw a {@link ChannelNotAvailableException}
     * 
     * @param firstChannel
     *            Channel to start the reservation from
     * @param amountOfChannels
     *            amount of reserved channels
     */
    private void setChannelsReserved(Channel firstChannel, int amountOfChannels)
            throws ChannelNotAvailableException {
        // Covers the range [first, first + amount). For example, first 2 and amount 3 reserve
        // channels 2, 3 and 4. A range past the end throws IndexOutOfBoundsException from subList.
        int firstChannelNumber = firstChannel.getChannelNumber();
        List<Channel> subList = channels.subList(firstChannelNumber, firstChannelNumber
                + amountOfChannels);
        // All-or-nothing check: no channel is marked unless the whole range is FREE.
        if (!areChannelsFree(subList)) {
            throw new ChannelNotAvailableException("Channel is not available for reservation.", null);
        }
        for (Channel l : subList) {
            l.setState(Channel.ChannelState.RESERVED);
        }
    }

    /**
     * internal use
     * 
     * return true only if all given links state is FREE.
     * 
     * @param links
     *            to check
     * @return true if all states are free
     */
    private boolean areChannelsFree(List<Channel> links) {
        // An empty list counts as free, so an amount of 0 reserves nothing and does not throw.
        boolean free = true;
        for (Channel l : links) {
            if (!l.getState().equals(Channel.ChannelState.FREE)) {
                free = false;
                break;
            }
        }
        return free;
    }

    private void clearReservations() {
        for (Channel l : channels) {
            if (l.getState().equals(Channel.ChannelState.RESERVED)) {
                l.setState(Channel.ChannelState.FREE);
            }
        }
    }

    /**
     * Easy method to set a correct link reserved
     * 
     * @param linkNumber
     */
    public void setChannelReserved(int linkNumber) {
        // Unlike setChannelsReserved, this overwrites any state, including IN_USE, and adds no
        // reservation entry.
        if (linkNumber >= 0 && linkNumber < channels.size()) {
            channels.get(linkNumber).setState(Channel.ChannelState.RESERVED);
        } else {
            throw new IllegalArgumentException("Index for connector point out of bounds.");
        }
    }

    public boolean isChannelReserved(int linkNumber) {
        if (linkNumber >= 0 && linkNumber < channels.size()) {
            Channel l = channels.get(linkNumber);
            return Channel.ChannelState.RESERVED.equals(l.getState());
        } else {
            throw new IllegalArgumentException("Index for connector point out of bounds.");
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.ConnectionInterface#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean note) {
        isEnabled = note;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.ConnectionInterface#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public Object getParent() {
        return crossConnectionBank;
    }

    public boolean isModified(ModelObject anObject) {
        boolean isModified = false;

        // Always reports false; no field of the interface is treated as modifiable.
        if (null == anObject) {
            isModified = false;
        } else if (anObject instanceof ConnectionInterfaceImpl) {
            // Currently, no parameter can be modified in XC link. 
        } else {
            throw new IllegalArgumentException(
                    "ConnectionInterfaceImpl can't be checked for modifications against "
                    + anObject.getClass().getName());
        }

        return isModified;
    }

    public boolean compare(ModelObject aModelObject) {
        boolean isEqual = false;
        if (null == aModelObject) {
            isEqual = false;
        } else if (aModelObject instanceof ConnectionInterfaceImpl) {
            ConnectionInterfaceImpl anImpl = (ConnectionInterfaceImpl) aModelObject;
            // Only the type and the maximum capacity count; name, active capacity and channel
            // states are ignored.
            isEqual = (getInterfaceType() == anImpl.getInterfaceType())
                    && (maxCapacity == anImpl.maxCapacity);
        } else {
            throw new IllegalArgumentException("ChannelImpl can't be compared with "
                    + aModelObject.getClass().getName());
        }
        return isEqual;
    }

    public ModelObject getCopy() {
        // Channels and reservations are not copied here; getDeepCopy adds them.
        ConnectionInterfaceImpl copyImpl = (ConnectionInterfaceImpl) super.getCopy();

        // also weak copy the parent...
        copyImpl.crossConnectionBank = this.crossConnectionBank;
        copyImpl.name = this.name;
        copyImpl.shortName = this.shortName;
        copyImpl.interfaceType = this.interfaceType;
        copyImpl.maxCapacity = this.maxCapacity;
        copyImpl.activeCapacity = this.activeCapacity;
        copyImpl.isEnabled = this.isEnabled;

        return copyImpl;
    }

    @Override
    public Collection<ModelObject> getChildCopy() {
        List<Channel> levels = new ArrayList<Channel>(this.channels.size());
        for (Channel level : this.channels) {
            Channel levelCopy = (Channel) level.getDeepCopy();
            levels.add(levelCopy);
        }

        List<CapacityReservation> reservations = new ArrayList<CapacityReservation>(
                this.capacityReservations.size());
        for (CapacityReservation reservation : this.capacityReservations) {
            CapacityReservation reservationCopy = (CapacityReservation) reservation.getDeepCopy();
            reservations.add(reservationCopy);
        }

        List<ModelObject> modelObjects = new ArrayList<ModelObject>();

        // first levels, because reservations' objects references to levels so they must exist before 
        // reservations are created.
        modelObjects.addAll(levels);
        modelObjects.addAll(reservations);

        return modelObjects;
    }

    public ModelObject getDeepCopy() {
        // Created object is used to set its childs' parent to here.
        ConnectionInterfaceImpl copyImpl = (ConnectionInterfaceImpl) super.getDeepCopy();
        Collection<ModelObject> childObjects = getChildCopy();

        for (ModelObject childObject : childObjects) {

            if (childObject instanceof CapacityReservation) {
                CapacityReservation reservation = (CapacityReservation) childObject;
                // Each copied child is re-parented to the copy so it does not point back to this
                // original.
                reservation.setConnectionInterface(copyImpl);
                copyImpl.capacityReservations.add(reservation);
            }

            else if (childObject instanceof Channel) {
                Channel level = (Channel) childObject;
                level.setConnectionInterface(copyImpl);
                copyImpl.channels.add(level);
            }
        }

        return copyImpl;
    }

    public Collection<ModelObject> getChildren() {
        List<ModelObject> children = new ArrayList<ModelObject>();
        // Reservations come first here, the reverse of the order in getChildCopy.
        if (this.capacityReservations != null) {
            children.addAll(this.capacityReservations);
        }
        if (this.channels != null) {
            children.addAll(this.channels);
        }
        return children;
    }
}
