package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.time.BTSTimeListener;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * The implementation of {@link BTSTimeListener} interface that is used
 * for monitoring BTS time synchronization.
 * 
 * When BTS time has been received, sets the BTS timezone and updates
 * the timezones.
 * 
 * When BTS time cannot be received, this class will check if the site model
 * contains timezone and if yes, changes the timezone to site conf zone.
 * In case no zone info is found, reports that the clock is adjusted to
 * PC time.
 *
 */
class BTSTimeListenerImpl implements BTSTimeListener {

    /** The class specific logger */
    private final Logger theLogger = Logger.getLogger(this.getClass());
    
    /**
     * @see com.nokia.em.bts.coreasset.time.BTSTimeListener#btsTimeReceiveFailed()
     */
    public void btsTimeReceiveFailed() {
        // First check if site model timezone exists
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().
                getService(BTSHwModelService.class);
        TimeZone zone = null;
        // The site model can be absent. In that case, and when the model has no zone, the PC
        // default zone is reported.
        if (hwService.getSiteModel() != null) {
            zone = hwService.getSiteModel().getTimeZone();
        }
        if (zone == null) {
            theLogger.debug("Failed to receive BTS time adjusting to PC time.");
            // Only the event text is shown here; the BTS zone stays unchanged and timezones are
            // not refreshed.
            StaticInfo.addEvent("ClockAdjustedToPC_Event", TimeInfo.getTimezoneText(TimeZone.getDefault()));
        } else {
            theLogger.debug("Failed to receive BTS time, but timezone found from siteconf. Zone adjusted to BTS zone.");
            // Unlike btsTimeReceived, this path does not call CoreUtils.updateTimezones.
            TimeInfo.setBTSTimeZone(zone);
            StaticInfo.addEvent("ZoneAdjustedToBTS_Event", "");
        }
    }

    /**
     * @see com.nokia.em.bts.coreasset.time.BTSTimeListener#btsTimeReceived()
     */
    public void btsTimeReceived() {
    	// The zone is taken from the BTS calendar, so the time manager must already hold the
    	// received BTS time.
    	TimeInfo.setBTSTimeZone(ManagerBundle.getTimeManager().getBTSCalendar().getTimeZone());
    	StaticInfo.addEvent("ClockAdjustedToBTS_Event", "");
    	theLogger.debug("BTS Time received. Adjusted to BTS time.");
    	// Timezones are refreshed only after the BTS zone is set, so they pick up the new zone.
    	CoreUtils.updateTimezones(false);
    }
}
