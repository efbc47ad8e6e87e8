/*
 * Runs one scenario over a BtsConnection and reports its outcome to a TechLogController as numeric
 * status codes. start sets the running flag and launches a ScenarioDeleter. That task's execute
 * calls back into execute here, and its cleanup deletes the scenario and clears the flag; to do
 * this it reads the package-private running, connection, scenarioId and log fields. execute skips
 * the exchange while a snapshot is active. Otherwise it creates a scenario, sends an
 * ExecuteScenarioMessage, waits up to a minute and lets the reply's type choose the codes.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ExecuteScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogFileScenario2 implements Scenario {
	public TechLogFileScenario2( BtsConnection aConnection, TechLogController aController )
	{
		this.log = Logger.getLogger( getClass() );
		this.connection = aConnection;
		this.controller = aController;
	}
	
	public TechLogFileScenario2( BtsConnection aConnection, TechLogController aController, MessageTarget aDestination )
	{
	    this( aConnection, aController );
	    this.mode = aDestination;
	}	

	private TechLogController controller;

	boolean running = false;
	BtsConnection connection;
	int scenarioId;
	Logger log;
	
	private MessageTarget mode = MessageTarget.BTS;
	
	@Override
	public boolean onStop() 
	{
		log.debug( strings.get( 0 ) );
		
		return true;
	}

	@Override
	public void start() 
	{
		log.trace( strings.get( 9 ) );
		// A second start before cleanup clears running throws without launching another task.
		if(running)
		{
			log.debug( strings.get( 10 ) );
			throw new IllegalStateException( strings.get( 8 ) );
		}
		
		running = true;

		new ScenarioDeleter( this ).start();
	}
	
	public Object execute() 
	{
        // When verbose is set, a matched reply does not return early and the later checks run too,
        // so a status reply can be followed by code 28 from the final else.
        boolean debug = AbstractScenario.verbose;
	    
	    log.debug( strings.get( 6 ) );

	    if ( CoreAssetFactory.isSnapshotActive() )
        {
	        //Snapshot handling is ongoing.
            log.debug( strings.get( 4 ) );
	        // Reports 85 and returns without creating a scenario or using the connection.
	        this.controller.onStatus( 85 );
	        return true;
        }
	    	    	    
		scenarioId = connection.createScenario();
		connection.sendToBTS( new ExecuteScenarioMessage( scenarioId ) );
		// A null reply, or one of any other type, matches no instanceof test and ends in the final
		// else, reporting 28.
		BtsMessage message = connection.receiveFromBTS( scenarioId, 60 * 1000L );

		if ( message instanceof ScenarioStatusMessage )
		{
			ScenarioStatusMessage statusMessage = (ScenarioStatusMessage)message;
			log.debug( strings.get( 1 ) );
			this.controller.onStatus( statusMessage.getStatus() );
			
			if ( !debug )
			{
			    // short return
			    log.debug( strings.get( 5 ) );
			    return Boolean.TRUE;
			}
		}
		
		if ( message instanceof ErrorMessage )
		{
			log.debug( strings.get( 3 ) );
			// Forwards the error's own code, unlike the ErrorMessage2 branch below.
			this.controller.onStatus( ( (ErrorMessage)message ).getCode() );
			
			if ( !debug )
			{
			    // short return
			    log.debug( strings.get( 5 ) );
			    return Boolean.TRUE;
			}
		}		    
		
		if ( message instanceof ErrorMessage2 )
		{
			log.debug( strings.get( 2 ) );
			// Reports the fixed code 68; only in verbose mode is 28 reported after it.
			this.controller.onStatus( 68 );
			
			if ( debug )
			{
			    log.debug( strings.get( 7 ) );
			    this.controller.onStatus( 28 );
			}
		}
		else
		{
			log.debug( strings.get( 7 ) );
			this.controller.onStatus( 28 );
		}
		
		log.debug( strings.get( 5 ) );
		
		return Boolean.TRUE;
	}
	
	public MessageTarget getMode()
	{
		return this.mode;
	}

    public void setMode(MessageTarget aMode) 
    {
        this.mode = aMode;
    }

    // XOR-decodes an obfuscated literal with a rolling five-value key
    private static String decode( String aValue )
    {
        char[] chars = aValue.toCharArray();
        for ( int index = 0; index < chars.length; index++ )
        {
            int key;
            switch ( index % 5 )
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[ index ] = (char)( chars[ index ] ^ key );
        }
        return new String( chars ).intern();
    }

	/**
	 * Looked up by position, with indices 0 to 10 used across onStop, start and execute, so the
	 * eleven adds must keep their order.
	 */
	private static final List<String> strings = new ArrayList<String>();
	static {
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	    strings.add( decode( "" ) );
	}
}
