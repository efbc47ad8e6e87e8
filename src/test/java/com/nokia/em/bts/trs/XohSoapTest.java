package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.trs.comm.NotificationListener;
import com.nokia.em.bts.trs.util.DomParserHelper;
import com.nokia.em.bts.trs.util.TransferProtocol;
import com.nokia.em.bts.trs.xoh.ActivateSwSoapCmd;
import com.nokia.em.bts.trs.xoh.DownloadSwSoapCmd;
import com.nokia.em.bts.trs.xoh.GetParameterSoapCmd;
import com.nokia.em.bts.trs.xoh.GetPmSoapCmd;
import com.nokia.em.bts.trs.xoh.GetSwInfoSoapCmd;
import com.nokia.em.bts.trs.xoh.ModifyStateSoapCmd;
import com.nokia.em.bts.trs.xoh.SetSoapParameterCmd;
import com.nokia.em.bts.trs.xoh.SoapNotification;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.bts.trs.xoh.XohException;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The TRS manager's SOAP commands (SoapCmd: TRSRequest, TRSResponse parsed by SoapResponseParser)
 * sent through XohComm to the transport module of the stand-in, and a SOAP notification.
 */
public class XohSoapTest {

    /** The builds as SwModelXohDataMapper reads an inventory: fileName, fileVersion, usageStatus. */
    private static List<DomParserHelper.Struct> builds(Object response) {
        // Each bldData is one struct, with its fields taken from fileData. The three names added
        // below are the keys that Struct.get reads back.
        DomParserHelper.StructTarget target = new DomParserHelper.StructTarget("bldData", "fileData");
        target.add("fileName");
        target.add("fileVersion");
        target.add("usageStatus");
        target.setMultiplicity(2);
        // parseTarget fills the target in place, and its values are read afterwards.
        DomParserHelper.parseTarget((Node) response, target);
        return target.getValues();
    }

    @Test
    public void readsTheSoftwareInventory() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            Node response = (Node) comm.send(new GetSwInfoSoapCmd());

