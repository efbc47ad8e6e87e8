package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeReply;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Contains all details of EAC input.
 *
 */
public class EACInputImpl extends EACObjectImpl implements EACInput
{
    /**
     * nodename of EACObject.
     */
    protected static final String NODENAME = "EACInput";

    /**
     * nodename for EAC inputs _enabled node.
     */
    protected static final String ENABLED_NODENAME = "_enabled";

    /**
     * nodevalue for EAC inputs _enabled node for enabled.
     */
    protected static final String ENABLED_ENABLED_NODEVALUE = "enabled";

    /**
     * nodevalue for EAC inputs _enabled node for disabled.
     */
    protected static final String ENABLED_DISABLED_NODEVALUE = "disabled";

    /**
     * nodename of EACInput fault severity node
     */
    protected static final String FAULT_SEVERITY_NODENAME = "_alarmSeverity";

    /**
     * nodevalue of EACInput fault severity node for the degraded level.
     */
    protected static final String FAULT_SEVERITY_DEGRAGED_NODEVALUE =
        "degraded";

    /**
     * nodevalue of EACInput fault severity node for the out of order level.
     */
    protected static final String FAULT_SEVERITY_OUT_OF_ORDER_NODEVALUE =
        "outOfOrder";

    /**
     * nodevalue of EACInput fault severity node for the info level.
     */
    protected static final String FAULT_SEVERITY_INFO_NODEVALUE = "info";

    /**
     * nodevalue of EACInput fault severity node for the test severity.
     */
    protected static final String FAULT_SEVERITY_TEST_NODEVALUE = "test";

    /**
     * nodevalue of EACInput fault severity node for the debug severity.
     */

    protected static final String FAULT_SEVERITY_DEBUG_NODEVALUE = "debug";

    /**
     * nodevalue of EACInput fault severity node for the working severity.
     */
    protected static final String FAULT_SEVERITY_WORKING_NODEVALUE = "working";

    /**
     * nodename for EAC configuration current state.
     */
    protected static final String INPUT_CURRENT_STATE_NODENAME = "_inputCurrentState";

    /**
     * nodevalue for EAC configuration current state ON.
     */
    protected static final String INPUT_CURRENT_STATE_ON_NODEVALUE = "on";

    /**
     * nodevalue for EAC configuration current state OFF.
     */
    protected static final String INPUT_CURRENT_STATE_OFF_NODEVALUE = "off";

    /**
     * nodename for _inputName node.
     */
    protected static final String INPUT_NAME_NODENAME = "_inputName";

    /**
     * nodename for EACInput _polarity node
     */
    protected static final String POLARITY_NODENAME = "_polarity";

    /**
     * nodevalue of EACInput _polarity node for true value
     */
    protected static final String POLARITY_ON_OK_NODEVALUE = "on_ok";

    /**
     * nodevalue of EACInput _polarity node for false value
     */
    protected static final String POLARITY_OFF_OK_NODEVALUE = "off_ok";

    /**
     * Nodename for _alarmId node
     */
    protected static final String FAULT_ID_NODENAME = "_alarmId";

    /**
     * Nodename for the input line id node
     */
    protected static final String INPUT_LINE_ID_NODENAME = "_alarmId";

    /**
     * Holds enabled stated of EAC input.
     */
    private int myEnabledState;

    /**
     * Holds fault severity of EAC input.
     */
    private int myFaultSeverity;

    /**
     * Holds fault ID of EAC input.
     */
    private int myFaultId;

    /**
     * Holds polarity of EAC input.
     */
    private int myPolarity;

    /**
     * Log4j logger
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor
     *
     * @param btsConfMgr
     *            Main configurationManager
     *
     */
    public EACInputImpl(BTSConfigurationManager btsConfMgr)
    {
        // Placeholder object with -1 numeric fields and the "Coreasset_Unknown" name, for callers
        // that fill it in later through the setters or update().
        this(btsConfMgr, -1, -1, -1, "Coreasset_Unknown", -1, -1, -1, -1);
    }

