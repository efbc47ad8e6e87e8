/*
 * Paints a two-pixel border around a Module, choosing one style from the module's state and its
 * button model. The checks run in a fixed priority: a disabled module gets a shadow, a root module
 * or a locked state gets the plain border, a marked module gets a frame in the mark color, and a
 * pressable pressed module gets the pressed frame. After those, rollover gets a highlight and
 * anything else the plain border. The plain, highlight and shadow styles come from static painters
 * on AutoConfReport.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

/**
 * @see Module
 */
public final class ModuleBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
		Module module = (Module) component;
		ButtonModel model = module.getModel();

		if (!isModule(component)) {
			return;
		}
		
		if (model == null) {
			return;
		}

		if (module.isDisabled()) {
			paintShadow(g, w, h);
			return;
		}	

		if (module.isRoot() || ComponentBase.isLocked()) {
			paintPlain(g, w, h);
			return;
		}

		if (module.isMarked()) {
			// A tabbed system module gets a tab-shaped outline: the top edge runs only across the
			// first third, and a step down at w / 3 - 1 meets a line at TAB_HEIGHT across the
			// rest; for w = 90 the tab top spans x 1 to 30.
			if (module instanceof ModuleSystem && ((ModuleSystem)module).isTabbed()) {
				g.setColor(GuiColors.MARK_COLOR);
				g.drawLine(0, +1, 0, h - 2);
				g.drawLine(1, h - 1, w - 2, h - 1);
				g.drawLine(1, 0, w / 3, 0);
				g.drawLine(w - 1, ModuleStyle.TAB_HEIGHT, w - 1, h - 2);
				g.drawLine(w / 3 - 1, 0, w / 3 - 1, ModuleStyle.TAB_HEIGHT);
				g.drawLine(w / 3, ModuleStyle.TAB_HEIGHT, w - 2, ModuleStyle.TAB_HEIGHT);				
			} else {			
				drawFrame(g, w, h, GuiColors.MARK_COLOR);
			}
			return;
		}
		
		if (module.isPressable() && ModuleStyle.isPressed(model)) {
			drawFrame(g, w, h, ModuleStyle.PRESSED_COLOR);
			return;
		}

		if (ModuleStyle.isRollover(model)) {
			paintHighlight(g, w, h);
			return;
		}

		paintPlain(g, w, h);
	}
	
	/**
	 * The fixed 2-pixel insets leave room for the one-pixel lines drawn by every style.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(2, 2, 2, 2);
	}

	protected void drawFrame(Graphics g, int w, int h, Color color) {
		g.setColor(color);
		// Each edge stops one pixel short of the ends, so the four corner pixels stay unpainted.
		g.drawLine(1, 0, w - 2, 0);
		g.drawLine(1, h - 1, w - 2, h - 1);
		g.drawLine(0, +1, 0, h - 2);
		g.drawLine(w - 1, 1, w - 1, h - 2);
	}

	protected void paintPlain(Graphics g, int w, int h) {
		AutoConfReport.paintPlainBorder(g, w, h);
	}

	protected void paintHighlight(Graphics g, int w, int h) {
		AutoConfReport.paintHighlightBorder(g, w, h);
	}

	protected void paintShadow(Graphics g, int w, int h) {
		AutoConfReport.paintShadowBorder(g, w, h);
	}
	
	protected boolean isModule(Component c) {
		return c instanceof Module;
	}

}
