/*
 * Handles clicks on a module's info tip button: each click fetches tip content from the module's
 * current hardware item, pads it with a 6-pixel empty border, and installs it in the tip window.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import com.nokia.em.bts.common.hwmodel.HwModuleItem;

class TipButtonListener implements ActionListener {
    final ModuleSystemSubTRS module;

    TipButtonListener(final ModuleSystemSubTRS module) {
        this.module = module;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final HwModuleItem item = this.module.getModuleItem();
        // With no bound item the tip window keeps its previous content.
        if (item != null) {
            JComponent text = (JComponent) item.getTipContent();
            text.setBorder(BorderFactory.createEmptyBorder(6,
                    6,
                    6,
                    6));
            this.module.infoTip.getTipWindow().setTipContent(
                    text);
        }
    }
}
