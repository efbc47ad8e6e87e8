/*
 * Model object for an IMA group, holding scalar attributes, an association to its ATM interface,
 * three timing reference link references and a list of member links sorted by physical interface
 * position. The *Impl setters store values and validate version, frame length and group state
 * codes, but skip the modifiability check. The public setters call checkIsModifiable first and
 * then delegate to the matching *Impl method. getCopy copies attributes without the link list, and
 * getDeepCopy adds deep copies of the links re-parented to the new group. isModified looks only at
 * the publicly settable attributes, while compare checks every attribute except the link list.
 */
package com.nokia.em.poseidon.trs.model.ima;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.atm.AtmInterface;
import com.nokia.em.poseidon.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.poseidon.trs.model.hw.Interface;
import com.nokia.em.poseidon.trs.model.hw.PdhInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * IMA Group model object implementation.
 */
public class ImaGroupImpl extends ModelObjectImpl implements ImaGroup {

	/**
	 * Member links, held as ImaLink objects in a raw list. addImaLinkImpl keeps the list free of
	 * equal duplicates and sorted by position. destroyImpl sets it to null, and readers get copies
	 * through getImaLinks and getChildren.
	 */
	private ArrayList myImaLinks;
	
	/**
	 * Association to the ATM interface, read back through getModelObject. It stays null until a
	 * setAtmInterfaceImpl overload or setValuesFrom runs.
	 */
	private ModelAssociation myAtmInterface;
	
	//Attributes
	private int myGroupId;
	/**
	 * Both version setters accept only codes 0 to 4, and versionToText turns these codes into
	 * display text.
	 */
	private int myCurrentVersion;	
	private int myConfiguredVersion;
	
	private int myCurrentMaxDiffDelay;
	private int myRxFrameLength;
	
	/**
	 * Group state codes, limited to the range 0 to 11 by checkGroupStateValidity before they are
	 * stored.
	 */
	private int myFarEndImaGroupState;
	private int myNearEndImaGroupState;
	private int myMinNumLinks;
	private int myNumRxActLinks;
	private int myNumTxActLinks;
	private boolean myOperState;
	private boolean myInUse;
	private int myRxAvailCellRate;
	private int myRxImaGroupId;
	private int myTxAvailCellRate;
	private int myTxImaGroupId;
	
	/**
	 * Timing reference links are held by reference, not copied. getCopy and setValuesFrom share
	 * the same ImaLink objects with the source group, and compare matches them with equals.
	 */
	private ImaLink myRxTimingRefLink;
	private ImaLink myCurrentTxTimingRefLink;
	private ImaLink myConfiguredTxTimingRefLink;
	
	/**
	 * Orders links by physical interface position. It is created per instance and dropped in
	 * destroyImpl.
	 */
	private ImaLinkComparator myImaLinkComparator;
	
	
	/**
     * Default constructor.
     */
	public ImaGroupImpl() {
		super();
		
		// The list and comparator are created here because addImaLinkImpl, getDeepCopy and the
		// read methods use them without null checks.
		myImaLinks = new ArrayList();
		myImaLinkComparator = new ImaLinkComparator();
	}

	 /**
     * Constructor.
     *
     * @param data As data object.
     * @param group As model group.
     */
	public ImaGroupImpl(Object data, ModelGroupImpl group) {
		super(data, group);

		// Same setup as the default constructor, so both construction paths leave the list and
		// comparator ready for use.
		myImaLinks = new ArrayList();		
		myImaLinkComparator = new ImaLinkComparator();
	}

	
	/**
	 * Releases the links and references held by this group.
	 */
	public void destroyImpl() {
		// The null check lets destroyImpl run a second time, when the list is already null,
		// without throwing.
		if (myImaLinks != null) {
			myImaLinks.clear();
		}
		
		// After this, methods that read the link list, such as getCapacity, findImaLink and
		// toString, would throw NullPointerException, so the group must not be used once
		// destroyed.
		myImaLinks = null;
		
		myCurrentTxTimingRefLink = null;
		myConfiguredTxTimingRefLink = null;
		myRxTimingRefLink = null;
		
		myImaLinkComparator = null;

		// This object's own references are released before the superclass cleanup runs.
		super.destroyImpl();
	}
	
	/**
	 * Sets the ATM interface of this group.
	 */
	public void setAtmInterfaceImpl(AtmInterfaceImpl atmInterface) {
		// Replaces any earlier association with one tied to the model group this object belongs to
		// at the time of the call.
		myAtmInterface = new ModelAssociation(atmInterface, getModelGroup());
	}

	
	/**
	 * Sets the ATM interface of this group from its data object.
	 */
	public void setAtmInterfaceImpl(Object dataObject) {
		// Takes the raw data object instead of the model object; getAtmInterface still casts
		// whatever the association yields to AtmInterface.
		myAtmInterface = new ModelAssociation(dataObject, getModelGroup());
	}
	
