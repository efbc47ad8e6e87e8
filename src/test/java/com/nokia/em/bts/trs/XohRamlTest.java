package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLNotification;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.util.TimeoutTask;
import com.nokia.em.bts.trs.xoh.RamlCmd;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A RAML set, then a get, of a parameter of the transport module, with RamlCmd as RamlOperation
 * makes it (one managed object, sequenceNo 1), sent through XohComm. The commands stop at hidden
 * strings: RamlCmd's envelope strings (RamlCmd.java, strings[0..31], decode("")) are empty, so
 * the request holds the bare managedObject; RamlResponseParser's element names (strings[12],
 * [14], [16], [17], [19], [20], [24]) are empty, so parse() (RamlResponseParser.java:78) matches
 * no element of the answer: no managed object is read and isLastMessage() is false, so
 * RamlCmd.waitForResponse (RamlCmd.java:208, then :188) waits for a further answer until its response timeout.
 * The test runs up to there, and reads the answer that the command received.
 */
public class XohRamlTest {

    /**
     * Builds a command of exactly one managed object with sequenceNo 1. The response timeout is
     * set to 2, and every send in this test ends on that timeout.
     */
    private static RamlCmd command(String distName, String moClass, String operation, RAMLParameter... parameters) {
        RAMLManagedObject mo = new RAMLManagedObject(distName, moClass, operation, null);
        for (RAMLParameter parameter : parameters) {
            mo.setParameter(parameter);
        }
        mo.setAttribute("sequenceNo", "1");
        // RamlCmd gets a modifiable ArrayList, because Collections.singletonList is immutable.
        RamlCmd command = new RamlCmd(new java.util.ArrayList<RAMLManagedObject>(Collections.singletonList(mo)));
        command.setResponseTimeout(2);
        return command;
    }

    @Test
    public void setThenGetAParameter() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            // what the layer hands on as notifications, and what XohComm forwards to the model
            LinkedBlockingQueue<BTSMessage> atLayer = new LinkedBlockingQueue<BTSMessage>();
            // Subscribing before the first send means the notification caused by the update is
            // queued and not missed.
            trs.connection.subscribeNotification(atLayer::add);
            LinkedBlockingQueue<Object> forwarded = new LinkedBlockingQueue<Object>();
            comm.setNotificationListener(forwarded::add);
            // The expected text comes from TimeoutTask's own bundle, so the check follows whatever
            // locale I18n has loaded.
            String timedOut = I18n.getI18n().getBundle(TimeoutTask.class).getString("TimeoutTask.TaskTimedOut_Text");

            // set: update of btsId
            Object setResponse = comm.send(command("FTM-1/IPNO-1", "IPNO", "update", new RAMLParameter("btsId", "42")));
            // The last sent message holds the request. contains rather than equals lets the check
            // ignore whatever framing surrounds it.
            assertTrue(trs.connection.sent.get(trs.connection.sent.size() - 1).contains(
                    "<RAMLRequest><managedObject class=\"IPNO\" distName=\"FTM-1/IPNO-1\" operation=\"update\" sequenceNo=\"1\">"
                            + "<p name=\"btsId\">42</p></managedObject></RAMLRequest>"));
            assertEquals("42", trs.bts.getParameter("FTM-1/IPNO-1", "btsId"));
            // An empty response together with the timeout error shows the command ended on its
            // timeout, not on a parsed answer.
            assertEquals(Collections.emptyList(), setResponse);
            assertEquals(timedOut, ((PException) comm.getError()).getMessage());

            // the change is notified; NotificationHandler's RamlResponseParser reads no object of
            // it (hidden strings), so XohComm drops it as empty ("RAML Notification Ignored")
            RAMLNotification notification = (RAMLNotification) atLayer.poll(5, TimeUnit.SECONDS);
            // The notification is read from the layer's queue, below XohComm, because XohComm does
            // not forward it.
            Element changed = (Element) ((Element) notification.getRAMLNotif()).getElementsByTagName("managedObject").item(0);
            assertEquals("FTM-1/IPNO-1", changed.getAttribute("distName"));
            assertEquals("update", changed.getAttribute("operation"));
            // A null after one second shows nothing was forwarded within that wait.
            assertNull(forwarded.poll(1, TimeUnit.SECONDS));

            // get: query of the IP node
            int answers = trs.connection.received.size();
            Object getResponse = comm.send(command("FTM-1/IPNO-1", "IPNO", "query"));
            assertEquals(Collections.emptyList(), getResponse);
            assertEquals(timedOut, ((PException) comm.getError()).getMessage());

            // the answer RamlCmd received: the object and the one below it, btsId as set
            List<BTSMessage> received = trs.connection.received.subList(answers, trs.connection.received.size());
            assertEquals(1, received.size());
            RAMLResponse response = (RAMLResponse) received.get(0);
            // The element's answer carries the last-message mark, even though the command still
            // waited for its timeout.
            assertTrue(response.isLastMessage());
            NodeList mos = ((Element) response.getRAMLResponse()).getElementsByTagName("managedObject");
            assertEquals(2, mos.getLength());
            assertEquals("FTM-1/IPNO-1", ((Element) mos.item(0)).getAttribute("distName"));
            assertEquals("FTM-1/IPNO-1/IEIF-1", ((Element) mos.item(1)).getAttribute("distName"));
            Element btsId = (Element) ((Element) mos.item(0)).getElementsByTagName("p").item(0);
            assertEquals("btsId", btsId.getAttribute("name"));
            assertEquals("42", btsId.getTextContent());

            comm.disconnect();
        }
    }

    @Test
    public void anUnknownObjectIsAnError() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            comm.send(command("FTM-1/IPNO-9", "IPNO", "update", new RAMLParameter("btsId", "42")));

            // The last received message is the element's answer to this update.
            RAMLResponse response = (RAMLResponse) trs.connection.received.get(trs.connection.received.size() - 1);
            Element error = (Element) ((Element) response.getRAMLResponse()).getElementsByTagName("error").item(0);
            assertEquals("FTM-1/IPNO-9", error.getAttribute("distName"));
            assertEquals("unknownObject", error.getTextContent());
            // RamlResponseParser reads no error either (hidden strings): the command ends on its timeout
            assertTrue(comm.getError() instanceof PException);
            comm.disconnect();
        }
    }
}
