package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionType;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;
import com.nokia.em.elm.model.crossconnections.VirtualInterfaceBit;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class CrossConnectionImpl extends ModelObjectImpl implements CrossConnection {

  /** Fixed length of a label; shorter labels are padded, longer ones cut. */
  public static final int LABEL_LENGTH = 32;

  /**
   * -1 until setCCId is called; compare() treats two unset ids as equal.
   */
  private int ccId = -1;

  /** SDN. */
  private String sdn;	

  /** Cross connection bank the cross connection belongs to. */
  private CrossConnectionBank bank;

  /** Label name. */
  private String label;

  /** The first term point channel of the cross connection. */
  private Channel firstTermPoint;

  /** The second term point channel of the cross connection. */
  private Channel secondTermPoint;  

  /**
   * Default constructor.
   */
  public CrossConnectionImpl() {
  }

  /**
   * Constructor.
   *
   * @param sdn The ID of the cross connection
   * @param owner The model group owning the cross connection
   */
  public CrossConnectionImpl(String sdn, CrossConnectionModelGroupImpl owner) {
    super(sdn, owner);
    this.sdn = sdn;
  }

  /**
   * Set the cc id of this cross connection object.
   * @param ccId the cc id
   */
  public void setCCId(int ccId) {
    this.ccId = ccId;
  }

  /**
   * Get the cc id of this cross connection object.
   * @return the cc id
   */
  public int getCCId() {
    return ccId;
  }

  /**
   * {@inheritDoc}
   */
  public String getSdn() {
    return sdn;
  }

  /**
   * Set the ID of the cross connection.
   * @param sdn the ID of the cross connection
   */
  public void setSdn(String sdn) {
    // Keeps the base object id and the sdn field in step; setting only the field would leave
    // lookups by object id on the old value.
    setObjectId(sdn);
    this.sdn = sdn;
  }

  /**
   * {@inheritDoc}
   */
  public CrossConnectionBank getCrossConnectionBank() {
    return bank;
  }

  /**
   * Set the cross connection bank of the cross connection.
   *
   * @param bank The cross connection bank.
   */
  public void setCrossConnectionBank(CrossConnectionBank bank) {
    this.bank = bank;
  }

  /**
   * Get the label name.
   * 
   * @return Label name
   */
  public String getLabel() {
    return label;
  }

  /**
   * {@inheritDoc}
   */
  public void setLabel(String label) {
    // Labels are cut or padded with whitespace to LABEL_LENGTH
    if (label == null) {
      this.label = null;
    } else {
      // Example: "ab" becomes "ab" plus 30 spaces; a 40-character label keeps its first 32
      // characters. Null stays null and is not padded.
      StringBuffer labelPadded = new StringBuffer(label);
      if (labelPadded.length() > LABEL_LENGTH) {
        this.label = labelPadded.substring(0, LABEL_LENGTH);
      } else {
        while (labelPadded.length() < LABEL_LENGTH) {
          labelPadded.append(' ');
        }
        this.label = labelPadded.toString();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public Channel getFirstTermPoint() {
    return firstTermPoint;
  }

  /**
   * {@inheritDoc}
   */
  public void setFirstTermPoint(Channel firstTermPoint) 
      throws ChannelNotAvailableException {
    // A null channel throws NullPointerException here. The new channel is marked IN_USE before the
    // old one is freed, so passing the channel already held leaves it FREE while still referenced.
    if (firstTermPoint.isAvailable() == true) {
      firstTermPoint.setState(Channel.ChannelState.IN_USE);
      if (this.firstTermPoint != null) {
        this.firstTermPoint.setState(Channel.ChannelState.FREE);
      }
      this.firstTermPoint = firstTermPoint;
    } else {
      throw new ChannelNotAvailableException("Given connector point is not available for use.", 
          firstTermPoint);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Channel getSecondTermPoint() {
    return secondTermPoint;
  }

  /**
   * {@inheritDoc}
   */
  public void setSecondTermPoint(Channel secondTermPoint)
      throws ChannelNotAvailableException {
    // Same order as setFirstTermPoint: re-assigning the current channel ends with it FREE but
    // still stored as the second term point.
    if (secondTermPoint.isAvailable() == true) {
      secondTermPoint.setState(Channel.ChannelState.IN_USE);
      if (this.secondTermPoint != null) {
        this.secondTermPoint.setState(Channel.ChannelState.FREE);
      }
      this.secondTermPoint = secondTermPoint; 
    } else {
      throw new ChannelNotAvailableException("Given connector point is not available for use.", 
          secondTermPoint);
    }
  }

  /**
   * Sets the first term point without checking or changing channel states.
   */
  public void setFirstTermPointWithoutStateCheck(Channel firstTermPoint) {
    this.firstTermPoint = firstTermPoint;
  }

  /**
   * Sets the second term point without checking or changing channel states.
   */
  public void setSecondTermPointWithoutStateCheck(Channel secondTermPoint) {
    this.secondTermPoint = secondTermPoint; 
  }

  /**
   * {@inheritDoc}
   */
  public Object getParent() {
    return bank;
  }

  /**
   * {@inheritDoc}
   */
  public void setValuesFrom(ModelObjectImpl modelObject) {
    // Only the label is copied; ccId, sdn, bank and term points of this object are left unchanged.
    if(modelObject instanceof CrossConnection) {
      CrossConnection conn = (CrossConnection) modelObject;
      this.label = conn.getLabel();
      return;
    } else {
      throw new IllegalArgumentException("CrossConnection values can only be set from CrossConnection instances");
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isModified(ModelObject another) {
    // A null argument counts as unmodified rather than throwing, but a non-null object of another
    // type throws.
    if (null == another) {
      return false;
    }

    if (another instanceof CrossConnectionImpl) {
    	CrossConnectionImpl realAnother = (CrossConnectionImpl) another;
    	// Both term points of this object must be non-null, or a NullPointerException is thrown.
    	return !isSameLabel(realAnother.getLabel()) ||
    		getFirstTermPoint().isModified(realAnother.getFirstTermPoint()) ||
    		getSecondTermPoint().isModified(realAnother.getSecondTermPoint());
    	
    } else {
      throw new IllegalArgumentException("CrossConnectionImpl can't be checked for modifications against "+
      		another.getClass().getName());
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean compare(ModelObject another) {
    if (another == null) {
      return false;
    }
    if (another instanceof CrossConnectionImpl) {
    	CrossConnectionImpl realAnother = (CrossConnectionImpl) another;
    	// Unlike isModified, ccId is part of equality here, so two connections differing only in
    	// ccId are modified=false but compare=false.
    	return (ccId == realAnother.ccId) &&
    		isSameLabel(realAnother.getLabel()) &&
    		getFirstTermPoint().compare(realAnother.getFirstTermPoint()) &&
    		getSecondTermPoint().compare(realAnother.getSecondTermPoint());
    } else {
      throw new IllegalArgumentException("CrossConnectionImpl can't be compared with "+
      		another.getClass().getName());
    }
  }
  
  /**
   * Compare a string to this cross-connection's label.
   * @param other String to compare
   * @return true if this cross-connection's label is the same as "other"
   */
  private boolean isSameLabel(String other) {
  	// Null-safe label equality: two null labels match, null against non-null does not.
  	boolean result = false;
  	if (getLabel() != null) {
  		result = getLabel().equals(other);
  	} else if (other == null) { // Both are null
  		result = true;
  	}
  	
  	return result;
  }

  /**
   * Creates a copy of CrossConnection instance.
   */
  public ModelObject getCopy() {
    // The copy shares the bank and the Channel objects with this instance, so state changes on a
    // copy's channels affect the original's.
    CrossConnectionImpl conn = (CrossConnectionImpl) super.getCopy();

    conn.ccId = ccId;
    conn.sdn = sdn;
    
    // Copy bank pointer
    conn.bank = bank;

    // Copy label
    conn.label = label;
    
    // Copy the connection points
    conn.firstTermPoint = firstTermPoint;
    conn.secondTermPoint = secondTermPoint;

    return conn;
  }
  
  /**
   * Delete operation.
   */
  public void deleteImpl() {
  	// Without force this only takes effect on copies; deleting a live model object needs
  	// delete(true).
  	delete(false);
  }  

  /**
   * Delete the implementation of cross-connection. Takes effect if forced or if this is a copy.
   */
  public void delete(boolean destroy) {
    // Both term points must be set here; a null channel throws before myIsDeleted is set.
    if (destroy || myIsCopy) {
      // Leave the channels in a consistent state
      getFirstTermPoint().setState(Channel.ChannelState.FREE);
      getSecondTermPoint().setState(Channel.ChannelState.FREE);
      
      myIsDeleted = true;
    }
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    String toString = super.toString();
    StringBuilder toStringb = new StringBuilder(toString);
    toStringb.append('\n').append("Label: '").append(label).append("'");
    return toStringb.toString();
  }

  /**
   * The methods below satisfy the CrossConnection interface with null, false, 0 or no action for
   * this connection type.
   */
  public String getBitMask() {
  	return null;
  }

  public Integer getConditionBit() {
  	return null;
  }

  public String getConditionType() {
  	return null;
  }

  public ConnectionType getConnectionType() {
  	return null;
  }

  public String getFirstBit() {
  	return null;
  }

  public String getFirstTS() {
  	return null;
  }

  public Channel getFirstVirtualInterface() {
  	return null;
  }

  public VirtualInterfaceBit getFirstVirtualInterfaceBit() {
  	return null;
  }

  public String getGranularity() {
  	return null;
  }

  public String getProtectingBit() {
  	return null;
  }

  public String getProtectingConditionBit() {
  	return null;
  }

  public String getProtectingConditionSdn() {
  	return null;
  }

  public String getProtectingConditionTimeslot() {
  	return null;
  }

  public String getProtectingSDN() {
  	return null;
  }

  public String getProtectingTS() {
  	return null;
  }

  public String getSecondBit() {
  	return null;
  }

  public String getSecondConditionBit() {
  	return null;
  }

  public String getSecondConditionSdn() {
  	return null;
  }

  public String getSecondConditionTimeslot() {
  	return null;
  }

  public String getSecondTS() {
  	return null;
  }

  public Channel getSecondVirtualInterface() {
  	return null;
  }

  public VirtualInterfaceBit getSecondVirtualInterfaceBit() {
  	return null;
  }

  public Integer getSizeInBits() {
  	return null;
  }

  public boolean isBetweenCCUs() {
  	return false;
  }

  public void mapToChannels(CrossConnectionBank ccb) {
  }

  public void removeFromInterfaces() {
  }

  public void setConditionBit(Integer conditionBit) {
  }

  public void setConnectionType(ConnectionType connectionType) {
  }

  public void setSecondVirtualInterface(VirtualInterface virtualInterface) {
  }

  public void activate(boolean b) {
  }

  public int getBitCount() {
  	return 0;
  }

  public VirtualInterfaceBit getBitOfVirtualInterface(Channel vi) {
  	return null;
  }

  public int getGranularityAsInt() {
  	return 0;
  }

  public HighlightStyle getHighlightStyle() {
  	return null;
  }

  public CrossConnection getProtectingCross() {
  	return null;
  }

  public boolean getProtectingHighlight() {
  	return false;
  }

  public boolean isActive() {
  	return false;
  }

  public boolean isDraft() {
  	return false;
  }

  public boolean isHighlighted() {
  	return false;
  }

  public void setDraft(boolean b) {
  }

  public void setProtectingHighlight(boolean b) {
  }

  public void setHighlighted(boolean b) {
  }
}
