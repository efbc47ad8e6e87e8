package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Cross-connection model group with two cross-connection banks.
 */
public abstract class CrossConnectionModelGroupImpl extends ElmModelGroupImpl implements CrossConnectionModelGroup	{

	/**
	 * Holds exactly two banks after setBanks; null until then, which getChildren maps to an empty
	 * list.
	 */
	private List<CrossConnectionBank> banks;
  
	  /** Holds the integer value of the hardware type of this switch. */
	  private int hardwareType;
	
	private CrossConnectionBank firstBank;
	private CrossConnectionBank secondBank;
	
	private boolean refreshNeeded;

	/**
	 * Constructor.
	 * 
	 * @param sdn ID of the model group
	 * @param root Root of all model groups
	 * @param modelOperationFactory Factory for model operations
	 * @param modelDataMapper Data mapper for model
	 */
	public CrossConnectionModelGroupImpl(String sdn, ElmModelRootImpl root,
			ModelOperationFactory modelOperationFactory,
			ModelDataMapper modelDataMapper) {
		super(sdn, root, modelOperationFactory, modelDataMapper);

	}
	
	/**
	 * Override of clearImpl.
	 */
	public void clearImpl() {
		// Banks are destroyed before super.clearImpl so their connections are released while the
		// group is still intact.
		if (firstBank != null) {
			((CrossConnectionBankImpl) firstBank).deepDestroyImpl();
			firstBank = null;
		}	
		if (secondBank != null) {
			((CrossConnectionBankImpl) secondBank).deepDestroyImpl();
			secondBank = null;
		}
		if (banks != null) {
			banks.clear();
		}
		super.clearImpl();
	}

