/*
 * Shows an action once a site, a cabinet and a master unit all exist. It enables the action only
 * if connection info is supported and the master unit's type name, upper-cased, differs from
 * lookupKey. The key is built once in the static block by an in-place XOR pass over a char array.
 * If any of the three models is missing, onModelCreated returns without touching enabled or
 * visible.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

public class VisibleInFlexiLiteOnlyRule extends AbstractHWModelRule<SiteModel> {

    @Override
    protected void onModelCreated() {
        SiteModel siteModel = hwModelService().getSiteModel(SiteModel.class);
        if(siteModel == null) {
            return;
        }

        CabinetModel cabinetModel = siteModel.getCabinetModel();
        if(cabinetModel == null) {
            return;
        }

        CabinetUnit master = cabinetModel.getMasterUnit();
        if(master == null) {
            return;
        }


        // Only the unit side is upper-cased, so lookupKey can match only if it is itself all upper
        // case.
        String unitType = master.getTypeName().toUpperCase();
        boolean typeMatches = lookupKey.equals(unitType);

        // A type that differs from the key, with support present, enables the action. A matching
        // type disables it even when support is present.
        setEnabled(ConnectionInfo.isSupported() && !typeMatches);
        setVisible(true);
    }
    /**
     * Set once by the static block and shared by every instance.
     */
    private static final String lookupKey;

    // Decodes the obfuscated lookup key.
    static {
        // Walks the chars in place, XORing each with the key for its index mod 5; index 6, for
        // example, uses the case-1 key. It then interns the buffer as a String.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int slot = pos;
                while (true) {
                    char c = target[slot];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 120;
                            break;
                        case 1:
                            key = 119;
                            break;
                        case 2:
                            key = 90;
                            break;
                        case 3:
                            key = 56;
                            break;
                        default:
                            key = 44;
                            break;
                    }
                    target[slot] = (char) (c ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = buffer;
                    slot = limit;
                }
                state = 1;
                continue;
            }
            // Once pos has passed every char, the buffer becomes the key; until then the state
            // goes back to 0 for the next char.
            if ((limit = limit) <= pos) {
                String decoded = new String(buffer).intern();
                int slot = limit;
                lookupKey = decoded;
                break;
            }
            state = 0;
        }
    }
}
