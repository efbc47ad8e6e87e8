/*
 * Holds the configuration of an Ethernet DCN interface in the transport model: private and BFD
 * addresses, settings for two BFD sessions, VLAN settings, QoS shaping values, proxy ARP addresses
 * and an association to the active Ethernet hardware interface. Each public setter calls
 * checkIsModifiable and then the matching Impl setter, which writes the field without that check.
 * getCopy, setValuesFrom, compare and isModified first delegate to the superclass and then handle
 * this class's fields, so a new field must be added to all four to be copied and checked for
 * changes. The ModelObject overrides dispatch on the runtime type and throw
 * IllegalArgumentException for any other type.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclassed by VlanInterfaceImpl, which getPlainInterfaceNumber refuses; the VLAN interfaces
 * attached through addVlanInterface are kept in a separate list.
 */
public class EthernetDcnIfaceImpl extends DcnIfaceImpl implements EthernetDcnIface {

	// addresses
	private IpAddress myBfdAddress = IpAddress.EMPTY_ADDRESS;
	/**
	 * Starts as IpAddress.EMPTY_ADDRESS, but destroyImpl and the setters can make it null.
	 */
	private IpAddress myPrivateIpAddr = IpAddress.EMPTY_ADDRESS;
        /**
         * Like myBfdAddress, starts as EMPTY_ADDRESS rather than null, because compare and
         * isModified call equals on it directly.
         */
        private IpAddress myBfd2Address = IpAddress.EMPTY_ADDRESS;
	/**
	 * Held by reference: setEthernetAddrImpl, getCopy and setValuesFrom share the caller's array
	 * rather than cloning it, and getEthernetAddr hands out the same array.
	 */
	private byte[] myEthernetAddr;
	/**
	 * Stores a ModelAssociation rather than the interface object itself;
	 * getActiveEthernetInterface resolves it through getModelObject each time it is read.
	 */
	private ModelAssociation myActiveEthernetInterface;

	/**
	 * Final, so setters and setValuesFrom replace its contents instead of the list itself; the
	 * initial capacity of 16 is only a sizing hint.
	 */
	private final List<IpAddress>      myProxyArpAddresses 			= new ArrayList< IpAddress >(16);
        
	// flags & options
	private boolean myDiscardPublicIpPacketsEnabled;
	private boolean myVlanMappingInUse;
	private boolean myBfdFaultsEnabled;
	private boolean myBfdInUse;
	private boolean myBfd2FaultsEnabled;
	private boolean myBfd2InUse;
	private boolean myQosEnabled;
	private boolean myCesOverPsnEnabled;
	private BfdType myBfdType;

	// parameters in integral forms
	private int myBfdSourcePort;
	private int myBfdDetectionMultiplier;
	private int myVlanId;
	private int myDesiredMinTxInterval;   // in milliseconds
	private int myRequiredMinRxInterval;  // in milliseconds
	private int myTotalShaperBurstSize;
	private int myTotalShaperInformationRate;
	private int myWfqSchedulerQueueWeight;
	private int myShaperBurstSize;
	private int myShaperInformationRate;
	private int myCommittedInformationRate;
	private TrafficPathShaping myTrafficPathShaping;

    /**
     * Filled only through addVlanInterface; getCopy, setValuesFrom, compare, isModified and
     * destroyImpl do not touch it.
     */
    private List<VlanInterface> myVlanInterfaces = new ArrayList<VlanInterface>();

	public EthernetDcnIfaceImpl() {
		super();
	}

	public EthernetDcnIfaceImpl(Object optLockVersion, ModelGroupImpl modelGroup) {
		super(optLockVersion, modelGroup);
	}

    public void addVlanInterface(VlanInterfaceImpl vlanInterface) {
        myVlanInterfaces.add(vlanInterface);
    }

	// **********************************
	// *** ModelObject implementation
	// **********************************

