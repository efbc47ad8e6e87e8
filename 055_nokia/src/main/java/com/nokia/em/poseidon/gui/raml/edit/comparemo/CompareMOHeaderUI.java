package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.jalsalor.laf.LafColors;
import com.nokia.laf.FilterTableHeaderUI;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Header UI delegate.
 */
public class CompareMOHeaderUI extends FilterTableHeaderUI {

	@Override
	protected MouseInputListener createMouseInputListener() {
		// The cast requires the header this delegate is installed on to be a CompareMOHeader. Any
		// other header throws ClassCastException when the listener is created.
		return new HeaderMouseHandler((CompareMOHeader) header);
	}

	/**
	 * Mouse input handler with support for table header editing.
	 */
	public class HeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler {
		private CompareMOHeader header;
		private Component pressedComponent;

		public HeaderMouseHandler(CompareMOHeader header) {
			super();
			this.header = header;
		}

		private void selectTargetComponent(MouseEvent e) {
			// Events are dispatched to the header's editor component.
			JComponent comp = header.getEditorComponent();
			comp.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, LafColors
					.getBorderColor()));

			// Determine component to dispatch events to.
			Point p = e.getPoint();
			// getDeepestComponentAt expects a point in comp's coordinates, so the press point is
			// first converted from header coordinates.
			p = SwingUtilities.convertPoint(header, p, comp);
			pressedComponent = SwingUtilities.getDeepestComponentAt(comp,
					p.x, p.y);
		}

		private boolean dispatchToTarget(MouseEvent e) {
			if (pressedComponent == null) {
				return false;
			}

			// The event's point is converted from header coordinates into pressedComponent's
			// coordinates. Without this the target sees a point relative to the header.
			MouseEvent retargeted = SwingUtilities.convertMouseEvent(
					CompareMOHeaderUI.this.header, e, pressedComponent);
			pressedComponent.dispatchEvent(retargeted);
			return true;
		}

		/**
		 * A non-left press returns before super, so it neither starts a resize or drag nor starts
		 * editing.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// Only consider left mouse button events.
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}

			// Let the default processing run.
			super.mousePressed(e);

			// Do not start editing while a column is being resized.
			if (header.getResizingColumn() != null) {
				return;
			}

			// Try to start editing column header.
			Point p = e.getPoint();
			int col = header.getColumnModel().getColumnIndexAtX(p.x);
			// The editor component is looked up, and the press forwarded, only when editCellAt
			// accepts the column.
			if ((col != -1) && header.editCellAt(col, e)) {
				selectTargetComponent(e);
				dispatchToTarget(e);
			}
		}

		/**
		 * super runs before the button check, so the default release handling happens for every
		 * button. The target is cleared only on a left release.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			// Let the default processing run.
			super.mouseReleased(e);

			// Only consider left mouse button events.
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}

			// Dispatch release event.
			dispatchToTarget(e);

			// Reset pressed component.
			pressedComponent = null;
		}

	}

}
