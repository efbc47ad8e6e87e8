/*
 * Models one channel of a connection interface: its sdn, its zero-based number, its state and
 * whether it lies inside the interface's active capacity. The owning interface is also returned as
 * the parent, which places the channel under its interface in the model tree. Availability comes
 * from the state alone: a channel is available unless it is RESERVED or IN_USE. setValuesFrom and
 * isModified look only at state, and compare also checks the channel number. getCopy copies every
 * field onto the superclass copy and shares the interface reference.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.List;

/**
 * Implementation class for {@link Channel} interface. Model object holding channel instance.
 * 
 * 
 */
public class ChannelImpl extends ModelObjectImpl implements Channel {
    /**
     * Owning interface, also returned by getParent; it stays null after the no-argument or
     * three-argument constructor until setConnectionInterface is called.
     */
    private ConnectionInterface connectionInterface;

    private String sdn;

    /**
     * Zero-based position in the interface's channel list; ConnectionInterfaceImpl.setCapacity
     * passes 0 for the first channel, and reservations use this number as a list index.
     */
    private int channelNumber;

    /**
     * The no-argument constructor leaves this null; every other constructor sets it, defaulting to
     * FREE.
     */
    private ChannelState state;

    /*
     * True if the channel belongs to the active capacity of its interface.
     * The channels of an interface always cover its maximum capacity.
     */
    private boolean activeCapacity;

    /**
     * All fields keep their defaults, so state is null and isAvailable returns true, because null
     * is neither RESERVED nor IN_USE.
     */
    public ChannelImpl() {
        super();
    }

    /**
     * Leaves the interface null and the channel number 0, so the caller must set both before the
     * channel is used in an interface.
     */
    public ChannelImpl(String modelObjectId, String sdnParam, CrossConnectionModelGroupImpl mGroup) {
        super(modelObjectId, mGroup);
        sdn = sdnParam;
        state = ChannelState.FREE;
    }

    public ChannelImpl(String modelObjectId, String sdnParam, CrossConnectionModelGroupImpl mGroup,
            int channelNumber, ConnectionInterface connectionInterface) {
        this(modelObjectId, sdnParam, mGroup, channelNumber, connectionInterface, ChannelState.FREE);
    }

    public ChannelImpl(String modelObjectId, String sdnParam, CrossConnectionModelGroupImpl mGroup,
            int channelNumber, ConnectionInterface connectionInterface, ChannelState aState) {
        super(modelObjectId, mGroup);
        this.sdn = sdnParam;
        this.channelNumber = channelNumber;
        this.connectionInterface = connectionInterface;
        this.state = aState;
    }

    @Override
    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.Channel#setConnectionInterface(com.nokia.em.elm.model.
     * crossconnections.ConnectionInterface)
     */
    @Override
    public void setConnectionInterface(ConnectionInterface connectionInterface) {
        this.connectionInterface = connectionInterface;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.Channel#getSdn()
     */
    @Override
    public String getSdn() {
        return sdn;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.Channel#setSdn(java.lang.String)
     */
    @Override
    public void setSdn(String sdn) {
        this.sdn = sdn;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.Channel#getChannelNumber()
     */
    @Override
    public int getChannelNumber() {
        return channelNumber;
    }

    /**
     * ConnectionInterfaceImpl.setChannelsReserved uses this number as an index into its channel
     * list, so it must keep matching the channel's position there.
     */
    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.Channel#getState()
     */
    @Override
    public ChannelState getState() {
        return state;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.elm.model.crossconnections.Channel#setState(com.nokia.em.elm.model.crossconnections
     * .Channel.ChannelState)
     */
    @Override
    public void setState(ChannelState aState) {
        this.state = aState;
    }

    public boolean isReserved() {
        // Enum identity comparison, which is false for a null state.
        return (state == ChannelState.RESERVED);
    }

    public boolean isInUse() {
        return (state == ChannelState.IN_USE);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.crossconnections.Channel#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        // Every state other than RESERVED and IN_USE counts as available, including FREE and null.
        return !isReserved() && !isInUse();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelObject#getParent()
     */
    @Override
    public Object getParent() {
        return connectionInterface;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.poseidon.trs.model.ModelObject#setValuesFrom(com.nokia.em.poseidon.trs.model.
     * ModelObject)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl anImpl) {
        // Only the state is taken from the other channel; sdn, number, interface and
        // active-capacity flag keep their current values.
        if (anImpl instanceof Channel) {
            Channel foreignLink = (Channel) anImpl;
            state = foreignLink.getState();
        } else {
            throw new IllegalArgumentException(
                    "Channel values can only be set from Channel instances");
        }
    }

    /**
     * A null argument counts as unmodified, any type other than ChannelImpl throws, and only state
     * differences count.
     */
    public boolean isModified(ModelObject anObject) {
        boolean isModified = false;
        if (null == anObject) {
            isModified = false;
        } else if (anObject instanceof ChannelImpl) {
            ChannelImpl anImpl = (ChannelImpl) anObject;
            isModified = getState() != anImpl.getState();
        } else {
            throw new IllegalArgumentException("ChannelImpl can't be checked for modifications against "
                    + anObject.getClass().getName());
        }

        return isModified;
    }

    /**
     * Equal when number and state match; sdn and interface are ignored. For example, channel 3
     * FREE against channel 3 RESERVED gives false.
     */
    public boolean compare(ModelObject aModelObject) {
        boolean isEqual = false;
        if (null == aModelObject) {
            isEqual = false;
        } else if (aModelObject instanceof ChannelImpl) {
            ChannelImpl anImpl = (ChannelImpl) aModelObject;
            isEqual = (getChannelNumber() == anImpl.getChannelNumber())
                    && (getState() == anImpl.getState());
        } else {
            throw new IllegalArgumentException("ChannelImpl can't be compared with "
                    + aModelObject.getClass().getName());
        }
        return isEqual;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Channel number " + channelNumber + "\n");
        buf.append("State " + state + "\n");
        buf.append(super.toString());
        return buf.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelObject#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // The cast requires super.getCopy to return a ChannelImpl, otherwise a ClassCastException
        // is thrown.
        ChannelImpl aLinkImpl = (ChannelImpl) super.getCopy();

        // also weak copy the parent...
        aLinkImpl.connectionInterface = this.connectionInterface;
        aLinkImpl.sdn = this.sdn;
        aLinkImpl.channelNumber = this.channelNumber;
        aLinkImpl.state = this.state;
        // Copied as well, so the copy keeps its place inside or outside the active capacity.
        aLinkImpl.activeCapacity = this.activeCapacity;

        return aLinkImpl;
    }

    @Override
    public List<? extends CrossConnection> getCrossConnections() {
        // cross-connections are not tracked per channel
        return null;
    }

    @Override
    public void removeAllCrossConnections() {
        // not supported
    }

    @Override
    public void addCrossConnection(CrossConnection aCrossConnection) {
        // not supported
    }

    @Override
    public void removeCrossConnection(CrossConnection aCrossConnection) {
        // not supported
    }

    /**
     * ConnectionInterfaceImpl.setCapacity sets this to true for channels 0 to activeCapacity-1;
     * for example, with active 2 and max 4, channels 0 and 1 are true.
     */
    @Override
    public boolean isActiveCapacity() {
        return activeCapacity;
    }

    @Override
    public void setActiveCapacity(boolean activeCapacity) {
        this.activeCapacity = activeCapacity;
    }

    @Override
    public void addCrossConnectionWithoutStateCheck(CrossConnection aCrossConnection) {
        // not supported
    }
}