	@Override
	public boolean compare(final ModelObject obj) {
		// A null argument counts as "not equal" rather than as an error, while a non-null object
		// of another type throws.
		if (obj == null) {
			return false;
		}
		if (obj instanceof EthernetDcnIface) {
			// Resolves to the private compare(EthernetDcnIfaceImpl) overload. An object that
			// implements EthernetDcnIface but is not an EthernetDcnIfaceImpl passes the instanceof
			// test and then fails this cast with ClassCastException.
			return compare((EthernetDcnIfaceImpl) obj);
		} else {
			throw new IllegalArgumentException("EthernetDcnIface can't be compared with " + obj.getClass().getName());
		}
	}

	@Override
	public void destroyImpl() {
		// Clears this class's own references before super.destroyImpl runs. Afterwards the BFD
		// addresses stay set, but myPrivateIpAddr is null.
		myPrivateIpAddr = null;

		myEthernetAddr = null;

		myActiveEthernetInterface = null;

		// Clears the list instead of replacing it, because the field is final.
		myProxyArpAddresses.clear();
		myCommittedInformationRate = 0;

		super.destroyImpl();
	}

	@Override
	public boolean isModified(final ModelObject obj) {
		// Null is reported as "not modified"; the private overload holds the field-by-field test.
		if (obj == null) {
			return false;
		}
		if (obj instanceof EthernetDcnIface) {
			return isModified((EthernetDcnIfaceImpl) obj);
		} else {
			throw new IllegalArgumentException(
					"EthernetDcnIface can't be checked for modifications against " + obj.getClass().getName());
		}
	}

	@Override
	public void setValuesFrom(final ModelObjectImpl src) {
		// Unlike compare and isModified, a null src is not handled here: src.getClass() in the
		// else branch throws NullPointerException.
		if (src instanceof EthernetDcnIfaceImpl) {
			setValuesFrom((EthernetDcnIfaceImpl) src);
		} else {
			throw new IllegalArgumentException("EthernetDcnIface can't set the values of the " + src.getClass().getName());
		}
	}

	@Override
	public String toString() {
		// 200 is only the initial capacity; the builder grows to fit the full dump.
		final StringBuilder builder = new StringBuilder(200);

		builder.append("Private Ip Address (not valid in FTM): ").append(myPrivateIpAddr).append("\n");
		builder.append("Public IP Packets are discarded: ").append(myDiscardPublicIpPacketsEnabled).append( "\n");
		builder.append("Vlan Id: ").append(myVlanId).append("\n");
		builder.append("VlanMappingInUse: ").append(myVlanMappingInUse).append("\n");
		builder.append("ActiveEthernetInterface: ").
				append(myActiveEthernetInterface == null ? (Object) '-' : myActiveEthernetInterface.getObjectId()).append("\n");

		builder.append("BFD enabled: ").append(myBfdInUse).append("\n");
		builder.append("BFD faults enabled: ").append(myBfdFaultsEnabled).append("\n");
		builder.append("BFD destination address: ").append(myBfdAddress == null ? (Object) '-' : (Object) myBfdAddress.getAddress()).append("\n");

		builder.append("BFD 2 enabled: ").append(myBfd2InUse).append("\n");
		builder.append("BFD 2 faults enabled: ").append(myBfd2FaultsEnabled).append("\n");
		builder.append("BFD 2 destination address: ").append(myBfd2Address == null ? (Object) '-' : (Object) myBfd2Address.getAddress()).append("\n");

		builder.append("BFD detection multiplier: ").append(myBfdDetectionMultiplier).append("\n");
		builder.append("BFD type: ").append(myBfdType).append("\n");
		builder.append("UPD source port of BFD session: ").append(myBfdSourcePort).append("\n");

		builder.append("Desired min transmit interval: ").append(myDesiredMinTxInterval).append(" ms").append("\n");
		builder.append("Required min receive interval: ").append(myRequiredMinRxInterval).append(" ms").append("\n");

		builder.append("QoS enabled: ").append(myQosEnabled).append("\n");
		builder.append("CesOverPsn enabled: ").append(myCesOverPsnEnabled).append("\n");
		builder.append("ShaperBurstSize: ").append(myShaperBurstSize).append("\n");
		builder.append("TotalShaperBurstSize: ").append(myTotalShaperBurstSize).append("\n");
		builder.append("ShaperInformationRate (bit/s): ").append(myShaperInformationRate).append("\n");
		builder.append("TotalShaperInformationRate (bit/s): ").append(myTotalShaperInformationRate).append("\n");
		builder.append("TrafficPathShaping: ").append(myTrafficPathShaping).append("\n");

		builder.append("Committed information rate: ").append(myCommittedInformationRate).append("\n");

		builder.append("WFQ scheduler queue weight: ").append(myWfqSchedulerQueueWeight).append("\n");

		builder.append("ProxyARP: ").
				append(Helper.toCommaSeparatedList(I18n.getI18n().getBundle(getClass()), myProxyArpAddresses)).append("\n\n");
		builder.append(super.toString());

		return builder.toString();
	}

