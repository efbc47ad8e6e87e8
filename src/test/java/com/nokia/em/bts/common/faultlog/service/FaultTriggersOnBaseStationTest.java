package com.nokia.em.bts.common.faultlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The fault diagnosis log's triggers (BTSLogSettingsOnlineService, the service behind the fault diagnosis log
 * view): sent to the base-station stand-in as radio parameters of SW component 0 and fetched back, through the
 * scenarios that BTSLogSettingsScenarioFactory takes from the managers' scenario manager.
 */
public class FaultTriggersOnBaseStationTest {

    @Test
    public void sentTriggersAreFetchedBack() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            BTSLogSettingsOnlineService service = new BTSLogSettingsOnlineService();
            service.addServiceListener(heard.listener(BTSLogSettingsServiceListener.class));

            Map<Long, Long> triggers = new TreeMap<Long, Long>();
            triggers.put(368L, 1200L);
            triggers.put(370L, 5L);
            // The TreeMap keeps the trigger ids in ascending order.
            service.sendToBTSFaultTriggerAndValidity(RadParamsListener.RAD_SETTING_TYPE_PERSISTENT_CHANGES, triggers);
            assertEquals("onSendFaultTriggerStart", heard.next());
            assertEquals("onSendFaultTriggerSuccess", heard.next());

            // a new service (as after a reconnect) reads them from the base station: the triggers not sent are
            // off (0xFFFFFFFF)
            BTSLogSettingsOnlineService fetching = new BTSLogSettingsOnlineService();
            fetching.addServiceListener(heard.listener(BTSLogSettingsServiceListener.class));
            fetching.fetchFromBTSFaultTriggerAndValidity();
            // Only the event name is compared: "onFetchFaultTriggerStart" is 24 characters, and
            // the rest of the heard text carries its arguments.
            assertEquals("onFetchFaultTriggerStart", heard.next().substring(0, 24));
            // "onFetchFaultTriggerSuccess" is 26 characters.
            assertEquals("onFetchFaultTriggerSuccess", heard.next().substring(0, 26));
            // All triggers 368 to 372 come back. 4294967295 is 0xFFFFFFFF read as an unsigned
            // 32-bit value.
            assertEquals("{368=1200, 369=4294967295, 370=5, 371=4294967295, 372=4294967295}",
                    fetching.getFaultTriggerModel().getTriggerMap().toString());
        }
    }

    /**
     * The service takes one request at a time: while the triggers are being fetched, a send is refused with the
     * fetching state's own message and the fetch goes on to its end.
     */
    @Test
    public void aSendDuringAFetchIsRefused() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            BTSLogSettingsOnlineService service = new BTSLogSettingsOnlineService();
            service.addServiceListener(heard.listener(BTSLogSettingsServiceListener.class));
            // The send follows the fetch's start at once, before any of the fetch's events are
            // taken, so the fetch is still running.
            service.fetchFromBTSFaultTriggerAndValidity();
            try {
                service.sendToBTSFaultTriggerAndValidity(RadParamsListener.RAD_SETTING_TYPE_PERSISTENT_CHANGES,
                        new TreeMap<Long, Long>());
                fail("a send was taken during a fetch");
            } catch (IllegalStateException e) {
                assertEquals("sendFaultTrigger during faultTrigger Fetching is invalid", e.getMessage());
            }
            assertEquals("onFetchFaultTriggerStart", heard.next().substring(0, 24));
            assertEquals("onFetchFaultTriggerSuccess", heard.next().substring(0, 26));
            // Once both fetch events are heard, the service is no longer fetching.
            assertFalse(service.isFetchingInProgress());
        }
    }
}
