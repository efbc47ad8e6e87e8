/*
 * Links a module toggle button to the cabinet module that is available and whose node model id
 * equals the button item's id, and hands that module's popup menu to Swing. Both constructors run
 * the lookup once, after the base class has stored the item and the cabinet.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.hwmodel.HwItem2;

public class ModuleObjectToggleButton extends ModuleToggleButton {

	private Module module = null;
	
	public ModuleObjectToggleButton(JToggleButton toggleButton, Icon icon, 
			HwItem2 item, ModuleCabinet cabinet) {
		super(toggleButton, icon, item, cabinet);
		setCorrespondObject();
	}

	public ModuleObjectToggleButton(JToggleButton toggleButton, Icon icon, HwItem2 item,
			String tooltip, ModuleCabinet cabinet) {
		super(toggleButton, icon, item, tooltip, cabinet);
		setCorrespondObject();
	}

	@Override
	public void setCorrespondObject() {
		
		for (Module module : getCabinet().getModules()) {
			// A null item matches no module, so the field stays null and getComponentPopupMenu
			// returns a new empty menu. With fastPath nonzero, only the first module is checked.
			if (module.isAvailable() && getItem() != null && 
					module.getNodeModel().getId() == getItem().getId()) {
				this.module = module;
				if (ModuleView.fastPath == 0) return;
			}
			if (ModuleView.fastPath != 0) break;
		}
	}

	public JPopupMenu getComponentPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();
		if (module != null) {
			popupMenu = module.getPopupMenu();
		}
		return popupMenu;
	}
}
