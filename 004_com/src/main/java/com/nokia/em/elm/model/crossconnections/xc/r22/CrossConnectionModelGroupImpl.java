package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.CommonSdns;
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
 * Base for a cross-connection model group that holds exactly two banks: bank id 0 as firstBank and
 * bank id 1 as secondBank, both also kept in the banks list.
 */
public abstract class CrossConnectionModelGroupImpl
        extends ElmModelGroupImpl
        implements CrossConnectionModelGroup
{
    //Model attributes
    protected List<? extends CrossConnectionBank> banks;
    
    protected int hardwareType;

    /**
     * Set by setBanks from the bank ids; findBankBySdn and modifyCrossConnectionModelObject
     * dereference both, so they must be non-null before cross-connections are added, deleted or
     * modified.
     */
    protected CrossConnectionBank firstBank;
    protected CrossConnectionBank secondBank;
    
    
    // when true the model group is refreshed asap
    protected boolean refreshNeeded;
    
    // keeps track of not yet finished create and delete operations
    protected ArrayList<CrossConnection> createdCCs;
    /**
     * Both lists are created lazily on the first addCreatedCC or addDeletedCC call, so the getters
     * return null until then.
     */
    protected ArrayList<CrossConnection> deletedCCs;

    /**
     * Default Constructor 
     * 
     * @param aModelGroupName name of model group
     * @param aModelRootImpl model root implementation
     * @param aOpFactory model operation factory
     * @param aDataMapper model data mapper
     */
    public CrossConnectionModelGroupImpl(
            String aModelGroupName,
            ElmModelRootImpl aModelRootImpl,
            ModelOperationFactory aOpFactory,
            ModelDataMapper aDataMapper)
    {
        super(aModelGroupName,
              aModelRootImpl,
              aOpFactory,
              aDataMapper);
    }

    /**
     * Calls deepDestroyImpl for all banks and cleans the reference to them.
     * Useful to avoid memory leaks.
     * 
     * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#clearImpl()
     */
    public void clearImpl()
    {
        // Remove parent references from the banks.
        if (null != firstBank)
        {
            ((CrossConnectionBankImpl)firstBank).deepDestroyImpl();
            // The reference is dropped after destroying so that a second clearImpl call does not
            // destroy the same bank again.
            firstBank = null;
        }
        if (null != secondBank)
        {
            ((CrossConnectionBankImpl)secondBank).deepDestroyImpl();
            secondBank = null;
        }
        
        // Remove reference to banks.
        if (null != banks)
        {
            // Only the list contents are cleared; the list object stays, so getChildren returns an
            // empty list instead of EMPTY_LIST.
            banks.clear();
        }
        super.clearImpl();
    }

    /**
     * Updates the model after Cross Connections are created successfully
     * 
     * @param aModelObjects the model objects that were created
     * @param aIgnoreListeners When true a change event is fired for each
     * object, otherwise a single change event is fired for the whole group
     */
    protected void addCrossConnectionModelObjects(Collection aModelObjects,
                                                  boolean aIgnoreListeners)
    {
        // Every element is cast to CrossConnection for logging, so an element of any other type
        // throws ClassCastException before the instanceof check in addCrossConnectionModelObject
        // can log it.
        Logger.getLogger(this.getClass()).debug("AddCCModelOBJECTS:");
        if (null == aModelObjects)
        {
            return;
        }
        
        for (Iterator iter = aModelObjects.iterator(); iter.hasNext();)
        {
            Object next = iter.next();
            Logger.getLogger(this.getClass()).debug(
                   ((CrossConnection)next).getFirstTermPoint().getSdn()+
                   " - "+
                   ((CrossConnection)next).getSecondTermPoint().getSdn());
            
            ModelObjectImpl modelObject = (ModelObjectImpl)next;
            addCrossConnectionModelObject(modelObject,
                                          aIgnoreListeners);
        }
        // The flag is inverted here: when aIgnoreListeners is false, one group-level event is
        // fired after the loop; when it is true, each object fired its own event.
        if (!aIgnoreListeners)
        {
            fireModelChanged(new ModelChangeEvent(this));
        }
    }

    /**
     * Updates the model after a Cross Connection is created successfully
     * 
     * @param aModelObject the model object that was created
     * @param aIgnoreListeners When true a change event is fired for this object
     */
    protected void addCrossConnectionModelObject(ModelObjectImpl aModelObject,
                                                 boolean aIgnoreListeners)
    {
        
        aModelObject.clearCopyFlag();
        if (aModelObject instanceof CrossConnectionImpl)
        {
            CrossConnectionImpl cc = (CrossConnectionImpl)aModelObject;
            cc.clearCopyFlag();
            // Find the bank in which the cross-connection is located.
            CrossConnectionBank modelBank =
                findBankBySdn(cc.getCrossConnectionBank().getSdn());
            // Add the new cross-connection to the corresponding bank.
            modelBank.addCrossConnection(cc);
            // Map the cross-connection to EP's.
            getDataMapper().mapTermPointsToChannelsForNewConnection(cc,modelBank);

            // Add the cross-connection to root implementation.
            getModelRootImpl().addObject(aModelObject);
        }
        else
        {

            Logger.getLogger(this.getClass()).error(
"Given model object does not belong to cross-connection group: Model object: "
                           + aModelObject.getClass().getName());
        }

        // The per-object create event uses TYPE_CREATE and is fired only when aIgnoreListeners is true;
        // the batch caller fires the group event otherwise.
        if (aIgnoreListeners)
        {
            ModelChangeEvent createEvent = new ModelChangeEvent(this,
                                                                aModelObject,
                                                                ModelChangeEvent.TYPE_CREATE);
            fireModelChanged(createEvent);
        }
    } // addCrossConnectionModelObject

    /**
     * Updates the model after Cross Connections are deleted successfully
     * 
     * @param aModelObjects the model objects that were deleted
     * @param aIgnoreListeners When true a change event is fired for each
     * object, otherwise a single change event is fired for the whole group
     */
    protected void deleteCrossConnectionModelObjects(Collection aModelObjects, 
                                                     boolean aIgnoreListeners)
    {
        if (null == aModelObjects)
        {
            return;
        }
        for (Iterator iter = aModelObjects.iterator(); 
            iter.hasNext(); )
        {
            ModelObjectImpl modelObject = (ModelObjectImpl)iter.next();
            deleteCrossConnectionModelObject(modelObject,aIgnoreListeners);
        }
        if (!aIgnoreListeners)
        {
            fireModelChanged(new ModelChangeEvent(this));
        }
    } // deleteCrossConnectionModelObjects
    
    /**
     * Updates the model after a specific Cross Connection is deleted
     * successfully
     * 
     * @param aModelObject the model object that was deleted
     * @param aIgnoreListeners When true a change event is fired for this object
     */
    protected void deleteCrossConnectionModelObject(ModelObjectImpl aModelObject, 
                                                    boolean aIgnoreListeners)
    {
        CrossConnectionImpl cc;
        if (aModelObject instanceof CrossConnectionImpl)
        {
            // This is always true at this point, because instanceof already returned false for
            // null.
            if (aModelObject != null)
            {
                cc = (CrossConnectionImpl)aModelObject;

                // Keep a copy for the change event, as the original is destroyed.
                CrossConnectionImpl copy = (CrossConnectionImpl)cc.getDeepCopy();
                // Find the bank in which the cross-connection is located.
                CrossConnectionBank modelBank =
                    findBankBySdn(cc.getCrossConnectionBank().getSdn());
                // Remove the deleted cross-connection from the bank.
                getModelRootImpl().removeObject(aModelObject);
                modelBank.removeCrossConnection(cc);
                cc.deepDestroyImpl();

                if (aIgnoreListeners)
                {
                    // TYPE_DELETE marks a delete, matching TYPE_CREATE for create and TYPE_MODIFY for modify in
                    // this class.
                    ModelChangeEvent deleteEvent = new ModelChangeEvent(this,
                                                                        copy,
                                                                        ModelChangeEvent.TYPE_DELETE);
                    fireModelChanged(deleteEvent);
                }
                
                copy.destroyImpl();
            }
        }
        else
        {
            // A null aModelObject reaches this branch, because it fails instanceof, and getClass()
            // then throws NullPointerException.
            Logger.getLogger(this.getClass()).error(
"Given model object does not belong to cross-connection group: Model object: "
                               + aModelObject.getClass().getName());
        }

    } // deleteCrossConnectionModelObject

    /**
     * Small helper method to avoid having to iterate the banks collection
     * to find a bank with a specific sdn.
     * 
     * @param sdn
     * @return the bank with the specified sdn
     */
    protected CrossConnectionBank findBankBySdn(String sdn)
    {
        CrossConnectionBank modelBank = null;
        if (sdn == null)
        {
            throw new IllegalArgumentException( "SDN can't be null" );
        }
        // Only the two bank fields are compared; the banks list is not searched. The method
        // returns null for an unknown SDN and throws NullPointerException when either bank is not
        // set.
        if (sdn.equals(this.firstBank.getSdn()))
        {
            modelBank = this.firstBank;
        }
        else if (sdn.equals(this.secondBank.getSdn()))
        {
            modelBank = this.secondBank;
        }
        return modelBank;
    }

    /**
     * Updates the model after Cross Connection objects are modified.
     */
    protected void modifyCrossConnectionModelObjects(Collection<ModelObjectImpl> aModelObjects, 
                                                     boolean aIgnoreListeners)
    {
        if (null != aModelObjects)
        {
            // Find the real object and copy the values of the object received
            // via operation into it.
            for (Iterator<ModelObjectImpl> iter = aModelObjects.iterator(); iter.hasNext();)
            {
                ModelObjectImpl receivedModelObj = iter.next();
                // The local object is looked up by object id; if no object with that id exists, it
                // is null and the modify call throws.
                ModelObjectImpl localModelObj =
                    getModelRootImpl().getObject(receivedModelObj.getObjectId());

                modifyCrossConnectionModelObject(localModelObj,
                                                 receivedModelObj, 
                                                 aIgnoreListeners);
            }
        }
        if (!aIgnoreListeners)
        {
            fireModelChanged(new ModelChangeEvent(this));
        }
    }

    /**
     * Copies the values of the received object into the existing one. An
     * activated bank deactivates the other bank.
     */
    protected void modifyCrossConnectionModelObject(ModelObjectImpl existingModelObject, 
                                                    ModelObjectImpl receivedModelObject, 
                                                    boolean aIgnoreListeners)
    {
        existingModelObject.setValuesFrom(receivedModelObject);
        // The bank type is tested on the received object, and the received object is also the one
        // compared with the bank fields, so the bank's equals must match by identity and not by
        // instance.
        if (receivedModelObject instanceof CrossConnectionBank)
        {
            CrossConnectionBank bank = (CrossConnectionBank)receivedModelObject;
            if (bank.isActive())
            {
                // Only one bank may be active: when the received bank is active, the other bank is
                // deactivated; an inactive bank changes nothing.
                if (bank.equals(this.firstBank))
                {
                    this.secondBank.setActive(false);
                }
                else if (bank.equals(this.secondBank))
                {
                    this.firstBank.setActive(false);
                }
                else
                {
                    throw new IllegalArgumentException( "EQUALS METHOD FOR BANKS FAILED!" );
                }
            }
        }
        if (aIgnoreListeners)
        {
            ModelChangeEvent modifyEvent = new ModelChangeEvent(this,
                                                                existingModelObject,
                                                                ModelChangeEvent.TYPE_MODIFY);
            fireModelChanged(modifyEvent);
        }
    }

    public void printBankInfo(Collection<CrossConnectionBank> colllection)
    {
        for (CrossConnectionBankImpl aCCBankReceived : (Collection<CrossConnectionBankImpl>)(Collection)colllection)
        {
        }
    }
    
    @Override
    public void processNotification(Object aNotificationObj)
    {}

    /**
     * Gets the children of the model object
     */
    public Collection<? extends CrossConnectionBank> getChildren()
    {
        if (banks == null)
        {
            // This is a raw, immutable empty list; callers must not add to it.
            return Collections.EMPTY_LIST;
        }
        return banks;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getFirstBank()
     */    
    public CrossConnectionBank getFirstBank()
    {
        return this.firstBank;
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#setFirstBank(CrossConnectionBank)
     */    
    public void setFirstBank(CrossConnectionBank aFirstBank)
    {
        this.firstBank = aFirstBank;
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getSecondBank()
     */    
    public CrossConnectionBank getSecondBank()
    {
        return this.secondBank;
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#setSecondBank(CrossConnectionBank)
     */    
    public void setSecondBank(CrossConnectionBank aSecondBank)
    {
        this.secondBank = aSecondBank;
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getBanks()
     */    
    public List<? extends CrossConnectionBank> getBanks()
    {
        return this.banks;
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#setBanks(List)
     */    
    public void setBanks(List<? extends CrossConnectionBank> aBanks)
    {
        
        //One additional sanity check, the cross-connection model group can
        //have exactly two banks.
        if (aBanks.size() != 2)
        {
            throw new IllegalArgumentException( "Cross connection model needs exactly two banks" );
        }
        
        //The cross-connection model group should be initialized with two banks.
        for (CrossConnectionBank aBank:aBanks)
        {
            //Bank ID should be either zero or one.
            if (aBank.getBankId() == 0)
            {
                firstBank = aBank;
            }
            else if (aBank.getBankId() == 1)
            {
                secondBank = aBank;
            }
            else
            {
                //If bank id does not match to 0 or 1, it is an error.
                throw new IllegalArgumentException( "Cross-connection bank has an " +
                                        "invalid bank id ("+aBank.getBankId()+")." );
            }
        }
        
        banks = aBanks;
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getDataMapper()
     */    
    public CrossConnectionModelDataMapper getDataMapper()
    {
        return (CrossConnectionModelDataMapper)super.getDataMapper();
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getActiveCCsForEndPointSdn(String)
     */    
    public List<CrossConnection> getActiveCCsForEndPointSdn(String endPointSdn)
    {
        return getCCsForEndPointSdn(endPointSdn,true);
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getAllCCsForEndPointSdn(String)
     */    
    public List<CrossConnection> getAllCCsForEndPointSdn(String endPointSdn)
    {
        return getCCsForEndPointSdn(endPointSdn,false);
    }

    /**
     * Here a missing second term point is allowed and replaced with an empty string, which every
     * prefix test except an empty SDN fails. The protecting SDN is still dereferenced without a
     * check.
     */
    public List<CrossConnection> getCCsForEndPointSdn(String aEndPointSdn,CrossConnectionBank aBank)
    {
        List<CrossConnection> allConnectionsForEndPoint = new ArrayList<CrossConnection>();

        // Before the first bank read completes, an empty list is returned instead of searching
        // banks that may not be set.
        if (!isComplete())
        {
            return allConnectionsForEndPoint;
        }
        Collection<CrossConnection> allConnections = aBank.getCrossConnections();
        for (CrossConnection aConnection : allConnections)
        {
            String lC1SDN = aConnection.getFirstTermPoint().getSdn();
            String lC2SDN = "";
            if (aConnection.getSecondTermPoint() != null)
            {
                lC2SDN = aConnection.getSecondTermPoint().getSdn();
            }
            String pC3SDN = aConnection.getProtectingSDN();
            
            // Matching is by prefix, so an interface SDN also matches the SDNs of its channels;
            // for example "A-1" matches "A-1/3", but a following digit ends the match, so not "A-10".
            if (CommonSdns.matchesEndPointSdn(lC1SDN, aEndPointSdn) ||
                CommonSdns.matchesEndPointSdn(lC2SDN, aEndPointSdn) ||
                CommonSdns.matchesEndPointSdn(pC3SDN, aEndPointSdn) )
            {
                allConnectionsForEndPoint.add(aConnection);
            }
        }
        return allConnectionsForEndPoint;
    }
    
    /**
     * Returns a list of all active or all cross connections for an end point.
     * 
     * @param aEndPointSdn the SDN for the EP for which all the cross-connections are needed
     * @param aActiveOnly determines if the search should be limited to active
     * (<code>true</code>) or all (<code>false</code>) cross connections.
     * @return list of all active or all cross connections for an end point, it
     * may be empty but shall not be null
     */
    protected List<CrossConnection> getCCsForEndPointSdn(String aEndPointSdn, boolean aActiveOnly)
    {
        List<CrossConnection> allConnectionsForEndPoint = new ArrayList<CrossConnection>();

        if (!isComplete())
            return allConnectionsForEndPoint;
        
        for (CrossConnectionBank aBank : banks)
        {
            if (!aBank.isActive() && aActiveOnly)
            {
                continue;
            }
            allConnectionsForEndPoint.addAll(getCCsForEndPointSdn(aEndPointSdn, aBank));
        }
        return allConnectionsForEndPoint;
    }

    /**
     * Returns a list of all active or all cross connections for an end point.
     * 
     * @param aEndPointSdn the SDN for the EP for which all the cross-connections are needed
     * @param aActiveOnly determines if the search should be limited to active
     * (<code>true</code>) or all (<code>false</code>) cross connections.
     * @param aFirstChannel the first channel to be included in the search. -1
     * if channels are not specified.
     * @param aLastChannel the last channel to be included in the search. -1 if
     * channels are not specified.
     * @return list of all active or all cross connections for an end point, it
     * may be empty but shall not be null
     */
    public List<CrossConnection> getCCsForEndPointSdn(String aEndPointSdn,
                                                      boolean aActiveOnly,
                                                      int aFirstChannel,
                                                      int aLastChannel)
    {
        // This variant has no isComplete guard, so banks must already be set or the loop throws
        // NullPointerException.
        List<CrossConnection> allConnectionsForEndPoint = new ArrayList<CrossConnection>();

        for (CrossConnectionBank aBank : banks)
        {
            if (!aBank.isActive() && aActiveOnly)
            {
                continue;
            }
            Collection<CrossConnection> allConnections = aBank.getCrossConnections();
            for (CrossConnection aConnection : allConnections)
            {
                Channel c1 = aConnection.getFirstTermPoint();
                Channel c2 = aConnection.getSecondTermPoint();
                int c1Channel = c1.getChannelNumber();
                int c2Channel = c2.getChannelNumber();
                ConnectionInterface c1Interface = c1.getConnectionInterface();
                ConnectionInterface c2Interface = c2.getConnectionInterface();
                
                // Matching here is by exact interface SDN. The second end point is checked only
                // when the first does not match, so a connection is added at most once.
                if ( c1Interface != null &&
                     c1Interface.getSdn().equals(aEndPointSdn) )
                {
                    // A bound of -1 disables that side of the range. For example, with first=3 and
                    // last=-1, channels 3 and higher are kept.
                    if ( ( ( aFirstChannel != -1 &&
                             c1Channel < aFirstChannel ) ||
                           ( aLastChannel != -1 &&
                             c1Channel > aLastChannel ) ) )
                    {
                        // Do nothing
                    }
                    else
                    {
                        allConnectionsForEndPoint.add(aConnection);
                    }
                }
                else if ( c2Interface != null &&
                          c2Interface.getSdn().equals(aEndPointSdn) )
                {
                    if ( ( ( aFirstChannel != -1 &&
                             c2Channel < aFirstChannel ) ||
                           ( aLastChannel != -1 &&
                             c2Channel > aLastChannel ) ) )
                    {
                    }
                    else
                    {
                        allConnectionsForEndPoint.add(aConnection);
                    }
                }
            }
        }
        return allConnectionsForEndPoint;
    }

    /**
     * Returns true if a refresh is needed.
     */
    public boolean isRefreshNeeded()
    {
        return refreshNeeded;
    }

    public void setRefreshNeeded(boolean refreshStatus)
    {
        refreshNeeded = refreshStatus;
    }
    
    /**
     * Gets the list of as of yet incompletly created cross connections. (not
     * all banks created the cc yet)
     */
    public List<CrossConnection> getCreatedCCs()
    {
        return createdCCs;
    }
    
    public List<CrossConnection> getDeletedCCs()
    {
        return deletedCCs;
    }
    
    /**
     * Entries are added with no duplicate check, so adding the same connection twice stores it
     * twice.
     */
    public void addCreatedCC(CrossConnection aCC)
    {
        if (createdCCs == null)
        {
            createdCCs = new ArrayList<CrossConnection>();
        }
        createdCCs.add(aCC);
    }

    public void addDeletedCC(CrossConnection aCC)
    {
        if (deletedCCs == null)
        {
            deletedCCs = new ArrayList<CrossConnection>();
        }
        deletedCCs.add(aCC);
    }
}
