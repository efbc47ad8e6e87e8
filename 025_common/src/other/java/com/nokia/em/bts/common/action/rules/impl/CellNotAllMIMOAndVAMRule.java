/*
 * Enables the action when some cabinet cell has remarks equal to encodedString or a config name
 * that does not match. initialize computes the state once, then registers the CabinetModel2
 * cabinet as this rule's hardware model. Each property change recomputes through
 * hasMisconfiguredCell, which reads the CabinetModel cabinet, not the registered one.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.HwModel;

import java.beans.PropertyChangeEvent;

public class CellNotAllMIMOAndVAMRule extends AbstractHWModelRule<HwModel> {
    
	/**
	 * Filled once at class load by the static block below and compared with each cell's remarks.
	 */
	private static final String encodedString;
    
    static {
        // XOR-decodes the literal in place; the key repeats every five characters
		final char[] charArray = "".toCharArray();
        int n = 0;
        do {
        	final char c = charArray[n];
        	int ch;
        	// Index 6 uses 6 % 5 = 1, so that character is XORed with 28.
        	switch (n % 5)
        	{
        		case 0: 
        			ch=61;
        			break;
        		case 1: 
        			ch=28;
        			break;
        		case 2: 
        			ch=114;
        			break;
        		case 3: 
        			ch=33;
        			break;
        		default: 
        			ch=72;
        			break;
        		}
        	charArray[n] = (char) (c ^ ch);
        	n++;
        } while (n < charArray.length);
        encodedString = new String(charArray).intern();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The first state is computed before setHwModel swaps in the CabinetModel2 cabinet.
        setEnabled(hasMisconfiguredCell());
        HwModel cm = (HwModel) getHwModelService().getCabinetModel(CabinetModel2.class);
        setHwModel(cm);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // The superclass handles the event first; the enabled state is then rebuilt from the
        // current cells.
        setEnabled(hasMisconfiguredCell());
    }

    /**
     * Returns true at the first cell that qualifies. Because encodedString is the receiver of
     * equals, a null remark just fails to match. Returns false when no cell qualifies or there are
     * no cells. A nonzero loopGuard limits the scan to the first cell.
     */
    private boolean hasMisconfiguredCell() {
        CabinetModel cm = getHwModelService().getCabinetModel(CabinetModel.class);
        boolean enabled = false;
        for (AbstractCell cell : cm.getCells()) {
            if (CellNotAllMIMOAndVAMRule.encodedString.equals(cell.getRemarks()) || !cell.matchesConfigName()) {
                return true;
            }
            if (NoSWUpdateOngoingRule.loopGuard != 0) {
                break;
            }
        }
        return enabled;
    }
   
}