	// **************************************
	// *** EthernetDcnIface implementation
	// **************************************

	@Override
	public ModelObject getActiveEthernetInterface() {
		// Returns null when no association is set, so callers such as
		// isActiveEthernetInterfaceInUse must check for null.
		if (null != myActiveEthernetInterface) {
			return myActiveEthernetInterface.getModelObject();
		} else {
			return null;
		}
	}

	@Override
	public IpAddress getBfd2Address() {
		return myBfd2Address;
	}

	@Override
	public IpAddress getBfdAddress() {
		return myBfdAddress;
	}

	@Override
	public int getBfdDetectionMultiplier() {
		return myBfdDetectionMultiplier;
	}

	@Override
	public int getBfdSourcePort() {
		return myBfdSourcePort;
	}

	@Override
	public BfdType getBfdType() {
		return myBfdType;
	}

	@Override
	public int getCommittedInformationRate() {
		return myCommittedInformationRate;
	}

	@Override
	public ModelObject getCopy() {
		// Relies on super.getCopy producing an EthernetDcnIfaceImpl; otherwise this cast throws
		// ClassCastException.
		final EthernetDcnIfaceImpl copy = (EthernetDcnIfaceImpl) super.getCopy();
		copy.myDiscardPublicIpPacketsEnabled = myDiscardPublicIpPacketsEnabled;

		// Reference copies: the copy shares this byte array, the IpAddress objects and the
		// ModelAssociation instance. Because it holds the same association object, the reference
		// check in compare still matches.
		copy.myEthernetAddr = myEthernetAddr;
		copy.myPrivateIpAddr = myPrivateIpAddr;
		copy.myVlanId = myVlanId;
		copy.myVlanMappingInUse = myVlanMappingInUse;
		copy.myActiveEthernetInterface = myActiveEthernetInterface;
		copy.myBfdAddress = myBfdAddress;
		copy.myBfd2Address = myBfd2Address;
		copy.myDesiredMinTxInterval = myDesiredMinTxInterval;
		copy.myBfdDetectionMultiplier = myBfdDetectionMultiplier;
		copy.myRequiredMinRxInterval = myRequiredMinRxInterval;
		copy.myQosEnabled = myQosEnabled;
		copy.myCesOverPsnEnabled = myCesOverPsnEnabled;

		copy.myBfdFaultsEnabled = myBfdFaultsEnabled;
		copy.myBfdInUse = myBfdInUse;
		copy.myBfd2FaultsEnabled = myBfd2FaultsEnabled;
		copy.myBfd2InUse = myBfd2InUse;
		copy.myBfdType = myBfdType;
		copy.myBfdSourcePort = myBfdSourcePort;
		copy.myTotalShaperBurstSize = myTotalShaperBurstSize;
		copy.myTotalShaperInformationRate = myTotalShaperInformationRate;
		copy.myWfqSchedulerQueueWeight = myWfqSchedulerQueueWeight;
		copy.myTrafficPathShaping = myTrafficPathShaping;
		copy.myShaperBurstSize = myShaperBurstSize;
		copy.myShaperInformationRate = myShaperInformationRate;
		copy.myCommittedInformationRate = myCommittedInformationRate;

		// The proxy ARP entries are appended to the copy's own list, so later edits to either list
		// do not affect the other.
		copy.myProxyArpAddresses.addAll(myProxyArpAddresses);

		return copy;
	}

