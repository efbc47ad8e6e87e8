/*
 * Models one cell of a BTS configuration in two modes. An online cell keeps integer state codes
 * and lists of related unit and subunit ids. It turns those ids into objects through the
 * configuration manager's site, writes itself as a DOM element in getRoot, and sends block or
 * unblock requests to the BTS on a background worker that reports to a ChangeStateListener. update
 * copies fresh state from another CellImpl into it. An editable cell, made by getEditableCopy or
 * the id-only constructor, holds its own Unit and SubUnit lists and its own site, allows the
 * setters and add/remove methods, which fire change events, and rejects block and unblock.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BlockOperationsCompleted;
import com.nokia.em.bts.coreasset.message.ChangeCellBlockingStateRequest;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BTS configuration manager cell object class
 */
public class CellImpl extends AbstractBTSConfigObject implements Cell {
    /**
     * Cell namespace
     */
    protected static final String NODENAME = "Cell";

    /**
     * Cell blocking state namespace
     */
    protected static final String BLOCKING_STATE_NODENAME = "_blockingState";

    /**
     * Cell blocked state namespace
     */
    protected static final String BLOCKING_STATE_BLOCKED_NODEVALUE = "blocked";

    /**
     * Cell unblocked state namespace
     */
    protected static final String BLOCKING_STATE_UNBLOCKED_NODEVALUE = "unblocked";

    /**
     * Cell deferred block namespace
     */
    protected static final String BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE = "deferredBlock";

    /**
     * Cell State NodeName NameSpace
     */
    protected static final String STATE_NODENAME = "_state";

    /**
     * Cell Working state namespace
     */
    protected static final String STATE_WORKING_NODEVALUE = "working";

    /**
     * Cell Degraded state namespace
     */
    protected static final String STATE_DEGRADED_NODEVALUE = "degraded";

    /**
     * Cell faulty state namespace
     */
    protected static final String STATE_FAULTY_NODEVALUE = "faulty";

    /**
     * Cell resetting state namespace
     */
    protected static final String STATE_RESETTING_NODEVALUE = "resetting";

    /**
     * Cell availability namespace
     */
    protected static final String CELL_AVAILABILITY_NODENAME = "_cellAvailability";

    /**
     * Cell active state namespace
     */
    protected static final String CELL_AVAILABILITY_ACTIVE_NODEVALUE = "active";

    /**
     * Cell inactive state namespace
     */
    protected static final String CELL_AVAILABILITY_INACTIVE_NODEVALUE = "inactive";

    /**
     * Cell shuttingdown state namespace
     */
    protected static final String CELL_AVAILABILITY_SHUTTINGDOWN_NODEVALUE = "Shutting down";

    /**
     * Cell operational state namespace
     */
    protected static final String OPERATIONAL_STATE_NODENAME = "_operationalState";

    /**
     * Cell enabled state namespace
     */
    protected static final String OPERATIONAL_STATE_ENABLED_NODEVALUE = "enabled";

    /**
     * Cell disabled state namespace
     */
    protected static final String OPERATIONAL_STATE_DISABLED_NODEVALUE = "disabled";

    /**
     * Cell concept namespace
     */
    protected static final String CONCEPT_NODENAME = "_concept";

    /**
     * Cell global cell id namespace
     */
    protected static final String GLOBAL_CELL_ID_NODENAME = "_globalCellId";

    /**
     * Cell intelligent shutdown timeout namespace
     */
    protected static final String INTELLIGENT_SHUTDOWN_TIMEOUT_NODENAME = "_intelligentShutdownTimeout";

    /**
     * Cell allowed carriers namespace
     */
    protected static final String ALLOWED_CARRIERS_NODENAME = "Allowed.Carriers";

    /**
     * Ids of units related to this cell in the online model; each id is resolved through the site
     * on every lookup rather than held as an object. Reads and deletes lock on the list object
     * itself.
     */
    private List<Integer> myRelationUnitIds;

    /**
     * Subunit counterpart of myRelationUnitIds, used and locked the same way.
     */
    private List<Integer> myRelationSubUnitIds;

    /**
     * Holds one of the availability codes; getRoot turns it into text through nodeValueOf.
     */
    private int myAvailability;

    /**
     * Holds one of the blocking-state codes, mapped to text by nodeValueOf.
     */
    private int myBlockingState;

    /**
     * Holds one of the state codes; the main constructor sets it to -1 and only the copy
     * constructor, update or doSetState change it afterwards.
     */
    private int myState;

    private int myOperationalState;

