package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * PseudowireTunnelImpl is a type of a model object representing
 * a Pseudowire tunnel object. 
 *
 */
public abstract class PseudowireTunnelImpl extends ModelObjectImpl implements PseudowireTunnel
{
	/** Possible ethernet interface for the tunnel.*/
	private List<ModelAssociation> myEthernetLinks = new ArrayList<ModelAssociation>();
	/** Actually selected ethernet interface for the tunnel.*/
	private ModelAssociation myActiveEthernetIf;
	/** Pseudowire tunnel id. */
	private int myPwTunnelId;
	/** Vlan Ids */
	private List<Integer> myVlanIds = new ArrayList<Integer>();
	/** Whether to automatically detect working ethernet link. */
	private boolean myEthLinkAutoDetect;
	/** The parent of this pseudowire tunnel.*/
	private PseudowireNeImpl myPwNe;
	/** List of pseudowires.*/
	private List<PseudowireImpl> myPseudowires = new ArrayList<PseudowireImpl>();
	/** Is the pseudowire tunnel in use.*/
	private boolean myInUse;
	/** Neighbour interface IP-address; */
	private IpAddress myNextHopIpAddr = IpAddress.EMPTY_ADDRESS;
	/** Remote endpoint IP Address. */
	private IpAddress myRemoteIpAddr = IpAddress.EMPTY_ADDRESS;
	/** Local endpoint IP Address. */
	private IpAddress myLocalIpAddr = IpAddress.EMPTY_ADDRESS;
	/** Subnet mask. */
	private SubnetMask mySubnetMask = SubnetMask.EMPTY_NETMASK;
	/** ATM capacity. */
	private int myAtmCapacity;
	
	/** Constructor*/
    public PseudowireTunnelImpl() {
    }
    
    
    
    /**
     * Plain setter for the tunnel id. Unlike the other public setters it does not call
     * checkIsModifiable, so it can change a model that is otherwise read-only.
     */
    public void setPwTunnelId(int aPwTunnelId)
    {
    	this.myPwTunnelId = aPwTunnelId;
    }

    /**
     * Constructor with arguments.
     * @param aObjectId object id.
     * @param aModelGroup model group.
     */
    public PseudowireTunnelImpl(Object aObjectId, ModelGroupImpl aModelGroup) {
        super(aObjectId, aModelGroup);
    }
    
    /**
     * Set a PseudowireNe for the pseudowire. (internal conmmand)
     * @param aPseudowireNe - a PseudowireNe.
     */
    public void setPwNe(PseudowireNeImpl aPseudowireNe){
    	this.myPwNe = aPseudowireNe;
    }
    
    /**
     * Return a PseudowireNe that is the superordinate of the pseudowire.
     * @return a PseudowireNe.
     */
    public PseudowireNeImpl getPwNe(){
    	return myPwNe;
    }
    
    /**
     * Add a VLAN id, the vlans are always kept in order lowest vlan id first. (internal command)
     * @param aVlanId a vlan id.
     */
    public void addVlanIdImpl(int aVlanId){
    	// Duplicates are accepted: adding 5 twice to [3, 5] gives [3, 5, 5]. The sort keeps the
    	// list in ascending order, so compare and isModified can use List.equals without regard to
    	// insertion order.
    	myVlanIds.add(aVlanId);
    	Collections.sort(myVlanIds);
    }
    
    /**
     * Remove a VLAN id. (internal command)
     * @param aVlanId a vlan id.
     */
    public void removeVlanId(int aVlanId){
    	// Integer.valueOf is needed so that remove(Object) runs and not remove(int index). With
    	// [3, 5, 7], removeVlanId(5) gives [3, 7], whereas remove(5) would be an out-of-range
    	// index. Only the first copy of a duplicated id is removed.
    	if (myVlanIds.contains(aVlanId)){ //if exists an object with same content -> remove
    		myVlanIds.remove(Integer.valueOf(aVlanId)); //we can remove this object from the list
    		Collections.sort(myVlanIds);
    	}
    }
    
    /**
     * Set VLAN id.
     * @param aVlanIds a list of vlan ids.
     */
    public void setVlanIdsImpl(List<Integer> aVlanIds){
    	// The caller's list is stored as it is, not copied, and then sorted in place, so the
    	// caller sees its own list reordered. An immutable list makes the sort throw, and a null
    	// list throws before any assignment is made.
    	this.myVlanIds = aVlanIds;
    	Collections.sort(myVlanIds);
    }
    
