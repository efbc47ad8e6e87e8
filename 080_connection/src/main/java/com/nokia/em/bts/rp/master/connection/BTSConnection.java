/*
 * Declares the contract for a connection to a BTS: connecting and disconnecting, sending messages
 * and receiving the responses, scenarios keyed by session id, listeners for notifications,
 * handshakes, connection info and time zone changes, and queries for time offset, security and
 * write access. Callers use only this interface, so each implementation must honour every method
 * here.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * Description of the BTSCommunicationInterface
 */
public interface BTSConnection {
	/**
	 * As an interface field it is implicitly public, static and final, so every implementation and
	 * caller shares this single value.
	 */
	public final static int MAXIMUM_WAITING_FOR_DELETE_TEMP_FILES = 4000;
	public boolean sendToBTS(BTSMessage btsMessage);

	public void destroy();

	/**
	 * One overload takes a single int; the other looks a response up by session id together with a
	 * request id.
	 */
	public BTSMessage receiveFromBTS(int aPRACH);

	public BTSMessage receiveFromBTS(int sessionId, long requestId);

	public void addMessageFactory(MessageFactory factory);

	/**
	 * The overloads returning int hand a value back to the caller; the void overloads take a
	 * session id the caller chose. The same id is later passed to getScenario and deleteScenario.
	 */
	public int createScenario();

	public void createScenario(int sessionId);

	public int createScenario(boolean autoSync);

	public void createScenario(int sessionId, boolean autoSync);

	public void deleteScenario(int sessionId);

	public void disconnect();

	public void deleteTempFiles(long waitingTime);

	public void reEstablishConnection();

	/**
	 * Re-establishes the connection after a login failed on it; false when it could not be made.
	 */
	public boolean reEstablishConnectionForWBTSAfterLoginException();

	/**
	 * Drops the responses queued for the given sequence number, so the next receive waits for a
	 * new one.
	 */
	public void clearPreviousResponse(int seqNbr);

	public void subscribeNotification(BTSNotificationListener listener);

	public void unsubscribeNotification(BTSNotificationListener listener);

	public boolean isBTSConnected();

	public boolean isTimeOffsetSet();

	public boolean isNtpTimeExpected();

	public long getTimeOffset();

	public long getTimeDiff1900Century();

	public String getLocalIPAddress();

	public void interruptScenarioWithoutDelete(int timeSpan);

	public void interruptScenario(int timeSpan);

	public BTSScenario getScenario(int sessionId);

	public void connect(String host, int port);

	public void addConnectionInfoListener(ConnectionInfoListener listener);

	public void addHandShakeListener(HandShakeListener handShakeListener);

	public void removeHandShakeListener(HandShakeListener handShakeListener);

	public void addTimeZoneChangeListener(TimeZoneChangeListener timeZoneChangeListener);

	public void removeConnectionInfoListener(ConnectionInfoListener dataListener);

	public void setBTSId(int id);

	public int getBTSId();

	public void setSessionId(int sessionId);

	public int getSessionId();

	public FileTransferFactory getFileTransferFactory();

	public boolean isSecureConnection();

	/**
	 * Pairs with hasWriteAccess, which reads back the flag set here.
	 */
	public void setWriteAccess(boolean writeAccess);

	public boolean hasWriteAccess();
}
