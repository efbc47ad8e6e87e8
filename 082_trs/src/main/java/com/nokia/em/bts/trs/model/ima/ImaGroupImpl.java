/*
 * Holds the state of one IMA group in the model and keeps its IMA links in a list sorted by
 * physical interface position. Field values arrive through the *Impl setters, which skip the
 * modifiable check. The public setters from ImaGroup call checkIsModifiable first and then the
 * same *Impl method. The version, frame length and group state setters reject codes outside the
 * ImaGroup constants. The ATM interface is held as a ModelAssociation bound to this object's model
 * group and is resolved on read, and capacity is looked up from the ImaModelGroupImpl model group.
 */
package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImaGroupImpl
    extends ModelObjectImpl
    implements ImaGroup
{

	/**
	 * Resolved through getModelObject each time getAtmInterface or compare runs; while it is
	 * unset, toString prints "-" for it.
	 */
	private ModelAssociation myAtmInterface;
	private int myCurrentVersion;
    private int myCurrentMaxDiffDelay;
    private ImaLink myCurrentTxTimingRefLink;
    private int myConfiguredVersion;
	/**
	 * Kept in ascending physical interface position by addImaLinkImpl; getCapacity reads its size
	 * and its first element, and getters hand out copies of it.
	 */
	private ArrayList<ImaLink> myImaLinks = new ArrayList<ImaLink>();
	private int myRxFrameLength;
	private ImaLink myRxTimingRefLink;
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
	private int myGroupId;
	/**
	 * Orders links by physical interface position; it is used only by addImaLinkImpl.
	 */
	private ImaLinkComparator myImaLinkComparator = new ImaLinkComparator();


    /**
     * Passes no id or model group to the superclass.
     */
    public ImaGroupImpl()
	{
	}

	/**
	 * constructor
	 * @param id object id
	 */
	public ImaGroupImpl(Object id, ModelGroupImpl group)
	{
		super(id, group);
	}

	/**
	 * Destroys this impl object
	 */
	@Override
	public void destroyImpl()
	{
		// Empties and drops the link list and releases both timing reference links and the
		// comparator, then lets the superclass do its own teardown last.
		if (myImaLinks != null)
		{
			myImaLinks.clear();
		}
		myImaLinks = null;
		myCurrentTxTimingRefLink = null;
	    myRxTimingRefLink = null;
	    myImaLinkComparator = null;
	    super.destroyImpl();
	}

	// ==== SETTER IMPLEMENTATION ==================================================================

	public void setAtmInterfaceImpl(AtmInterfaceImpl atmInterface)
	{
		// Both overloads wrap the target in a new ModelAssociation tied to the current model
		// group, one from the object itself and one from its id. getAtmInterface resolves the
		// association later.
		myAtmInterface = new ModelAssociation(atmInterface, getModelGroup());
	}
	public void setAtmInterfaceImpl(Object id)
	{
		myAtmInterface = new ModelAssociation(id, getModelGroup());
	}
	public void setConfiguredVersionImpl(int configuredVersion)
	{
		// Validation throws IllegalArgumentException before the assignment, so a rejected code
		// keeps the previous version. For example, 6 is refused and 5 (automatic) is stored.
		checkVersionValidity(configuredVersion);
		myConfiguredVersion = configuredVersion;
	}
	public void setCurrentVersionImpl(int currentVersion)
	{
		checkVersionValidity(currentVersion);
		myCurrentVersion = currentVersion;
	}
	public void setMinNumLinksImpl(int minNumlinks)
	{
		// No range check is made here: zero or a negative count is stored as given.
		myMinNumLinks = minNumlinks;
	}
    public void setInUseImpl(boolean inUse)
    {
        myInUse = inUse;
    }
	public void setCurrentTxTimingRefLinkImpl(ImaLink currentTxTimingRefLink)
	{
		myCurrentTxTimingRefLink = currentTxTimingRefLink;
	}
	public void setNumRxActiveLinksImpl(int numRxActiveLinks)
	{
        myNumRxActLinks = numRxActiveLinks;
	}
	public void setNumTxActiveLinksImpl(int numTxActiveLinks)
	{
		myNumTxActLinks = numTxActiveLinks;
	}
	public void setFarEndImaGroupStateImpl(int groupState)
	{
	    // Accepts 0 through 11. For example, 12 throws and the old state stays.
	    checkGroupStateValidity(groupState);
		myFarEndImaGroupState = groupState;
	}
	public void setNearEndImaGroupStateImpl(int groupState)
	{       
	    // The near-end state uses the same 0 to 11 check as the far-end state.
	    checkGroupStateValidity(groupState);
        myNearEndImaGroupState = groupState;
	}
	public void setRxImaGroupIdImpl(int id)
	{
		myRxImaGroupId = id;
	}
    public void setTxImaGroupIdImpl(int id)
    {
        myTxImaGroupId = id;
    }
	public void setCurrentMaxDiffDelayImpl(int currentMaxDiffDelay)
	{
		myCurrentMaxDiffDelay = currentMaxDiffDelay;
	}
	public void setAvailableRxCellRateImpl(int availabelRxCellRate)
	{
		myRxAvailCellRate = availabelRxCellRate;
	}
    public void setAvailableTxCellRateImpl(int availabelTxCellRate)
    {
        myTxAvailCellRate = availabelTxCellRate;
    }

	public void addImaLinkImpl(ImaLink imaLink)
	{
	    // Removing first means a link already present (by equals) is moved rather than listed
	    // twice, and the sort then places it by position. For example, positions [2, 5] plus a
	    // link at 3 give [2, 3, 5]. Collections.sort is stable, so links with equal positions keep
	    // their previous order.
	    myImaLinks.remove(imaLink);
		myImaLinks.add(imaLink);
        Collections.sort(myImaLinks, myImaLinkComparator);
	}
    public void removeImaLinkImpl(ImaLinkImpl imaLinkImpl)
    {
        // A link that is not in the list is ignored, so a second removal of the same link has no
        // effect.
        if (myImaLinks.contains(imaLinkImpl))
        {
            myImaLinks.remove(imaLinkImpl);
        }
    }
	public void setIdImpl(int id)
	{
		// Stores the group id without the modifiable check; setGroupId adds that check.
		myGroupId = id;
	}
	public void setOperationalStateImpl(boolean operational)
	{
		myOperState = operational;
	}
	public void setRxFrameLengthImpl(int frameLength)
	{
	    // Accepts 0, 1, 32, 64, 128 and 256. For example, 100 throws before the field changes.
	    checkFrameLengthValidity(frameLength);
		myRxFrameLength = frameLength;
	}
	public void setRxTimingRefLinkImpl(ImaLink rxTimingRefLink)
	{
	    myRxTimingRefLink = rxTimingRefLink;
	}
	
	
	// ==== ABSTRACT FUNCTIONS IMPLEMENTATION ======================================================================
	/**
     * Finds an IMA link having the specified physical interface from the group
	 */
    public ImaLink findImaLink(Interface physicalInterface)
    {
        // Links are scanned in position order and the first match wins. Links without a physical
        // interface are skipped, and null is returned when nothing matches, which includes a null
        // argument, since equals(null) is false.
        ImaLink linkSoFar = null;

        for (ImaLink imaLink : myImaLinks)
        {
            if (imaLink.getPhysicalInterface() != null)
            {
                if (imaLink.getPhysicalInterface().equals(physicalInterface))
                {
                    linkSoFar = imaLink;
                    break;
                }
            }
        }

        return linkSoFar;
    }
	
    public ImaLink createImaLink(Interface physicalInterface)
    {
    	// The model group's data mapper must be an ImaModelDataMapper, or the cast throws; this
    	// group is passed along as the new link's parent.
    	ImaLink link = ((ImaModelDataMapper) this.getModelGroup().getDataMapper()).createImaLink(physicalInterface,this);
    	return link;
    }
	
    public AtmInterface getAtmInterface()
	{
		// Requires an ATM interface association to have been set first.
		return (AtmInterface) myAtmInterface.getModelObject();
	}
	public int getGroupId()
	{
		return myGroupId;
	}
	public void setGroupId(int groupId)
	{
		// checkIsModifiable runs before the store; setConfiguredVersion, setMinNumLinks and
		// setInUse follow the same pattern.
		checkIsModifiable();	
	    setIdImpl(groupId);
	}
	public int getCapacity()
	{
        int capacity = 0;
        PdhInterface pdh = null;
        // Capacity depends only on the link count and on the first link's interface type. With
        // three links whose first is a PdhInterface, the model group is asked for getCapacity(3,
        // type). An empty group, or a first link on a non-PDH interface, gives 0.
        if (myImaLinks.size() > 0)
        {
            Interface nI = myImaLinks.get(0).getPhysicalInterface();
            if (nI instanceof PdhInterface)
            {
                pdh = (PdhInterface) nI;
                capacity = ((ImaModelGroupImpl) myModelGroup).getCapacity(myImaLinks.size(), pdh.getType());
            }
        }
		return capacity;
	}
	public int getCurrentVersion()
	{
		return myCurrentVersion;
	}
	public int getCurrentMaxDiffDelay()
	{
		return myCurrentMaxDiffDelay;
	}
	public ImaLink getCurrentTxTimingRefLink()
	{
		return myCurrentTxTimingRefLink;
	}
	public int getConfiguredVersion()
	{
		return myConfiguredVersion;
	}
	public int getFarEndImaGroupState()
	{
		return myFarEndImaGroupState;
	}
	public int getNearEndImaGroupState()
	{
		return myNearEndImaGroupState;
	}
	public Collection<ImaLink> getImaLinks()
	{
		// Returns a new list on each call, so callers can change it without disturbing the sorted
		// internal list; the link objects inside are shared.
		return new ArrayList<ImaLink>(myImaLinks);
	}
	public int getRxFrameLength()
	{
		return myRxFrameLength;
	}
	public ImaLink getRxTimingRefLink()
	{
		return myRxTimingRefLink;
	}
	
    /**
     * returns the minimum number of links that needs to be operational for the group to be operational
     */
	public int getMinNumLinks()
	{
		return myMinNumLinks;
	}
    public int getNumRxActiveLinks()
    {
        return myNumRxActLinks;
    }
    public int getNumTxActiveLinks()
    {
        return myNumTxActLinks;
    }
	public boolean getOperState()
	{
		return myOperState;
	}
    public boolean isInUse()
    {
        return myInUse;
    }
    public int getRxAvailCellRate()
    {
        return myRxAvailCellRate;
    }
    public int getRxImaGroupId()
    {
        return myRxImaGroupId;
    }
    public int getTxAvailCellRate()
    {
        return myTxAvailCellRate;
    }
    public int getTxImaGroupId()
    {
        return myTxImaGroupId;
    }
    public void setConfiguredVersion(int groupVersion)
    {
        checkIsModifiable();
        setConfiguredVersionImpl(groupVersion);
    }
    public void setMinNumLinks(int minimumOfLinks)
    {
        checkIsModifiable();
        setMinNumLinksImpl(minimumOfLinks);
    }
    public void setInUse(boolean inUse)
    {
        checkIsModifiable();
        setInUseImpl(inUse);
    }
    
	
    public boolean isModified(ModelObject imaGroup)
    {
        boolean modified = false;
        // A null argument counts as unmodified. Any other ModelObject that is not an ImaGroup
        // throws IllegalArgumentException.
        if (null == imaGroup)
            return false;
        if (imaGroup instanceof ImaGroup)
            modified = this.isModified((ImaGroupImpl)imaGroup);
        else
            throw new IllegalArgumentException("ImaGroup can't be checked for modifications against " + imaGroup.getClass().getName());
        return modified;

    }
	
    public boolean compare(ModelObject imaGroup)
    {
        boolean brc = false;
        // A null argument compares as unequal; a non-ImaGroup argument throws
        // IllegalArgumentException.
        if (null == imaGroup)
            return false;
        if (imaGroup instanceof ImaGroup)
            brc = this.compare((ImaGroupImpl) imaGroup);
        else
            throw new IllegalArgumentException("ImaGroup can't be compared with " + imaGroup.getClass().getName());
        return brc;
    }
    
	/**
	 * returns a copy of this ima group without its IMA links
	 */
	public ModelObject getCopy()
	{
		// Fields are assigned one by one onto the superclass copy. The ATM association and both
		// timing reference links become the same objects this group holds.
		ImaGroupImpl returnObj = (ImaGroupImpl )super.getCopy();
		returnObj.myAtmInterface = this.myAtmInterface;
		returnObj.myCurrentVersion = this.myCurrentVersion;
	    returnObj.myCurrentMaxDiffDelay = this.myCurrentMaxDiffDelay;
	    returnObj.myCurrentTxTimingRefLink = this.myCurrentTxTimingRefLink;
	    returnObj.myConfiguredVersion = this.myConfiguredVersion;
		returnObj.myFarEndImaGroupState = this.myFarEndImaGroupState;
		returnObj.myNearEndImaGroupState = this.myNearEndImaGroupState;
		returnObj.myMinNumLinks = this.myMinNumLinks;
		returnObj.myNumRxActLinks = this.myNumRxActLinks;
		returnObj.myNumTxActLinks = this.myNumTxActLinks;
		returnObj.myOperState = this.myOperState;
		returnObj.myRxAvailCellRate = this.myRxAvailCellRate;
		returnObj.myRxImaGroupId = this.myRxImaGroupId;
		returnObj.myTxAvailCellRate = this.myTxAvailCellRate;
		returnObj.myTxImaGroupId = this.myTxImaGroupId;
		returnObj.myGroupId = this.myGroupId;
		returnObj.myRxFrameLength = this.myRxFrameLength;
		returnObj.myRxTimingRefLink = this.myRxTimingRefLink;
		returnObj.myInUse = this.myInUse;
		return returnObj;
	}
	
	public ModelObject getDeepCopy()
	{
	    ImaGroupImpl returnObj = (ImaGroupImpl) super.getDeepCopy();
	    // Each link is deep-copied and re-parented to the new group, so the copied links point at
	    // the copy and not at this group. They are added in this group's sorted order without
	    // another sort.
	    returnObj.myImaLinks.addAll(getChildCopyImpl(myImaLinks, returnObj));
		return returnObj;
	}
	
	public Collection<ImaLink> getChildren()
	{
		// Returns the same kind of snapshot as getImaLinks.
		return new ArrayList<ImaLink>(myImaLinks);
	}

    @Override
    public void setValuesFrom(ModelObjectImpl modelObject)
    {
        // Only ImaGroup instances are accepted; any other type throws IllegalArgumentException.
        if (modelObject instanceof ImaGroup)
        {
            setValuesFrom((ImaGroupImpl) modelObject);
        }
        else
        {
            throw new IllegalArgumentException("ImaGroup can't set the values of the " + modelObject.getClass().getName());
        }
    }

    public String toString()
    {
        // Capacity is worked out anew through getCapacity each time, so printing a group queries
        // the model group. A missing timing reference link leaves its value empty after the label.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Group id: ");
        buffer.append(myGroupId);
        buffer.append('\n');
        buffer.append("Is Operational: ");
        buffer.append(myOperState);
        buffer.append('\n');
        buffer.append("ATM Interface: ");
        if (myAtmInterface != null)
        {
            buffer.append(myAtmInterface.getObjectId());
        }
        else
        {
            buffer.append("-");
        }
        buffer.append('\n');
        buffer.append("Capacity: ");
        buffer.append(getCapacity());
        buffer.append('\n');
        buffer.append("Current Version: ");
        buffer.append(versionToText(myCurrentVersion));
        buffer.append('\n');
        buffer.append("Configured Version: ");
        buffer.append(versionToText(myConfiguredVersion));
        buffer.append('\n');
        buffer.append("Current TX Timing Reference Link: ");
        if (myCurrentTxTimingRefLink != null)
        {
            buffer.append(((ImaLinkImpl) myCurrentTxTimingRefLink).getObjectId());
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
        if (myRxTimingRefLink != null)
        {
            buffer.append(((ImaLinkImpl) myRxTimingRefLink).getObjectId());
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
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * Validates the version is supported by the object
     *
     * @param version   desired version
     */
    private void checkVersionValidity(int version)
    {
        // Accepts exactly the six IMA_VERSION codes, 0 through 5.
        if (version != IMA_VERSION_10 && version != IMA_VERSION_10_ALT && version != IMA_VERSION_11 &&
            version != IMA_VERSION_NOT_AVAILABLE && version != IMA_VERSION_UNKNOWN && version != IMA_VERSION_AUTOMATIC)
        {
            throw new IllegalArgumentException("Unsupported IMA Group version: " + version);
        }
    }

    /**
     * Validates the frame length is supported by the object
     *
     * @param frameLength   desired frame length
     */
    private void checkFrameLengthValidity(int frameLength)
    {
        if (frameLength != FRAME_LENGTH_M128 && frameLength != FRAME_LENGTH_M256 &&
            frameLength != FRAME_LENGTH_M32 && frameLength != FRAME_LENGTH_M64 &&
            frameLength != FRAME_LENGTH_NOT_AVAILABLE && frameLength != FRAME_LENGTH_UNKNOWN)
        {
            throw new IllegalArgumentException("Unsupported frame length: " + frameLength);
        }
    }
    
    /**
     * Validates if the group state is supported by the object
     *
     * @param groupState    desired state
     */
    private void checkGroupStateValidity(int groupState)
    {
        // All twelve group state codes, 0 through 11, share the single return; anything else
        // reaches the default branch.
        switch(groupState)
        {
            case GROUP_STATE_BLOCKED: /* fall through */
            case GROUP_STATE_CONFIG_ABORT_OTHER: /* fall through */
            case GROUP_STATE_CONFIG_ABORT_INCOMPATIBLE_SYMMETRY: /* fall through */
            case GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_IMA_VERSION: /* fall through */
            case GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_M: /* fall through */
            case GROUP_STATE_INSUFFICIENT_LINKS: /* fall through */
            case GROUP_STATE_NOT_AVAILABLE: /* fall through */
            case GROUP_STATE_NOT_CONFIGURED: /* fall through */
            case GROUP_STATE_OPERATIONAL: /* fall through */
            case GROUP_STATE_START_UP: /* fall through */
            case GROUP_STATE_START_UP_ACK: /* fall through */
            case GROUP_STATE_UNKNOWN: /* fall through */
                return;
                
            default:
                throw new IllegalArgumentException("Unsupported IMA group state: " + groupState);
        }
    }


	private boolean isModified(ImaGroupImpl comparedImaGroup)
	{
		boolean modified = false;
		// Only the four fields with public setters in ImaGroup are checked; a difference in any
		// one of them means modified.
		if ((myInUse != comparedImaGroup.isInUse()) ||
			(myMinNumLinks != comparedImaGroup.getMinNumLinks()) ||
			(myGroupId != comparedImaGroup.getGroupId()) ||
			(myConfiguredVersion != comparedImaGroup.getConfiguredVersion()) 
		)
		{
			modified = true;
		}
		return modified;
	}

	private boolean compare(ImaGroupImpl comparedImaGroup)
	{
		boolean brc = true;
		// Checks every scalar field, the two timing reference links and the ATM interface, the
		// last three through compareAttributes. The link list itself is not compared, and any
		// single difference gives false.
		if(
		   (myCurrentVersion != comparedImaGroup.getCurrentVersion())||
		   (myConfiguredVersion != comparedImaGroup.getConfiguredVersion())||
		   (myCurrentMaxDiffDelay != comparedImaGroup.getCurrentMaxDiffDelay())||
		   (myMinNumLinks != comparedImaGroup.getMinNumLinks())||
           !compareAttributes(myCurrentTxTimingRefLink, comparedImaGroup.getCurrentTxTimingRefLink())||
    	   (myGroupId != comparedImaGroup.getGroupId())||
		   (myRxFrameLength != comparedImaGroup.getRxFrameLength())||
    	   !compareAttributes(myRxTimingRefLink, comparedImaGroup.getRxTimingRefLink())||
		   (myFarEndImaGroupState != comparedImaGroup.getFarEndImaGroupState())||
		   (myNearEndImaGroupState != comparedImaGroup.getNearEndImaGroupState())||
		   (myNumRxActLinks != comparedImaGroup.getNumRxActiveLinks())||
		   (myNumTxActLinks != comparedImaGroup.getNumTxActiveLinks())||
		   (myOperState != comparedImaGroup.getOperState())||
		   (myInUse != comparedImaGroup.isInUse())||
		   (myRxAvailCellRate != comparedImaGroup.getRxAvailCellRate())||
		   (myTxAvailCellRate != comparedImaGroup.getTxAvailCellRate())||
		   (myRxImaGroupId != comparedImaGroup.getRxImaGroupId())||
		   (myTxImaGroupId != comparedImaGroup.getTxImaGroupId())||
           !compareAttributes(myAtmInterface.getModelObject(), comparedImaGroup.getAtmInterface())
		  )
		{
			brc = false;
		}
		return brc;
	}

	/*
	 * Deep copies the given IMA links and attaches the copies to the given parent group
	 * */
	private Collection<ImaLink> getChildCopyImpl(Collection<ImaLink> from, ImaGroupImpl parent)
	{
		// The raw double cast lets the loop call ImaLinkImpl methods, so every element must be an
		// ImaLinkImpl or a ClassCastException is thrown.
		List<ImaLink> copyList = new ArrayList<ImaLink>(from.size());

		for (ImaLinkImpl imaLink : (Collection<ImaLinkImpl>) (Collection) from)
		{
			ImaLinkImpl imaLinkClone = (ImaLinkImpl)imaLink.getDeepCopy();
			// Re-parenting makes each clone refer to the new group instead of the group it was
			// copied from.
			imaLinkClone.setImaGroupImpl(parent);
			copyList.add(imaLinkClone);
		}
		return copyList;
	}
    private void setValuesFrom(ImaGroupImpl modelObject)
    {
        // The superclass copies its own state first, then this class copies its fields; the link
        // list of this object is left unchanged.
        super.setValuesFrom(modelObject);
        ImaGroupImpl from = modelObject;
        // A new association is built in this object's model group from the source's resolved ATM
        // interface, instead of sharing the source's association.
        myAtmInterface = new ModelAssociation(((AtmInterfaceImpl) from.getAtmInterface()), getModelGroup());
        myCurrentMaxDiffDelay = from.getCurrentMaxDiffDelay();
        // The timing reference links are the same objects that the source holds.
        myCurrentTxTimingRefLink = from.getCurrentTxTimingRefLink();
        myCurrentVersion = from.getCurrentVersion();
        myConfiguredVersion = from.getConfiguredVersion();
        myMinNumLinks = from.getMinNumLinks();
        myGroupId = from.getGroupId();
        myRxFrameLength = from.getRxFrameLength();
        myRxTimingRefLink = from.getRxTimingRefLink();
        myFarEndImaGroupState = from.getFarEndImaGroupState();
        myNearEndImaGroupState = from.getNearEndImaGroupState();
        myNumRxActLinks = from.getNumRxActiveLinks();
        myNumTxActLinks = from.getNumTxActiveLinks();
        myOperState = from.getOperState();
        myInUse = from.isInUse();
        myRxAvailCellRate = from.getRxAvailCellRate();
        myTxAvailCellRate = from.getTxAvailCellRate();
        myRxImaGroupId = from.getRxImaGroupId();
        myTxImaGroupId = from.getTxImaGroupId();
    }

    /**
     * Converts integer version value to String
     *
     * @param version   to be converted version information
     * @return the version as string representation
     */
    private static String versionToText(int version)
    {
        String name;

        // Values outside the six codes print as "Unknown", the same text as IMA_VERSION_UNKNOWN.
        switch(version)
        {
            case IMA_VERSION_10:
                name = "10";
                break;

            case IMA_VERSION_10_ALT:
                name = "10 ALT";
                break;

            case IMA_VERSION_11:
                name = "11";
                break;

            case IMA_VERSION_NOT_AVAILABLE:
                name = "Not available";
                break;

            case IMA_VERSION_UNKNOWN:
                name = "Unknown";
                break;

            case IMA_VERSION_AUTOMATIC:
                name = "Automatic";
                break;

            default:
                    name = "Unknown";
        }

        return name;
    }

    /**
     * Converts integer value to State group name
     *
     * @param state IMA Group State value
     * @return IMA Group State description
     */
    private static String groupStateToText(int state)
    {
        String name;

        switch(state)
        {
            case GROUP_STATE_UNKNOWN: name = "Unknown"; break;
            case GROUP_STATE_NOT_AVAILABLE: name = "Not available"; break;
            case GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_IMA_VERSION: name = "Config abort - unsupported ima version"; break;
            case GROUP_STATE_OPERATIONAL: name = "Operational"; break;
            case GROUP_STATE_BLOCKED: name = "Blocked"; break;
            case GROUP_STATE_INSUFFICIENT_LINKS: name = "Insufficient links"; break;
            case GROUP_STATE_CONFIG_ABORT_OTHER: name = "Config abort - other"; break;
            case GROUP_STATE_CONFIG_ABORT_INCOMPATIBLE_SYMMETRY: name = "Config abort - incompatible symmetry"; break;
            case GROUP_STATE_CONFIG_ABORT_UNSUPPORTED_M: name = "Config abort - unsupported m"; break;
            case GROUP_STATE_START_UP_ACK: name = "Start up ack"; break;
            case GROUP_STATE_START_UP: name = "Start up"; break;
            case GROUP_STATE_NOT_CONFIGURED: name = "Not configured"; break;

            // Unlisted codes print as "Unknown", which is also the text for GROUP_STATE_UNKNOWN.
            default: name = "Unknown";
        }

        return name;
    }


    /**
     * Compares two attributes for value equality
     * <br />
     * Returns true, if attributes are both null, or both have the same value
     */
    private boolean compareAttributes(ModelObject attr1, ModelObject attr2)
    {
        // When both values are set, equals decides; when only one is set, the result is false;
        // when both are null, it is true. For example, two groups with no RX timing link match
        // here.
        if (attr1 != null && attr2 != null)
        {
            return attr1.equals(attr2);
        }

        if ((attr1 != null && attr2 == null) || (attr1 == null && attr2 != null))
        {
            return false;
        }
        return true; // if both are null

    }

    /**
     * Comparator class to sort the IMA links by the position of the physical interfaces on which the IMA links
     * are made
     */
    protected class ImaLinkComparator implements Comparator<ImaLink>
    {
        public boolean equals(Object object)
        {
            return false;
        }

        /**
         * Sorts in ascending order of position: positions 4 and 7 give -3, so the link at 4 comes
         * first. If either link has no physical interface, the pair counts as equal.
         */
        public int compare(ImaLink imaLink1, ImaLink imaLink2)
        {
            int returnValue = 0;
            if (imaLink1.getPhysicalInterface() != null && imaLink2.getPhysicalInterface() != null)
            {
                returnValue = imaLink1.getPhysicalInterface().getPosition() - imaLink2.getPhysicalInterface().getPosition();
            }
            return returnValue;
        }
    }
}
