package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeReply;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * Class implementing {@link EACInput} interface.
 * 
 * @see EACObjectImpl
 */
public class EACInputImpl extends EACObjectImpl implements EACInput {

    /** Flag for EAC node name. */
    protected static final String NODENAME = "EACInput";

    /** Flag for enabled state node name. */
    protected static final String ENABLED_NODENAME = "_enabled";

    /** Flag for enabled state node value. */
    protected static final String ENABLED_ENABLED_NODEVALUE = "enabled";

    /** Flag for enabled state node value. */
    protected static final String ENABLED_DISABLED_NODEVALUE = "disabled";

    /** Flag for fault severity node name. */
    protected static final String FAULT_SEVERITY_NODENAME = "_alarmSeverity";

    /** Flag for fault severity node value. */
    protected static final String FAULT_SEVERITY_DEGRAGED_NODEVALUE = "degraded";

    /** Flag for fault severity node value. */
    protected static final String FAULT_SEVERITY_OUT_OF_ORDER_NODEVALUE = "outOfOrder";

    /** Flag for fault severity node value. */
    protected static final String FAULT_SEVERITY_INFO_NODEVALUE = "info";

    /** Flag for fault severity node value. */
    protected static final String FAULT_SEVERITY_TEST_NODEVALUE = "test";

    /** Flag for fault severity node value. */
    protected static final String FAULT_SEVERITY_DEBUG_NODEVALUE = "debug";

    /** Flag for fault severity node value. */
    protected static final String FAULT_SEVERITY_WORKING_NODEVALUE = "working";

    /** Flag for input current state node name. */
    protected static final String INPUT_CURRENT_STATE_NODENAME = "_inputCurrentState";

    /** Flag for input current state node value. */
    protected static final String INPUT_CURRENT_STATE_ON_NODEVALUE = "on";

    /** Flag for input current state node value. */
    protected static final String INPUT_CURRENT_STATE_OFF_NODEVALUE = "off";

    /** Flag for input name node name. */
    protected static final String INPUT_NAME_NODENAME = "_inputName";

    /** Flag for polarity node name. */
    protected static final String POLARITY_NODENAME = "_polarity";

    /** Flag for polarity node value. */
    protected static final String POLARITY_ON_OK_NODEVALUE = "on_ok";

    /** Flag for polarity node value. */
    protected static final String POLARITY_OFF_OK_NODEVALUE = "off_ok";

    /** Flag for fault id node name. */
    protected static final String FAULT_ID_NODENAME = "_alarmId";

    /** Flag for fault id node name. */
    protected static final String INPUT_LINE_ID_NODENAME = "_alarmId";

    /** Current enabled state of this object. */
    private int myEnabledState;

    /** The fault severity of this object. */
    private int myFaultSeverity;

    /** The fault identifier of this object. */
    private int myFaultId;

    /** The polarity of this object. */
    private int myPolarity;

    /** {@linkplain Logger} of this class. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * <p>
     * Construct an empty EACObject.
     * 
     * @param theManager
     *            the containing {@linkplain BTSConfigurationManager} instance
     */
    public EACInputImpl(BTSConfigurationManager theManager) {
        // All numeric fields start at -1 and the name at "Unknown", so an empty input serializes
        // as "Unknown" for its enabled state, severity and polarity.
        this(theManager, -1, -1, -1, "Unknown",
            -1, -1, -1, -1);
    }

    /**
     * <p>
     * Construct EAC.
     * 
     * @param theManager
     *            containing {@linkplain BTSConfigurationManager}
     * @param theId
     *            this {@linkplain AbstractBTSConfigObject AbstractBTSCongifObject's}
     *            identifier
     * @param theEnabledState
     *            current enabled state of this instance
     * @param thePolarity
     *            polarity of the input.
     * @param theName
     *            current name of this instance
     * @param theFaultId
     *            fault id of this input
     * @param theFaultSeverity
     *            fault severity of the input
     * @param theUnitId
     *            the storage/navigation id of the {@link Unit}
     *            that contain this object
     * @param theLineId
     *            the id of this EAC Input inside the
     *            {@link Unit}
     */
    public EACInputImpl(BTSConfigurationManager theManager, int theId,
        int theEnabledState, int thePolarity, String theName, int theFaultId,
        int theFaultSeverity, int theUnitId, int theLineId) {

        // The enabled state goes to the parent's generic state slot and is also kept in
        // myEnabledState for getEnabledState(); 11 is the
        // object type passed to AbstractBTSConfigObject.
        super(theManager, theId, 11,
            theEnabledState, theName, theUnitId, theLineId);

        // Assign private members
        myEnabledState = theEnabledState;
        myPolarity = thePolarity;
        // The fault id is stored but is not written by getRoot() or copied by update().
        myFaultId = theFaultId;
        myFaultSeverity = theFaultSeverity;
    }

