package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.GpsSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a GPS management message to the BTS and reports the
 * result to a GpsCallback.
 */
public class GpsManagementScenario
    implements Scenario
{
    /**
     * The handler which will be invoked when the scenario results are 
     * available.
     */
    private GpsCallback callback;
    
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
    
    private int mode;
    
    /**
     * On or off flag sent with the message.
     */  
    private boolean enabled;
    
    /**
     * Identifies where the command should be sent.
     */           
    private BtsMessage.MessageTarget destination = BtsMessage.MessageTarget.BTS;
    /**
     * Constructs the object to manage the GPS settings.
     * 
     *
     * @param connection an open connection
     * @param callback a handler for the results received
     * @param mode the GPS mode
     */
    public GpsManagementScenario(BtsConnection connection, GpsCallback callback,int mode, boolean On_Off)
    {
        this.connection = connection;
        this.callback = callback;
        this.mode = mode;
        this.enabled =On_Off;

        this.started = false; 

        if (GpsStatusScenario.activeCount != 0)
        {
            CoreAssetFactory.counter++;
        }
    }
    
    /**
     * Constructs the object to manage the GPS settings.
     * 
     * @param connection an open connection
     * @param callback a handler for the results received
     * @param destination the target of this message within the BTS
     */
    public GpsManagementScenario(BtsConnection connection, GpsCallback callback,int mode, boolean On_Off,
            BtsMessage.MessageTarget destination)
    {
        this(connection, callback,mode,On_Off);
        this.destination = destination;
    }
        
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start()
    {
        if (this.started)
        {
            throw new IllegalStateException(GPS_SCENARIO_ALREADY_STARTED);
        }
        
        this.started = true;
        interrupted = false;
        BackgroundTask t = new GpsManagementTask(this);
        t.start();
    }
    
    protected Object execute()
    {
        // while the shared counter is non-zero, handled responses fall
        // through to the following checks instead of returning
        int count = GpsStatusScenario.activeCount;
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

        GpsSetupMessage msg =
            new GpsSetupMessage(scenarioId, mode,enabled,destination);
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
        // Handle the case that the BTS does not implement this message
        if (response instanceof ErrorMessage2)
        {
            logger.debug(GPS_SCENARIO_NOT_SUPPORTED);
            callback.onFailure(68);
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
    class GpsManagementTask extends BackgroundTask
    {
        /**
         * The scenario to run in the background.
         */
        private GpsManagementScenario scenario;
        
        /**
         * Constructs the runnable object to complete the work of the scenario as
         * a background task.
         */
        public GpsManagementTask(GpsManagementScenario scenario)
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
    // Logged when the BTS does not implement the message
    private static final String GPS_SCENARIO_NOT_SUPPORTED = 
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

    private static final String GPS_SCENARIO_ALREADY_STARTED = 
        "";
}
