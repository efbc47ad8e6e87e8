package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;

/**
 * Handler for swUpdateFiles
 */
public class AntennaUpdateFilesHandler implements AsyncCallback{

    //Vector of all registered AntennaConfigListeners
    private Vector myVecAntennaConfigListeners = new Vector();

    //Reference to XMLRPC Client
    private XmlRpcClient myServer = null;

    //Constructor
    public AntennaUpdateFilesHandler(Vector aVecAntennaConfigListeners, XmlRpcClient aServer) {
        myVecAntennaConfigListeners = aVecAntennaConfigListeners;
        myServer = aServer;
    }

    /**
     * When this method is called then SW update started
     * @param aResponse - object received from ETAs
     * @param aUrl - url
     * @param aMethod - which method is called
     */
    public void handleResult(Object aResponse, URL aUrl, java.lang.String aMethod) {
        // Assumes the response is a String; a different type throws ClassCastException here.
        String strResult = (String)aResponse;

        //When "OK" result is received then inform on all
        //listeners that SW update started
        if(strResult.equalsIgnoreCase("OK")) {
            // Only a case-insensitive "OK" counts as started; any other text is passed to
            // listeners as the failure reason with code -1.
            for (int nCount = 0; nCount < myVecAntennaConfigListeners.size(); nCount++) {
                ((AntennaConfigListener)myVecAntennaConfigListeners. elementAt(nCount)).swFilesUpdateStarted();
            }
        }

        //When error is detected on start then inform on all listeners
        else {
            for (int nCount = 0; nCount < myVecAntennaConfigListeners.size(); nCount++) {
                ((AntennaConfigListener)myVecAntennaConfigListeners. elementAt(nCount)).
                    swFilesUpdateFailed(-1, strResult.toString());
            }
        }
    }

    /**
     * When this method is called then error has been detected
     * @param aException - returned error
     * @param aUrl - url
     * @param aMethod - method name
     */
    public void handleError(java.lang.Exception aException, URL aUrl, java.lang.String aMethod) {
        // Reports the exception text as an update failure with code -1.
        for (int nCount = 0; nCount <  myVecAntennaConfigListeners.size(); nCount++) {
            ((AntennaConfigListener)myVecAntennaConfigListeners. elementAt(nCount)).swFilesUpdateFailed(-1, aException.toString());
        }
    }
}
