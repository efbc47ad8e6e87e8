/*
 * One shared, stateless border that paints ModuleUnit and NotCommissionedButton components
 * according to their state. Not-commissioned buttons have their own path. For other modules the
 * first matching case wins: dead gives the not-exist style, lost or globally disconnected gives
 * raised, alarm-selected gives flat red, locked and up gives flat in the locked colour, pressed
 * gives sunken, and anything else gives raised. Raised, sunken and not-exist styles come from
 * BorderUtils, while the flat outline is drawn here.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/** Module border. Border is drawn depending on state of module. Instance of
 * this class cannot have any properties (or data etc) since
 * one instance is shared between multiple components (like <code>struct</code>
 * in C).
 */
public final class ModuleUnitBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	public void paintBorder(Component c, Graphics g, int x, int y,
			int width, int height) {

		// Any other component gets no border, so the casts below only ever see these two types.
		if (!isValidType(c)) {
			return;
		}

		if (c instanceof NotCommissionedButton) {
			doPaintNC((NotCommissionedButton)c, g, width, height);
			return;
		}
		boolean alarm = isAlarmSelected(c);
		EqObject eq = (EqObject)c;
		if (eq.isDead()) {
			doPaintNotExist(g, width, height);
			return;
		}
		// isDisconnected is static, so one global disconnected state makes every module raised.
		if (eq.isLost() || EqObject.isDisconnected()) {
			doPaintNormalUp(g, width, height);
			return;
		}
		// An alarm selection outranks the lock and pressed states.
		if (alarm) {
		    doPaintFlat(g, width, height, NokiaPalette.RED);
		    return;
		}
		
		final ButtonModel model = ((AbstractButton)c).getModel();
		// The locked colour shows only while the button is up, so a pressed locked module is drawn
		// sunken.
		if (eq.isLocked() && Tools.isUp(model)) {
			doPaintFlat(g, width, height, Tools.COLOR_BORDER_LOCKED);
		}
		else if (Tools.isDown(model)) {
			doPaintNormalDown(g, width, height);
		}
		else {
			doPaintNormalUp(g, width, height);
		}
	}

	protected boolean isValidType(Component c) {
		return (c instanceof ModuleUnit || c instanceof NotCommissionedButton);
	}
	
	/** Is alarmed.
	 * @param c Component.
	 * @return <code>true</code> if alarm is active
	 */
	protected boolean isAlarmSelected(final Component c) {
		if (c instanceof ModuleUnit) {
			return ((ModuleUnit)c).isAlarmSelected();
		}
		return false;
	}

	protected void doPaintNC(final NotCommissionedButton nc,
			final Graphics g, final int width, final int height) {
		
		// When disconnected, an editable button still shows its lock and pressed states.
		if (EqObject.isDisconnected() && !nc.isEditable()) {
			doPaintNormalUp(g, width, height);
			return;
		}
		
		final ButtonModel model = nc.getModel();
		
		if (nc.isLocked() && Tools.isUp(model)) {
			doPaintFlat(g, width, height, Tools.COLOR_BORDER_LOCKED);
		}
		else if (Tools.isDown(model)) {
			doPaintNormalDown(g, width, height);
		}
		else {
			doPaintNormalUp(g, width, height);
		}	
	
	}
	
	protected void doPaintNormalUp(final Graphics g, final int width,
			final int height) {
		BorderUtils.doPaintNormalUp(g, width, height);
	}

	protected void doPaintNormalDown(final Graphics g, final int width,
			final int height) {
		BorderUtils.doPaintNormalDown(g, width, height);
	}

	protected void doPaintNotExist(final Graphics g, final int width,
			final int height) {
		BorderUtils.doPaintNotExist(g, width, height);
	}

	protected void doPaintFlat(final Graphics g, final int width,
			final int height, final Color color) {

		// Four one-pixel lines skip the corner pixels. For width 10 and height 6, the top and
		// bottom lines run from x 1 to 8 at y 0 and 5, and the side lines run from y 1 to 4 at x 0
		// and 9.
		g.setColor(color);
		// horizontal
		g.drawLine(1, 0, width - 2, 0);
		g.drawLine(1, height - 1, width - 2, height - 1);
		// vertical
		g.drawLine(0, 1, 0, height - 2);
		g.drawLine(width - 1, 1, width - 1, height - 2);
	}
}
