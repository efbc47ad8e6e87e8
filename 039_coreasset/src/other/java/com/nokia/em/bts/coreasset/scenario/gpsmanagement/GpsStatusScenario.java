package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a GPS query to the BTS and reports the result to a
 * GpsHandler.
 */
public class GpsStatusScenario
    implements Scenario
{

    /**
     * The handler which will be invoked when the scenario results are 
     * available.
     */
    private GpsHandler callback;
    
    /**
     * Logger for the class. 
     */
    private Logger logger = Logger.getLogger(this.getClass());
    
    /**
     *  Reference to the open connection.
     */           
    BtsConnection connection;

    /**
     * True if the start method has already been called on this scenario.
     * The scenario cannot be started again.
     */
    boolean started;

    /**
     *   The scenario id for this scenario.
     */           
    int scenarioId;
    
    /**
     *  True if stop was called after the scenario was started.
     */           
    private boolean interrupted;
    
    
    /**
     * The query to execute.
     */           
    private int mode;
    
    /**
     *  Counter shared by the scenarios of this package.
     */           
    public static int activeCount;
    /**
     * Constructs the object to manage the querying of GPS status.
     * 
     * @param connection an open connection
     * @param callback a handler for the results received
     * @param mode the GPS query mode to execute
     */
    public GpsStatusScenario(BtsConnection connection, GpsHandler callback,
        int mode)
    {
        this.connection = connection;
        this.callback = callback;
        this.mode = mode;
        
        this.started = false; 

        if (CoreAssetFactory.counter != 0)
        {
            activeCount++;
        }
    }
    

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start()
    {
        if (this.started)
        {
            throw new IllegalStateException(GPS_STATUS_SCENARIO_ALREADY_STARTED);
        }
        
        this.started = true;
        interrupted = false;
        
        BackgroundTask t = new GpsStatusTask(this);
        t.start();
    }
    
    protected Object execute()
    {
        // while the shared counter is non-zero, handled responses fall
        // through to the following checks instead of returning
        int count = activeCount;
        BtsMessage response;
        
        // Do not proceed if the provisioning snapshot is active
        if (CoreAssetFactory.isSnapshotActive())
        {
            logger.debug(GPS_STATUS_SCENARIO_PROCEED_IN_SNAPSHOT);
            callback.onFailure(85);
            return null;
        }
        
        // create the scenario
        scenarioId = connection.createScenario();
                
        // send the message
        GpsQueryMessage msg =
            new GpsQueryMessage(scenarioId, mode);
        connection.sendToBTS(msg);
        
        // receive the response
        response = connection.receiveFromBTS(scenarioId, 60000L);
        

        if (response instanceof ErrorMessage)
        {
            ErrorMessage errorMessage = (ErrorMessage) response;
            if (errorMessage.isSuccess())
            {
                logger.debug(GPS_SCENARIO_SUCCESS);
                callback.onSuccess();
                if (count == 0)
                {
                    return null;
                }
            }
            int status = errorMessage.getStatus();
            logger.debug(GPS_SCENARIO_ERROR + status);
            callback.onFailure(status);
            if (count == 0)
            {
                return null;
            }
        }
        
    
        // handle no response, or unexpected message
        if (response == null)
        {
            if (interrupted)
            {
                logger.debug(GPS_SCENARIO_STOP_CALLED);
                if (count == 0)
                {
                    return null;
                }
            }
            logger.debug(GPS_SCENARIO_NO_RESPONSE);
            callback.onFailure(87);
            if (count == 0)
            {
                return null;
            }
        }
        logger.error(GPS_SCENARIO_UNEXPETED_RESPONSE);
        callback.onFailure(28);
        return null;

    }
    
    /**
     * Interrupts any processing being done by the scenario and indicates that
     * the scenario should be stopped.  The scenario will only be interrupted
     * if it has been started.
     * 
     * @return always true
     */
    @Override
    public boolean stop()
    {
        if (this.started)
        {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        
        // always return true
        return true;
    }
 
    
    

    /**
     *  Nested class is to run the scenario in the background.
     */
    class GpsStatusTask extends BackgroundTask
    {
        /**
         * The scenario to run in the background.
         */
        private GpsStatusScenario scenario;
        
        /**
         * Constructs the runnable object to complete the work of the scenario as
         * a background task.
         */
        public GpsStatusTask(GpsStatusScenario scenario)
        {
            this.scenario = scenario;
        }
        
        /*
         * (non-Javadoc)
         * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#execute()
         */
        protected Object execute()
        {
            return scenario.execute();
        }    

    }    

    // Logged when the snapshot is active.
    private static final String GPS_STATUS_SCENARIO_PROCEED_IN_SNAPSHOT = 
        "";
    // Logged on success
    private static final String GPS_SCENARIO_SUCCESS = 
        "";
    // Error status received
    private static final String GPS_SCENARIO_ERROR = 
        "";
    // Logged when no response arrived
    private static final String GPS_SCENARIO_NO_RESPONSE = 
        "";
    // Logged on an unexpected response
    private static final String GPS_SCENARIO_UNEXPETED_RESPONSE = 
        "";
    // STOP called
    private static final String GPS_SCENARIO_STOP_CALLED = 
        "";
    // Thrown when the scenario is started twice
    private static final String GPS_STATUS_SCENARIO_ALREADY_STARTED = 
        "";
}
