/*
 * Holds one bank of cross-connections: its connection interfaces, a lookup of their channels by
 * SDN, and the cross-connections with a lookup by id. addCrossConnection rewrites Bank0/Bank1 text
 * in the incoming cross and its endpoints to match this bank's id and assigns an id through
 * getNextId. It then either stores the cross as given or, when the cross runs through a first
 * virtual interface, stores up to three per-segment copies and reports each to the model group as
 * created. validate runs four checks (missing 2M crosses, PB2 condition bits, the 128-cross count,
 * and activation dependencies read from the "cm" model group) and returns their errors sorted by
 * severity. The SDN lookup is filled only by the interface setters,
 * updateChannelsAccordingToLayout, getDeepCopy and addSdnToChannelMapping, so one of these must
 * run before findChannelBySdn can find anything.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.q1.crossconnections.BTSFIUCrossConnectionSDNMapper;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.dependency.CCin2MInterfaceDependency;
import com.nokia.em.elm.model.cm.dependency.McbLcbOverlapCrossConnectionDependency;
import com.nokia.em.elm.model.cm.dependency.XCCQDependency;
import com.nokia.em.elm.model.crossconnections.CCValidationError;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.ConnectionType;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ObjectIdCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Bank implementation on top of ModelObjectImpl; crossConnections is protected, so subclasses and
 * the package can reach the list directly.
 */
public class CrossConnectionBankImpl extends ModelObjectImpl implements CrossConnectionBankXC 
{
	/**
	 * Set from the type name by the two-argument constructor, or by setSdn, which also derives the
	 * object id.
	 */
	private String sdn;
	private int bankId;
	/**
	 * Highest id handed out or seen; getNextId raises it past every id in the list, and
	 * addCrossConnection raises it to any larger explicit id.
	 */
	private int highestCrossId = 0;
	private static final String EMPTY_LIST_TEXT = "-";
	private boolean active;
	/**
	 * Default only; both constructors overwrite it before the object is returned.
	 */
	private String name = "(Untitled)";
	/**
	 * Replaced as a whole by the setters; getConnectionInterfacesXC returns this live list, not a
	 * copy.
	 */
	private List <ConnectionInterfaceXC>connectionInterfaceXCs = new ArrayList<ConnectionInterfaceXC>();
	protected List<CrossConnection>crossConnections = new ArrayList<CrossConnection>();
	/**
	 * Entries are only added in this class, never removed, so replacing the interfaces leaves the
	 * old channels' SDNs in place, and a later channel with the same SDN overwrites an earlier
	 * one.
	 */
	private Map<String, Channel> sdnToChannelMap = new HashMap<String, Channel>();
	/**
	 * Filled only by addCrossConnection; removeCrossConnection and removeAllCrossConnections leave
	 * entries here, so findCrossById can still return a cross no longer in the list.
	 */
	private Map<Integer, CrossConnection> idToCrossMap = new HashMap<Integer, CrossConnection>();
	
	/**
	 * Used by getCopy through getClass().newInstance(); leaves sdn null, bankId 0 and the lists
	 * empty.
	 */
	public CrossConnectionBankImpl(){
		name = "Created as empty";

	}
	
	/**
	 * The list taken here is whatever the chosen bank's getCrossConnections returns. bankId still
	 * holds its default 0 at this point, so the first bank is chosen whenever that bank's id is 0.
	 */
	public CrossConnectionBankImpl(String typeName, CrossConnectionModelGroupImpl modelGroup){
		super(typeName, modelGroup);
		this.sdn = typeName;		
		// The random suffix gives each bank built this way a different name, which compare and
		// isModified both check.
		name = "Bank + "+Math.random();		
		if(getBankId()==modelGroup.getFirstBank().getBankId()){
			crossConnections = modelGroup.getFirstBank().getCrossConnections();
		}else{
			crossConnections = modelGroup.getSecondBank().getCrossConnections();
		}
	}
	
	public String getSdn() {
		return sdn;
	}

	/**
	 * The object id becomes "CC/" followed by the SDN, e.g. SDN "X" gives "CC/X".
	 */
	public void setSdn(String sdn) {
		setObjectId("CC/"+sdn);
		this.sdn = sdn;
	}


	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Builds a new list holding the same interface objects, widened to ConnectionInterface; adding
	 * to or removing from it does not change the bank.
	 */
	public List<ConnectionInterface> getConnectionInterfaces() {
		List<ConnectionInterface> connInterfaces = new ArrayList<ConnectionInterface>();
		for(ConnectionInterfaceXC connIF: connectionInterfaceXCs){
			connInterfaces.add(connIF);
		}
		return connInterfaces;
	}
	
	public List<ConnectionInterfaceXC> getConnectionInterfacesXC() {
		return connectionInterfaceXCs;
	}

	/**
	 * Entries that are not ConnectionInterfaceXC are dropped without notice, and a null argument
	 * leaves an empty list. Every channel of the kept interfaces is then registered by SDN.
	 */
	public void setConnectionInterfaces(List<ConnectionInterface> connectionInterfaces) {
		ArrayList<ConnectionInterfaceXC>connIFs = new ArrayList<ConnectionInterfaceXC>();
		if (null != connectionInterfaces) {
			for(ConnectionInterface connIF: connectionInterfaces){
				if(connIF instanceof ConnectionInterfaceXC){
					connIFs.add((ConnectionInterfaceXC) connIF);
				}
			}
		}
		this.connectionInterfaceXCs = connIFs;
		//Update map for searching by SDN 
		if (null != connectionInterfaceXCs) {
			for (ConnectionInterfaceXC connIf : connectionInterfaceXCs)
				for (Channel chan: connIf.getChannels())	
					sdnToChannelMap.put(chan.getSdn(), chan);
		}
	}
	
	/**
	 * Stores the caller's list itself, so later changes to it change the bank. A null list is
	 * accepted and leaves the SDN map untouched.
	 */
	public void setConnectionInterfacesXC(List<ConnectionInterfaceXC> connectionInterfaces) {
		this.connectionInterfaceXCs = connectionInterfaces;
		//Update map for searching by SDN 
		if (null != connectionInterfaceXCs) {
			for (ConnectionInterfaceXC connIf : connectionInterfaceXCs)
				for (Channel chan: connIf.getChannels())	
					sdnToChannelMap.put(chan.getSdn(), chan);
		}
	}

	/**
	 * Returns null for an SDN that no setter or mapping call has registered.
	 */
	public Channel findChannelBySdn(String chanSdn) {
		return sdnToChannelMap.get(chanSdn);
	}
	
	/**
	 * Also used by getDeepCopy to fill the copy's map and by updateChannelsAccordingToLayout.
	 */
	protected void addSdnToChannelMapping(String sdn, Channel chan) {
		sdnToChannelMap.put(sdn, chan);
	}
	
	/**
	 * Replaces a null list with an empty one, so callers of this getter never receive null.
	 */
	@Override
	public List<CrossConnection> getCrossConnections() {
		if(crossConnections == null)
			crossConnections = new ArrayList<CrossConnection>();
		return crossConnections;
	}

	/**
	 * Points each cross back to this bank before the list is stored. A null list is stored as well
	 * and is replaced lazily by getCrossConnections.
	 */
	public void setCrossConnections(List<CrossConnection> crossConnections) {
		if (null != crossConnections) {
			for (CrossConnection crossConnection : crossConnections) {
				crossConnection.setCrossConnectionBank(this);
			}
		}
			
		this.crossConnections = crossConnections;
	}

