/*
 * Channel model object holding its SDN, channel number, state and parent connection interface.
 * Availability follows from the state: a channel is available unless it is RESERVED or IN_USE.
 * setValuesFrom and isModified look only at state, and compare also looks at the channel number,
 * while getCopy carries over every field including activeCapacity. The Channel methods for
 * attached cross connections do nothing here, and getCrossConnections returns null.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.List;

public class ChannelImpl extends ModelObjectImpl implements Channel {
    private ConnectionInterface connectionInterface;
    
    private String sdn;
    
    private int channelNumber;
    
    private ChannelState state;
    
    private boolean activeCapacity; // used to determine active and backup channel 
    
    
    public ChannelImpl () {
        super();
    }
    
    /**
     * 	Constructor for a free channel
     * 
     * @param name
     * @param sdn
     * @param modelGroup
     */
    public ChannelImpl (String name,
			String sdn,
			CrossConnectionModelGroupImpl modelGroup) {
	// This constructor leaves channelNumber at 0 and connectionInterface null; only the state
	// starts as FREE.
	super(name, modelGroup);
	this.sdn = sdn;
	this.state = ChannelState.FREE;
    }
    
    
    public ChannelImpl(String name,
    		String sdn,
    		CrossConnectionModelGroupImpl modelGroup,
    		int channelNumber,
    		ConnectionInterface connectionInterface) {
    	
	this(name, sdn, modelGroup, channelNumber, connectionInterface, ChannelState.FREE);
    }
    
    
    public ChannelImpl(String name, 
    		String sdn, 
    		CrossConnectionModelGroupImpl modelGroup, 
		int channelNumber, 
		ConnectionInterface connectionInterface, 
		ChannelState state) {
	
		super(name, modelGroup); 
		this.sdn = sdn;
		this.channelNumber = channelNumber;
		this.connectionInterface = connectionInterface;
		this.state = state;	
    }
    
    public ConnectionInterface getConnectionInterface(){
        return connectionInterface;
    }
    
    public void setConnectionInterface(ConnectionInterface connectionInterface){
    	this.connectionInterface = connectionInterface;
    }
    
    
    public String getSdn() {
        return sdn;
    }
    
    public void setSdn(String sdn){
        this.sdn = sdn;
    }
    
    public int getChannelNumber(){
    	return channelNumber;
    }
    
    public void setChannelNumber(int channelNum) {
        channelNumber = channelNum;
    }
    
    public ChannelState getState() {
        return state;
    }
    
    public void setState(ChannelState state) {
        this.state = state;
    }
    
    public boolean isReserved() {
        return state == ChannelState.RESERVED;
    }
    
    public boolean isInUse() {
        return state == ChannelState.IN_USE;
    }
    
    /**
     * This is true when the state is neither RESERVED nor IN_USE, so a null state also counts as
     * available.
     */
    public boolean isAvailable() {
    	return !isReserved() && !isInUse();
    }
    
    
    /**
     * Return parent object i.e. connection interface
     * 
     * @return parent object i.e. connection interface
     */
    public Object getParent() {
	// A channel built with the free-channel constructor has a null parent until
	// setConnectionInterface is called.
	return this.connectionInterface;
    }

    /**
     * Only the state is copied; SDN, number, interface and activeCapacity stay as they are, and a
     * non-Channel source throws IllegalArgumentException.
     */
    public void setValuesFrom(ModelObjectImpl source) {
    	if(source instanceof Channel){
    	    Channel sourceCh = (Channel)source;
    	    this.state= sourceCh.getState();
    	}else{
    	    throw new IllegalArgumentException("Channel values can only be set from Channel instances");
    	}
    }
    
    
    /**
     * 	Compare channels on state
     */
    @Override
    public boolean isModified(ModelObject modelObject) {
        // A null counterpart reports no modification instead of throwing, and only a state
        // difference counts, so a changed channel number alone is not a modification.
        if(null == modelObject){
        	return false;
        }
		
        if(modelObject instanceof ChannelImpl){    	    
    	    ChannelImpl newChannel = (ChannelImpl)modelObject;
    	    return ( getState() != newChannel.getState() );
        } else {
        	throw new IllegalArgumentException("ChannelImpl can't be checked for modifications against " + modelObject.getClass().getName());
        }
    }
    
    
    /**
     *  Compares used paramaters only channel number and state
     * 
     * @param object
     * @return true if channel number and state are equal
     */
    public boolean compare(ModelObject object) {
        if(null == object){
            return false;
        }
        
        if(object instanceof ChannelImpl){            
            ChannelImpl newChannel = (ChannelImpl)object;
            
            // Unlike isModified, the channel number must match too; SDN and interface are ignored.
            return (getChannelNumber() == newChannel.getChannelNumber() &&
            		 getState() == newChannel.getState());
        } else {
            throw new IllegalArgumentException("ChannelImpl can't be compared with " + object.getClass().getName());
        }
    }
    
    public String toString() {
	
        StringBuffer sb = new StringBuffer();
        sb.append("Channel number " + channelNumber + "\n");
        sb.append("State " + state + "\n");
        sb.append(super.toString());
        return sb.toString();
    }
    
    public ModelObject getCopy() {
	
        // Fields are assigned directly after the superclass copy, so the copy and the original
        // share the same connection interface object.
        ChannelImpl copyObject = (ChannelImpl) super.getCopy();
	copyObject.connectionInterface = connectionInterface;
	copyObject.sdn = sdn;
	copyObject.channelNumber = channelNumber;
	copyObject.state = state;
	copyObject.activeCapacity = activeCapacity;

        return copyObject;
    }

    public boolean isActiveCapacity() {
        return activeCapacity;
    }

    public void setActiveCapacity(boolean activeCapacity) {
        this.activeCapacity = activeCapacity;
    }

	
	// Implements Channel interface
	@Override
	public void addCrossConnection(CrossConnection cc) {
	}

	@Override
	public void addCrossConnectionWithoutStateCheck(CrossConnection cc) {
	}

	@Override
	public List<? extends CrossConnection> getCrossConnections() {
		return null;
	}

	@Override
	public void removeAllCrossConnections() {
	}

	@Override
	public void removeCrossConnection(CrossConnection cc) {
	}

}
