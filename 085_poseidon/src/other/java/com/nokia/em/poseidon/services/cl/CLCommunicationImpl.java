/*
 * Exchanges XML messages over standard input and output. After start, a ConsoleReader runs on a
 * daemon thread and, as an Observable, passes each received text to update. update parses the text
 * and lets MessageFactory dispatch it to a snapshot of the registered listeners. Each send method
 * builds a document through MessageFactory and writes it with sendDocument. getInstance hands out
 * one shared instance, and start must run before any send or listener call, since it creates the
 * logger, listener list, reader and transformer.
 */
package com.nokia.em.poseidon.services.cl;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.xml.XmlEscaper;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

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
     * Created lazily by getInstance, which does not call start.
     */
    private static CLCommunication instance = null;
    private Logger logger = null;
    private ConsoleReader observedReader;
    private StreamResult output;
    private Vector<CommunicationListener> terminalCommunicationListeners;
    private Transformer transformer;
    /**
     * Starts empty and then holds the node name taken from the last document sent.
     */
    private String lastMessage = "";
    private static final String[] strings;

    /**
     * The static synchronized modifier and the inner block lock the same class object, so the null
     * check and the creation happen once even when callers race.
     */
    public static synchronized CLCommunication getInstance() {
        CLCommunication cLCommunication;
        synchronized (CLCommunicationImpl.class) {
            if (instance == null) {
                instance = new CLCommunicationImpl();
            }
            cLCommunication = instance;
        }
        return cLCommunication;
    }

    @Override
    public String getLastSent() {
        return this.lastMessage;
    }

    /**
     * Flushes the reader only; registered listeners stay in place.
     */
    @Override
    public void close() {
        this.observedReader.flush();
    }

    // Writes the document to standard output, framed by EOT characters on both sides.
    private synchronized void sendDocument(Document document) {
        DOMSource source = new DOMSource(document);
        this.lastMessage = document.getDocumentElement().getLastChild().getFirstChild().getNodeName();
        System.out.print((char) 4);
        try {
            this.transformer.transform(source, this.output);
        } catch (TransformerException e) {
            this.logger.error(strings[4], e);
        }
        System.out.print((char) 4);
        // Pushes the whole frame out at once instead of leaving part of it in the stream buffer.
        System.out.flush();
        this.logger.debug(new StringBuilder(strings[5]).append(document.getDocumentElement().getLastChild().getFirstChild().getNodeName()).toString());
    }

    /**
     * Called through the reader's observer notification; data must be a String. A null parse
     * result is dropped. Listeners are passed a copy of the list, so a listener can add or remove
     * listeners while a message is being dispatched.
     */
    @Override
    public void update(Observable observable, Object data) {
        Document document = XmlEscaper.getInstance().parse((String) data, strings[2]);
        if (document != null) {
            MessageFactory.getInstance().dispatch(document, new Vector<CommunicationListener>(this.terminalCommunicationListeners));
            this.logger.info(new StringBuilder(strings[3]).append(document.getDocumentElement().getLastChild().getFirstChild().getNodeName()).toString());
        }
    }

    @Override
    public void addCommunicationListener(CommunicationListener listener) {
        // No duplicate check, so a listener added twice is notified twice.
        this.terminalCommunicationListeners.add(listener);
    }

    @Override
    public void removeCommunicationListener(CommunicationListener listener) {
        // remove takes out only the first occurrence of a listener that was added more than once.
        if (this.terminalCommunicationListeners.contains(listener)) {
            this.terminalCommunicationListeners.remove(listener);
        }
    }

    /**
     * Every outgoing message passes strings[0] and strings[1] as its first two factory arguments.
     */
    @Override
    public void sendInitializedMessage(String newProgrammingVersion) {
        sendDocument(MessageFactory.getInstance().createInitializedMessage(strings[0], strings[1], newProgrammingVersion));
    }

    @Override
    public void sendInitializedMessage() {
        // Delegates with strings[6] as the default argument.
        sendInitializedMessage(strings[6]);
    }

    @Override
    public void sendProgressTaskStartedMessage(String taskId) {
        sendDocument(MessageFactory.getInstance().createProgressTaskStartedMessage(strings[0], strings[1], taskId));
    }

    @Override
    public void sendProgressTaskFinishedMessage(boolean success) {
        sendDocument(MessageFactory.getInstance().createProgressTaskFinishedMessage(strings[0], strings[1], success));
    }

    @Override
    public void sendOperationFinishedMessage(String id, String operation, String status) {
        sendDocument(MessageFactory.getInstance().createOperationFinishedMessage(strings[0], strings[1], id, operation, status));
    }

    @Override
    public void sendCancellableMessage(boolean cancellable) {
        sendDocument(MessageFactory.getInstance().createCancellableMessage(strings[0], strings[1], cancellable));
    }

    @Override
    public void sendReconnectMessage(String address, String username, String password, String errorMessage, boolean sslEnabled) {
        sendDocument(MessageFactory.getInstance().createReconnectMessage(strings[0], strings[1], address, username, password, errorMessage, sslEnabled));
    }

    @Override
    public void sendCancelReconnectMessage() {
        sendDocument(MessageFactory.getInstance().createCancelReconnectMessage(strings[0], strings[1]));
    }

    @Override
    public void sendSetPropertyMessage(String id, String value) {
        sendDocument(MessageFactory.getInstance().createSetPropertyMessage(strings[0], strings[1], id, value));
    }

    @Override
    public void sendGetPropertyMessage(String id, String defaultValue) {
        sendDocument(MessageFactory.getInstance().createGetPropertyMessage(strings[0], strings[1], id, defaultValue));
    }

    @Override
    public void sendManagerDisconnectedMessage(String title, String message, String information, String stackTraceId) {
        sendDocument(MessageFactory.getInstance().createManagerDisconnectedMessage(strings[0], strings[1], title, message, information, stackTraceId));
    }

    @Override
    public void sendResponseMessage(String key, String value) {
        sendDocument(MessageFactory.getInstance().createResponseMessage(strings[0], strings[1], key, value));
    }

    @Override
    public void sendResponseMessage(String key) {
        // Sends the key with an empty value.
        sendResponseMessage(key, "");
    }

    @Override
    public void sendProgressTasksMessage(int maxValue, String[] progressTasks) {
        sendDocument(MessageFactory.getInstance().createProgressTasksMessage(strings[0], strings[1], maxValue, progressTasks));
    }

    @Override
    public void sendStillAliveMessage() {
        sendDocument(MessageFactory.getInstance().createStillAliveMessage(strings[0], strings[1]));
    }

    @Override
    public void sendManagerClosedMessage(boolean disconnect, Map<String, String> parameters, String text) {
        sendDocument(MessageFactory.getInstance().createManagerClosedMessage(strings[0], strings[1], disconnect, parameters, text));
    }

    @Override
    public void sendConfirmationRequestMessage(String title, ConfirmationRequest request) {
        sendDocument(MessageFactory.getInstance().createConfirmationRequestMessage(strings[0], strings[1], title, request));
    }

    @Override
    public void sendConfirmationResponseMessage(String address, Map<String, String> response) {
        sendDocument(MessageFactory.getInstance().createConfirmationResponseMessage(strings[0], strings[1], address, response));
    }

    /**
     * The listener list exists before the reader thread starts, so update never finds it unset.
     * The thread is a daemon so it does not keep the JVM alive. The transformer is created last;
     * if that fails, the error is only logged and transformer stays null.
     */
    @Override
    public void start() {
        this.logger = Logger.getLogger(getClass());
        this.terminalCommunicationListeners = new Vector<>();
        this.observedReader = new ConsoleReader(System.in);
        this.observedReader.addObserver(this);
        NamedThread t = new NamedThread(this.observedReader);
        t.setName(strings[7]);
        t.setDaemon(true);
        t.start();
        TransformerFactory factory = TransformerFactory.newInstance();
        this.output = new StreamResult(System.out);
        try {
            this.transformer = factory.newTransformer();
            this.transformer.setOutputProperty(strings[9], strings[8]);
        } catch (TransformerConfigurationException e) {
            this.logger.error(strings[4], e);
        }
    }

    @Override
    public void stop() {
        // The listener list is emptied after close; the shared instance itself stays in place.
        close();
        this.terminalCommunicationListeners.clear();
    }

    static {
        // Fills the ten slots of decoded, one pass per slot, and publishes the array as strings
        // only after the last slot.
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String s = "";
        // state picks the slot for the next decoded value: -1 writes slot 0, then each state n
        // writes slot n + 1, so state 8 writes slot 9.
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] work = chars;
            int cc;
            // cc switches between decoding one character and checking whether every character is
            // done.
            if (length <= 1) {
                cc = 0;
            } else {
                cc = 1;
            }
            while (true) {
                if (cc == 0) {
                    char[] cArr = work;
                    int k = pos;
                    while (true) {
                        char code = cArr[k];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5, one character per pass through this loop.
                        switch (pos % 5) {
                            case 0:
                                key = 95;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 77;
                                break;
                            default:
                                key = 32;
                                break;
                        }
                        cArr[k] = (char) (code ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        cArr = work;
                        k = limit;
                    }
                    cc = 1;
                    continue;
                }
                // Once every character is decoded, the text is interned and stored in the current
                // slot, and the next state starts over with the next input.
                if (limit <= pos) {
                    String value = new String(work).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            s = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            s = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            s = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            s = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            s = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            s = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            s = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            s = "";
                            state = 8;
                            continue outer;
                        // Slot 9 is the last; assigning strings here and leaving the loop
                        // completes the static final field.
                        case 8:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        // The starting state -1 lands here, filling slot 0 and moving on to state
                        // 0.
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            s = "";
                            state = 0;
                            continue outer;
                    }
                }
                cc = 0;
            }
        }
    }
}
