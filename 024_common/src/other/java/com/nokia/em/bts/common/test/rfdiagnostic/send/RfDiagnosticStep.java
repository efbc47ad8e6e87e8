/*
 * Forwards progress-step events to a DeltaSender: each callback first lets ProgressListener handle
 * the event, then sends the text that the inherited messages lookup returns for one table entry
 * and logs another entry. The eighteen-entry table is built once when the class loads, so every
 * instance shares it. Each callback uses its own pair of slots; stepPassed, for example, sends by
 * slot 9 and logs slot 8.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.send;

import com.nokia.em.bts.common.commissioning.core.ProgressListener;
import com.nokia.em.bts.common.test.rfdiagnostic.DeltaSender;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;

public class RfDiagnosticStep extends ProgressListener
{

    /**
     * Receives every message built in the callbacks; the constructor sets it once.
     */
    private DeltaSender sink;
    public static boolean enabled = false;
    private static final String[] strings;
    // Strings are stored XOR-encoded and decoded once on class load
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] params = new String[18];
        for( int index = 0; index < params.length; index++ )
        {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do
            {
                int keyChar;
                // The key cycles through five values by position; position 7 gives 7 % 5 = 2 and
                // uses 102.
                switch( position % 5 )
                {
                case 0:
                    keyChar = 65;
                    break;

                case 1:
                    keyChar = 61;
                    break;

                case 2:
                    keyChar = 102;
                    break;

                case 3:
                    keyChar = 9;
                    break;

                default:
                    keyChar = 77;
                    break;
                }
                chars[position] = (char) ( chars[position] ^ keyChar );
                position++;
            }
            while( position < chars.length );
            // Interning makes equal entries share one String instance.
            params[index] = ( new String( chars ) ).intern();
        }
        // Assigned only after all 18 entries are built, so once class loading succeeds the table
        // is complete.
        strings = params;
    }

    public RfDiagnosticStep( ProgressStep step, DeltaSender sink )
    {
        super( step );
        this.sink = sink;
    }

    @Override
    public void stepStarted( String componentName )
    {
        // Calling super first lets the base listener record the event before anything is sent.
        super.stepStarted( componentName );
        sink.send( messages.getMessage( strings[15] ) );
        logger.debug( strings[14] );
    }

    @Override
    public void stepPassed( String componentName )
    {
        super.stepPassed( componentName );
        sink.send( messages.getMessage( strings[9] ) );
        logger.debug( strings[8] );
    }

    @Override
    public void stepFailed( String componentName )
    {
        super.stepFailed( componentName );
        sink.send( messages.getMessage( strings[3] ) );
        logger.debug( strings[2] );
    }

    @Override
    public void stepSkipped( String componentName )
    {
        super.stepSkipped( componentName );
        sink.send( messages.getMessage( strings[5] ) );
        logger.debug( strings[4] );
    }

    @Override
    public void stepWarned( String componentName )
    {
        super.stepWarned( componentName );
        sink.send( messages.getMessage( strings[7] ) );
        logger.debug( strings[6] );
    }

    @Override
    public void stepReset()
    {
        super.stepReset();
        // Reset has no component name, but it still sends and logs like the other callbacks.
        sink.send( messages.getMessage( strings[1] ) );
        logger.debug( strings[0] );
    }

    @Override
    public void stepCancelled( String componentName )
    {
        super.stepCancelled( componentName );
        sink.send( messages.getMessage( strings[11] ) );
        logger.debug( strings[10] );
    }

    @Override
    public void stepTimedOut( String componentName )
    {
        super.stepTimedOut( componentName );
        sink.send( messages.getMessage( strings[12] ) );
        // Only the time-out callback logs at warn level; every other callback logs at debug.
        logger.warn( strings[13] );
    }

    @Override
    public void stepCompleted( String componentName )
    {
        super.stepCompleted( componentName );
        sink.send( messages.getMessage( strings[16] ) );
        logger.debug( strings[17] );
    }
}
