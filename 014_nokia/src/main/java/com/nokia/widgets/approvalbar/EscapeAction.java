package com.nokia.widgets.approvalbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The escape key of an approval bar: it presses the secondary (cancel) button while that button
 * is enabled.
 */
public class EscapeAction extends AbstractAction {

    private final ApprovalBar bar;

    public EscapeAction(ApprovalBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        // doClick fires the button's actions as a real press would. With no secondary button, or a
        // disabled one, escape does nothing.
        if (bar.getSecondaryButton() != null && bar.getSecondaryButton().isEnabled()) {
            bar.getSecondaryButton().doClick();
        }
    }
}
