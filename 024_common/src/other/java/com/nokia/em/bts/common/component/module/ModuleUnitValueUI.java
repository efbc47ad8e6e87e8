package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwUnit;

/**
 * A UI delegate for {@link ModuleUnit}.
 * 
 */
public class ModuleUnitValueUI extends ModuleButtonUI {
	private static final ModuleUnitValueUI INSTANCE = new ModuleUnitValueUI();

	/**
	 * Create the UI for the given component.
	 * 
	 * @param component
	 *            the component to create the UI for (ignored).
	 * @return the UI for the specified component
	 */
	public static ComponentUI createUI(final JComponent component) {
		return INSTANCE;
	}

	@Override
	protected ModuleUnit getComponent() {
		return (ModuleUnit) super.getComponent();
	}

	@Override
	protected Point getIconLocation(final int iconIndex, final Icon icon) {
		if( icon == null ){
			return null;
		} else if (iconIndex == 1) {
			final int x = contentBounds.width - icon.getIconWidth() - 4;
			final int y = contentBounds.height - icon.getIconHeight() - (contentBounds.height - icon.getIconHeight()) / 2 - 1;
			location.setLocation(x, y);
			return location;
		} else if (getComponent().getIcon(1) != null) {
			return null;
		} else {
			return super.getIconLocation(iconIndex, icon);
		}
	}

	@Override
	protected void paintText() {
		final ModuleUnit control = getComponent();
		final HwUnit data = control.getHwUnit();

		if (data == null) {
			return;
		}

		/* Get the display string to be used. */
		final String display = String.valueOf(data.getValue());

		graphics2D.setColor(getTextColor());
		enableAntialias(true);
        int allignmentHOffset = control.getWidth() / 2;

        PaintUtils.paintAlignedTextInComponent(
				getComponent(), graphics2D, getComponent(), display,
				-10003, -10001,
				textOffset - allignmentHOffset, textOffset, false);

		enableAntialias(false);
	}
}
