package com.nokia.em.elm.gui.equipment.xc;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * XC indoor unit panel UI.
 */
public class XcIndoorUnitPanelUI extends BasicPanelUI {

	/** Singleton instance of this class.*/
	private static final XcIndoorUnitPanelUI THE_INSTANCE = new XcIndoorUnitPanelUI();

	/**
	 * Private constructor.
	 */
	private XcIndoorUnitPanelUI() {
		super();
	}

	/**
	 * Return singleton instance of this class.
	 *
	 * @param panel
	 *            The provided panel whose UI is to be created.
	 * @return The shared UI object.
	 */
	public static XcIndoorUnitPanelUI createUI(final XCIndoorUnitPanel panel) {
		return THE_INSTANCE;
	}

	@Override
	public void paint(final Graphics graphics, final JComponent component) {

		graphics.setColor(NokiaPalette.GRAY16);
		// The fill leaves a 1-pixel frame, which the border lines below draw over.
		graphics.fillRect(1, 1, component.getWidth() - 2, component.getHeight() - 2);
		graphics.setColor(UIManager.getColor("Button.lineColor"));
		// The border lines skip the four corner pixels, so the corners look rounded.
		graphics.drawLine(1, 0, component.getWidth() - 2, 0);
		graphics.drawLine(0, 1, 0, component.getHeight() - 2);
		graphics.drawLine(1, component.getHeight() - 1, component.getWidth() - 2, component.getHeight() - 1);
		graphics.drawLine(component.getWidth() - 1, 1, component.getWidth() - 1, component.getHeight() - 2);

		// The divider and column lines use fixed x positions spaced 51 pixels apart, so the layout
		// assumes the panel is at least 154 pixels wide.
		graphics.drawLine(0, component.getHeight() / 2, 153, component.getHeight() / 2);

		graphics.drawLine(51, 0, 51, component.getHeight() - 1);
		graphics.drawLine(102, 0, 102, component.getHeight() - 1);
		graphics.drawLine(153, 0, 153, component.getHeight() - 1);
	}
}