	/**
	 * Crosses marked deleted in the source bank are skipped. Each other cross is copied with
	 * getCopy and passed through addCrossConnection, so the copies get this bank's Bank0/Bank1
	 * naming, fresh or raised ids, and may be split into segments.
	 */
	public void copyCrossConnectionsFromBank(CrossConnectionBank theBank) {
		this.removeAllCrossConnections();
		for(CrossConnection crossClone: this.crossConnections){
			crossClone.delete();
		}
		
		for(CrossConnection cross: theBank.getCrossConnections()){
			if(!cross.isDeleted()){
				CrossConnection crossCopy = (CrossConnection) cross.getCopy();			
				this.addCrossConnection(crossCopy);	
			}
		}		
	}
	
	/**
	 * Reads the five characters at the last "Bank" occurrence, e.g. "N/Bank1/IF-3" gives "Bank1".
	 * With bank id 0 every "Bank1" becomes "Bank0", and with bank id 1 every "Bank0" becomes
	 * "Bank1". Any other pairing, or a string where "Bank" is absent or only at index 0, comes
	 * back unchanged. A null sdn throws NullPointerException.
	 */
	public String replaceBankIdInObjId(String sdn) {
		String returnedSDN = null;
		if (sdn.indexOf("Bank")>0){
			String bankId = sdn.substring(sdn.lastIndexOf("Bank"), sdn.lastIndexOf("Bank")+5);		
			
			if(this.getBankId()==0 && bankId.compareTo("Bank1")==0){
				returnedSDN = sdn.replaceAll("Bank1", "Bank0");
			}else if(this.getBankId()==1 && bankId.compareTo("Bank0")==0){
				returnedSDN = sdn.replaceAll("Bank0", "Bank1");			
			}else returnedSDN = sdn;
		}else returnedSDN = sdn;
			return returnedSDN;
	}

	/**
	 * Detaches the cross from its interfaces before rewriting its identifiers and mapping it to
	 * this bank's channels again.
	 */
	public void addCrossConnection(CrossConnection crossConnection) {
		crossConnection.removeFromInterfaces();
		String sdn = null;
		// The casts require a CrossConnectionImpl; any other implementation throws
		// ClassCastException here.
		if(((CrossConnectionImpl)crossConnection).getObjectId()!=null){
			sdn = ((CrossConnectionImpl)crossConnection).getObjectId().toString();			
			sdn = replaceBankIdInObjId(sdn);
			((CrossConnectionImpl)crossConnection).setObjectId(sdn);
		}
		if(crossConnection.getSdn() != null){
			sdn = crossConnection.getSdn();
			sdn = replaceBankIdInObjId(sdn);
			crossConnection.setSdn(sdn);
		}
		// The same Bank0/Bank1 rewrite is applied to the object id and SDN of each of the four
		// possible endpoints; null endpoints and null values are skipped.
		Channel firstTermPoint = null;
		firstTermPoint = crossConnection.getFirstTermPoint();
		if (firstTermPoint != null) {
			if(firstTermPoint.getObjectId() != null){
				sdn = firstTermPoint.getObjectId().toString();
				sdn = replaceBankIdInObjId(sdn);
				firstTermPoint.setObjectId(sdn);
			}
			if(firstTermPoint.getSdn() != null){
				sdn = firstTermPoint.getSdn();
				sdn = replaceBankIdInObjId(sdn);
				firstTermPoint.setSdn(sdn);
			}
			
		}
		
		Channel secondTermPoint = null;
		secondTermPoint = crossConnection.getSecondTermPoint();
		if (secondTermPoint != null) {
			if(secondTermPoint.getObjectId() != null){
				sdn = secondTermPoint.getObjectId().toString();
				sdn = replaceBankIdInObjId(sdn);
				secondTermPoint.setObjectId(sdn);
			}
			if(secondTermPoint.getSdn() != null){
				sdn = secondTermPoint.getSdn();
				sdn = replaceBankIdInObjId(sdn);
				secondTermPoint.setSdn(sdn);
			}
		}
		Channel firstVirtualInterface = null;
		firstVirtualInterface = crossConnection.getFirstVirtualInterface();
		if (firstVirtualInterface != null) {
			if(firstVirtualInterface.getObjectId() != null){
				sdn = firstVirtualInterface.getObjectId().toString();
				sdn = replaceBankIdInObjId(sdn);
				firstVirtualInterface.setObjectId(sdn);
			}
			if(firstVirtualInterface.getSdn() != null){
				sdn = firstVirtualInterface.getSdn();
				sdn = replaceBankIdInObjId(sdn);
				firstVirtualInterface.setSdn(sdn);
			}
		}
		
		Channel secondVirtualInterface = null;
		secondVirtualInterface = crossConnection.getSecondVirtualInterface();
		if (secondVirtualInterface != null) {
			if(secondVirtualInterface.getObjectId() != null){
				sdn = secondVirtualInterface.getObjectId().toString();
				sdn = replaceBankIdInObjId(sdn);
				secondVirtualInterface.setObjectId(sdn);
			}
			if(secondVirtualInterface.getSdn() != null){
				sdn = secondVirtualInterface.getSdn();
				sdn = replaceBankIdInObjId(sdn);
				secondVirtualInterface.setSdn(sdn);
			}
		}
		
		// Bank and model group are set before the branch, so every copy made below through getCopy
		// carries them too.
		crossConnection.setCrossConnectionBank(this);
		((CrossConnectionImpl)crossConnection).setModelGroup(getModelGroup());
		// Without a first virtual interface the cross is stored as one entry. An id of -1 gets a
		// fresh id; an explicit id is kept and only raises highestCrossId, e.g. a counter of 5 and
		// an incoming id 9 leave the counter at 9.
		if(crossConnection.getFirstVirtualInterface()==null){
			if(crossConnection.getCCId()== -1){
				crossConnection.setCCId(getNextId());
			}else if(crossConnection.getCCId()>highestCrossId){
				highestCrossId = crossConnection.getCCId();			
			}
			// an endpoint given only as second virtual interface is moved to the first term point
			if(crossConnection.getFirstVirtualInterface()==null && crossConnection.getFirstTermPoint()==null && crossConnection.getSecondVirtualInterface()!=null && crossConnection.getSecondTermPoint()!=null){
				// setFirstTermPoint can throw ChannelNotAvailableException; the error is only
				// logged, and the cross is still added below.
				try {
					crossConnection.setFirstTermPoint(crossConnection.getSecondVirtualInterface());
					crossConnection.setSecondVirtualInterface(null);
				} catch (ChannelNotAvailableException e) {
					Logger.getLogger(getClass()).error("Channel (s) not available for use - E1623");
				}
			}
			// The cross is added to the list, mapped onto this bank's channels and indexed by id,
			// in that order.
			crossConnections.add(crossConnection);				
			crossConnection.mapToChannels(this);				
			idToCrossMap.put(crossConnection.getCCId(), crossConnection);
			
		}else {	
			
			// With a first virtual interface the cross itself is never stored. Up to three copies
			// are stored instead, each with a fresh id, no virtual interfaces, and a report to the
			// model group as created. For term point T1, virtual interfaces V1 and V2 and term
			// point T2, the segments are T1–V1, V1–V2 and V2–T2, with ids such as n+1, n+2 and
			// n+3. This first segment exists only when a first term point is present and gets type
			// B2/2M/1.
			if (crossConnection.getFirstTermPoint() != null) {
				CrossConnectionImpl crossConnectionCopy = (CrossConnectionImpl) ((CrossConnectionImpl)crossConnection).getCopy();
				crossConnectionCopy.setFirstTermPointWithoutStateCheck(crossConnection.getFirstTermPoint());
				crossConnectionCopy.setSecondTermPointWithoutStateCheck(crossConnection.getFirstVirtualInterface());
				crossConnectionCopy.setFirstVirtualInterface(null);
				crossConnectionCopy.setSecondVirtualInterface(null);
				crossConnectionCopy.setSecondVirtualInterfaceBit(null);
				crossConnectionCopy.setFirstVirtualInterfaceBit(null);
				// If a copy of an existing crossConnection is being made then the CIds have to be created again 				
				crossConnectionCopy.setCCId(getNextId());
				crossConnectionCopy.setConnectionType(new ConnectionType("B2","2M","1"));

				crossConnections.add(crossConnectionCopy);		
				idToCrossMap.put(crossConnectionCopy.getCCId(), crossConnectionCopy);
				crossConnectionCopy.mapToChannels(this);
				createCrossConnection(crossConnectionCopy);
			}
			// The middle segment is always created; it keeps both virtual-interface bits and the
			// original connection type.
			CrossConnectionImpl crossConnectionCopy = (CrossConnectionImpl) ((CrossConnectionImpl)crossConnection).getCopy();
			crossConnectionCopy.setFirstTermPointWithoutStateCheck(crossConnection.getFirstVirtualInterface());
			crossConnectionCopy.setSecondTermPointWithoutStateCheck(crossConnection.getSecondVirtualInterface());
			crossConnectionCopy.setFirstVirtualInterfaceBit(crossConnection.getFirstVirtualInterfaceBit());
			crossConnectionCopy.setSecondVirtualInterfaceBit(crossConnection.getSecondVirtualInterfaceBit());
			crossConnectionCopy.setFirstVirtualInterface(null);
			crossConnectionCopy.setSecondVirtualInterface(null);
			
			// If a copy of an existing crossConnection is being made then the CIds have to be created again 				
			crossConnectionCopy.setCCId(getNextId());

			crossConnectionCopy.mapToChannels(this);
			crossConnections.add(crossConnectionCopy);		
			idToCrossMap.put(crossConnectionCopy.getCCId(), crossConnectionCopy);
			createCrossConnection(crossConnectionCopy);

			// The last segment exists only when both the second virtual interface and the second
			// term point are set; it is typed B2/2M/1 and has its bits cleared.
			if (crossConnection.getSecondVirtualInterface() != null && crossConnection.getSecondTermPoint() != null) {
				crossConnectionCopy = (CrossConnectionImpl) ((CrossConnectionImpl)crossConnection).getCopy();
				crossConnectionCopy.setFirstTermPointWithoutStateCheck(crossConnection.getSecondVirtualInterface());
				crossConnectionCopy.setSecondTermPointWithoutStateCheck(crossConnection.getSecondTermPoint());
				crossConnectionCopy.setFirstVirtualInterface(null);
				crossConnectionCopy.setSecondVirtualInterface(null);
				crossConnectionCopy.mapToChannels(this);
				crossConnectionCopy.setFirstVirtualInterfaceBit(null);
				crossConnectionCopy.setSecondVirtualInterfaceBit(null);
				// If a copy of an existing crossConnection is being made then the CIds have to be created again 				
				crossConnectionCopy.setCCId(getNextId());
				crossConnectionCopy.setConnectionType(new ConnectionType("B2","2M","1"));

				crossConnections.add(crossConnectionCopy);		
				idToCrossMap.put(crossConnectionCopy.getCCId(), crossConnectionCopy);
				createCrossConnection(crossConnectionCopy);

			}	
			
		}
				
			
	}
	
