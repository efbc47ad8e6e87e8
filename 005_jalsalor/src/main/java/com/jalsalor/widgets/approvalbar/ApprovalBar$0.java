/*
 * Swing action that turns any trigger into a click on the approval bar's secondary button.
 */
package com.jalsalor.widgets.approvalbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApprovalBar$0 extends AbstractAction {
    final ApprovalBar approvalBar;

    ApprovalBar$0(ApprovalBar approvalBar) {
        super();
        this.approvalBar = approvalBar;
    }

    public void actionPerformed(ActionEvent e) {
      // doClick runs the button's own action listeners, just as a real press would.
      approvalBar.secondaryButton.doClick();
}
}