	/**
	 * Sets the configured IMA version.
	 */
	public void setConfiguredVersionImpl(int configuredVersion) {		
		// Validation runs before the assignment, so an unsupported value throws
		// IllegalArgumentException and keeps the old version. For example, 5 throws and 4 is
		// stored.
		checkVersionValidity(configuredVersion);
		
		myConfiguredVersion = configuredVersion;
	}

	/**
	 * Sets the current IMA version.
	 */
	public void setCurrentVersionImpl(int currentVersion) {
		// Same rule as the configured version: codes outside 0 to 4 throw before anything is
		// stored.
		checkVersionValidity(currentVersion);
		
		myCurrentVersion = currentVersion;
	}
	
	/**
	 * Sets the minimum number of links.
	 */
	public void setMinNumLinksImpl(int minNumLinks) {
		myMinNumLinks = minNumLinks;
	}
	
	/**
	 * Sets whether the group is in use.
	 */
	public void setInUseImpl(boolean inUse) {
		myInUse = inUse;
	}

	/**
	 * Sets the configured TX timing reference link.
	 */
	public void setConfiguredTxTimingRefLinkImpl(ImaLink configuredTxTimingRefLink) {
		myConfiguredTxTimingRefLink = configuredTxTimingRefLink;
	}
	
	/**
	 * Sets the current TX timing reference link.
	 */
	public void setCurrentTxTimingRefLinkImpl(ImaLink currentTxTimingRefLink) {
		myCurrentTxTimingRefLink = currentTxTimingRefLink;
	}
	
	/**
	 * Sets the number of RX active links.
	 */
	public void setNumRxActiveLinksImpl(int numRxActLinks) {
		myNumRxActLinks = numRxActLinks;
	}

	/**
	 * Sets the number of TX active links.
	 */
	public void setNumTxActiveLinksImpl(int myNumTxActLinks) {
		this.myNumTxActLinks = myNumTxActLinks;
	}

	/**
	 * Sets the far-end IMA group state.
	 */	
	public void setFarEndImaGroupStateImpl(int farEndImaGroupState) {		
		// A state such as 12 or -1 throws and leaves the previous far-end state in place.
		checkGroupStateValidity(farEndImaGroupState);
		
		myFarEndImaGroupState = farEndImaGroupState;
	}
	
	/**
	 * Sets the near-end IMA group state.
	 */	
	public void setNearEndImaGroupStateImpl(int nearEndImaGroupState) {		
		// Same range check as the far-end state, applied before the near-end value changes.
		checkGroupStateValidity(nearEndImaGroupState);
		
		myNearEndImaGroupState = nearEndImaGroupState;
	}

	/**
	 * Sets the far-end group ID.
	 */	
	public void setRxImaGroupIdImpl(int rxImaGroupId) {
		myRxImaGroupId = rxImaGroupId;
	}
	
	/**
	 * Sets the near-end group ID.
	 */	
	public void setTxImaGroupIdImpl(int txImaGroupId) {
		myTxImaGroupId = txImaGroupId;
	}

	
	/**
	 * Sets the current maximum allowed differential delay.
	 */	
	public void setCurrentMaxDiffDelayImpl(int currentMaxDiffDelay) {
		myCurrentMaxDiffDelay = currentMaxDiffDelay;
	}

	
	/**
	 * Sets the available receive cell rate.
	 */
	public void setAvailableRxCellRateImpl(int rxAvailCellRate) {
		myRxAvailCellRate = rxAvailCellRate;
	}

	/**
	 * Sets the available transmit cell rate.
	 */
	public void setAvailableTxCellRateImpl(int txAvailCellRate) {
		myTxAvailCellRate = txAvailCellRate;
	}

	/**
	 * Adds a link to the group, keeping the links sorted by interface position.
	 */	
	public void addImaLinkImpl(ImaLink imaLink) {
		// Removing first means re-adding a link that is already present (by equals) moves it
		// rather than duplicating it. The sort then places it by position, so links at positions 3
		// and 1 added in that order end up as [1, 3].
		myImaLinks.remove(imaLink);
		myImaLinks.add(imaLink);
		
		Collections.sort(myImaLinks, myImaLinkComparator);
	}

