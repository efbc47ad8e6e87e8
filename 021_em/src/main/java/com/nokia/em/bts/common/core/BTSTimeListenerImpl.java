/*
 * Handles the result of fetching the BTS time. On success it takes the time manager's zone; on
 * failure it falls back to the site model's zone or stays on the PC zone. Either way it records an
 * event and sends the resulting BTS calendar to the "TRS" application through the AppCommProxy
 * service.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.time.BTSTimeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import java.util.TimeZone;

import org.apache.log4j.Logger;

class BTSTimeListenerImpl implements BTSTimeListener {

    private final Logger theLogger;

    BTSTimeListenerImpl() {
        theLogger = Logger.getLogger(getClass());
    }

    /**
     * Received the BTS time and sets it.
     */
    public void btsTimeReceived() {
        // Copies the zone of the time manager's BTS calendar into TimeInfo, then refreshes
        // dependent zones before notifying.
        TimeInfo.setBTSTimeZone(ManagerBundle.getTimeManager().getBTSCalendar()
                .getTimeZone());
        StaticInfo.addEvent("ClockAdjustedToBTS_Event", "");
        theLogger.debug("BTS Time received. Adjusted to BTS time.");
        CoreUtils.updateTimezones(false);
        notifyOtherApps();
    }

    /**
     * Uses the site configuration timezone if available, otherwise PC timezone.
     */
    public void btsTimeReceiveFailed() {

        BTSHwModelService hwModel = null;
        TimeZone btsTimezone = null;
        hwModel = 
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);      
       
        // Without a site model, or with one that has no zone, the PC-time branch runs and the BTS
        // zone in TimeInfo is not changed.
        if (hwModel.getSiteModel(SiteModel.class) != null) {
            btsTimezone = hwModel.getSiteModel(SiteModel.class).getTimeZone();
        }

        if (btsTimezone == null) {
            theLogger
                    .debug("Failed to receive BTS time adjusting to PC time.");
            StaticInfo.addEvent("ClockAdjustedToPC_Event", TimeInfo
                    .getTimezoneText(TimeZone.getDefault()));
        } else {
            theLogger.debug("Failed to receive BTS time, but timezone "
                    + "found from siteconf. Zone adjusted to BTS zone.");
            TimeInfo.setBTSTimeZone(btsTimezone);
            StaticInfo.addEvent("ZoneAdjustedToBTS_Event", "");
        }
        notifyOtherApps();
    }
    
    /**
     * Sends the BTS calendar to the TRS application.
     */
    private void notifyOtherApps() {

        AppCommProxy appComm = PoseidonRuntime.getRuntime()
        .getService(AppCommProxy.class);
        // The calendar is read after any zone update above, so the receiver gets the zone that was
        // just chosen.
        PMessage msg = new PMessage("BTS", 6, 
                TimeInfo.getBTSCalendar());

        // Send failures are only logged, so a missing or failing receiver never interrupts the
        // time handling.
        try {
            appComm.sendTo(msg, "TRS");
            theLogger.debug("Sent time notif to TRS: " + msg.getMessage());
        } catch (Exception e) {
            theLogger.error("Failed to send time notif to TRS: ", e);
        }
        
    }
}
