/*
 * Keeps the DCN part of the model in four sets: ATM DCN interfaces, Ethernet DCN interfaces, OSPF
 * areas and IP infos. addDcnModelObject and removeDcnModelObject pick the set by the object's
 * runtime type, and the getters hand out fresh copies of those sets. The create methods get a new
 * object from the DcnModelDataMapper and then fill in its values; an ATM interface may take the
 * public address of the IpInfo whose id is IpInfo.TRS_IP_INFO. Notifications and offline operation
 * responses go to the same mapper. destroy must be the last call, because it sets every set to
 * null.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.model.atm.VirtualChannel;

import java.net.Inet4Address;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DcnModelGroupImpl extends ModelGroupImpl implements DcnModelGroup {
	
	private Set myAtmDcnIfaces;
	private Set myEthernetDcnIfaces;
	private Set myOspfAreas;
	private Set myIpInfos;
	/**
	 * When true, createAtmDcnIface and EthernetDcnIfaceImpl.setEthernetBehindIfacePartOfDcnImpl
	 * copy the public address of the TRS IpInfo into an interface.
	 */
	private boolean myIsTrsNodeAddrAlsoIfaceIpAddr;

	public DcnModelGroupImpl(ModelRootImpl parent, ModelOperationFactory modelOperationFactory, DcnModelDataMapper dataMapper) {
		super(parent, modelOperationFactory, dataMapper);
		
		myAtmDcnIfaces = new HashSet();
		myEthernetDcnIfaces = new HashSet();
		myOspfAreas = new HashSet();
		myIpInfos = new HashSet();
	}
	
	public void destroy() {
		clear();
		myAtmDcnIfaces = null;
		myEthernetDcnIfaces = null;
		myOspfAreas = null;
		myIpInfos = null;
		
		super.destroy();
	}

	/**
	 * Sets whether the trs node ip address is also an interface ip address. If true, interfaces
	 * take the trs node public address when they are created or when the Ethernet behind them
	 * is set to be part of the DCN.
	 */
	public void setIsTrsNodeAddrAlsoIfaceAddr(boolean isTrsNodeAddrAlsoIfaceIpAddr) {
		myIsTrsNodeAddrAlsoIfaceIpAddr = isTrsNodeAddrAlsoIfaceIpAddr;
	}
	
	/**
	 * Check if trs node ip address is also an interface ip address.
	 * 
	 * @return true if the trs node ip address is also an interface ip address
	 */
	public boolean isTrsNodeAddrAlsoIfaceAddr() {
		return myIsTrsNodeAddrAlsoIfaceIpAddr;
	}

	/**
	 * Replaces an equal stored object rather than keeping it: HashSet.add leaves an existing equal
	 * element in place, so the remove before each add makes the given instance the stored one.
	 */
	public void addDcnModelObject(ModelObjectImpl object) {
		if(object instanceof AtmDcnIface) {
			myAtmDcnIfaces.remove(object);
			myAtmDcnIfaces.add(object);
		} else if(object instanceof EthernetDcnIface) {
			myEthernetDcnIfaces.remove(object);
			myEthernetDcnIfaces.add(object);
		} else if(object instanceof OspfAreaImpl) {
			myOspfAreas.remove(object);
			myOspfAreas.add(object);
		} else if(object instanceof IpInfoImpl) {
			myIpInfos.remove(object);
			myIpInfos.add(object);
		} else {
			// Objects of any other type are only logged, never stored. A null argument fails every
			// instanceof test and reaches this line, where getClass throws NullPointerException.
			myLogger.error("Given model object does not belong to dcn-group: "
					+ "Model object: " +  object.getClass().getName());
		}
	}

	/**
	 * Unlike addDcnModelObject, an object of another type, or null, is ignored without a log
	 * entry.
	 */
	public void removeDcnModelObject(ModelObjectImpl object) {
		if(object instanceof AtmDcnIface) {
			myAtmDcnIfaces.remove(object);
		} else if(object instanceof EthernetDcnIface) {
			myEthernetDcnIfaces.remove(object);
		} else if(object instanceof OspfAreaImpl) {
			myOspfAreas.remove(object);
		} else if(object instanceof IpInfoImpl) {
			myIpInfos.remove(object);
		}
	}

	/**
	 * The public address is chosen in this order: the actualPublicIpAddr argument if it is
	 * non-null; otherwise, when the group flag is set and a TRS IpInfo exists, that IpInfo's
	 * public address; otherwise whatever the mapper left. A null destinationAddr likewise leaves
	 * the mapper's value.
	 */
	public AtmDcnIface createAtmDcnIface(VirtualChannel virtualChannel, Inet4Address destinationAddr, Inet4Address actualPublicIpAddr) {		
		AtmDcnIfaceImpl atmDcnIface = ((DcnModelDataMapper) super.getDataMapper()).createAtmDcnIface(virtualChannel);
		if(null != destinationAddr) {
			atmDcnIface.setDestinationAddrImpl(destinationAddr);
		}
		if(null != actualPublicIpAddr) {
			atmDcnIface.setPublicIpAddrImpl(actualPublicIpAddr);
		} else if(isTrsNodeAddrAlsoIfaceAddr()) {
			IpInfoImpl trsIpInfoImpl = (IpInfoImpl) findIpInfo(IpInfo.TRS_IP_INFO);
			if(trsIpInfoImpl != null) {
				atmDcnIface.setPublicIpAddrImpl(trsIpInfoImpl.getPublicIpAddress());
			}
		}
		return atmDcnIface;
	}

	public OspfArea createOspfArea(Inet4Address areaIpAddr, boolean isEnabled, int stubCost) {
		OspfAreaImpl ospfArea = ((DcnModelDataMapper)getDataMapper()).createOspfArea();
		if(null != areaIpAddr) {
			ospfArea.setAreaIpAddrImpl(areaIpAddr);
		}
		// The isEnabled argument is stored as the stub-area flag, not as a separate enabled state.
		ospfArea.setIsStubAreaImpl(isEnabled);
		ospfArea.setStubCostImpl(stubCost);
		
		return ospfArea;
	}

	/**
	 * Returns a copy, so callers may change or iterate it while the group's own set changes.
	 */
	public Collection getEthernetDcnIfaces() {
		return new HashSet(myEthernetDcnIfaces);
	}

	public Collection getAtmDcnIfaces() {
		return new HashSet(myAtmDcnIfaces);
	}

	public Collection getOspfAreas() {
		return new HashSet(myOspfAreas);
	}
	
	/**
	 * Keeps only areas whose isInUse returns false; the result is a new set, empty if every area
	 * is in use.
	 */
	public Collection getUnusedOspfAreas() {
		Collection unusedOspfAreas = new HashSet();
		
		OspfAreaImpl ospfAreaImpl;
		for (Iterator iterator = myOspfAreas.iterator(); iterator.hasNext();) {
			ospfAreaImpl = (OspfAreaImpl) iterator.next();
			if(!ospfAreaImpl.isInUse()) {
				unusedOspfAreas.add(ospfAreaImpl);
			}
		}
		
		return unusedOspfAreas;
	}

	/**
	 * ospfAreaImpl is reset to null after each mismatch, so the loop ends with null when nothing
	 * matches, including when areaIpAddr is null. If several areas share the address, which one is
	 * returned depends on HashSet order.
	 */
	public OspfArea findOspfArea(Inet4Address areaIpAddr) {
		OspfAreaImpl ospfAreaImpl = null;
		for (Iterator iterator = myOspfAreas.iterator(); iterator.hasNext();) {
			ospfAreaImpl = (OspfAreaImpl) iterator.next();
			if(ospfAreaImpl.getAreaIpAddr().equals(areaIpAddr)) {
				break;
			}
			ospfAreaImpl = null;
		}
		return ospfAreaImpl;
	}

	public Collection getAllIpInfos() {
		return new HashSet(myIpInfos);
	}

	/**
	 * Linear search by id that returns the first match in HashSet order, or null when nothing
	 * matches or id is null.
	 */
	public IpInfo findIpInfo(String id) {
		IpInfoImpl ipInfoImpl;
		for (Iterator iterator = myIpInfos.iterator(); iterator.hasNext();) {
			ipInfoImpl = (IpInfoImpl) iterator.next();
			if(ipInfoImpl.getId().equals(id)) {
				return ipInfoImpl;
			}
		}
		return null;
	}

	public IpInfo createIpInfo(String id) {
		return ((DcnModelDataMapper)getDataMapper()).createIpInfo(id);
	}

	/**
	 * Builds a new union set, so clearImpl can destroy children while the four member sets change.
	 */
	public Collection getChildren() {
		Set dcnModelImplSet = new HashSet(myAtmDcnIfaces);
		dcnModelImplSet.addAll(myEthernetDcnIfaces);
		dcnModelImplSet.addAll(myOspfAreas);
		dcnModelImplSet.addAll(myIpInfos);
		return dcnModelImplSet;
	}

	public void clearImpl() {
		ModelObjectImpl dcnModelObjectImpl;
		// Iterates over the snapshot from getChildren, because destroying a child can remove it
		// from the member sets, as IpInfoImpl.destroyImpl does through removeDcnModelObject;
		// iterating a live set that changes this way would throw ConcurrentModificationException.
		Collection children = getChildren();
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			dcnModelObjectImpl = (ModelObjectImpl) iterator.next();
			dcnModelObjectImpl.deepDestroyImpl();
		}
		// Empties the sets after the loop, which drops any child that did not remove itself while
		// being destroyed.
		myAtmDcnIfaces.clear();
		myEthernetDcnIfaces.clear();
		myOspfAreas.clear();
		myIpInfos.clear();
		
		super.clearImpl();
	}

	public void processNotification(Object notification) {
		try {
			// Hands the notification to the data mapper; a PException is logged and not rethrown,
			// so the caller never sees a mapping failure.
			super.getDataMapper().map(notification);
		} catch (PException e) {
			myLogger.error("Mapping error of the dcn notification : " + e.getMessage());
		}
		
	}

	public void processOperationResponse(ModelOperationImpl operation) {
		try {
			// Responses are mapped only while the model root is offline; in any other state the
			// operation is ignored here.
			if(getModelRootImpl().isOfflineState()) {
				super.getDataMapper().map(operation);
			}
		} catch (PException e) {
			myLogger.error("Mapping error of the offline operation: " + e.getMessage());
		}
		
	}

	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Number of Atm Dcn Interfaces: ");
		strBuf.append(myAtmDcnIfaces.size());
		strBuf.append('\n');
		strBuf.append("Number of Ethernet Dcn Interfaces: ");
		strBuf.append(myEthernetDcnIfaces.size());
		strBuf.append('\n');
		strBuf.append("Number of OSPF areas: ");
		strBuf.append(myOspfAreas.size());
		strBuf.append('\n');
		strBuf.append("Number of Ip Infos: ");
		strBuf.append(myIpInfos.size());
		strBuf.append('\n');
		
		// The line about the common public address appears only when the flag is set.
		if(myIsTrsNodeAddrAlsoIfaceIpAddr) {
			strBuf.append("Trs and Ip Interfaces use common public address");
			strBuf.append('\n');
		}
		
		strBuf.append(super.toString());
		
		return strBuf.toString();
	}
}