    /**
     * Set pseudowire tunnel in use or not. (internal commad)
     * @param aBoolean "in use" or not.
     */
    public void setInUseImpl(boolean aBoolean){
    	this.myInUse = aBoolean;
    }
    
    /**
     * Set neighbour interface IP address. (internal command)
     * @param aNextHopIpAddr neighbour interface IP address.
     */
    public void setNextHopIpAddrImpl(IpAddress aNextHopIpAddr){
    	this.myNextHopIpAddr = aNextHopIpAddr;
    }
    
    /**
     * Set remote endpoint IP address. (internal command)
     * @param aRemoteIpaddr remote endpoint IP address.
     */
    public void setRemoteIpAddrImpl (IpAddress aRemoteIpaddr){
    	this.myRemoteIpAddr = aRemoteIpaddr;
    }
    
    /**
     * Set Local endpoint IP address. (internal command)
     * @param aLocalIpaddr Local endpoint IP address.
     */
    public void setLocalIpAddrImpl (IpAddress aLocalIpaddr){
    	this.myLocalIpAddr = aLocalIpaddr;
    }
    
    /**
     * Set a subnet mask. (internal command)
     * @param aSubnetMask a subnet mask.
     */
    public void setSubnetMaskImpl(SubnetMask aSubnetMask){
    	this.mySubnetMask = aSubnetMask;
    }
    
    /**
     * Set a EthernetInterface ModelObject to be used in this tunnel. (internal command)
     * @param aActiveEthernetIf - EthernetInterface ModelObject.
     */
    public void setActiveEthIfImpl(EthernetInterfaceImpl aActiveEthernetIf) {
        // The association is rebuilt against this tunnel's own model group, so a copy never shares
        // its association object with the source.
        myActiveEthernetIf = new ModelAssociation(aActiveEthernetIf, myModelGroup);
    }
    
    /**
     * Set an ethernet interface as active. (internal command)
     * @param aEthernetIfId ethernet interface id.
     */
    public void setActiveEthIfImpl(Object aEthernetIfId) {
    	myActiveEthernetIf = new ModelAssociation(aEthernetIfId, myModelGroup);
    }
    
    /**
     * Add a ethernet interface to ethernet links.
     * @param aEthernetIfId ethernet ifterface id.
     */ 
	public void addEthernetIf(Object aEthernetIfId) {
		ModelAssociation local = new ModelAssociation(aEthernetIfId, myModelGroup);
		myEthernetLinks.add(local);
	}
    
    /**
     * Add a pseudowire to this pseudowire tunnel. The pseudowires are always kept sorted. (internal command)
     * @param aPseudowire Pseudowire object.
     */
    public void addPseudowire(PseudowireImpl aPseudowire){
    	// Removing first keeps the same pseudowire from being listed twice when it is added again.
    	// The sort then keeps the list in PseudowireImpl's natural order.
    	myPseudowires.remove(aPseudowire);
    	myPseudowires.add(aPseudowire);
    	Collections.sort(myPseudowires);
    }
    
    /**
     * Remove a Pseudowire from this pseudowire tunnel. (internal command)
     * @param aPseudowire - pseudowire to be removed.
     */
    public void removePseudowire(PseudowireImpl aPseudowire) {
        myPseudowires.remove(aPseudowire);
    }
    
    /**
     * Add pseudowires to pseudowire tunnel.
     * @param aPseudowires - list of pseudowires to be added.
     */
    public void addPseudowires(List<PseudowireImpl> aPseudowires) {
        // Unlike addPseudowire, this method does not remove duplicates, so a pseudowire that is
        // already present will appear twice.
        myPseudowires.addAll(aPseudowires);
        Collections.sort(myPseudowires);
    }
    
    /**
     * Remove all pseudowires from this pseudowire tunnel. (internal command) 
     */
    public void removeAllPseudowires() {
        myPseudowires.clear();
    }
    
    /**
     * Set Ethernet Link Auto Detect "on" or "off". (internal command)
     * @param aEthLinkAutoDetect Ethernet Link Auto Detect "on" or "off". 
     */
    public void setEthLinkAutoDetectImpl(boolean aEthLinkAutoDetect){
    	this.myEthLinkAutoDetect = aEthLinkAutoDetect;
    }
    