    private String myConcept;

    /**
     * Site used only while the cell is editable; online cells take the site from the configuration
     * manager. It stays null until setSite is called, and destroy clears it.
     */
    private Site mySite;

    private int myGlobalCellId;

    /**
     * Allowed carrier numbers, written out one Carrier element each by getRoot; constructors start
     * it as an empty array, never null.
     */
    private int[] myAllowedCarriers;

    /**
     * Cell group given by doSetCellGroupRelation; the copy constructor passes on the source's
     * group.
     */
    private CellGroup myCellGroup;

    private Logger myLogger;

    // Variables for editable cell
    private List<Unit> myUnits;
    /**
     * Together with myUnits, this is null for online cells and a fresh empty list for editable
     * ones; destroy relies on both being set or both being null.
     */
    private List<SubUnit> mySubUnits;

    private int myIntelligentShutdownTimeout;
    /**
     * The id this class reports through getCellId, serialises as "_id" and shows in toString, kept
     * apart from the id held by the superclass.
     */
    private int myCellId;

    /**
     * @param btsConfMgr
     *            btsConfMgr
     */
    public CellImpl(final BTSConfigurationManager btsConfMgr) {
        // Every numeric field starts at -1, and the concept starts as the same "Coreasset_Unknown"
        // string that nodeValueOf returns for codes it does not know.
        this(btsConfMgr, -1, -1, -1, -1, "Coreasset_Unknown", -1, -1);
    }

    /**
     * @param btsConfMgr
     *            btsConfMgr
     * @param intId
     *            int cell ID
     * @param intBlockingState
     *            int blocking state
     * @param intAvailability
     *            int availability
     * @param intOperationalState
     *            int operational state
     * @param strConcept
     *            String concept
     * @param intGlobalCellId
     *            int global cell ID
     * @param intIntelligentShutdownTimeout
     *            int - Shutdown timeout of the cell
     */
    public CellImpl(final BTSConfigurationManager btsConfMgr,
            final int intId,
            final int intBlockingState,
            final int intAvailability,
            final int intOperationalState,
            final String strConcept,
            final int intGlobalCellId,
            final int intIntelligentShutdownTimeout) {
        // The superclass receives intId, but the next call resets its id to -1, so this cell's own
        // id always comes from myCellId.
        super(btsConfMgr, intId, OBJECT_TYPE_CELL);

        doSetId(-1);
        // State has no constructor parameter, so it starts at -1 until doSetState or update
        // supplies one.
        doSetState(-1);

        myCellId = intId;
        myLogger = Logger.getLogger(getClass());
        myBlockingState = intBlockingState;
        myAvailability = intAvailability;
        myOperationalState = intOperationalState;
        // Vector is used so that single list calls are synchronized on the list itself, the same
        // monitor the synchronized blocks below take.
        myRelationUnitIds = new Vector<Integer>();
        myRelationSubUnitIds = new Vector<Integer>();
        myConcept = strConcept;
        myGlobalCellId = intGlobalCellId;
        myIntelligentShutdownTimeout = intIntelligentShutdownTimeout;
        myAllowedCarriers = new int[0];
    }

    /**
     * Copy constructor used for editable copy.
     * @param c Cell object to be copied
     */
    private CellImpl(final Cell c) {
        // The copy gets a null configuration manager, so anything reached from it must rely on the
        // editable-only fields. The chained constructor also leaves both relation id lists empty.
        this(null,
                c.getCellId(),
                c.getBlockingState(),
                c.getAvailability(),
                c.getOperationalState(),
                c.getConcept(),
                c.getGlobalCellId(),
                c.getIntelligentShutdownTimeout());
        doSetAllowedCarriers(c.getAllowedCarriers());
        doSetCellGroupRelation(c.getCellGroup());
        doSetCustomAttributes(c.getCustomAttributes());
        // Needed because the chained constructor forces the state to -1 and has no parameter to
        // carry it over.
        doSetState(c.getState());
        mySubUnits = new ArrayList<SubUnit>();
        myUnits = new ArrayList<Unit>();
        // Marking the copy editable unlocks the setters and add/remove methods and makes block and
        // unblock throw.
        setEditable(true);
    }

