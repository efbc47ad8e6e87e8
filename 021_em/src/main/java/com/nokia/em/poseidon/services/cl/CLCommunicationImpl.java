package com.nokia.em.poseidon.services.cl;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Implementation class for communication between EM and Client Launcher (CL). 
 * Communication with CL will be done over XML messages. This class delivers 
 * such messages.
 * 
 * 
 */
public final class CLCommunicationImpl implements Observer, CLCommunication, Service {

    /**
     * Listener list is created in start(), not at construction, so adding or removing a listener
     * before start() throws a NullPointerException.
     */
    private Vector<CLCommunicationListener> myListeners;

    /**
     * Wraps System.out; every outgoing message is written there, so nothing else may print to
     * standard output without corrupting the CL stream.
     */
    private StreamResult myResult;

    private Logger myLogger = null;

    /**
     * Stays null if start() failed to configure it, in which case every send throws a
     * NullPointerException.
     */
    private Transformer myTransformer;

    private static CLCommunication myInstance;

    private StreamReader myInputReader;

    /**
     * Starts as an empty string so getLastSent() never returns null before the first send.
     */
    private String myLastSent = "";

    /**
     * Lazy creation is not synchronized; two threads calling this first at the same time can each
     * build an instance. The returned object is unusable until start() has run on it.
     */
    public static CLCommunication getInstance() {
        if (myInstance != null) {
            return myInstance;
        }

        myInstance = new CLCommunicationImpl();
        return myInstance;
    }

    /**
     * @return name of the last message sent to CL
     */
    public String getLastSent() {
        return this.myLastSent;
    }

    /**
     * Closes stream reading.
     */
    public void close() {
        // Throws a NullPointerException if start() has not been called.
        this.myInputReader.close();
    }

    /**
     * Creates XML string out of Document and sends this message to Client
     * Launcher (CL)
     * 
     * @param doc
     *            creates XML string out of Document
     */
    private synchronized void sendMsgToCL(Document doc) {

        DOMSource domSource = new DOMSource(doc);

        // Takes the name of the first child of the root's last child as the message name; a
        // document with any of these nodes missing throws here before anything is written.
        this.myLastSent = doc.getDocumentElement().getLastChild().getFirstChild().getNodeName();

        // send message to CL by using transformer
        // 4 = "end-of-transmission" character
        int eot = 0x04;
        // An EOT character (0x04) is written before and after the XML so the reader on the CL side
        // can find message boundaries; both markers must stay around the transform.
        System.out.print((char) eot);
        try {
            // On a transform failure only a log entry is made, but the closing EOT is still
            // written, so the CL may receive a partial or empty frame.
            this.myTransformer.transform(domSource, this.myResult);
        } catch (TransformerException e) {
            myLogger.error("TransformerConfigurationException", e);
        }
        // The method is synchronized so that markers and payloads from different threads never
        // interleave on System.out.
        System.out.print((char) eot);
        System.out.flush();
        this.myLogger.debug("Message sent to CL, Message: "
                + doc.getDocumentElement().getLastChild().getFirstChild().getNodeName());
    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {
        // Arguments from StreamReader are expected to be the raw XML text of one message; any
        // other type fails the cast.
        String msg = (String) arg;
        // Each incoming message is checked against the message schema; a null result means it was
        // unreadable or invalid and it is dropped without notifying listeners.
        Document doc = XmlUtils.getInstance().parseDoc(msg, Definitions.SCHEMA_PATH);

        if (doc != null) {
            // Passes a copy of the Vector, so listeners may be added or removed during dispatch.
            MessageFactory.getInstance().parseAndNotifyListeners(doc,
                    new Vector<CLCommunicationListener>(this.myListeners));
            this.myLogger.info("Received from CL: "
                    + doc.getDocumentElement().getLastChild().getFirstChild().getNodeName());
        }
    }

    /**
     * Adds CLCommunicationListener instance to listener list
     * 
     * @param listener
     *            implementation of CL communication interface
     */
    public void addCommunicationListener(CLCommunicationListener listener) {
        this.myListeners.add(listener);
    }

    /**
     * Removes CLCommunicationListener instance from listener list
     * 
     * @param listener
     *            implementation of CL communication interface
     */
    public void removeCommunicationListener(CLCommunicationListener listener) {
        // The contains check keeps removal of an unregistered listener a no-op; only the first
        // matching entry is removed.
        if (this.myListeners.contains(listener)) {
            this.myListeners.remove(listener);
        }
    }

    /**
     * Sends initialized message to CL.
     * 
     * @param version
     *            Current running EM version.
     */
    public void sendInitializedMessage(String version) {
        Document doc = MessageFactory.getInstance().createInitializedMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, version);
        sendMsgToCL(doc);
    }

