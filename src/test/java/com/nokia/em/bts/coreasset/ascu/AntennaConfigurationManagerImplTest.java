package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.comm.ftp.FtpServerTest;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Antenna alarms: the manager connects to the ASCU over XML-RPC, subscribes to its notifications
 * and turns each alarm the ASCU pushes to it into an Alarm for its listeners. The ASCU is a
 * device; here an XML-RPC server on this machine answers for it.
 */
public class AntennaConfigurationManagerImplTest {

    /** The ASCU side: the two calls the manager makes before alarms come. */
    public static class Ascu {
        /**
         * Written by the XML-RPC server's thread and read by the test thread, hence volatile.
         */
        volatile int mySubscribedPort = -1;
        final BlockingQueue<Hashtable> myUpdates = new LinkedBlockingQueue<Hashtable>();

        public int getInServiceTime() {
            return 42;
        }

        public String subscribeNotifications(Hashtable params) {
            // The XML-RPC int arrives as an Integer.
            mySubscribedPort = ((Integer) params.get("TcpPort")).intValue();
            return "OK";
        }

        public String updateFiles(Hashtable ftp, Hashtable softwarePackage, Vector files) {
            myUpdates.add(softwarePackage);
            return "OK";
        }
    }

    /**
     * Holds each listener call as {name, args} in arrival order, and next() waits up to 10 s for
     * one.
     */
    private final BlockingQueue<Object[]> myCalls = new LinkedBlockingQueue<Object[]>();
    private final Ascu myAscu = new Ascu();
    private WebServer myAscuServer;
    private AntennaConfigurationManagerImpl myManager;
    private AntennaConfigListener myListener;
    private int myAlarmPort;

    @Before
    public void connectAndSubscribe() throws Exception {
        int ascuPort = FtpServerTest.freePort();
        myAscuServer = new WebServer(ascuPort);
        // The manager's calls arrive as "ascu.<method>", so the Ascu methods must keep these names
        // and parameter types.
        myAscuServer.addHandler("ascu", myAscu);
        myAscuServer.start();

        // The proxy answers equals, hashCode and toString itself. That way the manager can keep
        // the listener in collections without those calls landing in myCalls.
        myListener = (AntennaConfigListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AntennaConfigListener.class}, (proxy, method, args) -> {
                    if ("equals".equals(method.getName())) {
                        // Identity equality lets the manager find this same listener again.
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    if ("toString".equals(method.getName())) {
                        return "listener";
                    }
                    myCalls.add(new Object[] {method.getName(), args});
                    return null;
                });
        myManager = new AntennaConfigurationManagerImpl("127.0.0.1", String.valueOf(ascuPort));
        myManager.addAntennaConfigListener(myListener);
        myManager.connect();
        // connect reports ascuConnected first. It is taken off the queue here so that the tests
        // start at their own calls.
        assertEquals("ascuConnected", next()[0]);

        // This is the port where the manager receives the ASCU's pushes. The Ascu records the port
        // it was subscribed with.
        myAlarmPort = FtpServerTest.freePort();
        assertEquals("OK", myManager.subscribeNotifications(myAlarmPort, myListener));
        assertEquals(myAlarmPort, myAscu.mySubscribedPort);
    }

    @After
    public void disconnect() {
        myManager.disconnect();
        myAscuServer.shutdown();
    }

    private Object[] next() throws InterruptedException {
        Object[] call = myCalls.poll(10, TimeUnit.SECONDS);
        assertNotNull("no call on the listener", call);
        return call;
    }

    private Alarm pushAlarm(String severity, String event, Date time) throws Exception {
        Hashtable<String, Object> alarm = new Hashtable<String, Object>();
        alarm.put("AlarmSeverity", severity);
        alarm.put("AlarmCode", "7653");
        alarm.put("Event", event);
        alarm.put("AlarmDescription", "Antenna line fault");
        alarm.put("Time", time);
        alarm.put("ComponentId", "ETA-2");
        Vector<Object> params = new Vector<Object>();
        params.add(alarm);
        // The test pushes as the ASCU does: omc.alarmNotification with one Hashtable, sent to the
        // manager's own server on the subscribed port.
        Object reply = new XmlRpcClient("http://127.0.0.1:" + myAlarmPort + "/RPC2")
                .execute("omc.alarmNotification", params);
        assertEquals("OK", reply);
        Object[] call;
        // Other listener calls are skipped until alarmReceived, and each wait is bounded by
        // next().
        do {
            call = next();
        } while (!"alarmReceived".equals(call[0]));
        return (Alarm) ((Object[]) call[1])[0];
    }

    @Test
    public void alarmPushedByTheAscuReachesTheListeners() throws Exception {
        // The expected observation time is yyyyMMddHHmmss of the pushed Date in the JVM's default
        // time zone.
        Date time = new Date(1_700_000_000_000L);
        Alarm alarm = pushAlarm("a1", "Set", time);

        // "a1" gives severity 16 and "Set" gives activity 2. severityAndEventCodes shows the other
        // mappings.
        assertEquals(16, alarm.getSeverity());
        // The code is sent as the string "7653" and comes back as the int 7653.
        assertEquals(7653, alarm.getAlarmNumber());
        assertEquals(2, alarm.getAlarmActivity());
        assertEquals("Antenna line fault", alarm.getAlarmDetail());
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").format(time), alarm.getObservationTime());
        assertEquals("ETA-2", alarm.getTypeOfPlugInUnit());
    }

    @Test
    public void aSoftwareUpdateNamesTheReleaseVersionAndTheBuildDescriptorRight() throws Exception {
        FTPTransferData ftp = new FTPTransferData();
        ftp.setServerAddress("10.0.0.1");
        ftp.setFtpPort(21);
        ftp.setUserName("user");
        ftp.setPassword("secret");
        AscuSwInfo software = new AscuSwInfo();
        software.setAscuSoftwareReleaseVersion("ascu_1.0.2");
        software.setBuildDescriptorId("ID123");
        myManager.updateFiles(ftp, software);

        // updateFiles reaches Ascu.updateFiles, whose second argument is the software package
        // Hashtable.
        Hashtable softwarePackage = myAscu.myUpdates.poll(10, TimeUnit.SECONDS);
        assertNotNull("no update reached the ASCU", softwarePackage);
        assertEquals("ascu_1.0.2", softwarePackage.get("SoftwareReleaseVersion"));
        assertEquals("ID123", softwarePackage.get("BuildDescriptorId"));
    }

    @Test
    public void severityAndEventCodes() throws Exception {
        // "a3" gives 18 and "Cancel" gives 1. "notice" gives 19 and "Transient" gives 3.
        Alarm cancelled = pushAlarm("a3", "Cancel", new Date());
        assertEquals(18, cancelled.getSeverity());
        assertEquals(1, cancelled.getAlarmActivity());

        Alarm notice = pushAlarm("notice", "Transient", new Date());
        assertEquals(19, notice.getSeverity());
        assertEquals(3, notice.getAlarmActivity());

        // An unmapped severity gives -1, and an unmapped event gives a negative activity.
        Alarm unknown = pushAlarm("a9", "Other", new Date());
        assertEquals(-1, unknown.getSeverity());
        assertTrue(unknown.getAlarmActivity() < 0);
    }
}