    /**
     * Constructor
     *
     * @param btsConfMgr
     *            Main configurationManager
     *
     * @param intId
     *            unique id
     *
     * @param intState
     *            State
     *
     * @param intPolarity
     *            configured polarity
     *
     * @param strName
     *            alarm name
     *
     * @param intFaultId
     *            faultId
     *
     * @param intFaultSeverity
     *            configured severity
     *
     * @param unitId
     *            number of the unit to which this input belongs
     *
     * @param lineId
     *            number of the physical input that this EAC is mapped to
     *
     */
    public EACInputImpl(BTSConfigurationManager btsConfMgr,
                        int intId,
                        int intState,
                        int intPolarity,
                        String strName,
                        int intFaultId,
                        int intFaultSeverity,
                        int unitId,
                        int lineId)
    {
        // Object type 11 marks this as an input. EACComparator uses it to sort inputs before
        // outputs.
        super(btsConfMgr,
              intId,
              11,
              intState,
              strName,
              unitId,
              lineId);
        myPolarity = intPolarity;
        myFaultId = intFaultId;
        myFaultSeverity = intFaultSeverity;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#getRoot
     * (org.w3c.dom.Document)
     */
    protected final Node getRoot(Document doc)
    {
        // Writes the input as an XML element. Enabled state, severity, current state and polarity
        // are written through nodeValueOf(), so an int with no mapping is written as
        // "Coreasset_Unknown".
        Element root = doc.createElement(NODENAME);

        root.appendChild(createElement(doc, "_id", this.getId()));
        root.appendChild(createElement(doc,
                                       ENABLED_NODENAME,
                                       nodeValueOf(this.getEnabledState())));
        root.appendChild(createElement(doc,
                                       FAULT_SEVERITY_NODENAME,
                                       nodeValueOf(this.getFaultSeverity())));
        root.appendChild(createElement(doc,
                                       INPUT_CURRENT_STATE_NODENAME,
                                       nodeValueOf(this.getState())));
        // The line id is written under the "_alarmId" node name.
        root.appendChild(createElement(doc, INPUT_LINE_ID_NODENAME, this
            .getLineId()));
        root.appendChild(createElement(doc, UNIT_ID_NODENAME, this.getUnitId()));

        // The name element is always added, even when the name is null; in that case it is written
        // empty.
        Element inputNameElement = doc.createElement(INPUT_NAME_NODENAME);
        if (this.getName() != null)
        {
            inputNameElement.appendChild(doc.createTextNode(this.getName()));
        }
        root.appendChild(inputNameElement);

        root
            .appendChild(createElement(doc,
                                       POLARITY_NODENAME,
                                       nodeValueOf(this.getPolarity())));

        return root;
    }

    /**
     * Sets enabled State
     *
     * @param intEnabledState
     *            Enabled State
     */
    protected final void setEnabledState(int intEnabledState)
    {
        myEnabledState = intEnabledState;
    }

    /**
     * Sets fault id.
     *
     * @param intFaultId
     *            Fault id parameter
     */
    protected final void setFaultId(int intFaultId)
    {
        myFaultId = intFaultId;
    }

    /**
     * Sets fault severity.
     *
     * @param faultSeverity
     *            Severity parameter
     */
    protected final void setFaultSeverity(int faultSeverity)
    {
        myFaultSeverity = faultSeverity;
    }

    /**
     * Sets polarity.
     *
     * @param intPolarity
     *            Polarity parameter
     */
    protected final void setPolarity(int intPolarity)
    {
        myPolarity = intPolarity;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#update
     * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    protected final void update(BTSConfigObject btsConfigObject)
    {
        // Copies state from a freshly parsed input into this one. The id, fault id and unit id are
        // not copied. A failure part way through is only logged, so some fields may already have
        // been updated.
        if ((btsConfigObject instanceof EACInputImpl)
            && btsConfigObject != null)
        {
            try
            {
                EACInputImpl newEACInput = (EACInputImpl) btsConfigObject;
                setEnabledState(newEACInput.getEnabledState());
                setFaultSeverity(newEACInput.getFaultSeverity());
                setName(newEACInput.getName());
                setPolarity(newEACInput.getPolarity());
                setState(newEACInput.getState());
                setLineId(newEACInput.getLineId());
                doSetCustomAttributes(newEACInput.getCustomAttributes());
            }
            catch (Exception e)
            {
                myLogger.error(e.toString());
            }
        }
        else
        {
            myLogger
                .error("Unable to update EACInput using " + btsConfigObject);
        }
    }

    /**
     * Converts integer to enum/String value.
     *
     * @param intValue
     *            integer value
     * @return TDD enum value
     */
    protected static final String nodeValueOf(int intValue)
    {
        // One lookup covers state, polarity, enabled state and severity constants, so their int
        // values must stay distinct for each to map to its own string.
        switch (intValue)
        {
        case STATE_ON:
            return INPUT_CURRENT_STATE_ON_NODEVALUE;
        case STATE_OFF:
            return INPUT_CURRENT_STATE_OFF_NODEVALUE;
        case POLARITY_ON_OK:
            return POLARITY_ON_OK_NODEVALUE;
        case POLARITY_OFF_OK:
            return POLARITY_OFF_OK_NODEVALUE;

        case ENABLED_STATE_ENABLED:
            return ENABLED_ENABLED_NODEVALUE;

        case ENABLED_STATE_DISABLED:
            return ENABLED_DISABLED_NODEVALUE;

        case FAULT_SEVERITY_TEST:
            return FAULT_SEVERITY_TEST_NODEVALUE;

        case FAULT_SEVERITY_DEBUG:
            return FAULT_SEVERITY_DEBUG_NODEVALUE;

        case FAULT_SEVERITY_INFO:
            return FAULT_SEVERITY_INFO_NODEVALUE;

        case FAULT_SEVERITY_WORKING:
            return FAULT_SEVERITY_WORKING_NODEVALUE;

        case FAULT_SEVERITY_OUT_OF_ORDER:
            return FAULT_SEVERITY_OUT_OF_ORDER_NODEVALUE;

        case FAULT_SEVERITY_DEGRADED:
            return FAULT_SEVERITY_DEGRAGED_NODEVALUE;

        // Unmapped values serialize as the same marker string the default constructor uses for the
        // name.
        default:
            return "Coreasset_Unknown";
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.EACInput#changeEnabledState(
     * com.nokia.em.bts.coreasset.configuration.EACControlListener, int)
     */
    public void changeEnabledState(final EACControlListener listener,
                                   final int enabledState)
    {
        // Runs the BTS request on a worker thread. The listener is always called exactly once with
        // the id, the requested state and a result code.
        CoreAssetThread worker = new CoreAssetThread()
        {
            /*
             * (non-Javadoc)
             * @see
             * com.nokia.em.bts.rp.master.tool.CoreAssetThread#construct()
             */
            protected Object construct()
            {
                // While a snapshot is opening, NO_SNAPSHOT is reported and nothing is sent. This
                // path returns true, so finished() logs no failure.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Snapshot open not supported.");
                    listener
                        .eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),
                                                             enabledState,
                                                             EACControlListener.NO_SNAPSHOT);
                    return true;
                }

                int seqNumber = myConnection.createScenario();

                // BTS message values for enabling / disabling the input
                int btsMessageEnabledState;
                // Any value other than ENABLED_STATE_ENABLED is sent as a disable request.
                if (enabledState == ENABLED_STATE_ENABLED)
                {
                    btsMessageEnabledState = 48;
                }
                else
                {
                    btsMessageEnabledState = 49;
                }

                EACInputEnableChangeRequest enableChangeRequest = new EACInputEnableChangeRequest(seqNumber,
                                                                                                  EACInputImpl.this.getId(),
                                                                                                  btsMessageEnabledState);
                myConnection.sendToBTS(enableChangeRequest);
                // Receives the reply matched to this scenario's sequence number. The scenario is
                // removed right after, whatever the outcome.
                BTSMessage response = myConnection
                    .receiveFromBTS(seqNumber);

                myConnection.deleteScenario(seqNumber);

                if (response != null && response.isUnauthorized())
                {
                    // 117: unauthorized
                    listener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),
                                                                 enabledState,
                                                                 117);
                    myLogger.error("EAC input enabled state change unauthorized.");
                    return false;
                }

                // A null reply, or a reply of another message type, is reported to the listener as
                // INVALID_MESSAGE.
                if (response instanceof EACInputEnableChangeReply)
                {
                    EACInputEnableChangeReply reply = (EACInputEnableChangeReply) response;
                    int retValue = reply.getSuccessCode();
                    // The BTS success code is forwarded to the listener unchanged. Only OK makes
                    // the worker result true.
                    if (retValue != EACControlListener.OK)
                    {
                        myConnection.deleteScenario(seqNumber);
                        listener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),
                                                                     enabledState,
                                                                     retValue);
                        return false;
                    }
                    else
                    {
                        myConnection.deleteScenario(seqNumber);
                        listener.eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),
                                                                     enabledState,
                                                                     retValue);
                        return true;

                    }
                }
                else
                {
                    listener
                        .eacInputEnabledStateChangeRequested(EACInputImpl.this.getId(),
                                                             enabledState,
                                                             EACControlListener.INVALID_MESSAGE);
                    myConnection.deleteScenario(seqNumber);
                    return false;
                }
            }

            /*
             * (non-Javadoc)
             * @see
             * com.nokia.em.bts.rp.master.tool.CoreAssetThread#finished()
             */
            protected void finished()
            {
                try
                {
                    // The construct() result is read here. A false result is only logged at debug
                    // level, because the listener has already been told the outcome.
                    boolean success = ((Boolean) get()).booleanValue();
                    if (!success)
                    {
                        myLogger.debug("Input EAC enabled state change failed.");
                    }
                }
                catch (ExecutionException ite)
                {
                    myLogger
                        .error("Input EAC enabled state change failed: "
                               + ite.getCause());

                }
            }
        };

        worker.start();

    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.EACInput#getEnabledState()
     */
    public final int getEnabledState()
    {
        return myEnabledState;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACInput#getPolarity()
     */
    public final int getPolarity()
    {
        return myPolarity;
    }

    /* (non-Javadoc)
      * @see com.nokia.em.bts.coreasset.configuration.EACInput#getFaultId()
      */
    public final int getFaultId()
    {
        return myFaultId;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.EACInput#getFaultSeverity()
     */
    public final int getFaultSeverity()
    {
        return myFaultSeverity;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "EACInput " + this.getId()
                + "\nEnabled: "
                + this.myEnabledState
                + "\nName: "
                + this.getName()
                + "\nPolarity: "
                + this.myPolarity
                + "\nSeverity: "
                + this.myFaultSeverity
                + "\nUnit Id: " + this.getUnitId()
                + "\nLineId: " + this.getLineId();
    }
}
