package com.nokia.em.elm.comm.soap;

import com.nokia.em.elm.comm.soap.mwr.MWRStartSessionRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SRegisterRequest;
import com.nokia.em.elm.comm.soap.ne3s.NE3SStartSessionRequest;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * @description pesonalized command implementation to start connection for Soap
 *              Command. It first tries to register at the NE3S agent and start
 *              an NE3S session there. Otherwise it starts an MWR session.
 */
public class SoapStartCommand extends SoapCommand {

	private static final String LOCAL_IP = "192.168.64.1";
	private static final String PORT_OLD = ":18081";
	private static final String PORT_NEW = ":8080";

	/**
	 * @description Constructor
	 * @param connectionInfo Soap connection information
	 */
	public SoapStartCommand(SoapConnectionInfo connectionInfo) {
		myInfo = connectionInfo;
	}

	/**
	 * @see com.nokia.em.elm.comm.soap.SoapCommand#sendCommand()
	 */
	protected Object sendCommand() throws PException {

		String address = myInfo.getHost();
		if (myInfo.getIsLocalConnection()) {
			// Local connections ignore the configured host and always use LOCAL_IP.
			address = LOCAL_IP;
		} else {
			// Strip either default port so one can be added back, e.g. "ne1:18081" becomes "ne1".
			address = address.replace(PORT_OLD, "").replace(PORT_NEW, "");
		}
		// Any ':' left means an explicitly given port, e.g. "ne1:9000"; no default port is
		// appended to such a host.
		boolean multiPort = address.contains(":");
		if (!multiPort) {
			// The first registration attempt uses the new port, e.g. "ne1:8080".
			myInfo.setHost(address + PORT_NEW);
		}
		SoapConnectionInfo retVal = null;
		Object soapObj = null;

		// Try to connect
		NE3SRegisterRequest request = new NE3SRegisterRequest(myInfo);
		request.setTarget(myInfo.getTarget());
		request.setSoapStack(super.myComm);
		retVal = (SoapConnectionInfo) request.send();
		if (request.myError != null) {
			// If Auth failed do not try another thing
			if (request.myError.getMessage().equalsIgnoreCase("SOAPComm.AuthorizationFailed")) {
				// Only a PException is rethrown; any other error falls through to the MWR fallback
				// below.
				Throwable t = request.getError();
				if (t instanceof PException) {
					throw (PException)t;
				}
			} else if (request.myError.getMessage().equalsIgnoreCase("SOAPComm.SocketException")) {
				// An explicitly given port is not retried
				if (multiPort) {
					Throwable t = request.getError();
					if (t instanceof PException) {
						throw (PException)t;
					}
				}
				//Check again on old port
				myInfo.setHost(address + PORT_OLD);
				// Try to connect
				NE3SRegisterRequest retryRequest = new NE3SRegisterRequest(myInfo);
				retryRequest.setTarget(myInfo.getTarget());
				retryRequest.setSoapStack(super.myComm);
				retVal = (SoapConnectionInfo) retryRequest.send();
				// From here on the retry's error decides whether the MWR fallback runs.
				request = retryRequest;
				if (retryRequest.myError != null) {
					// If Auth failed do not try another thing
					if (retryRequest.myError.getMessage().equalsIgnoreCase("SOAPComm.AuthorizationFailed")
							|| retryRequest.myError.getMessage().equalsIgnoreCase("SOAPComm.SocketException")) {
						Throwable t = retryRequest.getError();
						if (t instanceof PException) {
							throw (PException)t;
						} 
					}
				}
			}
		}

		// If registration failed or returned nothing, start an MWR session instead, on the old
		// port unless a port was given.
		if ((soapObj != null) || (request.myError != null) || (retVal == null)) {
			// Fall back to the old port unless a port was given
			if (!multiPort) {
				myInfo.setHost(address + PORT_OLD);
			}
			MWRStartSessionRequest sessionRequest = new MWRStartSessionRequest(myInfo);
			sessionRequest.setTarget(myInfo.getTarget());
			sessionRequest.setSoapStack(super.myComm);
			myInfo = (SoapConnectionInfo) sessionRequest.send();
			// Only PException errors are thrown; other errors leave the returned info in place.
			if (sessionRequest.getError() != null) {
				Throwable t = sessionRequest.getError();
				if (t instanceof PException) {
					throw (PException)t;
				}
			}
		} else {
			myInfo = retVal;
			// Registration succeeded, so we start the session.
			NE3SStartSessionRequest sessionRequest = new NE3SStartSessionRequest(myInfo);
			sessionRequest.setTarget(myInfo.getTarget());
			sessionRequest.setSoapStack(super.myComm);
			// The session response replaces myInfo and is what connect() keeps as its connection
			// state.
			myInfo = (SoapConnectionInfo) sessionRequest.send();
			if (sessionRequest.getError() != null) {
				Throwable t = sessionRequest.getError();
				if (t instanceof PException) {
					throw (PException)t;
				}
			}
		}
		return myInfo;
	}

	/**
	 * @see com.nokia.em.elm.comm.soap.SoapCommand#sendCancelCommand()
	 */
	protected void sendCancelCommand() {
	}

	/**
	 * @see com.nokia.em.elm.comm.soap.SoapCommand#remapManagedObjects()
	 */
	protected void remapManagedObjects() {
	}
}
