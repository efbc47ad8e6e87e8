/*
 * Registers this manager with a network element through the NE3S registration service and stores
 * the result in the shared connection info. sendCommand sets a fixed registration id and builds a
 * new random registration key. It then gets the registration port for the target URL through an
 * Axis client made from createClientConfig. It calls startRegistration with holder objects that
 * receive the agent's identity, key and response key, and copies these back into myInfo. The set
 * and session commands later read the registration id and key from myInfo, so this command has to
 * succeed before them.
 */
package com.nokia.em.elm.comm.soap.ne3s;

import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapConnectionInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.IdentityHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SRegistrationPort;
import com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SRegistrationServiceLocator;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.ByteArrayHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;
import org.apache.log4j.Logger;

public class NE3SRegisterRequest extends SoapCommand {

    /**
     * One generator is shared by every instance and is used only to make registration keys.
     */
    private static final SecureRandom KEY_RANDOM = new SecureRandom();

    /**
     * The connection info is stored by reference, so the results this command writes land in the
     * caller's object.
     */
    public NE3SRegisterRequest(SoapConnectionInfo aInfo) {
        this.myInfo = aInfo;
    }

    /**
     * This method constructs the NE3SRegistrationServiceLocator, and uses it
     * to get a proxy reference to the ne3sRegistration port. It then invokes 
     * the start registration operation on the proxy object.
     */
    protected Object sendCommand() throws PException {
    	myInfo.setRegistrationId("FHManager3");
        Calendar cal = Calendar.getInstance();
        // The key is the registration id, an underscore and a 128-bit random number in hex.
        // Leading zeros are dropped, so the hex part has at most 32 digits. The bytes use the
        // platform default charset, and each call replaces the previous key.
        myInfo.setRegistrationKey((myInfo.getRegistrationId() + "_" + new BigInteger(128, KEY_RANDOM).toString(16)).getBytes());

        URL address = null;
        try {
            // A malformed target stops the command with NoSuchTarget before any network call.
            address = new URL(myInfo.getTarget());
        }
        catch (MalformedURLException e) {
        	throw new PException("SOAPComm.NoSuchTarget", 2);
        }

        NE3SRegistrationServiceLocator regServiceLoc = new NE3SRegistrationServiceLocator();
        // The locator gets both the configuration and an engine built from it, so the port it
        // returns uses this client configuration.
        EngineConfiguration config = createClientConfig();
        regServiceLoc.setEngineConfiguration(config);
        regServiceLoc.setEngine(new AxisClient(config));
        NE3SRegistrationPort regPort = null;
        try {
            regPort = regServiceLoc.getne3sRegistration(address);
        }
        catch (ServiceException e) {
        	throw new PException("SOAPComm.OperationUnavailable", 2);
        }
        // startRegistration fills these holders. Only agentId, agentKey and responseKey are copied
        // back, and registered decides whether the call succeeded.
        ExtensionArrayHolder extensions = new ExtensionArrayHolder();
        ByteArrayHolder responseKey = new ByteArrayHolder();
        BooleanHolder addToResponse = new BooleanHolder();
        URIHolder matchId = new URIHolder();
        BooleanHolder registered = new BooleanHolder();
        IdentityHolder agentId = new IdentityHolder();
        ByteArrayHolder agentKey = new ByteArrayHolder();
        URI registerId = null;
        try {
            registerId = new URI();
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
            return null;
        }
        Logger.getLogger(getClass()).trace("NE3SRegisterRequest - " + myInfo.toString());
        try {
            // The registration id and key set above are sent here, and the results come back only
            // through the holders.
            regPort.startRegistration(new Identity(myInfo.getRegistrationId(), "ELM EM", "NSN", "3.0"),
                                      myInfo.getRegistrationId(), "", new PositiveInteger("30"),
                                      myInfo.getRegistrationKey(), extensions, registerId, agentId,
                                      agentKey, responseKey, addToResponse, registered, matchId);
            myInfo.setAgentId(agentId.value);
            myInfo.setAgentKey(agentKey.value);
            myInfo.setAgentResponse(responseKey.value);
        } catch (AxisFault af) {
            // AxisFault is a subclass of RemoteException, so this catch has to stay before the
            // RemoteException one. A fault that handleAxisFault maps to a PException also turns
            // off reconnection. A fault mapped to null falls through, and registered still holds
            // its default false, so the command ends with RegistrationFailed.
            Logger.getLogger(getClass()).error("NE3SRegisterRequest - registration failed.", af);
            PException pe = handleAxisFault(af);
            if (pe != null) {
                myReconnect = ReconnectionState.NORECONNECT;
            	throw pe;
            }
    	} catch (RemoteException e) {
    		Logger.getLogger(getClass()).error("NE3SRegisterRequest - registration failed.", e);
        	// The remote error's message becomes the single argument of the AxisFault message.
        	List<String> arguments = new ArrayList<String>();
        	arguments.add(e.getLocalizedMessage());
    		throw new PException("SOAPComm.AxisFault", 2, null, arguments);            
                
        }
        // Even a call that returns normally counts as a failure unless the element sets registered
        // to true.
        if (!registered.value) {
        	throw new PException("SOAPComm.RegistrationFailed", 2);
        }

        // The version is recorded only after the registration is confirmed.
        myInfo.setVersion("2.2");
        return myInfo;
    } 

    protected void sendCancelCommand() {
        
    }

    protected void remapManagedObjects() {
    }

    /**
     * Joins the agent key, decoded with the default charset, and four agent identity fields,
     * separated by ", ". It reads the values a successful registration stored in myInfo.
     */
    public String toString() { 
        StringBuffer sb = new StringBuffer();
        sb.append(new String(myInfo.getAgentKey()) + ", "
                    + myInfo.getAgentIdentity().getRelease() + ", "
                    + myInfo.getAgentIdentity().getType() + ", "
                    + myInfo.getAgentIdentity().getUniqueId() + ", "
                    + myInfo.getAgentIdentity().getVendor());
        return sb.toString();
    }
   
}