    /**
     * Set ATM capacity. (internal command)
     * @param aAtmCapacity ATM capacity.
     */
    public void setAtmCapacityImpl(int aAtmCapacity){
    	this.myAtmCapacity = aAtmCapacity;
    }
	
	/**
     * Create a pseudowire from this pseudowire tunnel.
     * @return Pseudowire model object.
     */
	public Pseudowire createPseudowireIp() {
		PseudowireModelDataMapper dataMapper = (PseudowireModelDataMapper)myModelGroup.getDataMapper();
		return dataMapper.createPseudowireIp(this);
	}

	/**
     * Create a pseudowire from this pseudowire tunnel.
     * @return Pseudowire model object.
     */
	public Pseudowire createPseudowireMpls() {
		PseudowireModelDataMapper dataMapper = (PseudowireModelDataMapper)myModelGroup.getDataMapper();
		return dataMapper.createPseudowireMpls(this);
	}

	/**
     * Create a pseudowire from this pseudowire tunnel.
     * @return Pseudowire model object.
     */
	public Pseudowire createPseudowireVlan() {
		PseudowireModelDataMapper dataMapper = (PseudowireModelDataMapper)myModelGroup.getDataMapper();
		return dataMapper.createPseudowireVlan(this);
	}

	
    /**
     * Get pseudowire specified by atm virtual channel container when found in parent
     * pseudowire object or null otherwise
     * return (Pseudowire)
     */
	public Pseudowire findPseudowire(VirtualChannel aVc) { 
		VirtualChannel channelCandidate;
		
		// Linear scan through every virtual channel of every pseudowire. The first pseudowire
		// whose channels contain one equal to aVc is returned, and null is returned when there is
		// no match.
		for (Pseudowire pseudowire : myPseudowires) { 
			for (VirtualChannel vc : ((PseudowireImpl)pseudowire).getVirtualChannels()) { 
				channelCandidate = vc;
				if (channelCandidate.equals(aVc)) { 
					return pseudowire;
				}
			}
		}
		
		return null;
	}
	
	/**
     * Get pseudowire by id
     * @param aId pseudowire identification
     * @return (Pseudowire) pseudowire instance indicated by aId, or null if not found
     */
	public Pseudowire findPseudowire(String aId) { 
		Pseudowire result = null;
		
		for (PseudowireImpl pseudowire : myPseudowires) { 
			// The id is compared with equals on the object id, so a String parameter only matches
			// object ids that are Strings with the same content.
			if (pseudowire.getObjectId().equals(aId)) { 
				result = pseudowire;
				break;
			}
		}
		
		return result;
	}
	
    
    /**
     * Set all the ethernet links possible to be used in this tunnel.
     * @param aEthernetLinks - EthernetInterface links.
     */
    public void setEthernetLinks(List<EthernetInterface> aEthernetLinks){
    	// The old links are cleared first, so this replaces the set of links instead of adding to
    	// it. Each element must be an EthernetInterfaceImpl, or the cast throws.
    	myEthernetLinks.clear();
    	for (EthernetInterface ei: aEthernetLinks){
    		myEthernetLinks.add(new ModelAssociation((EthernetInterfaceImpl)ei, myModelGroup));
    	}
    }
	
	/**
     * Returns all the ethernet links possible to be used in this tunnel.
     * @return - EthernetInterface links.
     */
	public List<EthernetInterface> getEthernetLinks(){
		List<EthernetInterface> local = new ArrayList<EthernetInterface>(myEthernetLinks.size());
		for (ModelAssociation link : myEthernetLinks) {
			// Each association is resolved to its model object at call time. The returned list is
			// a new list that the caller may change freely.
			local.add((EthernetInterface)link.getModelObject()); 
		}
		return local;
	}

    /**
     * Set the EthernetInterface link currently in use.
     * @param aEthernetIf - Ethernet link.
     */
    public void setActiveEthIf(EthernetInterface aEthernetIf){
    	// All the public setters guard with checkIsModifiable before delegating to the matching
    	// ...Impl method. The ...Impl methods skip the guard for use inside the model.
    	checkIsModifiable();
    	setActiveEthIfImpl((EthernetInterfaceImpl)aEthernetIf);
		
    }
	
