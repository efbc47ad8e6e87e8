package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Custom panel for NTP MO object for XC.
 * 
 * 
 */
public class XCNTPPanel extends NTPPanel {

    private static final long serialVersionUID = 11052006L;

    public static final String TIME_CFG_ID = "CM/FHXC-1/XCLK-1/nodeTime";

    public static final String DATE_CFG_ID = "CM/FHXC-1/XCLK-1/nodeDate";

    public static final String TIMEZONE_CFG_ID = "CM/FHXC-1/XTIM-1/nodeTZ";

    /**
     * Creates a new instance of XCNTPPanel .
     */
    public XCNTPPanel(CMModelObject theMO, CMPanelControl thePanelControl) {
        super(theMO, thePanelControl);
    }

    /**
     * Returns the node time of the last refresh. Note: This is called only once.
     */
    @Override
    protected long getLastRefreshedNodeTimeInMillis() {
        // If the panel is in destroyed state, then no time update from node
        // will be done. Return -1 to indicate it.
        if (panelControl.isDestroyed()) {
            // Returning -1 as the node time also feeds the updater's arithmetic.
            return -1;
        }

        CfgItem timeItem = panelControl.getCMModelGroup().findItem(TIME_CFG_ID);
        CfgItem dateItem = panelControl.getCMModelGroup().findItem(DATE_CFG_ID);

        // The parse expects the date and time items joined as "yyyy-MM-dd HH:mm:ss", interpreted
        // in the node's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone tz = getNodeTimeZone();
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        sdf.setTimeZone(tz);
        Date nodeDate = null;
        try {
            // A missing date or time item throws a NullPointerException here rather than returning
            // -1.
            nodeDate = sdf.parse(dateItem.getValueAsString() + " " + timeItem.getValueAsString());
        } catch (ParseException pe) {
            // This must be bizarre, since the forced value format is YYYY-MM-dd HH:mm:ss
            Logger logger = Logger.getLogger(this.getClass());
            logger.error("Node time parsing failed.");
        }
        // A failed parse returns -1, which the updater treats as a real epoch offset.
        return nodeDate != null ? nodeDate.getTime() : -1;
    }

    /**
     * Returns the timestamp when node time was refreshed. Note: This is called only once.
     */
    @Override
    protected long getTimestampOfLastNodeTimeRefresh() {

        // If the panel is in destroyed state, then no time update from node
        // will be done. Return -1 to indicate it.
        if (panelControl.isDestroyed()) {
            return -1;
        }

        CfgItem timeItem = panelControl.getCMModelGroup().findItem(TIME_CFG_ID);
        // This timestamp pairs with the parsed node time, so both must come from the same refresh.
        return timeItem.getRefreshTimestamp();
    }

    @Override
    protected TimeZone getNodeTimeZone() {

        // If the panel is in destroyed state, then no time update from node
        // will be done. Return null to indicate it.
        if (panelControl.isDestroyed()) {
            return null;
        }

        CfgItem timeZoneItem = panelControl.getCMModelGroup().findItem(TIMEZONE_CFG_ID);

        TimeZone timeZone;
        if (timeZoneItem != null) {
            // Initialize time zone
            timeZone = TimeZone.getTimeZone(timeZoneItem.getValueAsString());
        } else {
            timeZone = null;
        }

        return timeZone;
    }

}
