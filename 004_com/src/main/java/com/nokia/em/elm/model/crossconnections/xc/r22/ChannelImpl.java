/*
 * Models one channel of a connection interface. It keeps a state (FREE, RESERVED or IN_USE), an
 * active-capacity flag, a channel number and a list of cross connections that is created on first
 * use. addCrossConnection sets IN_USE unless a virtual interface of that connection has this
 * channel's sdn field. Removing a connection sets FREE for channels that are not VirtualInterface
 * instances. The sdn field holds the parentSdn constructor argument, not the id given to the
 * superclass. compare matches on channel number and state, and isModified on state alone.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete Channel implementation.
 */
public class ChannelImpl extends AbstractChannel
{
    private ConnectionInterfaceXC connectionInterfaceXC;

    /**
     * Holds the parentSdn constructor argument. For channels built by
     * ConnectionInterfaceImpl.setCapacity this is for example "N1/IF-3", while the id given to the
     * superclass is "N1/IF-3/Bank2". addCrossConnection compares this value with virtual interface
     * sdns.
     */
    private String sdn;

    /**
     * Zero-based position of the channel in its interface's channel list when created by
     * setCapacity; reservation code uses it as a list index.
     */
    protected int channelNumber;

    private ChannelState state = Channel.ChannelState.FREE;

    private boolean activeCapacity;

    /**
     * Stays null until a connection is added or getCrossConnections or removeCrossConnection runs,
     * so readers must allow for null.
     */
    protected List<CrossConnection> crossConnections;

    public ChannelImpl()
    {
        // dummy
    }


    /**
     * Starts from 3 and adds the bit size of each cross connection whose isBetweenCCUs is true.
     * Between-CCU connections of 8 and 16 bits plus one other connection give 3 + 8 + 16 = 27. A
     * null or empty list gives 3.
     */
    public int getBitCount() {
    	int bitCount = 3;
    	if (crossConnections != null && crossConnections.size() > 0) {
    		for (int i=0; i<crossConnections.size(); i++) {
    			if (crossConnections.get(i).isBetweenCCUs() ) {
    				bitCount += crossConnections.get(i).getSizeInBits();	// only cross connections BETWEEN CCU interfaces need to be taken into account.
    			}
    		}
    	}
		return bitCount;
    }

    public boolean hasCrossConnections() {
        if (crossConnections == null) {
            return false;
        } 
    	return crossConnections.size() > 0;
    }
    
    /**
     * Small constructor that doesn't create the connection interface.
     * 
     * @param sdn
     * @param parentSdn
     * @param outerMostModelGroup
     */
    public ChannelImpl(String sdn, String parentSdn, CrossConnectionModelGroupImpl outerMostModelGroup)
    {
        // The channel number stays 0 and the connection interface stays null until their setters
        // are called.
        super(sdn, outerMostModelGroup);
        this.sdn = parentSdn;
        state = Channel.ChannelState.FREE;
    }

    public ChannelImpl(String sdn, String parentSdn, CrossConnectionModelGroupImpl outerMostModelGroup,
        int channelNumber, ConnectionInterfaceXC connectionInterfaceXC)
    {
        this(sdn, parentSdn, outerMostModelGroup, channelNumber, connectionInterfaceXC, Channel.ChannelState.FREE);
    }

    public ChannelImpl(String sdn, String parentSdn, CrossConnectionModelGroupImpl outerMostModelGroup,
        int channelNumber, ConnectionInterfaceXC connectionInterfaceXC, ChannelState state)
    {
        super(sdn, outerMostModelGroup);
        this.sdn = parentSdn;
        this.channelNumber = channelNumber;
        this.connectionInterfaceXC = connectionInterfaceXC;
        this.state = state;
    }

    public ChannelImpl(String id, ModelGroupImpl outerMostModelGroup)
    {
    	sdn = id;
    }

    public ConnectionInterfaceXC getConnectionInterface()
    {
        return connectionInterfaceXC;
    }


    public void setConnectionInterface(ConnectionInterface connectionInterface)
    {
        // The argument must be a ConnectionInterfaceXC, otherwise the cast throws
        // ClassCastException.
        connectionInterfaceXC = (ConnectionInterfaceXC) connectionInterface;
    }


    public String getSdn()
    {
        return sdn;
    }

    public void setSdn(String sdn)
    {
        this.sdn = sdn;
    }

