/*
 * Binds a module toggle button to the cabinet cell whose item id equals this button's cell item
 * id, so that a popup request on the button shows that cell's own menu. The lookup runs once, from
 * the constructor, after the base class has stored the item and the cabinet.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem2;

public class CellToggleButton extends ModuleToggleButton {

	private ModuleCell cell = null;
	
	public CellToggleButton(JToggleButton toggleButton, Icon icon, HwItem2 item, String tooltip,
			ModuleCabinet cabinet) {
		super(toggleButton, icon, item, tooltip, cabinet);
		setCorrespondObject();
	}
	
	@Override
	public void setCorrespondObject() {
		
		for (ModuleCell cell : getCabinet().getCells()) {
			// The item must be a CellHwModel or the cast throws. When ModuleView.fastPath is
			// nonzero, only the first cell of the cabinet is compared.
			if (cell.getItem().getId() == ((CellHwModel)getItem()).getId()) {
				this.cell = cell;
				if (ModuleView.fastPath == 0) return;
			}
			if (ModuleView.fastPath != 0) break;
		}
	}
	
	public JPopupMenu getComponentPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		if (cell != null) {
			popupMenu = cell.getPopupMenu();
		}
		return popupMenu;
	}
}