	/**
	 * Add the received cross-connection model objects to the model.
	 * 
	 * @param newModelObjects Collection of objects to add
	 * @param groupNotify If true, notify about every single object;
	 *                    if false, notify model only once when all objects are added
	 */
	private void addCrossConnectionModelObjects(Collection newModelObjects,
			boolean groupNotify) {
		// A null collection is ignored and no change event is fired, even when groupNotify is
		// false.
		if (null == newModelObjects) {
			return;
		}		
		for (ModelObjectImpl modelObject : (Collection<ModelObjectImpl>) newModelObjects) {
			addCrossConnectionModelObject(modelObject,groupNotify);
		}
		if (!groupNotify) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}
	}

	/**
	 * Add the single cross-connection model object to the model. This is a
	 * helper method to the more complicated addCrossConnectionModelObjects() method.
	 * 
	 * @param newModelObject Object to add to model
	 * @param groupNotify If true, notify about this object
	 */
	private void addCrossConnectionModelObject(ModelObjectImpl newModelObject,
			boolean groupNotify) {
		// Clear the copy flag of the new object before adding it to the model
		newModelObject.clearCopyFlag();

		if (newModelObject instanceof CrossConnectionImpl) {
			CrossConnectionImpl CC = (CrossConnectionImpl)newModelObject;
			CC.clearCopyFlag();
			// Throws NullPointerException if the connection has no bank or its bank sdn matches
			// neither first nor second bank.
			CrossConnectionBank ccb = findBankBySdn(CC.getCrossConnectionBank().getSdn());
			ccb.addCrossConnection(CC);
			// Runs after the connection is added to the bank, so the mapper sees it in its target
			// bank.
			getDataMapper().mapTermPointsToChannelsForNewConnection(CC,ccb);
			getModelRootImpl().addObject(newModelObject);
		} else {
			Logger.getLogger(getClass())
			.error("Given model object does not belong to cross-connection group: " +
					"Model object: " +
					newModelObject.getClass().getName());
		}

		if (groupNotify) {
			// TYPE_CREATE marks an added object; the same event is fired even when the object was
			// rejected and only logged.
			this.fireModelChanged(new ModelChangeEvent(this, newModelObject, ModelChangeEvent.TYPE_CREATE));
		}
	}

	/**
	 * Delete the received cross-connection model objects from the model.
	 * 
	 * @param newModelObjects Collection of objects to delete
	 * @param groupNotify If true, notify about every single object;
	 *                    if false, notify model only once when all objects are deleted
	 */
	protected void deleteCrossConnectionModelObjects(
			Collection newModelObjects, boolean groupNotify) {
		if (null == newModelObjects) {
			return;
		}		
		for (ModelObjectImpl modelObject : (Collection<ModelObjectImpl>) newModelObjects) {
			deleteCrossConnectionModelObject(modelObject, groupNotify);
		}
		if (!groupNotify) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}
	}

	/**
	 * Delete the single object from the model. This is a helper method
	 * to the more complicated deleteCrossConnectionModelObjects() method.
	 * 
	 * @param deletedModelObject Object to delete from model
	 * @param groupNotify If true, notify about this object
	 */
	private void deleteCrossConnectionModelObject(ModelObjectImpl deletedModelObject, boolean groupNotify) {
		if (deletedModelObject instanceof CrossConnectionImpl) {
			// Always true here, since instanceof already failed for null; a null object goes to
			// the else branch and throws on getClass.
			if (deletedModelObject != null) {
				CrossConnectionImpl modelObjectImpl = (CrossConnectionImpl)deletedModelObject;
				// Keep a deep copy for the change event, since the original is destroyed here
				CrossConnectionImpl deepCopy = (CrossConnectionImpl) modelObjectImpl.getDeepCopy();
				
				// Cross-connection belongs to only one bank
				findBankBySdn(modelObjectImpl.getCrossConnectionBank().getSdn()).removeCrossConnection(modelObjectImpl);
				modelObjectImpl.deepDestroyImpl();
				
				if (groupNotify) {
					// TYPE_DELETE marks a deleted object.
					this.fireModelChanged(new ModelChangeEvent(this, deepCopy, ModelChangeEvent.TYPE_DELETE));
				}
				deepCopy.destroyImpl();
			}
		} else {
			Logger.getLogger(getClass())
			.error("Given model object does not belong to cross-connection group: " +
					"Model object: " +
					deletedModelObject.getClass().getName());
		}
	}
	
	/**
	 * Finds the cross-connection bank by SDN. Null, if not found.
	 * @param sdn SDN of the bank
	 * @return The matching bank or null
	 */
	private CrossConnectionBank findBankBySdn(String sdn) {
	  CrossConnectionBank result = null;
	  if (sdn == null) { // this should never happen
	    throw new IllegalArgumentException("SDN can't be null");
	  }
    // Requires both banks to be set; called before setBanks this throws NullPointerException.
    if (sdn.equals(firstBank.getSdn())) {
      result = firstBank;
    } else if (sdn.equals(secondBank.getSdn())) {
      result = secondBank;
    }
    return result;
	}

	/**
	 * Modify cross-connection objects in the model.
	 * @param newModelObjects Objects to modify
	 * @param groupNotify If true, notify about every single object;
	 *                    if false, notify model only once when all objects are modified
	 */
	protected void modifyCrossConnectionModelObjects(Collection<ModelObjectImpl> newModelObjects, boolean groupNotify) {
		if (newModelObjects != null) {
			
			for (ModelObjectImpl newModelObject : newModelObjects) {
				// The target is looked up by object id in the model root; an unknown id yields a
				// target that fails in setValuesFrom.
				modifyCrossConnectionModelObject(getModelRootImpl().getObject(newModelObject.getObjectId()), 
						newModelObject, groupNotify);
			}
						
		}
		if (!groupNotify) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}		
	}
	
	/**
	 * Modify a cross-connection object in the model.
	 * @param target Target to modify
	 * @param source Source to modify from
	 * @param groupNotify If true, notify about this object
	 */
	private void modifyCrossConnectionModelObject(ModelObjectImpl target, 
			ModelObjectImpl source, boolean groupNotify) {
		
		target.setValuesFrom(source);
			
		// Keeps at most one bank active: activating one deactivates the other.
		if (source instanceof CrossConnectionBank) { // Handle active cross-connection bank
			CrossConnectionBank bank = (CrossConnectionBank) source;
			if (bank.isActive()) { 					// Bank is active, deactivate the other one
				if (bank.equals(firstBank)) {
					secondBank.setActive(false);
				} else if (bank.equals(secondBank)) {
					firstBank.setActive(false);
				} else {
					// Reached when an active bank equals neither stored bank, e.g. a response
					// object whose equals does not match the model's instances.
					throw new IllegalArgumentException("EQUALS METHOD FOR BANKS FAILED!");
				}
			}
		}
		if (groupNotify) {
			// TYPE_MODIFY marks a modified object.
			this.fireModelChanged(new ModelChangeEvent(this, target, ModelChangeEvent.TYPE_MODIFY));
		}
	}
	
	/**
	 * Debug routine.
	 */
	public void printBankInfo(Collection<CrossConnectionBank> banks) {
		for (CrossConnectionBankImpl bank : (Collection<CrossConnectionBankImpl>) (Collection) banks) {
			Logger.getLogger(getClass()).debug("Received bank");
			Logger.getLogger(getClass()).debug("Bank id " + bank.getBankId());
			Logger.getLogger(getClass()).debug("Bank name " + bank.getName());
		}
	}
	
	public void processNotification(Object arg0) {
		
	}

	public Collection<CrossConnectionBank> getChildren() {
		if (banks == null) {
			return Collections.EMPTY_LIST;
		} else {
			return this.banks;
		}
	}
	
	/**
	 * Get the first bank.
	 * 
	 * @return First bank
	 */
	public CrossConnectionBank getFirstBank() {
	  return firstBank;
	}
  
	/**
	 * Set the first bank.
	 * 
	 * @param firstBank The first bank
	 */
	public void setFirstBank(CrossConnectionBank firstBank) {
	  this.firstBank = firstBank;
	}
  
	/**
	 * Get the second bank.
	 * 
	 * @return The second bank
	 */
	public CrossConnectionBank getSecondBank() {
	  return secondBank;
	}
  
	/**
	 * Set the second bank.
	 * 
	 * @param secondBank The second bank
	 */
	public void setSecondBank(CrossConnectionBank secondBank) {
	  this.secondBank = secondBank;
	}
  
	/**
	 * Get the list of banks in this model.
	 * 
	 * @return List of banks (both banks)
	 */
	public List<? extends CrossConnectionBank> getBanks() {
	  return this.banks;
	}
  
	/**
	 * Set the banks of the model. Model needs to contain exactly two cross-connection banks.
	 * @param banks List of banks with bank ids 0 and 1
	 */
	@SuppressWarnings("unchecked")
	public void setBanks(List<? extends CrossConnectionBank> banks) {
		// Check that there are two banks
		if(banks.size() == 2) {
			for (CrossConnectionBank bank : banks) {
				if(bank.getBankId() == 0) { // set first bank
					this.firstBank = bank;
				} else if(bank.getBankId() == 1) { // set second bank
					this.secondBank = bank;
				} else {
					throw new IllegalArgumentException("Cross-connection bank has an invalid bank id (" 
							+ bank.getBankId() + ").");
				}
			}
			this.banks = (List<CrossConnectionBank>) banks;
		} else {
			throw new IllegalArgumentException("Cross connection model needs exactly two banks");
		}
	}

	@SuppressWarnings("unchecked")
	public CrossConnectionModelDataMapper getDataMapper() {
		return (CrossConnectionModelDataMapper) super.getDataMapper();
	}

  public List<CrossConnection> getActiveCCsForEndPointSdn(String sdn) {
    return getCCsForEndPointSdn(sdn, true, -1, -1);
  }

  public List<CrossConnection> getAllCCsForEndPointSdn(String sdn) {
    return getCCsForEndPointSdn(sdn, false, -1, -1);
  }

	public List<CrossConnection> getCCsForEndPointSdn(String interfaceSdn, boolean onlyActive,
	         int startCh, int endCh) {
	  List<CrossConnection> ccList = new ArrayList<CrossConnection>();
	  Iterator< CrossConnection > crossConnsInBankIterator = null;
	  // Get connections from both banks
	  for (CrossConnectionBank bank : banks) {
	    // If checking only active connections and this is not the active bank
	    if (bank.isActive() == false && onlyActive == true) {
	      continue;
	    }
	    
	    crossConnsInBankIterator = bank.getCrossConnections().iterator();
	    CrossConnection currentCC;
	    Channel firstTermPoint;
	    Channel secondTermPoint;
	    int firstChannelNumber;
	    int secondChannelNumber;
	    ConnectionInterface firstTermPointInterface;
	    ConnectionInterface secondTermPointInterface;
	    while (crossConnsInBankIterator.hasNext()) {
	      currentCC = crossConnsInBankIterator.next();
	      firstTermPoint = currentCC.getFirstTermPoint();
	      secondTermPoint = currentCC.getSecondTermPoint();
	      firstChannelNumber = firstTermPoint.getChannelNumber();
	      secondChannelNumber = secondTermPoint.getChannelNumber();
	      // See if term point 1 belongs to given interface
	      firstTermPointInterface = firstTermPoint.getConnectionInterface();
	      secondTermPointInterface = secondTermPoint.getConnectionInterface();
	      if (firstTermPointInterface.getSdn().equals(interfaceSdn)) {
	        // -1 for startCh or endCh means that bound is not applied; the range is inclusive,
	        // e.g. 5..10 keeps channels 5 and 10.
	        if (startCh != -1 && firstChannelNumber < startCh) continue;
	        if (endCh != -1 && firstChannelNumber > endCh) continue;
	        ccList.add(currentCC);
	        // A connection with both ends on the interface is added once, judged by its first term
	        // point only.
	        continue;
	      } 
	      // See if term point 2 belongs to given interface
  	    if (secondTermPointInterface.getSdn().equals(interfaceSdn)) {
  	      if (startCh != -1 && secondChannelNumber < startCh) continue;
  	      if (endCh != -1 && secondChannelNumber > endCh) continue;
  	      ccList.add(currentCC);
	      }
      }
	  } 
    return ccList;
	}
  
  
  public List<CrossConnection> getCCsForEndPointSdn(String interfaceSdn, CrossConnectionBank bank) {
    List<CrossConnection> ccList = new ArrayList<CrossConnection>();
    Iterator< CrossConnection > crossConnsInBankIterator = bank.getCrossConnections().iterator();      
    CrossConnection currentCC;
    Channel firstTermPoint;
    Channel secondTermPoint;
    int firstChannelNumber;
    int secondChannelNumber;
    ConnectionInterface firstTermPointInterface;
    ConnectionInterface secondTermPointInterface;
    // Fixed at -1, so no channel range filtering happens in this overload.
    int startCh = -1;
    int endCh = -1;
    while (crossConnsInBankIterator.hasNext()) {
      currentCC = crossConnsInBankIterator.next();
      firstTermPoint = currentCC.getFirstTermPoint();
      secondTermPoint = currentCC.getSecondTermPoint();
      firstChannelNumber = firstTermPoint.getChannelNumber();
      secondChannelNumber = secondTermPoint.getChannelNumber();
      // See if term point 1 belongs to given interface
      firstTermPointInterface = firstTermPoint.getConnectionInterface();
      secondTermPointInterface = secondTermPoint.getConnectionInterface();
      if (firstTermPointInterface.getSdn().equals(interfaceSdn)) {
        if (startCh != -1 && firstChannelNumber < startCh) continue;
        if (endCh != -1 && firstChannelNumber > endCh) continue;
        ccList.add(currentCC);
        continue;
      } 
      // See if term point 2 belongs to given interface
      if (secondTermPointInterface.getSdn().equals(interfaceSdn)) {
        if (startCh != -1 && secondChannelNumber < startCh) continue;
        if (endCh != -1 && secondChannelNumber > endCh) continue;
        ccList.add(currentCC);
      }
    } 
    return ccList;
  }
	
	/**
	 * @return the refreshNeeded
	 */
	public boolean isRefreshNeeded() {
		return refreshNeeded;
	}

	/**
	 * @param refreshNeeded the refreshNeeded to set
	 */
	public void setRefreshNeeded(boolean refreshNeeded) {
		this.refreshNeeded = refreshNeeded;
	}
}
