package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionType;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.VirtualInterface;
import com.nokia.em.elm.model.crossconnections.VirtualInterfaceBit;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Cross connection implementation class.
 */
public class CrossConnectionImpl extends ModelObjectImpl implements CrossConnection {

	/**
	 * Id of the cross connection, -1 until set.
	 */
	private int ccId = -1;

	/**
	 * SDN for cross connection. Used as object id in the model.
	 */
	private String sdn;

	/**
	 * Bank this cross connection belongs to.
	 */
	private CrossConnectionBank bank;

	/**
	 * User given label for the cross connection.
	 */
	private String label;

	/**
	 * First terminal point (connection end) for this cross connection. <br>
	 * <br>
	 * Null indicates that the channel has not been defined for this connection.
	 */
	private Channel firstTermPoint;

	/**
	 * Second terminal point (connection end) for this cross connection. <br>
	 * <br>
	 * Null indicates that the channel has not been defined for this connection.
	 */
	private Channel secondTermPoint;

	/** Maximum possible length for cross connection label. */
	public static final int LABEL_LENGTH = 32;

	/**
	 * Default constructor.
	 */
	public CrossConnectionImpl() {
		// No-op
	}

	/**
	 * Constructor with SDN (object id) and reference for parent.
	 * 
	 * @param sdn
	 *            Object id for this model object.
	 * @param parent
	 *            Parent model group of this model object.
	 */
	public CrossConnectionImpl(String sdn, CrossConnectionModelGroupImpl parent) {
		super(sdn, parent);
		this.sdn = sdn;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#getCCId()
	 */
	public int getCCId() {
		return ccId;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setCCId(int)
	 */
	public void setCCId(int id) {
		this.ccId = id;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#getSdn()
	 */
	public String getSdn() {
		return sdn;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setSdn(java.lang.String)
	 */
	public void setSdn(String sdn) {
		// The model object id is updated together with the SDN so the two never diverge.
		this.setObjectId(sdn);
		this.sdn = sdn;

	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#getCrossConnectionBank()
	 */
	public CrossConnectionBank getCrossConnectionBank() {
		return bank;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setCrossConnectionBank(com.nokia.em.elm.model.crossconnections.CrossConnectionBank)
	 */
	public void setCrossConnectionBank(CrossConnectionBank bank) {
		this.bank = bank;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#getLabel()
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setLabel(java.lang.String)
	 */
	public void setLabel(String label) {
		// A null label stays null and is not padded, so getLabel can return either null or exactly
		// 32 characters.
		if (label == null) {
			this.label = null;
		} else {
			StringBuffer sb = new StringBuffer(label);

			// Labels are normalised to exactly LABEL_LENGTH characters: "abc" becomes "abc" plus
			// 29 spaces, and a 40-character label keeps its first 32.
			if (sb.length() > CrossConnectionImpl.LABEL_LENGTH) {
				this.label = sb.substring(0, CrossConnectionImpl.LABEL_LENGTH);
			} else {
				while (sb.length() < CrossConnectionImpl.LABEL_LENGTH) {
					sb.append(' ');
				}
				this.label = sb.toString();
			}
		}
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#getFirstTermPoint()
	 */
	public Channel getFirstTermPoint() {
		return this.firstTermPoint;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setFirstTermPoint(com.nokia.em.elm.model.crossconnections.Channel)
	 */
	public void setFirstTermPoint(Channel firstTermPoint)
			throws ChannelNotAvailableException {
		// A null channel throws NullPointerException here, so an end point cannot be cleared
		// through this setter.
		if (firstTermPoint.isAvailable()) {
			// The new channel is claimed before the old one is freed. Re-setting the same channel
			// therefore works only if it still reports itself available.
			firstTermPoint.setState(Channel.ChannelState.IN_USE);

			if (this.firstTermPoint != null) {
				// Releasing the previous channel keeps each channel owned by at most one
				// connection end.
				this.firstTermPoint.setState(Channel.ChannelState.FREE);
			}

			this.firstTermPoint = firstTermPoint;
		} else {
			throw new ChannelNotAvailableException(
					"Given connector point is not available for use.",
					firstTermPoint);
		}
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#getSecondTermPoint()
	 */
	public Channel getSecondTermPoint() {
		return this.secondTermPoint;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setSecondTermPoint(com.nokia.em.elm.model.crossconnections.Channel)
	 */
	public void setSecondTermPoint(Channel secondTermPoint)
			throws ChannelNotAvailableException {
		// The same rules as the first terminal point apply: the new channel is claimed, the old
		// one is freed, and an unavailable channel throws without changing state.
		if (secondTermPoint.isAvailable()) {
			secondTermPoint.setState(Channel.ChannelState.IN_USE);

			if (this.secondTermPoint != null) {
				this.secondTermPoint.setState(Channel.ChannelState.FREE);
			}

			this.secondTermPoint = secondTermPoint;
		} else {
			throw new ChannelNotAvailableException(
					"Given connector point is not available for use.",
					secondTermPoint);
		}
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setFirstTermPointWithoutStateCheck(com.nokia.em.elm.model.crossconnections.Channel)
	 */
	public void setFirstTermPointWithoutStateCheck(Channel firstTermPoint) {
		// Channel states are not touched here, so the caller is responsible for keeping IN_USE and
		// FREE consistent.
		this.firstTermPoint = firstTermPoint;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#setSecondTermPointWithoutStateCheck(com.nokia.em.elm.model.crossconnections.Channel)
	 */
	public void setSecondTermPointWithoutStateCheck(Channel secondTermPoint) {
		this.secondTermPoint = secondTermPoint;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnection#removeFromInterfaces()
	 */
	public void removeFromInterfaces() {
		// No-op
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObject#getParent()
	 */
	public Object getParent() {
		// The parent is the bank, not the model group passed to the constructor.
		return this.bank;
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.poseidon.trs.model.ModelObjectImpl)
	 */
	@Override
	public void setValuesFrom(ModelObjectImpl valueObject) {
		if (valueObject instanceof CrossConnection) {
			// Only the label is copied; the id, SDN, bank and terminal points of this object are
			// kept.
			this.label = ((CrossConnection) valueObject).getLabel();
		} else {
			throw new IllegalArgumentException(
					"CrossConnection values can only be "
							+ "set from CrossConnection instances");
		}

	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#isModified(com.nokia.em.poseidon.trs.model.ModelObject)
	 */
	@Override
	public boolean isModified(ModelObject source) {
		// A null source counts as unmodified.
		if (null == source) {
			return false;
		}

		if (source instanceof CrossConnectionImpl) {
			CrossConnectionImpl target = (CrossConnectionImpl) source;

			// Both terminal points of this object must be set, otherwise this throws
			// NullPointerException.
			return !(isSameLabel(target.getLabel()))
					|| this.getFirstTermPoint().isModified(
							target.getFirstTermPoint())
					|| this.getSecondTermPoint().isModified(
							target.getSecondTermPoint());

		} else {
			throw new IllegalArgumentException("CrossConnectionImpl can't "
					+ "be checked for modifications against "
					+ source.getClass().getName());
		}
	}

	/**
	 * Checks if the given label equals the label of this cross connection.
	 * 
	 * @param label
	 *            Label to be compared.
	 * @return <code>true</code> if this label is equal with given label,
	 *         <code>false</code> otherwise.
	 */
	private boolean isSameLabel(String label) {
		// Two null labels count as equal, while a null label never equals a non-null one.
		boolean result = false;

		if (this.getLabel() != null) {
			result = this.getLabel().equals(label);
		} else if (label == null) {
			result = true;
		}
		return result;
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#compare(com.nokia.em.poseidon.trs.model.ModelObject)
	 */
	@Override
	public boolean compare(ModelObject other) {
		if (null == other) {
			return false;
		}

		if (other instanceof CrossConnectionImpl) {
			CrossConnectionImpl cc = (CrossConnectionImpl) other;
			// Unlike isModified, this also compares the connection id.
			return (this.ccId == cc.ccId && isSameLabel(cc.getLabel())
					&& this.getFirstTermPoint().compare(cc.getFirstTermPoint()) && this
					.getSecondTermPoint().compare(cc.getSecondTermPoint()));

		} else {
			throw new IllegalArgumentException("CrossConnectionImpl can't be"
					+ " compared with " + other.getClass().getName());
		}
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#getCopy()
	 */
	@Override
	public ModelObject getCopy() {
		CrossConnectionImpl copy = (CrossConnectionImpl) super.getCopy();

		// The fields are copied by reference, so the copy shares its bank and channel objects with
		// this connection.
		copy.ccId = this.ccId;
		copy.sdn = this.sdn;
		copy.bank = this.bank;
		copy.label = this.label;
		copy.firstTermPoint = this.firstTermPoint;
		copy.secondTermPoint = this.secondTermPoint;

		return copy;
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#deleteImpl()
	 */
	@Override
	public void deleteImpl() {
		// A non-forced delete affects only copies, so deleting a live connection here has no
		// effect.
		this.delete(false);
	}

	/**
	 * Deletes this cross connection: frees both terminal points and sets the
	 * isDeleted flag. <br />
	 * <br />
	 * Without the force parameter only copies are deleted.
	 * 
	 * @param force
	 *            true: Delete even if the object is not a copy, false: Delete
	 *            only if the object is a copy.
	 * 
	 */
	public void delete(boolean force) {
		// Only copies are deleted unless forced.

		if (force || this.myIsCopy) {
			// Both terminal points must be non-null; freeing them releases the channels for reuse.
			this.getFirstTermPoint().setState(Channel.ChannelState.FREE);
			this.getSecondTermPoint().setState(Channel.ChannelState.FREE);

			this.myIsDeleted = true;
		}
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append('\n');
		sb.append("Label: '");
		sb.append(this.label);
		sb.append('\'');

		return sb.toString();
	}

	// Following methods are not supported by this implementation !!!
	public int getBitCount() {
		// The methods below return fixed values or do nothing, so callers get null, 0 or false
		// from them.
		return 0;
	}

	public void mapToChannels(CrossConnectionBank bank) {

	}

	public void activate(boolean draft) {

	}

	public boolean getProtectingHighlight() {
		return false;
	}

	public void setProtectingHighlight(boolean protectingHighlight) {

	}

	public VirtualInterfaceBit getBitOfVirtualInterface(Channel virtual) {
		return null;
	}

	public CrossConnection getProtectingCross() {
		return null;
	}

	public boolean isDraft() {
		return false;
	}

	public void setDraft(boolean draft) {

	}

	public String getFirstTS() {
		return null;
	}

	public String getSecondTS() {
		return null;
	}

	public int getGranularityAsInt() {
		return 0;
	}

	public String getFirstBit() {
		return null;
	}

	public String getSecondBit() {
		return null;
	}

	public VirtualInterfaceBit getFirstVirtualInterfaceBit() {
		return null;
	}

	public VirtualInterfaceBit getSecondVirtualInterfaceBit() {
		return null;
	}

	public Channel getFirstVirtualInterface() {
		return null;
	}

	public void setSecondVirtualInterface(VirtualInterface vi) {

	}

	public Channel getSecondVirtualInterface() {
		return null;
	}

	public String getGranularity() {
		return null;
	}

	public String getBitMask() {
		return null;
	}

	public boolean isBetweenCCUs() {
		return false;
	}

	public String getConditionType() {
		return null;
	}

	public void setConditionBit(Integer conditionBitNum) {

	}

	public Integer getConditionBit() {
		return null;
	}

	public String getSecondConditionSdn() {
		return null;
	}

	public String getSecondConditionTimeslot() {
		return null;
	}

	public String getSecondConditionBit() {
		return null;
	}

	public String getProtectingBit() {
		return null;
	}

	public boolean isActive() {
		return false;
	}

	public ConnectionType getConnectionType() {
		return null;
	}

	public void setConnectionType(ConnectionType connectionType) {

	}

	public String getProtectingSDN() {
		return null;
	}

	public String getProtectingTS() {
		return null;
	}

	public String getProtectingConditionTimeslot() {
		return null;
	}

	public String getProtectingConditionBit() {
		return null;
	}

	public String getProtectingConditionSdn() {
		return null;
	}

	public Integer getSizeInBits() {
		return null;
	}

	public boolean isHighlighted() {
		return false;
	}

	public void setHighlighted(boolean highlight) {

	}

	public HighlightStyle getHighlightStyle() {
		return null;
	}

}
