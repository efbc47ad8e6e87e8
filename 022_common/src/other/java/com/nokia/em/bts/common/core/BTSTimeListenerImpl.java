/*
 * Reacts to the outcome of fetching the base station's time. On success it adopts the time
 * manager's calendar zone, records an event and refreshes timezones. On failure it uses the site
 * model's zone if one exists, and otherwise stays on the PC's default zone. Unless a snapshot is
 * opening, both paths then send a time message to "TRS".
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.time.BTSTimeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.sitemgr.services.appcom.BtsTime;

import java.util.TimeZone;

import org.apache.log4j.Logger;

public class BTSTimeListenerImpl implements BTSTimeListener {

    private final Logger theLogger = Logger.getLogger(getClass());

    @Override
    public void btsTimeReceived() {
        TimeZone tz = ManagerBundle.getTimeManager().getBTSCalendar().getTimeZone();
        TimeInfo.setBTSTimeZone(tz);
        StaticInfo.addEvent("ClockAdjustedToBTS_Event", "");
        theLogger.debug("BTS Time received. Adjusted to BTS time.");
        CoreUtils.updateTimezones(false);
        // While a snapshot is opening, the zone is still set locally, but other apps are not told.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            notifyOtherApps();
        }
    }

    @Override
    public void btsTimeReceiveFailed() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // A missing site model is treated like a site model with no zone, so both lead to the
        // PC-time branch.
        TimeZone tz = hwService.getSiteModel(SiteModel.class) != null ? hwService.getSiteModel(SiteModel.class)
                .getTimeZone() : null;
        if (tz == null) {
            theLogger.debug("Failed to receive BTS time adjusting to PC time.");
            StaticInfo.addEvent("ClockAdjustedToPC_Event", TimeInfo.getTimezoneText(TimeZone.getDefault()));
        } else {
            theLogger.debug("Failed to receive BTS time, but timezone found from siteconf. Zone adjusted to BTS zone.");
            TimeInfo.setBTSTimeZone(tz);
            StaticInfo.addEvent("ZoneAdjustedToBTS_Event", "");
        }
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            notifyOtherApps();
        }

    }

    private void notifyOtherApps() {
        AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        // Carries the BTS calendar plus the time manager's flag saying whether BTS time was set,
        // so receivers can tell the success and failure paths apart.
        BtsTime time = new BtsTime(TimeInfo.getBTSCalendar(), ManagerBundle.getTimeManager().btsTimeSet());
        // message type 6: time notification
        PMessage timeMessage = new PMessage("BTS", 6, time);

        try {
            proxy.sendTo(timeMessage, "TRS");
            theLogger.debug("Sent time notif to TRS: " + timeMessage.getMessage());
        } catch (Exception e) {
            theLogger.error("Failed to send time notif to TRS: ", e);
        }

    }

}
