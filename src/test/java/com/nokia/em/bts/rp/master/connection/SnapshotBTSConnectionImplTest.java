package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;

import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The connection the layer gives while a snapshot is being opened.
 */
public class SnapshotBTSConnectionImplTest {

    /**
     * Listener calls may come on other threads, so events go through a blocking queue and are
     * awaited.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @After
    public void closeSnapshot() {
        // Clearing the snapshot manager keeps later tests from getting a snapshot connection.
        RPMaster.initSnapshotManager(null);
    }

    private String next() throws InterruptedException {
        // Returns null after 10 s without an event, which then fails the comparison that follows.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void anOpenedSnapshotConnectsWithoutLogin() throws Exception {
        final URL location = Files.createTempDirectory("snapshot").toUri().toURL();
        RPMaster.initSnapshotManager(new SnapshotManager() {
            // Reporting a snapshot as opening is what makes startBTSConnection return a snapshot
            // connection.
            public boolean isSnapshotOpening() { return true; }
            public URL getSnapshotOpenLocation() { return location; }
            public void addSnapshotSaver(SnapshotSaver saver) { }
            public void removeSnapshotSaver(SnapshotSaver saver) { }
        });
        BTSConnection connection = RPMaster.startBTSConnection(false);
        assertTrue(connection instanceof SnapshotBTSConnectionImpl);
        connection.addHandShakeListener(new HandShakeListener() {
            public void authorisationRequired(boolean required) { events.add("authorisation " + required); }
            public void interfaceMajorVersionMismatch(int wanted, int have) { events.add("major"); }
            public void interfaceMinorVersionMismatch(int wanted, int have) { events.add("minor"); }
            public void interfaceUnknown(int reason) { events.add("unknown " + reason); }
        });
        connection.addConnectionInfoListener(new ConnectionInfoAdapter() {
            public void btsConnected() { events.add("connected"); }
            public void btsDisconnected() { events.add("disconnected"); }
        });
        // Adding a connection listener at once reports the current state, which is disconnected.
        assertEquals("disconnected", next());

        // No host or port is needed here: the connection is made to the opened snapshot.
        connection.connect("", 0);
        // a snapshot holds no interface version the layer can read
        assertEquals("unknown 1", next());
        // The order is fixed: interface check, then authorisation not required, then connected.
        assertEquals("authorisation false", next());
        assertEquals("connected", next());
        assertTrue(connection.isBTSConnected());
        connection.disconnect();
        // Disconnecting clears the connected state at once.
        assertFalse(connection.isBTSConnected());
    }

    @Test
    public void aClosedSnapshotTellsItsListenersOfTheDisconnection() throws Exception {
        final URL location = Files.createTempDirectory("snapshot").toUri().toURL();
        RPMaster.initSnapshotManager(new SnapshotManager() {
            public boolean isSnapshotOpening() { return true; }
            public URL getSnapshotOpenLocation() { return location; }
            public void addSnapshotSaver(SnapshotSaver saver) { }
            public void removeSnapshotSaver(SnapshotSaver saver) { }
        });
        BTSConnection connection = RPMaster.startBTSConnection(false);
        connection.addConnectionInfoListener(new ConnectionInfoAdapter() {
            public void btsConnected() { events.add("connected"); }
            public void btsDisconnected() { events.add("disconnected"); }
        });
        assertEquals("disconnected", next());
        connection.connect("", 0);
        assertEquals("connected", next());
        connection.disconnect();
        assertEquals("disconnected", next());
    }
}
