/*
 * Holds the ATM-specific settings of a DCN interface: a link to a virtual channel through a
 * ModelAssociation, a destination IPv4 address, an inverse ATM ARP flag and a set of OSPF values
 * (area, cost, transit delay, hello, dead and retransmit intervals). Each public setter calls
 * checkIsModifiable before it delegates to a matching ...Impl setter, which writes the field with
 * no check. getCopy fills a fresh copy through those Impl setters, while setValuesFrom assigns the
 * fields directly. Comparison, modification checks, copying and value transfer run the
 * DcnIfaceImpl part first and then add the ATM fields, while toString appends the base-class text
 * last.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ObjectIdCollection;
import com.nokia.em.poseidon.trs.model.atm.VirtualChannel;
import com.nokia.em.poseidon.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;

public class AtmDcnIfaceImpl extends DcnIfaceImpl implements AtmDcnIface {

	/**
	 * Position, inside the ObjectIdCollection of the linked virtual channel's object id, of the id
	 * that toString prints.
	 */
	private static final int VCTTP_MOID_INDEX_IN_VIRTUALCHANNEL_IDCOLLECTION = 1;
	
	private Inet4Address myDestinationAddr;
	/**
	 * Wraps the linked virtual channel; getVirtualChannel, compare, isModified, getCopy and
	 * toString all dereference it, so they need it to be set.
	 */
	private ModelAssociation myVirtualChannelAssociation;
	private boolean myIsInverseAtmArpEnabled;
	private OspfArea myOspfArea;
	private int myOspfIfaceCost;
	private int myOspfTransitDelay;
	private int myOspfHelloInterval;
	private int myOspfRoutedDeadInterval;
	private int myOspfRetransInterval;
	
	/**
	 * Leaves the interface without a model group and without a virtual channel association.
	 */
	public AtmDcnIfaceImpl() {
		// nothing to do here
	}

	public AtmDcnIfaceImpl(Object id, ModelGroupImpl modelGroup) {
		super(id, modelGroup);
	}
	
	/**
	 * Drops the references held here before the base class removes the interface from its DCN
	 * model group.
	 */
	@Override
	public void destroyImpl() {
		myDestinationAddr = null;
		myVirtualChannelAssociation = null;
		myOspfArea = null;
		super.destroyImpl();
	}
	
	public ModelAssociation getVirtualChannelAssociation() {
		return myVirtualChannelAssociation;
	}
	
	public void setVirtualChannelAssociation(ModelAssociation vcAssoc) {
		myVirtualChannelAssociation = vcAssoc;
	}
	
	/**
	 * The ...Impl setters write their field without the checkIsModifiable test; getCopy uses them
	 * to fill a fresh copy.
	 */
	public void setDestinationAddrImpl(Inet4Address destinationAddr) {
		myDestinationAddr = destinationAddr;
	}
	
	public void setInverseAtmArpEnabledImpl(boolean isEnabled) {
		myIsInverseAtmArpEnabled = isEnabled;
	}

	public void setOspfAreaImpl(OspfArea area) {
		myOspfArea = area;
	}
	
	public void setOspfIfaceCostImpl(int cost) {
		myOspfIfaceCost = cost;
	}
	
	public void setOspfTransitDelayImpl(int delay) {
		myOspfTransitDelay = delay;
	}
	
	public void setOspfHelloIntervalImpl(int helloInterval) {
		myOspfHelloInterval = helloInterval;
	}
	
	public void setOspfRoutedDeadIntervalImpl(int deadInterval) {
		myOspfRoutedDeadInterval = deadInterval;
	}
	
	public void setOspfRetransIntervalImpl(int retransInterval) {
		myOspfRetransInterval = retransInterval;
	}
	
	/**
	 * Wraps the channel in a new ModelAssociation bound to this interface's model group; the
	 * argument must be a ModelObjectImpl or the cast fails.
	 */
	public void setVirtualChannelImpl(VirtualChannel vc) {
		setVirtualChannelAssociation(new ModelAssociation((ModelObjectImpl) vc, getModelGroup()));
	}
	
	public void setDestinationAddr(Inet4Address destinationAddr) {
		checkIsModifiable();
		setDestinationAddrImpl(destinationAddr);
	}
	
	public Inet4Address getDestinationAddr() {
		return myDestinationAddr;
	}

	public void setInverseAtmArpEnabled(boolean isEnabled) {
		checkIsModifiable();
		setInverseAtmArpEnabledImpl(isEnabled);
	}

	public boolean isInverseAtmArpEnabled() {
		return myIsInverseAtmArpEnabled;
	}

	/**
	 * Besides storing the area, sets the base-class OSPF-in-use flag to true for a non-null area
	 * and to false for null, so clearing the area also switches OSPF off. setOspfAreaImpl alone
	 * leaves the flag untouched.
	 */
	public void setOspfArea(OspfArea area) {
		checkIsModifiable();
		setOspfInUseImpl(area != null);
		setOspfAreaImpl(area);
	}
	
	public OspfArea getOspfArea() {
		return myOspfArea;
	}
	
	public void setOspfIfaceCost(int cost) {
		checkIsModifiable();
		setOspfIfaceCostImpl(cost);
	}
	
	public int getOspfIfaceCost() {
		return myOspfIfaceCost;
	}
	
	public void setOspfTransitDelay(int delay) {
		checkIsModifiable();
		setOspfTransitDelayImpl(delay);
	}
	
	public int getOspfTransitDelay() {
		return myOspfTransitDelay;
	}
	
	public void setOspfHelloInterval(int helloInterval) {
		checkIsModifiable();
		setOspfHelloIntervalImpl(helloInterval);
	}
	
	public int getOspfHelloInterval() {
		return myOspfHelloInterval;
	}
	
	public void setOspfRoutedDeadInterval(int deadRouteInterval) {
		checkIsModifiable();
		setOspfRoutedDeadIntervalImpl(deadRouteInterval);
	}
	
	public int getOspfRoutedDeadInterval() {
		return myOspfRoutedDeadInterval;
	}
	
	public void setOspfRetransInterval(int retransInterval) {
		checkIsModifiable();
		setOspfRetransIntervalImpl(retransInterval);
	}
	
	public int getOspfRetransInterval() {
		return myOspfRetransInterval;
	}
	
	/** {@inheritDoc} */
	public VirtualChannel getVirtualChannel() {
		return (VirtualChannel) myVirtualChannelAssociation.getModelObject();
	}

	/** {@inheritDoc} */
	public void setVirtualChannel(VirtualChannel vc) {
		checkIsModifiable();
		setVirtualChannelImpl(vc);
	}
	
	/**
	 * Null counts as unchanged; any object that is not an AtmDcnIface raises
	 * IllegalArgumentException, otherwise the private overload does the field checks.
	 */
	public boolean isModified(ModelObject o) {
		boolean isModified = false;
		
		if (null == o) {
			return isModified;
		}
		
		if (o instanceof AtmDcnIface) {
			isModified = isModified((AtmDcnIfaceImpl) o);
		}
		else {
			String msg = "AtmDcnIface can't be checked for modifications against " + o.getClass().getName();
			throw new IllegalArgumentException(msg);
		}
		
		return isModified;
	}
	
	/**
	 * Null compares unequal; any object that is not an AtmDcnIface raises
	 * IllegalArgumentException, otherwise the private overload does the field comparison.
	 */
	public boolean compare(ModelObject o) {
		boolean isEqual = false;
		
		if (null == o) {
			return isEqual;
		}
		
		if (o instanceof AtmDcnIface) {
			isEqual = compare((AtmDcnIfaceImpl) o);
		}
		else {
			String msg = "AtmDcnIface can't be compared with " + o.getClass().getName();
			throw new IllegalArgumentException(msg);
		}
			
		return isEqual;
	}
	
	/**
	 * The base copy is cast back to this class and every ATM field is set on it. The destination
	 * address and the OSPF area are passed as the same references, while the association is
	 * replaced by the result of its getCopy.
	 */
	public ModelObject getCopy() {
		AtmDcnIfaceImpl copy = (AtmDcnIfaceImpl) super.getCopy();
		
		copy.setDestinationAddrImpl(myDestinationAddr);
		copy.setVirtualChannelAssociation(myVirtualChannelAssociation.getCopy());
		copy.setOspfIfaceCostImpl(myOspfIfaceCost);
		copy.setOspfAreaImpl(myOspfArea);
		copy.setOspfHelloIntervalImpl(myOspfHelloInterval);
		copy.setOspfRetransIntervalImpl(myOspfRetransInterval);
		copy.setOspfRoutedDeadIntervalImpl(myOspfRoutedDeadInterval);
		copy.setOspfTransitDelayImpl(myOspfTransitDelay);
		copy.setInverseAtmArpEnabledImpl(myIsInverseAtmArpEnabled);
		return copy;
	}

	/**
	 * Accepts only another AtmDcnIfaceImpl and forwards it to the private overload; other types
	 * raise IllegalArgumentException.
	 */
	@Override
	public void setValuesFrom(ModelObjectImpl source) {
		if (source instanceof AtmDcnIfaceImpl) {
			setValuesFrom((AtmDcnIfaceImpl) source);
		}
		else {
			String msg = "AtmDcnIface can't set the values of the " + source.getClass().getName();
			throw new IllegalArgumentException(msg);
		}
	}
	
	/**
	 * Builds one labelled line per value: the ATM fields first, then the OSPF block, then the
	 * base-class text.
	 */
	public String toString() {
		StringBuffer tempSb = new StringBuffer();
		
		tempSb.append("virtual channel: ");
		// Follows the association to the VirtualChannelImpl, reads its object id as an
		// ObjectIdCollection and appends the id list entry at
		// VCTTP_MOID_INDEX_IN_VIRTUALCHANNEL_IDCOLLECTION, so a channel must be linked before this
		// runs.
		tempSb.append(
				(String) ((ObjectIdCollection)((VirtualChannelImpl)myVirtualChannelAssociation.
						getModelObject()).getObjectId()).getObjectIds().get(VCTTP_MOID_INDEX_IN_VIRTUALCHANNEL_IDCOLLECTION)
				);
		tempSb.append('\n');
		tempSb.append("Destination Address: ");
		if (null != myDestinationAddr) {
			tempSb.append(myDestinationAddr.getHostAddress());
		}
		tempSb.append('\n');
		tempSb.append("Inverse Atm ARP enable: ");
		tempSb.append(myIsInverseAtmArpEnabled);
		tempSb.append('\n');
		ospfInformationToString(tempSb);
		
		tempSb.append(super.toString());
		
		return tempSb.toString();
	}

	/**
	 * Starts from the base-class result and short-circuits on the first difference. Virtual
	 * channels are matched with equals on the model objects, OSPF areas through compareOspfAreas,
	 * addresses through DataModelHelpers, and the remaining values with ==.
	 */
	private boolean compare(AtmDcnIfaceImpl atmDcnIface) {
		boolean isEqual = false; 
		
		isEqual = super.compare(atmDcnIface);
		
		isEqual = isEqual && 
				atmDcnIface.getVirtualChannel().equals(myVirtualChannelAssociation.getModelObject()) &&
				compareOspfAreas(atmDcnIface.getOspfArea(), myOspfArea) &&
				DataModelHelpers.compareInet4Adresses(atmDcnIface.getDestinationAddr(), myDestinationAddr) &&
				atmDcnIface.getOspfIfaceCost() == myOspfIfaceCost &&
				atmDcnIface.getOspfHelloInterval() == myOspfHelloInterval &&
				atmDcnIface.getOspfRetransInterval() == myOspfRetransInterval &&
				atmDcnIface.getOspfRoutedDeadInterval() == myOspfRoutedDeadInterval &&
				atmDcnIface.getOspfTransitDelay() == myOspfTransitDelay &&
				atmDcnIface.isInverseAtmArpEnabled() == myIsInverseAtmArpEnabled;
		
		return isEqual;
	}
	
	/**
	 * Counterpart of compare: true as soon as the base class reports a change or any ATM field
	 * differs, checked in the same order.
	 */
	private boolean isModified(AtmDcnIfaceImpl atmDcnIface) {
		boolean isModified = false; 
		
		isModified = super.isModified(atmDcnIface);
		
		isModified = isModified ||
				!atmDcnIface.getVirtualChannel().equals(myVirtualChannelAssociation.getModelObject()) ||
				!compareOspfAreas(atmDcnIface.getOspfArea(), myOspfArea) ||
				!DataModelHelpers.compareInet4Adresses(atmDcnIface.getDestinationAddr(), myDestinationAddr) ||
				atmDcnIface.getOspfIfaceCost() != myOspfIfaceCost ||
				atmDcnIface.getOspfHelloInterval() != myOspfHelloInterval ||
				atmDcnIface.getOspfRetransInterval() != myOspfRetransInterval ||
				atmDcnIface.getOspfRoutedDeadInterval() != myOspfRoutedDeadInterval ||
				atmDcnIface.getOspfTransitDelay() != myOspfTransitDelay ||
				atmDcnIface.isInverseAtmArpEnabled() != myIsInverseAtmArpEnabled;
		
		return isModified;
	}
	
	/**
	 * Two nulls count as equal, and a null first argument with a non-null second gives false;
	 * otherwise the first area's isModified decides. Example: the other interface has no area and
	 * this one has one, so the result is false, compare returns false and isModified returns true.
	 */
	private boolean compareOspfAreas(OspfArea myOspfArea, OspfArea ospfArea) {
		return ((myOspfArea == null && ospfArea == null) ||
				(myOspfArea != null && !myOspfArea.isModified(ospfArea)));
	}
	
	/**
	 * Takes every value from the source after the base-class values; unlike getCopy, the virtual
	 * channel association itself is shared rather than copied.
	 */
	private void setValuesFrom(AtmDcnIfaceImpl atmDcnIface) {
		super.setValuesFrom(atmDcnIface);
		myVirtualChannelAssociation = atmDcnIface.getVirtualChannelAssociation();
		myOspfArea = atmDcnIface.getOspfArea();
		myDestinationAddr = atmDcnIface.getDestinationAddr();
		myOspfIfaceCost = atmDcnIface.getOspfIfaceCost();
		myOspfHelloInterval = atmDcnIface.getOspfHelloInterval();
		myOspfRetransInterval = atmDcnIface.getOspfRetransInterval();
		myOspfRoutedDeadInterval = atmDcnIface.getOspfRoutedDeadInterval();
		myOspfTransitDelay = atmDcnIface.getOspfTransitDelay();
		myIsInverseAtmArpEnabled = atmDcnIface.isInverseAtmArpEnabled();
		
	}
	
	/**
	 * Appends the OSPF values to the given buffer; the area line stays empty when no area is set.
	 */
	private void ospfInformationToString(StringBuffer tempSb) {
		tempSb.append("Ospf Area: ");
		if (null != myOspfArea) {
			tempSb.append(myOspfArea.getAreaIpAddr().getHostAddress());
		}
		tempSb.append('\n');
		tempSb.append("Ospf interface cost: ");
		tempSb.append(myOspfIfaceCost);
		tempSb.append('\n');
		tempSb.append("Ospf delay: ");
		tempSb.append(myOspfTransitDelay);
		tempSb.append('\n');
		tempSb.append("Ospf retrans interval: ");
		tempSb.append(myOspfRetransInterval);
		tempSb.append('\n');
		tempSb.append("Ospf routedDead interval: ");
		tempSb.append(myOspfRoutedDeadInterval);
		tempSb.append('\n');
		tempSb.append("Ospf hello interval: ");
		tempSb.append(myOspfHelloInterval);
		tempSb.append('\n');
	}

}
