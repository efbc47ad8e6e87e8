package com.nokia.em.bts.common.dialog;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The DialogView class is usually the "Window Shell" of a dialog, and serves as
 * a container to the 'real' View of the controller
 */
public class DialogView extends JDialogViewBase {
	private static final long serialVersionUID = 1L;

	private boolean myLocationSet = false;

	public DialogView(Controller iController, JFrame iParent) {
		super(iController, iParent);
		buildUI(iController);
	}


	public DialogView(Controller iController, JFrame iParent, boolean iModal) {
		super(iController, iParent, iModal);
		buildUI(iController);
	}

	public DialogView(Controller iController, java.awt.Frame iParent,
			String iTitle) {
		super(iController, iParent, iTitle);
		buildUI(iController);
	}


	public DialogView(Controller iController, java.awt.Frame iParent,
			String iTitle, boolean iModal) {
		super(iController, iParent, iTitle, iModal);
		buildUI(iController);
	}

	public DialogView(Controller iController, java.awt.Frame iParent,
			String iTitle, boolean iModal, GraphicsConfiguration iGc) {
		super(iController, iParent, iTitle, iModal, iGc);
		buildUI(iController);
	}

	public DialogView(Controller iController, JDialog iParent) {
		super(iController, iParent);
		buildUI(iController);
	}


	public DialogView(Controller iController, java.awt.Dialog iParent,
			boolean iModal) {
		super(iController, iParent, iModal);
		buildUI(iController);
	}

	public DialogView(Controller iController, java.awt.Dialog iParent,
			String iTitle) throws HeadlessException {
		super(iController, iParent, iTitle);
		buildUI(iController);
	}


	public DialogView(Controller iController, java.awt.Dialog iParent,
			String iTitle, boolean iModal) {
		super(iController, iParent, iTitle, iModal);
		buildUI(iController);
	}

	public DialogView(Controller iController, java.awt.Dialog iParent,
			String iTitle, boolean iModal, GraphicsConfiguration iGc)
			throws HeadlessException {
		super(iController, iParent, iTitle, iModal, iGc);
		buildUI(iController);
	}

	@Override
	public void showRequest() {
		// Centring is computed only until a caller places the dialog through setLocation(Point);
		// after that the caller's position is kept on every show.
		if (!myLocationSet) {
			Point aPoint = getLocation();
			Container parent = getParent();
			if (parent != null) {
				// Centres over the parent in screen coordinates, e.g. a 800 wide parent at x 100
				// and a 300 wide dialog gives x = 250 + 100 = 350.
				aPoint.x = (parent.getWidth() - this.getWidth()) / 2 + parent.getX();

				aPoint.y = (parent.getHeight() - this.getHeight()) / 2 + parent.getY();
			}
			// With no parent, or when centring over it would push the dialog off the left or top
			// edge, the dialog is centred on the whole screen instead.
			if (parent == null || aPoint.x < 0 || aPoint.y < 0) {
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();

				aPoint.x = (screenSize.width - this.getWidth()) / 2;
				aPoint.y = (screenSize.height - this.getHeight()) / 2;
			}
			// Calls super.setLocation so that this automatic placement does not set myLocationSet
			// and block later centring.
			super.setLocation(aPoint);
		}
		super.showRequest();
	}


	@Override
	public void setLocation(Point p) {
		// Delegates to the int overload; only this Point overload records that the location was
		// chosen explicitly.
		setLocation(p.x, p.y);
		myLocationSet = true;
	}


	/**
	 * Accepts a View but adds nothing to the dialog.
	 */
	public void add(View iView, Object iConstraints) {
	}

	/**
	 * Every constructor ends here, so dialogs are modal even when a constructor was given iModal
	 * false.
	 */
	private void buildUI(Controller iController) {
		//Modal Dialog by default
		setModal(true);
	}



}
