/*
 * Disables an action while any selected cell in the cabinet fails a per-cell check: either its
 * spec option equals a decoded string, or isMarkedA() is false. Evaluation runs the base logic,
 * sets the disabled state from a fresh scan, then binds the rule to the cabinet model. After that,
 * property changes rerun the same scan. The cabinet is fetched from the HW model service on every
 * scan instead of being cached.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwModel;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

public class CellNotAllMIMOAndVAMRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void evaluate() {

        super.evaluate();
        // The first state comes from a scan made before the model is bound; later results arrive
        // through propertyChange.
        setDisabled(hasNonCompliantCell());
        setModel(getHwModelService().getCabinetModel(CabinetModel.class));
    }

    @Override
    public void propertyChange(PropertyChangeEvent p_evt) {

        // Base handling runs first, then the scan is redone on every property event, whichever
        // property changed.
        super.propertyChange(p_evt);
        setDisabled(hasNonCompliantCell());
    }

    /**
     * Returns true at the first offending cell, for example a second cell not marked A. An empty
     * selection returns false, which enables the action.
     */
    private boolean hasNonCompliantCell() {

        CabinetType cabinetModel_l = getHwModelService().getCabinetModel(CabinetType.class);

        for (final Iterator i_l = cabinetModel_l.getSelections().iterator(); i_l.hasNext();) {
            CellModelBase cellModel_l = (CellModelBase) i_l.next();

            // Either condition alone is enough. Putting the constant first in equals makes a null
            // spec option count as not matching.
            if (lookupString.equals(cellModel_l.getSpecOption()) || !cellModel_l.isMarkedA()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spec option value that the cells are compared against, fixed at class load.
     */
    private static final String lookupString;

    // Decodes the lookup string (XOR with a five-value key)
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int mode;
        if (length <= 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        String decoded;
        while (true) {
            if (mode == 0) {
                char[] work = buffer;
                int position = index;
                while (true) {
                    char current = work[position];
                    int key;
                    // The key is picked by position, for example index 4 falls to the default case
                    // and gives key 8.
                    switch (index % 5) {
                        case 0:
                            key = 94;
                            break;
                        case 1:
                            key = 15;
                            break;
                        case 2:
                            key = 30;
                            break;
                        case 3:
                            key = 38;
                            break;
                        default:
                            key = 8;
                            break;
                    }
                    work[position] = (char) (current ^ key);
                    index++;
                    if (end != 0) {
                        break;
                    }
                    work = buffer;
                    position = end;
                }
                mode = 1;
                continue;
            }
            if (end <= index) {
                decoded = new String(buffer).intern();
                break;
            }
            mode = 0;
        }
        lookupString = decoded;
    }
}
