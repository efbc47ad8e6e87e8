/*
 * Makes the installer's main window answer a close-button press during installation with a "Cannot
 * Cancel Installation" warning. install finds the root JFrame, builds the dialog, wraps it in a
 * window listener and attaches that listener. The dialog and the listener are also stored as
 * installer variables, so a later action can hide and detach them. On each close attempt the
 * listener reads the shared IS_FINISHED variable and shows the dialog only while it is not "true".
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/*******************************************************************************
 * 
 * This action creates a dialog warning user that installation cannot be cancelled and sets that dialog to appear in X button events.
 */

public class CustomXButtonForInstallAction extends CustomCodeActionAdapter {

	private InstallerProxy myInstallerProxy;
	 
	public void install(InstallerProxy proxy) throws InstallException {
		log(" ==================== CustomXButtonForInstallAction ==================");
		// Must be set before getCannotCancelDialog runs, because that method stores the dialog
		// through this proxy.
		this.myInstallerProxy = proxy;
		// get Frame
		@SuppressWarnings("static-access")
		Frame frame = (Frame) SwingUtilities.getRoot(BTSSiteManagerPreInstallSummary.gui.getFrame());
		Container parentContainer = frame;
		// Only a JFrame root gets the listener; any other root leaves the close button without the
		// warning.
		if (parentContainer instanceof JFrame) {
			JFrame jframe = (JFrame) parentContainer;
			ZGDialogShower dialog = new ZGDialogShower(getCannotCancelDialog(jframe));
			
			// Stored under this name so RemoveXButtonInstallationWindowListener can fetch this
			// same instance and remove it.
			this.myInstallerProxy.setVariable("$INSTALLATION_WINDOW_LISTENER$", dialog);
			jframe.addWindowListener(dialog);
		}
	}
	
	private void log(String message) {
		SiteMgrInstController.logEntry(message);
	}
	
	@SuppressWarnings("serial")
	private ZGStandardDialog getCannotCancelDialog(JFrame jframe) {
		ZGStandardDialog zgdialog = new ZGStandardDialog(jframe, "Cancel Installation", "Cannot Cancel Installation", "Wait until the installation is completed."
				);
		zgdialog.setDefaultButtonLabel("OK");
		// Reuses the look and feel's warning icon; if the look and feel has none, no image is set
		// on the dialog.
		Icon icon = UIManager.getIcon("OptionPane.warningIcon");
		
		if (icon != null) {
			Image image = ((ImageIcon) icon).getImage();
			zgdialog.setImage(image);
		}
		
		this.myInstallerProxy.setVariable(IAVariableName.INSTALLATION_WARNING_DIALOG.toString(), zgdialog);
		return zgdialog;
	}
	
	
	/***************************************************************************
	 * A private class for showing a dialog on window closing
	 */
	@SuppressWarnings("serial")
	private class ZGDialogShower extends WindowAdapter {
		private Dialog dialog;
		
		public ZGDialogShower(Dialog newDialog) {
			this.dialog = newDialog;
		}
		
		public void windowClosing(WindowEvent we) {
			
			String isFinished = SiteMgrInstController.getInstance().getIAVariable(IAVariableName.IS_FINISHED);
			// The comparison is exact and case-sensitive, so any value other than "true", such as
			// "TRUE", still shows the warning.
			if (!isFinished.equals("true")) {				
				this.dialog.setVisible(true);
			} 	
		}
	}
	
}
