/*
 * Uninstall action that runs once uninstallation has finished. It marks the run as finished, hides
 * the stored warning dialog, and attaches to the top-level JFrame the window listener kept in the
 * $FRAME_LISTENER$ variable. The proxy is stored first because the dialog helper reads from it.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class XButtonEnabler extends CustomCodeActionAdapter {

	private UninstallerProxy myUProxy;

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		myUProxy = up;
		// Must come after myUProxy is assigned. The helper reads the dialog from that proxy.
		hideWarningDialogAfterUninstallation();
		// getRoot walks up from the registered frame to its top-level ancestor, so the listener
		// goes on the outermost window.
		Frame frame = (Frame) SwingUtilities
				.getRoot(GUIAccessRegistryPanel.gui.getFrame());
		Container parentContainer = frame;
		SiteMgrInstController.logEntry("parentContainer instanceof JFrame "
				+ (parentContainer instanceof JFrame));
		if (parentContainer instanceof JFrame) {
			JFrame jframe = (JFrame) parentContainer;
			// The cast below requires this variable to hold a WindowListener object, not a text
			// value.
			Object listen = myUProxy.getVariable("$FRAME_LISTENER$");

			jframe.addWindowListener((WindowListener) listen);
		}
	}

	private void hideWarningDialogAfterUninstallation() {
		SiteMgrInstController.getInstance().setIAVariable(
				IAVariableName.IS_FINISHED, "true");
		((ZGStandardDialog) myUProxy
				.getVariable(IAVariableName.UNINSTALLATION_WARNING_DIALOG
						.toString())).setVisible(false);

	}

}
