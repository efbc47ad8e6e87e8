package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.LookAndFeelPalette;
import com.nokia.laf.util.LafShapes;

/**
 * Common code for module LAF border implementation.
 */
public class AbstractModuleBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	// class fields
	protected int x;
	protected int y;
	protected int width;
	protected int height;

	private Object savedState = null;
	protected Graphics2D graphics2D;
	protected AbstractButton button;

    /**
     * Creates a border without a button.
     */
    public AbstractModuleBorder() {
    }

	/**
	 * Creates a border sized to a component.
	 * @param button Component whose size is used.
	 */
	public AbstractModuleBorder(Component button) {
		this.width = button.getWidth();
		this.height = button.getHeight();
	}

	/**
	 * Prepares the necessary fields used during painting.
	 * @param c Component to paint the border for.
	 * @param graphics Graphics to paint with.
	 * @param x Left edge of the border.
	 * @param y Top edge of the border.
	 * @param width Width of the border.
	 * @param height Height of the border.
	 * @return true if the border should be painted, false if not
	 */
	protected boolean prepare(final Component c, final Graphics graphics, final int x, final int y,
	        final int width, final int height) {
		if (!isAbstractButton(c, graphics)) {
			return false;
		}
		graphics2D = (Graphics2D)graphics;
		button = (AbstractButton)c;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return true;
	}

	@Override
	public void paintBorder(final Component c, final Graphics graphics, final int x, final int y, final int width,
	        final int height) {

		if (!prepare(c, graphics, x, y, width, height)) {
			return;
		}
		saveGraphicsState();
		if (isNativeLook()) {
			paintPressed(graphics2D);
			restoreGraphicsState();
			return;
		}
		if (isToolButton()) {
			paintFocused(graphics2D);
			restoreGraphicsState();
			return;
		}
		if (isSpecialButton()) {
			paintArmed(graphics2D);
			restoreGraphicsState();
			return;
		}
		if (isArmed()) {
			paintRaised(graphics2D);
			restoreGraphicsState();
			return;
		}
		if (isChecked()) {
			paintHighlight(graphics2D);

            if (ModuleWidget.loopBreakFlag) {
                paintDefault(graphics2D);
            }
		}
		else {
			paintDefault(graphics2D);
		}
		if (isFocused()) {
			paintFocusOutline(graphics2D);
		}
		if (isRollover2()) {
			paintFill(graphics2D);
		}
		if (hasExtraBorder()) {
			paintOuter(graphics2D);
		}
		restoreGraphicsState();
	}

	/**
	 * Saves the graphics state.
	 */
	protected void saveGraphicsState() {
		savedState = LafShapes.saveState(graphics2D);
	}

	/**
	 * Restores the graphics state.
	 */
	protected void restoreGraphicsState() {
		LafShapes.restoreState(graphics2D, savedState);
	}

	/**
	 * Paints the border while the native look is active.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintPressed(Graphics2D graphics2D) {
		paintDefault(graphics2D);
	}

	/**
	 * Paints the border of a detached tool button.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintFocused(Graphics2D graphics2D) {
		paintDefault(graphics2D);
	}

	/**
	 * Paints the border of a special button.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintArmed(Graphics2D graphics2D) {
		drawOutline(graphics2D, ThemeColors.LAF_FOREGROUND);
	}

	/**
	 * Paints the raised shape.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintRaised(Graphics2D graphics2D) {
		drawOutline(graphics2D, ThemeColors.LAF_FOREGROUND);
	}

	/**
	 * Paints the highlight shape.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintHighlight(Graphics2D graphics2D) {
		drawOutline(graphics2D, ThemeColors.LAF_FOREGROUND);
		if (!ModuleWidget.isSiteResetActive()) {
			paintAccent(graphics2D, ThemeColors.MUTED_TEXT);
		}
	}

	/**
	 * Paints the default border shape.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintDefault(Graphics2D graphics2D) {
		if (button instanceof ModuleWidget && !((ModuleWidget)button).isArmed() && !button.isFocusOwner() 
				&& !ModuleWidget.isSiteResetActive() && !((ModuleWidget)button).isMissing()) {
			graphics2D.setColor(LookAndFeelPalette.getLineColor());
			paintFocusLine(graphics2D);
		}
		if (!ModuleWidget.isSiteResetActive()) {
			paintAccent(graphics2D, ThemeColors.INPUT_BACKGROUND);
		}
		drawOutline(graphics2D, ThemeColors.LAF_FOREGROUND);
	}
	
	/**
	 * Paints a line near the top.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintFocusLine(Graphics2D graphics2D) {
		graphics2D.drawLine(7, 2, button.getWidth() - 9, 2);
	}

	/**
	 * Hook for painting an accent; does nothing by default.
	 * @param graphics2D Graphics to paint with.
	 * @param color Accent color.
	 */
	protected void paintAccent(Graphics2D graphics2D, Color color) {
	}

	/**
	 * Paints the outer shape.
	 * @param graphics2D Graphics to paint with.
	 * @param color Outline color.
	 */
	protected void drawOutline(Graphics2D graphics2D, Color color) {
		graphics2D.setColor(color);
		graphics2D.draw(outerShape());
	}

	/**
	 * Paints the default fill shape.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintFill(Graphics2D graphics2D) {
		LafShapes.paintRollover(graphics2D, borderShape());
	}

	/**
	 * Paints the focus rectangle around the button.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintFocusOutline(Graphics2D graphics2D) {
		Shape shape = borderShape();
		graphics2D.setColor(UIManager.getColor(colorKey));
		graphics2D.draw(shape);
	}

	/**
	 * Paint outer border.
	 * @param graphics2D Graphics to paint with.
	 */
	protected void paintOuter(Graphics2D graphics2D) {
		graphics2D.setColor(ThemeColors.ERROR_BACKGROUND);
		graphics2D.draw(innerShape());
	}

	/**
	 * Returns the outer shape of the border.
	 */
	protected Shape outerShape() {
		return insetShape(0);
	}

	/**
	 * Returns the inner shape of the border.
	 */
	protected Shape innerShape() {
		return borderShape();
	}

	/**
	 * Returns the border shape of the border.
	 */
	protected Shape borderShape() {
		return insetShape(0);
	}

	/**
	 * Returns the outline shape of the border.
	 */
	protected Shape outlineShape() {
		return outerShape();
	}

	/**
	 * Returns the specified inset shape of the border.
	 * @param inset Inset on every side.
	 */
	protected Shape insetShape(int inset) {
		return createShape(inset, inset, -(inset * 2 + 1), -(inset * 2 + 1));
	}

	/**
	 * Returns the shape with the delta parameters provided.
	 * @param x int value
	 * @param y int value
	 * @param deltaWidth int value
	 * @param deltaHeight int value
	 */
	protected Shape createShape(int x, int y, int deltaWidth, int deltaHeight) {
		return new Rectangle(x, y, width + deltaWidth, height + deltaHeight);
	}

	/**
	 * Returns true if the button state is pressed.
	 */
	protected final boolean isPressed2() {
		return button.getModel().isPressed();
	}

	/**
	 * Returns true if the button state is armed.
	 */
	protected final boolean isArmed() {
		return button instanceof RfChain ? ((RfChain)button).isRaised() : false;
	}

	/**
	 * Returns true if the button state is checked.
	 */
	protected final boolean isChecked() {
		return LabelPainter.isChecked(button.getModel());
	}

	/**
	 * Returns true if the button state is unchecked.
	 */
	protected final boolean isUnchecked() {
		return !isChecked();
	}

	/**
	 * Returns true if the border is for tool widget.
	 */
	protected final boolean isToolButton() {
		return button instanceof ModuleWidget ? ((ModuleWidget)button).isDetached() : false;
	}

	/**
	 * Returns true if the extra border flag is set.
	 */
	protected final boolean hasExtraBorder() {
		return button instanceof ModuleLabelButton ? ((ModuleLabelButton)button).hasExtraBorder() : false;
	}

	/**
	 * Returns true if the site reset mode is active.
	 */
	protected final boolean isNativeLook() {
		return ModuleWidget.isSiteResetActive();
	}

	/**
	 * Returns true if the extra mode is enabled.
	 */
	protected final boolean isExtraMode() {
		return button instanceof ModuleWidget ? ((ModuleWidget)button).isMissing() : false;
	}

	/**
	 * Returns true if roll over.
	 */
	protected final boolean isRollover2() {
		return button.getModel().isRollover();
	}

	/**
	 * Returns true if the button is focused owner.
	 */
	protected final boolean isFocused() {
		return button.isFocusOwner();
	}

	/**
	 * Returns true if the button is special.
	 */
	protected final boolean isSpecialButton() {
		if (button instanceof ModuleWidget) {
			return ((ModuleWidget)button).isSpecial();
		}
		else if(button instanceof ModuleCabinetPanel) {
			return ((ModuleCabinetPanel)button).isSpecial();
		}
		else if(button instanceof ModuleView) {
			return ((ModuleView)button).isSpecial();
		}
		return false;
	}

	/**
	 * Returns the button.
	 */
	protected AbstractButton getButton() {
		return button;
	}
	
	// ///////////////////////////////////////////////////////////////////////
	// AbstractButton helpers

	/**
	 * Checks whether the component is a button.
	 * @param c Component to check.
	 * @param graphics Graphics to use.
	 * @return True if <code>c</code> is an <code>AbstractButton</code>, false otherwise.
	 */
	protected final boolean isAbstractButton(Component c, Graphics graphics) {
		return graphics != null && isAbstractButton(c);
	}

	/**
	 * Checks whether the component is a button.
	 * @param c Component to check.
	 * @return True if <code>c</code> is an <code>AbstractButton</code>, false otherwise.
	 */
	protected boolean isAbstractButton(Component c) {
		return c instanceof AbstractButton;
	}
	private static final String colorKey = "".toString();
}
