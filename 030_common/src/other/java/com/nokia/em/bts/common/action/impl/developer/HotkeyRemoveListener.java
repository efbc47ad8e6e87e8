/*
 * On action, takes the owner's hotkey listener out of the default toolkit's global AWT listeners,
 * so key events stop reaching it.
 */
package com.nokia.em.bts.common.action.impl.developer;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HotkeyRemoveListener implements ActionListener {
    final AutoFillAction.AutoFillDialog dialog;

    HotkeyRemoveListener(AutoFillAction.AutoFillDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(dialog.owner().hotkeyListener);
    }
}
