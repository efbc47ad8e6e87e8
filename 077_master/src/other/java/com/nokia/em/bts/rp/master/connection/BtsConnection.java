/*
 * Declares the operations a BTS connection offers: connecting by URL, sending and receiving
 * messages, and grouping requests into numbered scenarios. It also covers listener registration
 * for notifications, handshake, connection-state and time-zone events, and access to the time
 * offset, ids, file transfer and security state. Only the contract is fixed here; behaviour on
 * timeouts, unknown ids or a closed link belongs to implementations.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeListener;

/**
 * Connection to a BTS for sending and receiving messages.
 */
public interface BtsConnection
{
    /**
     * Port number shared by implementations and callers; as a compile-time constant, its value is
     * compiled into the code that uses it.
     */
    public static final int DEFAULT_PORT = 4000;

    public boolean sendToBTS(Message message) ;
    public void destroy();
    public Message receiveFromBTS(int timeoutMillis);
    /**
     * This overload also names the message id the caller expects.
     */
    public Message receiveFromBTS(int timeoutMillis, long expectyMsgId);

    public void addMessageFactory(MessageFactory messageFactory);
    /**
     * The overloads either return a new scenario id or accept one the caller chooses, optionally
     * with a flag saying whether a reply is awaited.
     */
    public int createScenario();
    public void createScenario(int scenarioId);
    public int createScenario(boolean responseExpected);
    public void createScenario(int scenarioId, boolean responseExpected);
    public void deleteScenario(int scenarioId);

    public void disconnect();
    public void deleteTempFiles(long deleteTempFilesOlderThanMillis);
    public void reEstablishConnection();
    public void subscribeNotification(NotificationListener listener);
    public void unsubscribeNotification(NotificationListener listener);
    public boolean isBTSConnected();
    public boolean isTimeOffsetSet();
    public boolean isNtpTimeExpected();

    public long getTimeOffset();
    public long getTimeDiff1900Century();
    public String getLocalIPAddress();

    public void interruptScenario(int scenarioId);
    public PendingResponse getScenario(int responseKey);

    public void connect(String url, int readTimeout);

    public void addConnectionInfoListener(ConnectionInfoListener listener);
    public void addHandShakeListener(HandShakeListener handShakeListener);
    
    public void removeHandShakeListener(HandShakeListener listener);


    /**
     * Adds Time Zone Change Listener
     */
    public void addTimeZoneChangeListener(TimeListener listener);

    public void removeConnectionInfoListener(ConnectionInfoListener listener);
    public void setBTSId(int btsId);
    public int getBTSId();

    public void setSessionId(int sessionId);
    public int getSessionId();

    public FileTransferFactory getFileTransferFactory();

    public boolean isSecureConnection();
    public void setWriteAccess(boolean writeAccess);
    public boolean hasWriteAccess();

    public void clearPreviousResponse(int responseId);
}
