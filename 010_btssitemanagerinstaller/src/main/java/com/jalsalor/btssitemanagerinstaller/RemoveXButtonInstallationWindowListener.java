/*
 * Undoes the close-button guard once installation is done. It sets the shared IS_FINISHED variable
 * to "true", hides the warning dialog and then detaches the window listener from the root JFrame.
 * Both objects are read from the installer variables under which CustomXButtonForInstallAction
 * stored them.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Removes the installation window listener and hides the warning dialog after installation is done.
 */
public class RemoveXButtonInstallationWindowListener
		extends CustomCodeActionAdapter {

	private InstallerProxy myInstallerProxy;
	
	public void install(InstallerProxy iProxy) throws InstallException {
			
		this.myInstallerProxy = iProxy;
		// Runs before the listener is removed, so a close attempt in between already sees
		// IS_FINISHED as "true" and does not show the warning.
		hideWarningDialogAfterInstallation();
	
		// get Frame
		@SuppressWarnings("static-access")
		Frame frame = ((Frame) SwingUtilities.getRoot(BTSSiteManagerPreInstallSummary.gui.getFrame()));
		Container parentContainer = frame;
		SiteMgrInstController.logEntry("parentContainer instanceof JFrame " + (parentContainer instanceof JFrame));
		if (parentContainer instanceof JFrame) {
			JFrame jframe = (JFrame) parentContainer;
			Object listen = this.myInstallerProxy.getVariable("$INSTALLATION_WINDOW_LISTENER$");
			// The listener is looked up by the same variable name it was stored under, so the
			// exact instance that was attached is the one removed.
			jframe.removeWindowListener((WindowListener) listen);
		}
	}

	private void hideWarningDialogAfterInstallation() {
		
		SiteMgrInstController.getInstance().setIAVariable(IAVariableName.IS_FINISHED, "true");
		ZGStandardDialog warningDialog = (ZGStandardDialog) this.myInstallerProxy.getVariable(IAVariableName.INSTALLATION_WARNING_DIALOG.toString());
		warningDialog.setVisible(false);
	}	

}