	@Override
	public int getDesiredMinTxInterval() {
		return myDesiredMinTxInterval;
	}

	@Override
	public byte[] getEthernetAddr() {
		return myEthernetAddr;
	}

    @Override
    public int getPlainInterfaceNumber() {
        // Only a plain Ethernet DCN interface has a plain interface number
        if (this instanceof VlanInterfaceImpl) {
            // Throws Error, not an exception, so ordinary catch (Exception) handlers will not
            // catch it.
            throw new Error("This is VlanInterface model object, plain EthDcnInterface number can not be returned !");
        }

        // The cast requires myObjectId to be a String; any other id type throws
        // ClassCastException.
        return RamlUtilities.getLastIdFromLocalMOID((String) myObjectId);
    }

	@Override
	public IpAddress getPrivateIpAddr() {
		return myPrivateIpAddr;
	}

	@Override
	public List<IpAddress> getProxyArpAddresses() {
		// Returns a fresh list, so callers cannot change the stored addresses except through
		// setProxyArpAddresses.
		return new ArrayList<IpAddress>(myProxyArpAddresses);
	}

	@Override
	public int getRequiredMinRxInterval() {
		return myRequiredMinRxInterval;
	}

	@Override
	public int getShaperBurstSize() {
		return myShaperBurstSize;
	}

	@Override
	public int getShaperInformationRate() {
		return myShaperInformationRate;
	}

	@Override
	public int getTotalShaperBurstSize() {
		return myTotalShaperBurstSize;
	}

	@Override
	public int getTotalShaperInformationRate() {
		return myTotalShaperInformationRate;
	}

	@Override
	public TrafficPathShaping getTrafficPathShaping() {
		return myTrafficPathShaping;
	}

	@Override
	public int getVlanId() {
		return myVlanId;
	}

    public List<VlanInterface> getVlanInterfaces() {
        // Unlike getProxyArpAddresses, this returns the live internal list, so changes made by the
        // caller go straight into this object.
        return myVlanInterfaces;
    }

	@Override
	public int getWfqSchedulerQueueWeight() {
		return myWfqSchedulerQueueWeight;
	}

    public boolean isActiveEthernetInterfaceInUse() {
        // Assumes the associated object is an EthernetInterfaceImpl; any other associated type
        // throws ClassCastException here.
        final EthernetInterfaceImpl activeEthernetInterface = (EthernetInterfaceImpl)getActiveEthernetInterface();

        // False both when no interface is associated and when the associated interface reports
        // that it is not in use.
        return activeEthernetInterface != null && activeEthernetInterface.isInUse();
    }

	@Override
	public boolean isBfd2FaultsEnabled() {
		return myBfd2FaultsEnabled;
	}


	@Override
	public boolean isBfd2InUse() {
		return myBfd2InUse;
	}

	@Override
	public boolean isBfdFaultsEnabled() {
		return myBfdFaultsEnabled;
	}


	@Override
	public boolean isBfdInUse() {
		return myBfdInUse;
	}

	@Override
	public boolean isCesOverPsnEnabled() {
		return myCesOverPsnEnabled;
	}

	@Override
	public boolean isDiscardPublicIpPacketsEnabled() {
		return myDiscardPublicIpPacketsEnabled;
	}

	@Override
	public boolean isQosEnabled() {
		return myQosEnabled;
	}

	@Override
	public boolean isVlanMappingInUse() {
		return myVlanMappingInUse;
	}

	@Override
	public void setActiveEthernetInterface(final EthernetInterface ei) {
		// The modifiability check runs before the null test, so even clearing the association
		// needs a modifiable object.
		checkIsModifiable();
		if (null == ei) {
			myActiveEthernetInterface = null;
		} else {
			// The cast picks the ModelObjectImpl overload, which builds the association from the
			// object; the Object overload takes an id instead.
			setActiveEthernetInterfaceImpl((ModelObjectImpl) ei);
		}
	}

