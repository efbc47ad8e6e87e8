/*
 * Holds one cell's configuration (blocking, operational and availability state, concept, global
 * id, shutdown timeout, allowed carriers and the ids of related units and sub-units) and writes it
 * out as a DOM element through getRoot, which uses nodeValueOf to turn numeric state codes into
 * text. An instance is either an online view, whose unit and sub-unit lookups go through the
 * configuration manager's site using the stored relation ids, or an editable copy made by
 * getEditableCopy, which keeps its own Unit and SubUnit lists and its own Site. Structural
 * mutators work only on editable copies and throw otherwise, while block and unblock work only on
 * online views. Block and unblock run on a CoreAssetThread: construct exchanges messages with the
 * BTS over one scenario, and finished reports the outcome to a ChangeStateListener once the
 * hardware model is ready.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeCellBlockingStateRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CellImpl extends AbstractBTSConfigObject implements Cell
{
    
    /**
     * Name of the root element created by getRoot.
     */
    protected static final String NODENAME = "Cell";    
    
    
    /**
     * Element names and text values written by getRoot; the value strings are the results
     * nodeValueOf can return for each state family.
     */
    protected static final String BLOCKING_STATE_NODENAME = "_blockingState";
    protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";
    protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";
    protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock"; 
    
    protected static final String STATE_NODENAME = "_state";
    protected static final String STATE_WORKING_NODEVALUE = "working";
    protected static final String STATE_DEGRADED_NODEVALUE = "degraded";
    protected static final String STATE_FAULTY_NODEVALUE = "faulty";
    protected static final String STATE_RESETTING_NODEVALUE = "resetting";
    
    protected static final String CELL_AVAILABILITY_NODENAME = "_cellAvailability";
    protected static final String CELL_AVAILABILITY_ACTIVE_NODEVALUE = "active";
    protected static final String CELL_AVAILABILITY_INACTIVE_NODEVALUE = "inactive";  
    protected static final String CELL_AVAILABILITY_SHUTTINGDOWN_NODEVALUE = "Shutting down";
    
    protected static final String OPERATIONAL_STATE_NODENAME = "_operationalState";
    protected static final String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";
    protected static final String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";       

    protected static final String CONCEPT_NODENAME = "_concept";
    protected static final String GLOBAL_CELL_ID_NODENAME = "_globalCellId";
    protected static final String INTELLIGENT_SHUTDOWN_TIMEOUT_NODENAME = "_intelligentShutdownTimeout";
    /**
     * Wrapper element that receives one Carrier child per entry of myAllowedCarriers.
     */
    protected static final String ALLOWED_CARRIERS_NODENAME = "Allowed.Carriers";        
    
    /**
     * Ids of the units and sub-units this cell relates to; doAddRelation* keeps them free of
     * duplicates, and online lookups such as getUnit and getUnits resolve them through the site.
     */
    private List<Integer> myRelationUnitIds;
    private List<Integer> myRelationSubUnitIds;
    private int myAvailability;
    private int myBlockingState;
    private int myState;
    private int myOperationalState;
    private String myConcept;
    private int myIntelligentShutdownTimeout;
    private int myGlobalCellId;   
    /**
     * Starts as an empty array, so getRoot writes an empty Allowed.Carriers element until carriers
     * are set.
     */
    private int[] myAllowedCarriers;
    private CellGroup myCellGroup;
    
    private Logger myLogger;
    
    /**
     * Set only by the editable constructors; the manager-backed constructors leave them null, and
     * getUnits and getSubUnits read them only when the cell is editable.
     */
    private List<Unit> myUnits;
    private List<SubUnit> mySubUnits;
    /**
     * Read by getSite only while editable; an online view takes its site from the configuration
     * manager instead.
     */
    private Site mySite;
    private int myCellId;
    
	public CellImpl(BTSConfigurationManager btsConfigurationManager)
	{
        // Every numeric field starts at -1 and the concept at "Unknown", so nodeValueOf renders
        // each state as "Unknown" until real values arrive.
        this(btsConfigurationManager, -1, -1, -1, -1, "Unknown", -1, -1);
	}

	public CellImpl(BTSConfigurationManager btsConfigurationManager, int cellId,
					int blockingState, int availability, int operationalState, String concept,
					int globalCellId, int intelligentShutdownTimeout)
	{
		// The superclass receives the cell id, but the object id is then reset to -1, so the cell
		// number lives in myCellId and is read only through getCellId.
		super(btsConfigurationManager, cellId, 5);
        doSetId(-1);
        myCellId = cellId;
        myLogger = Logger.getLogger(getClass());
        myBlockingState = blockingState;
        myAvailability = availability;
        myOperationalState = operationalState;
        myRelationUnitIds = new ArrayList<Integer>(20);
        myRelationSubUnitIds = new ArrayList<Integer>(20);
        myConcept = concept;
        myGlobalCellId = globalCellId;
        myIntelligentShutdownTimeout = intelligentShutdownTimeout;
        myAllowedCarriers = new int[0];
	}
	
	/**
	 * Builds the editable copy returned by getEditableCopy; passing a null manager detaches it,
	 * and the copy holds the same carriers array and cell group objects as the source.
	 */
	private CellImpl(Cell cell)
	{		
	    this(null, cell.getCellId(), cell.getBlockingState(), cell.getAvailability(), cell.getOperationalState(), cell.getConcept(), 
	            cell.getGlobalCellId(), cell.getIntelligentShutdownTimeout());
	    
	    doSetAllowedCarriers(cell.getAllowedCarriers());
	    doSetCellGroupRelation(cell.getCellGroup());
	    doSetCustomAttributes(cell.getCustomAttributes());
	    doSetState(cell.getState());
	    	    
	    // The copy starts with empty unit and sub-unit lists and empty relation id lists, so the
	    // source's units are not carried over.
	    mySubUnits = new ArrayList<SubUnit>();
	    myUnits = new ArrayList<Unit>();	    
	    
	    // Marking it editable enables addUnit, setCellId and the other mutators and makes block
	    // and unblock throw.
	    setEditable(true);
	}
	
	/**
	 * Creates a standalone editable cell with no configuration manager; all states stay at -1
	 * until set.
	 */
	public CellImpl(int id)
	{
	    this((BTSConfigurationManager) null);
	    	    
	    myCellId = id;
	    mySubUnits = new ArrayList<SubUnit>();
	    myUnits = new ArrayList<Unit>();	    
	    
	    setEditable(true);
	}	

    /**
     * Builds the Cell element with children in a fixed order: id, the four states, concept, global
     * id, shutdown timeout and the carriers; each state goes through nodeValueOf, so a blocking
     * state of 55 is written as _blockingState "blocked".
     */
    protected final Node getRoot(Document document)
    {        
        final Element root = document.createElement(NODENAME);
        
        root.appendChild(createElement(document, 
                                       "_id", 
                                       getCellId()));
        
        root.appendChild(createElement(document, 
                                       BLOCKING_STATE_NODENAME, 
                                       nodeValueOf(myBlockingState)));
                
        root.appendChild(createElement(document, 
                                       STATE_NODENAME, 
                                       nodeValueOf(myState)));
        
        root.appendChild(createElement(document, 
                                       CELL_AVAILABILITY_NODENAME, 
                                       nodeValueOf(myAvailability)));
        
        root.appendChild(createElement(document, 
                                       OPERATIONAL_STATE_NODENAME, 
                                       nodeValueOf(myOperationalState)));
        
        root.appendChild(createElement(document, 
                                       CONCEPT_NODENAME, 
                                       getConcept()));
        
        root.appendChild(createElement(document, 
                                       GLOBAL_CELL_ID_NODENAME, 
                                       getGlobalCellId()));
        
        root.appendChild(createElement(document, 
                                       INTELLIGENT_SHUTDOWN_TIMEOUT_NODENAME, 
                                       getIntelligentShutdownTimeout()));
        
        // Allowed.Carriers
        final Element allowedCarriersEl = document.createElement(ALLOWED_CARRIERS_NODENAME);
        root.appendChild(allowedCarriersEl);
        Element carrierEl;        
        // Carriers {3, 7} produce two Carrier children with the texts "3" and "7", in array order.
        for (int i = 0; i < myAllowedCarriers.length; i++)
        {
            carrierEl = document.createElement("Carrier");
            carrierEl.appendChild(document.createTextNode(Integer.toString(myAllowedCarriers[i])));
            allowedCarriersEl.appendChild(carrierEl);
        }        
        
        return root;
    }
    
    protected final void doSetCellGroupRelation(CellGroup cellGroup)
    {
        myCellGroup = cellGroup;    
    }
    
    /**
     * A single switch serves all four state families because their codes do not overlap; for
     * example 62 yields "deferredBlock", and the constructor default -1 falls through to
     * "Unknown".
     */
    protected static final String nodeValueOf(int value)
    {
        switch (value)
        {
            case 55:
            {
                return BLOCKING_STATE_BLOCKED_NODEVALUE;                
            }
            case 57:
            {
                return BLOCKING_STATE_UNBLOCKED_NODEVALUE;
            }
            case 52:
            {
                return STATE_WORKING_NODEVALUE;
            }
            case 53:
            {
                return STATE_DEGRADED_NODEVALUE;
            }
            case 54:
            {
                return STATE_FAULTY_NODEVALUE;
            }
            case 58:
            {
                return STATE_RESETTING_NODEVALUE;
            }
            case 46:
            {
                return CELL_AVAILABILITY_ACTIVE_NODEVALUE;
            }
            case 47:
            {
                return CELL_AVAILABILITY_INACTIVE_NODEVALUE;
            }
            case 48:
            {
                return CELL_AVAILABILITY_SHUTTINGDOWN_NODEVALUE;
            }
            case 27:
            {
                return OPERATIONAL_STATE_ENABLED_NODEVALUE;
            }
            case 28:
            {
                return OPERATIONAL_STATE_DISABLED_NODEVALUE;
            }            
            case 62:
            {
                return BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
            }
        }
        
        return "Unknown";
    } 
    
    /**
     * The doSet* methods assign without validation, editability checks or change events; the
     * public setters below add those around them.
     */
    protected final void doSetAvailability(int availability)
    {
        myAvailability = availability;
    }
    
    protected final void doSetBlockingState(int blockingState)
    {
        myBlockingState = blockingState;        
    }
    
    protected final void doSetState(int state)
    {
        myState = state;
    }
    
    protected final void doSetOperationalState(int operationalState)
    {
        myOperationalState = operationalState;        
    }
    
    /**
     * Keeps the given list itself, so later doAddRelationUnitId and doDeleteRelationUnitId calls
     * change the caller's list as well.
     */
    protected final void doSetRelationUnitIds(List<Integer> relationUnitIds)
    {
        myRelationUnitIds = relationUnitIds;
    }

    protected final void doSetConcept(String concept)
    {
        myConcept = concept;        
    }
    
    protected final void doSetGlobalCellId(int globalCellId)
    {
        myGlobalCellId = globalCellId;        
    }
    
    protected final void doSetCellId(int cellId) 
    {
        myCellId = cellId;
    }
    
    protected final void doSetIntelligentShutdownTimeout(int intelligentShutdownTimeout)
    {
        myIntelligentShutdownTimeout = intelligentShutdownTimeout;        
    }
    
    /**
     * Stores the array reference as given; getAllowedCarriers returns the same array.
     */
    protected final void doSetAllowedCarriers(int[] allowedCarriers)
    {
        myAllowedCarriers = allowedCarriers;        
    }    
    
    /**
     * Polls isHWModelReady every 100 ms and returns only once it is true, with no timeout; an
     * interruption is logged and polling continues.
     */
    private void checkAndBlockWhileHWModelBuild() 
    {
        myLogger.debug("checkblock start.");
        while (true)
        {
            if (myBTSConfigurationManager.isHWModelReady())
            {
                break;
            }
            else
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    myLogger.debug("rebuild model, sleep", e);
                }
            }
        }
        myLogger.debug("checkblock released.");
    }
    
    public final CellGroup getCellGroup()
    {
        return myCellGroup;
    }
    
	public final int getBlockingState()
	{
		return myBlockingState;
	}

	public final int getAvailability()
	{
		return myAvailability;
	}
	
	public final int getState()
	{
	    return myState;
	}
	
	public final int getOperationalState()
	{
	    return myOperationalState;
	}

    /**
     * Adds the id only when absent, which keeps the relation list free of duplicates.
     */
    protected final void doAddRelationUnitId(int unitId) {
       if(!myRelationUnitIds.contains(Integer.valueOf(unitId)))
        {
            myRelationUnitIds.add(unitId);
        }
    }
    
    protected final void doAddRelationSubUnitId(int subUnitId) {
       if(!myRelationSubUnitIds.contains(Integer.valueOf(subUnitId))) {
            myRelationSubUnitIds.add(subUnitId);
        }
    }

    /**
     * Removes entries equal to the given id by comparing each stored value's integer form; a null
     * list is tolerated and the call is then a no-op.
     */
    protected final void doDeleteRelationSubUnitId(int subUnitId) {
	if (myRelationSubUnitIds != null)
	{
		for (int index = 0; index < myRelationSubUnitIds.size(); index++)
		{
			if (Integer.parseInt(myRelationSubUnitIds.get(index).toString()) == subUnitId)
			{
				myRelationSubUnitIds.remove(index);
			}
		}
	}
    }
    
    protected final void doDeleteRelationUnitId(int unitId) {
	if (myRelationUnitIds != null)
	{
		for (int index = 0; index < myRelationUnitIds.size(); index++)
		{
			if (Integer.parseInt(myRelationUnitIds.get(index).toString()) == unitId)
			{
				myRelationUnitIds.remove(index);
			}
		}
	}
    }
    
    /**
     * Asks the BTS to block this cell; the call returns at once, and progress and outcome reach
     * the listener from the worker thread.
     */
    public void block(final ChangeStateListener listener, final int intPriority)
    {
        if (isEditable())
        {
            throw new UnsupportedOperationException("Cannot block editable cell");
        }

        // construct runs the message exchange and returns true only on success; finished then
        // calls stateChangeCompleted for true, since every false path has already told the
        // listener inside construct.
        new CoreAssetThread()
        {
            protected Object construct()
            {                 
                // In snapshot mode the request fails with code 85 before any scenario is created.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return Boolean.valueOf(false);
                }
                
                // The scenario id ties the request to its responses; it is deleted on every path
                // below that returns a value.
                int scenarioId = myConnection.createScenario();
                
                int priority;
                
                // Maps the caller's priority to the value sent to the BTS: 49 becomes 69, 50
                // becomes 32 and 63 becomes 70; any other value throws.
                if (intPriority == 49)
                {
                    priority = 69;
                }
                else if (intPriority == 50)
                {
                    priority = 32;
                }
                else if (intPriority == 63)
                {
                    priority = 70;
                }
                else
                {
                    throw new IllegalArgumentException("Illegal priority " + intPriority);
                }
                
                // Action code 12 is sent for block; unblock sends 13 in the same request type.
                final ChangeCellBlockingStateRequest request = new ChangeCellBlockingStateRequest(scenarioId, getCellId(), 12, priority);                    
                
                myConnection.sendToBTS(request);

                BTSMessage response = myConnection.receiveFromBTS(scenarioId);

                // The first response must be an Ack; a positive one is reported as accepted and
                // the code then waits for the completion message, while a negative one reports the
                // nack reason and ends the exchange.
                if (response instanceof Ack)
                {
                    if (((Ack) response).getAck() == true)
                    {
                        listener.stateChangeRequestAccepted();

                        response = myConnection.receiveFromBTS(scenarioId);                       
                        
                        // A completion code of 36 counts as success; any other code, including 62,
                        // is passed to stateChangeFailed unchanged, after the hardware model is
                        // ready.
                        if (response instanceof BlockOperationsCompleted)
                        {                            
                            final BlockOperationsCompleted blockResp = (BlockOperationsCompleted)response;
                            
                            final int errorCode = blockResp.getSuccessCode();
                            
                            myConnection.deleteScenario(scenarioId);
                            
                            checkAndBlockWhileHWModelBuild();
                                
                            if (errorCode == 36)
                            {
                                return Boolean.valueOf(true);
                            }
                            else if (errorCode == 62)
                            {
                                listener.stateChangeFailed(errorCode);
                                return Boolean.valueOf(false);
                            }
                            else
                            {
                                listener.stateChangeFailed(errorCode);
                                return Boolean.valueOf(false);
                            }
                        }
                    }
                    else
                    {
                        listener.stateChangeRequestDenied(((Ack) response).getNackReason());
                        myConnection.deleteScenario(scenarioId);
                        return Boolean.valueOf(false);
                    }
                }
                
                // Reached when the first response is not an Ack, or the request was accepted but
                // the second response is not BlockOperationsCompleted; a null response is reported
                // as 87 and any other message as 28.
                myConnection.deleteScenario(scenarioId);

                checkAndBlockWhileHWModelBuild();
                
                if (response == null)
                {
                    listener.stateChangeFailed(87);
                }
                else
                {   // unexpected response
                    listener.stateChangeFailed(28);
                }
                
                return Boolean.valueOf(false);
            }
            
            // Waits again for the hardware model before reporting completion; any exception thrown
            // here, including one from get(), is logged and reported as failure code 30.
            protected void finished()
            {
                try
                {
                    checkAndBlockWhileHWModelBuild();
                    if (((Boolean) get()).booleanValue())
                    {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e)
                {
                    myLogger.error("Exception: ", e);
                    listener.stateChangeFailed(30);
                }
            }
        }.start();
    }

    /**
     * Same exchange as block with action code 13, except that on success construct returns without
     * waiting for the hardware model; the wait then happens only in finished.
     */
    public void unblock(final ChangeStateListener listener, final int priority)
    {
        if (isEditable())
        {
            throw new UnsupportedOperationException("Cannot unblock editable cell");
        }

        new CoreAssetThread()
        {
            protected Object construct()
            {
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return Boolean.valueOf(false);
                }
                
                int scenarioId = myConnection.createScenario();
                
                int unblockPriority;
                
                if (priority == 49)
                {
                    unblockPriority = 69;
                }
                else if (priority == 50)
                {
                    unblockPriority = 32;
                }
                else if (priority == 63)
                {
                    unblockPriority = 70;
                }
                else
                {
                    throw new IllegalArgumentException("Illegal priority " + priority);
                }
                
                final ChangeCellBlockingStateRequest request = new ChangeCellBlockingStateRequest(scenarioId, getCellId(), 13, unblockPriority);
                myConnection.sendToBTS(request);                

                BTSMessage response = myConnection.receiveFromBTS(scenarioId);

                if (response instanceof Ack)
                {
                    if (((Ack) response).getAck() == true)
                    {
                        listener.stateChangeRequestAccepted();

                        response = myConnection.receiveFromBTS(scenarioId);                       
                        
                        if (response instanceof BlockOperationsCompleted)
                        {                           
                            final BlockOperationsCompleted blockResp = (BlockOperationsCompleted)response;
                           
                            final int errorCode = blockResp.getSuccessCode();
                        
                            myConnection.deleteScenario(scenarioId);
                            
                            if (errorCode == 36)
                            {
                                return Boolean.valueOf(true);
                            }
                            else
                            {
                                checkAndBlockWhileHWModelBuild();
                                listener.stateChangeFailed(errorCode);
                                return Boolean.valueOf(false);
                            }
                        }
                    }
                    else
                    {
                        listener.stateChangeRequestDenied(((Ack) response).getNackReason());
                        myConnection.deleteScenario(scenarioId);
                        return Boolean.valueOf(false);
                    }
                }

                myConnection.deleteScenario(scenarioId);

                checkAndBlockWhileHWModelBuild();
                
                if (response == null)
                {
                    listener.stateChangeFailed(87);
                }
                else
                {   // unexpected response
                    listener.stateChangeFailed(28);
                }
                                
                return Boolean.valueOf(false);
            }
            
            protected void finished()
            {
                try
                {
                    checkAndBlockWhileHWModelBuild();
                    if (((Boolean) get()).booleanValue())
                    {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e)
                {
                    myLogger.error("Exception: ", e);
                    listener.stateChangeFailed(30);
                }
            }
        }.start();
    }
    
    /**
     * Copies state, concept, ids, timeout, carriers and custom attributes from another CellImpl;
     * relation ids, cell id, site and cell group are left as they are, a null or non-CellImpl
     * argument is logged and ignored, and exceptions from the setters are logged.
     */
    protected final void update(BTSConfigObject btsConfigObject)    
    {
        if ((!(btsConfigObject instanceof CellImpl)) || (btsConfigObject == null))
        {
            myLogger.error("Unable to update Cell using " + btsConfigObject);
            return;
        }
        
        try
        {
            final CellImpl cellImpl = (CellImpl) btsConfigObject;
            
            doSetAvailability(cellImpl.getAvailability());
            doSetState(cellImpl.getState());
            doSetOperationalState(cellImpl.getOperationalState());
            doSetBlockingState(cellImpl.getBlockingState());
            doSetConcept(cellImpl.getConcept());
            doSetGlobalCellId(cellImpl.getGlobalCellId());
            doSetIntelligentShutdownTimeout(cellImpl.getIntelligentShutdownTimeout());
            doSetAllowedCarriers(cellImpl.getAllowedCarriers());
            doSetCustomAttributes(cellImpl.getCustomAttributes());
        }
        catch (Exception e)
        {
            myLogger.error(e);
        }
    }

    /**
     * Return the live relation lists, so changes made by a caller change this cell.
     */
    public final List<Integer> getRelationSubUnitIds()
    {
        return myRelationSubUnitIds;
    }

    public final List<Integer> getRelationUnitIds()
    {
        return myRelationUnitIds;
    }
    
	public final int getGlobalCellId()
	{
	    return myGlobalCellId;
	}

	public final int getIntelligentShutdownTimeout()
	{
	    return myIntelligentShutdownTimeout;
	}

	public final String getConcept()
	{
	    return myConcept;
	}
	
	public final int[] getAllowedCarriers()
	{
	    return myAllowedCarriers;
	}	

    /**
     * An editable copy returns its own site, which stays null until setSite and is cleared by
     * destroy; an online view asks the configuration manager.
     */
    public final Site getSite()
    {
        return isEditable() ? mySite : myBTSConfigurationManager.getSite();
    }
    
    public final void setSite(Site site)
    {
        mySite = site;
    }
    
    /**
     * Resolves each relation id through the site's cabinet, drops ids with no unit, and sorts the
     * rest with UnitComparator; a cell with no relation ids yields an empty list.
     */
    public final List<Unit> getCurrentUnits()
    {
        List<Unit> units = new ArrayList<Unit>(20);
        Unit unit;
        Cabinet cabinet = getSite().getCabinet();
        for (int i = 0; i < myRelationUnitIds.size(); i++)
        {
            unit = cabinet.getUnit(myRelationUnitIds.get(i).intValue());
            if (unit != null)
            {
                units.add(unit);
            }
        }
        
        Collections.sort(units, UnitComparator.getInstance());
        
        return units;
    }
    
    /**
     * Only an online view can be copied; copying an already editable cell throws.
     */
    public Cell getEditableCopy()
    {
        if (isEditable())
        {
            throw new UnsupportedOperationException("This cell is already editable");
        }
        
        return new CellImpl(this);
    }
    
    /**
     * Appends the unit without checking for duplicates and announces it with sendChildAdded using
     * type 10 (sub-units use 14).
     */
    public void addUnit(Unit unit)
    {    
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        myUnits.add(unit);
        sendChildAdded(unit.getId(), 10);
    }
    
    public void removeUnit(Unit unit)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        // A null unit is ignored, and no change event is sent for it.
        if (unit != null)
        {    
            myUnits.remove(unit);
            sendObjectChanged();
        }
    }    
    
    public void removeUnit(int cabinetPosition)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        // The argument is looked up as a unit id in the editable unit list.
        for (int i = 0; i < myUnits.size(); i++)
        {
            if (myUnits.get(i).getId() == cabinetPosition)
            {
                removeUnit(myUnits.get(i));
                return;
            }
        }
    }
    
    /**
     * Returns a unit only when its id is among this cell's relation ids; the lookup goes through
     * the manager's site, not myUnits, so a copy whose relation list is empty returns null.
     */
    public Unit getUnit(int id)
    {    
        for (int i = 0; i < myRelationUnitIds.size(); i++)
        {        
           if ((myRelationUnitIds.get(i)).intValue() == id)
           {        
               return myBTSConfigurationManager.getSite().getUnit(id);
           }
        }      

        return null;
    }
    
    /**
     * Returns the first related unit whose name equals the argument, or null when none matches.
     */
    public Unit getUnit(String name)
    {    
        Site site = myBTSConfigurationManager.getSite();
        
        for (int i = 0; i < myRelationUnitIds.size(); i++)
        {        
           if (site.getUnit(myRelationUnitIds.get(i).intValue()).getName().equals(name))
           {        
               return myBTSConfigurationManager.getSite().getUnit(myRelationUnitIds.get(i).intValue());
           }
        }      

        return null;        
    }
    
    /**
     * Editable copies return their live list; online views build a new list in relation id order
     * on each call.
     */
    public List<Unit> getUnits()
    {    
        if (isEditable())
        {
            return myUnits;
        }
        else
        {
            List<Unit> units = new ArrayList<Unit>();
            Site site = myBTSConfigurationManager.getSite();
            
            for (int i = 0; i < myRelationUnitIds.size(); i++)
            {
                units.add(site.getUnit(myRelationUnitIds.get(i).intValue()));
            }
            
            return units;
        }
    }
    
    /**
     * Appends without a duplicate check and announces the sub-unit with sendChildAdded using type
     * 14.
     */
    public void addSubUnit(SubUnit subUnit)
    {    
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        mySubUnits.add(subUnit);
        sendChildAdded(subUnit.getId(), 14);
    }
    
    public void removeSubUnit(SubUnit subUnit)
    {    
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (subUnit != null)
        {        
            mySubUnits.remove(subUnit);
            sendObjectChanged();                  
        }
    }    
    
    /**
     * Removes the first sub-unit in the editable list with this id; an unknown id does nothing.
     */
    public void removeSubUnit(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        for (int i = 0; i < mySubUnits.size(); i++)
        {
            if (mySubUnits.get(i).getId() == id)
            {
                removeSubUnit(mySubUnits.get(i));
                return;
            }
        }
    }
    
    /**
     * Like getUnit(int): only ids among the relation sub-unit ids are resolved, through the
     * manager's site.
     */
    public SubUnit getSubUnit(int id)
    {    
        for (int i = 0; i < myRelationSubUnitIds.size(); i++)
        {        
           if ((myRelationSubUnitIds.get(i)).intValue() == id)
           {        
               return myBTSConfigurationManager.getSite().getSubUnit(id);
           }
        }      

        return null;
    }
    
    public List<SubUnit> getSubUnits()
    {    
        if (isEditable())
        {
            return mySubUnits;
        }
        else
        {
            List<SubUnit> subUnits = new ArrayList<SubUnit>();
            Site site = myBTSConfigurationManager.getSite();
            
            for (int i = 0; i < myRelationSubUnitIds.size(); i++)
            {
                subUnits.add(site.getSubUnit(myRelationSubUnitIds.get(i).intValue()));
            }
            
            return subUnits;
        }
    }
    
    /**
     * Editable copies only; the change is announced through sendObjectChanged.
     */
    public void setGlobalCellId(int globalId)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        doSetGlobalCellId(globalId);

        sendObjectChanged();
    }
    
    /**
     * Each unit and sub-unit is first asked to drop its link to this cell, and only then are the
     * lists cleared, so both sides are unlinked before the references go; the site is cleared
     * last.
     */
    public void destroy()
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        for (int i = 0; i < myUnits.size(); i++)
        {
            myUnits.get(i).removeCell(this);                
        }
         
        myUnits.clear();
        
        for (int i = 0; i < this.mySubUnits.size(); i++)
        {
            mySubUnits.get(i).removeCell(this);
        } 
        
        mySubUnits.clear();
        mySite = null;
    }
    
    /**
     * Editable copies only; it changes myCellId and announces the change.
     */
    public void setCellId(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        doSetCellId(id);
        
        sendObjectChanged();        
    }
    
    public int getCellId()
    {
        return myCellId;
    }
    
    /**
     * A cell 3 with global id 1201 prints as "Cell 3 (1201)".
     */
    public String toString()
    {
        return "Cell " + myCellId + " (" + myGlobalCellId + ")";        
    }
}
