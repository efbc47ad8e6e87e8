/*
 * Pushes a single scale factor from ScaleUtils into MigLayout's global PlatformDefaults and sets
 * panel insets and gaps from three scaled sizes, so layouts created afterwards share the same
 * spacing.
 */
package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.widgets.util.ScaleUtils;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

public class MigLayoutInitializer {

	public static void initLayout() {
		float scaleFactor = (float) ScaleUtils.getScaleFactor();
		PlatformDefaults.setHorizontalScaleFactor(scaleFactor);
		PlatformDefaults.setVerticalScaleFactor(scaleFactor);
		
		UnitValue bigSpace = new UnitValue((float)ScaleUtils.scale(12.0));
		UnitValue defaultSpace = new UnitValue((float)ScaleUtils.scale(9.0));
		UnitValue smallSpace = new UnitValue((float)ScaleUtils.scale(6.0));
		
		PlatformDefaults.setPanelInsets(bigSpace, bigSpace, bigSpace, bigSpace);
		PlatformDefaults.setGridCellGap(bigSpace, smallSpace);
		// The second argument is a zero unit value, so related gaps get no spacing in that
		// direction.
		PlatformDefaults.setRelatedGap(bigSpace, new UnitValue(0f));
		PlatformDefaults.setUnrelatedGap(bigSpace, bigSpace);
		PlatformDefaults.setIndentGap(bigSpace, bigSpace);
		
		PlatformDefaults.setParagraphGap(defaultSpace, defaultSpace);
	}

}
