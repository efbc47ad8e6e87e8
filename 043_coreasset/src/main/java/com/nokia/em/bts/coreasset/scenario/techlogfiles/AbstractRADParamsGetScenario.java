package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is abstract class for RAD Params get.
 * 
 */
public abstract class AbstractRADParamsGetScenario implements Scenario {

    /** This class logger */
    protected Logger myLogger;

    /** Connection to BTS */
    protected BTSConnection myConnection;

    /** type of BTS */
    protected BTSMessage.Type myType = BTSMessage.Type.BTS;

    /** BTS software SC value. */
    protected String myBtsSwSC;

    /** List containing param index numbers. */
    protected List<Integer> myParamIndexNumbers = new ArrayList<Integer>();

    /** Is the scenario running. */
    protected boolean myRunning;

    /**
     * Constructor for AbstractRADParamsGetScenario.
     * 
     * @param connection
     * @param btsSwSC
     */
    public AbstractRADParamsGetScenario(BTSConnection connection, String btsSwSC) {
        // Logger is keyed on the runtime subclass.
        myLogger = Logger.getLogger(getClass());
        myConnection = connection;
        myBtsSwSC = btsSwSC;
    }
    /**
     * Same as the two-argument constructor, but with the given message type instead of the BTS
     * default.
     */
    public AbstractRADParamsGetScenario(BTSConnection connection, String btsSwSC, BTSMessage.Type type) {
        this(connection, btsSwSC);
        myType = type;        
    }    

    /**
     * Constructor for AbstractRADParamsGetScenario.
     * 
     * @param connection
     * @param type
     * @param btsSwSC
     * @param paramIndexNumbers
     */
    public AbstractRADParamsGetScenario(BTSConnection connection, BTSMessage.Type type, String btsSwSC,
            List<Integer> paramIndexNumbers) {
        this(connection, btsSwSC, type);
        // The caller's list is stored as given, replacing the empty default list.
        myParamIndexNumbers = paramIndexNumbers;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        myLogger.trace("Executing.");

        if (myRunning) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // Set before the worker starts, so a repeated execute fails while the worker is pending.
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            // This field is never assigned, so finished always deletes sequence number 0, not the
            // one used by runScenario.
            int seqNumber;

            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                myLogger.debug("Worker finished.");
                // The scenario is deleted before the running flag is cleared, so a new execute
                // cannot start while the delete is still in progress.
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Returns the type of the request. Default is Type.Bts
     * 
     * @return Type of the request BTS or CPRI.
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    public boolean abort() {
        // Reports success even though nothing is stopped; the worker runs until runScenario
        // returns.
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        return true;
    }

    protected abstract Object runScenario();

    /**
     * Sets the type of the host
     * 
     * @param type Type of the request to set (BTS or CPRI).
     */
    public void setType(BTSMessage.Type type) {
        myType = type;
    }
}