	/**
	 * Used by setValuesFrom with an object id. The association is bound to this object's model
	 * group, so the id is resolved in this group and not in the group of wherever the id came
	 * from.
	 */
	public void setActiveEthernetInterfaceImpl(final Object id) {
		if (null == id) {
			myActiveEthernetInterface = null;
		} else {
			// A new ModelAssociation is created on every call. compare matches associations by
			// reference, so two objects set this way from the same id are still treated as
			// different.
			myActiveEthernetInterface = new ModelAssociation(id, getModelGroup());
		}
	}

	public void setActiveEthernetInterfaceImpl(final ModelObjectImpl object) {
		if (null == object) {
			myActiveEthernetInterface = null;
		} else {
			myActiveEthernetInterface = new ModelAssociation(object, getModelGroup());
		}
	}

	@Override
	public void setBfd2Address(final IpAddress address) {
		checkIsModifiable();
		setBfd2AddressImpl(address);
	}

	public void setBfd2AddressImpl(final IpAddress address) {
		// No null or range check; null is stored as given, and compare and isModified would then
		// throw NullPointerException on equals.
		myBfd2Address = address;
	}

	@Override
	public void setBfd2FaultsEnabled(final boolean enabled) {
		checkIsModifiable();
		setBfd2FaultsEnabledImpl(enabled);
	}

	public void setBfd2FaultsEnabledImpl(final boolean enabled) {
		myBfd2FaultsEnabled = enabled;
	}

	@Override
	public void setBfd2InUse(final boolean usage) {
		checkIsModifiable();
		setBfd2InUseImpl(usage);
	}

	public void setBfd2InUseImpl(final boolean usage) {
		myBfd2InUse = usage;
	}

	@Override
	public void setBfdAddress(final IpAddress address) {
		checkIsModifiable();
		setBfdAddressImpl(address);
	}

	public void setBfdAddressImpl(final IpAddress address) {
		myBfdAddress = address;
	}

	@Override
	public void setBfdDetectionMultiplier(final int multiplier) {
		checkIsModifiable();
		setBfdDetectionMultiplierImpl(multiplier);
	}

	public void setBfdDetectionMultiplierImpl(final int multiplier) {
		myBfdDetectionMultiplier = multiplier;
	}

	@Override
	public void setBfdFaultsEnabled(final boolean enabled) {
		checkIsModifiable();
		setBfdFaultsEnabledImpl(enabled);
	}

	public void setBfdFaultsEnabledImpl(final boolean enabled) {
		myBfdFaultsEnabled = enabled;
	}

	@Override
	public void setBfdInUse(final boolean usage) {
		checkIsModifiable();
		setBfdInUseImpl(usage);
	}

	public void setBfdInUseImpl(final boolean usage) {
		myBfdInUse = usage;
	}

	@Override
	public void setBfdSourcePort(final int port) {
		checkIsModifiable();
		setBfdSourcePortImpl(port);
	}

	public void setBfdSourcePortImpl(final int port) {
		myBfdSourcePort = port;
	}

	@Override
	public void setBfdType(final BfdType type) {
		checkIsModifiable();
		setBfdTypeImpl(type);
	}

	public void setBfdTypeImpl(final BfdType type) {
		myBfdType = type;
	}

	@Override
	public void setCesOverPsnEnabled(final boolean enabled) {
		checkIsModifiable();
		setCesOverPsnEnabledImpl(enabled);
	}

	public void setCesOverPsnEnabledImpl(final boolean enabled) {
		myCesOverPsnEnabled = enabled;
	}

	@Override
	public void setCommittedInformationRate(final int rate) {
		checkIsModifiable();
		setCommittedInformationRateImpl(rate);
	}

	public void setCommittedInformationRateImpl(final int rate) {
		myCommittedInformationRate = rate;
	}
        