    public void sendInitializedMessage() {
        sendInitializedMessage(Definitions.CL_COMM_INTERFACEVERSION);
    }

    /**
     * Send progressTaskStarted message to CL.
     * 
     * @param progressTaskName
     *            Current progress task name
     */
    public void sendProgressTaskStartedMessage(String progressTaskName) {
        Document doc = MessageFactory.getInstance().createProgressTaskStartedMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, progressTaskName);
        sendMsgToCL(doc);
    }

    /**
     * Send progressTaskFinished message to CL.
     * 
     * @param failed
     *            boolean whose true value states that current progress type failed
     */
    public void sendProgressTaskFinishedMessage(boolean failed) {
        Document doc = MessageFactory.getInstance().createProgressTaskFinishedMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, failed);
        sendMsgToCL(doc);
    }

    /**
     * Send operationFinished message to CL.
     * 
     * @param operation
     *            finished operation
     * 
     * @param failureType
     *            type of failure
     * 
     * @param failureValue
     *            value of failure
     */
    public void sendOperationFinishedMessage(String operation, String failureType, String failureValue) {
        Document doc = MessageFactory.getInstance().createOperationFinishedMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, operation, failureType, failureValue);
        sendMsgToCL(doc);
    }

    /**
     * Send cancelable message to CL. Indicates if operation can be cancelled
     * the cancelable attribute should be updated according to EM state. If operation 
     * can not be cancelled FALSE, otherwise TRUE is sent. 
     * 
     * @param state
     *            boolean that indicates will operation be cancaled
     */
    public void sendCancellableMessage(boolean state) {
        Document doc = MessageFactory.getInstance().createCancelableMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, state);
        sendMsgToCL(doc);
    }

    /**
     * Sends reconnect message to CL.
     * 
     * @param target
     *            target of reconnection
     * 
     * @param failureType
     *            type of failure
     * 
     * @param failureValue
     *            value of failure
     */
    public void sendReconnectMessage(String target, String failureType, String failureValue) {
        Document doc = MessageFactory.getInstance().createReconnectMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, target, failureType, failureValue);
        sendMsgToCL(doc);
    }

    /**
     * Sends cancelReconnect message to CL.
     *
     */
    public void sendCancelReconnectMessage() {
        Document doc = MessageFactory.getInstance().createCancelReConnectMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM);
        sendMsgToCL(doc);
    }

    /**
     * Sends setProperty message to CL.
     * 
     * @param propertyName
     *            name of the property
     * 
     * @param propertyValue
     *            value of the property
     */
    public void sendSetPropertyMessage(String propertyName, String propertyValue) {
        Document doc = MessageFactory.getInstance().createSetPropertyMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, propertyName, propertyValue);
        sendMsgToCL(doc);
    }

    /**
     * Sends getProperty message to CL.
     * 
     * @param propertyName
     *            name of the property
     * 
     * @param propertyValue
     *            value of the property
     */
    public void sendGetPropertyMessage(String propertyName, String propertyValue) {
        Document doc = MessageFactory.getInstance().createGetPropertyMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, propertyName, propertyValue);
        sendMsgToCL(doc);
    }

    /**
     * Sends managerDisconnected message to CL.
     */
    public void sendManagerDisconnectedMessage(String ip, String userName, String passWord, String key) {
        Document doc = MessageFactory.getInstance().createManagerDisconnectedMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, ip, userName, passWord, key);
        sendMsgToCL(doc);
    }

    /**
     * Sends Response message to CL.
     */
    public void sendResponseMessage(String scenario, String fontSizeIncrement) {
        sendMsgToCL(MessageFactory.getInstance().createResponseMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, scenario, fontSizeIncrement));
    }

    /**
     * Sends response message to CL.
     * @param scenario 
     * 			  message to which the response is being sent.
     */
    public void sendResponseMessage(String scenario) {
        // An empty font size increment is sent when the caller gives none.
        sendResponseMessage(scenario, "");
    }

    /**
     * Sends progressTasks message to CL.
     * 
     * @param targetMonitorCount
     *            Count of monitors.
     * @param allTasks
     *            All progress tasks.
     */
    public void sendProgressTasksMessage(int targetMonitorCount, String[] allTasks) {
        Document doc = MessageFactory.getInstance().createProgressTasksMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, targetMonitorCount, allTasks);
        sendMsgToCL(doc);
    }

    /**
     * Sends stillAlive message to CL.
     */
    public void sendStillAliveMessage() {
        Document doc = MessageFactory.getInstance().createStillAliveMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM);
        sendMsgToCL(doc);
    }

    /**
     * Sends managerClosed message to CL.
     * 
     * @param viewInCl
     *            View in CL?
     * 
     * @param changedProperties
     *            All changed EM properties.
     * 
     * @param reason
     *            Reason for closing
     */
    public void sendManagerClosedMessage(boolean viewInCl, Map<String, String> changedProperties, String reason) {
        Document doc = MessageFactory.getInstance().createManagerClosedMessage(
                Definitions.MSGPARAM_CL, Definitions.MSGPARAM_EM,
                viewInCl, changedProperties, reason);
        sendMsgToCL(doc);
    }

    public void sendConfirmationRequestMessage(String statementId, ConfirmationRequestInfo confirmationRequestInfo) {
        Document doc = MessageFactory.getInstance().createConfirmationRequestMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, statementId, confirmationRequestInfo);
        sendMsgToCL(doc);
    }

    public void sendConfirmationResponseMessage(String statementId, Map<String, String> responseMap) {
        Document doc = MessageFactory.getInstance().createConfirmationResponseMessage(Definitions.MSGPARAM_CL,
                Definitions.MSGPARAM_EM, statementId, responseMap);
        sendMsgToCL(doc);
    }

    /**
     * Must run before any other method; it creates the logger, the listener list, the reader on
     * System.in and the output transformer.
     */
    public void start() {
        // Create Logger
        this.myLogger = Logger.getLogger(getClass());

        // Create stream & start stream reader
        this.myListeners = new Vector<CLCommunicationListener>();

        // Standard input is the channel from the CL; messages read there reach update() through
        // the observer registration below.
        this.myInputReader = new StreamReader(System.in);
        this.myInputReader.addObserver(this);

        // observe the instance and set the thread name
        CachedThread t = new CachedThread(this.myInputReader);
        t.setName("CLCommunicationStreamListener");
        // Daemon thread, so a reader blocked on System.in does not keep the JVM alive at shutdown.
        t.setDaemon(true);
        t.start();

        //transformer, result and transformer properties initialization
        TransformerFactory tFactory = TransformerFactory.newInstance();

        // Output goes to standard output, which together with System.in forms the link to the CL
        // process.
        this.myResult = new StreamResult(System.out);

        try {
            this.myTransformer = tFactory.newTransformer();
            // Output encoding must match what the CL expects; it is set from
            // Definitions.DEFAULT_ENCODING.
            this.myTransformer.setOutputProperty(OutputKeys.ENCODING, Definitions.DEFAULT_ENCODING);
        } catch (TransformerConfigurationException e) {
            // A failure is only logged, leaving the transformer null and making later sends fail.
            myLogger.error("TransformerConfigurationException", e);
        }
    }

    /**
     * Closes the input reader before dropping listeners, so no new message can be dispatched to a
     * list that is being cleared.
     */
    public void stop() {
        close();
        this.myListeners.clear();
    }
}
