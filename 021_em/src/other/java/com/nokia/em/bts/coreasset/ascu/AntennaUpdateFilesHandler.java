package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;

/**
 * Antenna update files handler. Handles ASCU updateFiles result.
 */

public class AntennaUpdateFilesHandler implements AsyncCallback
{
    
    /**
     * listeners.
     */
    private Vector myVecAntennaConfigListeners = new Vector();
        
    /**
     * Constructor
     *
     * @param aAntennaConfigListeners listeners
     * @param aXmlRpcClient XmlRpcClient
     */
    public AntennaUpdateFilesHandler(
            Vector aAntennaConfigListeners,
            XmlRpcClient aXmlRpcClient)

    {
        // The client argument is not stored; only the listener Vector is kept, by reference.
        myVecAntennaConfigListeners = aAntennaConfigListeners;
    }

    /**
     * Notifies listeners whether the files update was started.
     *
     * @param aResult XmlRpcResult
     * @param aUrl for XML RPC request
     * @param aMethod XML RPC method
     */
    public void handleResult(Object aResult, URL aUrl, String aMethod)
    {
        // Assumes the result is a String; any other type throws ClassCastException.
        String strResult = (String)aResult;
        // Only "OK", in any case, counts as started; any other text goes to listeners as the
        // failure reason with code -1.
        if (strResult.equalsIgnoreCase("OK"))
        {
            for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
            {
                ((AntennaConfigListener)
                        myVecAntennaConfigListeners.elementAt(i)).
                        swFilesUpdateStarted();
            }
        } 
        else 
        {
            for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
            {
                ((AntennaConfigListener)
                        myVecAntennaConfigListeners.elementAt(i)).
                        swFilesUpdateFailed(-1, strResult.toString());
            }
        }
    }


    /**
     * Notifies listeners that the files update failed.
     *
     * @param exception exception
     * @param url for XML RPC request
     * @param method XML RPC method
     */
    public void handleError(Exception exception, URL url, String method)
    {
        // Transport or fault errors use the same -1 code as a non-OK result.
        for (int i=0; i < myVecAntennaConfigListeners.size(); i++)
        {
            ((AntennaConfigListener)
                    myVecAntennaConfigListeners.elementAt(i)).
                    swFilesUpdateFailed(-1, exception.toString());
        }
    }
}


/* ----- MODELINES -----
 * :indentSize=4:lineSeparator=unix:noTabs=true:tabSize=4:folding=explicit:collapseFolds=1:
 * -----:wrap=none:maxLineLen=80:indentStyle=java:folding=explicit:collapseFolds=1: */
