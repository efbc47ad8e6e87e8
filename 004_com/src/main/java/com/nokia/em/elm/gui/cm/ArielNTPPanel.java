/*
 * Supplies the NTP panel with the Ariel item ids. The node time is read from the nodeTime item,
 * and the zone comes from the nodeTZ enum item, whose text is parsed as a Java time zone id.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;

import java.util.TimeZone;

/**
 * NTP managed object panel with ariel specific NTP handling. 
 * 
 */
public class ArielNTPPanel extends BTSFIUNTPPanel {

    private static final long serialVersionUID = 9052006L;
    private static final String NODE_TIME_ARIEL_CFG_ID =
            "CM/NE/BTSFIU_NE_Dcn_NTP_Ariel-1/nodeTime";
    private static final String TIMEZONE_CFG_ID =
            "CM/NE/BTSFIU_NE_Dcn_NTP_Ariel-1/nodeTZ";

    /**
     * Constructor.
     * 
     * @param mo The Managed Object
     * @param panelControl Panel controller
     */
    public ArielNTPPanel(final CMModelObject mo,
            final CMPanelControl panelControl) {
        super(mo, panelControl);
    }

    @Override
    protected String getNodeTimeCfgId() {
        return NODE_TIME_ARIEL_CFG_ID;
    }

    @Override
    protected TimeZone getNodeTimeZone() {
        // A destroyed panel or a missing zone item gives null, which BTSFIUNTPPanel's node-time
        // computation replaces with the JVM default zone.
        if (panelControl.isDestroyed()) {
            return null;
        }

        TimeZone nodeTimeZone;
        final CfgEnum nodeTimeZoneItem =
                (CfgEnum) panelControl.getCMModelGroup()
                        .findItem(TIMEZONE_CFG_ID);
        if (nodeTimeZoneItem != null) {
            // Text that TimeZone does not recognize yields GMT rather than null.
            nodeTimeZone =
                    TimeZone.getTimeZone(nodeTimeZoneItem.getValueAsText());
        } else {
            nodeTimeZone = null;
        }

        return nodeTimeZone;
    }
}
