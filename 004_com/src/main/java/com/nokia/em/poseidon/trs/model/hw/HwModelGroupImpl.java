/*
 * Holds the hardware part of the model: one network element plus flat, sorted lists of racks,
 * units and interfaces that callers fill through the add and remove methods. Lookups by position
 * go through the network element's own rack tree, not through these lists, while the get methods
 * hand out copies of the lists. Clearing destroys the element tree and empties the lists, and
 * destroy then drops the lists. Operation responses and notifications go to the data mapper, and
 * mapping errors are logged rather than thrown.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Hw Model Group implementation.
 */
public class HwModelGroupImpl 
extends ModelGroupImpl
implements HwModelGroup 
{

	/**
	 * These limits only size the initial list capacities: 3 racks, 3 * 6 = 18 units and 3 * 6 * 16
	 * = 288 interfaces. Larger counts still fit because the lists grow.
	 */
	public static final int MAX_NUM_EXPECTED_RACKS = 3;
	public static final int MAX_NUM_EXPECTED_UNITS_PER_RACK = 6;
	public static final int MAX_NUM_EXPECTED_IFACES_PER_UNIT = 16;
		
	private NetworkElementImpl myNetworkElement;
	private List myRacks = new ArrayList(MAX_NUM_EXPECTED_RACKS);
	private List myUnits = new ArrayList(MAX_NUM_EXPECTED_RACKS * MAX_NUM_EXPECTED_UNITS_PER_RACK);
	private List myInterfaces = new ArrayList(
		MAX_NUM_EXPECTED_RACKS * MAX_NUM_EXPECTED_UNITS_PER_RACK * MAX_NUM_EXPECTED_IFACES_PER_UNIT);

	public HwModelGroupImpl(ModelRootImpl root, HwModelOperationFactory operationFactory,
		HwModelDataMapper dataMapper) {
		super(root, operationFactory, dataMapper);
	}

	public void setNetworkElement(NetworkElementImpl networkElement) {
		myNetworkElement = networkElement;
	}

	/**
	 * Because the rack is removed first, there is at most one entry per equals key, so adding an
	 * equal rack replaces the old instance. The sort needs Comparable elements and keeps the list
	 * ordered after each add.
	 */
	public void addRack(Rack rack) {
		if (null != rack) {
			//the below line guarantees that there will not be items having the same
			//unique key (equals/hashCode) in the collection
			myRacks.remove(rack);
			myRacks.add(rack);
			Collections.sort(myRacks);
		}
	}
	
	public void removeRack(Rack rack) {
		if (null != rack) {
			myRacks.remove(rack);
		}
	}
	
	public void addUnit(Unit unit) {
		if (null != unit) {
			myUnits.remove(unit);
			myUnits.add(unit);
			Collections.sort(myUnits);
		}
	}
	
	public void removeUnit(Unit unit) {
		if (null != unit) {
			myUnits.remove(unit);
		}
	}

	public void addInterface(Interface inface) {
		if (null != inface) {
			myInterfaces.remove(inface);
			myInterfaces.add(inface);
			Collections.sort(myInterfaces);
		}
	}

	public void removeInterface(Interface inface) {
		if (null != inface) {
			myInterfaces.remove(inface);
		}
	}

	public Collection getChildren() {
		Collection retVal = new ArrayList(1);
		if (null != myNetworkElement) {
			retVal.add(myNetworkElement);
		}
		return retVal;
	}
	

	//Public methods
	public Rack findRack(int rackPosition) {
		// Searches the network element's racks rather than myRacks, so it returns null while no
		// element is set.
		Rack retVal = null;
		if (null != myNetworkElement) {
			retVal = myNetworkElement.getRack(rackPosition);
		}
		return retVal;
		
	}
	
	public Unit findUnit(int rackPosition,int unitPosition) {
		Unit retVal = null;
		Rack rack = findRack(rackPosition);
		if (null != rack) {
			retVal = rack.findUnit(unitPosition);
		}
		return retVal;
	}

	public Interface findInterface(int rackPosition,int unitPosition,int interfacePosition) {
		Interface retVal = null;
		Unit unit = findUnit(rackPosition,unitPosition);
		if (null != unit) {
			retVal = unit.findInterface(interfacePosition);
		}
		return retVal;
	}
	
	public NetworkElement getNetworkElement() {
		return myNetworkElement;
	}

	public List getRacks() {
		// A fresh copy is returned so callers cannot change the order or contents of the internal
		// list.
		return new ArrayList(myRacks);
	}

	public List getUnits() {
		return new ArrayList(myUnits);
	}
	
	public List getInterfaces() {
		return new ArrayList(myInterfaces);
	}

	public ModelOperation resetNe(PProgressListener resetProgressListener) {
		// The reset is refused with an Error, not a checked exception, when the root is not
		// connected.
		if (!myRoot.isConnectedState()) {
			throw new Error("This operation is only possible when connected to network element");
		}
		
		ModelOperationImpl operation = ((HwModelOperationFactory) myOperationFactory).getResetNeOperation();
		if (operation != null) {
			// The listener is added before run, so it is registered before the operation starts. A
			// null operation from the factory is returned as is.
			operation.addProgressListener(resetProgressListener);
			operation.run();
		}
		return operation;
	}
	
	
	public void clearImpl() {
		if (null != myNetworkElement) {
			// The element tree is destroyed before the reference is dropped. The flat lists are
			// emptied afterwards.
			myNetworkElement.deepDestroyImpl();
			myNetworkElement = null;
		}
		myRacks.clear();
		myUnits.clear();
		myInterfaces.clear();
		
		super.clearImpl();
	}
	
	
	
	public void destroy() {
		clear();
		// From here on the lists are null, so add, remove and get calls would throw, while
		// toString prints null for them.
		myRacks = null;
		myUnits = null;
		myInterfaces = null;
		
		super.destroy();
	}


	public void processOperationResponse(ModelOperationImpl operation) {
		try {
			// Responses are mapped only in offline state or for a hardware refresh operation, and
			// other online responses are ignored. A PException is logged and not rethrown.
			if (getModelRootImpl().isOfflineState() || operation instanceof RefreshHwModelOperation) {
				getDataMapper().map(operation);
			}
		} catch (PException ex) {
			myLogger.error("Mapping error of the offline operation: " + ex.getMessage());
		}
	}

	public void processNotification(Object notification) {
		try {
			getDataMapper().map(notification);
		} catch (PException ex) {
			myLogger.error("Mapping error of the notification: " + ex.getMessage());
		}
	}
	
	
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("Num of racks: ");
        if (null != myRacks) {
            str.append(myRacks.size());
        }
        else {
            str.append("null");
        }
        str.append('\n');
        str.append("Num of units: ");
        if (null != myUnits) {
            str.append(myUnits.size());
        }
        else {
            str.append("null");
        }
        str.append('\n');
        str.append("Num of interfaces: ");
        if (null != myInterfaces) {
            str.append(myInterfaces.size());
        }
        else {
            str.append("null");
        }
        str.append('\n');
        str.append('\n');
        str.append(super.toString());
        return str.toString();
    }
	
}
