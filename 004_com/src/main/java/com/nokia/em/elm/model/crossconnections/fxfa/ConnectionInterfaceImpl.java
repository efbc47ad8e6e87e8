/*
 * Models one interface of a cross-connection bank as an indexed list of channels, with capacity
 * reservations laid over runs of consecutive channels. The full constructor builds the channels
 * through setCapacity and registers each one with the model root. Each channel is created with its
 * list index as an argument, and setChannelsReserved uses getChannelNumber as a list index, so the
 * two must agree. Reserving moves channels from FREE to RESERVED all-or-nothing, and
 * setCapacityReservations rebuilds those states from a whole list. For copying, getCopy carries
 * scalar fields, getChildCopy deep-copies channels and reservations, and getDeepCopy links those
 * copies to the new interface.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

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
 * Implementation for ConnectionInterface with FXFA specific implementation.
 * 
 */
public class ConnectionInterfaceImpl extends ModelObjectImpl implements
        ConnectionInterface {

    private String sdn;
    private CrossConnectionBank crossConnectionBank;
    private String name;
    private String shortName;
    private int interfaceType;
    private int maxCapacity;
    private int activeCapacity;
    /**
     * setChannelsReserved indexes this list by channel number, so entries stay in the order
     * setCapacity created them.
     */
    private List<Channel> channels = new ArrayList<Channel>();
    private List<CapacityReservation> capacityReservations = 
        new ArrayList<CapacityReservation>();

    private boolean isEnabled;
   
    public ConnectionInterfaceImpl() { }
    
    public ConnectionInterfaceImpl(String sdn, CrossConnectionModelGroupImpl group) {
        super(sdn, group);
    }
    
    public ConnectionInterfaceImpl(String sdn, String name, CrossConnectionModelGroupImpl group,
            CrossConnectionBank crossConnectionBank, int activeCapacity, int maxCapacity, int interfaceType) {
        super(sdn, group);
       
        // sdn, name and the bank are assigned before setCapacity because it builds channel SDNs
        // from sdn and calls getBankId on the bank. A null bank throws NullPointerException here
        // once maxCapacity is above zero.
        this.sdn = sdn;
        this.name = name;
        this.crossConnectionBank = crossConnectionBank;
        setCapacity(activeCapacity, maxCapacity);
        this.interfaceType = interfaceType;
    }
    
    /**
     * Reference to cross connection bank this connection interface belongs to.
     */
    @Override
    public CrossConnectionBank getCrossConnectionBank() {
        return crossConnectionBank;
    }

    @Override
    public void setCrossConnectionBank(CrossConnectionBank bank) {
        crossConnectionBank = bank;
    }

    public String getSdn() {
        return sdn;
    }

    public void setSdn(String sdn) {
        this.sdn = sdn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    @Override
    public int getMaxCapacity() {
        return maxCapacity;
    }

    @Override
    public int getActiveCapacity() {
        return activeCapacity;
    }

    
    @Override
    public void setCapacity(int activeCapacity, int maxCapacity) {
        // Appends maxCapacity new channels to the existing list without clearing it, then flags
        // the first activeCapacity entries of the list as active. If activeCapacity is larger than
        // the list size, channels.get throws IndexOutOfBoundsException. A maxCapacity of zero adds
        // nothing.
        this.maxCapacity = maxCapacity;
        this.activeCapacity = activeCapacity;
        
        for (int i = 0; i < this.maxCapacity; i++) {
            
            // The SDN numbering is 1-based: with sdn "X", bank id 2 and i = 0, the interface SDN
            // is "X/IF-1" and the channel SDN is "X/IF-1/Bank2".
            String connectionInterfaceSdn = sdn + "/IF-" + (i+1);
            String channelSdn = connectionInterfaceSdn + "/Bank"+crossConnectionBank.getBankId(); 
            
            ChannelImpl connector = new ChannelImpl(channelSdn, connectionInterfaceSdn,
                    getCrossConnectionModelGroup(), i, this);
            
            connector.clearCopyFlag();
            // Each channel is registered with the model root as well as being kept in this list.
            getModelGroup().getModelRootImpl().addObject(connector);
            channels.add(connector);
        }
        
        for (int i = 0; i < this.activeCapacity; i++) {
            channels.get(i).setActiveCapacity(true);
        } 
        
    }

    public CrossConnectionModelGroupImpl getCrossConnectionModelGroup() {
        return (CrossConnectionModelGroupImpl) getModelGroup();
    }
    
    @Override
    public List<Channel> getChannels() {
        // A read-only view that still reflects later changes to the underlying list.
        return Collections.unmodifiableList(channels);
    }
    
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public Channel getChannelAt(int i) {
        return channels.get(i);
    }

    @Override
    public List<CapacityReservation> getCapacityReservations() {
        // Unlike getChannels, this returns the live list, so changes made through it do not update
        // any channel state.
        return capacityReservations;
    }

    public void setCapacityReservations(List<CapacityReservation> capacityReservations) 
    throws ChannelNotAvailableException {
    	// The new list is stored before any channel is touched. All RESERVED channels are then
    	// freed, and each reservation's range is reserved in turn. If a range is not free, the
    	// exception leaves the earlier ranges reserved and the new list in place.
    	this.capacityReservations = capacityReservations;
		clearReservations();
		for (CapacityReservation cr : capacityReservations) {
			setChannelsReserved(cr.getFirstChannel(), cr.getAmountOfChannels());
		}
	}
    
    @Override
    public void addCapacityReservation(Channel firstChannel, int numberOfChannels) 
    throws ChannelNotAvailableException {
    	
    	// The reservation SDN is the first channel's SDN followed directly by the count, so
    	// "X/IF-1/Bank2" and 3 give "X/IF-1/Bank23".
    	String sdn = firstChannel.getSdn() + numberOfChannels;
    	CrossConnectionModelGroupImpl ccmg = (CrossConnectionModelGroupImpl)this.getModelGroup();
		CapacityReservationImpl reservation = new CapacityReservationImpl(sdn, ccmg, firstChannel, numberOfChannels);
		// The reservation is stored only after the channels are reserved, so it is not added
		// when setChannelsReserved throws.
		setChannelsReserved(firstChannel, numberOfChannels);
		capacityReservations.add(reservation);
    }
    

    @Override
    public void addCapacityReservation(int channelNumber, int numberOfChannels) 
    throws ChannelNotAvailableException {
    	// getChannelAt throws IndexOutOfBoundsException for a number outside the list, before any
    	// channel is reserved.
    	Channel firstChannel = this.getChannelAt(channelNumber);
    	addCapacityReservation(firstChannel, numberOfChannels);
    }

    /**
     * Sets channels reserved; throws if any of them is not free.
     * 
     * @param firstChannel
     * @param numberOfChannels
     */
    private void setChannelsReserved(Channel firstChannel, int numberOfChannels) 
    throws ChannelNotAvailableException {
        int firstChannelNumber = firstChannel.getChannelNumber();
        // The range covers list indices from firstChannelNumber up to, but not including,
        // firstChannelNumber + numberOfChannels; for example, 2 and 3 give channels 2, 3 and 4. A
        // range past the end makes subList throw IndexOutOfBoundsException. A count of zero
        // reserves nothing and does not throw.
        List<Channel> chans = channels.subList(firstChannelNumber, firstChannelNumber
                + numberOfChannels);
        
        // Every channel in the range is checked before any is changed, so a failure leaves all
        // states as they were.
        if (areChannelsFree(chans)) {
            for (Channel chan : chans) {
                chan.setState(Channel.ChannelState.RESERVED);
            }
        } else {
            throw new ChannelNotAvailableException("Channel is not available for reservation.", null);
        }
    }
    
    /**
     * Returns true for an empty list and stops at the first channel whose state is not FREE.
     */
    private boolean areChannelsFree(List<Channel> chans) {
        boolean free = true;
        for (Channel chan : chans) {
            if (!chan.getState().equals(Channel.ChannelState.FREE)) {
                free = false;
                break;
            }
        }
        return free;
    }

    /**
     * Only RESERVED channels go back to FREE; channels in any other state keep it.
     */
    private void clearReservations() {
        for (Channel chan : channels) {
            if (chan.getState().equals(Channel.ChannelState.RESERVED)) {
                chan.setState(Channel.ChannelState.FREE);
            }
        }
    }

    /**
     * Unlike setChannelsReserved, this marks the channel RESERVED whatever its current state and
     * adds nothing to the reservation list. An index outside the list throws
     * IllegalArgumentException.
     */
    public void setChannelReserved(int i) {
        
        if (i >= 0 && i < channels.size()) {
            Channel channel = channels.get(i);
            channel.setState(Channel.ChannelState.RESERVED);
        } else {
            throw new IllegalArgumentException("Index for connector point out of bounds.");
        }
    }
    
    public boolean isChannelReserved(int i) {

        if (i >= 0 && i < channels.size()) {
            Channel channel = channels.get(i);
            return Channel.ChannelState.RESERVED.equals(channel.getState());
        } else {
            throw new IllegalArgumentException("Index for connector point out of bounds.");
        }
    }
    
    @Override
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    @Override
    public boolean isEnabled() {
        return isEnabled;
    }
    
    @Override
    public Object getParent() {
        return this.crossConnectionBank;
    }
    
    @Override
    public boolean isModified(ModelObject object) {
    	// Returns false for null and for any ConnectionInterfaceImpl, whatever its fields; any
    	// other type throws IllegalArgumentException.
    	if (null == object) {
    		return false;
    	}
		if (object instanceof ConnectionInterfaceImpl) {
		} else {
    		throw new IllegalArgumentException("ConnectionInterfaceImpl can't be checked for modifications against " + object.getClass().getName());
    	}
    	return false;
    }
    
    @Override
    public boolean compare(ModelObject object) {
    	// Two interfaces match when interface type and maxCapacity are equal; name,
    	// activeCapacity, the enabled flag, channels and reservations are not compared. Null gives
    	// false, and any other type throws IllegalArgumentException.
    	if (null == object) {
    		return false;
    	}
    	if (object instanceof ConnectionInterfaceImpl) {
    		ConnectionInterfaceImpl other = (ConnectionInterfaceImpl)object;
    		return getInterfaceType() == other.getInterfaceType() && maxCapacity == other.maxCapacity;
    	} else {
    		throw new IllegalArgumentException("ChannelImpl can't be compared with " + object.getClass().getName());
    	}
    }
    
    @Override
    public ModelObject getCopy() {
        // Copies scalar fields only, and the copy shares the same bank object as the original.
        // Channels and reservations are added later by getDeepCopy.
        ConnectionInterfaceImpl copy = (ConnectionInterfaceImpl)super.getCopy(); 
        copy.crossConnectionBank = crossConnectionBank;
        copy.name = name;
        copy.shortName =  shortName;
        copy.interfaceType =  interfaceType;
        copy.maxCapacity =  maxCapacity;
        copy.activeCapacity =  activeCapacity;
        copy.isEnabled =  isEnabled;
        
        return copy;
    }
    
    @Override
    public Collection<ModelObject> getChildCopy() {
        // Create empty list for children
        List<Channel> channelsCopy = new ArrayList<Channel>(channels.size());
        // Go through each child and add copy to list
        for (Channel channelImpl : channels) {
            channelsCopy.add((Channel)channelImpl.getDeepCopy());
        }
        
        // Create empty list for children
        List<CapacityReservation> reservationsCopy = new ArrayList<CapacityReservation>(capacityReservations.size());
        // Go through each child and add copy to list
        for (CapacityReservation reservationImpl : capacityReservations) {
            reservationsCopy.add((CapacityReservation)reservationImpl.getDeepCopy());
        }
        
        // Concatenate lists to be returned
        List<ModelObject> allChildren = new ArrayList<ModelObject>();
        allChildren.addAll(channelsCopy);
        allChildren.addAll(reservationsCopy);
        
        return allChildren;
    }
    
    @Override
    public ModelObject getDeepCopy() {
        ConnectionInterfaceImpl copy = (ConnectionInterfaceImpl)super.getDeepCopy();
            
        // Set relations in next phase
        for (ModelObject child : this.getChildCopy()) {
            
            if (child instanceof CapacityReservation) {
                CapacityReservation reservationCopy = ((CapacityReservation)child);
                reservationCopy.setConnectionInterface(copy);
                copy.capacityReservations.add(reservationCopy);
            } else if (child instanceof Channel) {
                Channel channelCopy = ((Channel)child);
                channelCopy.setConnectionInterface(copy);
                copy.channels.add(channelCopy);
            }

        }   
        
        return copy;
    }
    
    @Override
    public Collection<ModelObject> getChildren() {
        // Reservations are listed before channels here, the reverse of getChildCopy's order. The
        // null checks cover lists set to null through setChannels or setCapacityReservations.
        List<ModelObject> children = new ArrayList<ModelObject>();
        
        if (capacityReservations != null) {
            children.addAll(capacityReservations);
        }
        
        if (channels != null) {
            children.addAll(channels);
        }
        return children;
    }

}
