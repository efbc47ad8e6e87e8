/*
 * Enables an action only while the cabinet reports a GPS that is available. The same test runs
 * from three places: model change, validation, and property changes whose name matches the first
 * or second entry of `propertyNames`. On model change the rule also attaches to the cabinet model
 * and subscribes with the third and fourth entries. Every path goes through isGpsAvailable, so a
 * subclass that overrides it changes all three.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.GpsModel;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

import java.beans.PropertyChangeEvent;

/**
 * This rule enables/disables the action depending if GPS is available or not.
 */
public class GPSAvailableRule extends AbstractHWModelRule {

    @Override
    protected void onModelChanged() {
        // Enabled state is set before the model is attached; isGpsAvailable reads the cabinet from
        // the service directly, so it does not depend on setModel.
        setEnabled(isGpsAvailable());
        setModel(hwModelService().getCabinetModel(CabinetModel.class));
        subscribe(propertyNames[2], propertyNames[3]);
    }

    @Override
    public void validate(ValidatorRegistry _registry) {
        setEnabled(isGpsAvailable());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events with any other property name are ignored.
        if (evt.getPropertyName().equals(propertyNames[0]) || 
            evt.getPropertyName().equals(propertyNames[1])) {
            setEnabled(isGpsAvailable());
        }
    }

    protected boolean isGpsAvailable() {
        GpsModel gps = hwModelService().getCabinetModel(CabinetModel.class).getGps();
        // No GPS model counts as unavailable. If the service has no cabinet model, getGps throws
        // NullPointerException.
        return gps != null && gps.isAvailable();
    }

    /** Reverses the XOR masking applied to the string constants of this class. */
    private static String decode(String masked) {
        // Same five-key XOR loop as elsewhere, with this class's own keys; the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built at class load. The order of the entries is significant, because callers pick them by
     * index.
     */
    private static final String[] propertyNames = {decode(""),
                                                   decode(""),
                                                   decode(""),
                                                   decode("")};
}
