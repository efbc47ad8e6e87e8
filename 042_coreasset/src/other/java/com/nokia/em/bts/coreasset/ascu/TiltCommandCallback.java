/*
 * Handles the reply to an asynchronous tilt command for one host node, then polls that node until
 * a final status arrives. A non-negative reply starts a loop: wait 2 seconds, call the retrieve
 * method with the host as its only parameter, and pick this host's table from the returned vector
 * of hashtables. The status is the first element of one of that table's vector fields. Statuses
 * outside three accepted values end in setTiltFailed, the ready value ends in setTiltReady, and
 * other accepted values are polled again. A negative reply, or a failed command call, goes
 * straight to the listeners.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltCommandCallback
implements AsyncCallback
{
    //Tilt Command call back definition
    
    public TiltCommandCallback( String aNode, Vector aListeners, XmlRpcClient anAscurpc )
    {
        // The vector and client are stored by reference and shared with the caller; host is sent
        // with every retrieve call and passed to the tilt notifications.
        host = aNode;
        listeners = aListeners;
        ascurpc = anAscurpc;
    }
    
    /**
     * Runs the whole polling loop on the thread that delivers the callback, so that thread is
     * blocked until a final status is reached.
     */
    public void handleResult( Object result, URL url, String method )
    {
        //Result of the async call (negative if any error)
        
        String status  = strings[8];
        
        // The reply's string form must parse as an int, or NumberFormatException is thrown. Zero
        // counts as success: "0" starts polling while "-3" goes to the alarm branch.
        if ( Integer.parseInt( result.toString()  ) >= 0 )
        {
            //call was succesful. Wait for 2 seconds
            //before request the retrieve.
            Vector objVector = new Vector();
            // The same one-element parameter vector is reused for every poll.
            objVector.addElement( host );
            
            try
            {
                //Delay 2 sec before the first request
                Thread.sleep( DELAY_MS );
            }
            
            catch( Exception e )
            {
                // An interrupted first wait is only logged, and polling still starts.
                logger.error( strings[6], e );
            }
            
            //repeat request retrieve as long as isReady status doesn't comes 
            while( true )
            {
                // Checked at the top of each pass against the current status. The status starts as
                // strings[8] and is replaced after each successful poll; a match ends polling
                // without notifying anyone.
                if ( strings[3].equalsIgnoreCase( status  ) )
                {
                     return;
                }
                
                try
                {
                    //Request tilt params
                    Object response = ascurpc.execute( strings[10]    , objVector );

                    // findTable picks this host's table, and the status field holds a vector whose
                    // first element is the status string. A missing table or field throws, and the
                    // generic catch below only logs it, so polling goes on.
                    logger.debug( strings[13]  
                            + response.toString() );
                    
                    //Parse the response and manage the result (ready or fail)
                    status = (String)(( Vector ) findTable( response ).get( strings[14]  )).elementAt(0);

                    // A failed status is sent to listeners as the error code of setTiltFailed, and
                    // the loop ends.
                    if ( !strings[12].equalsIgnoreCase( status  ) 
                        && !strings[9].equalsIgnoreCase( status  )
                        && !strings[11].equalsIgnoreCase( status  ))
                    {   
                        //Any other status is a failure
                        notifyFailed( status );
                        return;
                    }

                    // The ready status is tested only after it has passed the accepted-values
                    // check above.
                    if ( strings[5].equalsIgnoreCase( status  )  )
                    {
                        //If ready
                        //call listeners
                        notifyReady();
                        return;
                    }
                    //re-try to check again the new status
                }

                catch( XmlRpcException e )
                {
                    // An RPC fault is logged with its code and sent to listeners as an alarm, but
                    // the loop does not end, so the same fault can be reported once on each retry.
                    logger.error( strings[2]   
                            + Integer.toString( e.code  )
                            + strings[7]             , e );

                    //Call listeners for error and 
                    //notify as an Alarm
                    notifyError( e );
                }

                catch( Exception e )
                {
                    logger.error( e );
                }


                // Runs after every pass that did not return, including passes that ended in an
                // error, so polls are at least 2 seconds apart.
                try
                {
                    //Delay 2 sec before re-try
                    Thread.sleep( DELAY_MS );
                }

                catch( Exception e )
                {
                    logger.error( strings[4]  , e );
                }
                
            }
            
        }
        else
        {
            try
            {                
                for( int i = 0; i < listeners.size(); i++ )
                {
                    AlarmListener listener = ( AlarmListener ) listeners.elementAt( i );
                    //notify with no severity level
                    listener.notifyAlarm( -1, ( String ) result  );                                  
                }                        
            }

            catch( Exception e )
            {
                throw e;
            }
        }   
        
    };
	

    
    public void handleError( Exception e, URL url, String method )
    {
        //Call listeners for error
        for( int i = 0; i < listeners.size(); i++ )
        {
            AlarmListener listener = ( AlarmListener )listeners.elementAt( i );
            // Passes strings[0] as the error code and the exception text as the message, whereas
            // notifyFailed passes the status as the code.
            listener.setTiltFailed( host, strings[0]  , e.toString() );
        }
    };
    
    /**
     * Returns the first hashtable in the vector that has the host among its values. If none has
     * it, the last hashtable examined is returned, and an empty vector gives null.
     */
    private Hashtable findTable( Object param )
    {
        // Find the table for the tilt
        Hashtable table  = null;

        // Search in the list of tables
        Vector vect = ( Vector ) param;

        for( int j = 0; j < vect.size(); j++ )
        {
            table  = ( Hashtable ) vect.elementAt( j );

            try
            {
               // Matches on any value rather than on one key, so the host may sit in any field.
               if ( table.containsValue( host  ) )
                {
                    break;
                }
            }
            
            catch( Exception e )
            {
                throw e;
            }
        }

        return table ;
    }     
    
    
    private void notifyFailed ( String errorCode )
    {
        //call listeners
        try
        {    
            for( int i = 0; i < listeners.size(); i++ )
            {
                AlarmListener listener = ( AlarmListener )listeners.elementAt( i );
                listener.setTiltFailed( host, errorCode  , strings[1]   );
            }
        }

        catch( Exception e )
        {
            throw e;
        } 
    }
    
    private void notifyReady ()
    {
        //call listeners
        try
        {    
            for ( int i = 0 ; i < listeners.size() ; i++ ) 
            {
                AlarmListener listener = ( AlarmListener )listeners.elementAt( i );
                listener.setTiltReady( host );
            }
        }
        
        catch( Exception e )
        {
            throw e;
        }        
        
    }

    
    private void notifyError ( XmlRpcException e )
    {
        //Call listeners for error and 
        //notify as an Alarm
        
        try
        {      
            for( int i = 0; i < listeners.size(); i++ )
            {
                // The RPC fault code is passed as the alarm severity.
                AlarmListener listener = ( AlarmListener ) listeners.get( i );
                //notify with severity level (alarm)
                listener.notifyAlarm( e.code, e.toString() );                                  
            }            
        }

        catch(Exception e2)
        {
            throw e2;
        }
    }

    //Decodes an entry of the string table (xor with a 5 char key)
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();

        for( int i = 0; i < chars.length; i++ )
        {
            int key;

            // Uses the same per-position XOR as the other string tables, with this class's own
            // five keys; position 12, for example, uses 12 % 5 = 2 and so key 50.
            switch( i % 5 )
            {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 14;
                    break;
            }

            chars[i] = ( char )( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
   
    
    //Host node
    private String       host             = "";

    //Listeners collection
    private Vector       listeners        = new Vector();
    
    //RPC Client
    private XmlRpcClient ascurpc          = null;

    //Delay in milliseconds
    private static final int    DELAY_MS  = 2000;
    
    //Component logger
    private Logger       logger           = Logger.getLogger( this.getClass() );

    /**
     * The class refers to these entries by fixed index, so their order matters; each entry is
     * decoded once when the class loads.
     */
    private static final String[] strings = new String[]{ decode( "" ), 
            decode( "" ), decode( "" ), 
            decode( "" ), decode( "" ), decode( "" ), 
            decode( "" ), decode( "" ), decode( "" ), 
            decode( "" ), decode( "" ), decode( "" ), 
            decode( "" ), decode( "" ), decode( "" ) 
    };

}
