/*
 * Draws the cabinet for the hardware selection view. It is one shared delegate that installs an
 * empty border, draws no cell rack text and places the top shape from the fixed cabinet height
 * constants. It also trims the cell rack's bounds and gives that rack fixed scaled coordinates
 * when its position is still zero.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqRack;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCabinetUI;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

class HWSelectionUI extends ModuleCabinetUI {
	/**
	 * createUI hands this single instance to every component, so every component shares one
	 * delegate object.
	 */
	private static final HWSelectionUI THE_UI = new HWSelectionUI();

	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(BorderFactory.createEmptyBorder());
	}

	public static ComponentUI createUI(JComponent c) {
		return THE_UI;
	}

	@Override
	protected void drawCellRackText() {}

	@Override
	protected void initTopShape() {
		int xLeft = getCabinetWidthLeft();
		// The top shape's top edge is at the difference of the left and right heights and its
		// height is the right height, so its bottom edge always lands on CABINET_HEIGHT_LEFT.
		int yTopLeft = Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT;
		int width = getObject().getWidth();
		myTopRect.setBounds(xLeft, yTopLeft, width, Tools.CABINET_HEIGHT_RIGHT);
	}

	@Override
	protected Rectangle getBounds(ModuleCabinet cabinet, EqRack.RackImpl rack) {
		if (rack == EqRack.RackImpl.CELL) {
			Rectangle bounds = super.getBounds(cabinet, rack);
			
			// The cast requires the drawn object to be an HWSelectionCabinetController.
			HWSelectionCabinetController cabinetObject =
				(HWSelectionCabinetController)getObject();

			// For example, a 300 wide rack in a cabinet of height 200 becomes 298 by 197.
			bounds.setSize((int)bounds.getWidth() - 2, cabinetObject.getCabinetHeight() - 3);

			// fall back to fixed positions when the rack has no location yet
			if (bounds.x == 0) {
				// The fixed x and width are set together so that they form one consistent slot.
				bounds.x = ScaleUtils.scale(172);
				bounds.width = ScaleUtils.scale(127);
			}
			
			if (bounds.y == 0) {
				bounds.y = ScaleUtils.scale(38);
			}
			return bounds;
		} else {
			return super.getBounds(cabinet, rack);
		}
	}
}
