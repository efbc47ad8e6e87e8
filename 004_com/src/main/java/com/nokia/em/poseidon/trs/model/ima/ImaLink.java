package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.hw.Interface;

/**
 * IMA Link model object interface.  
 */
public interface ImaLink extends ModelObject {

	/**
	 *  Possible link state value: Unknown.
	 */
	public static final int LINK_STATE_UNKNOWN 						= 0;
	
	/**
	 *  Possible link state value: Active.
	 */
	public static final int LINK_STATE_ACTIVE 						= 1;

	/**
	 *  Possible link state value: Usable.
	 */
	public static final int LINK_STATE_USABLE 						= 2;
	
	/**
	 *  Possible link state value: Unusable.
	 */
	public static final int LINK_STATE_UNUSABLE_NO_REASON 			= 3;
	
	/**
	 *  Possible link state value: Unusable, misconnected.
	 */
	public static final int LINK_STATE_UNUSABLE_MISCONNECTED 		= 4;
	
	/**
	 *  Possible link state value: Unusable, inhibited.
	 */
	public static final int LINK_STATE_UNUSABLE_INHIBITED			= 5;
	
	/**
	 *  Possible link state value: Unusable, failed.
	 */
	public static final int LINK_STATE_UNUSABLE_FAILED				= 6;
	
	/**
	 *  Possible link state value: Unusable, fault.
	 */
	public static final int LINK_STATE_UNUSABLE_FAULT				= 7;
	
	/**
	 *  Possible link state value: Not in group.
	 */
	public static final int LINK_STATE_NOT_IN_GROUP					= 8;
	
	/**
	 *  Possible link state value: Not available.
	 */
	public static final int LINK_STATE_NOT_AVAILABLE				= 9;
	
	/**
	 * Returns link ID for links Rx.
	 * 
	 * @return Rx Link ID.
	 */
	public int getRxLinkId();
	
	/**
	 * Returns link ID for links Tx.
	 * 
	 * @return Tx Link ID.
	 */
	public int getTxLinkId();
	
	/**
	 * Returns link state of the transmit side
	 * at the far end device. 
	 * See possible values of LINK_STATE constants.
	 * 
	 * @return Transmit link state at the far end device in numeric format.
	 * 
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_ACTIVE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNKNOWN
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_USABLE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_NO_REASON
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_MISCONNECTED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_INHIBITED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAILED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAULT
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_IN_GROUP
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_AVAILABLE
	 */
	public int getFarEndTxState();
	
	/**
	 * Returns link state of the receive side
	 * at the far end device.
	 * See possible values of LINK_STATE constants. 
	 * 
	 * @return Receive link state at the far end device in numeric format.
	 * 
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_ACTIVE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNKNOWN
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_USABLE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_NO_REASON
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_MISCONNECTED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_INHIBITED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAILED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAULT
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_IN_GROUP
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_AVAILABLE
	 */
	public int getFarEndRxState();
	
	/**
	 * Returns link state of the transmit side
	 * at the near end device.
	 * See possible values of LINK_STATE constants. 
	 * 
	 * @return Transmit link state at the near end device in numeric format.
	 * 
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_ACTIVE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNKNOWN
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_USABLE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_NO_REASON
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_MISCONNECTED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_INHIBITED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAILED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAULT
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_IN_GROUP
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_AVAILABLE
	 */
	public int getNearEndTxState();

	/**
	 * Returns link relative delay value.
	 * 
	 * @return Relative delay value.
	 */
	public int getRelativeDelay();
	
	/**
	 * Returns link state of the receive side
	 * at the near end device.
	 * See possible values of LINK_STATE constants. 
	 * 
	 * @return Receive link state at the near end device in numeric format.
	 * 
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_ACTIVE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNKNOWN
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_USABLE
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_NO_REASON
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_MISCONNECTED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_INHIBITED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAILED
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_UNUSABLE_FAULT
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_IN_GROUP
	 * @see com.nokia.em.poseidon.trs.model.ima.ImaLink#LINK_STATE_NOT_AVAILABLE
	 */
	public int getNearEndRxState();
	
	/**
	 * Returns if link is operational.
	 * 
	 * @return TRUE if link is operational, FALSE otherwise.
	 */
	public boolean getOperState();

	/**
	 * Returns IMA group to which this link belongs to.
	 * 
	 * @return IMA group which this link belongs to.
	 */
	public ImaGroup getImaGroup();

	/**
	 * Returns PHY Interface that represents this IMA link.
	 * 
	 * @return Physical interface.
	 */
	public Interface getPhysicalInterface();
}
