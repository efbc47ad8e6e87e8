/*
 * Enables measurement-related actions while either the measurement controller reports measurement
 * enabled or the site model reports a configured state. Two fields keep the latest value from each
 * source, and propertyChange enables the rule when either is true. The constructor starts disabled
 * and listens to the PMMainController and the hardware model service. When a hardware model is
 * created, the rule also listens on the site model for one property and takes its current
 * configured state.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rule that enables/disables measurement related actions based on whether
 * measurement is enabled or the site is configured.
 */
public class BTSHasMeasurementConfigurationRule extends ActionRule implements PropertyChangeListener, HwModelListener {

    /**
     * The first name is the controller property that carries measurementEnabled; the second is the
     * only site model property subscribed to in hwModelCreated.
     */
    private static final String[] strings = {decode(""),
            decode("")
    };
    private boolean measurementEnabled;
    private boolean siteConfigured;

    /**
     * Decodes a masked string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles by index modulo 5 through 33, 14, 56, 101 and 105; for example index
            // 4 gives key 105.
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Defines this rule to disabled state initially and listens the
     * measurement controller and the hardware model service.
     */
    public BTSHasMeasurementConfigurationRule() {
        // Starts disabled until a site model or controller event supplies a state.
        setEnabled(false);
        PMMainController controller = (PMMainController) PoseidonRuntime.getInstance().getService(PMMainController.class);
        controller.addPropertyChangeListener(this);
        getHwModelService().addHWModelListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (strings[0].equals(evt.getPropertyName())) {
            // The new value is cast to Boolean and unboxed.
            measurementEnabled = (Boolean) evt.getNewValue();
        }
        if (evt.getSource() instanceof SiteModel) {
            // Any event whose source is a SiteModel re-reads the configured state from that model,
            // whatever the property name.
            siteConfigured = ((SiteModel) evt.getSource()).hasOperationalState(new int[]{});
        }
        // Example: siteConfigured false and measurementEnabled true enables the rule; both false
        // disables it.
        setEnabled(siteConfigured || measurementEnabled);
    }

    @Override
    public void hwModelDestroyed() {
        // Not interested
    }

    @Override
    public void hwModelCreated() {
        SiteModel siteModel = getHwModelService().getSiteModel(SiteModel.class);
        siteModel.addPropertyChangeListener(this, new String[]{strings[1]});
        siteConfigured = siteModel.hasOperationalState(new int[]{});
        // Only the site state is applied here; measurementEnabled is combined in at the next
        // propertyChange.
        setEnabled(siteConfigured);
    }

    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }
}
