/*
 * Models a connection interface that owns an ordered list of channels and a list of capacity
 * reservations. The seven-argument constructor calls setCapacity, which builds one channel per
 * unit of maxCapacity. It uses VirtualInterfaceImpl for interface type 4 and ChannelImpl
 * otherwise, registers each channel with the model root, and flags the first activeCapacity
 * channels as active. A reservation marks a contiguous run of channels RESERVED, starting at the
 * first channel's number used as a list index, and only when every channel in the run is FREE.
 * getDeepCopy rebuilds channels and reservations from getChildCopy and points each copy at the new
 * interface.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CapacityReservation;
import com.nokia.em.elm.model.crossconnections.CapacityReservationImpl;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class represents either a Flex Bus, HICI, 8E1, GigE or CCU connection
 * interface that a CCU node can have.
 */
public class ConnectionInterfaceImpl extends ModelObjectImpl implements ConnectionInterfaceXC
{
	public static final int BIT_COUNT = 256;
	
    private CrossConnectionBank crossConnectionBank;

    /**
     * Receives the parentSdn argument and becomes the prefix of every channel sdn built in
     * setCapacity.
     */
    private String sdn;

    private String name;

    private String shortName;

    private int maxCapacity;

    /**
     * Number of leading channels, counted from position 0, whose active-capacity flag setCapacity
     * sets.
     */
    private int activeCapacity;

    private int interfaceType;

    /**
     * Channel numbers match list positions when setCapacity fills the list; the reservation code
     * relies on that to index it.
     */
    private List<Channel> channels;

    private List<CapacityReservation> capacityReservations;

    //Cross connect update analysis
    private boolean isEnabled = true;
    
    /**
     * Leaves bank, sdn and capacities unset and creates no channels.
     */
    public ConnectionInterfaceImpl()
    {
        channels = new ArrayList<Channel>();
        capacityReservations = new ArrayList<CapacityReservation>();
    }

    /**
     * Constructor for a readonly connection interface object.
     * 
     * @param sdn
     * @param outerMostModelGroup
     */
    public ConnectionInterfaceImpl(String sdn, CrossConnectionModelGroupImpl outerMostModelGroup)
    {
        // Creates empty lists only; no channels are generated because setCapacity is not called.
        super(sdn, outerMostModelGroup);
        channels = new ArrayList<Channel>();
        capacityReservations = new ArrayList<CapacityReservation>();
    }

    public ConnectionInterfaceImpl(String id, String parentSdn, CrossConnectionModelGroupImpl outerMostModelGroup,
        CrossConnectionBank bank, int activeCapacity, int maxCapacity, int interfaceType)
    {
        super(id, outerMostModelGroup);
        channels = new ArrayList<Channel>();
        capacityReservations = new ArrayList<CapacityReservation>();
        sdn = parentSdn;
        crossConnectionBank = bank;
        // Runs after sdn and bank are assigned, because setCapacity builds channel sdns and ids
        // from them and creates no channels while the bank is null.
        setCapacity(activeCapacity, maxCapacity);
        this.interfaceType = interfaceType;
    }

    public CrossConnectionBank getCrossConnectionBank()
    {
        return crossConnectionBank;
    }

    public void setCrossConnectionBank(CrossConnectionBank crossConnectionBank)
    {
        this.crossConnectionBank = crossConnectionBank;
    }

    public String getSdn()
    {
        return sdn;
    }