	/**
     * Returns the EthernetInterface link currently in use.
     * @return - Ethernet link.
     */
	public EthernetInterface getActiveEthIf(){
		// When no active interface was ever set, this returns null rather than throwing.
		if (null != myActiveEthernetIf) {
			return (EthernetInterface)myActiveEthernetIf.getModelObject();
		}
		return null;
	}
	
    /** 
	 * Add a VLAN id, the vlans are always kept in order lowest vlan id first. 
	 * @param aVlanId a vlan id.
	 */
	public void addVlanId(int aVlanId){
		checkIsModifiable();
		addVlanIdImpl(aVlanId);
	}
	
	/**
	 * Set VLAN ids. 
	 * @param aVlanIds a list of vlan ids.
	 */
	public void setVlanIds(List<Integer> aVlanIds)	{
		checkIsModifiable();
		setVlanIdsImpl(aVlanIds);
	}
	
	/**
	 * Returns VLAN ids. 
	 * @return a copy of the list of vlan ids.
	 */
	public List<Integer> getVlanIds(){
		// A copy is returned so that callers cannot break the sorted order of the internal list.
		return new ArrayList<Integer>(myVlanIds);
	}
	
	/**
	 * Get a list of pseudowires.
	 * @return - a list of pseudowires.
	 */
	public List<Pseudowire> getPseudowires(){
		return new ArrayList<Pseudowire>(myPseudowires);
	}
	
	/**
	 * Set pseudowire tunnel in use or not.
	 * @param aBoolean "in use" or not.
	 */
	public void setInUse(boolean aBoolean){
		checkIsModifiable();
		setInUseImpl(aBoolean);
	}
	
	/**
	 * Check whether pseudowire tunneel is in use or not.
	 * @return returns true if the pseudowire tunnel is in use.
	 */
	public boolean isInUse() {
		return myInUse;
	}
	
	/**
	 * Set neighbour interface IP address.
	 * @param aNextHopIpAddr neighbour interface IP address.
	 */
	public void setNextHopIpAddr(IpAddress aNextHopIpAddr){
		checkIsModifiable();
		setNextHopIpAddrImpl(aNextHopIpAddr);
	}
	
	/**
	 * Return neighbour interface IP address.
	 * @return neighbour interface IP address.
	 */
	public IpAddress getNextHopIpAddr(){
		return myNextHopIpAddr;
	}
	
	/**
	 * Set remote endpoint IP address.
	 * @param aRemoteIpaddr remote endpoint IP address.
	 */
	public void setRemoteIpAddr (IpAddress aRemoteIpaddr){
		checkIsModifiable();
		setRemoteIpAddrImpl(aRemoteIpaddr);
	}
	
	/**
	 * Return remote endpoint IP address.
	 * @return remote endpoint IP address.
	 */
	public IpAddress getRemoteIpAddr (){
		return myRemoteIpAddr;
	}
	
	/**
	 * Set local endpoint IP address.
	 * @param aLocalIpaddr local endpoint IP address.
	 */
	public void setLocalIpAddr (IpAddress aLocalIpaddr){
		checkIsModifiable();
		setLocalIpAddrImpl(aLocalIpaddr);
	}
	
	/**
	 * Return local endpoint IP address.
	 * @return local endpoint IP address.
	 */
	public IpAddress getLocalIpAddr (){
		return myLocalIpAddr;
	}
	
	/**
	 * Set a subnet mask.
	 * @param aSubnetMask a subnet mask.
	 */
	public void setSubnetMask(SubnetMask aSubnetMask){
		checkIsModifiable();
		setSubnetMaskImpl(aSubnetMask);
	}
	
	/**
	 * Return a subnet mask.
	 * @return a subnet mask.
	 */
	public SubnetMask getSubnetMask(){
		return mySubnetMask;
	}
	
