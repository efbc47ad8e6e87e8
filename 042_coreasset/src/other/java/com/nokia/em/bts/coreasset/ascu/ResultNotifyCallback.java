/*
 * Receives the outcome of an asynchronous XML-RPC call and passes it on to each AlarmListener in a
 * shared vector. A string result equal to readyValue, ignoring case, calls setResultReady on every
 * listener. Any other string result becomes the message of setResultFailed. A transport error does
 * the same with the exception's text, so listeners see one failure path for both cases.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class ResultNotifyCallback
implements AsyncCallback
{
    
    /**
     * Stores the caller's vector itself, so listeners added to it later are notified too.
     */
    public ResultNotifyCallback( Vector aListeners )
    {
        listeners = aListeners;
    }
    
    public void handleResult( Object result, URL url, String method )
    {
        // The result must be a String; any other type throws ClassCastException here.
        String status = ( String ) result;
        
        // Case is ignored, so a status that differs from readyValue only in letter case still
        // counts as ready.
        if ( readyValue.equalsIgnoreCase( status ) )
        {
            for( int i = 0; i < listeners.size(); i++ )
            {
               AlarmListener listener = ( AlarmListener )listeners.elementAt( i );
               listener.setResultReady();            
            }          
        }
        else
        {
            for( int i = 0; i < listeners.size(); i++ )
            {
               AlarmListener listener = ( AlarmListener )listeners.elementAt( i );
               //notify with no severity
               listener.setResultFailed( -1, status.toString()  );            
            }
        }
    };
    
    /**
     * Called instead of handleResult when the call itself fails.
     */
    public void handleError( Exception e, URL url, String method )
    {

        try
        {
            for( int i = 0; i < listeners.size(); i++ )
            {
               // Every listener gets the exception's text as its failure message.
               AlarmListener listener = ( AlarmListener )listeners.elementAt( i );
               //notify with no severity
               listener.setResultFailed( -1, e.toString()  );            
            }                        
        }
        
        catch( Exception e2 )
        {
            throw e2;
        }    
    };    

    //Decodes a string constant (xor with a 5 char key)
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();

        for( int i = 0; i < chars.length; i++ )
        {
            int key;

            // Each character is XORed with one of five keys chosen by its position modulo 5;
            // position 7, for example, uses 7 % 5 = 2 and so key 30. Interning lets equal
            // constants share one instance.
            switch( i % 5 )
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 36;
                    break;
            }

            chars[i] = ( char )( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }
    
    //Listeners collection
    private Vector       listeners        = new Vector();
    
    /**
     * Built once when the class loads, before any callback can run.
     */
    private static final String readyValue = decode( "" ); 

}
