/*
 * Base panel for hop views that picks icons from CommonIconCache for a radio unit, the radio link
 * state and a radio's signal direction. Subclasses build the unit label with getRadioLabel and
 * create the single status label with getStatusIconLabel. They then call updateHopStatus to swap
 * that label's icon as the link state changes. getStatusIconLabel must run before updateHopStatus,
 * which reads the label without creating it.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.hw.RadioLink;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractHopPanel extends JPanel implements HopPanel {

    /**
     * Created lazily by getStatusIconLabel and changed in place by updateHopStatus, so every
     * caller shares this one label.
     */
    private JLabel hopStatusLabel;

    /**
     * The returned label gets the matching greyed icon as its disabled icon. A null unit gets the
     * FlexiHopper icons, a Radio gets MetroHopper icons only for type ELM_UNIT_TYPE_MH_OU and
     * FlexiHopper otherwise, and any other non-null unit yields null.
     */
    protected JLabel getRadioLabel(ElmUnit unit) {
        JLabel statusLabel = null;
        if (unit == null) {
            Icon hopIcon = null;
            Icon disabledHopIcon = null;
            hopIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FAREND_FLEXIHOPPER);
            disabledHopIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FAREND_FLEXIHOPPER_DISABLED);
            statusLabel = new JLabel(hopIcon);
            statusLabel.setDisabledIcon(disabledHopIcon);
        } else if (unit instanceof Radio) {
            Icon hopIcon = null;
            Icon disabledHopIcon = null;
            // MetroHopper is shown with the Metrohopper icons
            if (unit.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
                hopIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FAREND_METROHOPPER);
                disabledHopIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FAREND_METROHOPPER_DISABLED);
            } else {
                hopIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FAREND_FLEXIHOPPER);
                disabledHopIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.FAREND_FLEXIHOPPER_DISABLED);
            }
            statusLabel = new JLabel(hopIcon);

            statusLabel.setDisabledIcon(disabledHopIcon);
        }

        return statusLabel;
    }

    /**
     * @return the hopStatusLabel
     */
    public JLabel getStatusIconLabel() {
        // The first call creates the label with the unknown-link icon, which stays until
        // updateHopStatus sets another one.
        if (this.hopStatusLabel == null) {
            Icon radioStatusIcon = null;
            radioStatusIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.RADIOLINK_UNKNOWN);
            hopStatusLabel = new JLabel(radioStatusIcon);
        }
        return hopStatusLabel;
    }

    /**
     * The icon depends on both the link state and this panel's enabled flag. The unknown state
     * uses the same icon whether enabled or not. Requires getStatusIconLabel to have run first,
     * because hopStatusLabel is read directly.
     */
    protected void updateHopStatus(RadioLink.LinkState status) {
        // The current icon is the fallback, so a state with no case below keeps the label
        // unchanged.
        Icon icon = hopStatusLabel.getIcon();
        CommonIconCache.IconKey iconKey = null;
        if (isEnabled()) {
            switch (status) {
                case LINK_UP:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_OK;
                    break;
                case LINK_ERRORS:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_WARNING;
                    break;
                case LINK_PROTECTION_LOST:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_PROTECTION_LOST;
                    break;
                case LINK_DOWN:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_ERROR;
                    break;
                case LINK_STATE_UNKNOWN:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_UNKNOWN;
                    break;
            }
        } else {
            switch (status) {
                case LINK_UP:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_OK_DISABLED;
                    break;
                case LINK_ERRORS:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_WARNING_DISABLED;
                    break;
                case LINK_PROTECTION_LOST:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_PROTECTION_LOST_DISABLED;
                    break;
                case LINK_DOWN:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_ERROR_DISABLED;
                    break;
                case LINK_STATE_UNKNOWN:
                    iconKey = CommonIconCache.IconKey.RADIOLINK_UNKNOWN;
                    break;
            }
        }
        if (iconKey != null) {
            icon = CommonIconCache.getIcon(iconKey);
        }
        hopStatusLabel.setIcon(icon);
    }

    /**
     * Maps the radio's transmit and receive flags to a near-end direction icon. For a far-end unit
     * the single-direction icons are swapped, so a far end that only transmits shows the receiving
     * icon. Returns null when the radio neither transmits nor receives.
     */
    protected Icon getGetSignalDirectionIcon(Radio radio) {
        Icon nearEndIcon = null;
        boolean transmitting = radio.isTransmitting();
        boolean receiving = radio.isReceiving();
        // When both directions are active, near and far end get the same combined icon.
        if (transmitting && receiving) {
            nearEndIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.NEAREND_TRANSMITTING_RECEIVING);
        } else if (radio.isFarEndUnit()) {
            if (transmitting) {
                nearEndIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.NEAREND_RECEIVING);
            } else if (receiving) {
                nearEndIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.NEAREND_TRANSMITTING);
            }
        } else {
            if (transmitting) {
                nearEndIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.NEAREND_TRANSMITTING);
            } else if (receiving) {
                nearEndIcon = CommonIconCache.getIcon(CommonIconCache.IconKey.NEAREND_RECEIVING);
            }
        }
        return nearEndIcon;
    }

}
