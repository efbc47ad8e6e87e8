/*
 * Paints a Swing border for equipment buttons by storing the component, graphics and bounds from
 * each paintBorder call in fields, then picking a drawing path from the button's state. The
 * disconnected, dead, editable and locked states are checked in that order, and each one ends
 * painting after its own method. Otherwise a pressed or raised bevel is drawn, and rollover, alarm
 * and focus outlines are layered on top. Subclasses override the paint and shape hooks, while the
 * final state checks read the stored button, so they only make sense after init has succeeded.
 */
package com.nokia.em.bts.common.component.module;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.border.AbstractBorder;

/**
 * The EqBorder is border implementation for all kind of equipment buttons. The
 * paintBorder call requires AbstractButton as paint component.
 * 
 */
public class EqBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	protected AbstractButton myButton;

	protected Graphics2D myGraphics;

	protected int myX, myY, myWidth, myHeight;

	/**
	 * Enables / disables / restores antialiasing.
	 */
	protected static final RenderingHints.Key ANTI_KEY = RenderingHints.KEY_ANTIALIASING;

	protected static final Object ANTI_ON = RenderingHints.VALUE_ANTIALIAS_ON, ANTI_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;

	/**
	 * Returns false without touching any field when the graphics is null or the component is
	 * rejected by isValid, so values from an earlier call stay in place.
	 */
	protected boolean init(Component c, Graphics g, int x, int y, int w, int h) {
		if (isValid(c, g)) {
			myGraphics = (Graphics2D) g;
			myButton = (AbstractButton) c;
			myX = x;
			myY = y;
			myWidth = w;
			myHeight = h;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// An early return here also skips onPrePaint and onPostPaint, so those hooks only run for
		// a border that is actually painted.
		if (!init(c, g, x, y, w, h)) {
			return;
		}
		onPrePaint();
		if (isDisconnected()) {
			paintDisconnected(myGraphics);
			onPostPaint();
			return;
		}
		if (isDead()) {
			paintDead(myGraphics);
			onPostPaint();
			return;
		}
		if (isEditable()) {
			paintEditable(myGraphics);
			onPostPaint();
			return;
		}

		if (isLocked()) {
			paintLocked(myGraphics);
			onPostPaint();
			return;
		}

		// Only the bevel is either/or; rollover, alarm and focus are added after it in this order,
		// so focus is drawn last and stays on top.
		if (isDown()) {
			paintDown(myGraphics);
		} else {
			paintUp(myGraphics);
		}

		if (isRollover()) {
			paintRollover(myGraphics);
		}

		if (isAlarmed()) {
			paintAlarm(myGraphics);
		}

		if (isFocused()) {
			paintFocus(myGraphics);
		}
		onPostPaint();
	}

	protected void onPrePaint() {
	}

	protected void onPostPaint() {
	}

	protected void paintDisconnected(Graphics2D g) {
		paintUp(g);
	}

	protected void paintDead(Graphics2D g) {
		paintUp(g);
	}

	protected void paintEditable(Graphics2D g) {
		paintOuter(g, EqColors.C_BO_OUTER);
	}

	protected void paintLocked(Graphics2D g) {
		paintOuter(g, EqColors.C_BO_OUTER);
	}

	protected void paintDown(Graphics2D g) {
		paintOuter(g, EqColors.C_BO_OUTER);
		paintInnerTop(g, EqColors.C_BO_INNER_TOP_D);
		paintInnerBottom(g, EqColors.C_BO_INNER_BOT_D);
	}

	protected void paintUp(Graphics2D g) {
		paintOuter(g, EqColors.C_BO_OUTER);
		paintInnerTop(g, EqColors.C_BO_INNER_TOP_U);
		paintInnerBottom(g, EqColors.C_BO_INNER_BOT_U);
	}

	protected void paintInnerTop(Graphics2D g, Color color) {
		// Coordinates are taken from 0,0 and ignore myX and myY; the lines sit one pixel inside
		// the outer outline, from 1 to width-2.
		g.setColor(color);
		// top line
		g.drawLine(1, 1, myWidth - 2, 1);
		// left line
		g.drawLine(1, 1, 1, myHeight - 2);
	}

	protected void paintInnerBottom(Graphics2D g, Color color) {
		// Both lines start at the bottom-right corner and stop at 2 instead of 1, leaving pixel
		// (width-2, 1) and the top-left corner in the top colour.
		g.setColor(color);
		// bottom line
		g.drawLine(myWidth - 2, myHeight - 2, 2, myHeight - 2);
		// right line
		g.drawLine(myWidth - 2, myHeight - 2, myWidth - 2, 2);
	}

	protected final void paintOuter(Graphics2D g, Color color) {
		g.setColor(color);
		g.draw(getOuterShape());
	}

	protected void paintRollover(Graphics2D g) {
		NetUtils.drawRollover(g, getRolloverShape());
	}

	protected void paintFocus(Graphics2D g) {
		Shape s = getFocusShape();
		// A rectangular focus shape is handed to NetUtils together with the button; any other
		// shape gets a dashed outline.
		if (s instanceof Rectangle) {
			NetUtils.drawFocus(g, myButton);
		} else {
			NetUtils.drawDash(g, s, 1.0F);
		}
	}

	protected final void paintAlarm(Graphics2D g) {
		g.setColor(EqColors.C_BO_ERROR);
		g.draw(getAlarmShape());
	}

	protected Shape getOuterShape() {
		return getRectangle(0);
	}

	protected Shape getAlarmShape() {
		return getRectangle(0);
	}

	protected Shape getFocusShape() {
		// The focus outline is inset 2 pixels when the button is raised and 3 when pressed, one
		// pixel deeper than the rollover outline.
		return getRectangle(isUp() ? 2 : 3);
	}

	protected Shape getRolloverShape() {
		return getRectangle(isUp() ? 1 : 2);
	}

	protected Rectangle getRectangle(int i) {
		// Insets each side by i. The extra -1 is there because drawing a rectangle covers width+1
		// pixels. With i=2 on a 50x20 button this gives (2,2,45,15), whose right edge lands at 47
		// = 50-1-2.
		return getRectangle(i, i, -(i + i + 1), -(i + i + 1));
	}

	protected Rectangle getRectangle(int x, int y, int w, int h) {
		return new Rectangle(x, y, myWidth + w, myHeight + h);
	}

	protected final boolean isPressed() {
		return myButton.getModel().isPressed();
	}

	protected final boolean isLocked() {
		// Buttons that do not implement Lockable count as unlocked; isDead, isAlarmed and isLost
		// treat missing interfaces the same way.
		return myButton instanceof Lockable ? ((Lockable) myButton).isLocked() : false;
	}

	protected final boolean isDown() {
		return Tools.isDown(myButton.getModel());
	}

	protected final boolean isUp() {
		return !isDown();
	}

	protected final boolean isDead() {
		return myButton instanceof EqObject ? ((EqObject) myButton).isDead() : false;
	}

	protected final boolean isAlarmed() {
		return myButton instanceof Alarmable ? ((Alarmable) myButton).isAlarmed() : false;
	}

	protected final boolean isDisconnected() {
		// Reads a static EqObject state, so the result is the same for every button regardless of
		// its type.
		return EqObject.isDisconnected();
	}

	protected final boolean isLost() {
		return myButton instanceof EqObject ? ((EqObject) myButton).isLost() : false;
	}

	protected final boolean isRollover() {
		return myButton.getModel().isRollover();
	}

	protected final boolean isFocused() {
		return myButton.isFocusOwner();
	}

	protected final boolean isEditable() {
		// The first matching type decides; any other button type is never editable.
		if (myButton instanceof EqObject) {
			return ((EqObject) myButton).isEditable();
		} else if (myButton instanceof NotCommissionedButton) {
			return ((NotCommissionedButton) myButton).isEditable();
		} else if (myButton instanceof UnitGroupButton) {
			return ((UnitGroupButton) myButton).isEditable();
		} else {
			return false;
		}
	}

	protected AbstractButton getComponent() {
		return myButton;
	}

	protected final boolean isValid(Component c, Graphics g) {
		return g != null && isValid(c);
	}

	/**
	 * Subclasses can override this to narrow the accepted components; the final two-argument form
	 * always adds the null-graphics check.
	 */
	protected boolean isValid(Component c) {
		return c instanceof AbstractButton;
	}

	/**
	 * Returns whether antialiasing was on before, so a caller can pass the result back later to
	 * restore the previous setting.
	 */
	protected boolean setAnti(boolean b) {
		Object ret = myGraphics.getRenderingHint(ANTI_KEY);
		myGraphics.setRenderingHint(ANTI_KEY, b ? ANTI_ON : ANTI_OFF);
		return ret == ANTI_ON;
	}
}