	/**
	 * Removes a link from the group.
	 */	
	public void removeImaLinkImpl(ImaLinkImpl imaLink) {
		// Matching uses equals, and a non-member leaves the list unchanged. The timing reference
		// fields are not touched by removal.
		if (myImaLinks.contains(imaLink)) {
			myImaLinks.remove(imaLink);
		}
	}
	
	/**
	 * Sets the group id.
	 */
	public void setIdImpl(int id) {
		myGroupId = id;
	}
	
	/**
	 * Sets the operational state.
	 */
	public void setOperationalStateImpl(boolean operState) {
		myOperState = operState;
	}

	
	 /** Sets the RX frame length.
	 */
	public void setRxFrameLengthImpl(int frameLength) {
		// Only 0, 1, 32, 64, 128 and 256 are accepted; for example, 96 throws
		// IllegalArgumentException and the old length stays.
		checkFrameLengthValidity(frameLength);
		
		myRxFrameLength = frameLength;
	}

	/**
	 * Sets the RX timing reference link.
	 */
	public void setRxTimingRefLinkImpl(ImaLink rxTimingRefLink) {
		myRxTimingRefLink = rxTimingRefLink;
	}

	/**
	 * See {@link ImaGroup#createImaLink(com.nokia.em.poseidon.trs.model.hw.Interface)}.
	 */
	public ImaLink createImaLink(Interface physicalInterface) {
		// The model group's data mapper must be an ImaModelDataMapper, or the cast throws
		// ClassCastException. This group is passed as the new link's parent.
		return ((ImaModelDataMapper)getModelGroup().getDataMapper()).createImaLink(physicalInterface, this);
	}
	