    /**
     * Check tunnel connectivity. External command.
     *
     * @param aListener about the progression of the operation.
     *
     * @return the operation initiated.
     */
    public CheckTunnelConnectivityOperation checkTunnelConnectivity(PProgressListener aListener) {
		// Check that we are in connected state
		if(!myModelGroup.getModelRootImpl().isConnectedState()){
			// The connectivity check needs a live connection, so it fails fast here instead of
			// queuing an operation that cannot run.
			throw new IllegalStateException("Could not check the far End tunnel termination point: model is not in connected state.");
		}
		//getting the operation factory and creating an operation that takes care of checking the tunnel connectivity.
        CheckTunnelConnectivityOperation op = (CheckTunnelConnectivityOperation)myModelGroup.getOperationFactory()
                .getRefreshOperation(this);
        //upgrading the priority of this operation.
        ((ModelOperationImpl) op).upgradePriority(Integer.MAX_VALUE >>> 1);
        //adding a progress listener if requested.
        if(null != aListener){
        	// The listener is added before the operation is started, so it receives progress from
        	// the start.
        	op.addProgressListener(aListener);
        }
		//starting the operation unless it is already running.
        if(!((ModelOperationImpl) op).isRunning()){
        	((ModelOperationImpl) op).run();
        }
		// When the operation was already running, the same running operation is returned and the
		// new listener is attached to it.
		return op;
	}
    
    
    /**
     * @return the AtmInterface, that this Pseudowire Tunnel is utilizing
     */
    public AtmInterface getAtmInterface() {
        // Looks up the ATM model group in the root and asks it for the interface that this tunnel
        // uses. The group is assumed to be present and of type AtmModelGroupImpl.
        return ((AtmModelGroupImpl)
            		myModelGroup.getModelRootImpl().getModelGroup(AtmModelGroup.class)
             )
            .findAtmInterface(this);
    }
    
    public int getPwTunnelId() { 
        return this.myPwTunnelId;
    }
	
    
    /**
     * Set whether to automatically detect working ethernet link.
     * @param aEnableEthLinkAutoDetect
     */
    public void setEthLinkAutoDetect(boolean aEnableEthLinkAutoDetect) {
        this.checkIsModifiable();
        this.setEthLinkAutoDetectImpl(aEnableEthLinkAutoDetect);
    }
    
    /**
     * @return whether or not to automatically detect working ethernet link
     */
    public boolean isEthLinkAutoDetect() {
        return this.myEthLinkAutoDetect;
    }

    /**
     * Set ATM capacity.
     *
     * @param aAtmCapacity
     */
    public void setAtmCapacity(int aAtmCapacity) {
        this.checkIsModifiable();
        this.setAtmCapacityImpl(aAtmCapacity);
    }
    
    /**
     * @return ATM capacity.
     */
    public int getAtmCapacity() {
        return this.myAtmCapacity;
    }
    
	@Override
	public ModelObject getCopy() {
		// Shallow copy. The ethernet link list is a new list that holds the same association
		// objects, and the addresses and the parent are shared. Pseudowires are not copied here;
		// getDeepCopy handles them.
		PseudowireTunnelImpl copy = (PseudowireTunnelImpl) super.getCopy();
		// The active-interface association is copied rather than shared, and null stays null.
		copy.myActiveEthernetIf = myActiveEthernetIf == null ? null : myActiveEthernetIf.getCopy();
		copy.myEthLinkAutoDetect = myEthLinkAutoDetect;
		copy.myEthernetLinks = new ArrayList<ModelAssociation>(myEthernetLinks);
		copy.myInUse = myInUse;
		copy.myNextHopIpAddr = myNextHopIpAddr;
		copy.myLocalIpAddr = myLocalIpAddr;
		copy.myRemoteIpAddr = myRemoteIpAddr;
		copy.mySubnetMask = mySubnetMask;
		copy.myVlanIds = new ArrayList<Integer>(myVlanIds);
		copy.myPwNe = myPwNe;
		copy.myPwTunnelId = myPwTunnelId;
		copy.myAtmCapacity = myAtmCapacity;
		return copy;
	}

	@Override
	public Object getParent() {
		return getPwNe();
	}

	@Override
	public Collection<ModelObject> getChildren() {
		Collection<ModelObject> children = new ArrayList<ModelObject>();
		// myPseudowires is null only after destroyImpl. A destroyed tunnel therefore reports no
		// children instead of throwing.
		if (null != myPseudowires) {
			children.addAll(myPseudowires);
		}
		return children;
	}

	@Override
	public Collection<ModelObject> getChildCopy() {
		Collection<ModelObject> copy = new ArrayList<ModelObject>(myPseudowires.size());
		for (PseudowireImpl local : myPseudowires) {
			// Each child is deep-copied, so the copies share no state with this tunnel's
			// pseudowires.
			copy.add(local.getDeepCopy());
		}
		return copy;
	}
	
