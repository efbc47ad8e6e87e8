package com.nokia.em.elm.comm.soap;

import com.nokia.em.bts.trs.comm.ConnectionInfo;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @description specific connection info for Soap stack
 */
public class SoapConnectionInfo extends ConnectionInfo {

	// Random source for session identifiers and keys
	private static final SecureRandom RANDOM = new SecureRandom();

	// Session ID
	protected String mySessionId;
	// Software version
	protected String myVersion;
	
	/**
	 * Session key; connect() in SoapStack sets a fresh one per connection: "key" followed by a
	 * non-negative random long.
	 */
	protected String mySessionKey;
	// Is connection local or remote
	private boolean myIsLocalConnection;
	// Session timeout
	protected int mySessionTimeout;
	// Registration ID
	protected String myRegistrationId;
	// Registration Key
	protected byte[] myRegistrationKey;
	// Response from Poseidon Agent
	protected byte[] myAgentResponse;
	// System Label of poseidon agent
	protected Identity myAgentIdentity;
	// Public key of Poseidon Agent
	protected byte[] myAgentKey;
	
	/**
	 * @description enum for Connection parameters that can be updated
	 */
	public enum ConnectionParameter {
		/**
		 * update() applies only these two parameters, and each maps to a String value.
		 */
		PASSWORD,
		HOST_ADDRESS
	}
	
	/**
	 * Constructor
	 * @param host SystemLabel (System label in HULR)
	 * @param user Operator user name
	 * @param password Operator password
	 * @param IsLocalConnection  Set if the connection is to local or remote host
	 */
	public SoapConnectionInfo(String host, String user, String password, boolean IsLocalConnection) {
		super(host, user, password);
		myIsLocalConnection = IsLocalConnection;
	}
	
	/**
	 * @description empty constructor
	 */
	public SoapConnectionInfo() {
		super();
		// With no arguments the connection counts as local, so SoapStartCommand uses its fixed
		// local host instead of the configured one.
		myIsLocalConnection = true;
	}
	
	/**
	 * @description updates connection parameters
	 * @param updatedParams parameters to be updated
	 */
	public void update(Map<ConnectionParameter, Object> updatedParams) {
		// Every value must be a String or the cast throws ClassCastException. A null map throws
		// NullPointerException. Entries are independent, so map iteration order does not matter.
		Set<ConnectionParameter> paramSet = updatedParams.keySet();
		Iterator<ConnectionParameter> itr = paramSet.iterator();
		while(itr.hasNext()) {
			ConnectionParameter param = itr.next();
			switch (param) {
				case PASSWORD:
					setPassword((String)updatedParams.get(param));
					break;
				case HOST_ADDRESS:
					setHost((String)updatedParams.get(param));
					break;
				default:
					break;
			}	
		}
	}

	/**
	 * @description returns session id
	 * @return sesion id String value
	 */
	public String getSessionId() {
		return mySessionId;
	}

	/**
	 * @description sets session id
	 * @param sessionId string value of session id
	 */
	public void setSessionId(String sessionId) {
		mySessionId = sessionId;
	}
	
	/**
	 * @description returns target url
	 * @return string value of url to connect
	 */
	public String getTarget() {
		// Rebuilt on every call, so host or password changes made through update() show up in the
		// next target.
		return generateTarget();
	}
	
	/**
	 * @description sets the flag isLocalConnection
	 * @param isLocal Boolean value to be set
	 */
	public void setIsLocalConnection(boolean isLocal) {
		myIsLocalConnection = isLocal;
	}
	
	/**
	 * @description get the flag isLocalConnection
	 * @return myIsLocalConnection  flag value
	 */
	public boolean getIsLocalConnection() {
		return myIsLocalConnection;
	}
	
	/**
	 * @description returns RegistrationId
	 * @return myRegistrationId RegistrationId
	 */
	public String getRegistrationId() {
		return myRegistrationId;
	}
	
	/**
	 * @description sets RegistrationId
	 * @param registrationId RegistrationId
	 */
	public void setRegistrationId(String registrationId) {
		this.myRegistrationId = registrationId;
	}
	
	/**
	 * @description returns RegistrationKey
	 * @return myRegistrationKey RegistrationKey
	 */
	public byte[] getRegistrationKey() {
		return myRegistrationKey;
	}
	
