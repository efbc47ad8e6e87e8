package com.nokia.em.bts.coreasset;

import bts.BaseStationStandIn;

import com.nokia.em.bts.coreasset.application.tools.ConnectionInformation;
import com.nokia.em.bts.coreasset.message.BTSMessageFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSMessageCreator;
import com.nokia.em.bts.rp.master.connection.BTSNotification;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.connection.BTSScenario;
import com.nokia.em.bts.rp.master.connection.BTSScenarioManagerImpl;
import com.nokia.em.bts.rp.master.connection.HttpContent;
import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RPMessageFactory;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.poseidon.LaunchParameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A BTS connection to the stand-in bts.BaseStationStandIn for the managers' scenarios: the layer's
 * own scenario manager, message creator and factories (RPMessageFactory and the managers'
 * BTSMessageFactory, as CoreAsset registers it) code, parse and match the messages. The socket is
 * opened here, since the layer's own one stops at IpRules' hidden strings (see CoreAssetTest).
 */
public final class StandInConnection implements AutoCloseable {

    public final BaseStationStandIn bts;
    public final File folder;
    private final Socket mySocket;
    private final BTSScenarioManagerImpl myScenarios = new BTSScenarioManagerImpl();
    private final BTSNotification myNotification = new BTSNotification();
    private final BTSMessageCreator myCreator = new BTSMessageCreator(myScenarios, myNotification,
            Arrays.<MessageFactory>asList(new RPMessageFactory(), new BTSMessageFactory()));
    /** Files go over HTTP, the protocol the stand-in answers to a FileTransferProtocolRequest. */
    private final FileTransferFactory myTransfers = new FileTransferFactory();

    /** @param alarms the stand-in's active alarms, NUMBER:SEVERITY:TEXT (see BaseStationStandIn) */
    public StandInConnection(String... alarms) throws Exception {
        folder = Files.createTempDirectory("bts").toFile();
        bts = new BaseStationStandIn(0, "admin", "secret", folder, alarms);
        bts.start();
        mySocket = new Socket("127.0.0.1", bts.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(mySocket.getInputStream(), StandardCharsets.UTF_8));
        mySocket.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        in.readLine();
        // the trust manager of a transfer asks the runtime's start parameters
        LaunchParameters.set();
        // HTTP is set before any scenario asks for a file transfer.
        myTransfers.setUsedProtocol("HTTP");
        Thread receiver = new Thread(() -> receive(in, myCreator));
        // Daemon, so a thread blocked on readLine never keeps the JVM alive; it ends when the
        // socket closes.
        receiver.setDaemon(true);
        receiver.start();
    }

    /** Hands each received HTTP content (but the empty keepalives) to the layer's message creator, as BTSReceiver does. */
    public static void receive(BufferedReader in, BTSMessageCreator creator) {
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // The header is matched in any case; 15 is the length of "content-length:".
                if (line.toLowerCase().startsWith("content-length:")) {
                    char[] body = new char[Integer.parseInt(line.substring(15).trim())];
                    // The header is taken to be the last one: this reads the blank line before the
                    // body.
                    in.readLine();
                    // A single read may return fewer chars than asked, so it loops until the body
                    // is full.
                    for (int read = 0; read < body.length; ) {
                        read += in.read(body, read, body.length - read);
                    }
                    // An empty body is a keepalive and is not passed on.
                    if (body.length > 0) {
                        creator.httpReceived(new HttpContent("", new String(body), null, 200));
                    }
                }
            }
        } catch (Exception closed) {
            // the socket was closed
        }
    }

    /**
     * Synchronized so that two scenarios' posts never interleave their header and body on the
     * socket.
     */
    private synchronized boolean send(BTSMessage message) throws Exception {
        // construct() codes the message, and only then does getCodedMessage hold the text.
        message.construct();
        byte[] body = message.getCodedMessage().getBytes(StandardCharsets.UTF_8);
        OutputStream out = mySocket.getOutputStream();
        // Content-Length counts the UTF-8 bytes of the body, not its chars.
        out.write(("POST / HTTP/1.1\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        return true;
    }

    private BTSMessage receive(int seqNbr, long timeout) throws InterruptedException {
        BTSScenario scenario = myScenarios.getScenario(seqNbr);
        // Polls in 20 ms steps until the scenario has a message or the timeout has passed.
        for (long waited = 0; scenario != null && !scenario.hasMessage() && waited < timeout; waited += 20) {
            Thread.sleep(20);
        }
        // An unknown sequence number or a timeout gives a Timeout message, never null.
        return scenario != null && scenario.hasMessage() ? scenario.getMessage() : new Timeout();
    }

    /**
     * The connection as the scenarios see it: scenarios, send and receive, notifications, file transfers over HTTP,
     * the local address 127.0.0.1; the rest does nothing.
     */
    public BTSConnection connection() {
        // The proxy answers only the methods the scenarios use; every other method returns false,
        // 0 or null.
        return (BTSConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {BTSConnection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "createScenario":
                        // With an Integer first the scenario is made under that number and nothing
                        // is returned; otherwise a new number is made and returned.
                        if (args != null && args[0] instanceof Integer) {
                            myScenarios.createScenario((Integer) args[0], args.length > 1 && (Boolean) args[1]);
                            return null;
                        }
                        return myScenarios.createScenario(args != null && (Boolean) args[0]);
                    case "deleteScenario":
                        myScenarios.removeScenario((Integer) args[0]);
                        return null;
                    case "getScenario":
                        return myScenarios.getScenario((Integer) args[0]);
                    case "sendToBTS":
                        return send((BTSMessage) args[0]);
                    case "receiveFromBTS":
                        // A missing or non-positive timeout becomes 10000 ms, and longer ones are
                        // capped there: 30000 gives 10000, 0 gives 10000, 500 stays 500.
                        long timeout = args.length > 1 && (Long) args[1] > 0 ? (Long) args[1] : 10000;
                        return receive((Integer) args[0], Math.min(timeout, 10000));
                    case "getFileTransferFactory":
                        return myTransfers;
                    case "getLocalIPAddress":
                        return "127.0.0.1";
                    case "isBTSConnected":
                    case "hasWriteAccess":
                        return true;
                    case "subscribeNotification":
                        myNotification.addBTSNotificationListener((BTSNotificationListener) args[0]);
                        return null;
                    case "unsubscribeNotification":
                        myNotification.removeBTSNotificationListener((BTSNotificationListener) args[0]);
                        return null;
                    default:
                        return Heard.nothing(method.getReturnType());
                    }
                });
    }

    /** The connection as the command-line tools take it when a batch hands it over: open, logged in as admin. */
    public ConnectionInformation toolConnection() {
        ConnectionInformation information = new ConnectionInformation();
        information.setConnection(connection());
        information.setConnected(true);
        information.setAddress("127.0.0.1");
        information.setUsername("admin");
        information.setPassword("secret");
        return information;
    }

    @Override
    public void close() throws Exception {
        // Closing the socket ends the receiver's readLine with an exception, which stops its
        // thread.
        mySocket.close();
        bts.stop();
    }
}
