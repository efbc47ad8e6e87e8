/*
 * Fills the owner's info tip window with the module model's tip component, wrapped in a 6-unit
 * empty border, each time the tip fires; nothing happens while the owner has no model.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import com.nokia.em.bts.common.hwmodel.ModuleModel;

class TipAction implements ActionListener {
	final ModuleSystemSubTRS owner;

	TipAction(ModuleSystemSubTRS trs) {
		owner = trs;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ModuleModel model = owner.getModuleModel();
		if (model != null) {
			JComponent tip = (JComponent) model.getTipComponent();
			tip.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			owner.infoTip.getTipWindow().setTipContent(tip);
		}
	}
}
