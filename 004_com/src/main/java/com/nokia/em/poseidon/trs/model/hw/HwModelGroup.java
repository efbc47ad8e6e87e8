package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.util.List;

/**
 * Hw model group interface
 */
public interface HwModelGroup extends ModelGroup {

	/**
 * Find Rack method
 * 
 * @param rackPosition the position of the rack.
 * @return Rack or null if not found.
 */
Rack findRack(int rackPosition);

	/**
 * Finds unit method.
 * 
 * @param rackPosition rack position.
 * @param unitPostion unit position within the rack.
 * @return unit or <code>null</code> if not found.
 */
Unit findUnit(int rackPosition, int unitPostion);
	
	/**
 * Finds interface method. 
 * 
 * @param rackPosition rack position
 * @param unitPosition unit position
 * @param interfacePosition interface position.
 * @return interface or <code>null</code> if not found.
 */
Interface findInterface(int rackPosition,int unitPosition,int interfacePosition);
	
	/**
 * Gets network element. 
 * 
 * @return network element.
 */
NetworkElement getNetworkElement();
	
	/**
 * Gets all racks of this model group.
 * @return list of all racks.
 */
List getRacks();

	/**
 * Gets all units of this model group.
 * @return list of all units.
 */
List getUnits();

	/**
 * Gets all interfaces of this model group.
 * @return list of all interfaces.
 */
List getInterfaces();

	/**
	 * Resets the network element. Only possible when connected to the network element.
	 * 
	 * @param listener progress listener for the operation.
	 * @return the reset operation, or null if none is available.
	 */
	ModelOperation resetNe(PProgressListener listener);
}
