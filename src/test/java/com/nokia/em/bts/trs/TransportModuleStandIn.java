package com.nokia.em.bts.trs;

import bts.BaseStationStandIn;

import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.bts.trs.xoh.XohConnectionInfo;
import com.nokia.em.poseidon.LaunchParameters;

import java.io.File;
import java.nio.file.Files;

/**
 * The transport module of the base-station stand-in on 127.0.0.1, user admin, password secret,
 * with a small node: the transport module FTM-1 with its IP node FTM-1/IPNO-1 (btsId 1, a PM
 * counter) and an Ethernet interface below it, and the running build WN3.2_TRS (version 1.0).
 * The TRS manager reaches it as the program does: an XohConnectionInfo with the layer's
 * connection (StandInBtsConnection), connection control in use (the stand-alone manager connects
 * and logs in itself), unsecured connection refused, given to XohComm.connect.
 */
final class TransportModuleStandIn implements AutoCloseable {

    final BaseStationStandIn bts;
    final File folder;
    final StandInBtsConnection connection = new StandInBtsConnection();

    TransportModuleStandIn() throws Exception {
        folder = Files.createTempDirectory("trs").toFile();
        bts = new BaseStationStandIn(0, "admin", "secret", folder);
        bts.addManagedObject("FTM", "FTM-1", "locationName=Site 1");
        bts.addManagedObject("IPNO", "FTM-1/IPNO-1", "btsId=1", "rxPacketCounter=17");
        bts.addManagedObject("IEIF", "FTM-1/IPNO-1/IEIF-1", "localIpAddr=10.0.0.2", "netmask=255.255.255.0");
        bts.setActiveBuild("WN3.2_TRS", "1.0");
        bts.start();
        // the layer's messages read the runtime's start parameters
        LaunchParameters.set();
    }

    /** Connection information as ConnectOperationImpl makes it for the stand-alone manager. */
    XohConnectionInfo connectionInfo(String user, String password) {
        XohConnectionInfo info = new XohConnectionInfo("127.0.0.1", bts.getPort(), user, password);
        info.setFilteringTimeout(15000);
        info.setBtsConnection(connection);
        info.setConnectionControlInUse(true);
        info.setUnsecuredConnectionAccepted(false);
        return info;
    }

    /** An XohComm connected and logged in as admin. */
    XohComm connect() {
        XohComm comm = new XohComm();
        if (comm.connect(connectionInfo("admin", "secret")) == null) {
            throw new AssertionError("not connected: " + comm.getError());
        }
        return comm;
    }

    @Override
    public void close() throws Exception {
        connection.disconnect();
        bts.stop();
    }
}
