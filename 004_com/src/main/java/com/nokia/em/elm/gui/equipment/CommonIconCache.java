/*
 * Lazily loads icons from the internationalised base resource bundle and keeps one entry per
 * IconKey, so repeated lookups return the same Icon object. Callers ask getIcon for a key. The
 * first request fetches the icon by the key's resource name and stores it, and later requests only
 * read the map.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * This class provides for consistent and efficient look-up of Icons.
 * 
 */
public class CommonIconCache {

    /**
     * The synchronized wrapper serialises each single get and put, but not the check-then-load
     * sequence in getIcon. Two threads may therefore both load a missing icon, and the later put
     * replaces the earlier one.
     */
    private static final Map<IconKey, Icon> ICON_CACHE = Collections.synchronizedMap(new HashMap<IconKey, Icon>());

    /**
     * @param key
     * @return
     */
    public static Icon getIcon(IconKey key) {
        // Testing with containsKey rather than a null value means a lookup that yielded null is
        // cached too and never retried.
        if (!ICON_CACHE.containsKey(key)) {
            Icon icon = I18n.getI18n().getBaseBundle().getImageIcon(key.getKey());
            ICON_CACHE.put(key, icon);
        }
        return ICON_CACHE.get(key);
    }

    /**
     * Keys of the cached icons and their resource names.
     */
    public enum IconKey {

        /**
         * Hopper icons for both the near and far end come in enabled and disabled pairs, chosen by
         * unit type and enabled state.
         */
        FAREND_METROHOPPER("FarEnd.Metrohopper_Icon"), FAREND_FLEXIHOPPER("FarEnd.Flexihopper_Icon"),
        FAREND_METROHOPPER_DISABLED("FarEnd.Metrohopper_Disabled_Icon"), FAREND_FLEXIHOPPER_DISABLED("FarEnd.Flexihopper_Disabled_Icon"), 
        
        NEAREND_METROHOPPER("NearEnd.Metrohopper_Icon"), NEAREND_FLEXIHOPPER("NearEnd.Flexihopper_Icon"),
        NEAREND_METROHOPPER_DISABLED("NearEnd.Metrohopper_Disabled_Icon"), NEAREND_FLEXIHOPPER_DISABLED("NearEnd.Flexihopper_Disabled_Icon"),

        FLEXBUS_ENABLED("flexbusEnabled_Icon"), FLEXBUS_DISABLED("flexbusDisabled_Icon"),

        /**
         * The unknown link state has one icon, which AbstractHopPanel uses for both enabled and
         * disabled panels.
         */
        RADIOLINK_OK("radioLinkOk_Icon"), RADIOLINK_OK_DISABLED("radioLinkOk_Disabled_Icon"),
        RADIOLINK_WARNING("radioLinkWarning_Icon"), RADIOLINK_WARNING_DISABLED("radioLinkWarning_Disabled_Icon"),
        RADIOLINK_PROTECTION_LOST("radioLinkProtectionLost_Icon"), RADIOLINK_PROTECTION_LOST_DISABLED("radioLinkProtectionLost_Disabled_Icon"),
        RADIOLINK_ERROR("radioLinkDown_Icon"), RADIOLINK_ERROR_DISABLED("radioLinkDown_Disabled_Icon"),
        RADIOLINK_UNKNOWN("radioLinkUnknown_Icon"),
        
        ALARM_CRITICAL("Alarm.CriticalAlarmHighlight_Icon"), ALARM_MAJOR("Alarm.MajorAlarmHighlight_Icon"),
        ALARM_MINOR("Alarm.MinorAlarmHighlight_Icon"), ALARM_WARNING("Alarm.WarningAlarmHighlight_Icon"),

        LED_OK("LedGreen_Icon"), LED_WARNING("LedYellow_Icon"), LED_ERROR("LedRed_Icon"), LED_UNKNOWN("LedUnknown_Icon"), LED_DISABLED("LedDisabled_Icon"),

        NEAREND_BLANK("nearEndBlank_Icon"), NEAREND_TRANSMITTING("nearEndTransmitting_Icon"), NEAREND_RECEIVING("nearEndReceiving_Icon"),
        NEAREND_TRANSMITTING_RECEIVING("nearEndTransmittingReceiving_Icon"),
        
        HICI_ENABLED("EquipmentView.hiciEnabled_Icon"), HICI_DISABLED("EquipmentView.hiciDisabled_Icon"),
        
        XC_MAIN_PLUGIN("EquipmentView.xc.mainUnit_Icon"),
        XC_40E1_PLUGIN("EquipmentView.xc.40E1Unit_Icon"),
        XC_8E1_PLUGIN("EquipmentView.xc.8E1Unit_Icon"),
        XC_CCU_PLUGIN("EquipmentView.xc.CCUUnit_Icon"),
        XC_XFBU_PLUGIN("EquipmentView.xc.XFBUUnit_Icon")
        
        ;
        /**
         * Resource name handed to the bundle's getImageIcon. The package-private getter keeps it
         * inside this package.
         */
        private String key;

        /**
         * @param key
         */
        private IconKey(String key) {
            this.key = key;
        }

        /**
         * @return the key
         */
        String getKey() {
            return key;
        }
    }
}