    /**
     * Creates a new Cell.
     * Constructor is used only in offline mode
     * @param cellId the id of the created Cell
     */
    public CellImpl(final int cellId) {
        // Runs the defaults constructor with a null manager, then overrides only the cell id, so
        // all state codes stay at -1.
        this((BTSConfigurationManager) null);
        myCellId = cellId;
        mySubUnits = new ArrayList<SubUnit>();
        myUnits = new ArrayList<Unit>();
        setEditable(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Node getRoot(final Document doc) {
        // Builds a Cell element whose children hold the id, the four state codes as words, the
        // concept, the global id, the shutdown timeout and the carrier list. Any state code
        // without a match is written as "Coreasset_Unknown".
        Element root = doc.createElement(NODENAME);
        root.appendChild(createElement(doc, "_id", getCellId()));
        root.appendChild(createElement(doc, BLOCKING_STATE_NODENAME, nodeValueOf(myBlockingState)));
        root.appendChild(createElement(doc, STATE_NODENAME, nodeValueOf(myState)));
        root.appendChild(createElement(doc, CELL_AVAILABILITY_NODENAME, nodeValueOf(myAvailability)));
        root.appendChild(createElement(doc, OPERATIONAL_STATE_NODENAME, nodeValueOf(myOperationalState)));
        root.appendChild(createElement(doc, CONCEPT_NODENAME, getConcept()));
        root.appendChild(createElement(doc, GLOBAL_CELL_ID_NODENAME, getGlobalCellId()));
        root.appendChild(createElement(doc, INTELLIGENT_SHUTDOWN_TIMEOUT_NODENAME, getIntelligentShutdownTimeout()));

        Element allowedCarriersElement = doc.createElement(ALLOWED_CARRIERS_NODENAME);
        root.appendChild(allowedCarriersElement);

        // Writes one Carrier child per array entry, in array order, as decimal text; for carriers
        // {1, 3} the result is Allowed.Carriers containing Carrier "1" then Carrier "3". An empty
        // array gives an empty Allowed.Carriers element.
        for (int i = 0; i < myAllowedCarriers.length; i++) {
            Node carrierNode =
                    allowedCarriersElement.appendChild(doc.createElement("Carrier"));
            carrierNode.appendChild(doc.createTextNode(Integer.toString(myAllowedCarriers[i])));
        }

        return root;
    }

    /**
     * Sets parent root CellGroup which has CellImpl as a dependency
     *
     * @param cellGroup
     *            CellGroup which has CellImpl as a dependency
     */
    protected final void doSetCellGroupRelation(final CellGroup cellGroup) {
        myCellGroup = cellGroup;
    }

    /**
     * Converts int to corresponding nodeValue
     * @param intValue cell int value
     * @return String representing node value if match exists, otherwise the unknown value
     */
    protected static final String nodeValueOf(final int intValue) {
        // A single switch covers the availability, blocking, operational and state codes, so Java
        // requires all these constants to have distinct values. A new constant that reuses an
        // existing value will not compile here.
        switch (intValue) {
        case CELL_AVAILABILITY_ACTIVE:
            return CELL_AVAILABILITY_ACTIVE_NODEVALUE;
        case CELL_AVAILABILITY_INACTIVE:
            return CELL_AVAILABILITY_INACTIVE_NODEVALUE;
        case CELL_AVAILABILITY_SHUTTINGDOWN:
            return CELL_AVAILABILITY_SHUTTINGDOWN_NODEVALUE;
        case BLOCKING_STATE_BLOCKED:
            return BLOCKING_STATE_BLOCKED_NODEVALUE;
        case BLOCKING_STATE_UNBLOCKED:
            return BLOCKING_STATE_UNBLOCKED_NODEVALUE;
        case BLOCKING_STATE_DEFERRED:
            return BLOCKING_STATE_DEFERRED_BLOCK_NODEVALUE;
        case OPERATIONAL_STATE_ENABLED:
            return OPERATIONAL_STATE_ENABLED_NODEVALUE;
        case OPERATIONAL_STATE_DISABLED:
            return OPERATIONAL_STATE_DISABLED_NODEVALUE;
        case STATE_RESETTING:
            return STATE_RESETTING_NODEVALUE;
        case STATE_WORKING:
            return STATE_WORKING_NODEVALUE;
        case STATE_DEGRADED:
            return STATE_DEGRADED_NODEVALUE;
        case STATE_FAULTY:
            return STATE_FAULTY_NODEVALUE;
        default:
            return "Coreasset_Unknown";
        }
    }

    /**
     * Sets the availability.
     * @param intAvailability availability
     */
    protected final void doSetAvailability(final int intAvailability) {
        myAvailability = intAvailability;
    }

    /**
     * Sets the blocking state.
     * @param intBlockingState blocking state
     */
    protected final void doSetBlockingState(final int intBlockingState) {
        myBlockingState = intBlockingState;
    }

    /**
     * Sets the state.
     * @param intState state
     */
    protected final void doSetState(final int intState) {
        myState = intState;
    }

    /**
     * Sets the operational state.
     * @param intOperationalState operational state
     */
    protected final void doSetOperationalState(final int intOperationalState) {
        myOperationalState = intOperationalState;
    }

    /**
     * Sets the ids of related units.
     * @param unitIds unit ids
     */
    protected final void doSetRelationUnitIds(final List<Integer> unitIds) {
        // Replaces the list object itself, so later synchronized blocks lock on whatever list is
        // passed in here.
        myRelationUnitIds = unitIds;
    }

    /**
     * Sets the concept.
     * @param strConcept concept
     */
    protected final void doSetConcept(final String strConcept) {
        myConcept = strConcept;
    }

    /**
     * Sets the global cell id.
     * @param intGlobalCellId global cell ID
     */
    protected final void doSetGlobalCellId(final int intGlobalCellId) {
        myGlobalCellId = intGlobalCellId;
    }

    /**
     *  Sets a new cell id to the object
     * @param intCellId cell ID
     */
    protected final void doSetCellId(final int intCellId) {
        myCellId = intCellId;
    }

    /**
     * Sets new intelligent shutdown timeout.
     *         @param intIntelligentShutdownTimeout int representing
     *                                         the new intelligentShutdownTimeout
     */
    protected final void doSetIntelligentShutdownTimeout(final int intIntelligentShutdownTimeout) {
        myIntelligentShutdownTimeout = intIntelligentShutdownTimeout;
    }

    /**
     * Sets allowed carriers.
     *
     * @param allowedCarriers Array of allowed carriers
     */
    protected final void doSetAllowedCarriers(final int[] allowedCarriers) {
        // Stores the given array as is; getRoot loops over it, so a null here would make getRoot
        // fail.
        myAllowedCarriers = allowedCarriers;
    }

    /**
     * Used to check and block cell related operation until
     * HW model building is finished.
     */
    private void checkAndBlockWhileHWModelBuild() {
        myLogger.debug("checkblock start.");
        // Polls the manager every 100 ms until it reports the hardware model ready. An interrupt
        // is only logged and the wait resumes, so the loop ends only when the model is ready. The
        // manager must be non-null, which holds on the block and unblock paths because editable
        // cells are rejected there.
        while (!myBTSConfigurationManager.isHWModelReady()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                myLogger.debug("rebuild model, sleep", e);
            }
        }
        myLogger.debug("checkblock released.");
    }

    //--------------------------------------- PUBLIC ---------------------------------------//

    /**
     * {@inheritDoc}
     */
    @Override
    public final CellGroup getCellGroup() {
        return myCellGroup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getBlockingState() {
        return myBlockingState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getAvailability() {
        return myAvailability;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getState() {
        return myState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getOperationalState() {
        return myOperationalState;
    }

    /**
     * Adds a new cell - unit relation list id
     * @param intUnitId Unit ID
     */
    protected final void doAddRelationUnitId(final int intUnitId) {
        // An id is added only if it is not already in the list, so adding 5 twice leaves a single
        // 5.
        Integer integer = Integer.valueOf(intUnitId);
        if (!myRelationUnitIds.contains(integer)) {
            myRelationUnitIds.add(integer);
        }
    }


    /**
     * Adds a new Cell-SubUnit relation list id
     * @param intSubUnitId SubUnit ID
     */
    protected final void doAddRelationSubUnitId(final int intSubUnitId) {
        Integer integer = Integer.valueOf(intSubUnitId);
        if (!myRelationSubUnitIds.contains(integer)) {
            myRelationSubUnitIds.add(integer);
        }
    }


    /**
     * Removes a Cell-SubUnit relation list id
     * @param intSubUnitId SubUnit ID
     */
    protected final void doDeleteRelationSubUnitId(final int intSubUnitId) {
        // A null list is treated as having nothing to remove. Otherwise every entry equal to the
        // id is removed while holding the list's lock, comparing by reading each stored Integer
        // back as text.
        if (myRelationSubUnitIds != null) {
            synchronized (myRelationSubUnitIds) {
                for (int i = 0; i < myRelationSubUnitIds.size(); i++) {
                    if (Integer.parseInt(myRelationSubUnitIds.get(i).toString()) == intSubUnitId) {
                        myRelationSubUnitIds.remove(i);
                    }
                }
            }
        }
    }


    /**
     * Removes a Cell-Unit relation list id
     * @param intUnitId Unit ID
     */
    protected final void doDeleteRelationUnitId(final int intUnitId) {
        // Same removal as doDeleteRelationSubUnitId, applied to the unit id list.
        if (myRelationUnitIds != null) {
            synchronized (myRelationUnitIds) {
                for (int i = 0; i < myRelationUnitIds.size(); i++) {
                    if (Integer.parseInt(myRelationUnitIds.get(i).toString()) == intUnitId) {
                        myRelationUnitIds.remove(i);
                    }
                }
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void block(final ChangeStateListener listener, final int intPriority) {
        // Editable copies have no connection to the BTS, so they refuse the request before any
        // worker is started.
        if (isEditable()) {
            throw new UnsupportedOperationException("Cannot block editable cell");
        }

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                // While a snapshot is opening, the listener gets failure code 85 and the worker
                // result is false, so finished never reports completion.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return false;
                }

                // The scenario number ties the request to its replies; every path that follows,
                // except a bad priority, deletes the scenario before it returns.
                int seqNumber = myConnection.createScenario();
                // Set operation priority
                int messagePriority;
                // Maps the interface priority to the message priority: LOW to 69, NORMAL to 32,
                // HIGH to 70. Any other value throws IllegalArgumentException inside the worker,
                // after the scenario has been created.
                if (intPriority == PRIORITY_LOW) {
                    messagePriority = 69;
                } else if (intPriority == PRIORITY_NORMAL) {
                    messagePriority = 32;
                } else if (intPriority == PRIORITY_HIGH) {
                    messagePriority = 70;
                } else {
                    throw new IllegalArgumentException("Illegal priority " + intPriority);
                }
                // The request carries 12 as its operation code; unblock sends 13 with the same
                // scenario and priority.
                ChangeCellBlockingStateRequest changeCellBlockingStateRequest =
                        new ChangeCellBlockingStateRequest(
                                seqNumber, getCellId(), 12, messagePriority);
                myConnection.sendToBTS(changeCellBlockingStateRequest);

                // Up to two replies are read on this scenario. The first must be an Ack; only
                // after a positive Ack is a BlockOperationsCompleted awaited.
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                boolean b = false;
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    // A negative Ack goes to stateChangeRequestDenied with its reason, not to
                    // stateChangeFailed, and the worker returns false without waiting for the
                    // hardware model.
                    if (!ackResponse.getAck()) {
                        // The operation was a NACK
                        listener.stateChangeRequestDenied(ackResponse.getNackReason());
                        myConnection.deleteScenario(seqNumber);
                        return Boolean.valueOf(b);
                    }
                    // It was an ACK
                    listener.stateChangeRequestAccepted();
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof BlockOperationsCompleted) {
                        BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
                        int responseCode = blockOperResponse.getSuccessCode();
                        myConnection.deleteScenario(seqNumber);
                        // After the block completes, the code waits for the hardware model to be
                        // rebuilt before it judges the result, so the listener is not told
                        // anything while the model is still being built.
                        checkAndBlockWhileHWModelBuild();
                        // Only success code 36 makes the result true. Every other code, 62
                        // included, is passed straight to stateChangeFailed.
                        if (responseCode == 36) {
                            b = true;
                        } else if (responseCode == 62) {
                            listener.stateChangeFailed(responseCode);
                            b = false;
                        } else {
                            listener.stateChangeFailed(responseCode);
                            b = false;
                        }
                        return Boolean.valueOf(b);
                    }
                }
                // Reached when the first reply is not an Ack, or when a positive Ack is followed
                // by something other than BlockOperationsCompleted. A null reply is reported as 87
                // and any other message as 28.
                myConnection.deleteScenario(seqNumber);
                checkAndBlockWhileHWModelBuild();
                if (response == null) {
                    listener.stateChangeFailed(87);
                    b = false;
                } else {
                    listener.stateChangeFailed(28);
                    b = false;
                }
                return Boolean.valueOf(b);
            }

            @Override
            protected void finished() {
                // finished waits for the hardware model again and then reads the result produced
                // by construct through get(). Only a true result calls stateChangeCompleted, so a
                // successful block runs stateChangeRequestAccepted and later stateChangeCompleted.
                // Any exception, including one thrown by construct, is logged and reported as 30.
                try {
                    checkAndBlockWhileHWModelBuild();
                    if (((Boolean) get()).booleanValue()) {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e) {
                    myLogger.error("Exception: ", e);
                    listener.stateChangeFailed(30);
                }

            }
        };
        worker.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unblock(final ChangeStateListener listener, final int intPriority) {
        if (isEditable()) {
            throw new UnsupportedOperationException("Cannot unblock editable cell");
        }

        CoreAssetThread worker = new CoreAssetThread() {
            // Follows the same scenario, priority and reply steps as block, with three
            // differences: the request carries 13 and the BTS message type, a success with code 36
            // returns without waiting for the hardware model here, and only a failure code waits
            // before it is reported.
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported in snapshot open mode.");
                    listener.stateChangeFailed(85);
                    return false;
                }

                int seqNumber = myConnection.createScenario();

                // Set operation priority
                int messagePriority;
                if (intPriority == PRIORITY_LOW) {
                    messagePriority = 69;
                } else if (intPriority == PRIORITY_NORMAL) {
                    messagePriority = 32;
                } else if (intPriority == PRIORITY_HIGH) {
                    messagePriority = 70;
                } else {
                    throw new IllegalArgumentException("Illegal priority " + intPriority);
                }

                ChangeCellBlockingStateRequest changeCellBlockingStateRequest =
                        new ChangeCellBlockingStateRequest(
                                seqNumber, getCellId(), 13, messagePriority, BTSMessage.Type.BTS);
                myConnection.sendToBTS(changeCellBlockingStateRequest);

                BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                boolean b = false;
                if (response instanceof Ack) {
                    Ack ackResponse = (Ack) response;
                    if (!ackResponse.getAck()) {
                        // The operation was a NACK
                        listener.stateChangeRequestDenied(ackResponse.getNackReason());
                        myConnection.deleteScenario(seqNumber);
                        return Boolean.valueOf(b);
                    }
                    // It was an ACK
                    listener.stateChangeRequestAccepted();
                    response = myConnection.receiveFromBTS(seqNumber);
                    if (response instanceof BlockOperationsCompleted) {
                        BlockOperationsCompleted blockOperResponse = (BlockOperationsCompleted) response;
                        int responseCode = blockOperResponse.getSuccessCode();
                        myConnection.deleteScenario(seqNumber);
                        if (responseCode == 36) {
                            b = true;
                        } else {
                            checkAndBlockWhileHWModelBuild();
                            listener.stateChangeFailed(responseCode);
                            b = false;
                        }
                        return Boolean.valueOf(b);
                    }
                }
                myConnection.deleteScenario(seqNumber);
                checkAndBlockWhileHWModelBuild();
                if (response == null) {
                    listener.stateChangeFailed(87);
                    b = false;
                } else {
                    listener.stateChangeFailed(28);
                    b = false;
                }
                return Boolean.valueOf(b);
            }

            @Override
            protected void finished() {
                try {
                    checkAndBlockWhileHWModelBuild();
                    if (((Boolean) get()).booleanValue()) {
                        listener.stateChangeCompleted();
                    }
                } catch (Exception e) {
                    myLogger.error("Exception: ", e);
                    listener.stateChangeFailed(30);
                }
            }
        };
        worker.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void update(final BTSConfigObject btsConfigObject) {
        // Copies every state value, the concept, the ids, the timeout, the carriers and the custom
        // attributes from a fresh CellImpl. It does not touch the cell id, site, cell group or
        // relation lists. A failure during the copy is logged rather than thrown, so some fields
        // may already hold new values. A null or other type is only logged.
        if ((btsConfigObject instanceof CellImpl) && (btsConfigObject != null)) {
            try {
                CellImpl newCell = (CellImpl) btsConfigObject;
                doSetAvailability(newCell.getAvailability());
                doSetState(newCell.getState());
                doSetOperationalState(newCell.getOperationalState());
                doSetBlockingState(newCell.getBlockingState());
                doSetConcept(newCell.getConcept());
                doSetGlobalCellId(newCell.getGlobalCellId());
                doSetIntelligentShutdownTimeout(newCell.getIntelligentShutdownTimeout());
                doSetAllowedCarriers(newCell.getAllowedCarriers());
                doSetCustomAttributes(newCell.getCustomAttributes());
            } catch (Exception e) {
                myLogger.error(e);
            }
        } else {
            myLogger.error("Unable to update Cell using " + btsConfigObject);
        }
    }

    /**
     * Fetches ids of related SubUnits to this Cell
     * @return List containing related SubUnit ids
     */
    @Override
    public final List<Integer> getRelationSubUnitIds() {
        // Returns a copy made under the list's lock, so callers can iterate it while other threads
        // add or remove ids.
        synchronized (myRelationSubUnitIds) {
            return new ArrayList<Integer>(myRelationSubUnitIds);
        }
    }

    /**
     * Fetches ids of related Units to this Cell
     * @return List containing related Unit ids
     */
    @Override
    public final List<Integer> getRelationUnitIds() {
        synchronized (myRelationUnitIds) {
            return new ArrayList<Integer>(myRelationUnitIds);
        }

    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public final int getGlobalCellId() {
        return myGlobalCellId;
    }

    /**
     * Fetches intelligent shutdown timeout for this Cell
     * @return int - Shutdown timeout of this Cell
     */
    @Override
    public final int getIntelligentShutdownTimeout() {
        return myIntelligentShutdownTimeout;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public final String getConcept() {
        return myConcept;
    }

    /**
     * Fetches allowed carriers of this Cell
     * @return Array containing allowed carriers
     */
    @Override
    public final int[] getAllowedCarriers() {
        // Returns the stored array itself, the same object that getRoot serialises.
        return myAllowedCarriers;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public final Site getSite() {
        // Editable cells answer with their own site, which may be null; online cells always ask
        // the configuration manager.
        return isEditable() ? mySite : myBTSConfigurationManager.getSite();
    }

    /**
     * Sets site that current cell belongs to
     * @param s site
     */
    @Override
    public final void setSite(final Site s) {
        mySite = s;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Unit> getCurrentUnits() {
        // Each related id is looked up in the site's cabinet; ids with no unit there are skipped.
        // The result is sorted with UnitComparator after the lock is released, so its order does
        // not follow the id list.
        List<Unit> returnList = new ArrayList<Unit>(20);
        Cabinet someCabinet = getSite().getCabinet();
        synchronized (myRelationUnitIds) {
            for (int i = 0; i < myRelationUnitIds.size(); i++) {
                Integer someInteger = myRelationUnitIds.get(i);
                Unit someUnit = someCabinet.getUnit(someInteger.intValue());
                if (someUnit != null) {
                    returnList.add(someUnit);
                }
            }
        }
        Collections.sort(returnList, UnitComparator.getInstance());
        return returnList;
    }

    @Override
    public Cell getEditableCopy() {
        // The copy starts with empty unit, subunit and relation lists and no site, so the caller
        // must add these again.
        if (isEditable()) {
            throw new UnsupportedOperationException("This cell is already editable");
        }
        return new CellImpl(this);
    }

    @Override
    public void addUnit(Unit unit) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Duplicates are not checked; the same unit added twice appears twice and fires two
        // child-added events.
        myUnits.add(unit);
        sendChildAdded(unit.getId(), OBJECT_TYPE_UNIT);
    }

    @Override
    public void removeUnit(Unit unit) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // A null unit is ignored. Otherwise the first equal element is removed and an
        // object-changed event fires even when the unit was not in the list.
        if (unit != null) {
            myUnits.remove(unit);
            sendObjectChanged();
        }
    }

    @Override
    public void removeUnit(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // The editable copy has no relation ids, so the unit is looked up in its own list; an
        // unknown id changes nothing and fires no event.
        for (int i = 0; i < myUnits.size(); i++) {
            if (myUnits.get(i).getId() == id) {
                removeUnit(myUnits.get(i));
                return;
            }
        }
    }

    @Override
    public Unit getUnit(int id) {
        // Matches only against the relation id list and then resolves through the manager's site.
        // A cell built by the copy or id constructor starts with that list empty, so it gets null
        // until ids are added.
        synchronized (myRelationUnitIds) {
            for (int i = 0; i < myRelationUnitIds.size(); i++) {
                if (myRelationUnitIds.get(i).intValue() == id) {
                    return myBTSConfigurationManager.getSite().getUnit(id);
                }
            }
            return null;
        }
    }

    @Override
    public Unit getUnit(String name) {
        // Editable cells search their own list and return the first unit whose name equals the
        // argument. Online cells resolve each related id through the site, skip missing units and
        // return the site's unit for the first id whose name matches.
        if (isEditable()) {
            for (int i = 0; i < myUnits.size(); i++) {
                if (myUnits.get(i).getName().equals(name)) {
                    return myUnits.get(i);
                }
            }
            return null;
        }
        Site site = myBTSConfigurationManager.getSite();
        synchronized (myRelationUnitIds) {
            for (int i = 0; i < myRelationUnitIds.size(); i++) {
                Unit unit = site.getUnit(myRelationUnitIds.get(i).intValue());
                if (unit != null && unit.getName().equals(name)) {
                    return myBTSConfigurationManager.getSite().getUnit(myRelationUnitIds.get(i).intValue());
                }
            }
        }
        return null;
    }

    @Override
    public List<Unit> getUnits() {
        // Editable cells get back their own list rather than a copy, so changes made through it
        // fire no add or remove events.
        if (isEditable()) {
            return myUnits;
        } else {
            // Related ids that the site cannot resolve are logged at debug level and left out, so
            // the result can be shorter than the id list.
            List<Unit> units = new ArrayList<Unit>();
            Site site = myBTSConfigurationManager.getSite();
            synchronized (myRelationUnitIds) {
                for (int i = 0; i < myRelationUnitIds.size(); i++) {
                    int id = myRelationUnitIds.get(i).intValue();
                    Unit unit = site.getUnit(id);
                    if (unit != null) {
                        units.add(unit);
                    } else {
                        myLogger.debug("Unit " + id + " related to cell " + getCellId() + " does not exist.");
                    }
                }
                return units;
            }
        }
    }

    @Override
    public void addSubUnit(SubUnit subUnit) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Like addUnit: no duplicate check, and a child-added event of subunit type fires for each
        // call.
        mySubUnits.add(subUnit);
        sendChildAdded(subUnit.getId(), OBJECT_TYPE_SUBUNIT);
    }

    @Override
    public void removeSubUnit(SubUnit subUnit) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // A null subunit is ignored; the object-changed event fires whether or not the subunit was
        // present.
        if (subUnit != null) {
            mySubUnits.remove(subUnit);
            sendObjectChanged();
        }
    }

    @Override
    public void removeSubUnit(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Removes only the first subunit with this id through removeSubUnit, so that it fires its
        // event; an unknown id does nothing.
        for (int i = 0; i < mySubUnits.size(); i++) {
            if (mySubUnits.get(i).getId() == id) {
                removeSubUnit(mySubUnits.get(i));
                return;
            }
        }
    }

    @Override
    public SubUnit getSubUnit(int id) {
        // Like getUnit(int): only ids in the relation list are resolved, through the manager's
        // site, and anything else gives null.
        synchronized (myRelationSubUnitIds) {
            for (int i = 0; i < myRelationSubUnitIds.size(); i++) {
                if (myRelationSubUnitIds.get(i).intValue() == id) {
                    return myBTSConfigurationManager.getSite().getSubUnit(id);
                }
            }
            return null;
        }
    }

    @Override
    public List<SubUnit> getSubUnits() {
        if (isEditable()) {
            return mySubUnits;
        } else {
            // Missing subunits are logged and skipped, in the same way as getUnits.
            List<SubUnit> subunits = new ArrayList<SubUnit>();
            Site site = myBTSConfigurationManager.getSite();
            synchronized (myRelationSubUnitIds) {
                for (int i = 0; i < myRelationSubUnitIds.size(); i++) {
                    int id = myRelationSubUnitIds.get(i).intValue();
                    SubUnit subUnit = site.getSubUnit(id);
                    if (subUnit != null) {
                        subunits.add(subUnit);
                    } else {
                        myLogger.debug("SubUnit " + id + " related to cell " + getCellId() + " does not exist.");
                    }
                }
                return subunits;
            }
        }
    }

    @Override
    public void setGlobalCellId(int cellId) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Changes only the global id, not the cell id, and then notifies listeners.
        doSetGlobalCellId(cellId);
        sendObjectChanged();
    }

    @Override
    public void destroy() {
        // Only editable cells have unit lists, so destroy does nothing for an online cell. For an
        // editable cell, each unit and subunit is first told to drop this cell, and the lists and
        // site are then cleared.
        if (myUnits != null) {
            for (int i = 0; i < myUnits.size(); i++) {
                myUnits.get(i).removeCell(this);
            }
            myUnits.clear();

            for (int i = 0; i < mySubUnits.size(); i++) {
                mySubUnits.get(i).removeCell(this);
            }
            mySubUnits.clear();
            mySite = null;
        }
    }

    @Override
    public void setCellId(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // Updates myCellId, which getCellId, getRoot and toString read; the superclass id stays as
        // the constructor left it.
        doSetCellId(id);
        sendObjectChanged();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public int getCellId() {
        return myCellId;
    }

    @Override
    public String toString() {
        // Shows the cell id, then the global id in brackets; for example, cell 3 with global id
        // 1201 prints as "Cell 3 (1201)".
        return "Cell " + myCellId + " (" + myGlobalCellId + ")";
    }
}
