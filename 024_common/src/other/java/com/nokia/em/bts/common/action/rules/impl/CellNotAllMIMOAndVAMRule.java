/*
 * Satisfied when the cabinet has at least one cell whose type equals TEXT or that reports itself
 * unsupported. The flag is computed at model creation, the cabinet is then observed, and the flag
 * is re-computed on each property change after the base handling.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Flags;

import java.beans.PropertyChangeEvent;

public class CellNotAllMIMOAndVAMRule extends AbstractHWModelRule<Flags> {

    /**
     * Compared with each cell's type in hasNonMatchingCell.
     */
    private final static String TEXT = decode("");

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // Each character is XORed with a key chosen by its position modulo 5, e.g. index 4
            // uses key 53.
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected void onModelCreated() {
        super.onModelCreated();

        // The flag is computed before the cabinet is set as the observed model. The cells are read
        // straight from the service, so the order does not change the result.
        setSatisfied(hasNonMatchingCell());
        setModel(hwModelService().getCabinetModel(CabinetModel.class));
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        setSatisfied(hasNonMatchingCell());
    }

    private boolean hasNonMatchingCell() {
        // Returns true at the first cell matching either test, and false when the cabinet has no
        // cells. Calling equals on TEXT also handles a cell with a null type.
        for (CellModel cell : hwModelService().getCabinetModel(CabinetModel.class).getCells()) {
           
            if (TEXT.equals(cell.getCellType()) || 
                cell.isSupported()==false) {
                return true;
            }
        }

        return false;
    }

}