    /**
     * Builds the EACInput element; children are appended in a fixed order, so readers that depend
     * on position see id, enabled, severity, current state, line id, unit id, name, polarity.
     */
    protected final Node getRoot(Document doc) {
        Element root = doc.createElement(NODENAME);

        root.appendChild(createElement(doc, "_id",
            new Integer(getId())));

        // Codes outside the table in nodeValueOf become the text "Unknown" rather than a number.
        root.appendChild(createElement(doc, ENABLED_NODENAME,
            nodeValueOf(getEnabledState())));

        root.appendChild(createElement(doc, FAULT_SEVERITY_NODENAME,
            nodeValueOf(getFaultSeverity())));

        root.appendChild(createElement(doc, INPUT_CURRENT_STATE_NODENAME,
            nodeValueOf(getState())));

        // INPUT_LINE_ID_NODENAME has the same tag as FAULT_ID_NODENAME, so the line id is written
        // under the alarm-id tag.
        root.appendChild(createElement(doc, INPUT_LINE_ID_NODENAME,
            new Integer(getLineId())));

        root.appendChild(createElement(doc, UNIT_ID_NODENAME,
            new Integer(getUnitId())));

        // The name element is always present; for a null name it is left empty instead of holding
        // the text "null".
        Node name = doc.createElement(INPUT_NAME_NODENAME);
        if (getName() != null) {
            name.appendChild(doc.createTextNode(getName()));
        }
        root.appendChild(name);

        root.appendChild(createElement(doc, POLARITY_NODENAME,
            nodeValueOf(getPolarity())));

        return root;
    }

    /**
     * <p>
     * Set enabled state.
     * 
     * @param theState
     *            enabled state of this object
     */
    protected final void setEnabledState(int theState) {
        myEnabledState = theState;
    }

    /**
     * <p>
     * Set fault ID.
     * 
     * @param theId
     *            fault identifier of this EAC
     */
    protected final void setFaultId(int theId) {
        myFaultId = theId;
    }

    /**
     * <p>
     * Set fault severity.
     * 
     * @param theSeverity
     *            the fault severity of this input
     */
    protected final void setFaultSeverity(int theSeverity) {
        myFaultSeverity = theSeverity;
    }

