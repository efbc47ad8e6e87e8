package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmManagerImpl;
import com.nokia.em.bts.rp.master.message.AlarmStatusRequest;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolRequest;
import com.nokia.em.bts.rp.master.message.FileTransferProtocolResponse;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.LoginResponse;
import com.nokia.em.bts.rp.master.message.RPMessageFactory;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the connection layer against the base-station stand-in: log in, subscribe to the
 * alarms and save them into a snapshot; list the files of the base station and fetch them. The messages are coded, parsed and matched to their requests by the
 * layer itself (RPMessageFactory, BTSMessageCreator, BTSScenarioManagerImpl). The socket is
 * opened here: the layer's own one (HttpImpl.createSocket) stops before connecting, where
 * comm.common.Tools checks the address with IpRules, whose hidden strings (decode("")) fail
 * its class initialisation.
 */
public class BaseStationJobsTest {

    private BaseStationStandIn bts;
    private File folder;
    private Socket socket;
    private final BTSScenarioManagerImpl scenarios = new BTSScenarioManagerImpl();
    private final BTSNotification notification = new BTSNotification();
    private final BTSMessageCreator creator = new BTSMessageCreator(scenarios, notification,
            Collections.<MessageFactory>singletonList(new RPMessageFactory()));

    @Before
    public void connect() throws Exception {
        folder = Files.createTempDirectory("bts").toFile();
        bts = new BaseStationStandIn(0, "admin", "secret", folder,
                "1868:a1:Clock missing");
        bts.start();
        socket = new Socket("127.0.0.1", bts.getPort());
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // The 401 answer to the unauthenticated GET is read here, before the receiver thread takes
        // over the reader, so that line never reaches the message creator.
        socket.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(in.readLine().contains("401"));
        Thread receiver = new Thread(() -> StandInConnection.receive(in, creator));
        // A daemon thread cannot keep the JVM alive while it is blocked reading; closing the
        // socket in disconnect ends its reads.
        receiver.setDaemon(true);
        receiver.start();
    }

    @After
    public void disconnect() throws Exception {
        socket.close();
        bts.stop();
    }

    private BTSMessage exchange(BTSMessage request) throws Exception {
        // The scenario is registered before the request is sent, so even an immediate reply finds
        // its request waiting.
        scenarios.createScenario(request.getSeqNbr(), false);
        request.construct();
        byte[] body = request.getCodedMessage().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // Content-Length is the byte count of the UTF-8 body, which differs from its character
        // count for non-ASCII text.
        out.write(("POST / HTTP/1.1\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        BTSScenario scenario = scenarios.getScenario(request.getSeqNbr());
        // Waits at most 200 × 50 ms = 10 s; after that, the scenario is read as it stands, without
        // a reply.
        for (int i = 0; i < 200 && !scenario.hasMessage(); i++) {
            Thread.sleep(50);
        }
        return scenario.getMessage();
    }

    @Test
    public void logInReceiveTheActiveAlarmsAndSaveThem() throws Exception {
        // a wrong password gives the layer's own code for an invalid login
        LoginResponse denied = (LoginResponse) exchange(new LoginRequest(1, "admin", "wrong".toCharArray()));
        assertEquals(75, denied.getSuccessCode());
        // An accepted login gives success code 34, a refused one 75.
        assertEquals(34, ((LoginResponse) exchange(new LoginRequest(3, "admin", "secret".toCharArray()))).getSuccessCode());

        // BTSConnectionImpl needs the program's start parameters: the alarm manager is given a
        // connection that sends no notifications, and hears those of this exchange instead
        AlarmManagerImpl alarms = new AlarmManagerImpl(new SnapshotBTSConnectionImpl());
        notification.addBTSNotificationListener(alarms);
        // Listeners are called on the receiver thread, so events are passed through a blocking
        // queue and awaited with a timeout.
        final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
        alarms.addAlarmListener(events::add);
        exchange(new AlarmStatusRequest(7));
        // The alarm comes as a notification, not as the reply to the request, so it is awaited on
        // the queue.
        assertEquals(1868, ((Alarm) events.poll(10, TimeUnit.SECONDS)).getAlarmNumber());

        File snapshot = Files.createTempDirectory("snapshot").toFile();
        alarms.save(snapshot.getPath(), PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA, new SaverProgressListener() {
            public void taskStarted(String task, int progress, int estimation, boolean releaseNote) { }
            public void taskUpdated(String task, int progress, boolean releaseNote) { }
            public void taskNameUpdateforUI(String oldTask, String newTask) { }
            public void saveCompleted(SnapshotSaver saver) { events.add(saver); }
            public void saveCancelled(SnapshotSaver saver) { }
        });
        // A completed save hands over the alarm manager itself as its saver.
        assertEquals(alarms, events.poll(10, TimeUnit.SECONDS));
        // Takes the first entry at each level; listFiles gives no order, so this is only definite
        // while each level holds one entry.
        File saved = snapshot.listFiles()[0].listFiles()[0];
        String data = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(data, data.contains("<_alarmNumber>1868</_alarmNumber>"));
    }

    /** As GetFileFromBTSScenario does: ask for the files, fetch each one, report the fetched ones. */
    @Test
    public void listTheFilesAndFetchThem() throws Exception {
        Files.write(new File(folder, "bts.log").toPath(), "started".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "config.xml").toPath(), "<raml/>".getBytes(StandardCharsets.UTF_8));
        // the trust manager of a transfer asks the runtime's start parameters
        LaunchParameters.set();
        FileTransferFactory transfers = new FileTransferFactory();
        transfers.setUsedProtocol(((FileTransferProtocolResponse) exchange(new FileTransferProtocolRequest(1)))
                .getUsedFileTransferProtocol());

        FileLoadPrepare prepare = (FileLoadPrepare) exchange(new FileLoadRequest(3, 119));
        assertEquals(2, prepare.getFTPTransferInfo().size());
        List<String> fetched = new ArrayList<String>();
        for (FTPTransferInfo info : prepare.getFTPTransferInfo()) {
            // A fresh client for each file, given that file's transfer info.
            FileTransferClient client = transfers.getFileTransferClient();
            client.setFTPTransferInfo(info);
            File file = client.getFile();
            assertEquals(new String(Files.readAllBytes(new File(folder, info.getFileId()).toPath()), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            fetched.add(info.getFileId());
        }
        assertTrue(((Ack) exchange(new FileLoadCompleted(3, fetched))).getAck());

        // a request that names one file lists that file only
        prepare = (FileLoadPrepare) exchange(new FileLoadRequest(5, 119, "config.xml"));
        assertEquals("config.xml", prepare.getFTPTransferInfo().get(0).getFileId());
        assertEquals(1, prepare.getFTPTransferInfo().size());
    }
}
