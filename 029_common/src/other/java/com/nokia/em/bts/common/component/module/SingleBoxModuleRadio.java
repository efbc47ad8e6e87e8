/*
 * Chooses the status icon for a single-box radio module and installs its UI delegate. resolveIcon
 * follows a fixed order of precedence. A current icon comes first, then a fallback icon, then
 * icons for certain unit types that have sub-units, then an invalid-unit icon. Nothing is shown
 * while the radio is missing or a site reset is active; otherwise an icon is picked by status
 * code. getIconForState maps four item states to their own icons. All icon names come from a
 * 13-entry array filled once in the static block.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import javax.swing.Icon;

public class SingleBoxModuleRadio extends ModuleRadio {
    /**
     * Entries 0 to 3 serve getIconForState and entries 4 to 12 serve resolveIcon.
     */
    private static final String[] iconNames;

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    @Override
    public void updateUI() {
        setUI(SingleBoxModuleRadioUI.createUI(this));
    }

    @Override
    protected Icon resolveIcon() {        
        HwUnit radio = getRadioModel();
        
        // A current icon wins over every other rule, even when there is no radio model.
        Icon icon = getCurrentIcon();
        if (icon != null) {
            return icon;
        }
        
        icon = getFallbackIcon();
        if (icon != null) {
            return icon;
        }
        
        // Without a radio model, only the current or fallback icon can be shown.
        if (radio == null) {
            return null;
        }
        
        // Only radios with sub-units reach this check. Type 55 and type 62 get their own icons;
        // type 57 and all other types fall through to the validity check.
        if (radio.hasSubUnits()) {
            switch (radio.getUnitType()) {
                case 55:
                    return loadIcon(iconNames[9]);
                case 57:
                    if (ModuleWidget.loopBreakFlag) {
                    }
                    break;
                case 62:
                    return loadIcon(iconNames[5]);
                default:
                    break;
            }
        }
        
        // Validity is tested before the missing and reset states, so an invalid radio shows
        // iconNames[8] even while missing.
        if (!radio.isValid()) {
            return loadIcon(iconNames[8]);
        }

        // While missing or during a site reset, the status code is ignored and no icon is drawn.
        if (isMissing() || isSiteResetActive()) {
            return null;
        }
        
        // Codes 36, 37, 38, 67 and 71 map to their own icons. Codes 39, 66, 68, 69 and 70 show no
        // icon. Any other code gets iconNames[10]; for example, status 40 gives iconNames[10] and
        // status 69 gives null.
        switch (radio.getStatusCode()) {
            case 36:
                return loadIcon(iconNames[11]);
            case 37:
                return loadIcon(iconNames[12]);
            case 38:
                return loadIcon(iconNames[4]);
            case 39:
            case 66:
            case 68:
            case 69:
            case 70:
                break;
            case 67:
                return loadIcon(iconNames[7]);
            case 71:
                return loadIcon(iconNames[6]);
            default:
                return loadIcon(iconNames[10]);
        }
        
        return null;        
    }

    @Override
    public Icon getIconForState(int state) {
        // The mapping is not in numeric order: state 0 uses entry 0, state 2 entry 1, state 3
        // entry 2, and state 1 entry 3. Any other state yields null.
        switch (state) {
            case 0: // '\0'
                return loadIcon(iconNames[0]);                

            case 2: // '\002'
                return loadIcon(iconNames[1]);                
                
            case 3: // '\003'
                return loadIcon(iconNames[2]);                
                
            case 1: // '\001'
                return loadIcon(iconNames[3]);                
        }
        
        return null;
    }

    static {
        // Makes thirteen passes. The first pass (step -1) fills slot 0, steps 0 to 10 fill slots 1
        // to 11, and step 11 fills slot 12 and then publishes iconNames. Each pass rewrites every
        // character of the current string by XOR with a key chosen by its position modulo 5, then
        // interns it.
        String[] decoded = new String[13];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char c = work[workPos];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 77;
                                break;
                            case 1:
                                key = 24;
                                break;
                            case 2:
                                key = 101;
                                break;
                            case 3:
                                key = 68;
                                break;
                            default:
                                key = 15;
                                break;
                        }
                        work[workPos] = (char) (c ^ key);
                        pos++;
                        // With a nonzero limit, each trip through this loop rewrites one character
                        // and hands control back to the bound check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            iconNames = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
