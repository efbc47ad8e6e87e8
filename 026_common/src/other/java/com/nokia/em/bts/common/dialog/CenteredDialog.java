/*
 * Modal dialog that, when shown through showCentered, places itself in the middle of its parent
 * window, or in the middle of the screen when it has no parent or centering on the parent would
 * put it at a negative coordinate. Every constructor passes its arguments on to BaseDialog and
 * then forces the dialog modal. Once a caller fixes the position with setLocation(Point), later
 * calls to showCentered keep that position and only make the dialog visible.
 */
package com.nokia.em.bts.common.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.BaseDialog;

/**
 * This class centers the dialog on the parent window when shown.
 * 
 * Call showCentered() to show the dialog in the center.
 */
public class CenteredDialog extends BaseDialog {

private static final long serialVersionUID = 1L;

    public CenteredDialog(ViewContext viewContext, JFrame parent) {
        super(viewContext, parent);
        // configureModal runs after the super constructor, so the dialog ends up modal whatever
        // the superclass set.
        configureModal();
    }

    /**
     * Although a modal flag is accepted, configureModal afterwards sets the dialog modal, so
     * passing false still yields a modal dialog.
     */
    public CenteredDialog(ViewContext viewContext, JFrame parent, boolean modal) {
        super(viewContext, parent, modal);
        configureModal();
    }

	public CenteredDialog(ViewContext viewContext, Frame parent, String title) {
		super(viewContext, parent, title);
		configureModal();
	}

	public CenteredDialog(ViewContext viewContext, Frame parent, String title,
			boolean b) {
		super(viewContext, parent, title, b);
		configureModal();
	}

	public CenteredDialog(ViewContext viewContext, Frame parent, String title,
			boolean b, GraphicsConfiguration c) {
		super(viewContext, parent, title, b, c);
		configureModal();
	}
	
	public CenteredDialog(ViewContext viewContext, JDialog parent) {
        super(viewContext, parent);
        configureModal();
    }

	public CenteredDialog(ViewContext viewContext, Dialog parent, boolean b) {
		super(viewContext, parent, b);
		configureModal();
	}

	public CenteredDialog(ViewContext viewContext, Dialog parent, String title) {
		super(viewContext, parent, title);
		configureModal();
	}

	public CenteredDialog(ViewContext viewContext, Dialog parent, String title,
			boolean b) {
		super(viewContext, parent, title, b);
		configureModal();
	}

	public CenteredDialog(ViewContext viewContext, Dialog parent, String title,
			boolean b, GraphicsConfiguration c) {
		super(viewContext, parent, title, b, c);
		configureModal();
	}


	public void showCentered() {
		if (!locationFixed) {
			Point super_location = getLocation();
			Container parent = getParent();
			if (parent != null) {
				// center on parent
				super_location.x = (parent.getWidth() - getWidth()) / 2 + parent.getX();
				super_location.y = (parent.getHeight() - getHeight()) / 2 + parent.getY();
			}

			// A dialog larger than its parent placed near the screen's left or top edge yields a
			// negative coordinate; that case falls back to screen centering just like a missing
			// parent.
			if ( parent == null || super_location.x < 0 || super_location.y < 0 ) {
				// no or unapplicable parent, use screen
				Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
				super_location.x = (screen_size.width - getWidth()) / 2;
				super_location.y = (screen_size.height - getHeight()) / 2;
			}

			// Calling the superclass setLocation bypasses the override below, so centering does
			// not set locationFixed and later showCentered calls center again.
			super.setLocation(super_location);
		}

		// The dialog is always modal, so this call does not return until the dialog is hidden.
		super.setVisible(true);
	}

	/**
	 * Moves the dialog to the given location and keeps it there instead of centering it.
	 * @param point
	 */
	@Override
	public void setLocation(Point point) {
		// Only the Point overload is overridden here, so this two-argument call moves the dialog
		// without recursing.
		setLocation(point.x, point.y);
		// From now on showCentered leaves the dialog where it was put; moving it through
		// setLocation(int, int) directly does not set this flag.
		locationFixed = true;
	}

	/**
	 * Empty hook; no action is taken when the dialog opens.
	 */
	public void onOpen() {
		// do nothing
	}
	
	private void configureModal() {
		setModal(true);
	}
	
	/**
	 * Set only by setLocation(Point) and never cleared, so once a position is fixed it stays fixed
	 * for this dialog.
	 */
	private boolean locationFixed = false; 

}