	/**
	 * Steps the counter by one, then lifts it to id+1 for any cross whose id is at least the
	 * counter. For example, with counter 3 and ids 2, 7, 4: the counter becomes 4, id 7 raises it
	 * to 8, and id 4 changes nothing, so 8 is returned. The counter only grows, so the result is
	 * always greater than every id in the list.
	 */
	public int getNextId() {
		highestCrossId++;
		for(CrossConnection cc: getCrossConnections()){
			if(cc.getCCId() >= highestCrossId){
				this.highestCrossId = cc.getCCId();
				this.highestCrossId++;				
			}
		}
		return highestCrossId;		
	}

	/**
	 * Only reports the cross to the model group's created list; it does not add it to this bank.
	 */
	public void createCrossConnection(CrossConnection crossConnection) {
		getCrossConnectionModelGroup().addCreatedCC(crossConnection);

	}

	/**
	 * Detaches the cross, drops it from the list and reports it to the model group as deleted; its
	 * id stays in idToCrossMap.
	 */
	public void removeCrossConnection(CrossConnection crossConnection) {
		crossConnection.removeFromInterfaces();
		crossConnections.remove(crossConnection);
		getCrossConnectionModelGroup().addDeletedCC(crossConnection);
	}

	/**
	 * Builds a cross between the two channels with type 2M/2M/1 and a label made of each interface
	 * name and its 0-based channel number plus one. For example, channel numbers 0 and 4 on
	 * interfaces A and B give "A-1 <-> B-5". The SDN comes from BTSFIUCrossConnectionSDNMapper.
	 * The result gets no id and is not added to this bank.
	 */
	public CrossConnection createCrossConnection(Channel firstChannel, Channel secondChannel) 
	{
		CrossConnectionImpl crossConnection = null;
		try {
			crossConnection = new CrossConnectionImpl();
		
			crossConnection.setFirstTermPoint(firstChannel);
			crossConnection.setSecondTermPoint(secondChannel);
			crossConnection.setModelGroup(getCrossConnectionModelGroup());
			crossConnection.setCrossConnectionBank(this);
			crossConnection.setConnectionType(new ConnectionType("2M", "2M","1"));
			StringBuffer ccLabel = new StringBuffer();
			ccLabel.append(firstChannel.getConnectionInterface().getName());
			ccLabel.append("-");
			ccLabel.append(firstChannel.getChannelNumber() + 1);
			ccLabel.append(" <-> ");
			ccLabel.append(secondChannel.getConnectionInterface().getName());
			ccLabel.append("-");
			ccLabel.append(secondChannel.getChannelNumber() + 1);
			crossConnection.setLabel(ccLabel.toString());
			crossConnection.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance().getCrossConnectionSdn(crossConnection));
		} catch (ChannelNotAvailableException e)
		{
			// The logged text includes the channel that the exception reports.
			Logger.getLogger(getClass()).error("Channel(s) were not available for use. "+e.getChannel()+" CCU2.1.56");
			// On failure the channel this attempt took is put back to FREE (a refused channel
			// belongs to another cross-connection) and null is returned, so the caller must check
			// for null.
			if (crossConnection.getFirstTermPoint() == firstChannel) { // taken here, the second was refused
				firstChannel.setState(Channel.ChannelState.FREE);
			}
			return null;
		}
		return crossConnection;
	}

	/**
	 * Throws ClassCastException when the model group is of any other type.
	 */
	public CrossConnectionModelGroupImpl getCrossConnectionModelGroup() {
		return (CrossConnectionModelGroupImpl)getModelGroup();
	}

	/**
	 * Only the active flag is taken over; an argument that is not a CrossConnectionBank throws
	 * IllegalArgumentException.
	 */
	public void setValuesFrom(ModelObjectImpl object) {
		if (object instanceof CrossConnectionBank){
			CrossConnectionBank bank = (CrossConnectionBank)object;
			this.active = bank.isActive();
		}else throw new IllegalArgumentException("CrossConnectionBank values can only be set from CrossConnectionBank instances");
	}

	/**
	 * Equal when bank id, active flag and name all match; null gives false, and any type other
	 * than this class throws IllegalArgumentException.
	 */
	public boolean compare(ModelObject o) {
		boolean result = false;
		if (null == o) 
			result = false;
		else 
			if (o instanceof CrossConnectionBankImpl) 
			{	
				CrossConnectionBankImpl other = (CrossConnectionBankImpl)o;
				result = (this.getBankId() == other.getBankId()) && (this.isActive()==other.isActive()) && isSameName(other.getName());
			}
			else throw new IllegalArgumentException("CrossConnectionBankImpl can't be compared with " + o.getClass().getName());
		return result;
	}

	/**
	 * Unlike compare, the bank id is ignored: true only when the active flag or the name differs.
	 */
	public boolean isModified(ModelObject o) {
		boolean result = false;
		if (null == o) 
			result = false;
		else 
			if (o instanceof CrossConnectionBankImpl) 
			{	
				CrossConnectionBankImpl other = (CrossConnectionBankImpl)o;
				result = !((this.isActive()==other.isActive()) && isSameName(other.getName()));
			}
			else throw new IllegalArgumentException("CrossConnectionBankImpl can't be checked for modifications against " + o.getClass().getName());
		return result;
	}

	/**
	 * Two null names count as the same; a null and a non-null name differ.
	 */
	private boolean isSameName(String name) 
	{
		boolean result = false;
		if (this.getName() != null) 
			result = this.getName().equals(name);
		else 
			if (name == null) 
				result = true;
		return result;
	}

	/**
	 * Shallow copy: crosses, interfaces and the SDN map are not copied. The copy gets sdn, bankId,
	 * name and active from this bank.
	 */
	public ModelObject getCopy() {
		CrossConnectionBankImpl theCopy = null;
	    try
		{
		    theCopy = (CrossConnectionBankImpl)getClass().newInstance();
		}
		catch (InstantiationException e)
		{
			Logger.getLogger(getClass()).error("InstantiationException", e);
		}
		catch (IllegalAccessException e)
		{
			Logger.getLogger(getClass()).error("IllegalAccessException", e);
		}
		theCopy.myModelGroup = this.myModelGroup;
		theCopy.myIsDeleted = this.myIsDeleted;
		theCopy.myIsDeepCopy = false;
		if(null != this.myObjectId && this.myObjectId instanceof ObjectIdCollection)
			theCopy.myObjectId = ((ObjectIdCollection)this.myObjectId).getCopy();
		else
			theCopy.myObjectId = this.myObjectId;
		// From here on theCopy is the object super.getCopy() returns, cast to this class; the four
		// bank fields below are set on that object.
		theCopy = (CrossConnectionBankImpl)super.getCopy();
		theCopy.sdn = this.sdn;
		theCopy.bankId = this.bankId;
		theCopy.name = this.name;
		theCopy.active = this.active;
		
		return theCopy;
	}
	
	/**
	 * Deep-copies each cross and then each interface; the result lists crosses first, e.g. 3
	 * crosses and 2 interfaces give 5 entries with the crosses at positions 0 to 2.
	 */
	public Collection<ModelObject> getChildCopy()
	{
		List<CrossConnection>ccList = new ArrayList<CrossConnection>(crossConnections.size());
		for (CrossConnection cc : crossConnections) 
			ccList.add((CrossConnection) cc.getDeepCopy());
		
		List<ConnectionInterfaceXC>ifList = new ArrayList<ConnectionInterfaceXC>(connectionInterfaceXCs.size());
		for (ConnectionInterfaceXC connIF : connectionInterfaceXCs) 
			ifList.add((ConnectionInterfaceXC) connIF.getDeepCopy());
		
		List<ModelObject>copies = new ArrayList<ModelObject>();
		copies.addAll(ccList);
		copies.addAll(ifList);
		return copies;
	}
	
	/**
	 * Only the cross copies from getChildCopy are kept and pointed to the copy. The interfaces
	 * moved into the copy are this bank's own objects, obtained through getConnectionInterfaces,
	 * and setCrossConnectionBank re-points each of them to the copy. Their channels fill the
	 * copy's SDN map.
	 */
	public ModelObject getDeepCopy()
	{
		// CC bank
		CrossConnectionBankImpl theCopy = (CrossConnectionBankImpl)super.getDeepCopy();
		for (Object cpy : getChildCopy()) 
		{
			if(cpy instanceof CrossConnection) 
			{
				CrossConnection cc = (CrossConnection) cpy;
				cc.setCrossConnectionBank(theCopy);
				theCopy.crossConnections.add(cc);
			}
			
		}		
		// SdnToChannel mapping
		for (int i = 0; i < getConnectionInterfaces().size(); i++) {
			ConnectionInterfaceXC connIf = (ConnectionInterfaceXC) getConnectionInterfaces().get(i);
			connIf.setCrossConnectionBank(theCopy);
			connIf.setSdn(getConnectionInterfaces().get(i).getSdn());
			connIf.setInterfaceType(getConnectionInterfaces().get(i).getInterfaceType());
			theCopy.connectionInterfaceXCs.add(connIf);
			for (Channel chan: connIf.getChannels()) 
				theCopy.addSdnToChannelMapping(chan.getSdn(), chan);
		}
		return theCopy;
	}
	
	/**
	 * Crosses come first, then interfaces; a null list is skipped rather than added.
	 */
	public Collection<ModelObject> getChildren() {
		List<ModelObject>list = new ArrayList<ModelObject>();
		if(crossConnections!=null)
			list.addAll(crossConnections);
		if(connectionInterfaceXCs!=null)
			list.addAll(connectionInterfaceXCs);
		return list; 
	}

	public String toString(){
		String rep = super.toString();
		if(connectionInterfaceXCs != null){
			rep += "\nConnection Interfaces: " + connectionInterfaceXCs.size();
		}else{
			rep += "\nConnection Interfaces: null";
		}
		if(crossConnections != null){
			rep += "\nCrosses: " + crossConnections.size();
		}else{
			rep+= "\nCrosses: null";
		}
		rep += "\nBank id: " + bankId;
		rep += "\nIsActive: " + isActive();
		rep += "\n------------------------";
		return rep;
	}

	/**
	 * Finds only ids that addCrossConnection stored, including ids of segment copies.
	 */
	public CrossConnection findCrossById(Integer crossId) {
		return idToCrossMap.get(crossId);		
	}

	/**
	 * Pairs the two lists by position, so the same crosses in a different order count as
	 * different. Lists of different sizes are different at once. If every pair compares equal, any
	 * cross in this bank that reports isModified() still makes the banks different.
	 */
	public boolean isDifferent(CrossConnectionBank cBank) 
	{
		boolean diffBank = false;
		
		List<CrossConnection> crossConnections1 = cBank.getCrossConnections();
		List<CrossConnection> crossConnections2 = getCrossConnections();
		if(crossConnections1.size() != crossConnections2.size())
		{
			diffBank = true;
		}
		else
		{
			Iterator<CrossConnection> iterator2 = crossConnections2.iterator();
			for (CrossConnection crossConnection1 : crossConnections1) 
			{
				if (!iterator2.next().compare(crossConnection1)) 
				{
					diffBank = true;
					break;
				}
			}
			if(!diffBank)
			{
				for (CrossConnection cross : crossConnections2) 
				{
					if (cross.isModified()) 
					{
						diffBank = true;
						break;
					}
				}	
			}			
		}
		return diffBank;
	}
	
	/**
	 * Assigns a new empty list instead of clearing the old one, so a list shared with another bank
	 * stays intact for that bank. Nothing is reported to the model group, and idToCrossMap keeps
	 * its entries.
	 */
	public void removeAllCrossConnections() {
		for(CrossConnection cc: crossConnections)
		{
			cc.removeFromInterfaces();
		}
		crossConnections = new ArrayList<CrossConnection>();
	}

	/**
	 * Every channel is cleared first, so mapping the crosses again does not leave them recorded
	 * twice on a channel.
	 */
	public void mapCrossConnectionsToChannels() {
		for (Channel chan : getChannels())
			chan.removeAllCrossConnections();
		for (CrossConnection cc : getCrossConnections())
			cc.mapToChannels(this);
	}

	/**
	 * Flattens the channels of all interfaces in interface order into a new list.
	 */
	private List<Channel> getChannels() {
		List<Channel> chans = new ArrayList<Channel>();
		for (ConnectionInterfaceXC connIf : getConnectionInterfacesXC()) 
			for (Channel chan : connIf.getChannels())
				chans.add(chan);
		return chans;
	}

	/**
	 * Re-points each channel to the interface that now lists it and registers it again by SDN,
	 * overwriting any older channel under the same SDN.
	 */
	public void updateChannelsAccordingToLayout() {
		for (ConnectionInterfaceXC connIf : getConnectionInterfacesXC()) 
			for (Channel chan : connIf.getChannels()) {
				chan.setConnectionInterface(connIf);
				addSdnToChannelMapping(chan.getSdn(), chan);
			}
	}

	public void renameCrossConnection(CrossConnection cross, String label) {
		cross.setLabel(label);
	}

	/**
	 * Fixed limit returned for every bank of this class.
	 */
	public int getMaxBitCount() 
	{
		return 252;
	}

	//Validation 
	public Collection<CCValidationError> validate() 
	{
		// Checks run in a fixed order: missing 2M crosses, PB2 conditions, the cross count, then
		// activation; checks that return null add nothing. Collections.sort is stable, so after
		// sorting by ascending severity, errors of equal severity keep this order, and severity 1
		// errors come before severity 2.
		Collection<CCValidationError>valErrors = new ArrayList<CCValidationError>();
		CCValidationError result = null;
		
		result = validate_CCs();
		if (result != null) {
			valErrors.add(result);
			result = null;
		}
		Collection<CCValidationError> pb2ValResults = validate_PB2();
		valErrors.addAll(pb2ValResults);
		
		result = validate_CountCCs();
		if (result != null) {
			valErrors.add(result);
			result = null;
		}
		
		Collection<CCValidationError> activation_2ValResults = validate_Activation();
		valErrors.addAll(activation_2ValResults);
		
		Collections.sort((List<CCValidationError>)valErrors,new Comparator(){

			public int compare(Object arg0, Object arg1) {
				if(arg0 instanceof CCValidationError && arg1 instanceof CCValidationError){
					if(((CCValidationError)arg0).getErrorSeverity()>((CCValidationError)arg1).getErrorSeverity()){
						return 1;
					}else if(((CCValidationError)arg0).getErrorSeverity()==((CCValidationError)arg1).getErrorSeverity()){
						return 0;
					}else return -1;
				}else throw new ClassCastException();
			}       
		});
		
		return valErrors;
	}

	/**
	 * For each PB2 cross, looks for a D1 or M2 cross on the channel named by its second condition
	 * SDN, with the same timeslot and a bit range covering the second condition bit. When a
	 * protecting condition SDN is given, a matching cross there covering the protecting bit is
	 * needed as well. A PB2 cross lacking either gets its own severity 2 error.
	 */
	protected Collection<CCValidationError> validate_PB2()
	{			
		Collection<CCValidationError>collect_PB2_Errors = new ArrayList<CCValidationError>();
		CCValidationError valError = null;
		List<CrossConnection>secondaryCCs = new ArrayList<CrossConnection>();
		for(CrossConnection cc:this.getCrossConnections())
		{
			if(cc.getConnectionType().getTypename().equals("PB2"))
			{
				boolean conditionsFound = false;
				boolean foundSecondaryCC = false;
				boolean foundProtectBitCC = false;
				int secondBit = -1;
				int protectingBit = -1;
				String secondConditionBitStr2 = cc.getSecondConditionBit();
				if(secondConditionBitStr2!= null && !secondConditionBitStr2.isEmpty())
				{
					// Integer.decode accepts decimal, "0x" hex and leading-zero octal, e.g. "12"
					// and "0x0C" both give 12; a malformed value throws NumberFormatException,
					// which is not caught here.
					secondBit = Integer.decode(secondConditionBitStr2);
				}
				String secondConditionSdn2 = cc.getSecondConditionSdn();
				String secondConditionTimeslot2 = cc.getSecondConditionTimeslot();
				String protectingConditionTimeslot2 = cc.getProtectingConditionTimeslot();
				String protectingConditionBitStr2 = cc.getProtectingConditionBit();
				// The literal text "null" is treated like a missing protecting bit, leaving it at
				// -1.
				if(protectingConditionBitStr2!= null && !protectingConditionBitStr2.equals("null") && !protectingConditionBitStr2.isEmpty())
				{
					protectingBit = Integer.decode(protectingConditionBitStr2);
				}
				String protectingConditionSdn2 = cc.getProtectingConditionSdn();		
				
				// The found channel is cast to VirtualInterfaceImpl; a channel of another class
				// throws ClassCastException.
				Channel vif = findChannelBySdn(secondConditionSdn2);
				if (vif != null)
				//Finding secondary conditional CC 
				for (CrossConnection cc2 : ((VirtualInterfaceImpl)vif).getCrossConnections()) 
				{
					int granularity = -1;
					if(cc2.getConnectionType().getTypename().equals("D1") || cc2.getConnectionType().getTypename().equals("M2"))
					{
						// Granularity divided by 8 gives the number of bit positions checked, e.g.
						// granularity 64 covers 8 positions from the start bit b to b+7.
						granularity =  cc2.getGranularityAsInt()/8;
					}
					else	
					{
						continue;
					}
					// The first term point side is tried first; the second side is examined only
					// when the first term point's SDN does not match.
					if(cc2.getFirstTermPoint().getSdn().equals(secondConditionSdn2))
					{
						if(cc2.getFirstTS().equals(secondConditionTimeslot2))
						{
							int firstVirtualInterfaceBit = cc2.getFirstVirtualInterfaceBit().getBit();

							for (int i = firstVirtualInterfaceBit; i < firstVirtualInterfaceBit+granularity; i++) 
							{
								if(secondBit != -1 && i== secondBit)
								{
									foundSecondaryCC = true;
								}	
							}
						}
					}
					else if(cc2.getSecondTermPoint().getSdn().equals(secondConditionSdn2))
					{
						if(cc2.getSecondTS().equals(secondConditionTimeslot2))
						{
							int secondVirtualInterfaceVit = cc2.getSecondVirtualInterfaceBit().getBit();
							for (int i = secondVirtualInterfaceVit; i < secondVirtualInterfaceVit+granularity; i++) 
							{
								if(i== secondBit)
								{
									foundSecondaryCC = true;	
								}
							}
						}
					}
					// The first matching cross ends the search and is recorded once in
					// secondaryCCs, which collects condition crosses across all PB2 crosses.
					if(foundSecondaryCC)
					{
						if(!secondaryCCs.contains(cc2)) secondaryCCs.add(cc2);
						break;
					}
				}
				
				//Finding protecting condition CC
				if(protectingConditionSdn2 != null && !protectingConditionSdn2.isEmpty())
				{
					Channel vif2 = findChannelBySdn(protectingConditionSdn2);
					if (vif2 != null)
					for (CrossConnection cc2 : ((VirtualInterfaceImpl)vif2).getCrossConnections()) 
					{
						int granularity = -1;
						if(cc2.getConnectionType().getTypename().equals("D1") || cc2.getConnectionType().getTypename().equals("M2"))
						{
							granularity =  cc2.getGranularityAsInt()/8;
						}
						else	
						{
							continue;
						}
						if(cc2.getFirstTermPoint().getSdn().equals(protectingConditionSdn2))
						{
							if(cc2.getFirstTS().equals(protectingConditionTimeslot2))
							{
								int firstVirtualInterfaceBit = cc2.getFirstVirtualInterfaceBit().getBit();

								for (int i = firstVirtualInterfaceBit; i < firstVirtualInterfaceBit+granularity; i++) 
								{
									if(protectingBit != -1 && i== protectingBit)
									{
										foundProtectBitCC = true;
									}	
								}
							}
						}
						else if(cc2.getSecondTermPoint().getSdn().equals(protectingConditionSdn2))
						{
							if(cc2.getSecondTS().equals(protectingConditionTimeslot2))
							{
								int secondVirtualInterfaceVit = cc2.getSecondVirtualInterfaceBit().getBit();
								for (int i = secondVirtualInterfaceVit; i < secondVirtualInterfaceVit+granularity; i++) 
								{
									if(protectingBit != -1 && i== protectingBit)
									{
										foundProtectBitCC = true;
									}
								}
							}
						}
						if(foundProtectBitCC)
						{
							if(!secondaryCCs.contains(cc2)) secondaryCCs.add(cc2);
							if(foundSecondaryCC)
							{
								conditionsFound = true;
							}
							break;
						}
					}
				}
				else
				{
					if(foundSecondaryCC)
					{
						conditionsFound = true;
					}
				}

				if(!conditionsFound)
				{
					List<CrossConnection>ccs = new ArrayList<CrossConnection>();
					ccs.add(cc);
					valError = new CCValidationError(ccs, null, 2, "Missing condition bit cross-connection for PB2 !");		
					if(!collect_PB2_Errors.contains(valError)) collect_PB2_Errors.add(valError);
				}
			}			
		}	
		// The limit applies to the distinct condition crosses collected for the whole bank, not
		// per PB2 cross; the error carries no cross list.
		if(secondaryCCs.size() > 16)
		{
			valError = new CCValidationError(null, null, 2, "Condition bit cross-connections cannot be more than 16!");		
			collect_PB2_Errors.add(valError);
		}
		return collect_PB2_Errors;
	}
	
	/**
	 * Counts the crosses that use this bank's limit and lists every counted cross after the 128th
	 * in one severity 2 error.
	 */
	protected CCValidationError validate_CountCCs() 
	{
		CCValidationError result = null;
		int ccs = 0;
		List<CrossConnection>invalidCCs = new ArrayList<CrossConnection>();
		for (CrossConnection cc : this.getCrossConnections()) 
		{
			boolean ccEvaluated2M = false;
			boolean ccEvaluatedOther = false;

			// conditional and sub-2M cross-connections are always counted
			if (cc.getConnectionType().getTypename().equals("D1")
					|| cc.getConnectionType().getTypename().equals("M2")
					|| cc.getConnectionType().getTypename().equals("PB2")
					|| cc.getConnectionType().getTypename().equals("B2") && cc.getGranularityAsInt() < 2048) 
			{
					// Because && binds tighter than ||, the 2048 limit applies only to B2; D1, M2
					// and PB2 crosses count at any granularity.
					ccs++;
				ccEvaluatedOther = true;
			}
			else
			{
				// Each end is its term point when set, otherwise its virtual interface.
				Channel fromChannelB2 = null;
				Channel toChannelB2 = null;
				if(cc.getFirstTermPoint() != null)
				{
					fromChannelB2 = cc.getFirstTermPoint(); 
				}
				else if(cc.getFirstVirtualInterface() != null)
				{
					fromChannelB2 = cc.getFirstVirtualInterface(); 
				}
				
				if(cc.getSecondTermPoint()!= null)
				{
					toChannelB2 = cc.getSecondTermPoint();
				}
				else if(cc.getSecondVirtualInterface() != null)
				{
					toChannelB2 = cc.getSecondVirtualInterface(); 
				}
				
				if(fromChannelB2 != null && toChannelB2 != null)
				{
					// interface type 4: count only if the channel has a single cross-connection
					if(fromChannelB2.getConnectionInterface().getInterfaceType() == 4)
					{
						// When the from end is on interface type 4, only that end is examined,
						// even if the to end is type 4 or type 5.
						if(fromChannelB2.getCrossConnections().size() == 1)
						{
							ccEvaluated2M = true;
						}
					}
					else if(toChannelB2.getConnectionInterface().getInterfaceType() == 4)
					{
						if(toChannelB2.getCrossConnections().size() == 1)
						{
							ccEvaluated2M = true;
						}
					}
					// interface type 5 on either end is always counted
					else if( fromChannelB2.getConnectionInterface().getInterfaceType() == 5
							||  toChannelB2.getConnectionInterface().getInterfaceType() == 5)
					{
						ccEvaluated2M = true;
					}
					if(ccEvaluated2M)
					{
						ccs++;
					}
				}
				else
				{
					// A cross with a missing end is logged, not counted and never listed.
					Logger.getLogger(getClass()).error("Node contains invalid cross-connection data: "+cc.getLabel());
				}
			}
			// every counted cross-connection beyond 128 is invalid
			if(ccs > 128 && (ccEvaluatedOther || ccEvaluated2M))
			{
				invalidCCs.add(cc);
			}
		}
		// One error lists them all; e.g. with 130 counted crosses, the 129th and 130th counted are
		// listed.
		if(invalidCCs.size() > 0)
		{
			result = new CCValidationError(invalidCCs, null, 2, "Cross-connections associated with CCU(VIF/E1) cannot be more than 128,following are invalid!");	
		}
		return result;
	}
	
	/**
	 * Checks only crosses with granularity below 2048 and not -1. An end is acceptable when it is
	 * a term point off interface type 4, or when its channel carries a cross with a term point on
	 * a non-type-4 interface; a second term point also needs an object id. All failures go into
	 * one severity 1 error.
	 */
	protected CCValidationError validate_CCs() 
	{
		CCValidationError result = null;
		List<CrossConnection>invalidCCs = new ArrayList<CrossConnection>();
		List<Channel>undefinedChannels = new ArrayList<Channel>();
		for (CrossConnection cc : this.getCrossConnections()) 
		{
			Channel from = null;
			Channel to = null;
			boolean fromOK = false;
			boolean toOK = false;
			boolean pb2OK = false;

			if((cc.getGranularityAsInt() < 2048) && cc.getGranularityAsInt() != -1)
			{
				//From has no 2M connection
				if(cc.getFirstTermPoint() == null && cc.getFirstVirtualInterface() != null)
				{
					from = cc.getFirstVirtualInterface();
				}
				else if(cc.getFirstTermPoint() != null && cc.getFirstTermPoint().getConnectionInterface().getInterfaceType() == 4)	
				{
					from = cc.getFirstTermPoint();
				}
				//Checking if any 2M Cross-connection exists for either from or to interfaces of a cross-connection with other than 2M granularity 
				fromOK = (from == null && cc.getFirstTermPoint() != null);
				if (from != null)
				{
					for (CrossConnection crossConnection : (List<CrossConnection>)from.getCrossConnections()) 
					{
						if((crossConnection.getFirstTermPoint() != null && crossConnection.getFirstTermPoint().getConnectionInterface().getInterfaceType() != 4)|| 
								(crossConnection.getSecondTermPoint() != null && crossConnection.getSecondTermPoint().getObjectId() != null &&  crossConnection.getSecondTermPoint().getConnectionInterface().getInterfaceType() != 4)) 
						{
							fromOK = true;
						}
					}					
				}
				// D1 crosses skip the to-side check and fail only on their from side, which is
				// checked further down.
				if(!cc.getConnectionType().getTypename().equals("D1"))
				{
					//To has no 2M connection
					if(cc.getSecondTermPoint() == null && cc.getSecondVirtualInterface() != null)
					{
						to = cc.getSecondVirtualInterface();
					}
					else if(cc.getSecondTermPoint() != null && cc.getSecondTermPoint().getConnectionInterface().getInterfaceType() == 4)	
					{
						to = cc.getSecondTermPoint();
					}
					toOK = (to == null && cc.getSecondTermPoint() != null);
					if (to != null) 
					{

						for (CrossConnection crossConnector : (List<CrossConnection>)to.getCrossConnections()) 
						{
							if((crossConnector.getFirstTermPoint() != null && crossConnector.getFirstTermPoint().getConnectionInterface().getInterfaceType() != 4) || (crossConnector.getSecondTermPoint() != null && crossConnector.getSecondTermPoint().getObjectId() != null && crossConnector.getSecondTermPoint().getConnectionInterface().getInterfaceType() != 4)) 
							{
								toOK = true;
							}
						}
					}

					if (!fromOK || !toOK) 
					{
						invalidCCs.add(cc);
						if (!fromOK) 
						{
							// The recorded channel can be null when the cross had no end on that
							// side.
							undefinedChannels.add(from);
						}
						if (!toOK) 
						{
							undefinedChannels.add(to);
						}
					}
				}

				if(cc.getConnectionType().getTypename().equals("PB2"))
				{
					// When the protecting SDN is not registered, to2PB2 is null, the cross fails
					// and a null channel is recorded.
					Channel to2PB2 = findChannelBySdn(cc.getProtectingSDN());
					if (to2PB2 != null)
					for (CrossConnection crossConnector : (List<CrossConnection>)to2PB2.getCrossConnections()) 
					{
						if((crossConnector.getFirstTermPoint() != null && crossConnector.getFirstTermPoint().getConnectionInterface().getInterfaceType() != 4) ||
								(crossConnector.getSecondTermPoint() != null && crossConnector.getSecondTermPoint().getObjectId() != null && crossConnector.getSecondTermPoint().getConnectionInterface().getInterfaceType() != 4)) 
						{
							pb2OK = true;
						}
					}
					if (!pb2OK) 
					{
						invalidCCs.add(cc);
						undefinedChannels.add(to2PB2);
					}
				}
				// A D1 cross also failing the to-side or PB2 checks could appear more than once in
				// invalidCCs.
				if(!fromOK && cc.getConnectionType().getTypename().equals("D1"))
				{
					invalidCCs.add(cc);
					undefinedChannels.add(from);
				}			
			}
		}				
		if (invalidCCs.size() > 0) {
			result = new CCValidationError(invalidCCs, undefinedChannels, 1, "Missing 2M cross-connection/(s) for below CC/(s)!");
		}
	return result;
	}
	
	/**
	 * Reads every object of the "cm" model group and checks dependencies against this bank. XSYN
	 * synchronization rows produce IF channels, XSYN protection rows and XCCQ interface rows
	 * produce VIF channels, and each failure is sorted into one of three lists. Each non-empty
	 * list becomes one severity 1 error.
	 */
	protected Collection<CCValidationError> validate_Activation() 
	{   
		List<ChannelImpl> unmatchedTimingIF_prio = new ArrayList<ChannelImpl>();
		List<ChannelImpl> unmatchedVIF_TPBlocks = new ArrayList<ChannelImpl>();
		List<ChannelImpl> unmatchedVIF_TPLEOC = new ArrayList<ChannelImpl>();
		String sdn = "";
		String bankSdn = "";

	    Collection<CCValidationError> valErrCol = new ArrayList<CCValidationError>(); 
		Collection<CMModelObject> unitCMs = ((CMModelGroup) super.getModelGroup().getModelRoot().getModelGroup(
				"cm")).getChildren();
		for(CMModelObject modelObj:unitCMs)
		{
			// Reads go through the copy returned by getCopy, not the group's own object.
			CMModelObject cloneCMObj = (CMModelObject)modelObj.getCopy();
			
			if (cloneCMObj.getClassName().equalsIgnoreCase("XSYN")) 
			{
				for (List cfgRow: ((CfgTable)(cloneCMObj.getCfgItem("synchronizationPriority"))).getData()) 
				{
					// Rows with "-" in column 4 or 5 are skipped.
					if (!"-".equals(((CfgItemImpl)cfgRow.get(4)).getValueAsString()) && !"-".equals(((CfgItemImpl)cfgRow.get(5)).getValueAsString()))
					{		
						CCin2MInterfaceDependency ccin2MIFDept = new CCin2MInterfaceDependency(CCin2MInterfaceDependency.type.IF,true, ((CfgItemImpl)cfgRow.get(4)), ((CfgItemImpl)cfgRow.get(5)),getCrossConnectionModelGroup(),this);
						if(!ccin2MIFDept.isValidationOk())
						{
							String nodeSdn = ((CfgItemImpl)cfgRow.get(4)).getValueAsString();
							// For node "N1", bit "3" and bank 0, this gives channel SDN "N1/IF-3"
							// and bank SDN "N1/Bank0".
							sdn = nodeSdn+"/";
							int bit = Integer.decode(((CfgItemImpl)cfgRow.get(5)).getValueAsString());
							sdn += "IF-"+bit;
							bankSdn = nodeSdn+"/"+"Bank"+this.getBankId();
							ChannelImpl newChannel = new ChannelImpl(bankSdn,sdn,this.getCrossConnectionModelGroup(),bit,null);
							if(!unmatchedTimingIF_prio.contains(newChannel))
							{
								unmatchedTimingIF_prio.add(newChannel);
							}						
						}
					}
				}	
				
				for (List cfgRow: ((CfgTable)(cloneCMObj.getCfgItem("protectionPriority"))).getData()) 
				{	
					List<Channel> selectedChans = new ArrayList<Channel>();
					// Rows need a value in column 3 and no "N/A" in columns 4 and 5.
					if(!"-".equals(((CfgItemImpl)cfgRow.get(3)).getValueAsString()) && !"N/A".equals(((CfgItemImpl)cfgRow.get(4)).getValueAsString()) && !"N/A".equals(((CfgItemImpl)cfgRow.get(5)).getValueAsString()))
					{
						String nodeSdn = ((CfgItemImpl)cfgRow.get(2)).getValueAsString();
						CCin2MInterfaceDependency ccin2MIFDept = new CCin2MInterfaceDependency(CCin2MInterfaceDependency.type.VIF,false, ((CfgItemImpl)cfgRow.get(2)), ((CfgItemImpl)cfgRow.get(3)),getCrossConnectionModelGroup(),this);
						if(!ccin2MIFDept.isValidationOk())
						{
							sdn = nodeSdn+"/";
							int bit = Integer.decode(((CfgItemImpl)cfgRow.get(3)).getValueAsString());
							sdn += "VIF-"+bit;
							// Unlike the IF case, the bank SDN here is built from the channel SDN,
							// e.g. "N1/VIF-3/Bank0".
							bankSdn = sdn+"/"+"Bank"+this.getBankId();
							ChannelImpl newChannel = new VirtualInterfaceImpl(bankSdn,sdn,this.getCrossConnectionModelGroup(),bit, null);
							if(!unmatchedVIF_TPBlocks.contains(newChannel))
							{
								unmatchedVIF_TPBlocks.add(newChannel);
							}
						}
						// Checked independently of the first dependency, so one row can add
						// channels to both lists.
						McbLcbOverlapCrossConnectionDependency mcbMcbBitSelectionDept = new McbLcbOverlapCrossConnectionDependency(((CfgItemImpl)cfgRow.get(2)), ((CfgItemImpl)cfgRow.get(3)), ((CfgItemImpl)cfgRow.get(4)),((CfgItemImpl)cfgRow.get(5)), this.getCrossConnectionModelGroup(), this);
						if(!mcbMcbBitSelectionDept.isValidationOk())
						{
							sdn = nodeSdn+"/";
							int bit = Integer.decode(((CfgItemImpl)cfgRow.get(3)).getValueAsString());
							sdn += "VIF-"+bit;
							bankSdn = sdn+"/"+"Bank"+this.getBankId();
							ChannelImpl newChannel = new VirtualInterfaceImpl(bankSdn,sdn,this.getCrossConnectionModelGroup(),bit, null);
							if(!unmatchedVIF_TPLEOC.contains(newChannel))
							{
								unmatchedVIF_TPLEOC.add(newChannel);
							}
							
						}
					}						
				}
			}			
			else if (cloneCMObj.getClassName().equalsIgnoreCase("XCCQ") && cloneCMObj.getObjectId().toString().contains("XCCQ"))
			{
				String varNodeName = cloneCMObj.getParentUnitSdn();
				// Keeps the text after the first "/", e.g. "A/B/C" gives "B/C"; without a "/",
				// indexOf returns -1 and the whole string is kept.
				varNodeName = varNodeName.substring(varNodeName.indexOf("/")+1);
				for (List cmRecs : ((CfgTable)(cloneCMObj.getCfgItem("interfaceList"))).getData()) 
				{
					List<Channel> selectedChans = new ArrayList<Channel>();
					if(!"-".equals(((CfgItemImpl)cmRecs.get(1)).getValueAsString()) && !"-".equals(((CfgItemImpl)cmRecs.get(3)).getValueAsString()) && !"-".equals(((CfgItemImpl)cmRecs.get(4)).getValueAsString()) && !"-".equals(((CfgItemImpl)cmRecs.get(5)).getValueAsString()))
					{
						CfgItem cfgItem1 = new CfgString();
						// The dependency gets the parent unit SDN with its CM prefix removed,
						// wrapped in a CfgString.
						cfgItem1.setValueAsString(AbstractCMModelGroup.removeSdnCMPrefix(cloneCMObj.getParentUnitSdn()));
						ValidationResult valResult = new XCCQDependency(cfgItem1, (CfgItem)cmRecs.get(1), (CfgItem)cmRecs.get(3), (CfgItem)cmRecs.get(4), (CfgItem)cmRecs.get(5), this.getCrossConnectionModelGroup(), this).isValidationOk();
						
						// The result is compared by reference with ValidationResult.OK.
						if(valResult!=ValidationResult.OK)
						{
							// The exact message text decides the list: this message goes to the
							// reserved-bits list, and any other failure goes to the blocks list.
							if(valResult.getErrorMessage().equals("Selected bits are reserved by cross-connection."))
							{
								int bit = Integer.decode(((CfgItemImpl)cmRecs.get(1)).getValueAsString());
								sdn = varNodeName+"/";
								sdn += "VIF-"+bit;
								bankSdn = sdn+"/"+"Bank"+this.getBankId();
								ChannelImpl newChannel = new VirtualInterfaceImpl(bankSdn,sdn,this.getCrossConnectionModelGroup(),bit, null);
								if(!unmatchedVIF_TPLEOC.contains(newChannel))
								{
									unmatchedVIF_TPLEOC.add(newChannel);
								}	
							}else
							{
								int bit = Integer.decode(((CfgItemImpl)cmRecs.get(1)).getValueAsString());
								sdn = varNodeName+"/";
								sdn += "VIF-"+bit;
								bankSdn = sdn+"/"+"Bank"+this.getBankId();
								ChannelImpl newChannel = new VirtualInterfaceImpl(bankSdn,sdn,this.getCrossConnectionModelGroup(),bit, null);
								if(!unmatchedVIF_TPBlocks.contains(newChannel))
								{
									unmatchedVIF_TPBlocks.add(newChannel);
								}
								
							}
						}
					}					
				}
			}
		}
		CCValidationError validErr = null;

		// Errors are added in the order blocks, timing, reserved; all have severity 1, so the
		// stable sort in validate keeps this order.
		if(unmatchedVIF_TPBlocks.size() > 0)
		{
			validErr = new CCValidationError(null,unmatchedVIF_TPBlocks,1,"MCB/LCB/EOC bits need CC/(s) for the below channel/(s)! ");
			valErrCol.add(validErr);
		}
		if(unmatchedTimingIF_prio.size() > 0)
		{
			validErr = new CCValidationError(null,unmatchedTimingIF_prio,1,"Synchronization priority setting needs CC to the CCU VIF which has atleast 1 sub 2M CC for the below channel/(s)! ");
			valErrCol.add(validErr);
		}
		if(unmatchedVIF_TPLEOC.size() > 0)
		{
			validErr = new CCValidationError(null,unmatchedVIF_TPLEOC,1,"MCB/LCB/EOC configured bits are reserved by cross-connection! ");
			valErrCol.add(validErr);
		}
		return valErrCol;
	}


}
