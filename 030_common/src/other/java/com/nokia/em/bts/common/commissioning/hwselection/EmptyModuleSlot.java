/*
 * Represents an unpopulated slot in the hardware selection view as a panel with no toggle button,
 * no child modules and sort order zero, passing null as the last argument to HWSelectionPanel. Its
 * parent is whatever module the cabinet controller reports at this slot's position.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleNode;

import java.util.Collections;
import java.util.List;

import javax.swing.JToggleButton;

public class EmptyModuleSlot extends HWSelectionPanel {

	public EmptyModuleSlot(HWSelectionCabinetController cabinetController1, Module entityModel1, HwSelectionService service1, int index1) {
		super(cabinetController1, entityModel1, service1, index1, null);
	}

	@Override
	public JToggleButton getToggleButton() {
		return null;
	}

	@Override
	public List<? extends ModuleNode> getChildModules() {
		return Collections.EMPTY_LIST;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public ModuleNode getParentModule() {
		// Single-shelf cabinets find the parent by slot number alone; multi-shelf cabinets also
		// pass shelf and sub-position index to getModuleAt.
		if (!cabinetController.isMultiShelf()) {
			return cabinetController.getModuleInSlot(getModule().getPosition().getSlot());
		} else {
			return cabinetController.getModuleAt(getModule().getPosition().getShelf(), getModule().getPosition()
					.getSlot(), getModule().getPosition().getSubPosition().getIndex(), getModule()
					.getPosition().getShelf());
		}

	}

	@Override
	public int getSortOrder() {
		return 0;
	}

}
