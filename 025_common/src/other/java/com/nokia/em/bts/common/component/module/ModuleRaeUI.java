package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HardwareUnit2;

public class ModuleRaeUI extends ModuleUnitUI {
	
	private static final ModuleRaeUI INSTANCE2 = new ModuleRaeUI();
	
	public static ComponentUI createUI(JComponent c) {
		return INSTANCE2;
	}

	protected void paintCount() {
		
		// get RAE module
		ModuleRaeImpl i = (ModuleRaeImpl)getModule();
		
		// get RAE unit
		final HardwareUnit2 u = i.getRaeModel();
		
		// paint counter only if rae is expanded or Selected or does NOT have similar RAE module or RAE is in DN mode
		if(i.isSelected() || u.isExpanded() || !i.hasSimilarModule() || i.isDnMode()) {
			// paint counter
			super.paintCount();
		}
	}
	
	protected int getIconX(Icon icon) {
		
		// get RAE module
		ModuleRaeImpl i = (ModuleRaeImpl)getModule();

		// get RAE unit
		final HardwareUnit2 u = i.getRaeModel();
		
		// if RAE is expanded do not align Rae module icon to center
		if(u.isExpanded()) {
			return super.getIconX(icon);
		}
		
		// if RAE is collapsed, and RAE has similar modules, and RAE is not in DN mode, 
		// then align Rae module icon to center
		if(!i.hasSimilarModule() || i.isDnMode()) {
			return super.getIconX(icon);
		} else {
		    return (size.width - icon.getIconWidth()) / 2;
		}
	}
	
}
