/*
 * Starts an NE3S session on the element, using the registration held in the shared connection
 * info. sendCommand gets the session port for the target, creates a session id if none is stored,
 * and calls startSession with the registration id and key. The timeout the element returns is
 * stored in the connection info, which is then returned. Failures in resolving the port or making
 * the call are raised as PExceptions.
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
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.PositiveIntegerHolder;

public class NE3SStartSessionRequest extends SoapCommand {
    public NE3SStartSessionRequest(SoapConnectionInfo aInfo) {
        this.myInfo = aInfo;
    }

    /**
     * This method constructs the NE3SSessionServiceLocator, and uses it
     * to get a proxy reference to the ne3sSession port. It then invokes 
     * the start session operation on the proxy object.
     */
    protected Object sendCommand() throws PException {
        URL address = null;
        try {
            address = new URL(getTarget());
        }
        catch (MalformedURLException e) {
        	throw new PException("SOAPComm.NoSuchTarget", 2);
        }

        NE3SSessionServiceLocator regServiceLoc = new NE3SSessionServiceLocator();
        EngineConfiguration config = createClientConfig();
        regServiceLoc.setEngineConfiguration(config);
        regServiceLoc.setEngine(new AxisClient(config));
        NE3SSessionPort regPort = null;
        try {
            regPort = regServiceLoc.getne3sSession(address);
        }
        catch (ServiceException e) {
        	throw new PException("SOAPComm.OperationUnavailable", 2);
        }

        // Generate session id
        if (myInfo.getSessionId() == null) {
            Calendar gc = Calendar.getInstance();
            String sessionId = "FHM3_" + gc.get(Calendar.HOUR) + gc.get(Calendar.MINUTE) + gc.get(Calendar.SECOND);
            myInfo.setSessionId(sessionId);
        }
         
        ExtensionArrayHolder extensions = new ExtensionArrayHolder();
        StringHolder sessionName = new StringHolder();
        ByteArrayHolder sessionKey = new ByteArrayHolder();
        PositiveIntegerHolder timeout = new PositiveIntegerHolder();
        // Asks the element to check for an existing session with this id.
        boolean checkExisting = true;
        try {
            regPort.startSession(myInfo.getRegistrationId(), myInfo.getRegistrationKey(), myInfo.getSessionId(), 
                                 checkExisting, extensions, sessionName, sessionKey, timeout);
        } catch (AxisFault af) {
            // A fault that maps to null is reported as an AxisFault.
            PException pe = handleAxisFault(af);
            // A fault that maps to a PException also turns off reconnection.
            if (pe != null) {
                myReconnect = ReconnectionState.NORECONNECT;
            	throw pe;
            }
            List<String> faultArguments = new ArrayList<String>();
            faultArguments.add(af.getLocalizedMessage());
            throw new PException("SOAPComm.AxisFault", 2, null, faultArguments);
	    } catch (RemoteException e) {
        	List<String> arguments = new ArrayList<String>();
        	arguments.add(e.getLocalizedMessage());
    		throw new PException("SOAPComm.AxisFault", 2, null, arguments);        	
        }
        // The timeout the element returned becomes the stored session timeout as an int.
        myInfo.setSessionTimeout(timeout.value.intValue());
        return myInfo;
    } 

    protected void sendCancelCommand() {

    }
    
    protected void remapManagedObjects() {
		
	}

}
