/*
 * Exchanges XML messages with CL over the process's standard streams. start() must run first. It
 * creates the listener list, starts a daemon thread that reads System.in through StreamReader with
 * this object registered as its Observer, and prepares a Transformer writing to System.out.
 * Incoming text arrives in update(), is parsed, and is passed to the listeners through
 * MessageFactory. Each send method builds a Document with MessageFactory and hands it to
 * sendMsgToCL, which frames and writes it. getInstance() supplies one shared instance.
 */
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

public final class CLCommunicationImpl implements Observer, CLCommunication, Service {

    /**
     * A Vector, so add, remove and contains are each synchronized while the reader thread copies
     * the list. It is null until start().
     */
    private Vector<CLCommunicationListener> myListeners;
    private StreamResult myResult;
    private Logger myLogger = null;
    private Transformer myTransformer;
    /**
     * Static so that getInstance() hands every caller the same object. getInstance does not call
     * start().
     */
    private static CLCommunication myInstance;

    private StreamReader myInputReader;

    /**
     * Empty until the first send. After that it holds the node name recorded by sendMsgToCL, not
     * the whole message.
     */
    private String myLastSent = "";

    /**
     * @return The instance of CLCommunication.
     */
    public static synchronized CLCommunication getInstance() {
        // The method is synchronized, so two threads racing on the first call still get one
        // instance.
        if (myInstance != null) {
            return myInstance;
        }
        myInstance = new CLCommunicationImpl();
        return myInstance;
    }

    /**
     * @see com.nokia.em.poseidon.services.cl.CLCommunication#getLastSent()
     */
    public String getLastSent() {
        return myLastSent;
    }

    /**
     * @see com.nokia.em.poseidon.services.cl.CLCommunication#close()
     */
    public void close() {
        // Only the input side is closed and listeners stay registered, unlike in stop(). The
        // reader must already have been created by start().
        myInputReader.close();
    }

    /**
     * Sends given message to the CL Communication stream.
     * 
     * @param message
     *            The message to be sent to the CL.
     */
    private synchronized void sendMsgToCL(final Document message) {
        // Synchronized because each message is written with several separate calls to System.out.
        // Without the lock, two sending threads could interleave their frames.
        DOMSource source = new DOMSource(message);

        // Records the name of the first child of the root element's last child. For example,
        // <r><a/><b><c/></b></r> stores "c".
        myLastSent = message.getDocumentElement().getLastChild().getFirstChild().getNodeName();

        // The same control character is written before and after the serialized XML, so each
        // message on standard output is delimited.
        char c = 0x4;
        System.out.print(c);

        try {
            // On failure the error is logged and the closing delimiter is still written, so the
            // frame is closed even though its body may be partial.
            myTransformer.transform(source, myResult);
        } catch (TransformerException te) {
            myLogger.error("TransformerConfigurationException", te);
        }

        System.out.print(c);
        // Flushes so the whole frame leaves the buffer now instead of waiting for later output.
        System.out.flush();

        myLogger.debug("Message sent to CL, Message: "
                + message.getDocumentElement().getLastChild().getFirstChild().getNodeName());
    }

    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(final Observable observable, final Object message) {
        // The cast assumes the observed reader delivers each message as a String; any other object
        // throws ClassCastException. The text and a schema path inside cl.jar go to
        // XmlUtils.parseDoc. A null result means nothing is dispatched or logged.
        Document doc = XmlUtils.getInstance().parseDoc(
                (String) message,
                "jar:file:./cl/cl.jar!/message.xsd");
        // Parse the result and fire the message to all the CL Listeners.
        if (doc != null) {
            // A snapshot of the Vector is passed, so a listener may add or remove listeners
            // while being notified.
            MessageFactory.getInstance().parseAndNotifyListeners(doc, new Vector<CLCommunicationListener>(myListeners));
            // Logs the same node path that sendMsgToCL records for outgoing messages.
            myLogger.info("Received from CL: " + doc.getDocumentElement().getLastChild().getFirstChild().getNodeName());
        }
    }

