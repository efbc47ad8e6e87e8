/*
 * Represents one cross connection in a cross connection bank: two term point channels, an optional
 * virtual interface and bit for each end, protection condition data, a label and a bit mask. The
 * term point setters mark the channels IN_USE, free the channel they replace and register this
 * connection with the new one. Delete and removeFromInterfaces undo that link. compare and
 * isModified check this connection against another instance. getCopy and mapToChannels build a
 * draft and rebind it to the matching channels of another bank, so the main shared state is each
 * Channel's state and its list of cross connections.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionType;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;
import com.nokia.em.elm.model.crossconnections.VirtualInterfaceBit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class CrossConnectionImpl extends ModelObjectImpl implements CrossConnection {

	/**
	 * Maximum label length kept by setLabel; longer labels are cut to this many characters.
	 */
	public static final int LABEL_LENGTH = 32;
	
	protected ConnectionType connectionType;
	protected String sdn;
	/**
	 * Stays -1 until setCCId is called, and compare includes it, so two connections whose ids were
	 * never set match on this field.
	 */
	protected int ccId = -1;

	private CrossConnectionBank bank;

	/**
	 * Public and mutable, and setProtectingCross resets it to NONE whenever protection values are
	 * taken from another connection.
	 */
	public HighlightStyle highlightStyle = HighlightStyle.NONE;
	/**
	 * Starts empty, but setLabel(null) stores null, so getLabel can still return null later.
	 */
	protected String label = ""; //$NON-NLS-1$
	
	private Channel firstTermPoint;
	private Channel secondTermPoint;


	private VirtualInterface firstVirtualInterface;
	private VirtualInterface secondVirtualInterface;


	private VirtualInterfaceBit firstVirtualInterfaceBit;
	private VirtualInterfaceBit secondVirtualInterfaceBit;
	/**
	 * Printed as the "PROT ID" line by toString, and not compared by compare or isModified.
	 */
	private Integer conditionBit;
	private String protectingSDN;
	private String protectingBit;
	private String protectingTS;
	private boolean isActive;
	private boolean protectingHighlight;
	private boolean isHighlighted;

	private String bitMask;
	private boolean isDraft = false;




	private String protectingConditionSdn;

	private VirtualInterfaceBit protectingConditionVifBit;

	private String secondConditionSdn;

	private VirtualInterfaceBit secondConditionVifBit;

	private String conditionType;
	

	protected CrossConnectionImpl protectingCross;
	
	/**
	 * Default constructor.
	 * 
	 * Required  variables must be set using their respective setters
	 * 
	 */
	public CrossConnectionImpl() {
		// The SDN, bank, term points and connection type stay unset until their setters are
		// called.
		super();
	}

	/**
	 * Public constructor.
	 * 
	 * @param sdn  Unique SDN as String.
	 * @param modelGroup Reference to the model group.
	 */
	public CrossConnectionImpl(final String sdn, final CrossConnectionModelGroupImpl modelGroup) {
		// The SDN is passed both to the superclass, as the object id, and to the local field, so
		// getSdn and the object id agree from the start.
		super(sdn, modelGroup);
		
		// TODO: Does this setting sdn make sense?
		this.sdn = sdn;
	}	
	
	public CrossConnectionImpl(ModelGroupImpl modelGroup) {
		// Only the model group is set, so the SDN and object id stay unset until setSdn is called.
		super.setModelGroup(modelGroup);
	}

	public int getCCId() {
		return ccId;
	}
	
	public void setCCId(final int id) {
		ccId = id;
	}
	
	public String getSdn() {
		return this.sdn;
	}

	public void setSdn(final String sdn) {
		// Object id and SDN are updated together so lookups by either give the same connection.
		super.setObjectId(sdn);
		this.sdn = sdn;
	}
	
	public void setDraft(boolean isDraft){
		this.isDraft = isDraft;
	}
	
	public CrossConnectionBank getCrossConnectionBank() {
		return this.bank;
	}
	
	public void setCrossConnectionBank(CrossConnectionBank bank) {
		this.bank = bank;
	}
	
	public String getLabel() {
		return this.label;
	}

	public void setLabel(final String label) {
		// A null label is stored as null rather than as an empty string, and isSameLabel treats
		// two nulls as equal.
		if (label == null) {
			this.label = null;
			return;
		}
		final StringBuffer labelBuffer = new StringBuffer(label);
		// For example, a 40-character label keeps characters 0 to 31, while a label of exactly 32
		// characters is stored whole.
		if (labelBuffer.length() > LABEL_LENGTH) {
			this.label = labelBuffer.substring(0, LABEL_LENGTH);
		} else {
			this.label = labelBuffer.toString();
		}
	}

	public Channel getFirstTermPoint() {
		return firstTermPoint;
	}

	/**
	 * Sets the first terminal. It is only set, if the terminal is available.
	 * Otherwise, ChannelNotAvailableException is thrown. After this method is successfully called, the state of the Channel is changed to IN_USE.
	 * 
	 * @param firstTermPoint to set
	 * 
	 * @throws ChannelNotAvailableException 
	 */
	public void setFirstTermPoint(final Channel firstTermPoint) throws ChannelNotAvailableException {
		// A null channel is ignored and the current first term point, with its state, stays as it
		// is.
		if(firstTermPoint == null){
			return;
		}
		if (firstTermPoint.isAvailable()) {
			// Channels whose interface type is 4 are not marked IN_USE, so one such channel can
			// serve more than one cross connection. As in setSecondTermPoint, a channel with no
			// connection interface is accepted and keeps its state.
			if ( firstTermPoint.getConnectionInterface() != null && firstTermPoint.getConnectionInterface().getInterfaceType() != 4 ) {
				firstTermPoint.setState(Channel.ChannelState.IN_USE);
			}
			// Only the state of the replaced channel is reset here; it is not removed from that
			// channel's list of cross connections in this method.
			if(this.firstTermPoint != null){
				this.firstTermPoint.setState(Channel.ChannelState.FREE);
			}
			this.firstTermPoint = firstTermPoint;
			// Registering after the field is set lets the channel list this connection, which
			// removeFromInterfaces later undoes.
			this.firstTermPoint.addCrossConnection(this);
		} else {
			throw new ChannelNotAvailableException("Given connector point (" + firstTermPoint.getSdn() + ") is not available for use." + " (E54) / CCU2.1.2066a.", firstTermPoint );
		}
	}

	public Channel getSecondTermPoint() {
		return secondTermPoint;
	}

	/**
	 * Sets the second terminal. It is only set, if the terminal is available. Otherwise, ChannelNotAvailableException is thrown. After this method is successfully called, the state of the
	 * Channel is changed to IN_USE.
	 * @param secondTermPoint to set
	 * 
	 * @throws ChannelNotAvailableException 
	 */
	public void setSecondTermPoint(final Channel secondTermPoint) throws ChannelNotAvailableException {
		// Same steps as setFirstTermPoint for the second end: null is ignored, an unavailable
		// channel throws, and a channel whose interface type is 4 is not marked IN_USE.
		if(secondTermPoint == null){
			return;
		}
		if (secondTermPoint.isAvailable()) {
			// TODO: use "instanceof" instead. More efficiency, cleaner.
			if ( secondTermPoint.getConnectionInterface() != null ) {
				if ( secondTermPoint.getConnectionInterface().getInterfaceType() != 4 ) {
					secondTermPoint.setState(Channel.ChannelState.IN_USE);
				}
			}
			// The previously held second channel is set FREE before the new one is stored.
			if(this.secondTermPoint != null){
				this.secondTermPoint.setState(Channel.ChannelState.FREE);
			}
			this.secondTermPoint = secondTermPoint;
			this.secondTermPoint.addCrossConnection(this);
		} else {
			throw new ChannelNotAvailableException("Given connector point (" + secondTermPoint.getSdn() + ") is not available for use (E56)." + " CCU2.1.2066b", secondTermPoint);
		}
	}

	/**
	 * Sets the first term point without checking or changing its state.
	 * @param firstTermPoint
	 */
	public void setFirstTermPointWithoutStateCheck(final Channel firstTermPoint) {
		// Used by mapToChannels, where the channel in the new bank already carries its state, so
		// it must not be checked or changed here.
		this.firstTermPoint = firstTermPoint;
	}
	
	/**
	 * Sets the second term point without checking or changing its state.
	 * @param secondTermPoint
	 */
	public void setSecondTermPointWithoutStateCheck(final Channel secondTermPoint) {
		this.secondTermPoint = secondTermPoint;
	}

	@Override
	public Object getParent() {
		// The owning bank acts as the parent, so it is null until setCrossConnectionBank is
		// called.
		return bank;
	}

	@Override
	public void setValuesFrom(ModelObjectImpl modelObjectImpl) {
		// Only the label is taken from the other connection; term points, type, bit mask and
		// protection values stay unchanged.
		if (modelObjectImpl instanceof CrossConnection) {
			CrossConnection other = (CrossConnection) modelObjectImpl;
			label = other.getLabel();
		}else {
			throw new IllegalArgumentException("CrossConnection values can only be set from CrossConnection instances");
		}
	}
	
	@Override
	public boolean isModified(ModelObject other) {
		// A null argument counts as unchanged, and any other type than CrossConnectionImpl throws.
		if(null == other) {
			return false;
		}
		if(other instanceof CrossConnectionImpl) {
			CrossConnectionImpl crossConnectionValues = (CrossConnectionImpl) other;
			
			boolean secondTcPointModified = false;
			boolean firstTcPointModified = false;
			
			// A term point that is missing on either side counts as unchanged; only two present
			// points with different SDNs count as modified.
			if (getSecondTermPoint() != null && crossConnectionValues.getSecondTermPoint() != null){
				secondTcPointModified = getSecondTermPoint().getSdn().equals(crossConnectionValues.getSecondTermPoint().getSdn());
				secondTcPointModified = !secondTcPointModified;
			}
			if ( getFirstTermPoint() != null && crossConnectionValues.getFirstTermPoint() != null){
				firstTcPointModified = getFirstTermPoint().getSdn().equals(crossConnectionValues.getFirstTermPoint().getSdn());
				firstTcPointModified = !firstTcPointModified;
			}
			
			// PB2 connections are judged by label, term points and protection condition, while all
			// other types are judged by label, term points, connection type and bit mask;
			// getConnectionType must not be null here.
			boolean isModified = false;
			
			// PB2 protection 
			if(getConnectionType().getTypename().equals("PB2")) { 
				isModified = !isSameLabel(crossConnectionValues.getLabel()) ||
								firstTcPointModified ||
								secondTcPointModified ||
								!conditionEquals(crossConnectionValues);
			}else{
				isModified = !isSameLabel(crossConnectionValues.getLabel()) ||
							 firstTcPointModified ||
							 secondTcPointModified ||
							 !connectionType.equals(crossConnectionValues.getConnectionType()) ||
							 !isBitMaskSame(crossConnectionValues);
			}
			return isModified;
		} else {
			throw new IllegalArgumentException("CrossConnectionImpl can't be checked for modifications against " + other.getClass().getName());
		}
	}

	@Override
	public boolean compare(ModelObject other) {
		if(null == other) {
			return false;
		}
		if(other instanceof CrossConnectionImpl) {
			CrossConnectionImpl crossConnectionValues = (CrossConnectionImpl) other;
			
			// As in isModified, a term point missing on either side does not make the two
			// connections differ.
			boolean firstTcPointsSame = true;
			boolean secondTcPointsSame = true;
			
			if (getFirstTermPoint() != null && crossConnectionValues.getFirstTermPoint() != null){
				firstTcPointsSame = getFirstTermPoint().getSdn().equals(crossConnectionValues.getFirstTermPoint().getSdn());
			}
			if ( getSecondTermPoint() != null && crossConnectionValues.getSecondTermPoint() != null){
				secondTcPointsSame = getSecondTermPoint().getSdn().equals(crossConnectionValues.getSecondTermPoint().getSdn());
			}
			// Unlike isModified, the connection type is not compared, while ccId, the protection
			// condition and the bit mask always are.
			boolean isEqual = ccId == crossConnectionValues.ccId &&
					isSameLabel(crossConnectionValues.getLabel()) &&
							firstTcPointsSame &&
							secondTcPointsSame &&
							conditionEquals(crossConnectionValues) &&
							isBitMaskSame(crossConnectionValues); 
			
			return isEqual;
		} else {
			throw new IllegalArgumentException("CrossConnectionImpl can't be compared with " + other.getClass().getName());
		}
	}
	
	private boolean conditionEquals(CrossConnectionImpl crossConnectionValues) {
		// Only the local field is checked for null, while the other side goes through its getter,
		// which maps null to an empty string.
		if(secondConditionSdn == null && crossConnectionValues.getSecondConditionSdn() == null){
			return true;
		};
		// All six values are strings from getters that map null to an empty string, so none of
		// these equals calls meets null; for example, a missing bit on one side and an empty
		// string on the other compare equal.
		return getSecondConditionSdn().equals(crossConnectionValues.getSecondConditionSdn())
		&& getSecondConditionTimeslot().equals(crossConnectionValues.getSecondConditionTimeslot())
		&& getSecondConditionBit().equals(crossConnectionValues.getSecondConditionBit())

		&& getProtectingConditionSdn().equals(crossConnectionValues.getProtectingConditionSdn())
		&& getProtectingConditionTimeslot().equals(crossConnectionValues.getProtectingConditionTimeslot())
		&& getProtectingConditionBit().equals(crossConnectionValues.getProtectingConditionBit());
	}

	private boolean isBitMaskSame(CrossConnectionImpl crossConnectionValues) {
		// getBitMask maps null to an empty string, so a null mask and an empty one count as equal;
		// otherwise the two strings must match exactly.
		if( ( bitMask == null && crossConnectionValues.getBitMask() == null) //
				|| ( getBitMask().isEmpty() && crossConnectionValues.getBitMask().isEmpty() )){
			return true;
		} else {
			return getBitMask().equals(crossConnectionValues.getBitMask());
		}
	}


	private boolean isSameLabel(String label) {
		boolean isEqual = false;
		
		// Two null labels are equal, while null against any string, even an empty one, is not.
		if (getLabel() != null) {
			isEqual = getLabel().equals(label);
		} else if (label == null) {
			isEqual = true;
		}
		
		return isEqual;
	}



	/**
	 * Creates a copy of this.
	 */
	@Override
	public ModelObject getCopy() {
		// Fields not assigned below, such as isDraft, isActive, highlight state and conditionBit,
		// keep whatever the superclass copy gives them.
		CrossConnectionImpl copy = (CrossConnectionImpl) super.getCopy();
		copy.ccId = this.ccId;
		copy.sdn = this.sdn;
		copy.bank = this.bank;
		copy.label = this.label;
		// Channels, virtual interfaces and bits are assigned by reference, so the copy shares
		// these objects with this connection until mapToChannels rebinds its term points.
		copy.firstTermPoint = this.firstTermPoint;
		copy.secondTermPoint = this.secondTermPoint;
		copy.firstVirtualInterface = this.firstVirtualInterface;
		copy.secondVirtualInterface = this.secondVirtualInterface;
		copy.firstVirtualInterfaceBit = this.firstVirtualInterfaceBit;
		copy.secondVirtualInterfaceBit = this.secondVirtualInterfaceBit;
		copy.connectionType = this.connectionType;
		copy.protectingSDN = this.protectingSDN;
		copy.protectingBit = this.protectingBit;
		copy.protectingTS = this.protectingTS;
		
		// The getter turns a null SDN into an empty string, so the copy holds "" where this
		// connection held null.
		copy.setProtectingConditionSdn(this.getProtectingConditionSdn());
		copy.setProtectingConditionVifbit(this.protectingConditionVifBit);
		copy.setSecondConditionSdn(this.getSecondConditionSdn());
		copy.setSecondConditionVifbit(this.secondConditionVifBit);
		
		copy.setBitMask(this.bitMask);
		
		copy.setConditionType(this.conditionType);

		return copy;

	}

	public void setSecondConditionVifbit(
			VirtualInterfaceBit secondConditionVifBit) {
		this.secondConditionVifBit = secondConditionVifBit;
	}

	public void setSecondConditionSdn(String secondConditionSdn) {
		this.secondConditionSdn = secondConditionSdn;
	}

	public void setProtectingConditionVifbit(VirtualInterfaceBit protectingConditionVifBit) {
		this.protectingConditionVifBit = protectingConditionVifBit;
		
	}

	public void setProtectingConditionSdn(String protectingConditionSdn) {
		this.protectingConditionSdn = protectingConditionSdn;
	}



	@Override
	public void deleteImpl() {
		// Deleting through the model always passes false, so the channels are freed here only when
		// this object is a copy.
		delete(false);
	}
	
	public void delete(boolean withinTAPermitted){
		// Without permission and outside a copy nothing changes: the channels keep their state and
		// the object is not marked deleted.
		if(!withinTAPermitted && !myIsCopy){
			
		} else {
			// The first term point must be set at this point, while the second one may be null.
			getFirstTermPoint().setState(Channel.ChannelState.FREE);
			if(getSecondTermPoint() != null){
				getSecondTermPoint().setState(Channel.ChannelState.FREE);
			}
			// Marking the object deleted comes after freeing both channels.
			myIsDeleted = true;
		}
	}

	/**
	 * Prints the contents of the CrossConnection.
	 */
	@Override
	public String toString() {
		String debugInfo = "CrossConnection:\n" + super.toString() + "\n";
		debugInfo += "CCID:" + getCCId() + "\n";
		// getGranularity returns null when no connection type is set, and getMultiplier then
		// returns 1.
		debugInfo += "Granularity:" + getGranularity() + "\n";
		debugInfo += "Multiplier:" + getMultiplier() + "\n";
		debugInfo += "Label:" + getLabel() + "\n";
		if(connectionType != null){
			debugInfo += "Type:" + connectionType.getTypename() + "\n";
		} else {
			debugInfo += "Type:\t NULL (2M?)\n";
		}
		if(firstTermPoint == null){
			debugInfo += "First Term Point is null\n";
		} else {
			debugInfo += "First Term Point:\t" + firstTermPoint.getObjectId() + " / " + firstTermPoint.getChannelNumber() + "\n";
		}
		if(firstVirtualInterface == null){
			debugInfo += "First VIF is null\n";
		} else {
			debugInfo += "First VIF :\t" + firstVirtualInterface.getObjectId() + " (" + (firstVirtualInterfaceBit != null ? firstVirtualInterfaceBit.getBitnumber() : "") +")\n";
		}
		debugInfo += "1st VIF TS/bit:\t" + getFirstTS() + " / " + getFirstBit() + "\n";
		
		if(secondTermPoint == null){
			debugInfo += "Second Term Point is null!\n";
		} else {
			debugInfo += "Second Term Point:\t" + secondTermPoint.getObjectId() + " / " + secondTermPoint.getChannelNumber() + "\n";
		}
		if(secondVirtualInterface == null){
			debugInfo += "Second VIF is null\n";
		} else {
			debugInfo += "Second VIF :\t" + secondVirtualInterface.getObjectId() + " (" + (secondVirtualInterfaceBit != null ? secondVirtualInterfaceBit.getBitnumber() : "") +")\n";
		}
		debugInfo += "2nd VIF TS/bit:\t" + getSecondTS() + " / " + getSecondBit() + "\n";
		
		debugInfo += "--- Protection ---\n";
		debugInfo += "Second Condition SDN:\t" + getSecondConditionSdn() + "\n";
		debugInfo += "Second Condition Ts:\t" + getSecondConditionTimeslot() + "\n";
		debugInfo += "Second Condition Bit:\t" + getSecondConditionBit() + "\n";

		debugInfo += "Protecting Condition SDN:\t" + getProtectingConditionSdn() + "\n";
		debugInfo += "Protecting Condition Ts:\t" + getProtectingConditionTimeslot() + "\n";
		debugInfo += "Protecting Condition Bit:\t" + getProtectingConditionBit() + "\n";
		
		
		debugInfo += "PROT SDN:\t" + getProtectingSDN()+ "\n";
		debugInfo += "PROT ID:\t" + getConditionBit() + "\n";
		debugInfo += "PROT TS:\t" + getProtectingTS() + "\n" ;
		debugInfo += "PROT BIT:\t" + getProtectingBit() + "\n";
		
		return debugInfo;
	}

	private Integer getMultiplier() {
		if(connectionType == null){
			return 1;
		}
		return connectionType.getMultiplier();
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public ConnectionType getType() {
		return this.getConnectionType();
	}


	public String getProtectingBit() {
		// Like the other protection getters, a null value is returned as an empty string so
		// callers can compare and print it.
		if (protectingBit == null){
			return "";
		}
		return protectingBit;
	}

	public String getProtectingSDN() {
		if (protectingSDN == null){
			return "";
		}
		return protectingSDN;
	}

	public String getProtectingTS() {
		if (protectingTS == null){
			return "";
		}
		
		return protectingTS;
	}

	public String getFirstBit() {
		// Unlike the protection condition getters, the first and second bit and timeslot getters
		// return null, not an empty string, when no bit is set.
		if(firstVirtualInterfaceBit == null){
			return null;
		}
		return firstVirtualInterfaceBit.getBit() + "";
	}

	public String getFirstTS() {
		if(firstVirtualInterfaceBit == null){
			return null;
		}
		return firstVirtualInterfaceBit.getTimeslot() + "";
	}

	public String getGranularity() {
		if(connectionType == null){
			return null;
		}
		return connectionType.getGranularity() + "";
	}

	public String getSecondBit() {
		if(secondVirtualInterfaceBit == null){
			return null;
		}
		return secondVirtualInterfaceBit.getBit() + "";
	}

	public String getSecondTS() {
		if(secondVirtualInterfaceBit == null){
			return null;
		}
		return secondVirtualInterfaceBit.getTimeslot() + "";
	}


	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public VirtualInterface getFirstVirtualInterface() {
		return firstVirtualInterface;
	}

	public VirtualInterface getSecondVirtualInterface() {
		return secondVirtualInterface;
	}

	public VirtualInterfaceBit getFirstVirtualInterfaceBit() {
		return firstVirtualInterfaceBit;
	}

	public VirtualInterfaceBit getSecondVirtualInterfaceBit() {
		return secondVirtualInterfaceBit;
	}

	/**
	 * Removes this cross connection from its term points, virtual interfaces and, for PB2, the protecting channel.
	 */
	public void removeFromInterfaces() {
		if(firstTermPoint != null){
			firstTermPoint.removeCrossConnection(this);
		}
		if(secondTermPoint != null){
			secondTermPoint.removeCrossConnection(this);
		}
		if(firstVirtualInterface != null){
			firstVirtualInterface.removeCrossConnection(this);
		}
		if(secondVirtualInterface != null){
			secondVirtualInterface.removeCrossConnection(this);
		}
		// The connection type must be set; for PB2 the bank must also be set, since the protecting
		// channel is found there by its SDN.
		if(getConnectionType().getTypename().equals("PB2")){
			// getProtectingSDN returns an empty string when no protecting SDN is set, so the
			// lookup with that value decides whether a channel is found.
			Channel protectingChannel = bank.findChannelBySdn(getProtectingSDN());
			if(protectingChannel != null){
				protectingChannel.removeCrossConnection(this);
			}
		}
	}

	public Integer getConditionBit() {
		return conditionBit;
	}
	
	public void setConditionBit(Integer bit){
		this.conditionBit = bit;
	}

	public void setSecondVirtualInterface(
			VirtualInterfaceImpl secondVirtualInterface) {
		this.secondVirtualInterface = secondVirtualInterface;
	}

	public Integer getSizeInBits() {
		return connectionType.getGranularityInBits();
	}

	public int getBitCount() {
		return connectionType.getGranularityInBits();
	}

	public void setFirstVirtualInterfaceBit(
			VirtualInterfaceBit firstVirtualInterfaceBit) {
		this.firstVirtualInterfaceBit = firstVirtualInterfaceBit;
	}

	public void setFirstVirtualInterface(VirtualInterface firstVirtualInterface) {
		this.firstVirtualInterface = firstVirtualInterface;
	}

	public void setFirstVirtualInterface(
			VirtualInterface firstVirtualInterface, VirtualInterfaceBit firstVirtualInterfaceBit) {
		this.firstVirtualInterface = firstVirtualInterface;
		this.firstVirtualInterfaceBit = firstVirtualInterfaceBit;
	}

	public CrossConnection getProtectingCross() {
		return protectingCross;
	}
	
	public void setProtectingHighlight(boolean isHighlighted){
		this.protectingHighlight = isHighlighted; 
	}

	public boolean getProtectingHighlight() {
		return protectingHighlight;
	}

	/**
	 * Takes the protecting and second condition values from the given cross connection.
	 * 
	 * @param connection
	 */
	public void setProtectingCross(CrossConnection connection) {
		// The first condition SDN comes from the first virtual interface if present, else from the
		// first term point, which must then be non-null.
		if ( connection.getFirstVirtualInterface() != null){
			this.protectingConditionSdn = connection.getFirstVirtualInterface().getSdn();
		} else {
			this.protectingConditionSdn = connection.getFirstTermPoint().getSdn();
		}
		this.protectingConditionVifBit = connection.getFirstVirtualInterfaceBit();
		// The second condition SDN and bit are taken from the second virtual interface if present,
		// else from the second term point.
		if ( connection.getSecondVirtualInterface() != null){
			this.secondConditionSdn = connection.getSecondVirtualInterface().getSdn();
			this.secondConditionVifBit = connection.getSecondVirtualInterfaceBit();
		} else {
			// The second condition bit is copied together with the SDN. Without a second virtual
			// interface or term point, the previous SDN and bit are kept.
			if(connection.getSecondTermPoint() != null){
				this.secondConditionSdn = connection.getSecondTermPoint().getSdn();
				this.secondConditionVifBit = connection.getSecondVirtualInterfaceBit();
			}
		}
		// Any highlight is cleared whenever protection is taken from another connection.
		this.highlightStyle = HighlightStyle.NONE;
		// For example, protection taken from an M2 connection gives condition type "equal", and a
		// connection of any other type gives "priority".
		conditionType = (connection.getConnectionType().getTypename().equals("M2") ? "equal" : "priority");
	}


	public String getProtectingConditionSdn() {
		// A null SDN is returned as an empty string, which conditionEquals and getCopy rely on.
		if(protectingConditionSdn == null){
			return "";
		}
		return protectingConditionSdn;
	}

	public String getProtectingConditionTimeslot() {
		if(protectingConditionVifBit == null){
			return "";
		}
		return protectingConditionVifBit.getTimeslot() + "";
	}

	public String getProtectingConditionBit() {
		if(protectingConditionVifBit == null){
			return "";
		}
		return protectingConditionVifBit.getBit() + "";
	}

	public String getSecondConditionSdn() {
		if(secondConditionSdn == null){
			return "";
		}
		return secondConditionSdn;
	}

	public String getSecondConditionTimeslot() {
		if(secondConditionVifBit == null){
			return "";
		}
		return secondConditionVifBit.getTimeslot() + "";
	}

	public String getSecondConditionBit() {
		if(secondConditionVifBit == null){
			return "";
		}
		return secondConditionVifBit.getBit() + "";
	}

	@Override
	public void activate(boolean isActive) {
		this.isActive = isActive;
	}

	@Override
	public boolean isActive() {
		return isActive;
	}

	public void setSecondVirtualInterface(VirtualInterface virtualInterface,
			VirtualInterfaceBit bit) {
		this.secondVirtualInterface = virtualInterface;
		this.secondVirtualInterfaceBit = bit;
	}

	public void setProtectingSDN(String protectingSDN) {
		this.protectingSDN = protectingSDN;
	}

	public void setProtectingBit(String protectingBit) {
		this.protectingBit = protectingBit;
		
	}

	public void setProtectingTS(String protectingTS) {
		this.protectingTS = protectingTS;
	}

	public void setSecondVirtualInterfaceBit(
			VirtualInterfaceBit secondVirtualInterfaceBit) {
		this.secondVirtualInterfaceBit = secondVirtualInterfaceBit;
	}

	public void setGranularity(int newGranularity){
		connectionType.setGranularity(newGranularity);
	}

	public void setBitMask(String bitMask) {
		this.bitMask = bitMask;
	}

	public VirtualInterfaceBit getBitOfVirtualInterface(Channel channel) {
		// Checks run in a fixed order (first term point, first interface, second term point,
		// second interface), so a channel matching more than one end gets the first match; the
		// channel must not be null.
		if(firstTermPoint != null && channel.getSdn().equals(firstTermPoint.getSdn())){
			return firstVirtualInterfaceBit;
		} else if (firstVirtualInterface != null && channel.getSdn().equals(firstVirtualInterface.getSdn())) {
			return firstVirtualInterfaceBit;
		} else if (secondTermPoint != null && channel.getSdn().equals(secondTermPoint.getSdn())){
			return secondVirtualInterfaceBit;
		} else if (secondVirtualInterface != null && channel.getSdn().equals(secondVirtualInterface.getSdn())) {
			return secondVirtualInterfaceBit;
		}
		return null;
	}
	
	/**
	 * Finds the virtual interface bit for the given channel, matched by
	 * reference or by SDN against the interfaces and term points of this cross connection.
	 * 
	 * @param channel
	 * @return VirtualInterfaceBit to the given channel, based on CC reference used
	 */
	public VirtualInterfaceBit getBitOfVirtualTimeslot(ChannelImpl channel) {
		// Unlike getBitOfVirtualInterface, a null channel returns null, a match may be by
		// reference as well as by SDN, and the second virtual interface is checked first.
		if(channel == null){
			return null;
		}
		
		if(secondVirtualInterface != null && (channel == secondVirtualInterface || channel.getSdn().equals(secondVirtualInterface.getSdn()))){
			return secondVirtualInterfaceBit;
		} else if (firstVirtualInterface != null && (channel == firstVirtualInterface || channel.getSdn().equals(firstVirtualInterface.getSdn()))) {
			return firstVirtualInterfaceBit;
		} else if (firstTermPoint != null && (channel == firstTermPoint || channel.getSdn().equals(firstTermPoint.getSdn()))){
			return  firstVirtualInterfaceBit;
		} else if (secondTermPoint != null && (channel == secondTermPoint || channel.getSdn().equals(secondTermPoint.getSdn()))){
			return secondVirtualInterfaceBit;
		}
		return null;
	}

	public int getGranularityAsInt() {
		// The granularity is boxed and then unboxed to an int, so the connection type must be set.
		return new Integer(connectionType.getGranularity());
	}

	/**
	 * Map to the Channels created draft copy
	 * 
	 * @param bank new {@link CrossConnectionBankImpl}
	 */
	public void mapToChannels(CrossConnectionBank bank) {
		// A term point is rebound only if the new bank has a channel with the same SDN; otherwise
		// the old channel reference is kept.
		if (firstTermPoint != null && bank.findChannelBySdn(firstTermPoint.getSdn()) != null){
			Channel firstTermPoint = bank.findChannelBySdn(this.firstTermPoint.getSdn());
			
			// The new bank must be a CrossConnectionBankImpl, since both object id and SDN of the
			// found channel are rewritten through its replaceBankIdInObjId.
			firstTermPoint.setObjectId(((CrossConnectionBankImpl)bank).replaceBankIdInObjId(firstTermPoint.getObjectId().toString()));
			firstTermPoint.setSdn(((CrossConnectionBankImpl)bank).replaceBankIdInObjId(firstTermPoint.getSdn().toString()));
			
			// The found channel is linked without the availability check, since it already belongs
			// to the draft bank.
			firstTermPoint.addCrossConnectionWithoutStateCheck(this);
			
			// The field must point to the new channel before the next step, because the bit
			// reservation casts the field, not the local variable.
			this.setFirstTermPointWithoutStateCheck(firstTermPoint);
			
			// Bits are reserved only for granularities below 2048 on channels that are virtual
			// interfaces; the count comes from getGranularityInBits of the connection type.
			if(connectionType.getGranularity() < 2048 && firstTermPoint instanceof VirtualInterface){
				((VirtualInterface)this.firstTermPoint).reserveBits(this.getSizeInBits());
			}
		}
		if(secondTermPoint != null && bank.findChannelBySdn(secondTermPoint.getSdn()) != null) {
			
			Channel secondTermPoint = bank.findChannelBySdn(this.secondTermPoint.getSdn());
			
			secondTermPoint.setObjectId(((CrossConnectionBankImpl)bank).replaceBankIdInObjId(secondTermPoint.getObjectId().toString()));
			secondTermPoint.setSdn(((CrossConnectionBankImpl)bank).replaceBankIdInObjId(secondTermPoint.getSdn().toString()));
			
			secondTermPoint.addCrossConnectionWithoutStateCheck(this);
			this.setSecondTermPointWithoutStateCheck(secondTermPoint);
			if(connectionType.getGranularity() < 2048 && secondTermPoint instanceof VirtualInterface){
				((VirtualInterface) this.secondTermPoint).reserveBits(this.getSizeInBits());
			}
		}
		// getProtectingSDN never returns null, so the bank lookup decides whether the protecting
		// channel is rebound; unlike the term points, it is linked with addCrossConnection and not
		// stored in a field.
		if(getProtectingSDN() != null && bank.findChannelBySdn(getProtectingSDN()) != null){
			Channel protectingChannel = bank.findChannelBySdn(getProtectingSDN());
			protectingChannel.setObjectId(((CrossConnectionBankImpl)bank).replaceBankIdInObjId(protectingChannel.getObjectId().toString()));
			protectingChannel.setSdn(((CrossConnectionBankImpl)bank).replaceBankIdInObjId(protectingChannel.getSdn().toString()));
			protectingChannel.addCrossConnection(this);

			if(connectionType.getGranularity() < 2048 && bank.findChannelBySdn(getProtectingSDN()) instanceof VirtualInterface){
				((VirtualInterface)bank.findChannelBySdn(getProtectingSDN())).reserveBits(this.getSizeInBits());
			}

		}
	}

	public boolean isBetweenCCUs() {
		// Both term points and both of their connection interfaces must be present; any missing
		// one gives false.
		if ( firstTermPoint == null ) {
			return false;
		}
		if ( secondTermPoint == null ) {
			return false;
		}
		if ( firstTermPoint.getConnectionInterface() == null ) {
			return false;
		}
		if ( secondTermPoint.getConnectionInterface() == null ) {
			return false;
		}
		// True only when both ends have interface type 4, the type that setFirstTermPoint and
		// setSecondTermPoint leave out of the IN_USE marking.
		return firstTermPoint.getConnectionInterface().getInterfaceType() == 4 
				&& secondTermPoint.getConnectionInterface().getInterfaceType() == 4;
	}

	public String getBitMask() {
		// A null mask is returned as an empty string, which isBitMaskSame relies on.
		if(bitMask == null){
			return "";
		}
		return bitMask;
	}

	public boolean isDraft() {
		return isDraft;
	}
	
	public void setHighlightStyle(HighlightStyle style){
		this.highlightStyle = style;
	}

	public HighlightStyle getHighlightStyle() {
		return this.highlightStyle;
	}

	public boolean isHighlighted() {
		return isHighlighted;
	}

	public String getConditionType() {
		// A null type is returned as an empty string; setProtectingCross sets it to "equal" or
		// "priority".
		if(conditionType == null){
			return "";
		}
		return conditionType;
	}
	
	public void setConditionType(String type){
		this.conditionType = type;
	}

	public void setSecondVirtualInterface(VirtualInterface incoming) {
		secondVirtualInterface = incoming;
	}

	public void setHighlighted(boolean isHighlighted) {
		this.isHighlighted = isHighlighted;
		
	}

}
