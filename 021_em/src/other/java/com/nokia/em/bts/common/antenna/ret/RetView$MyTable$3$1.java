/*
 * Moves keyboard focus after an angle-error balloon closes. When the balloon was expanded, focus
 * goes past the view's check box. When it was not, or when bypassChecks is set, focus goes past
 * the table.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.KeyboardFocusManager;

class RetView$MyTable$3$1 implements java.lang.Runnable {

    final RetView$MyTable$3 parent;

    RetView$MyTable$3$1(RetView$MyTable$3 parent) {
        this.parent = parent;
    }

    public void run() {
        if (parent.expanded) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .focusNextComponent(RetView.getCheckBox(parent.table.view));
            if (!RetView.bypassChecks)
                return;
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .focusNextComponent(RetView.getTable(parent.table.view));
    }
}