    /**
     * Adds given listener to the listeners of CL. {@inheritDoc}
     */
    public void addCommunicationListener(final CLCommunicationListener listener) {
        // Vector accepts duplicates, so a listener added twice is notified twice for each incoming
        // message.
        myListeners.add(listener);
    }

    /**
     * Removes given listener from the listeners of CL. {@inheritDoc}
     */
    public void removeCommunicationListener(final CLCommunicationListener listener) {
        // Vector.remove drops only the first match, so one call undoes one add.
        if (myListeners.contains(listener)) {
            myListeners.remove(listener);
        }
    }

    /**
     * Sends <i>initialized</i> message to CL. {@inheritDoc}
     */
    public void sendInitializedMessage(final String interfaceVersion) {
        // Like every sender below, passes "cl" and "em" to MessageFactory ahead of its own values,
        // then writes the resulting Document through sendMsgToCL.
        sendMsgToCL(MessageFactory.getInstance().createInitializedMessage(
                "cl",
                "em",
                interfaceVersion));
    }

    /**
     * Sends <i>initialized</i> message to CL. {@inheritDoc}
     */
    public void sendInitializedMessage() {
        // Uses "5.0" as the interface version.
        sendInitializedMessage("5.0");
    }

    /**
     * Sends <i>progressTaskStarted</i> message to CL. {@inheritDoc}
     */
    public void sendProgressTaskStartedMessage(final String startedTaskName) {
        sendMsgToCL(MessageFactory.getInstance().createProgressTaskStartedMessage(
                "cl",
                "em",
                startedTaskName));
    }

    /**
     * Sends <i>progressTaskFinished</i> message to CL. {@inheritDoc}
     */
    public void sendProgressTaskFinishedMessage(final boolean failed) {
        sendMsgToCL(MessageFactory.getInstance().createProgressTaskFinishedMessage(
                "cl",
                "em",
                failed));
    }

    /**
     * Sends <i>operationFinished</i> message to CL. {@inheritDoc}
     */
    public void sendOperationFinishedMessage(final String failureText,
            final String troubleshootFunction,
            final String failureType) {
        sendMsgToCL(MessageFactory.getInstance().createOperationFinishedMessage(
                "cl",
                "em",
                failureText,
                troubleshootFunction,
                failureType));
        // Logged only after the message has been written.
        myLogger.debug("Failure type: " + failureType);
    }

    /**
     * Sends <i>cancellable</i> message to CL. {@inheritDoc}
     */
    public void sendCancellableMessage(final boolean value) {
        sendMsgToCL(MessageFactory.getInstance().createCancelableMessage(
                "cl",
                "em",
                value));
    }

    /**
     * Sends <i>reconnect</i> message to CL. {@inheritDoc}
     */
    public void sendReconnectMessage(final String address,
            final String userName,
            final String password,
            final String sessionId,
            final boolean readOnly) {
        sendMsgToCL(MessageFactory.getInstance().createReconnectMessage(
                "cl",
                "em",
                address,
                userName,
                password,
                sessionId,
                readOnly));
    }

    /**
     * Sends <i>cancelReConnect</i> message to CL. {@inheritDoc}
     */
    public void sendCancelReconnectMessage() {
        sendMsgToCL(MessageFactory.getInstance().createCancelReConnectMessage(
                "cl",
                "em"));
    }

    /**
     * Sends <i>setProperty</i> message to CL. {@inheritDoc}
     */
    public void sendSetPropertyMessage(final String key, final String value) {
        sendMsgToCL(MessageFactory.getInstance().createSetPropertyMessage(
                "cl",
                "em",
                key,
                value));
    }

    /**
     * Sends <i>getProperty</i> message to CL. {@inheritDoc}
     */
    public void sendGetPropertyMessage(final String key, final String value) {
        sendMsgToCL(MessageFactory.getInstance().createGetPropertyMessage(
                "cl",
                "em",
                key,
                value));
    }

