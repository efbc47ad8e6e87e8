package com.nokia.em.bts.trs;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BTSMessageCreator;
import com.nokia.em.bts.rp.master.connection.BTSNotification;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.connection.BTSScenario;
import com.nokia.em.bts.rp.master.connection.BTSScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Disconnect;
import com.nokia.em.bts.rp.master.message.RPMessageFactory;
import com.nokia.em.bts.rp.master.message.Timeout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base-station layer's connection (a BTSConnectionImpl, as the TRS manager's XohConnectionInfo
 * takes it) to the stand-in bts.BaseStationStandIn. The layer's own connect stops before its
 * socket is opened (HttpImpl.createSocket asks comm.common.Tools.isDnsName, which loads
 * com.nokia.widgets.ipfield.rules.IpRules, whose hidden strings fail its class initialisation,
 * IpRules.java:14; see CoreAssetTest), so connect opens the socket here and does the hand shake;
 * the rest is the layer's own: its scenario manager, message creator and RPMessageFactory code,
 * parse and match the messages, and its listeners are told of the connection as the layer tells
 * them. It keeps what it sent and what it handed out, for the tests to look at.
 */
final class StandInBtsConnection extends BTSConnectionImpl {

    /**
     * The layer's own scenario manager, notification and message creator. The creator turns
     * received text into messages with RPMessageFactory and hands each to its scenario.
     */
    private final BTSScenarioManagerImpl myScenarios = new BTSScenarioManagerImpl();
    private final BTSNotification myNotification = new BTSNotification();
    private final BTSMessageCreator myCreator = new BTSMessageCreator(myScenarios, myNotification,
            Collections.<MessageFactory>singletonList(new RPMessageFactory()));
    /**
     * Copy-on-write: listeners are iterated on the connector and receiver threads while tests may
     * add or remove them.
     */
    private final List<ConnectionInfoListener> myListeners = new CopyOnWriteArrayList<ConnectionInfoListener>();
    /**
     * Written on the connector and receiver threads, read on the test and sending threads.
     */
    private volatile Socket mySocket;
    private volatile boolean myConnected;

    /** The coded messages sent, in order. */
    final List<String> sent = new CopyOnWriteArrayList<String>();
    /** The messages handed out by receiveFromBTS, in order. */
    final List<BTSMessage> received = new CopyOnWriteArrayList<BTSMessage>();

