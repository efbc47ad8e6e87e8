/*
 * Holds the DCN part of the network element model: ATM, Ethernet and IP-over-PPP interfaces, OSPF
 * areas, IP infos, rule sets and rules, plus one IpNe, one VLAN map and one Ethernet QoS map. The
 * create methods build objects through the data mapper. addDcnModelObject and removeDcnModelObject
 * file objects into the matching field, or take them out, by their runtime type. The Ethernet list
 * is re-sorted on every add, so lookups and getters see a stable order. getChildren flattens all
 * the fields into one list, which clearImpl walks to destroy each child before emptying the
 * fields; the collection getters return copies.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.ppp.PppEndpoint;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DcnModelGroupImpl extends ModelGroupImpl implements DcnModelGroup {

	private Set<AtmDcnIface> myAtmDcnIfaces = new HashSet<AtmDcnIface>();

	private List<EthernetDcnIface> myEthernetDcnIfaces = new ArrayList<EthernetDcnIface>();

	private EthernetQualityOfServiceMap myEthernetQualityOfServiceMap;

	private Set<IpInfo> myIpInfos = new HashSet<IpInfo>();

	/**
	 * Single instance; the QoS, timing-over-packet and BFD objects are attached to it rather than
	 * kept in fields here.
	 */
	private IpNeImpl myIpNe;

	private Set<IpOverPppIfaceImpl> myIpOverPppIfaces = new HashSet<IpOverPppIfaceImpl>();
	
	private Set<OspfArea> myOspfAreas = new HashSet<OspfArea>();

	private Set<RmRuleImpl> myRmRules = new HashSet<RmRuleImpl>();

	private Set<RmRuleSetImpl> myRmRuleSets = new HashSet<RmRuleSetImpl>();

	private VlanMap myVlanMap;

	/**
	 * Creates the DcnModelGroup implementation instance.
	 * 
	 * @param rootImpl
	 *            The root instance of the model.
	 * @param modelOperationFactory
	 *            The operation factory instance
	 * @param dataMapper
	 *            The data mapper instance
	 */
	public DcnModelGroupImpl(final ModelRootImpl rootImpl, final ModelOperationFactory modelOperationFactory, final DcnModelDataMapper dataMapper) {
		super(rootImpl, modelOperationFactory, dataMapper);
	}

	/**
	 * Files a child by its runtime type, so branch order decides where overlapping types go. For
	 * collection members the equal old entry is removed first: HashSet.add keeps an existing equal
	 * element, so removing it lets the new instance replace it, and in the list it prevents a
	 * duplicate. Types that match no branch are only logged.
	 */
	public void addDcnModelObject(final ModelObjectImpl modelObjectImpl) {
		if (modelObjectImpl instanceof AtmDcnIface) {
			myAtmDcnIfaces.remove(modelObjectImpl);
			myAtmDcnIfaces.add((AtmDcnIface) modelObjectImpl);
		} else if (modelObjectImpl instanceof EthernetDcnIface) {
			myEthernetDcnIfaces.remove(modelObjectImpl);
			myEthernetDcnIfaces.add((EthernetDcnIface) modelObjectImpl);
			// Re-sort after each insertion so the list stays in the order defined by
			// sortEthernetInterfaces.
			sortEthernetInterfaces();
		} else if (modelObjectImpl instanceof OspfAreaImpl) {
			myOspfAreas.remove(modelObjectImpl);
			myOspfAreas.add((OspfArea) modelObjectImpl);
		} else if (modelObjectImpl instanceof IpInfoImpl) {
			myIpInfos.remove(modelObjectImpl);
			myIpInfos.add((IpInfo) modelObjectImpl);
		} else if (modelObjectImpl instanceof IpOverPppIfaceImpl) {
			myIpOverPppIfaces.remove(modelObjectImpl);
			myIpOverPppIfaces.add((IpOverPppIfaceImpl) modelObjectImpl);
		} else if (modelObjectImpl instanceof RmRuleSetImpl) {
			myRmRuleSets.remove(modelObjectImpl);
			myRmRuleSets.add((RmRuleSetImpl) modelObjectImpl);
		} else if (modelObjectImpl instanceof RmRuleImpl) {
			myRmRules.remove(modelObjectImpl);
			myRmRules.add((RmRuleImpl) modelObjectImpl);
		} else if (modelObjectImpl instanceof IpNeImpl) {
			myIpNe = (IpNeImpl) modelObjectImpl;
		} else if (modelObjectImpl instanceof EthernetQualityOfServiceMapImpl) {
			myEthernetQualityOfServiceMap = (EthernetQualityOfServiceMapImpl) modelObjectImpl;
		} else if (modelObjectImpl instanceof QualityOfServiceImpl) {
			// These three objects are handed to the IpNe, so the IpNe must have been added before
			// any of them.
			myIpNe.setQualityOfServiceImpl((QualityOfServiceImpl) modelObjectImpl);
		} else if (modelObjectImpl instanceof TimingOverPacketImpl) {
			myIpNe.setTimingOverPacketImpl((TimingOverPacketImpl) modelObjectImpl);
		} else if (modelObjectImpl instanceof BfdImpl) {
			myIpNe.setBfdImpl((BfdImpl) modelObjectImpl);
		} else if (modelObjectImpl instanceof VlanMap) {
			 myVlanMap = (VlanMap) modelObjectImpl;
		} else {
			myLogger.error("Given model object does not belong to dcn-group; Model object: " + modelObjectImpl.getClass().getName());
		}

	}

	@Override
	public void clearImpl() {
		// Destroys every child first; getChildren returns a new list, so changes made to the
		// fields while destroying do not disturb this loop.
		for (final ModelObject modelObject : getChildren()) {
			((ModelObjectImpl) modelObject).deepDestroyImpl();
		}
		myAtmDcnIfaces.clear();
		myEthernetDcnIfaces.clear();
		myOspfAreas.clear();
		myIpInfos.clear();
		myRmRuleSets.clear();
		myIpOverPppIfaces.clear();
		myEthernetQualityOfServiceMap = null;
		myIpNe = null;
		myVlanMap = null;

		super.clearImpl();
	}

	@Override
	public AtmDcnIface createAtmDcnIface(final VirtualChannel virtualChannel, final IpAddress destinationAddr, final IpAddress publicIpAddr) {
		// The mapper builds the interface on the given virtual channel; each address is applied
		// only when non-null, otherwise the interface keeps what the mapper gave it.
		final AtmDcnIfaceImpl atmDcnIface = ((DcnModelDataMapper) getDataMapper()).createAtmDcnIface(virtualChannel);
		if (null != destinationAddr) {
			atmDcnIface.setDestinationAddrImpl(destinationAddr);
		}
		if (null != publicIpAddr) {
			atmDcnIface.setPublicIpAddrImpl(publicIpAddr);
		}
		return atmDcnIface;
	}

	@Override
	public IpInfo createIpInfo(final String id) {
		return ((DcnModelDataMapper) getDataMapper()).createIpInfo(id);
	}

	@Override
	public IpOverPppIface createIpOverPppIface(final PppEndpoint pppEndPoint, final IpAddress publicIpAddr, final SubnetMask netmask, final String name) {
		final IpOverPppIfaceImpl ifaceImpl = ((DcnModelDataMapper) getDataMapper()).createIpOverPppIface(pppEndPoint);
		if (null != name) {
			ifaceImpl.setName(name);
		}
		// Unlike the name, the public address and netmask are set even when null.
		ifaceImpl.setPublicIpAddr(publicIpAddr);
		ifaceImpl.setNetmask(netmask);
		return ifaceImpl;
	}

	@Override
	public OspfArea createOspfArea(final IpAddress areaIp, final boolean stubAreaInUse, final int stubCost) {
		// The area address is optional, while the stub flag and stub cost are always applied.
		final OspfAreaImpl ospfAreaImpl = ((DcnModelDataMapper) getDataMapper()).createOspfArea();
		if (null != areaIp) {
			ospfAreaImpl.setAreaIpAddrImpl(areaIp);
		}
		ospfAreaImpl.setIsStubAreaImpl(stubAreaInUse);
		ospfAreaImpl.setStubCostImpl(stubCost);
		return ospfAreaImpl;
	}

	@Override
	public VlanInterface createVlanInterface(final EthernetDcnIfaceImpl baseEthernet) {
		return ((DcnModelDataMapper) getDataMapper()).createVlanIface(baseEthernet);
	}

	@Override
	public void destroy() {
		// Clears the children first, then drops the collection references; after this the
		// collection getters and lookups of this group can no longer be used.
		clear();
		myAtmDcnIfaces = null;
		myEthernetDcnIfaces = null;
		myOspfAreas = null;
		myIpInfos= null;
		myIpOverPppIfaces = null;
		super.destroy();
	}

	@Override
	public IpInfo findIpInfo(final String id) {
		// Linear scan returning the first match; the set has no order, so if two infos share an id
		// either may be returned. Returns null when none matches.
		for (final IpInfo ipInfo : myIpInfos) {
			if (ipInfo.getId().equals(id)) {
				return ipInfo;
			}
		}
		return null;
	}

	@Override
	public OspfArea findOspfArea(final IpAddress areaIpAddress) {
		// Matches by IpAddress.equals and returns null when no area has that address.
		for (final OspfArea ospfArea : myOspfAreas) {
			if (ospfArea.getAreaIpAddr().equals(areaIpAddress))
				return ospfArea;
		}
		return null;
	}
	
	@Override
	public VlanInterface findVlanInterface(final int vlanId) {
		// Walks the VLAN interfaces in their sorted order and returns the first with this id, or
		// null.
		for (final VlanInterface vi : getVlanInterfaces()) {
			if (vi.getVlanId() == vlanId) {
				return vi;
			}
		}
		return null;
	}
	
	@Override
	public List<IpInfo> getAllIpInfos() {
		// A copy in HashSet iteration order, so callers get an unspecified order and cannot change
		// the group's set.
		return new ArrayList<IpInfo>(myIpInfos);
	}

	@Override
	public List<RmRuleSet> getAllRmRuleSets() {
		return new ArrayList<RmRuleSet>(myRmRuleSets);
	}

	@Override
	public List<AtmDcnIface> getAtmDcnIfaces() {
		return new ArrayList<AtmDcnIface>(myAtmDcnIfaces);
	}

	@Override
	public Collection<ModelObject> getChildren() {
		// Builds a fresh list on every call, in a fixed order: ATM, Ethernet, VLAN map, OSPF
		// areas, IP infos, rule sets, PPP interfaces, Ethernet QoS map, IpNe. The single objects
		// are included only when set.
		final List<ModelObject> children = new ArrayList<ModelObject>(myAtmDcnIfaces);
		children.addAll(myEthernetDcnIfaces);
		if (myVlanMap != null) {
			children.add(myVlanMap);
		}
		children.addAll(myOspfAreas);
		children.addAll(myIpInfos);
		children.addAll(myRmRuleSets);
		children.addAll(myIpOverPppIfaces);
		if (myEthernetQualityOfServiceMap != null) {
			children.add(myEthernetQualityOfServiceMap);
		}
		if (myIpNe != null) {
			children.add(myIpNe);
		}
		return children;
	}

	@Override
	public List<EthernetDcnIface> getEthernetDcnIfaces() {
		return new ArrayList<EthernetDcnIface>(myEthernetDcnIfaces);
	}

	@Override
	public EthernetQualityOfServiceMap getEthernetQualityOfServiceMap() {
		return myEthernetQualityOfServiceMap;
	}

	@Override
	public IpNe getIpNe() {
		return myIpNe;
	}

	@Override
	public List<IpOverPppIface> getIpOverPppIfaces() {
		return new ArrayList<IpOverPppIface>(myIpOverPppIfaces);
	}

	@Override
	public List<OspfArea> getOspfAreas() {
		return new ArrayList<OspfArea>(myOspfAreas);
	}

	@Override
	public boolean hasIpInterfacesConfigured() {
		// True as soon as one Ethernet interface, plain or VLAN, has a public address that is not
		// empty; false when there are no interfaces.
		final List<EthernetDcnIface> ethernetDcnIfaces = getEthernetDcnIfaces();
		for (EthernetDcnIface ethernetDcnIface : ethernetDcnIfaces) {
			if (!ethernetDcnIface.getPublicIpAddr().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<EthernetDcnIface> getPlainEthernetInterfaces() {
		final List<EthernetDcnIface> plainEthernetIfaces = new ArrayList<EthernetDcnIface>(1);
		for (final EthernetDcnIface ethernetDcnIface : myEthernetDcnIfaces) {
			// Exact class match, so subclasses of the plain interface are excluded
			if (ethernetDcnIface.getClass() == EthernetDcnIfaceImpl.class) {
				plainEthernetIfaces.add(ethernetDcnIface);
			}
		}
		return plainEthernetIfaces;
	}

	/**
	 * Returns the getCopyRules result of the first rule set whose name equals the given one, or an
	 * immutable empty list when no set matches.
	 */
	public List<RmRuleImpl> getRules(final String ruleSetName) {
		for (final RmRuleSetImpl ruleSet : myRmRuleSets) {
			if (ruleSet.getName().equals(ruleSetName)) {
				return ruleSet.getCopyRules();
			}
		}
		return Collections.emptyList();
	}

	@Override
	public TimingOverPacket getTimingOverPacket() {
		// Null when no IpNe has been added yet.
		return myIpNe == null ? null : myIpNe.getTimingOverPacket();
	}

	@Override
	public List<OspfArea> getUnusedOspfAreas() {
		final List<OspfArea> unusedOspfAreas = new ArrayList<OspfArea>();
		// Keeps the areas whose isInUse is false, in set iteration order.
		for (final OspfArea ospfArea : myOspfAreas) {
			if (!ospfArea.isInUse()) {
				unusedOspfAreas.add(ospfArea);
			}
		}
		return unusedOspfAreas;
	}

	@Override
	public List<VlanInterface> getVlanInterfaces() {
		final List<VlanInterface> vlanInterfaces = new ArrayList<VlanInterface>();
		// Filters the sorted list, so VLAN interfaces come out in ascending VLAN id.
		for (EthernetDcnIface iface : myEthernetDcnIfaces) {
			if (iface instanceof VlanInterface) {
				vlanInterfaces.add((VlanInterface) iface);
			}
		}
		return vlanInterfaces;
	}

	private void sortEthernetInterfaces() {
		// Puts VLAN interfaces after non-VLAN ones, orders VLANs by VLAN id, and orders interfaces
		// of the same class by plain interface number. Example: eth1 (number 1), VLAN 20, eth0
		// (number 0), VLAN 10 sorts to eth0, eth1, VLAN 10, VLAN 20.
		Collections.sort(myEthernetDcnIfaces, new Comparator<EthernetDcnIface>() {
			@Override
			public int compare(final EthernetDcnIface firstIface, final EthernetDcnIface secondIface) {
				if (firstIface instanceof VlanInterface && secondIface instanceof VlanInterface) {
					return firstIface.getVlanId() - secondIface.getVlanId();
				}
				// Same class: order by plain interface number
				if (firstIface.getClass() == secondIface.getClass()) {
					return firstIface.getPlainInterfaceNumber() - secondIface.getPlainInterfaceNumber();
				}
				return firstIface instanceof VlanInterface ? 1 : -1;

			}

		});
	}

	@Override
	public VlanMap getVlanMap() {
		return myVlanMap;
	}
	
	@Override
	public boolean isIHspaUsed() {
		// I-HSPA counts as used only when the IpInfo with this fixed id exists and its public
		// address is not empty.
		IpInfo ihspaIpInfo = findIpInfo("IHspaIpInfo");
		return ihspaIpInfo != null && ! ihspaIpInfo.getPublicIpAddress().isEmpty();
	}

	/**
	 * Undoes addDcnModelObject for collection members, again by runtime type. A rule is removed
	 * from the rule list of its parent rule set, and other types are ignored without logging.
	 * Removing from the Ethernet list keeps the remaining entries sorted.
	 */
	public void removeDcnModelObject(final ModelObjectImpl child) {
		if (child instanceof AtmDcnIface) {
			myAtmDcnIfaces.remove(child);
		} else if (child instanceof EthernetDcnIface) {
			myEthernetDcnIfaces.remove(child);
		} else if (child instanceof OspfAreaImpl) {
			myOspfAreas.remove(child);
		} else if (child instanceof IpInfoImpl) {
			myIpInfos.remove(child);
		} else if (child instanceof IpOverPppIfaceImpl) {
			myIpOverPppIfaces.remove(child);
		} else if (child instanceof RmRuleSetImpl) {
			myRmRuleSets.remove(child);
		} else if (child instanceof RmRuleImpl) {
			((RmRuleImpl) child).getParentRuleSet().getRulesImpl().remove(child);
		}
	}

	@Override
	public String toString() {
		// Lists the counts and the I-HSPA state, followed by the base class text.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("Number of Atm Dcn Interfaces: ");
		buffer.append(myAtmDcnIfaces.size());
		buffer.append('\n');

		buffer.append("Number of Ethernet Dcn Interfaces: ");
		buffer.append(myEthernetDcnIfaces.size());
		buffer.append('\n');

		buffer.append("Number of OSPF areas: ");
		buffer.append(myOspfAreas.size());
		buffer.append('\n');

		buffer.append("Number of Ip Infos: ");
		buffer.append(myIpInfos.size());
		buffer.append('\n');

		buffer.append("Number of Ip over PPP interfaces: ");
		buffer.append(myIpOverPppIfaces.size());
		buffer.append('\n');

		buffer.append("I-HSPA adapter is ");
		buffer.append(isIHspaUsed() ? "" : "not");
		buffer.append(" in use");
		buffer.append('\n');

		buffer.append(super.toString());
		return buffer.toString();
	}

}