	@Override
	public ModelObject getDeepCopy() {
		// Each copied pseudowire is re-parented to the new tunnel before it is added. This way the
		// copy's children point at the copy and not at the source.
		PseudowireTunnelImpl copy = (PseudowireTunnelImpl)super.getDeepCopy();
		for (ModelObject child : getChildCopy()) { 
			((PseudowireImpl)child).setPwTunnelImpl(copy);
			copy.addPseudowire((PseudowireImpl)child);
		}
		return copy;
	}

	@Override
	public void setValuesFrom(ModelObjectImpl podObject)
	{
		// Only a PseudowireTunnelImpl source is accepted. Any other type throws, and a null source
		// throws a NullPointerException when the message is built.
		if (podObject instanceof PseudowireTunnelImpl) {
			setValuesFrom((PseudowireTunnelImpl)podObject);
		}
		else {
			throw new IllegalArgumentException("PseudowireTunnelImpl can't set values from a(n) " +
		            podObject.getClass().getName() + "!");
		}
	}

	@Override
	public void destroyImpl() {
        // All collections and addresses are set to null after the superclass teardown. Any later
        // call that touches the lists, except toString and getChildren, will throw a
        // NullPointerException.
        super.destroyImpl();
        myVlanIds.clear();
        myVlanIds = null;
        myPseudowires.clear();
        myPseudowires = null;
        
        myEthernetLinks.clear();
        myEthernetLinks = null;
        myActiveEthernetIf = null;
        
        myNextHopIpAddr = null;
        myLocalIpAddr = null;
        myRemoteIpAddr = null;
        mySubnetMask = null;
	}


	@Override
	public String toString() {       
        StringBuffer aBuffer = new StringBuffer();
        aBuffer.append("Ethernet link auto detect: ");
        aBuffer.append(myEthLinkAutoDetect);
        aBuffer.append('\n');
        aBuffer.append("PwTunnelId: ");
        aBuffer.append(myPwTunnelId);
        aBuffer.append('\n');
        aBuffer.append("In use: ");
        aBuffer.append(myInUse);
        aBuffer.append('\n');
        aBuffer.append("Active ethernet interface: ");
        aBuffer.append(null == myActiveEthernetIf ? "-" : myActiveEthernetIf.getObjectId());
        aBuffer.append('\n');
        aBuffer.append("NextHopIpAddr: ");
        aBuffer.append(myNextHopIpAddr);
        aBuffer.append('\n');
        aBuffer.append("Local IP address: ");
        aBuffer.append(myLocalIpAddr);
        aBuffer.append('\n');
        aBuffer.append("Remote IP address: ");
        aBuffer.append(myRemoteIpAddr);
        aBuffer.append('\n');
        aBuffer.append("SubnetMask: ");
        aBuffer.append(mySubnetMask);
        aBuffer.append('\n');
        aBuffer.append("Number of possible ethernet links: ");
        // These null checks let toString still work on a tunnel after destroyImpl.
        if (null != myEthernetLinks ) {
            aBuffer.append(myEthernetLinks.size());
        }
        else {
            aBuffer.append("--");
        }
        aBuffer.append('\n');
        aBuffer.append("Number of pseudowires: ");
        if (null != myPseudowires ) {
            aBuffer.append(myPseudowires.size());
        }
        else {
            aBuffer.append("--");
        }
        aBuffer.append('\n');
        aBuffer.append("AtmCapacity: ");
        aBuffer.append(myAtmCapacity);
        aBuffer.append('\n');
        aBuffer.append("VLAN ids: ");
        aBuffer.append(myVlanIds);
        aBuffer.append("\n\n");
        aBuffer.append(super.toString());
        return aBuffer.toString();
	}


	@Override
	public boolean compare(ModelObject podObject)
	{
		boolean returnValue = false;
		
		// Null compares as not equal instead of throwing. Any other non-tunnel type throws.
		if (podObject == null) {
			returnValue = false;
		}
		else if (podObject instanceof PseudowireTunnelImpl) {
			returnValue = compare((PseudowireTunnelImpl)podObject);
		}
		else {
			throw new IllegalArgumentException("PseudowireTunnelImpl can't be compared with a(n) " +
					podObject.getClass().getName() + "!");
		}
		
		return returnValue;
	}


