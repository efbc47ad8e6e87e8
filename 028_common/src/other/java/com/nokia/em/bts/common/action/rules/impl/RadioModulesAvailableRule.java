/*
 * Enables an action while the cabinet model has a detected hardware unit whose type code is not
 * 70. Initialization sets the enabled state, attaches the cabinet model as the rule's model and
 * passes STRINGS[0] and STRINGS[1] to notifyStates. After that, a property change re-evaluates
 * only for the two names in STRINGS[2] and STRINGS[3], while every hardware state change
 * re-evaluates. None of these overrides calls the base class implementation.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.beans.PropertyChangeEvent;

public class RadioModulesAvailableRule extends AbstractHWModelRule<HwModel> {

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with the key picked by its index modulo 5, and the interned
        // result is returned.
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }
    
    @Override
    protected void initialize() {
        // The state is computed before setModel runs, so it reads the cabinet model directly from
        // the service rather than through the rule's model.
        setEnabled(isRadioModulesAvailable());
        setModel(getHwModelService().getCabinetModel(CabinetType.class));
        notifyStates(STRINGS[0], STRINGS[1]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if(event.getPropertyName().equals(STRINGS[3]) || event.getPropertyName().equals(STRINGS[2])) {
            setEnabled(isRadioModulesAvailable());
        }
    }
    
    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
         setEnabled(isRadioModulesAvailable());
    }

    private boolean hasAvailableRadioModule() {
        // A nonzero earlyExit ends the loop after the first unit: with units [undetected, detected
        // with type code 12], the result is false in that case and true when earlyExit is 0.
        int earlyExit = NoSWUpdateOngoingRule.earlyExit;
        for(HwUnit unit : getHwModelService().getCabinetModel(CabinetType.class).getHwUnits()) {
            if(unit.isDetected() && unit.getTypeCode() != 70) {
                return true;
            }
            if(earlyExit != 0) {
                break;
            }
        }
        return false;
    }
    
    private boolean isRadioModulesAvailable() {
        return hasAvailableRadioModule();        
    }      
}
