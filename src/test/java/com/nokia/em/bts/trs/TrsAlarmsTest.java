package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.alarm.xoh.AlarmModelXohDataMapper;
import com.nokia.em.bts.trs.model.alarm.xoh.AlarmModelXohOperFactory;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;

/**
 * The TRS manager's alarm list: the framework's broadcast alarms (PAlarmEntry), as the manager's
 * alarm mediator (021 ArielAlarmMediator.alarmReceived/alarmsReceived) hands them to the alarm
 * group's mapper (AlarmModelXohDataMapper on AlarmModelGroupImpl, on the test model root of
 * IpAddressValidatorTest). The alarms themselves come from the base station's alarm layer
 * (AlarmStatusRequest to the stand-in, tested with that layer); the transport module's own SOAP
 * alarmNotif answers no request, so the stand-in sends none.
 */
public class TrsAlarmsTest {

    /**
     * One broadcast alarm as the mediator hands it: code 61030, major, equipment failure, on the
     * Ethernet interface. The notification id pairs a raise with its clear.
     */
    private static PAlarmEntry alarm(int notificationId, boolean active) {
        PAlarmEntry alarm = new PAlarmEntry(PAlarmEntry.SEVERITY_MAJOR, 61030, Calendar.getInstance(),
                "Clock missing", "FTM-1/IPNO-1/IEIF-1", null, active);
        alarm.put(AlarmModelXohDataMapper.KEY_NOTIFICATION_ID, notificationId);
        alarm.put(AlarmModelXohDataMapper.KEY_EVENT_TYPE, PAlarmEntry.EVENT_TYPE_EQUIPMENT_FAILURE);
        // Argument info is name;type;value, read back below by name as "unit 2".
        alarm.put(AlarmModelXohDataMapper.KEY_ARGUMENT_INFO, "alarmAdditionalInfo1;string;unit 2");
        return alarm;
    }

    /** A raise adds an active alarm; its clear (same notification id) makes it inactive; a clear of no raised alarm is refused. */
    @Test
    public void raisesAndClearsAnAlarm() throws Exception {
        AlarmModelXohDataMapper mapper = new AlarmModelXohDataMapper();
        AlarmModelGroupImpl alarms = new AlarmModelGroupImpl(new IpAddressValidatorTest.Root(), new AlarmModelXohOperFactory(), mapper);

        // A single alarm and a list of alarms both go through map.
        alarms.getDataMapper().map(alarm(7, true));
        AlarmEntry raised = alarms.getActiveAlarms().get(0);
        assertEquals(61030, raised.getCode());
        assertEquals(AlarmEntry.SEVERITY_MAJOR, raised.getSeverity());
        assertEquals(AlarmEntry.ALARM_TYPE_EQUIPMENT, raised.getType());
        assertEquals("Clock missing", raised.getText());
        assertEquals("unit 2", raised.getValue("alarmAdditionalInfo1"));

        // The clear has the same id 7: the same entry moves to the inactive list and gets a clear
        // time.
        alarms.getDataMapper().map(Collections.singletonList(alarm(7, false)));
        assertTrue(alarms.getActiveAlarms().isEmpty());
        assertSame(raised, alarms.getInactiveAlarms().get(0));
        assertTrue(raised.getClearTime() != null);

        // Id 8 was never raised, so its clear adds nothing and the list still holds the one alarm.
        alarms.getDataMapper().map(alarm(8, false));
        assertEquals(1, alarms.getAlarms().size());
    }
}