	@Override
	public void setDesiredMinTxInterval(final int interval) {
		checkIsModifiable();
		setDesiredMinTxIntervalImpl(interval);
	}

	public void setDesiredMinTxIntervalImpl(final int interval) {
		myDesiredMinTxInterval = interval;
	}

	@Override
	public void setDiscardPublicIpPacketsEnabled(final boolean enabled) {
		checkIsModifiable();
		setDiscardPublicIpPacketsEnabledImpl(enabled);
	}

    public void setDiscardPublicIpPacketsEnabledImpl(final boolean enabled) {
		myDiscardPublicIpPacketsEnabled = enabled;
	}

    public void setEthernetAddrImpl(final byte[] ethernetAddr) {
        myEthernetAddr = ethernetAddr;
    }

	@Override
	public void setEthernetBehindIfacePartOfDcn(final boolean partOfDcn) { // NOPMD Do nothing method
		checkIsModifiable();
		setEthernetBehindIfacePartOfDcnImpl(partOfDcn);
	}

	/**
	 * Accepts and ignores the flag; no field here records it.
	 */
	public void setEthernetBehindIfacePartOfDcnImpl(final boolean partOfDcn) { // NOPMD Do nothing method
		// Intentionally does nothing
	}

    public void setPrivateIpAddrImpl(final IpAddress privateIpAddr) {
        myPrivateIpAddr = privateIpAddr;
    }

	@Override
	public void setProxyArpAddresses(final List<IpAddress> addresses) {
		checkIsModifiable();
		setProxyArpAddressesImpl(addresses);
	}

	@Override
	public void setQosEnabled(final boolean enabled) {
		checkIsModifiable();
		setQosEnabledImpl(enabled);
	}

	public void setQosEnabledImpl(final boolean enabled) {
		myQosEnabled = enabled;
	}

	@Override
	public void setRequiredMinRxInterval(final int interval) {
		checkIsModifiable();
		setRequiredMinRxIntervalImpl(interval);
	}

	public void setRequiredMinRxIntervalImpl(final int interval) {
		myRequiredMinRxInterval = interval;
	}

	@Override
	public void setShaperBurstSize(final int burstSize) {
		checkIsModifiable();
		setShaperBurstSizeImpl(burstSize);
	}

	public void setShaperBurstSizeImpl(final int burstSize) {
		myShaperBurstSize = burstSize;
	}

	@Override
	public void setShaperInformationRate(final int informationRate) {
		checkIsModifiable();
		setShaperInformationRateImpl(informationRate);
	}

	public void setShaperInformationRateImpl(final int informationRate) {
		myShaperInformationRate = informationRate;
	}

	@Override
	public void setTotalShaperBurstSize(final int burstSize) {
		checkIsModifiable();
		setTotalShaperBurstSizeImpl(burstSize);
	}

	public void setTotalShaperBurstSizeImpl(final int burstSize) {
		myTotalShaperBurstSize = burstSize;
	}

	@Override
	public void setTotalShaperInformationRate(final int informationRate) {
		checkIsModifiable();
		setTotalShaperInformationRateImpl(informationRate);
	}

	public void setTotalShaperInformationRateImpl(final int informationRate) {
		myTotalShaperInformationRate = informationRate;
	}

	@Override
	public void setTrafficPathShaping(final TrafficPathShaping shaping) {
		checkIsModifiable();
		setTrafficPathShapingImpl(shaping);
	}

	public void setTrafficPathShapingImpl(final TrafficPathShaping shaping) {
		myTrafficPathShaping = shaping;
	}

	@Override
	public void setVlanId(final int vlanId) {
		checkIsModifiable();
		setVlanIdImpl(vlanId);
	}

	public void setVlanIdImpl(final int vlanId) {
		myVlanId = vlanId;
	}

	@Override
	public void setVlanMappingInUse(final boolean usage) {
		checkIsModifiable();
		setVlanMappingInUseImpl(usage);
	}

	public void setVlanMappingInUseImpl(final boolean usage) {
		myVlanMappingInUse = usage;
	}

