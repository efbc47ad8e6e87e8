/*
 * Makes the action available when the cabinet has at least one GPS unit reporting ready.
 * refreshModel computes availability, stores the cabinet as the model and passes two of the class
 * constants to notifyStates. Availability is recomputed on every hardware state change and on
 * property changes whose name matches either of two other constants. Subclasses change the
 * decision by overriding computeAvailable, while hasReadyGpsUnit is static and needs no rule
 * instance.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ValueFormatter;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

public class GPSAvailableRule extends AbstractHWModelRule {

    /**
     * Entries 0 and 1 go to notifyStates, and entries 2 and 3 are the property names that trigger
     * a recheck in propertyChange.
     */
    private static final String[] STRINGS;

    // decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            STRINGS[index] = new String(chars).intern();
        }
    }

    @Override
    protected void refreshModel() {
        // computeAvailable fetches the cabinet on its own, so the result does not depend on
        // setModel running first.
        setAvailable(computeAvailable());
        final CabinetType cabinet = getHwModelService().getCabinetModel(CabinetType.class);
        setModel(cabinet);
        notifyStates(STRINGS[0], STRINGS[1]);
    }

    protected boolean computeAvailable() {
        return hasReadyGpsUnit();
    }

    /**
     * Scans units in list order, skips null entries and returns on the first ready one. An empty
     * list gives false. For example, [null, not ready, ready] returns true at the third entry.
     */
    public static boolean hasReadyGpsUnit() {
        final CabinetType cabinet = getHwModelService().getCabinetModel(CabinetType.class);
        for (final Iterator iter = cabinet.getGpsUnits().iterator(); iter.hasNext();) {
            final ValueFormatter unit = (ValueFormatter) iter.next();

            if (unit == null) {
                continue;
            } else if (unit.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hwStateChanged(final ValidationRegistry registry) {
        setAvailable(computeAvailable());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Other property names are ignored and leave availability unchanged.
        if (event.getPropertyName().equals(STRINGS[3]) || event.getPropertyName().equals(STRINGS[2])) {
            setAvailable(computeAvailable());
        }
    }
}
