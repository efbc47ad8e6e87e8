/*
 * Sends a named scenario request over a BtsConnection and hands the outcome to a TechLogCallback:
 * the reply's parameter map on success, numeric error codes otherwise. executeScenario first
 * checks for an active snapshot. It then creates a scenario id, sends a ScenarioRequestMessage
 * built from the inherited scenarioName, messageDestination and timeoutIds, and waits up to a
 * minute for the reply. The three constructors chain, each adding one more setting to the previous
 * one.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterMapResponse;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;

public class TechLogFileTask extends AbstractScenario2
{
    private TechLogCallback callback;

    public TechLogFileTask( BtsConnection aConnection, TechLogCallback aCallback, String aSenarioName )
    {
        super( aConnection, aSenarioName );
        
        this.callback = aCallback;        
    }
    
    public TechLogFileTask( BtsConnection aConnection, TechLogCallback aCallback, 
                            String aSenarioName, MessageTarget aDestination )
    {
        this( aConnection, aCallback, aSenarioName );
        // Set after the chained constructor runs, so it replaces whatever value the base class
        // left in messageDestination.
        this.messageDestination = aDestination;
    }

    public TechLogFileTask( BtsConnection aConnection, TechLogCallback aCallback, 
                            MessageTarget aDestination, String aSenarioName, List<Integer> aIds )
    {
        this( aConnection, aCallback, aSenarioName, aDestination );
        // Kept by reference and passed into each ScenarioRequestMessage this task builds.
        this.timeoutIds = aIds;
    }

    @Override
    protected Object executeScenario()
    {
        // In verbose mode a parameter-map reply does not return early, so the later checks also
        // run and can add code 28.
        boolean debug = AbstractScenario.verbose;
        
        logger.debug( strings.get( 4 ) );

        if ( CoreAssetFactory.isSnapshotActive() )
        {
            //Snapshot handling is ongoing.
            
            logger.debug( strings.get( 5 ) );
            // Reports 85 as an error and returns without creating a scenario.
            callback.onError( 85 );
            
            return Boolean.TRUE;
        }
                
        int id = connection.createScenario();
        ScenarioRequestMessage msg = new ScenarioRequestMessage(id, 
                                                                scenarioName, 
                                                                messageDestination,
                                                                timeoutIds );
        connection.sendToBTS( msg );
        // 60 * 1000L is 60000 ms; the long literal keeps the product in long arithmetic.
        BtsMessage message = connection.receiveFromBTS( id, 60 * 1000L );
        // A null reply, or one of any other type, fails this test and the ErrorMessage2 test and
        // ends in the else, reporting 28.
        if ( message instanceof ParameterMapResponse )
        {
            ParameterMapResponse response = (ParameterMapResponse)message;
            logger.debug( strings.get( 3 ) );
            callback.onStatus( response.getParameters() );
            
            if ( !debug )
            {
                // short return
                logger.debug( strings.get( 1 ) );
                return Boolean.TRUE;
            }
        }

        if ( message instanceof ErrorMessage2 )
        {
            logger.debug( strings.get( 0 ) );
            // Fixed code 68; in verbose mode 28 follows it.
            callback.onError( 68 );

            if ( debug )
            {
                logger.debug( strings.get( 2 ) );
                callback.onError( 28 );
            }
        }
        else
        {
            logger.debug( strings.get( 2 ) );
            callback.onError( 28 );
        }

        logger.debug( strings.get( 1 ) );

        return Boolean.TRUE;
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
                    key = 115;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[ index ] = (char)( chars[ index ] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Looked up by position, with indices 0 to 5 used in executeScenario, so the six adds must
     * keep their order.
     */
    private static final List<String> strings = new ArrayList<String>();
    static {
        strings.add( decode( "" ) );
        strings.add( decode( "" ) );
        strings.add( decode( "" ) );
        strings.add( decode( "" ) );
        strings.add( decode( "" ) );
        strings.add( decode( "" ) );
    }
}