	@Override
	public boolean isModified(ModelObject podObject) {
		boolean returnValue = false;
		
		// Null counts as not modified, which is the opposite of what compare returns for null.
		if (podObject == null) {
			returnValue = false;
		}
		else if (podObject instanceof PseudowireTunnelImpl) {
			returnValue = isModified((PseudowireTunnelImpl)podObject);
		}
		else {
			throw new IllegalArgumentException("PseudowireTunnelImpl can't be checked for modifications against a(n) " +
					podObject.getClass().getName() + "!");
		}
		
		return returnValue;
	}

	
	/**
	 * Set the attributes of the current instance from another PseudowireTunnelImpl instance given.
	 * @param podObject another PseudowireTunnelImpl to initialize the content of this instance from.
	 */
	private void setValuesFrom(PseudowireTunnelImpl podObject)
	{
		// The active interface is re-bound by id in this model group. When the source has none,
		// the current active interface is kept and not cleared.
		if(null != podObject.getActiveEthIf()){
			setActiveEthIfImpl(podObject.myActiveEthernetIf.getObjectId());
		}
		myEthLinkAutoDetect = podObject.myEthLinkAutoDetect;
		
		myInUse = podObject.myInUse;
		myNextHopIpAddr = podObject.getNextHopIpAddr();
		myLocalIpAddr = podObject.getLocalIpAddr();
		myRemoteIpAddr = podObject.getRemoteIpAddr();
		mySubnetMask = podObject.getSubnetMask();
		
		// getVlanIds returns a copy, so the sort in setVlanIdsImpl never reorders the source's
		// list. Pseudowires, the parent and the tunnel id are not copied.
		setVlanIdsImpl(podObject.getVlanIds());
		setEthernetLinks(podObject.getEthernetLinks());
		
		myAtmCapacity = podObject.myAtmCapacity;
	}
	
	/**
	 * Check another PseudowireTunnelImpl instance given against equality with the current object
	 * instance.  
	 * @param podObject another PseudowireTunnelImpl to compare the content of this instance object with.
	 * @return true when two instances are equal, otherwise false
	 */
	private boolean compare(PseudowireTunnelImpl podObject)
	{
		// The pseudowires, the parent and the tunnel id are not part of equality.
		return myEthLinkAutoDetect == podObject.myEthLinkAutoDetect
				&& myInUse == podObject.myInUse
				&& (myActiveEthernetIf == null ? podObject.myActiveEthernetIf == null : myActiveEthernetIf.equals(podObject.myActiveEthernetIf))
				&& ModelHelper.compareModelAssociationLists(myEthernetLinks, podObject.myEthernetLinks) 
				&& Helper.compareObjects(myLocalIpAddr, podObject.myLocalIpAddr)
				&& Helper.compareObjects(myNextHopIpAddr, podObject.myNextHopIpAddr)
				&& Helper.compareObjects(myRemoteIpAddr, podObject.myRemoteIpAddr)
				&& Helper.compareObjects(mySubnetMask, podObject.mySubnetMask)
				&& myVlanIds.equals(podObject.myVlanIds)
                && myAtmCapacity == podObject.myAtmCapacity;
	}
	
	
	/**
	 * Check another PseudowireTunnelImpl instance given against modification with the current object
	 * instance.  
	 * @param podObject another PseudowireTunnelImpl to compare the content of this instance object with.
	 * @return true when the two instances differ, otherwise false
	 */
	private boolean isModified(PseudowireTunnelImpl podObject)
	{
		// This checks exactly the same fields as compare, so isModified is its negation for
		// non-null tunnels.
		return myEthLinkAutoDetect != podObject.myEthLinkAutoDetect
				|| myInUse != podObject.myInUse
				|| (myActiveEthernetIf == null ? podObject.myActiveEthernetIf != null : !myActiveEthernetIf.equals(podObject.myActiveEthernetIf))
				|| !ModelHelper.compareModelAssociationLists(myEthernetLinks, podObject.myEthernetLinks)
				|| !Helper.compareObjects(myLocalIpAddr, podObject.myLocalIpAddr)
				|| !Helper.compareObjects(myNextHopIpAddr, podObject.myNextHopIpAddr)
				|| !Helper.compareObjects(myRemoteIpAddr, podObject.myRemoteIpAddr)
				|| !Helper.compareObjects(mySubnetMask, podObject.mySubnetMask)
				|| !myVlanIds.equals(podObject.myVlanIds)
				|| myAtmCapacity != podObject.myAtmCapacity;
	}
	
}
