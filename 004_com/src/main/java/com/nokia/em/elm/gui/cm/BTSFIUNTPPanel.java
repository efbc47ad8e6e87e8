package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;

import java.util.TimeZone;

/**
 * NTP managed object panel reading the node time from a configuration item. 
 * 
 */
public abstract class BTSFIUNTPPanel extends NTPPanel {

    private static final long serialVersionUID = 17032006L;

    /**
     * Constructor.
     * 
     * @param mo The Managed Object
     * @param panelControl Panel controller
     */
    public BTSFIUNTPPanel(final CMModelObject mo,
            final CMPanelControl panelControl) {
        super(mo, panelControl);
    }

    @Override
    protected long getLastRefreshedNodeTimeInMillis() {
        // -1 signals a destroyed panel instead of a time.
        if (panelControl.isDestroyed()) {
            return -1;
        }

        // The item stores node local time, so the zone offset in effect is subtracted: 10:00 stored with
        // a +2h zone gives 08:00 UTC. Daylight saving is applied.
        final long rawMillis =
                ((CfgInt) panelControl.getCMModelGroup()
                        .findItem(getNodeTimeCfgId())).getValueLong();
        final TimeZone nodeTimeZone = getNodeTimeZone();
        final TimeZone timeZone =
                (nodeTimeZone != null) ? nodeTimeZone : TimeZone.getDefault();
        return rawMillis - timeZone.getOffset(rawMillis - timeZone.getRawOffset());
    }

    @Override
    protected long getTimestampOfLastNodeTimeRefresh() {
        if (panelControl.isDestroyed()) {
            return -1;
        }

        return panelControl.getCMModelGroup()
                .findItem(getNodeTimeCfgId()).getRefreshTimestamp();
    }

    /**
     * Returns CfgItem NodeTime id string.
     * 
     * @return NodeTime cfg id
     */
    protected abstract String getNodeTimeCfgId();
}
