/*
 * Lays out a single-box radio module: the hardware type name at the left, an optional parent label
 * in a smaller font, and icons of types 0 and 1. Details are suppressed, and a private constructor
 * with one shared instance serves every component.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.widgets.util.SizeUtil;

/**
 * Layout for single box radio module
 */
public final class SingleBoxRadioUI extends AbstractRadioModuleUI {

    /**
     * Resolved once through decode and used as a message key that the parent label is compared
     * against.
     */
    private static final String label = decode("");

    private static final SingleBoxRadioUI INSTANCE = new SingleBoxRadioUI();

    /**
     * Restores an XOR-encoded constant string.
     */
    private static String decode(String s) {
        // Same position-keyed XOR scheme as elsewhere in this package, with its own five key
        // values.
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

	/**
	 * Factory method
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	private SingleBoxRadioUI() {}
	
	/** {@inheritDoc} */
	@Override
	protected SingleBoxModuleRadio getModule() {
		return (SingleBoxModuleRadio) super.getModule();
	}

	/** {@inheritDoc}
	 * Draw labels
	 */
    @Override
    protected void paintLabels()
    {
        SingleBoxModuleRadio module = getModule();
        if (module == null)
            return;

        //get the HwUnit
        HwUnit hwUnit = module.getHwUnit();
        if (hwUnit == null)
            return;

        //get system/board type
        String typeStr = hwUnit.getTypeName();
        if ("".equals(typeStr))
            return;
        graphics.setColor(getLabelColor());

        //position hardware type string in Y, X is calculated based on the previous data
        int y = bounds.height/2 + 5;
        //common label position                 
        int descX = BorderShapes.LABEL_MARGIN + getLeftInset();
        drawLabel(typeStr, descX, y);

        //position parent label, if needed
        String dcLabel = hwUnit.getParentLabel();
        // The parent label is drawn only when it equals the localized message for the decoded key.
        if (dcLabel != null && dcLabel.equals(Messages.getString(label))) {
            // The same value serves as the x position and as the base of y. For example, descX 10
            // draws at (10, 10 + 20 scaled).
            int secondY = descX;
	        // Use a smaller font for the second label
            Font save = graphics.getFont();
	        // An 11-point font keeping the current name and style. The saved font is restored
	        // right after drawing.
	        graphics.setFont(new java.awt.Font(save.getName(), save.getStyle(), 11));

            drawLabel(dcLabel, secondY, secondY + SizeUtil.scale(20));
	        graphics.setFont(save);
        }
    }
	
	/**
	 * Override because this unit has no details
	 */
	@Override
	protected void paintDetails()
	{
	}

	@Override
	protected Point getIconLocation(int type, Icon icon) {
		if (icon == null)
			return null;
		// Type 0 is placed at the right, 2 pixels inside the right margin and centred vertically,
		// in a new Point on each call.
		if (type == 0)
		{
			Point location = new Point();
			location.x = bounds.width - getRightMargin() - icon.getIconWidth() - 2;
			location.y = bounds.height/2 - icon.getIconHeight()/2;
			return location;
		} else if (type == 1) {
			// Type 1 is centred in the width left of the right margin, nudged one scaled pixel
			// right, and written into the shared point. For example, width 100, margin 10 and icon
			// 20 give 35 plus one scaled pixel.
			int x = (bounds.width - getRightMargin() -
					 icon.getIconWidth()) / 2;
			x += SizeUtil.scale(1);
			int y = bounds.height/2 - icon.getIconHeight()/2;
			point.setLocation(x, y);
			return point;

		}
		return null;
	}

}