	/**
	 * See {@link ImaGroup#findImaLink(com.nokia.em.poseidon.trs.model.hw.Interface)}.
	 */
	public ImaLink findImaLink(Interface physicalInterface) {
		// Linear scan in list order, which is ascending position, returning the first link whose
		// physical interface equals the argument. Links without an interface are skipped, and null
		// is returned when nothing matches, including for a null argument.
		ImaLink value = null;

		Iterator it = myImaLinks.iterator();
		
		while(it.hasNext()) {
			ImaLink imaLink = (ImaLink)it.next();
			
			if (imaLink.getPhysicalInterface() != null &&
				imaLink.getPhysicalInterface().equals(physicalInterface)) {
				value = imaLink;
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * See {@link ImaGroup#getAtmInterface()}.
	 */
	public AtmInterface getAtmInterface() {
		// Throws NullPointerException while no association has been set.
		return (AtmInterface)myAtmInterface.getModelObject();
	}
	
	/**
	 * See {@link ImaGroup#addImaLink(ImaLink)}.
	 */
	public void addImaLink(ImaLink imaLink) {
		// checkIsModifiable runs before the list is touched; addImaLinkImpl itself performs no
		// such check.
		checkIsModifiable();
		
		addImaLinkImpl(imaLink);
	}
	
	
	/**
	 * See {@link ImaGroup#getGroupId()}.
	 */
	public int getGroupId() {
		return myGroupId;
	}
	
	/**
	 * See {@link ImaGroup#getCapacity()}.
	 */	
	public int getCapacity() {
		// Capacity is 0 for an empty group or when the first link's interface is not a
		// PdhInterface. Only the first link's interface is inspected, but getPdhCapacity
		// multiplies by the count of all links.
		int value = 0;
		
		PdhInterface pdhInterface = null;
		
		if (myImaLinks.size() > 0) {
			Interface imaLinkInterface = ((ImaLink)myImaLinks.get(0)).getPhysicalInterface();
		
			if (imaLinkInterface instanceof PdhInterface) {
				pdhInterface = (PdhInterface)imaLinkInterface;
				
				value = getPdhCapacity(pdhInterface);
			}
		}
		
		return value;
	}

	
	/**
	 * See {@link ImaGroup#getCurrentVersion()}.
	 */
	public int getCurrentVersion() {
		return myCurrentVersion;
	}
	
	
	/**
	 * See {@link ImaGroup#getCurrentMaxDiffDelay()}.
	 */
	public int getCurrentMaxDiffDelay() {
		return myCurrentMaxDiffDelay;
	}
	
	/**
	 * See {@link ImaGroup#getCurrentTxTimingRefLink()}.
	 */
	public ImaLink getCurrentTxTimingRefLink() {
		return myCurrentTxTimingRefLink;
	}

	/**
	 * See {@link ImaGroup#getConfiguredTxTimingRefLink()}.
	 */
	public ImaLink getConfiguredTxTimingRefLink() {
		return myConfiguredTxTimingRefLink;
	}

	/**
	 * See {@link ImaGroup#getConfiguredVersion()}.
	 */
	public int getConfiguredVersion() {
		return myConfiguredVersion;
	}

	
	/**
	 * See {@link ImaGroup#getFarEndImaGroupState()}.
	 */
	public int getFarEndImaGroupState() {
		return myFarEndImaGroupState;
	}
	
	/**
	 * See {@link ImaGroup#getNearEndImaGroupState()}.
	 */
	public int getNearEndImaGroupState() {
		return myNearEndImaGroupState;
	}
	
	/**
	 * See {@link ImaGroup#getImaLinks()}.
	 */	
	public Collection getImaLinks() {
		// Each call returns a new list, so callers can change it without affecting the group, and
		// later additions do not show in it.
		return (Collection)new ArrayList(myImaLinks);
	}
	
	
	/**
	 * See {@link ImaGroup#getRxFrameLength()}.
	 */
	public int getRxFrameLength() {
		return myRxFrameLength;
	}

	/**
	 * See {@link ImaGroup#getRxTimingRefLink()}.
	 */
	public ImaLink getRxTimingRefLink() {
		return myRxTimingRefLink;
	}
	
	/**
	 * See {@link ImaGroup#getMinNumLinks()}.
	 */
	public int getMinNumLinks() {
		return myMinNumLinks;
	}
	
	/**
	 * See {@link ImaGroup#getNumRxActiveLinks()}.
	 */	
	public int getNumRxActiveLinks() {
		return myNumRxActLinks;
	}
	
	/**
	 * See {@link ImaGroup#getNumTxActiveLinks()}.
	 */	
	public int getNumTxActiveLinks() {
		return myNumTxActLinks;
	}
	
	/**
	 * See {@link ImaGroup#getOperState()}.
	 */	
	public boolean getOperState() {
		return myOperState;
	}
	
	/**
	 * See {@link ImaGroup#isInUse()}.
	 */	
	public boolean isInUse() {
		return myInUse;
	}

	/**
	 * See {@link ImaGroup#getRxAvailCellRate()}.
	 */
	public int getRxAvailCellRate() {
		return myRxAvailCellRate;
	}

	/**
	 * See {@link ImaGroup#getRxImaGroupId()}.
	 */
	public int getRxImaGroupId() {
		return myRxImaGroupId;
	}

	/**
	 * See {@link ImaGroup#getTxAvailCellRate()}.
	 */
	public int getTxAvailCellRate() {
		return myTxAvailCellRate;
	}

	/**
	 * See {@link ImaGroup#getTxImaGroupId()}.
	 */
	public int getTxImaGroupId() {
		return myTxImaGroupId;
	}

	
	/**
	 * See {@link ImaGroup#setConfiguredTxTimingRefLink(ImaLink)}.
	 */	
	public void setConfiguredTxTimingRefLink(ImaLink imaLink) {
		// Like the other public setters, the modifiability check comes first and the *Impl method
		// does the assignment.
		checkIsModifiable();

		setConfiguredTxTimingRefLinkImpl(imaLink);
	}
	
	/**
	 * See {@link ImaGroup#setConfiguredVersion(int)}.
	 */	
	public void setConfiguredVersion(int version) {
		checkIsModifiable();
		
		setConfiguredVersionImpl(version);
	}
	
	/**
	 * See {@link ImaGroup#setMinNumLinks(int)}.
	 */	
	public void setMinNumLinks(int minNumLinks) {
		checkIsModifiable();
		
		setMinNumLinksImpl(minNumLinks);
	}
	
	/**
	 * See {@link ImaGroup#setInUse(boolean)}.
	 */
	public void setInUse(boolean value) {
		checkIsModifiable();
		
		setInUseImpl(value);
	}
	

	/**
	 * Returns false for null and throws IllegalArgumentException for any object that is not an
	 * ImaGroup. An ImaGroup that is not an ImaGroupImpl fails the cast with ClassCastException.
	 */
	public boolean isModified(ModelObject modelObject) {
		boolean value = false;
	
		if (null == modelObject) {
			return value;
		}
		
		if (modelObject instanceof ImaGroup) {
			value = isModified((ImaGroupImpl)modelObject);
		} else {
			throw new IllegalArgumentException("ImaGroup can't be checked for modifications against " + modelObject.getClass().getName());
		}
		
		return value;
	}
	
	/**
	 * See {@link ImaGroup#compare(ModelObject)}.
	 */
	public boolean compare(ModelObject modelObject) {
		// Same dispatch as isModified: null gives false, and a non-ImaGroup argument throws
		// IllegalArgumentException.
		boolean value = false;
		
		if (null == modelObject) {
			return value;
		}
		
		if (modelObject instanceof ImaGroup) {
			value = compare((ImaGroupImpl)modelObject);
		} else {
			throw new IllegalArgumentException("ImaGroup can't be compared with " + modelObject.getClass().getName());
		}
		
		return value;
	}	

	/**
	 * See {@link ImaGroup#getCopy()}.
	 */
	public ModelObject getCopy() {
		// Fields are copied one by one onto the object made by the superclass. The ATM association
		// and the three timing reference links end up shared with this group, and the copy's link
		// list is not filled here.
		ImaGroupImpl copy = (ImaGroupImpl)super.getCopy();
		
		copy.myAtmInterface = myAtmInterface;
		copy.myCurrentVersion = myCurrentVersion;
		copy.myCurrentMaxDiffDelay = myCurrentMaxDiffDelay;
		copy.myCurrentTxTimingRefLink = myCurrentTxTimingRefLink;
		copy.myConfiguredVersion = myConfiguredVersion;
		copy.myConfiguredTxTimingRefLink = myConfiguredTxTimingRefLink;
		copy.myFarEndImaGroupState = myFarEndImaGroupState;
		copy.myNearEndImaGroupState = myNearEndImaGroupState;
		copy.myMinNumLinks = myMinNumLinks;
		copy.myNumRxActLinks = myNumRxActLinks;
		copy.myNumTxActLinks = myNumTxActLinks;
		copy.myOperState = myOperState;
		copy.myRxAvailCellRate = myRxAvailCellRate;
		copy.myRxImaGroupId = myRxImaGroupId;
		copy.myTxAvailCellRate = myTxAvailCellRate;
		copy.myTxImaGroupId = myTxImaGroupId;
		copy.myGroupId = myGroupId;
		copy.myRxFrameLength = myRxFrameLength;
		copy.myRxTimingRefLink = myRxTimingRefLink;
		copy.myInUse = myInUse;
		
		return copy;
	}
	
	/**
	 * See {@link ImaGroup#getDeepCopy()}.
	 */
	public ModelObject getDeepCopy() {
		ImaGroupImpl copy = (ImaGroupImpl)super.getDeepCopy();
		
		// Each link is deep-copied and pointed at the copy as its parent. addAll relies on the
		// copy's list being non-null, as both constructors make it.
		Collection imaLinks = getChildCopyImpl(myImaLinks, copy);
		copy.myImaLinks.addAll(imaLinks);
		
		return copy;
	}

	/**
	 * See {@link ImaGroup#getChildren()}.
	 */
	public Collection getChildren() {
		// The children are the member links only, returned as a fresh list.
		return (Collection)new ArrayList(myImaLinks);
	}
	
	/**
	 * A non-ImaGroup argument throws IllegalArgumentException; an ImaGroup is cast to ImaGroupImpl
	 * before the private overload copies its values.
	 */
	public void setValuesFrom(ModelObjectImpl modelObject) {
		if (modelObject instanceof ImaGroup) {
			setValuesFrom((ImaGroupImpl)modelObject);
		} else {
			throw new IllegalArgumentException("ImaGroup can't set the values of the " + modelObject.getClass().getName());
		}
	}
	
	/**
	 * See {@link ImaGroup#toString()}.
	 */
	public String toString() {
		
		// The text is built one line per attribute. A null timing reference link leaves its value
		// blank, while a missing ATM interface prints "-". Non-null timing links are cast to
		// ImaLinkImpl to reach getObjectId.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("Group id: ");
		buffer.append(myGroupId);
		buffer.append('\n');
		
		buffer.append("Is Operational: ");
		buffer.append(myOperState);
		buffer.append('\n');
		
		buffer.append("ATM Interface: ");
		
		if (myAtmInterface != null) {
			buffer.append(myAtmInterface.getObjectId());
		} else {
			buffer.append("-");
		}
		buffer.append('\n');

		buffer.append("Capacity: ");
		// Capacity is not stored, so it is recomputed from the current links each time the text is
		// built.
		buffer.append(getCapacity());
		buffer.append('\n');
		
		buffer.append("Current Version: ");
		buffer.append(versionToText(myCurrentVersion));
		buffer.append('\n');

		buffer.append("Configured Version: ");
		buffer.append(versionToText(myConfiguredVersion));
		buffer.append('\n');

		buffer.append("Current TX Timing Reference Link: ");
		
		if (myCurrentTxTimingRefLink != null) {
			buffer.append(((ImaLinkImpl)myCurrentTxTimingRefLink).getObjectId());
		}
		
		buffer.append('\n');

		buffer.append("Configured TX Timing Reference Link: ");
		if (myConfiguredTxTimingRefLink != null) {
			buffer.append(((ImaLinkImpl)myConfiguredTxTimingRefLink).getObjectId());
		}
		buffer.append('\n');

		buffer.append("Minimum Number of Links: ");
		buffer.append(myMinNumLinks);
		buffer.append('\n');

		buffer.append("Current Max Allowed Diff Delay: ");
		buffer.append(myCurrentMaxDiffDelay);
		buffer.append('\n');

		buffer.append("RX Frame Length: ");
		buffer.append(myRxFrameLength);
		buffer.append('\n');

		buffer.append("RX Timing Reference Link: ");
		if (myRxTimingRefLink != null) {
			buffer.append(((ImaLinkImpl)myRxTimingRefLink).getObjectId());
		}
		buffer.append('\n');

		buffer.append("Far-end IMA Group State: ");
		buffer.append(groupStateToText(myFarEndImaGroupState));
		buffer.append('\n');

		buffer.append("Near-end IMA Group State: ");
		buffer.append(groupStateToText(myNearEndImaGroupState));
		buffer.append('\n');

		buffer.append("Number of RX active links: ");
		buffer.append(myNumRxActLinks);
		buffer.append('\n');

		buffer.append("Number of TX active links: ");
		buffer.append(myNumTxActLinks);
		buffer.append('\n');

		buffer.append("Operational state: ");
		buffer.append(myOperState);
		buffer.append('\n');

		buffer.append("In Use: ");
		buffer.append(myInUse);
		buffer.append('\n');

		buffer.append("Receive cell rate: ");
		buffer.append(myRxAvailCellRate);
		buffer.append('\n');

		buffer.append("Transmit cell rate: ");
		buffer.append(myTxAvailCellRate);
		buffer.append('\n');

		buffer.append("Far-end group ID: ");
		buffer.append(myRxImaGroupId);
		buffer.append('\n');

		buffer.append("Near-end group ID: ");
		buffer.append(myTxImaGroupId);
		buffer.append('\n');

		// The superclass text is appended after all group attributes.
		buffer.append(super.toString());
		
		return buffer.toString();
	}
	
	/**
	 * Check whether IMA version is supported.
	 * 
	 * @param version IMA version.
	 */
	private void checkVersionValidity(int version) {
		// Accepts exactly the codes 0 to 4, the same codes that versionToText maps to names.
		if (version != 3 &&
			version != 2 &&
			version != 4 &&
			version != 1 &&
			version != 0) {
			throw new IllegalArgumentException("Unsupported IMA Group version: " + version);
		}
	}

	/**
	 * Check whether ATM Frame length is supported.
	 * 
	 * @param frameLength Frame length.
	 */
	private void checkFrameLengthValidity(int frameLength) {
		if (frameLength != 128 &&
			frameLength != 256 &&
			frameLength != 32 &&
			frameLength != 64 &&
			frameLength != 1 &&
			frameLength != 0) {
			throw new IllegalArgumentException("Unsupported frame length: " + frameLength);
		}
	}
	
	/**
	 * Check whether IMA group state is supported.
	 * 
	 * @param groupState IMA group state.
	 */
	private void checkGroupStateValidity(int groupState) {
		// Inclusive range 0 to 11, the codes named by groupStateToText; for example, 11 passes and
		// 12 throws.
		if (groupState < 0 || groupState > 11) {
			
			throw new IllegalArgumentException("Unsupported IMA group state: " + groupState);
		}
	}

	/**
	 * Calculate how much bandwidth available for used service.
	 * 
	 * @return Capacity available for used service.
	 */
	private int getPdhCapacity(PdhInterface pdhInterface) {
		int value = 0;
		
		int lineRate = 0;
		
		int linkCount = 0;

		// The interface type selects a per-link rate. Types 2 and 3 share one rate, and any other
		// type falls back to 1.
		switch(pdhInterface.getType()) {
			case 1 :
				lineRate = 4528;
			break;
		
			case 2 :
				lineRate = 3622;
				break;
		
			case 3 : 
				lineRate = 3622;
				break;
		
			default:
				lineRate = 1;
				break;
		}

		linkCount = myImaLinks.size();
		
		// linkCount * lineRate is an int product, then it is scaled by two constant factors and
		// truncated toward zero. For example, type 1 with 2 links gives 2 * 4528 = 9056, times
		// 0.9921875 = 8985.25, times 0.9995119570522206 ≈ 8980.86, returned as 8980.
		value = (int)(linkCount * lineRate * 0.9921875 * 0.9995119570522206);
		
		return value;
	}
	
	private boolean isModified(ImaGroupImpl imaGroup) {
		boolean value = false;
		
		// Only the four attributes that have public setters count: in use, minimum link count,
		// configured version and configured TX timing reference link. Any one differing makes the
		// result true.
		if (myInUse != imaGroup.isInUse() ||
			myMinNumLinks != imaGroup.getMinNumLinks() ||
			myConfiguredVersion != imaGroup.getConfiguredVersion() ||
			!compareAttributes(myConfiguredTxTimingRefLink, imaGroup.getConfiguredTxTimingRefLink())) {
			value = true;
		}
		
		return value;
	}
	
	private boolean compare(ImaGroupImpl imaGroup) {
		boolean value = false;
		
		// A short-circuit chain that compares every attribute except the link list and stops at
		// the first mismatch. The last term dereferences this group's association, and the
		// argument's getAtmInterface does the same, so both groups need an ATM interface set.
		value = (myCurrentVersion == imaGroup.getCurrentVersion()) &&
				 (myConfiguredVersion == imaGroup.getConfiguredVersion()) &&
				 (myCurrentMaxDiffDelay == imaGroup.getCurrentMaxDiffDelay()) &&
				 (myMinNumLinks == imaGroup.getMinNumLinks()) &&
				 compareAttributes(myCurrentTxTimingRefLink, imaGroup.getCurrentTxTimingRefLink()) &&
				 compareAttributes(myConfiguredTxTimingRefLink, imaGroup.getConfiguredTxTimingRefLink()) &&
				 (myGroupId == imaGroup.getGroupId()) &&
				 (myRxFrameLength == imaGroup.getRxFrameLength()) &&
				 compareAttributes(myRxTimingRefLink, imaGroup.getRxTimingRefLink()) &&
				 (myFarEndImaGroupState == imaGroup.getFarEndImaGroupState()) &&
				 (myNearEndImaGroupState == imaGroup.getNearEndImaGroupState()) &&
				 (myNumRxActLinks == imaGroup.getNumRxActiveLinks()) &&
				 (myNumTxActLinks == imaGroup.getNumTxActiveLinks()) &&
				 (myOperState == imaGroup.getOperState()) &&
				 (myInUse == imaGroup.isInUse()) &&
				 (myRxAvailCellRate == imaGroup.getRxAvailCellRate()) &&
				 (myTxAvailCellRate == imaGroup.getTxAvailCellRate()) &&
				 (myRxImaGroupId == imaGroup.getRxImaGroupId()) &&
				 (myTxImaGroupId == imaGroup.getTxImaGroupId()) &&
				 compareAttributes(myAtmInterface.getModelObject(), imaGroup.getAtmInterface());
				 
		
		return value;
	}
	
	/**
	 * Create ima links copies for given ima group.
	 * 
	 * @param imaLinks ima link children.
	 * @param parent ima group copy.
	 * 
	 * @return ima links copies.
	 */
	private Collection getChildCopyImpl(Collection imaLinks, ImaGroupImpl parent) {
		// The list is presized to the child count, and iteration order is kept, so the copies stay
		// sorted by position. Each child is cast to ImaLinkImpl.
		Collection value = new ArrayList(imaLinks.size());
		
		ImaLinkImpl child = null;
		ImaLinkImpl childCopy = null;
		for(Iterator it = imaLinks.iterator(); it.hasNext(); ) {
			child = (ImaLinkImpl)it.next();
			
			childCopy = (ImaLinkImpl)child.getDeepCopy();
			
			// Re-parenting makes each copy point at the new group instead of the original.
			childCopy.setImaGroupImpl(parent);
			
			value.add(childCopy);
		}
		
		return value;
	}
	
	private void setValuesFrom(ImaGroupImpl imaGroup) {
		// Superclass values are copied first. The association is then rebuilt in this object's
		// model group from the source's ATM interface, which must be an AtmInterfaceImpl, and the
		// link list is left unchanged.
		super.setValuesFrom(imaGroup);
		
		myAtmInterface = new ModelAssociation((AtmInterfaceImpl)imaGroup.getAtmInterface(), getModelGroup());
		
		myCurrentMaxDiffDelay = imaGroup.getCurrentMaxDiffDelay();
		myCurrentTxTimingRefLink = imaGroup.getCurrentTxTimingRefLink();
		myConfiguredTxTimingRefLink = imaGroup.getConfiguredTxTimingRefLink();
		myCurrentVersion = imaGroup.getCurrentVersion();
		myConfiguredVersion = imaGroup.getConfiguredVersion();
		myMinNumLinks = imaGroup.getMinNumLinks();
		myGroupId = imaGroup.getGroupId();
		myRxFrameLength = imaGroup.getRxFrameLength();
		myRxTimingRefLink = imaGroup.getRxTimingRefLink();
		myFarEndImaGroupState = imaGroup.getFarEndImaGroupState();
		myNearEndImaGroupState = imaGroup.getNearEndImaGroupState();
		myNumRxActLinks = imaGroup.getNumRxActiveLinks();
		myNumTxActLinks = imaGroup.getNumTxActiveLinks();
		myOperState = imaGroup.getOperState();
		myInUse = imaGroup.isInUse();
		myRxAvailCellRate = imaGroup.getRxAvailCellRate();
		myTxAvailCellRate = imaGroup.getTxAvailCellRate();
		myRxImaGroupId = imaGroup.getRxImaGroupId();
		myTxImaGroupId = imaGroup.getTxImaGroupId();
	}
	
	/**
	 * Converts IMA version to text format.
	 * 
	 * @param version IMA version value.
	 * 
	 * @return IMA version text format.
	 */
	private static String versionToText(int version) {
		// Code 0 and any unlisted code give "Unknown"; for example, 4 gives "11" and 3 gives "10".
		String value = "Unknown";
		
		switch(version) {
			case 3 :
				value = "10";
				break;
			
			case 2 :
				value = "10 ALT";
				break;
			
			case 1 :
				value = "Not available";
				break;
			
			case 4 :
				value = "11";
				break;
			
			case 0 :
				value = "Unknown";
				break;
			
			default:
				value = "Unknown";
				break;
		}

		return value;
	}

	/**
	 * Converts IMA group state value to text format.
	 * 
	 * @param stateValue IMA group value.
	 * 
	 * @return Text format value for given group state.
	 */
	private static String groupStateToText(int stateValue) {
		// Each valid state code maps to one label; for example, 3 gives "Operational" and 12 falls
		// to the default "Unknown".
		String value = "Unknown";
		
		switch(stateValue) {
			case 4 : 
				value = "Blocked";
				break;
			
			case 7 :
				value = "Config abort - incompatible symmetry";
				break;
			
			case 6 :
				value = "Config abort - other";
				break;
			
			case 2 :
				value = "Config abort - unsupported ima version";
				break;
				
			case 8 :
				value = "Config abort - unsupported m";
				break;
				
			case 5 :
				value = "Insufficient links";
				break;
				
			case 1 :
				value = "Not available";
				break;
				
			case 11 :
				value = "Not configured";
				break;
				
			case 3 :
				value = "Operational";
				break;
				
			case 9 :
				value = "Start up ack";
				break;
				
			case 10 :
				value = "Start up";
				break;
				
			case 0 :
				value = "Unknown";
				break;
				
			default:
				value = "Unknown";
				break;
		}
		
		return value;
	}

	/**
	 * Compares two objects.
	 * 
	 * @param modelObj1 Model object.
	 * @param modelObj2 Model object.
	 */
	private boolean compareAttributes(ModelObject modelObj1, ModelObject modelObj2) {
		// Null-safe equality: two nulls are equal, a single null is unequal, and otherwise the
		// first object's equals decides. compare passes timing reference links and ATM interfaces
		// through here.
		boolean value = false;

		if (modelObj1 == null && modelObj2 == null) {
			value = true;
		} else if (modelObj1 == null && modelObj2 != null) {
			value = false;
		} else if (modelObj1 != null && modelObj2 == null) {
			value = false;
		} else {
			value = modelObj1.equals(modelObj2);
		}
		
		return value;
	}

	/**
	 * Implements default ima link comparator.
	 */
	private class ImaLinkComparator implements Comparator {
	
		/**
		 * @see java.util.Comparator#equals(Object)
		 */
		public boolean equals(Object obj) {
			return false;
		}
	
		/**
		 * @see java.util.Comparator#compare(Object, Object)
		 */
		public int compare(Object o1, Object o2) {
			// Difference of positions, so positions 5 and 2 give 3 and sort the first link after
			// the second. If either link has no physical interface the result is 0, treating the
			// pair as equal.
			int value = 0;
		
			if ((((ImaLink)o1).getPhysicalInterface() != null) && (((ImaLink)o2).getPhysicalInterface() != null)) {
				value = ((ImaLink)o1).getPhysicalInterface().getPosition() - 
						((ImaLink)o2).getPhysicalInterface().getPosition();
			}
		
			return value;
		}

	}
}