    /**
     * <p>
     * Set polarity.
     * 
     * @param thePolarity
     *            the polarity of this input
     */
    protected final void setPolarity(int thePolarity) {
        myPolarity = thePolarity;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject
     * #update
     * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    protected final void update(BTSConfigObject newObject) {
        // The instanceof test already rejects null, so a null argument is logged and ignored here.
        if (!(newObject instanceof EACInputImpl) || newObject == null) {
            myLogger.error("Unable to update EACInput using "
                + newObject);
            return;
        }

        // Unit id and fault id are not copied; any exception from a setter is logged and the copy
        // stops part way, leaving earlier fields updated.
        try {
            EACInputImpl newEAC = (EACInputImpl)newObject;
            setEnabledState(newEAC.getEnabledState());
            setFaultSeverity(newEAC.getFaultSeverity());
            setName(newEAC.getName());
            setPolarity(newEAC.getPolarity());
            // The generic state is copied separately from the enabled state, as getRoot() writes
            // both.
            setState(newEAC.getState());
            setLineId(newEAC.getLineId());
            doSetCustomAttributes(newEAC.getCustomAttributes());
        } catch (Exception eac) {
            myLogger.error(eac.toString());
        }
    }

    /**
     * <p>
     * Maps a state, polarity or severity code to its node value.
     */
    protected final static String nodeValueOf(int theValue) {

        switch (theValue) {

            case 7:
                return INPUT_CURRENT_STATE_ON_NODEVALUE;
            case 8:
                return INPUT_CURRENT_STATE_OFF_NODEVALUE;
            case 25:
                return POLARITY_ON_OK_NODEVALUE;
            case 26:
                return POLARITY_OFF_OK_NODEVALUE;
            case 27:
                return ENABLED_ENABLED_NODEVALUE;
            case 28:
                return ENABLED_DISABLED_NODEVALUE;
            case 29:
                return FAULT_SEVERITY_TEST_NODEVALUE;
            case 30:
                return FAULT_SEVERITY_INFO_NODEVALUE;
            case 31:
                return FAULT_SEVERITY_DEBUG_NODEVALUE;
            case 32:
                return FAULT_SEVERITY_OUT_OF_ORDER_NODEVALUE;
            case 52:
                return FAULT_SEVERITY_WORKING_NODEVALUE;
            case 53:
                return FAULT_SEVERITY_DEGRAGED_NODEVALUE;
            default:
                return "Unknown";
        }
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.EACInput#changeEnabledState
     * (com.nokia.em.bts.coreasset.configuration.EACControlListener, int)
     */
    public void changeEnabledState(final EACControlListener listener,
        final int newState) {

        // The request runs on a CoreAssetThread so the caller is not blocked; the listener is
        // called from construct() on that thread on every path.
        CoreAssetThread t = new CoreAssetThread() {

            protected Object construct() {
                // While a snapshot is opening no message is sent; the listener gets code 85 and
                // the task still reports success.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");

                    listener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),
                        newState, 85);
                    return new Boolean(true);
                }
                int scenarioId = myConnection.createScenario();

                int messageType;
                // Only 27 selects message 48; every other value, not just 28, sends message 49.
                if (newState == 27) {
                    messageType = 48;
                } else {
                    messageType = 49;
                }

                EACInputEnableChangeRequest request = new EACInputEnableChangeRequest(
                    scenarioId, EACInputImpl.this.getId(), messageType);
                myConnection.sendToBTS(request);
                // Blocks until a reply for this scenario arrives; the scenario is deleted right
                // after, so later deleteScenario calls repeat it for the same id.
                BTSMessage message = myConnection
                    .receiveFromBTS(scenarioId);
                myConnection.deleteScenario(scenarioId);

                if (message instanceof EACInputEnableChangeReply) {
                    int successCode = ((EACInputEnableChangeReply)message)
                        .getSuccessCode();
                    // 34 is the only code treated as success; the listener receives the reply's
                    // own code either way.
                    if (successCode != 34) {
                        myConnection.deleteScenario(scenarioId);
                        listener.eacInputEnabledStateChangeRequested(
                            EACInputImpl.this.getId(), newState, successCode);
                        return new Boolean(false);
                    } else {
                        myConnection.deleteScenario(scenarioId);
                        listener.eacInputEnabledStateChangeRequested(
                            EACInputImpl.this.getId(), newState, successCode);
                        return new Boolean(true);
                    }
                } else {
                    // A reply of another type is reported to the listener with code 28 and counted
                    // as failure.
                    listener.eacInputEnabledStateChangeRequested(
                        EACInputImpl.this.getId(), newState, 28);
                    myConnection.deleteScenario(scenarioId);
                    return new Boolean(false);
                }
            }

            // Runs after construct(); a false result is logged at debug only, and an exception
            // thrown inside construct() surfaces here as ExecutionException.
            protected void finished() {
                try {
                    boolean success = ((Boolean)get()).booleanValue();
                    if (!success) {
                        myLogger.debug("Input EAC enabled state change failed.");
                    }
                } catch (ExecutionException e) {
                    myLogger
                        .error(
                            "Input EAC enabled state change failed: " + e.getCause());
                }
            }
        };
        t.start();
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.EACInput#getEnabledState()
     */
    public final int getEnabledState() {
        return myEnabledState;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.EACInput#getPolarity()
     */
    public final int getPolarity() {
        return myPolarity;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.EACInput#getFaultId()
     */
    public final int getFaultId() {
        return myFaultId;
    }

    /*
     * (non-Javadoc)
     * 
     * com.nokia.em.bts.coreasset.configuration.EACInput#getFaultSeverity()
     */
    public final int getFaultSeverity() {
        return myFaultSeverity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.coreasset.CoreAssetObject#toString()
     */
    public String toString() {
        // Debug text lists fields one per line; the fault id and generic state are left out.
        String ls = "\n";
        String s = "EACInput";
        s += " " + getId() + ls;
        s += "Enabled: " + myEnabledState   + ls;
        s += "Name: " + getName() + ls;
        s += "Polarity: " + myPolarity + ls;
        s += "Severity: " + myFaultSeverity + ls;
        s += "Unit Id: " + getUnitId() + ls;
        s += "LineId: " + getLineId();
        return s;
    }
}
