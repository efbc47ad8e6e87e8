package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RadParamsGetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;

import java.util.List;

/**
 * Scenario for getting specific radio parameters
 */
public class RadParamsGetScenario extends AbstractRADParamsGetScenario
{
    /**
     * Callers receive exactly one success or failure callback, unless the scenario is aborted or
     * an exception escapes.
     */
    private RadParamsListener myListener;
    private int mySeqNumber;
    /**
     * This flag is set by abort, which may run on another thread, and is read after the blocking
     * receive.
     */
    private boolean myIsAborted;

    /**
     * Initializes RadParamsGetScenario.
     *
     * @param connection The BTS connection.
     * @param listener   The listener for notifying param get status.
     * @param swOperationScheduleController The schedule controller for the corresponding online SW operation package.
     */
    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener, String swOperationScheduleController)
    {
        super(connection, swOperationScheduleController);
        this.myListener = listener;
    }

    /**
     * Initializes RadParamsGetScenario.
     *
     * @param connection                    The BTS connection.
     * @param listener                      The listener for notifying param get status.
     * @param swOperationScheduleController The schedule controller for the corresponding online SW operation package.
     * @param type                          Type of the message.
     */
    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener, String swOperationScheduleController, BTSMessage.Type type)
    {
        this(connection, listener, swOperationScheduleController);
        this.myType = type;
    }

    /**
     * Initializes RadParamsGetScenario.
     *
     * @param connection                    The BTS connection.
     * @param listener                      The listener for notifying param get status.
     * @param type                          Type of the message.
     * @param swOperationScheduleController The schedule controller for the corresponding online SW operation package.
     * @param paramIndexNumbers             Numbers of RAD params to fetch.
     */
    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener, BTSMessage.Type type, String swOperationScheduleController, List<Integer> paramIndexNumbers)
    {
        this(connection, listener, swOperationScheduleController, type);
        this.myParamIndexNumbers = paramIndexNumbers;
    }

    /**
     * Gets scenario specific handling for BTS responses to the request
     *
     * @return always true; the outcome is reported to the listener.
     */
    protected Object runScenario()
    {
        myLogger.debug("Worker construct.");

        // While a snapshot is opening, the scenario fails at once with code 85, before any
        // scenario number is created or any message is sent.
        if (CoreAsset.isSnapshotOpening())
        {
            myLogger.debug("No snapshot.");
            myListener.paramsGetFailed(85);
            return true;
        }

        // create scenario
        mySeqNumber = myConnection.createScenario();

        // send message
        RadParamsGetRequest radParamsGetRequest = new RadParamsGetRequest(mySeqNumber, myBtsSwSC, myType, myParamIndexNumbers);
        // myParamIndexNumbers comes from the superclass and stays as that class set it unless the
        // five-argument constructor was used.
        myConnection.sendToBTS(radParamsGetRequest);

        // Wait for response for 1 min.
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);

        // Once aborted, the listener is not called, whatever response arrived.
        if (myIsAborted)
        {
            myLogger.debug("Worker construct end.");
            return true;
        }

        // Result codes are 68 for a timeout and 28 for any other non-response, which includes a
        // null from a broken connection.
        if (response instanceof RadParamsGetResponse)
        {
            RadParamsGetResponse radResponse = (RadParamsGetResponse)response;
            myLogger.debug("Params get successful.");
            myListener.paramsGetSuccessful(radResponse.getRadParams());
        }
        else if (response instanceof Timeout)
        {
            myLogger.debug("Rad params get timed out.");
            myListener.paramsGetFailed(68);
        }
        else
        {
            myLogger.debug("Got invalid message or broken connection.");
            myListener.paramsGetFailed(28);
        }

        myLogger.debug("Worker construct end.");
        return true;
    }

    /**
     * Aborts the scenario
     *
     * @return always true.
     */
    public boolean abort()
    {
        myLogger.debug("Abort for fetch scenario");

        // The scenario is deleted before the flag is set, so the blocked receive can return before
        // myIsAborted reads true; that case is then reported as a failure instead of being silent.
        myConnection.deleteScenario(mySeqNumber);
        myIsAborted = true;
        return true;
    }
}
