/*
 * Binds the shared bank controller to the model's first bank. On copy it passes itself to the
 * parent, which copies this bank into the second bank and switches to that tab. It then clears its
 * own grid selections and removes all its cross-connections.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.crossconnections.xc.r22.CrossConnectionBankXC;

/**
 * Controller for the first cross-connection bank.
 * 
 */
public class FirstBankCrossConnectionController extends CrossConnectionController {   
	public FirstBankCrossConnectionController(ElmMainControlImpl mainControl, CrossConnectionSubviewsControl_XC_22 parentControl) {
		super(mainControl, parentControl);
	}

	@Override
	public CrossConnectionBankXC getCrossConnectionBankFromModel() {
		return (CrossConnectionBankXC) crossConnectionModel.getFirstBank();
	}

	@Override
	public void copyCrossConnectionBank() {
		getParentControl().copyCrossConnectionBank(this);
		clearCrossConnectionGridSelections();
		removeAllCrossConnections();
	}

}
