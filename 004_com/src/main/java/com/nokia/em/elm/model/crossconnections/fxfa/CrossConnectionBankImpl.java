/*
 * Holds one cross-connection bank: its connection interfaces, the cross connections between their
 * channels, and an index from channel SDN to channel. setConnectionInterfaces and getDeepCopy fill
 * that index; findChannelBySdn and copyCrossConnectionsFromBank read it, so interfaces must be set
 * before connections are copied in from another bank. createCrossConnection builds a connection
 * between two channels without storing it, and addCrossConnection stores it. Copying follows a
 * three-part split: scalar fields in getCopy, deep-copied children in getChildCopy, and linking
 * those children to the new bank in getDeepCopy.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.comm.q1.crossconnections.BTSFIUCrossConnectionSDNMapper;
import com.nokia.em.elm.model.crossconnections.CCValidationError;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CrossConnectionBankImpl extends ModelObjectImpl implements CrossConnectionBank {
	private String sdn;
    private int bankId;
    private boolean active;
    private String name = "(Untitled)";
    private List<ConnectionInterface> connectionInterfaces = new ArrayList<ConnectionInterface>();
    private List<CrossConnection> crossConnections = new ArrayList<CrossConnection>();
    /**
     * Entries are added by setConnectionInterfaces and getDeepCopy and are not removed in this
     * class. A later channel with the same SDN replaces the earlier entry.
     */
    private Map<String, Channel> sdnToChannelMap = new HashMap<String, Channel>();
    
    public CrossConnectionBankImpl() {
    }
    
    /**
     * 
     * @param sdn
     * @param group
     */
    public CrossConnectionBankImpl(String sdn, CrossConnectionModelGroupImpl group) {
        super(sdn, group);
        this.sdn = sdn;
    }
    
    
	public String getSdn() {
		return this.sdn;
	}
	
	public void setSdn(String sdn) {
		this.sdn = sdn;
	}
	
	public int getBankId() {
		return this.bankId;
	}
    
    public void setBankId(int bankId) {
		this.bankId = bankId;
	}
	
    public boolean isActive() {
        return this.active;
    }    
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public CrossConnectionModelGroup getCrossConnectionModelGroup() {
        return null;
    }
    
	public List<ConnectionInterface> getConnectionInterfaces() {
		return this.connectionInterfaces;
	}
    
	public void setConnectionInterfaces(List<ConnectionInterface> connectionInterfaces) {
		// Replaces the list but adds its channels to the index without clearing it, so channels of
		// earlier interfaces can still be found. A null list is stored and leaves the index
		// unchanged. Channels added to an interface after this call are not indexed.
		this.connectionInterfaces = connectionInterfaces;
		
		if (connectionInterfaces != null) {
			for (ConnectionInterface ci : this.connectionInterfaces) {
				List<Channel> channels = ci.getChannels();
				
				for (Channel channel : channels) {
					this.sdnToChannelMap.put(channel.getSdn(), channel);
				}
			}
			
		}
	}
    
	public Channel findChannelBySdn(String sdn) {
		// Returns null when no indexed channel has this SDN; copyCrossConnectionsFromBank then
		// skips that connection.
		return this.sdnToChannelMap.get(sdn);
	}
    
	private void addSdnToChannelMapping(String sdn, Channel channel) {
		this.sdnToChannelMap.put(sdn, channel);
	}
    
    public List<CrossConnection> getCrossConnections() {
        return this.crossConnections;
    }
    
    public void setCrossConnections(List<CrossConnection> crossConnections) {
        if (crossConnections != null) {
            for (CrossConnection xc : crossConnections) {
                // Each connection's bank is set to this one before the given list itself is
                // stored.
                xc.setCrossConnectionBank(this);
            }
        }
        this.crossConnections = crossConnections;
    }
    
    /**
     * Replaces the cross connections of this cross connection bank with non-deleted cross connections from the given bank.
     * 
     * @param bank Cross connection bank which cross connections are copied.
     */
    public void copyCrossConnectionsFromBank(CrossConnectionBank bank) {
        // set all connections in this deleted
        for (CrossConnection connection : this.crossConnections) {
            // Existing connections are marked deleted but stay in the list, so afterwards the list
            // holds the old deleted entries followed by the new copies.
            connection.delete();
        }
        // copy all not deleted connections to this
        for (CrossConnection xc : bank.getCrossConnections()) {
            // Deleted source connections are skipped. For each other one, a new connection is
            // built with the label and model group copied and its SDN computed afresh.
            if (!xc.isDeleted()) {
                CrossConnectionImpl copy = new CrossConnectionImpl();
                copy.setCrossConnectionBank(this);
                copy.setLabel(xc.getLabel());
                copy.setModelGroup(getModelGroup());
                String ch1sdn = xc.getFirstTermPoint().getSdn();
                String ch2sdn = xc.getSecondTermPoint().getSdn();
                Channel ch1 = findChannelBySdn(ch1sdn);
                Channel ch2 = findChannelBySdn(ch2sdn);
                // If a term point's SDN is not in this bank's index, the connection cannot be
                // rebuilt here, so it is logged and skipped without touching any channel.
                if (ch1 == null || ch2 == null) {
                    Logger.getLogger(getClass()).error("Channel(s) not found in bank: " + ch1sdn + ", " + ch2sdn);
                    continue;
                }
                try {
                    // Channels are resolved by SDN in this bank's index, so the copy uses this
                    // bank's channel objects and not those of the source bank. If a term point
                    // throws, the channel taken here is given back and the copy is not added.
                    copy.setFirstTermPoint(ch1);
                    copy.setSecondTermPoint(ch2);
                } catch (ChannelNotAvailableException e) {
                    Logger log = Logger.getLogger(getClass());
                    log.error("Channel(s) were not available for use. " + e.getChannel());
                    if (copy.getFirstTermPoint() == ch1) {
                        ch1.setState(Channel.ChannelState.FREE);
                    }
                    continue;
                }
                // The SDN is computed only after both term points are set, and the copy is added
                // only when both succeeded.
                copy.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance().getCrossConnectionSdn(copy));
                addCrossConnection(copy);
            }
        }
    }

    public void addCrossConnection(CrossConnection conn) {
        // Adds the connection with no duplicate check and without setting the connection's bank.
        this.crossConnections.add(conn);
    }
    
    public void removeCrossConnection(CrossConnection conn) {
        this.crossConnections.remove(conn);
    }

	@Override
    public boolean isDifferent(CrossConnectionBank bank) {
        return false;
    }
	
	public void removeAllCrossConnections() {        
    }

    public void renameCrossConnection(CrossConnection conn, String name) {
    }

    /**
     * If a term point cannot be taken, the error is logged, the channel taken here is given back
     * and null is returned.
     */
    public CrossConnection createCrossConnection(Channel channel1, Channel channel2) {
    	// The connection is returned but not added to crossConnections; callers store it with
    	// addCrossConnection.
    	CrossConnectionImpl connection = new CrossConnectionImpl();
		try {
		    connection.setFirstTermPoint(channel1);
		    connection.setSecondTermPoint(channel2);
		    connection.setModelGroup(this.getCrossConnectionModelGroupImpl());
		    connection.setCrossConnectionBank(this);
		    
		    // The label uses 1-based channel numbers: interfaces named "A" and "B" with channel
		    // numbers 0 and 4 give "A-1 <-> B-5".
		    StringBuffer label = new StringBuffer();
		    label.append(channel1.getConnectionInterface().getName());
		    label.append("-");
		    label.append(channel1.getChannelNumber() + 1);
		    label.append(" <-> ");
		    label.append(channel2.getConnectionInterface().getName());
		    label.append("-");
		    label.append(channel2.getChannelNumber() + 1);

		    connection.setLabel(label.toString());
		    // The SDN is requested last, once the term points, group, bank and label are already
		    // set on the connection.
		    connection.setSdn(BTSFIUCrossConnectionSDNMapper.getInstance().getCrossConnectionSdn(connection));
		} catch (ChannelNotAvailableException e) {
		    Logger log = Logger.getLogger(getClass());
		    log.error("Channel(s) were not available for use. " + e.getChannel());
		    if (connection.getFirstTermPoint() == channel1) {
		        channel1.setState(Channel.ChannelState.FREE);
		    }
		    return null;
		}
		return connection;
    }

    private CrossConnectionModelGroupImpl getCrossConnectionModelGroupImpl() {
        return (CrossConnectionModelGroupImpl)this.getModelGroup();
    }
    
	public Collection<CCValidationError> validate() {
		return Collections.emptyList();
	}
	
    public void setValuesFrom(ModelObjectImpl source) {
        // Only the active flag is taken from the source; bank id, name and children stay as they
        // are. A source that is not a bank throws IllegalArgumentException.
        if (source instanceof CrossConnectionBank) {
            CrossConnectionBank bank = (CrossConnectionBank)source;
            this.active = bank.isActive();
        } else {
            throw new IllegalArgumentException("CrossConnectionBank values can only be set from CrossConnectionBank instances");
        }
    }
    
    @Override
    public boolean compare(ModelObject object) {
    	if (null == object) {
    		return false;
    	}
    	if (object instanceof CrossConnectionBankImpl) {
    		CrossConnectionBankImpl other = (CrossConnectionBankImpl)object;
    		// Banks match when bank id, active flag and name agree; connections and interfaces are
    		// not compared.
    		return getBankId() == other.getBankId() && isActive() == other.isActive() 
    		&& isSameName(other.getName());
    	} else {
    		throw new IllegalArgumentException("CrossConnectionBankImpl can't be compared with " + object.getClass().getName());
    	}
    }
    
    @Override
    public boolean isModified(ModelObject object) {
    	if (null == object) {
    		return false;
    	}
    	if (object instanceof CrossConnectionBankImpl) {
    		CrossConnectionBankImpl other = (CrossConnectionBankImpl)object;
            // Unlike compare, this ignores the bank id: only a change of active flag or name
            // counts as a modification.
            return isActive() != other.isActive() 
            || !isSameName(other.getName());
    	} else {
    		throw new IllegalArgumentException("CrossConnectionBankImpl can't be checked for modifications against " + object.getClass().getName());
    	}
    }
    
    private boolean isSameName(String otherName) {
    	// Null-safe: two null names count as the same, while a null and a non-null name do not.
    	boolean same = false;
        if (getName() != null) {
        	same = getName().equals(otherName);
        } else if (otherName == null) {
        	same = true;
        }
        return same;
    }
    
    @Override
    public ModelObject getCopy() {
        // Copies scalar fields only; the connection lists and the SDN index of the copy are filled
        // by getDeepCopy.
        CrossConnectionBankImpl copy = (CrossConnectionBankImpl)super.getCopy(); 
        copy.sdn = this.sdn;
        copy.bankId = this.bankId;
        copy.name = this.name;
        copy.active = this.active;
        return copy;
    }
    
    @Override
    public Collection<ModelObject> getChildCopy() {
        // Create empty list for children
        List<CrossConnection> crossConnectionsCopy = new ArrayList<CrossConnection>(crossConnections.size());
        // Go through each child and add copy to list
        for (CrossConnection crossConnection : crossConnections) {
            crossConnectionsCopy.add((CrossConnection)crossConnection.getDeepCopy());
        }
        
        // Create empty list for children
        List<ConnectionInterface> connectionInterfacesCopy = new ArrayList<ConnectionInterface>(connectionInterfaces.size());
        // Go through each child and add copy to list
        for (ConnectionInterface connectionInterface : connectionInterfaces) {
            connectionInterfacesCopy.add((ConnectionInterface)connectionInterface.getDeepCopy());
        }

        // Concatenate lists to be returned
        List<ModelObject> allChildren = new ArrayList<ModelObject>();
        allChildren.addAll(crossConnectionsCopy);
        allChildren.addAll(connectionInterfacesCopy);
        
        return allChildren;
    }
    
    @Override
    public ModelObject getDeepCopy() {
        CrossConnectionBankImpl copy = (CrossConnectionBankImpl)super.getDeepCopy();
        
        // Set relations in next phase
    	for (Object child : this.getChildCopy()) {
            
            if (child instanceof CrossConnection) {
                CrossConnection xcCopy = ((CrossConnection)child);
                xcCopy.setCrossConnectionBank(copy);
                copy.crossConnections.add(xcCopy);
            } else if (child instanceof ConnectionInterface) {
                ConnectionInterface ciCopy = ((ConnectionInterface)child);
                ciCopy.setCrossConnectionBank(copy);

            	copy.connectionInterfaces.add(ciCopy);
            	
        		for (Channel channel : ciCopy.getChannels()) {
        			copy.addSdnToChannelMapping(channel.getSdn(), channel);
        		}
            }
        }        
        
        return copy;
	}
    
    @Override
    public Collection<ModelObject> getChildren() {
        // The order matches getChildCopy; the null checks cover lists set to null through the
        // setters.
        List<ModelObject> children = new ArrayList<ModelObject>();
        
        if (crossConnections != null) {
            children.addAll(crossConnections);
        }
        
        if (connectionInterfaces != null) {
            children.addAll(connectionInterfaces);
        }
        return children;
    }

}