            // The error is checked separately, because a failed command can still return a
            // response node (see aBuildNotDownloadedIsNotActivated).
            assertNull(comm.getError());
            assertEquals("swInventoryRsp", response.getNodeName());
            List<DomParserHelper.Struct> builds = builds(response);
            assertEquals(1, builds.size());
            assertEquals("WN3.2_TRS.xml", builds.get(0).get("fileName"));
            assertEquals("1.0", builds.get(0).get("fileVersion"));
            assertEquals("active", builds.get(0).get("usageStatus"));
            comm.disconnect();
        }
    }

    @Test
    public void downloadsAndActivatesABuild() throws Exception {
        // the manager's file server, from which the transport module fetches the build description
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            byte[] file = "<BuildDescriptor version=\"2.0\"/>".getBytes(StandardCharsets.UTF_8);
            // Only this one path is served. Every other path gets 404, and the last download in
            // this test relies on that.
            int status = exchange.getRequestURI().getPath().equals("/WN4.0_TRS.xml") ? 200 : 404;
            // A length of -1 tells HttpServer to send no body.
            exchange.sendResponseHeaders(status, status == 200 ? file.length : -1);
            if (status == 200) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
            }
            // Closing the exchange also ends the 404 case, where no body stream was opened.
            exchange.close();
        });
        server.start();
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            DownloadSwSoapCmd download = new DownloadSwSoapCmd();
            download.setProtocol(TransferProtocol.HTTP);
            download.setIpAddress("127.0.0.1");
            // The port is read after binding, because it was chosen at random.
            download.setPort(server.getAddress().getPort());
            download.setUserId("ftp");
            download.setPassword("ftp".toCharArray());
            download.setFormat(DownloadSwSoapCmd.Format.BUILD_DESCR_XML);
            download.setSourceFilename("WN4.0_TRS.xml");
            Node downloaded = (Node) comm.send(download);
            assertNull(comm.getError());
            assertEquals("swDownloadRsp", downloaded.getNodeName());

            ActivateSwSoapCmd activate = new ActivateSwSoapCmd();
            // The name and version match the file fetched above (WN4.0_TRS.xml, version="2.0").
            // aBuildNotDownloadedIsNotActivated shows that a build not downloaded is refused.
            activate.setBuildName("WN4.0_TRS");
            activate.setBuildVersion("2.0");
            assertEquals("swActivateRsp", ((Node) comm.send(activate)).getNodeName());
            assertNull(comm.getError());
            assertEquals("WN4.0_TRS", trs.bts.getActiveBuild());

            // After activation the inventory lists the old build first, now passive, and then the
            // new one, now active.
            List<DomParserHelper.Struct> builds = builds(comm.send(new GetSwInfoSoapCmd()));
            assertEquals("WN3.2_TRS.xml", builds.get(0).get("fileName"));
            assertEquals("passive", builds.get(0).get("usageStatus"));
            assertEquals("WN4.0_TRS.xml", builds.get(1).get("fileName"));
            assertEquals("active", builds.get(1).get("usageStatus"));

            // a file the server does not have
            download.setSourceFilename("WN9.9_TRS.xml");
            comm.send(download);
            // The cast requires the error to be an XohException carrying the element's failure
            // code.
            assertEquals("fileTransferFailed", ((XohException) comm.getError()).getErrorCode());
            comm.disconnect();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBuildNotDownloadedIsNotActivated() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            ActivateSwSoapCmd activate = new ActivateSwSoapCmd();
            activate.setBuildName("WN5.0_TRS");
            activate.setBuildVersion("5.0");
            // A failed activation still returns the response node; the failure shows up only in
            // getError.
            Node response = (Node) comm.send(activate);

            // SoapResponseParser: status fail gives an XohException of the failureReason
            assertEquals("swActivateRsp", response.getNodeName());
            XohException error = (XohException) comm.getError();
            assertEquals("unknownBuild", error.getErrorCode());
            assertEquals("No build WN5.0_TRS 5.0 is downloaded.", error.getMessage());
            // The refused activation leaves the active build unchanged.
            assertEquals("WN3.2_TRS", trs.bts.getActiveBuild());
            comm.disconnect();
        }
    }

    @Test
    public void readsPerformanceData() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            GetPmSoapCmd pm = new GetPmSoapCmd();
            // Two intervals are requested without the current one, so exactly two measInterval
            // elements are expected.
            pm.setIntervalCounter(2);
            pm.setCurrentCounterIncluded(false);
            Element response = (Element) comm.send(pm);

            assertNull(comm.getError());
            assertEquals("measDataRsp", response.getNodeName());
            assertEquals(2, response.getElementsByTagName("measInterval").getLength());
            Element value = (Element) response.getElementsByTagName("measValue").item(0);
            assertEquals("FTM-1/IPNO-1", value.getAttribute("distName"));
            assertEquals("rxPacketCounter", value.getAttribute("name"));
            assertEquals("17", value.getTextContent());
            comm.disconnect();
        }
    }

    @Test
    public void setsThenRetrievesParameters() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            // The value is passed as an XML fragment. The get below, by the group name ftpServer,
            // returns it inside the response.
            assertEquals("modifyParameterRsp", ((Node) comm.send(new SetSoapParameterCmd("<ftpServerPort>2121</ftpServerPort>"))).getNodeName());
            assertNull(comm.getError());

            Element retrieved = (Element) comm.send(new GetParameterSoapCmd("ftpServer"));
            assertNull(comm.getError());
            assertEquals("retrieveParameterRsp", retrieved.getNodeName());
            assertEquals("2121", retrieved.getElementsByTagName("ftpServerPort").item(0).getTextContent());
            comm.disconnect();
        }
    }

    @Test
    public void aStateChangeIsNotified() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            LinkedBlockingQueue<Object> notifications = new LinkedBlockingQueue<Object>();
            // The listener is set before the state change so that its notification is caught.
            comm.setNotificationListener(new NotificationListener() {
                @Override
                public void notificationReceived(Object event) {
                    notifications.add(event);
                }
            });
            ModifyStateSoapCmd lock = new ModifyStateSoapCmd();
            lock.setObjectId("FTM-1/IPNO-1/IEIF-1");
            lock.setStateType("administrativeState");
            lock.setNewState("locked");
            assertEquals("modifyStateRsp", ((Node) comm.send(lock)).getNodeName());
            assertNull(comm.getError());
            assertEquals("locked", trs.bts.getParameter("FTM-1/IPNO-1/IEIF-1", "administrativeState"));

            // NotificationHandler: the TRSNotification, parsed by SoapResponseParser
            SoapNotification notification = (SoapNotification) notifications.poll(10, TimeUnit.SECONDS);
            assertEquals(SoapNotification.Type.STATE_CHANGE, notification.getType());
            Element mo = (Element) ((Element) notification.getNode()).getElementsByTagName("managedObject").item(0);
            assertEquals("FTM-1/IPNO-1/IEIF-1", mo.getAttribute("distName"));
            assertEquals("locked", mo.getElementsByTagName("newState").item(0).getTextContent());

            // an unknown object
            lock.setObjectId("FTM-1/IPNO-1/IEIF-7");
            comm.send(lock);
            assertEquals("unknownObject", ((XohException) comm.getError()).getErrorCode());
            comm.disconnect();
        }
    }
}