	/**
	 * @description sets RegistrationKey
	 * @param registrationKey Registration Key
	 */
	public void setRegistrationKey(byte[] registrationKey) {
		this.myRegistrationKey = registrationKey;
	}
	
	/**
	 * @description returns Agent Id, Agent Label
	 * @return myAgentIdentity Agent Id, Agent Label
	 */
	public Identity getAgentIdentity() {
		return myAgentIdentity;
	}
	
	/**
	 * @description sets Agent Label
	 * @param agentId Agent Id, Agent Label
	 */
	public void setAgentId(Identity agentId) {
		this.myAgentIdentity = agentId;
	}
	
	/**
	 * @description returns Agent Key
	 * @return myAgentKey Agent Key
	 */
	public byte[] getAgentKey() {
		return myAgentKey;
	}
	
	/**
	 * @description sets Agent Key
	 * @param agentKey Agent Key
	 */
	public void setAgentKey(byte[] agentKey) {
		this.myAgentKey = agentKey;
	}
	
	/**
	 * @description returns Agent Response value
	 * @return myAgentResponse Agent Response
	 */
	public byte[] getAgentResponse() {
		return myAgentResponse;
	}
	
	/**
	 * @description sets Agent Response value
	 * @param agentResponse Agent Response
	 */
	public void setAgentResponse(byte[] agentResponse) {
		this.myAgentResponse = agentResponse;
	}
	
	/**
	 * @description returns the version
	 * @return myVersion version
	 */
	public String getVersion() {
		return myVersion;
	}
	
	/**
	 * @description sets version
	 * @param version version
	 */
	public void setVersion(String version) {
		this.myVersion = version;
	}
	
	/**
	 * @description returns the Session Timeout
	 * @return mySessionTimeout SessionTimeout
	 */
	public int getSessionTimeout() {
		return mySessionTimeout;
	}

	/**
	 * @description sets Session Timeout value
	 * @param sessiontTimeout Session Timeout
	 */
	public void setSessionTimeout(int sessiontTimeout) {
		this.mySessionTimeout = sessiontTimeout;
	}

	/**
	 * @description returns the Session Key
	 * @return mySessionKey sessionKey
	 */
	public String getSessionKey() {
		return mySessionKey;
	}

	/**
	 * @description sets the Session Key value
	 * @param sessionKey Session Key
	 */
	public void setSessionKey(String sessionKey) {
		this.mySessionKey = sessionKey;
	}

	/**
	 * @description create a copy of connection information
	 * @return SoapConectionInfo copy
	 */
	public SoapConnectionInfo getCopy() {
		// Strings and the timeout are copied by value. The byte arrays and the Identity are shared
		// with the copy, so changing an array's contents affects both objects.
		SoapConnectionInfo newInfo = new SoapConnectionInfo(getHost(), getUser(), getPassword(), getIsLocalConnection());

		newInfo.setSessionId(mySessionId);
		newInfo.setSessionKey(mySessionKey);
		newInfo.setSessionTimeout(mySessionTimeout);
		newInfo.setAgentId(myAgentIdentity);
		newInfo.setAgentKey(myAgentKey);
		newInfo.setAgentResponse(myAgentResponse);
		newInfo.setRegistrationId(myRegistrationId);
		newInfo.setRegistrationKey(myRegistrationKey);
		newInfo.setVersion(myVersion);
		
		return newInfo;
	}

	public String toString() {
		// Only the session id is added to the base text; keys and registration data stay out of
		// log output.
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append(", ");
		buf.append("SessionId = ");
		buf.append(mySessionId);
		buf.append(", ");
		return buf.toString();
	}

	static protected String generateSessionKey() {
		// E.g. a random value of 42 gives "key42".
		return "key" + nextRandomNumber();
	}

	static protected String generateSessionId() {
		return Long.toString(nextRandomNumber());
	}

	private static long nextRandomNumber() {
		// Masking clears the sign bit, so the result lies in 0..Long.MAX_VALUE: -1 becomes
		// 9223372036854775807 and Long.MIN_VALUE becomes 0. Math.abs cannot do this for
		// Long.MIN_VALUE.
		return RANDOM.nextLong() & Long.MAX_VALUE;
	}

	protected String generateTarget() {
		return "http://" + getUser() + ":" + getPassword() + "@" + getHost();
	}

}