    @Override
    public void connect(final String host, final int port) {
        // as the layer does, on a thread of its own, then tells its listeners
        Thread connector = new Thread(() -> {
            try {
                Socket socket = new Socket(host, port);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // The hand shake is one GET. The answer's status line and headers are read up to
                // the first empty line and then dropped.
                socket.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // the hand shake's status line and headers
                }
                // The socket and flag are set before the receiver starts and before the listeners
                // are told, so a listener that sends at once finds the connection up.
                mySocket = socket;
                myConnected = true;
                // The receiver reads from the same buffered reader, so bytes already buffered past
                // the headers are not lost.
                Thread receiver = new Thread(() -> receive(in), "stand-in-receiver");
                // A daemon thread, so a read that never returns does not keep the JVM alive.
                receiver.setDaemon(true);
                receiver.start();
                for (ConnectionInfoListener listener : myListeners) {
                    listener.btsConnected();
                }
            } catch (Exception e) {
                // the layer tries again later; nobody is told
            }
        }, "stand-in-connector");
        connector.setDaemon(true);
        connector.start();
    }

    /** Hands the received messages to the layer; once the socket is closed, tells the layer so. */
    private void receive(BufferedReader in) {
        StandInConnection.receive(in, myCreator);
        // Read before clearing, so the listeners hear of the loss only if the connection had been
        // up.
        boolean wasConnected = myConnected;
        myConnected = false;
        // wakes whoever still waits for an answer, as the layer's interruptScenario does
        for (Object scenario : myScenarios.getScenarios().toArray()) {
            synchronized (scenario) {
                ((BTSScenario) scenario).addMessage(null);
                scenario.notifyAll();
            }
        }
        if (wasConnected) {
            for (ConnectionInfoListener listener : myListeners) {
                listener.btsDisconnected();
            }
        }
    }

    @Override
    public synchronized boolean sendToBTS(BTSMessage message) {
        // Before the hand shake completes, or after the line is lost, nothing is written and the
        // caller gets false.
        if (!myConnected) {
            return false;
        }
        try {
            message.construct();
            String coded = message.getCodedMessage();
            byte[] body = coded.getBytes(StandardCharsets.UTF_8);
            OutputStream out = mySocket.getOutputStream();
            // Each message goes as its own POST. Content-Length counts UTF-8 bytes, not
            // characters: a 10-character body with one two-byte character gives 11.
            out.write(("POST / HTTP/1.1\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
            // Recorded only after a successful flush, so sent holds, in order, what reached the
            // socket.
            sent.add(coded);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public BTSMessage receiveFromBTS(int seqNbr) {
        // -1 means wait without limit.
        return receiveFromBTS(seqNbr, -1);
    }

    /** As the layer: waits for the scenario's message, without limit when timeout is 0 or less. */
    @Override
    public BTSMessage receiveFromBTS(int seqNbr, long timeout) {
        BTSScenario scenario = myScenarios.getScenario(seqNbr);
        // An unknown or already deleted sequence number returns null at once, with no wait.
        if (scenario == null) {
            return null;
        }
        BTSMessage message;
        try {
            synchronized (scenario) {
                if (!scenario.hasMessage()) {
                    if (timeout > 0) {
                        // One timed wait. If no message is there when it ends, the answer is a
                        // Timeout message, not null.
                        scenario.wait(timeout);
                        if (!scenario.hasMessage()) {
                            return new Timeout();
                        }
                    } else {
                        // The loop guards against wake-ups that bring no message.
                        while (!scenario.hasMessage()) {
                            scenario.wait();
                        }
                    }
                }
                message = scenario.getMessage();
            }
        } catch (InterruptedException e) {
            return null;
        }
        // Null messages, the wake-ups from an interrupted scenario or a closed line, are not
        // recorded, so received holds only real answers.
        if (message != null) {
            received.add(message);
        }
        return message;
    }

    @Override
    public int createScenario() {
        return myScenarios.createScenario(false);
    }

    @Override
    public int createScenario(boolean keepAlive) {
        return myScenarios.createScenario(keepAlive);
    }

    @Override
    public void deleteScenario(int seqNbr) {
        myScenarios.removeScenario(seqNbr);
    }

    @Override
    public BTSScenario getScenario(int seqNbr) {
        return myScenarios.getScenario(seqNbr);
    }

    @Override
    public void interruptScenario(int seqNbr) {
        BTSScenario scenario = myScenarios.getScenario(seqNbr);
        if (scenario != null) {
            synchronized (scenario) {
                // The null message wakes any waiter. Once the scenario is removed, later receives
                // on this number return null at once.
                scenario.addMessage(null);
                scenario.notifyAll();
            }
            myScenarios.removeScenario(seqNbr);
        }
    }

    @Override
    public void subscribeNotification(BTSNotificationListener listener) {
        myNotification.addBTSNotificationListener(listener);
    }

    @Override
    public void unsubscribeNotification(BTSNotificationListener listener) {
        myNotification.removeBTSNotificationListener(listener);
    }

    /** As the layer: a new listener is told at once whether the connection is up. */
    @Override
    public void addConnectionInfoListener(ConnectionInfoListener listener) {
        // Null and repeated listeners are ignored. A new listener is told the current state once,
        // at once.
        if (listener != null && !myListeners.contains(listener)) {
            myListeners.add(listener);
            if (myConnected) {
                listener.btsConnected();
            } else {
                listener.btsDisconnected();
            }
        }
    }

    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener listener) {
        myListeners.remove(listener);
    }

    /** As the layer: a Disconnect message, then the connection is closed. */
    @Override
    public void disconnect() {
        if (myConnected) {
            // The Disconnect is sent on a fresh scenario that nothing waits on. Closing the socket
            // ends the receiver's read, and the receiver then tells the listeners.
            sendToBTS(new Disconnect(createScenario()));
            try {
                mySocket.close();
            } catch (Exception e) {
                // closed already
            }
        }
    }

    /** The line is cut: the socket closes with no Disconnect, and the layer finds the connection gone. */
    void cut() throws java.io.IOException {
        // No Disconnect is sent: the receiver meets the end of the stream and tells the listeners,
        // as on a lost line. It needs a connection made first.
        mySocket.close();
    }

    boolean isConnected() {
        return myConnected;
    }

    @Override
    public String getLocalIPAddress() {
        // Null until the hand shake has opened the socket.
        return mySocket == null ? null : mySocket.getLocalAddress().getHostAddress();
    }

    @Override
    public boolean isSecureConnection() {
        return false;
    }
}