    public void setSdn(String sdn)
    {
        this.sdn = sdn;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    public int getInterfaceType()
    {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType)
    {
        this.interfaceType = interfaceType;
    }

    public int getMaxCapacity()
    {
        return maxCapacity;
    }


    public int getActiveCapacity()
    {
        return activeCapacity;
    }

    /**
     * Example with sdn "N1", interface type 4, bank id 2 and maxCapacity 3. The channels get sdns
     * "N1/VIF-1" to "N1/VIF-3" and ids such as "N1/VIF-1/Bank2", with channel numbers 0 to 2, so
     * each sdn suffix is one higher than the number. Other types use "/IF-". New channels are
     * appended to the existing list.
     */
    public void setCapacity(int activeCapacity, int maxCapacity)
    {
        this.maxCapacity = maxCapacity;
        this.activeCapacity = activeCapacity;
        
        for (int i = 0; i < this.maxCapacity; i++)
        {
            String channelSdn = "";
            if (getInterfaceType() == 4)
            {
                channelSdn = sdn + "/VIF-" + (i + 1);
            }
            else
            {
                channelSdn = sdn + "/IF-" + (i + 1);
            }

            // Without a bank no channel is created, so the later loop needs activeCapacity to be
            // 0; otherwise channels.get throws IndexOutOfBoundsException.
            if (crossConnectionBank != null)
            {
                String channelId = channelSdn + "/Bank" + crossConnectionBank.getBankId();
                ChannelImpl channel = null;
                if (getInterfaceType() == 4)
                {
                    channel =
                        new VirtualInterfaceImpl(channelId, channelSdn, this.getCrossConnectionModelGroup(), i, this);
                }
                else
                {
                    channel = new ChannelImpl(channelId, channelSdn, this.getCrossConnectionModelGroup(), i, this);
                }
                channel.clearCopyFlag();
                // Registers the channel with the model root of this interface's model group, so
                // the model group must already be set by the superclass constructor.
                getModelGroup().getModelRootImpl().addObject(channel);
                channels.add(channel);
            }        	
        }
        
        // Flags positions 0 to activeCapacity-1. With activeCapacity 2 and maxCapacity 3, channels
        // 0 and 1 are active and channel 2 is not.
        for (int i=0; i < this.activeCapacity; i++)
        {
        	channels.get(i).setActiveCapacity(true);
        }
    }

    public CrossConnectionModelGroupImpl getCrossConnectionModelGroup()
    {
        return ((CrossConnectionModelGroupImpl) getModelGroup());
    }

    public List<Channel> getChannels()
    {
        // A read-only view backed by the live list: it shows later changes, but callers cannot add
        // or remove channels through it.
        return Collections.unmodifiableList(channels);
    }

    public void setChannels(List<Channel> channels)
    {
        // Replaces the list reference without touching reservations or channel numbers.
        this.channels = channels;
    }

    public void setChannels(List<Channel> channels, ConnectionInterfaceImpl parent)
    {
        this.channels = channels;
    }

    public Channel getChannelAt(int pos)
    {
        // pos is a zero-based list index; values out of range throw IndexOutOfBoundsException.
        return channels.get(pos);
    }

    public List<CapacityReservation> getCapacityReservations()
    {
        // Returns the live list; adding to it directly marks no channel RESERVED.
        return capacityReservations;
    }

    /**
     * Stores the new list, turns every RESERVED channel back to FREE, then applies each
     * reservation in order. If a reservation hits a channel that is not FREE, the exception stops
     * the loop and the reservations applied before it stay in place.
     */
    public void setCapacityReservations(List<CapacityReservation> capacityReservations)
        throws ChannelNotAvailableException
    {
        this.capacityReservations = capacityReservations;
        clearReservations();
        for (CapacityReservation reservation : capacityReservations)
        {
            setChannelsReserved(reservation.getFirstChannel(), reservation.getAmountOfChannels());
        }
    }

    public void addCapacityReservation(Channel firstChannel, int channelAmount) throws ChannelNotAvailableException
    {
        // The reservation sdn is the first channel's sdn with the amount appended; "N1/IF-3" and 2
        // give "N1/IF-32".
        String sdn = firstChannel.getSdn() + channelAmount;
        CrossConnectionModelGroupImpl ccModelGroup = (CrossConnectionModelGroupImpl) getModelGroup();
        CapacityReservationImpl reservation =
            new CapacityReservationImpl(sdn, ccModelGroup, firstChannel, channelAmount);
        // Channels are reserved before the reservation is stored, so a failed reservation never
        // enters the list.
        setChannelsReserved(firstChannel, channelAmount);
        capacityReservations.add(reservation);
    }


    public void addCapacityReservation(int firstChannelNumber, int channelAmount)
        throws ChannelNotAvailableException
    {
        // The number is used as a list index, not looked up by channel number.
        Channel channel = getChannelAt(firstChannelNumber);
        addCapacityReservation(channel, channelAmount);
    }

    /**
     * Covers list positions from the first channel's number up to, but not including, that number
     * plus channelAmount; number 2 and amount 3 reserve positions 2, 3 and 4. A range past the end
     * makes subList throw IndexOutOfBoundsException. Nothing changes unless every channel in the
     * range is FREE.
     */
    @SuppressWarnings("unchecked")
    private void setChannelsReserved(Channel firstChannel, int channelAmount) throws ChannelNotAvailableException
    {
        int pos = firstChannel.getChannelNumber();
        List<Channel> availableChannels = channels.subList(pos, pos + channelAmount);
        if (areChannelsFree(availableChannels))
        {
            for (Channel channel : availableChannels)
            {
                channel.setState(Channel.ChannelState.RESERVED);
            }
        }
        else
        {
            throw new ChannelNotAvailableException("Channel is not available for reservation.", null);
        }
    }

    /**
     * An empty list counts as free, so an amount of 0 succeeds and reserves nothing.
     */
    private boolean areChannelsFree(List<Channel> channelsToCheck)
    {
        boolean avail = true;
        for (Channel ch : channelsToCheck)
        {
            if (!ch.getState().equals(Channel.ChannelState.FREE))
            {
                avail = false;
                break;
            }
        }
        return avail;
    }

    /**
     * Only RESERVED channels change; IN_USE channels keep their state.
     */
    private void clearReservations()
    {
        for (Channel channel : channels)
        {
            if (channel.getState().equals(Channel.ChannelState.RESERVED))
            {
                channel.setState(Channel.ChannelState.FREE);
            }
        }
    }

    /**
     * Unlike the reservation methods, this does not check the current state, so an IN_USE channel
     * is overwritten to RESERVED.
     */
    public void setChannelReserved(int position)
    {
        if (position >= 0 && position < channels.size())
        {
            channels.get(position).setState(Channel.ChannelState.RESERVED);
        }
        else
        {
            throw new IllegalArgumentException("Index for connector point out of bounds.");
        }
    }

    public boolean isChannelReserved(int position)
    {
        if (position >= 0 && position < channels.size())
        {
            Channel channel = channels.get(position);
            return Channel.ChannelState.RESERVED.equals(channel.getState());
        }
        else
        {
            throw new IllegalArgumentException("Index for connector point out of bounds.");
        }
    }

    public Object getParent()
    {
        // The bank is this interface's parent, just as ChannelImpl.getParent returns the
        // interface.
        return crossConnectionBank;
    }

    /**
     * Null and any ConnectionInterfaceImpl are reported as unmodified; other types throw
     * IllegalArgumentException.
     */
    public boolean isModified(ModelObject modelObject)
    {
        if (null == modelObject)
        {
            return false;
        }
        if (modelObject instanceof ConnectionInterfaceImpl)
        {
            return false;
        }
        else
        {
            throw new IllegalArgumentException("ConnectionInterfaceImpl can't be checked for modifications against "
                + modelObject.getClass().getName());
        }
    }

    /**
     * Equal when interface type and maxCapacity match; sdn, names, active capacity, channels and
     * reservations are ignored.
     */
    public boolean compare(ModelObject modelObject)
    {
        ConnectionInterfaceImpl otherConInt = null;
        if (null == modelObject)
        {
            return false;
        }
        if (modelObject instanceof ConnectionInterfaceImpl)
        {
            otherConInt = (ConnectionInterfaceImpl) modelObject;
            return getInterfaceType() == otherConInt.getInterfaceType() &&
                maxCapacity == otherConInt.maxCapacity;
        }
        else
        {
            throw new IllegalArgumentException("ChannelImpl can't be compared with "
                + modelObject.getClass().getName());
        }
    }

    /**
     * Copies the bank reference, names, type, capacities and enabled flag into the superclass
     * copy. sdn, channels and reservations are not set here.
     */
    public ModelObject getCopy()
    {
        ConnectionInterfaceImpl conIntCopy = (ConnectionInterfaceImpl) super.getCopy();
        conIntCopy.crossConnectionBank = crossConnectionBank;
        conIntCopy.name = name;
        conIntCopy.shortName = shortName;
        conIntCopy.interfaceType = interfaceType;
        conIntCopy.maxCapacity = maxCapacity;
        conIntCopy.activeCapacity = activeCapacity;
        conIntCopy.isEnabled = isEnabled;
        return conIntCopy;
    }

    /**
     * Deep-copies every channel and then every reservation into one list, with the channels first.
     */
    public Collection<ModelObject> getChildCopy()
    {
        List<Channel> channelCopy = new ArrayList<Channel>(channels.size());
        for (Channel ch : channels)
        {
            channelCopy.add((Channel) ch.getDeepCopy());
        }

        List<CapacityReservation> reservationCopy = new ArrayList<CapacityReservation>
                                    (capacityReservations.size());
        for (CapacityReservation reservation : capacityReservations)
        {
            reservationCopy.add((CapacityReservation) reservation.getDeepCopy());
        }

        List<ModelObject> children = new ArrayList<ModelObject>();
        children.addAll(channelCopy);
        children.addAll(reservationCopy);
        return children;
    }

    /**
     * Points each copied child at the copy and adds it to the matching list, so the copied
     * channels and reservations refer to the copy rather than to this interface.
     */
    public ModelObject getDeepCopy()
    {
        ConnectionInterfaceImpl conIntCopy = (ConnectionInterfaceImpl) super.getDeepCopy();
        for (ModelObject child : getChildCopy())
        {
            if (child instanceof CapacityReservation)
            {
                CapacityReservation reservation = (CapacityReservation) child;
                reservation.setConnectionInterface(conIntCopy);
                conIntCopy.capacityReservations.add(reservation);
            }
            else if (child instanceof Channel)
            {
                Channel channel = (Channel) child;
                channel.setConnectionInterface(conIntCopy);
                conIntCopy.channels.add(channel);
            }
        }

        // Set here because getCopy leaves sdn out.
        conIntCopy.setSdn(getSdn());
        conIntCopy.setInterfaceType(getInterfaceType());
        return conIntCopy;
    }

    /**
     * Reservations come before channels, and each list is skipped when null.
     */
    public Collection<ModelObject> getChildren()
    {
        List<ModelObject> conInterChildren = new ArrayList<ModelObject>();
        if (capacityReservations != null)
        {
            conInterChildren.addAll(capacityReservations);
        }
        if (channels != null)
        {
            conInterChildren.addAll(channels);
        }

        return conInterChildren;
    }


    public String toString()
    {
        String typeAsString = typeToString(getInterfaceType());
        return super.toString() + '\n'+ typeAsString;
    }

    // Cross connect update analysis
    public void setEnabled(boolean b)
    {
        this.isEnabled = b;
    }
    
    public boolean isEnabled()
    {
        return this.isEnabled;
    }
    
    /**
     * Maps type codes 1, 2, 3, 4 and 6 to labels: 4 gives "Type: CCU", and an unlisted code such
     * as 5 gives "Type: [N/A]".
     */
    private String typeToString(int type)
    {
        String s = "Type: ";
        switch (type)
        {
            case 4:
                s += "CCU";
                break;
            case 2:
                s += "HICI";
                break;
            case 1:
                s += "Flexbus";
                break;
            case 6:
                s += "GigE";
                break;
            case 3:
                s += "8E1";
                break;
            default:
                s += "[N/A]";
                break;
        }
        return s;
    }

    public String getTypeAsString()
    {
        return typeToString(getInterfaceType());
    }

    /**
     * Type 4 is the same code that makes setCapacity create VirtualInterfaceImpl channels and
     * makes ChannelImpl.isAvailable always report true.
     */
    public boolean isCCU()
    {
        return interfaceType == 4;
    }

    public int getType()
    {
    	return getInterfaceType();
    }
    
    /**
     * Returns the channel at the given list position, or null for a negative position or one at or
     * past the list size. A channel that is not a VirtualInterface makes the cast throw
     * ClassCastException.
     */
    public VirtualInterface getVirtualInterface(int position) {
    	for (int i=0; i<channels.size(); i++) {
        	if (position == i) {
        		Channel ch = channels.get(i);
        		VirtualInterface vi = (VirtualInterface) ch;
        		return vi;
        	}
    	}

    	return null;
    }

}