	@Override
	public void setWfqSchedulerQueueWeight(final int weight) {
		checkIsModifiable();
		setWfqSchedulerQueueWeightImpl(weight);
	}

	/**
	 * Performs the same check and assignment as setWfqSchedulerQueueWeight; the two methods differ
	 * only in the capitalisation of the name.
	 */
	public void setWFQSchedulerQueueWeight(final int weight) {
		checkIsModifiable();
		setWfqSchedulerQueueWeightImpl(weight);
	}

	public void setWfqSchedulerQueueWeightImpl(final int weight) {
		myWfqSchedulerQueueWeight = weight;
	}

	// **********************
	// *** Private methods
	// **********************

	private boolean compare(final EthernetDcnIfaceImpl obj) {
		// Compares the fields listed here, but not myPrivateIpAddr or the VLAN interface list.
		// Byte arrays are compared by content with Arrays.equals, enums by identity, and the
		// active interface association by reference.
		return super.compare(obj) &&
		obj.myDiscardPublicIpPacketsEnabled == myDiscardPublicIpPacketsEnabled &&
		Arrays.equals(obj.myEthernetAddr, myEthernetAddr) &&
		obj.myVlanId == myVlanId &&
		obj.myVlanMappingInUse == myVlanMappingInUse &&
		myBfdAddress.equals(obj.myBfdAddress) &&
		myBfd2Address.equals(obj.myBfd2Address) &&
		myDesiredMinTxInterval == obj.myDesiredMinTxInterval &&
		myBfdDetectionMultiplier == obj.myBfdDetectionMultiplier &&
		myRequiredMinRxInterval == obj.myRequiredMinRxInterval &&
		myBfdFaultsEnabled == obj.myBfdFaultsEnabled &&
		myBfdInUse == obj.myBfdInUse &&
		myBfd2FaultsEnabled == obj.myBfd2FaultsEnabled &&
		myBfd2InUse == obj.myBfd2InUse &&
		myBfdType == obj.myBfdType &&
		myBfdSourcePort == obj.myBfdSourcePort &&
		myQosEnabled == obj.myQosEnabled &&
		myCesOverPsnEnabled == obj.myCesOverPsnEnabled &&
		myTotalShaperInformationRate == obj.myTotalShaperInformationRate &&
		myTotalShaperBurstSize == obj.myTotalShaperBurstSize &&
		myWfqSchedulerQueueWeight == obj.myWfqSchedulerQueueWeight &&
		myTrafficPathShaping == obj.myTrafficPathShaping &&
		myShaperBurstSize == obj.myShaperBurstSize &&
		myShaperInformationRate == obj.myShaperInformationRate &&
		myCommittedInformationRate == obj.myCommittedInformationRate &&
		myActiveEthernetInterface == obj.myActiveEthernetInterface &&
		myProxyArpAddresses.equals(obj.myProxyArpAddresses);
	}

	private boolean isModified(final EthernetDcnIfaceImpl obj) {
		// Covers the same fields as compare except the Ethernet address, so a change to the
		// Ethernet address alone, or to the private IP address, does not count as modified. Any
		// single differing field, or a modified superclass part, makes the result true.
		return super.isModified(obj) ||
		obj.myDiscardPublicIpPacketsEnabled != myDiscardPublicIpPacketsEnabled ||
		obj.myVlanId != myVlanId ||
		obj.myVlanMappingInUse != myVlanMappingInUse ||
		!myBfdAddress.equals(obj.myBfdAddress) ||
		!myBfd2Address.equals(obj.myBfd2Address) ||
		myDesiredMinTxInterval != obj.myDesiredMinTxInterval ||
		myBfdDetectionMultiplier != obj.myBfdDetectionMultiplier ||
		myRequiredMinRxInterval != obj.myRequiredMinRxInterval ||
		myBfdFaultsEnabled != obj.myBfdFaultsEnabled ||
		myBfdInUse != obj.myBfdInUse ||
		myBfd2FaultsEnabled != obj.myBfd2FaultsEnabled ||
		myBfd2InUse != obj.myBfd2InUse ||
		myBfdType != obj.myBfdType ||
		myBfdSourcePort != obj.myBfdSourcePort ||
		myQosEnabled != obj.myQosEnabled ||
		myCesOverPsnEnabled != obj.myCesOverPsnEnabled ||
		myTotalShaperInformationRate != obj.myTotalShaperInformationRate ||
		myTotalShaperBurstSize != obj.myTotalShaperBurstSize ||
		myWfqSchedulerQueueWeight != obj.myWfqSchedulerQueueWeight ||
		myTrafficPathShaping != obj.myTrafficPathShaping ||
		myShaperBurstSize != obj.myShaperBurstSize ||
		myShaperInformationRate != obj.myShaperInformationRate ||
		myCommittedInformationRate != obj.myCommittedInformationRate ||
		myActiveEthernetInterface != obj.myActiveEthernetInterface ||
		!myProxyArpAddresses.equals(obj.myProxyArpAddresses);
	}