    public int getChannelNumber()
    {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    public ChannelState getState()
    {
        return state;
    }

    public void setState(ChannelState state)
    {
    	this.state = state;
    }

    public boolean isReserved()
    {
        return state == Channel.ChannelState.RESERVED;
    }

    public boolean isInUse()
    {
        return state == Channel.ChannelState.IN_USE;
    }

    public boolean isAvailable()
    {
        // channels of CCU interfaces (type 4) are always available
        return (!isReserved() && !isInUse()) || getConnectionInterface().getInterfaceType() == 4;
    }

    public Object getParent()
    {
        return connectionInterfaceXC;
    }

    /**
     * Copies only the state; channel number, sdn and cross connections are left as they are.
     */
    public void setValuesFrom(ModelObjectImpl modelObject)
    {
        if (modelObject instanceof Channel)
        {
            Channel channel = (Channel) modelObject;
            state = channel.getState();
        }
        else
        {
            throw new IllegalArgumentException("Channel values can only be set from Channel instances");
        }
    }

    /**
     * Null counts as unmodified. For another ChannelImpl only a differing state counts as a
     * change, and any other type throws IllegalArgumentException.
     */
    public boolean isModified(ModelObject modelObject)
    {
        ChannelImpl otherCh = null;
        if (null == modelObject)
        {
            return false;
        }
        if (modelObject instanceof ChannelImpl)
        {
            otherCh = (ChannelImpl) modelObject;
            return getState() != otherCh.getState();
        }
        else
        {
            throw new IllegalArgumentException("ChannelImpl can't be checked for modifications against "
                + modelObject.getClass().getName());
        }
    }

    /**
     * Equal when channel number and state match; sdn, active-capacity flag and cross connections
     * are ignored.
     */
    public boolean compare(ModelObject modelObject)
    {
        ChannelImpl otherCh = null;
        if (null == modelObject)
        {
            return false;
        }
        if (modelObject instanceof ChannelImpl)
        {
            otherCh = (ChannelImpl) modelObject;
            return getChannelNumber() == otherCh.getChannelNumber() &&
                getState() == otherCh.getState();
        }
        else
        {
            throw new IllegalArgumentException("ChannelImpl can't be compared with "
                + modelObject.getClass().getName());
        }
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Channel number " + channelNumber + "\n");
        buf.append("State " + state + "\n");
        // Prints "0 (null)" when the list was never created, telling it apart from an empty list.
        buf.append("Crosses : " + (crossConnections == null ? "0 (null)" : crossConnections.size()) + "\n");
        buf.append(super.toString());
        return buf.toString();
    }

    public ModelObject getCopy()
    {
    	// Fills this class's fields into the object produced by the superclass copy; the
    	// cross-connection list is not assigned here.
    	ChannelImpl channelCopy = (ChannelImpl) super.getCopy();
    	channelCopy.connectionInterfaceXC = connectionInterfaceXC;
    	channelCopy.sdn = sdn;
    	channelCopy.channelNumber = channelNumber;
    	channelCopy.state = state;
    	channelCopy.activeCapacity = activeCapacity;
        return channelCopy;
    }

    public boolean isActiveCapacity() {
    	return activeCapacity;
    }
    
    public void setActiveCapacity(boolean isActiveCapacity) {
    	this.activeCapacity = isActiveCapacity;
    }
    
	/**
	 * The list accepts the same connection more than once, and each call recomputes the state from
	 * the given connection alone.
	 */
	@Override
	public void addCrossConnection(CrossConnection xc) {
		// This adds a cross connection without interface type check. 
		if (crossConnections == null)
			crossConnections = new ArrayList<CrossConnection>();
		crossConnections.add(xc);
		
		//FIXME: when this should be called - setting from layout also? Do we know other side becouse can be NULL
		state = ChannelState.IN_USE;
		// Resets to FREE when this channel's sdn field equals either endpoint's virtual interface
		// sdn. For example, with sdn field "N1/VIF-2" and a connection whose second virtual
		// interface has that sdn, the state ends FREE. A null endpoint is skipped.
		if(xc.getFirstVirtualInterface() != null)
		{
			if(sdn.equals(xc.getFirstVirtualInterface().getSdn()))
			{
				state = ChannelState.FREE;
			}
		}
		if(xc.getSecondVirtualInterface() != null)
		{
			if(sdn.equals(xc.getSecondVirtualInterface().getSdn()))
			{
				state = ChannelState.FREE;
			}
		}
	}
	
	@Override
	public void removeCrossConnection(CrossConnection xc) {
		if (xc == null) return; 
		if (crossConnections == null)
			crossConnections = new ArrayList<CrossConnection>();
		// Removes the first equal occurrence. A connection not in the list leaves the list
		// unchanged, but the state is still reset below.
		crossConnections.remove(xc);
		//FIXME: the channel is freed even if it still participates in other cross connections.
		if(!(this instanceof VirtualInterface))
		{
			// VirtualInterface subclasses skip this reset and keep their current state.
			state = ChannelState.FREE;
		}
	}
	
	@Override
	public void removeAllCrossConnections() {
		if (crossConnections != null) {
			crossConnections.clear();
		}
		if(!(this instanceof VirtualInterface))
		{
			state = ChannelState.FREE;
		}
	}

    /**
     * Unlike addCrossConnection, this always ends in IN_USE without looking at the connection's
     * virtual interfaces.
     */
    public void addCrossConnectionWithoutStateCheck(CrossConnection xc) {
        if (crossConnections == null)
            crossConnections = new ArrayList<CrossConnection>();
        crossConnections.add(xc);
        setState(ChannelState.IN_USE);
    }
	
	/**
	 * Returns the live list, creating it if needed; changes made through it do not update the
	 * state.
	 */
	@Override
	public List<? extends CrossConnection> getCrossConnections() {
		if (crossConnections == null) {
			crossConnections = new ArrayList<CrossConnection>();
		}
		return crossConnections;
	}
}
