/*
 * Enables an action only while the cabinet has a loopable cell. On model change it takes the
 * service's cabinet as its model and subscribes with the two entries of `names`. It also registers
 * on the cells, then evaluates. Every property change it receives triggers the same evaluation,
 * which reads cells through getModel.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;

import java.beans.PropertyChangeEvent;

public class LoopableRadiosAvailableRule extends AbstractHWModelRule<CabinetModel> {

    @Override
    protected void onModelChanged() {
        final boolean rule = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        CabinetModel cabinet = hwModelService().getCabinetModel(CabinetModel.class);
        // Must come before the loops, which read the cabinet back through getModel.
        setModel(cabinet);
        // The second entry is passed first; the array order matters only through these indices.
        subscribe(names[1], names[0]);
        
        for (HwCell cell : getModel().getCells()) {
            cell.addPropertyChangeListener(this);
            if (rule) { break; }
        }
        updateLoopable();
    }

    private void updateLoopable() {
        final boolean rule = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        // Starts false, so an empty cell list disables the action.
        boolean available = false;
        for (HwCell cell : getModel().getCells()) {
            // A loopable cell is the only way to enable the action. For example, cells [not
            // loopable, loopable] give enabled when the scan reaches the second cell.
            if (cell.isLoopable()) {
                available = true;
                if (!rule) { break; }
            }
            if (rule) { break; }
        }
        setEnabled(available);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateLoopable();
    }

    /** Reverses the XOR masking applied to the string constants of this class. */
    private static String decode(String masked) {
        // Same five-key XOR loop with this class's own keys; the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built at class load and used only by the subscribe call in onModelChanged.
     */
    private static final String[] names = {
                          decode(""),
                          decode("") 
    };
}
