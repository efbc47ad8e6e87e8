/*
 * Stops the current NE3S session gracefully. sendCommand gets the session port for the target and
 * calls stopSession with the registration id, key and session id stored in the shared connection
 * info. The reply holders are ignored and the method returns null. Failures in resolving the port,
 * and remote errors, become PExceptions.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.StopType;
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

public class NE3SStopSessionRequest extends SoapCommand {

    public NE3SStopSessionRequest(SoapConnectionInfo aInfo) {
        this.myInfo = aInfo;
    }

    /**
     * This method constructs the NE3SSessionServiceLocator, and uses it
     * to get a proxy reference to the ne3sSession port. It then invokes 
     * the stop session operation on the proxy object.
     */
	protected Object sendCommand() throws PException {
        URL address = null;
        try {
            address = new URL(getTarget());
        }
        catch (MalformedURLException e) {
        	throw new PException("SOAPComm.NoSuchTarget", 2, e);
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
        	throw new PException("SOAPComm.OperationUnavailable", 2, e);
        }
        
        // The reply fills these holders, but nothing is read from them.
        StringHolder msgId = new StringHolder();
        ByteArrayHolder objKey = new ByteArrayHolder();

        ExtensionArrayHolder extensions = new ExtensionArrayHolder();

        try {
            // The stop type is made from the string "graceful" through the generated enum's
            // fromString.
            regPort.stopSession(myInfo.getRegistrationId(), myInfo.getRegistrationKey(), myInfo.getSessionId(), 
                                StopType.fromString("graceful"), extensions, msgId, objKey);
        } catch (AxisFault af) {
            // AxisFault has to be caught before RemoteException because it is a subclass. A fault
            // mapped to a PException turns off reconnection and is thrown. A fault mapped to null
            // is dropped, so the stop ends normally and returns null.
            PException pe = handleAxisFault(af);
            if (pe != null) {
                myReconnect = ReconnectionState.NORECONNECT;
            	throw pe;
            }
        } catch (RemoteException e) {
        	List<String> arguments = new ArrayList<String>();
        	arguments.add(e.getLocalizedMessage());
    		throw new PException("SOAPComm.AxisFault", 2, e, arguments);        	
        }
        // The session id stays in myInfo, because this command does not clear it.
        return null;
    }
    
    protected void sendCancelCommand() {

    }
    
    protected void remapManagedObjects() {
		
	}
}