    public void setProxyArpAddressesImpl(final List<IpAddress> addresses) {
        // The list is cleared first, so a null argument throws NullPointerException from addAll
        // after the old addresses are already gone. The entries are copied, so later changes to
        // the caller's list do not reach this object.
        myProxyArpAddresses.clear();
        myProxyArpAddresses.addAll(addresses);
    }

	private void setValuesFrom(final EthernetDcnIfaceImpl src) {
		// The superclass state is copied before this class's fields, so the whole object takes on
		// src's values in one pass.
		super.setValuesFrom(src);

		this.myDiscardPublicIpPacketsEnabled = src.myDiscardPublicIpPacketsEnabled;
		this.myEthernetAddr = src.myEthernetAddr;
    		this.myPrivateIpAddr = src.myPrivateIpAddr;
		this.myVlanId = src.myVlanId;
		this.myVlanMappingInUse = src.myVlanMappingInUse;
		this.myBfdAddress = src.myBfdAddress;
		this.myBfd2Address = src.myBfd2Address;
		this.myDesiredMinTxInterval = src.myDesiredMinTxInterval;
		this.myBfdDetectionMultiplier = src.myBfdDetectionMultiplier;
		this.myRequiredMinRxInterval = src.myRequiredMinRxInterval;
		this.myQosEnabled = src.myQosEnabled;
		this.myCesOverPsnEnabled = src.myCesOverPsnEnabled;

		this.myBfdFaultsEnabled = src.myBfdFaultsEnabled;
		this.myBfdInUse = src.myBfdInUse;
		this.myBfd2FaultsEnabled = src.myBfd2FaultsEnabled;
		this.myBfd2InUse = src.myBfd2InUse;
		this.myBfdType = src.myBfdType;
		this.myBfdSourcePort = src.myBfdSourcePort;
		this.myTotalShaperBurstSize = src.myTotalShaperBurstSize;
		this.myTotalShaperInformationRate = src.myTotalShaperInformationRate;
		this.myWfqSchedulerQueueWeight = src.myWfqSchedulerQueueWeight;
		this.myTrafficPathShaping = src.myTrafficPathShaping;
		this.myShaperBurstSize = src.myShaperBurstSize;
		this.myShaperInformationRate = src.myShaperInformationRate;
		this.myCommittedInformationRate = src.myCommittedInformationRate;

		// The contents are copied rather than the list being shared, so src and this object keep
		// independent lists.
		this.myProxyArpAddresses.clear();
		this.myProxyArpAddresses.addAll(src.myProxyArpAddresses);

		// and then also some associations

		if
		( (ModelObjectImpl)src.getActiveEthernetInterface() != null) {
			// The association is rebuilt from the resolved object's id in this object's own model
			// group, not copied by reference as getCopy does. If src has no resolvable active
			// interface, the association is cleared.
			this.setActiveEthernetInterfaceImpl(((ModelObjectImpl)src.getActiveEthernetInterface()).getObjectId());
		} else this.myActiveEthernetInterface = null;

	}
}
