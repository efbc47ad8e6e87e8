/*
 * Sends a single keepAliveSession call so that the session identified by the connection's
 * registration id, key and session id stays open. sendCommand parses the target as a URL, builds
 * an Axis client engine from createClientConfig, gets the session port and makes the call. The
 * reply holders are filled but never read. Faults are turned into PExceptions, and an Axis fault
 * also updates the reconnect flag.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;

/**
 * Implementation of the keepAliveSession method for NE3S.
 *
 *
 */
public class NE3SKeepAliveRequest extends SoapCommand {
    
    /**
     * Standard constructor, used to send the command as stand-alone request.

     * @param connection The connectiontInfo to be used for the request
     */
    public NE3SKeepAliveRequest(SoapConnectionInfo connection) {
        super();
        // The connection info set here supplies the registration and session identifiers sent with
        // the call.
        myInfo = connection;
    }


    @Override
    protected Object sendCommand() throws PException {                
        URL ne3sPortUrl = null;
        NE3SSessionServiceLocator ne3sLocator = null;
        NE3SSessionPort ne3sPort = null;
        ExtensionArrayHolder ne3sExtensions = null;
        StringHolder outputMessage = null;
        ByteArrayHolder messageAttachment = null;
               
        try {
            ne3sPortUrl = new URL(getTarget());
        } catch (MalformedURLException e) {
            // A target that is not a valid URL fails before any engine is built.
            throw new PException("SOAPComm.NoSuchTarget", 2);
        }
        
        ne3sLocator = new NE3SSessionServiceLocator();
        // The same configuration goes to both the locator and its engine, so the port uses the
        // client setup from createClientConfig.
        EngineConfiguration config = createClientConfig();
        ne3sLocator.setEngineConfiguration(config);
        AxisClient engine = new AxisClient(config);
        ne3sLocator.setEngine(engine);
        
        ne3sPort = null;
        try {
            ne3sPort = ne3sLocator.getne3sSession(ne3sPortUrl);
        } catch (ServiceException e) {
            throw new PException("SOAPComm.OperationUnavailable", 2);
        }
        
        ne3sExtensions = new ExtensionArrayHolder();
        outputMessage = new StringHolder();
        messageAttachment = new ByteArrayHolder();
              
        try {
            ne3sPort.keepAliveSession(myInfo.getRegistrationId(), 
                                      myInfo.getRegistrationKey(), 
                                      myInfo.getSessionId(),
                                      ne3sExtensions, outputMessage, messageAttachment);
        } catch (AxisFault af) {
            // If handleAxisFault yields null, the fault is dropped and the method returns null
            // just as on success.
            PException pe  = handleAxisFault(af);
            if (pe != null) {
                // The reconnect decision is stored before throwing, so the caller can read it
                // after catching the exception.
                myReconnect = handleReconnectFromAxisFault(af);
                throw pe;
            }
        } catch (RemoteException re) {
            // Non-Axis remote errors carry their localized message as the only parameter of the
            // PException.
            List<String> parameters = new ArrayList<String>();
            parameters.add(re.getLocalizedMessage());
            throw new PException("SOAPComm.AxisFault", 2, null, parameters);
        }
        
        return null;
    }
    

    @Override
    protected void remapManagedObjects() {
        // Not needed for this command
    }


    @Override
    protected void sendCancelCommand() {
        // Not used in keep alive handling.
    }

}
