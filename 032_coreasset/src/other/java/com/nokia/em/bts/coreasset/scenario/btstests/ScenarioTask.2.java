/*
 * Holds one scenario's settings (connection, controller, file name, mode, origin) and runs it on a
 * BTS. start() hands the task to a ScenarioWorker, which creates the scenario, stores its id in
 * scenarioId and, when finished, deletes it and clears started. execute() then sends a
 * RequestMessage for that id, so calling it before the worker has set the id sends the default 0.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;

import org.apache.log4j.Logger;

/**
 * Scenario class is implementation of Scenario interface. It can create
 * a Scenario, execute it and receive results from bts. 
 *
 */
public class ScenarioTask implements Scenario
{
    /**
     * May be null; execute and the worker both check it before use.
     */
    BtsConnection connection;
    BtsController btsController;
    String fileName;
    int mode;
    /**
     * Set only by ScenarioWorker from connection.createScenario(); stays 0 until then.
     */
    int scenarioId;
    public ScenarioTask( BtsConnection connection, BtsController btsController, String fileName, int mode )
    {
        this.connection = connection;
        this.btsController = btsController;
        this.fileName = fileName;
        this.mode = mode;
    }
    /**
     * Delegates to the four-argument constructor, then replaces the BTS default origin.
     */
    public ScenarioTask( BtsConnection connection, BtsController btsController, String fileName, int mode, MessageSource origin)
    {
        this( connection, btsController, fileName, mode );
        this.origin = origin;
    }
    
    /**
     * Set by start() and cleared in the worker's onFinish, so a task can be started again once its
     * worker has finished.
     */
    boolean started = false;
    /**
     * Sent with both the create request and the execute request.
     */
    MessageSource origin = MessageSource.BTS;
    /**
     * Shared with ScenarioWorker, which logs through task.logger.
     */
    Logger logger = Logger.getLogger( this.getClass() );

    /**
     * Log and exception texts, built once at class load and indexed directly by start and execute.
     */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
            STRINGS[i] = decode( encoded[i] );
    }

    /* XOR-decodes an encoded string; the first character is always processed */
    private static String decode( String value )
    {
        char[] chars = value.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch( i % 5 )
            {
            case 0:
                key = 60;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] ^= key;
            i++;
        } while( i < chars.length );
        return new String( chars ).intern();
    }

    @Override
    public void start()
    {
        // A second start() before the worker's onFinish has reset the flag throws instead of
        // creating a second scenario.
        if( this.started == true )
        {
            throw new IllegalStateException( STRINGS[2] );
        } else {
            started = true;
            // The flag is set before the worker is launched, so the worker's reset cannot be
            // overwritten afterwards.
            new ScenarioWorker( this ).start();
        }
    }
    @Override
    public boolean execute()
    {
        if( connection != null )
        {
            RequestMessage request = new RequestMessage( scenarioId, STRINGS[1], origin );
            connection.sendToBTS(request);
            // Returns early only when no test is running; otherwise it falls through to the error
            // log, so execute returns true on every path.
            if(ScenarioSession.TEST_RUNNING == 0)
                return true;
        }
        logger.error( STRINGS[0] );
        return true;
    }
    public MessageSource getOrigin()
    {
        return origin;
    }
    /**
     * Only affects messages built after the call; the worker reads origin when it builds its
     * create request.
     */
    public void setOrigin( MessageSource origin )
    {
        this.origin = origin;
    }
}