    /**
     * Sends <i>managerDisconnected</i> message to CL. {@inheritDoc}
     */
    public void sendManagerDisconnectedMessage(final String viewInCL,
            final String failureText,
            final String troubleshootFunction,
            final String failureType) {
        sendMsgToCL(MessageFactory.getInstance().createManagerDisconnectedMessage(
                "cl",
                "em",
                viewInCL,
                failureText,
                troubleshootFunction,
                failureType));
    }

    /**
     * Sends <i>response</i> message to CL. {@inheritDoc}
     */
    public void sendResponseMessage(final String failureReason, final String desiredAction) {
        sendMsgToCL(MessageFactory.getInstance().createResponseMessage(
                "cl",
                "em",
                failureReason,
                desiredAction));
    }

    /**
     * Sends <i>response</i> message to CL. {@inheritDoc}
     */
    public void sendResponseMessage(final String failureReason) {
        // Delegates with an empty desired action.
        sendResponseMessage(failureReason, "");
    }

    /**
     * Sends <i>progressTasks</i> message to CL. {@inheritDoc}
     */
    public void sendProgressTasksMessage(final int timeout, final String[] progressTasks) {
        sendMsgToCL(MessageFactory.getInstance().createProgressTasksMessage(
                "cl",
                "em",
                timeout,
                progressTasks));
    }

    /**
     * Sends <i>stillAlive</i> message to CL. {@inheritDoc}
     */
    public void sendStillAliveMessage() {
        sendMsgToCL(MessageFactory.getInstance().createStillAliveMessage(
                "cl",
                "em"));
    }

    /**
     * Sends <i>managerClosed</i> message to CL. {@inheritDoc}
     */
    public void sendManagerClosedMessage(final boolean closeCL,
            final Map<String, String> changedProperties,
            final String desiredAction) {
        sendMsgToCL(MessageFactory.getInstance().createManagerClosedMessage(
                "cl",
                "em",
                closeCL,
                changedProperties,
                desiredAction));
    }

    /**
     * Sends <i>confirmationRequest</i> message to CL. {@inheritDoc}
     */
    public void sendConfirmationRequestMessage(final String type, final ConfirmationRequestInfo details) {
        sendMsgToCL(MessageFactory.getInstance().createConfirmationRequestMessage(
                "cl",
                "em",
                type,
                details));
    }

    /**
     * Sends <i>confirmationResponse</i> message to CL. {@inheritDoc}
     */
    public void sendConfirmationResponseMessage(final String type, final Map<String, String> details) {
        sendMsgToCL(MessageFactory.getInstance().createConfirmationResponseMessage(
                "cl",
                "em",
                type,
                details));
    }

    public void start() {
        myLogger = Logger.getLogger(this.getClass());

        // Created before the reader thread starts, so update() never sees a null list.
        myListeners = new Vector<CLCommunicationListener>();

        myInputReader = new StreamReader(System.in);
        myInputReader.addObserver(this);

        // A daemon thread, so this reader does not keep the JVM alive once the other threads end.
        CachedThread t = new CachedThread(myInputReader);
        t.setName("CLCommunicationStreamListener");
        t.setDaemon(true);
        t.start();

        // Initialize the transformer so that
        // it is ready to serialize XMLs.
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // Every framed message goes to System.out, the same stream the delimiter characters are
        // printed to directly.
        myResult = new StreamResult(System.out);
        try {
            myTransformer = tFactory.newTransformer();
            // Sets the character encoding used when each outgoing Document is serialized.
            myTransformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-15");
        } catch (TransformerConfigurationException e) {
            myLogger.error("TransformerConfigurationException", e);
        }
    }

    public void stop() {
        // Closes the input reader before clearing the listeners. A later start() builds a new list
        // and a new reader.
        close();
        myListeners.clear();
    }
}
