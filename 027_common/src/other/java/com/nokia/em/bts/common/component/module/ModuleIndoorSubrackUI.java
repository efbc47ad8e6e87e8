/*
 * Paints the indoor subrack as a filled rounded rectangle with three horizontal separator lines,
 * spaced by the FSP height that the subrack reads from its first indoor system.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.laf.util.NetUtils;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleIndoorSubrackUI extends EqObjectUI {

	private static final int SUBRACK_LINENUMBER_3 = 3;

	/**
	 * A fresh UI object per component rather than a shared one.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new ModuleIndoorSubrackUI();
	}

	protected ModuleIndoorSubrack getObject() {
		return (ModuleIndoorSubrack) super.getObject();
	}

	/**
	 * The background of the Subrack component is drawn as a filled rounded
	 * rectangle. Then three horizontal separator lines are drawn, one FSP
	 * height apart.
	 */
	protected void drawChildren() {
		Insets insets = SizeUtils.getBorderInsets(getObject());
		final ModuleIndoorSubrack rack = getObject();
		int height = rack.getHeight();
		int width = rack.getWidth();

        int arc = 10;
	    myGrp.setColor(EqColors.C_B_DEFAUT);
	    myGrp.fill(NetUtils.getRoundedRect(null, 0, 1, width, height, arc));		
	    
	    myGrp.setColor(EqColors.C_BO_OUTER);
	    int slotHight = rack.getFspHight();
	    int firstPointX = 1;
	    // With FSP height 40 and top inset 6 the lines fall at y 46, 86 and 126, running from x 1
	    // to the width between the side insets plus 1.
	    int firstPointY = slotHight + insets.top; 
	    int secondPointX = width - insets.left - insets.right + 1; 
	    int secondPointY = slotHight + insets.top;
	    
	    for (int i = 0; i < SUBRACK_LINENUMBER_3; i++) {
	        myGrp.drawLine(firstPointX, firstPointY, secondPointX, secondPointY);
	        firstPointY  +=  slotHight; 
	        secondPointY +=  slotHight;
        }
	}
}
