package com.nokia.em.elm.gui.dcn;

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

/**
 * Center panel of the DCN view, with the header bar of the view (as the HW view's).
 */
class DcnCenterPanel extends ElmCenterPanel {

	private static final long serialVersionUID = 1L;

	DcnCenterPanel(final SubviewControlBase control) {
		super(control, "DcnView");
	}

	/**
	 * Builds the header bar from the view's icon and title, with a button that asks for the
	 * DcnView help page.
	 */
	@Override
	protected JPanel buildTaskViewHeadingBar() {
		final ImageIcon icon = I18n.getI18n().getBaseBundle().getImageIcon("DcnViewTaskbar_Icon");
		final String headerText = I18n.getI18n().getBaseBundle().getString("ShowDcnViewAction_Text");
		final ActionListener buttonListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The help listener may be unset, in which case the button does nothing.
				final PHelpRequestListener helpListener = DcnCenterPanel.this.getHelpRequestListener();
				if (helpListener != null) {
					helpListener.helpRequested(new PHelpRequest("Help.DcnView"));
				}
			}
		};
		return new PTaskViewHeadingBar(icon, headerText, buttonListener);
	}
}
