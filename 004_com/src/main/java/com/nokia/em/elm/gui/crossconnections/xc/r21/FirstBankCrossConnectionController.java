/*
 * Ties the shared bank controller behaviour to the model's first bank. A copy request goes to the
 * parent control, which copies this bank into the second bank's copy and selects the second tab.
 * This controller then clears its grid selections.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

/**
 * Controller for Cross-connection GUI
 */
public class FirstBankCrossConnectionController extends CrossConnectionController {
    
    public FirstBankCrossConnectionController(ElmMainControlImpl aParent, CrossConnectionSubviewsControl_XC_21 gridController) {
        super(aParent, gridController);
    }

    @Override
    public CrossConnectionBank getCrossConnectionBankFromModel() {
        return crossConnectionModel.getFirstBank();
    }
    
    @Override
    public void copyCrossConnectionBank() {
        
        getParentControl().copyCrossConnectionBank(this);
        
        clearCrossConnectionGridSelections();
        
    }

}
