/*
 * Models one EAC output of the BTS configuration: it writes itself as an "EACOutput" DOM element,
 * refreshes its fields from a newer configuration object, and asks the BTS to switch the output on
 * or off. changeState runs the request on a CoreAssetThread worker. Its construct step sends a
 * state-change request under a fresh scenario sequence number, waits for the reply with that
 * number and reports the outcome to the EACControlListener; finished then logs failures. State,
 * name, unit id and line id are held in EACObjectImpl, which EACInputImpl also extends.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeReply;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Contains all details of EAC output.
 *
 */
public class EACOutputImpl extends EACObjectImpl implements EACOutput
{

    /**
     * nodename of EACOutput.
     */
    protected static final String NODENAME = "EACOutput";

    /**
     * nodename for EAC output line id node
     */
    protected static final String OUTPUT_LINE_ID_NODENAME = "_outputId";

    /**
     * Log4j Logger
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor
     *
     * @param btsConfMgr
     *            Main configurationManager
     *
     */
    public EACOutputImpl(BTSConfigurationManager btsConfMgr)
    {
        // Placeholder object with id, state, unit id and line id all -1 and the name
        // "Coreasset_Unknown". State -1 matches neither STATE_ON nor STATE_OFF, so getRoot writes
        // "Coreasset_Unknown" as its current state.
        this(btsConfMgr, -1, -1, "Coreasset_Unknown", -1, -1);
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
     * @param strName
     *            name
     *
     * @param unitId
     *            number of the unit to which this EAC belongs
     *
     * @param lineId
     *            number of the physical eac to which this EAC is belongs
     */
    public EACOutputImpl(BTSConfigurationManager btsConfMgr,
                         int intId,
                         int intState,
                         String strName,
                         int unitId,
                         int lineId)
    {
        // Object type 12 marks outputs; EACComparator compares this type before the id.
        super(btsConfMgr,
              intId,
              12,
              intState,
              strName,
              unitId,
              lineId);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#getRoot
     * (org.w3c.dom.Document)
     */
    protected final Node getRoot(Document doc)
    {

        // Children are appended in a fixed order: id, current state, line id, name, unit id. That
        // order is the element order in the produced document.
        Element root = doc.createElement(NODENAME);

        root.appendChild(createElement(doc, "_id", this.getId()));
        // The integer state goes through this class's nodeValueOf, so 7 becomes "on", 8 becomes
        // "off" and anything else becomes "Coreasset_Unknown".
        root.appendChild(createElement(doc,
                                       OUTPUT_CURRENT_STATE_NODENAME,
                                       nodeValueOf(this.getState())));
        root.appendChild(createElement(doc,
                                       OUTPUT_LINE_ID_NODENAME,
                                       this.getLineId()));
        root.appendChild(createElement(doc, OUTPUT_NAME_NODENAME, this
            .getName()));
        root.appendChild(createElement(doc, UNIT_ID_NODENAME, this.getUnitId()));
        return root;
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
        // Only the two output states are mapped; input-only codes fall to the default. Example:
        // nodeValueOf(25) returns "Coreasset_Unknown" here, while EACInputImpl maps 25 to "on_ok".
        switch (intValue)
        {
        case (STATE_ON):
            return OUTPUT_CURRENT_STATE_ON_NODEVALUE;
        case (STATE_OFF):
            return OUTPUT_CURRENT_STATE_OFF_NODEVALUE;
        default:
            return "Coreasset_Unknown";
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.AbstractBTSConfigObject#update
     * (com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
     */
    protected final void update(BTSConfigObject btsConfigObject)
    {
        // Only another EACOutputImpl is accepted. A null argument fails the instanceof test and
        // reaches the error log instead of throwing. Id and unit id are not copied, so the object
        // keeps its own identity.
        if ((btsConfigObject instanceof EACOutputImpl)
            && btsConfigObject != null)
        {
            try
            {
                EACOutputImpl newEACOutput = (EACOutputImpl) btsConfigObject;
                setName(newEACOutput.getName());
                setState(newEACOutput.getState());
                setLineId(newEACOutput.getLineId());
                doSetCustomAttributes(newEACOutput.getCustomAttributes());
            }
            catch (Exception e)
            {
                // An exception from a setter is logged and swallowed, and fields copied before it
                // stay updated.
                myLogger.error(e.toString());
            }
        }
        else
        {
            myLogger.error("Unable to update EACOutput using "
                           + btsConfigObject);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.bts.coreasset.configuration.EACOutput#changeState(com
     * .nokia.em.bts.coreasset.configuration.EACControlListener, int)
     */
    public void changeState(final EACControlListener listener,
                            final int state)
    {
        // changeState returns as soon as the worker is started; the outcome reaches the caller
        // only through the listener callback.
        CoreAssetThread worker = new CoreAssetThread()
        {

            /*
             * (non-Javadoc)
             * @see
             * com.nokia.em.bts.rp.master.tool.CoreAssetThread#construct()
             */
            protected Object construct()
            {
                // While a snapshot is opening, nothing is sent to the BTS. The listener receives
                // NO_SNAPSHOT (85), yet construct returns true, so finished logs nothing.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Snapshot open not supported.");
                    listener
                        .eacOutputStateChangeRequested(EACOutputImpl.this.getId(),
                                                       state,
                                                       EACControlListener.NO_SNAPSHOT);
                    return true;
                }

                // The sequence number ties the request to its reply, because receiveFromBTS waits
                // for that same number.
                int seqNumber = myConnection.createScenario();
                // BTS message values for switching the output on / off
                int btsMessageState;
                // Only STATE_ON (7) is sent as 44; STATE_OFF and any unknown value are all sent as
                // 45.
                if (state == STATE_ON)
                {
                    btsMessageState = 44;
                }
                else
                {
                    btsMessageState = 45;
                }
                EACOutputStateChangeRequest changeRequest = new EACOutputStateChangeRequest(seqNumber,
                                                                                            EACOutputImpl.this.getId(),
                                                                                            btsMessageState);
                myConnection.sendToBTS(changeRequest);
                BTSMessage response = myConnection.receiveFromBTS(seqNumber);

                // The scenario is released as soon as the reply arrives, before the reply is
                // inspected.
                myConnection.deleteScenario(seqNumber);

                // This check comes before the type test, so an unauthorized reply of any message
                // type is reported with 117 and never as INVALID_MESSAGE.
                if (response != null && response.isUnauthorized())
                {
                    // 117: unauthorized
                    listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(),
                                                           state,
                                                           117);
                    myLogger.error("EAC output state change unauthorized.");
                    return false;
                }

                // A null response or a message of another type goes to the else branch and is
                // reported as INVALID_MESSAGE (28).
                if (response instanceof EACOutputStateChangeReply)
                {
                    EACOutputStateChangeReply reply = (EACOutputStateChangeReply) response;
                    int retValue = reply.getSuccessCode();

                    // Both branches pass the BTS success code to the listener unchanged. They
                    // differ only in the boolean handed to finished, which is true just for OK
                    // (34).
                    if (retValue != EACControlListener.OK)
                    {
                        listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(),
                                                               state,
                                                               retValue);
                        return false;

                    }
                    else
                    {
                        listener.eacOutputStateChangeRequested(EACOutputImpl.this.getId(),
                                                               state,
                                                               retValue);
                        return true;
                    }

                }
                else
                {
                    myConnection.deleteScenario(seqNumber);
                    listener
                        .eacOutputStateChangeRequested(EACOutputImpl.this.getId(),
                                                       state,
                                                       EACControlListener.INVALID_MESSAGE);
                    return false;
                }
            }

            /*
             * (non-Javadoc)
             * @see com.nokia.em.bts.rp.master.tool.CoreAssetThread#finished()
             */
            protected void finished()
            {
                try
                {
                    // get() yields the Boolean returned by construct. A false value is only logged
                    // at debug level, because the listener has already received the code.
                    boolean success = ((Boolean) get()).booleanValue();
                    if (!success)
                    {
                        myLogger.debug("Output EAC state change failed.");
                    }
                }
                catch (ExecutionException ite)
                {
                    // An exception thrown inside construct arrives here wrapped, and only its
                    // cause is logged.
                    myLogger
                        .error("Output EAC state change failed: "
                               + ite.getCause());

                }
            }
        };
        worker.start();

    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Shows the raw integer state, such as 7, rather than the "on"/"off" node value.
        return "EACOutput " + this.getId()
                + "\nName: "
                + this.getName()
                + "\nState: "
                + this.getState()
                + "\nUnit Id: "
                + this.getUnitId()
                + "\nLineId: "
                + this.getLineId();
    }
}
