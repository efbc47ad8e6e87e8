/*
 * Turns power-report events into localized event text. onPowerReportReceived picks the power or
 * voltage reading from the event's last updated bean. logEvent then chooses a message key, formats
 * the message with the bean's variant and that reading, and passes the result to
 * StaticInfo.addEvent. State-change events are ignored. The message bundle and the decoded
 * constants are shared by both steps.
 */
package com.nokia.em.bts.common.test.energyefficiency.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyMonitoringServicePropertyChangeEvent;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.TextUtils;

/**
 * Event presenter. Listens for events and prepares suitable string for display.
 *
 */
public class EventPresenter implements EnergyEfficiencyMonitoringServiceListener {

    /**
     * Looked up by the runtime class when the instance is built; logEvent reads its message
     * patterns from here.
     */
    private ResourceBundle messages = I18n.getI18n().getBundle(this.getClass());

    /**
     * Encoded string constants, decoded when the class is loaded.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded
     *            encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters, so index 7 gives 7 % 5 = 2 and mask 55. XOR
            // is its own inverse, so applying the same step twice restores the input.
            switch (index % 5) {
            case 0:
                mask = 31;
                break;
            case 1:
                mask = 72;
                break;
            case 2:
                mask = 55;
                break;
            case 3:
                mask = 75;
                break;
            default:
                mask = 20;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern returns the pooled instance, so equal decoded constants share one String object.
        return new String(chars).intern();
    }

    @Override
    public void onStateChanged(AbstractEnergyEfficiencyMonitoringService.EEMServiceState event) {
        // Ignore
    }

    @Override
    public void onPowerReportReceived(EnergyEfficiencyMonitoringServicePropertyChangeEvent data) {
        EnergyEfficiencyMonitoringBean selected = data.getLastUpdatedBean();
        // Both the property name and the bean must be present; otherwise the event is dropped
        // without logging.
        if ((data.getLastUpdatedProperty() != null) && (selected != null)) {
            // A property equal to STRINGS[0] logs the bean's power; any other property name logs
            // its voltage.
            if (data.getLastUpdatedProperty().equals(STRINGS[0])) {
                logEvent(selected, data.getLastUpdatedProperty(), selected.getPower());
            } else {
                logEvent(selected, data.getLastUpdatedProperty(), selected.getVoltage());
            }
        }
    }

    /**
     * Log the event
     *
     * @param entity
     *            selected entity
     * @param event
     *            an event
     * @param str
     *            string to print
     */
    private void logEvent(EnergyEfficiencyMonitoringBean entity, String event, String str) {
        // The key depends only on the property name: STRINGS[1] selects STRINGS[2], and every
        // other name selects STRINGS[3].
        String key = event.equals(STRINGS[1]) ? STRINGS[2]
                : STRINGS[3];
        // The variant and the reading are passed to the bundle pattern as format arguments, in
        // that order.
        String message = TextUtils.format(messages.getString(key), new Object[] { entity.getVariant(), str });
        StaticInfo.addEvent(message);
    }

}
