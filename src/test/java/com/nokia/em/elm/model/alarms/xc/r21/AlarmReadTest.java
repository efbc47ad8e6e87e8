package com.nokia.em.elm.model.alarms.xc.r21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.comm.soap.SoapStackConnectTest;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.alarms.PollingAlarmModelGroupImpl;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The alarm read of an XC 2.1 element: the fault group of a root connected to the base-station
 * stand-in's SOAP agent (127.0.0.1:PORT+1) is PollingAlarmModelGroupImpl with FMOperationFactory_XC_21
 * (version catalog); its refresh reads the current alarms (MWRGetAlarmsRequest) and the alarm log, and
 * FMMapper_XC_21 maps the XCCA CurrentAlarms items into the group's active alarms.
 */
public class AlarmReadTest {

    private File folder;
    private BaseStationStandIn bts;
    private ElmModelRootImpl root;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("elm").toFile();
        bts = new BaseStationStandIn(0, "admin", "secret", folder,
                "7001:major:Link down", "7002:warning:Fan speed low", "7003:cleared:Power restored");
        bts.start();
        root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmAlarmTest"));
        SoapStackConnectTest.connectAndRead(root, "127.0.0.1:" + (bts.getPort() + 1));
        assertTrue(root.isConnectedState());
    }

    @After
    public void tearDown() throws Exception {
        root.destroy();
        bts.stop();
        // File.delete removes the folder only if it is empty; its result is not checked.
        folder.delete();
    }


    /** The fault group's refresh; its error. */
    private Throwable refresh(PollingAlarmModelGroupImpl alarms) throws Exception {
        CompletableFuture<Throwable> done = new CompletableFuture<Throwable>();
        alarms.refresh(SoapStackConnectTest.completion(done));
        // null means the refresh succeeded. The 10 s bound makes a lost completion fail the test
        // instead of hanging it.
        return done.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aRefreshReadsTheElementsActiveAlarms() throws Exception {
        PollingAlarmModelGroupImpl alarms = (PollingAlarmModelGroupImpl) root.getModelGroup("fm");
        assertNull(refresh(alarms));

        // A TreeMap orders the alarms by code, so the key list compares as a string whatever order
        // the group returns.
        Map<Long, AlarmEntryImpl> byCode = new TreeMap<Long, AlarmEntryImpl>();
        for (AlarmEntryImpl alarm : alarms.getActiveAlarms()) {
            byCode.put(alarm.getCode(), alarm);
        }
        assertEquals("[7001, 7002, 7003]", byCode.keySet().toString());
        AlarmEntryImpl major = byCode.get(7001L);
        assertEquals("Link down", major.getText());
        // Severities as mapped: major 3, warning 1, cleared 0.
        assertEquals(3, major.getSeverity());
        assertEquals("FHXC-1", major.getSource());
        assertNull(major.getClearTime());
        // a warning is cleared at once, at its event time; a cleared alarm keeps no severity
        assertEquals(1, byCode.get(7002L).getSeverity());
        assertEquals(byCode.get(7002L).getTime(), byCode.get(7002L).getClearTime());
        assertEquals(0, byCode.get(7003L).getSeverity());
        assertNotNull(byCode.get(7003L).getClearTime());
    }

    /** A refresh the element no longer answers fails with the SOAP command's message and keeps the alarms read before. */
    @Test
    public void aRefreshTheElementDoesNotAnswerKeepsTheAlarmsReadBefore() throws Exception {
        PollingAlarmModelGroupImpl alarms = (PollingAlarmModelGroupImpl) root.getModelGroup("fm");
        assertNull(refresh(alarms));
        bts.stop();
        Throwable error = refresh(alarms);
        assertEquals("SOAPComm.GeneralFailure", error.getMessage());
        assertEquals(Arrays.asList("Connection refused"), ((PException) error).getMessageParameters());
        // 3 is the count from the first refresh, unchanged by the failed one.
        assertEquals(3, alarms.getActiveAlarms().size());
    }
}
