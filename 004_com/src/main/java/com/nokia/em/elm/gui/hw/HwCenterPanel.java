/*
 * Builds the center panel for the hardware view, replacing the inherited heading bar with one that
 * shows a hardware-view icon and title, and whose button sends a hardware-view help request to the
 * panel's help listener.
 */
package com.nokia.em.elm.gui.hw;

import com.nokia.em.elm.gui.elmmain.ElmCenterPanel;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.widgets.PTaskViewHeadingBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class HwCenterPanel extends ElmCenterPanel {

	private static final long serialVersionUID = 2590812730422738128L;

	HwCenterPanel(final SubviewControlBase control) {
		super(control, "HwView");
	}

	/**
	 * The HwView has its own header bar, with its own icon and help button behavior
	 */
	@Override
	protected JPanel buildTaskViewHeadingBar() {
		final ImageIcon icon = I18n.getI18n().getBaseBundle().getImageIcon("HwViewTaskbar_Icon");
		final String headerText = I18n.getI18n().getBaseBundle().getString("ShowHwViewAction_Text");
		final ActionListener buttonListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener is read on each click rather than when the bar is built, so the one
				// current at click time is used; if none is set, the click does nothing.
				final PHelpRequestListener helpListener = HwCenterPanel.this.getHelpRequestListener();
				if (helpListener != null) {
					helpListener.helpRequested(new PHelpRequest("Help.HwView"));
				}
			}
		};
		return new PTaskViewHeadingBar(icon, headerText, buttonListener);
	}

}
