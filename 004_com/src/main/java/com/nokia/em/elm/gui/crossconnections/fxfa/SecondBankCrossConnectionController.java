/*
 * Controls the second bank's tab by reading the second bank from the model; for copying, it hands
 * itself to the parent control, which copies this bank into the first one.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

public class SecondBankCrossConnectionController extends CrossConnectionController {
    
    public SecondBankCrossConnectionController(ElmMainControlImpl parent, CrossConnectionSubviewsControl_FxFA parentControl) {
        super(parent, parentControl);
    }
    
    @Override
    public CrossConnectionBank getCrossConnectionBankFromModel() {
        return crossConnectionModel.getSecondBank();
    }
    
    @Override
    public void copyCrossConnectionBank() {
        getParentControl().copyCrossConnectionBank(this);
        // Clears this grid's selections once the copy is done.
        this.clearCrossConnectionGridSelections();
    }
}
