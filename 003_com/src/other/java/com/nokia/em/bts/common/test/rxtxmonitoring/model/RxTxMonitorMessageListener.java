/*
 * Turns model lifecycle callbacks into user notifications. Each handled event looks up a label
 * through LabelUtil, using its own slot of the strings table as the key, and shows it with
 * ComponentFactory. Data loads, value changes, idle, reset requests and listener registration
 * produce no message. The controller adds one instance to the model, and the model drives every
 * callback.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;

public class RxTxMonitorMessageListener implements TrafficModel
{
    
    /**
     * One key per event: 0 started, 1 snapshot started, 2 resumed, 3 request failed, 4 snapshot
     * stopped, 5 stopped, 6 timed out, 7 interrupted; the slot order differs from the order of the
     * methods below.
     */
    private static final String[] strings =
        {
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" ),
        };
    
    
    @Override
    public void monitoringStarted()
    {
        showMessage( LabelUtil.getLabel( strings[0] ) );
    }

    
    @Override
    public void monitoringStopped()
    {
        showMessage( LabelUtil.getLabel( strings[5] ) );
        
    }
    
    
    @Override 
    public void dataLoaded( DataLoadedEvent event )
    {
        // Do nothing
    }
    
    
    @Override
    public void valueChanged( ValueChangedEvent event )
    {
        // Do nothing
    }

    
    @Override
    public void snapshotStarted()
    {
        showMessage( LabelUtil.getLabel( strings[1] ) );
    }

    
    @Override
    public void snapshotStopped()
    {
        showMessage( LabelUtil.getLabel( strings[4] ) );
    }

    
    @Override
    public void monitoringInterrupted()
    {
        showMessage( LabelUtil.getLabel( strings[7] ) );
    }

    
    @Override
    public void monitoringResumed()
    {
        showMessage( LabelUtil.getLabel( strings[2] ) );
    }
    
    
    @Override
    public void monitoringIdle()
    {
        // Do nothing
    }
    
    
    @Override
    public void requestFailed()
    {
        showMessage( LabelUtil.getLabel( strings[3] ) );
    }
    
    
    @Override
    public void requestTimedOut()
    {
        showMessage( LabelUtil.getLabel( strings[6] ) );
    }
    
    
    @Override
    public void resetRequested()
    {
        // do nothing
    }
    
    
    /**
     * Every notifying callback goes through this protected method, so a subclass can send the
     * messages elsewhere by overriding it.
     */
    protected void showMessage( String message )
    {
        ComponentFactory.showNotification( message, null, false );
    }
    
    
    @Override
    public void listenerRegistered( EntryListEvent event )
    {
    }
    
    
    // Stored strings are masked with a repeating five-value XOR pattern
    private static String decode( String masked )
    {
        char[] chars = masked.toCharArray();
        for ( int index = 0; index < chars.length; index++ )
        {
            int mask;
            // Masks are chosen by position, e.g. index 3 gives 3 % 5 = 3 and mask 114; this table
            // differs from the one in the controller's decode.
            switch( index % 5 )
            {
            case 0:
                mask = 41;
                break;
            case 1:
                mask = 21;
                break;
            case 2:
                mask = 15;
                break;
            case 3:
                mask = 114;
                break;
            default:
                mask = 20;
                break;
            }
            chars[ index ] = (char) ( chars[ index ] ^ mask );
        }
        return new String( chars ).intern();
    }
}
