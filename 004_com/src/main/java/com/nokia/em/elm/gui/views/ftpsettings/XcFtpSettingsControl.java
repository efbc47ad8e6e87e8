package com.nokia.em.elm.gui.views.ftpsettings;

import com.nokia.em.elm.comm.ftp.FtpServer;
import com.nokia.em.elm.comm.ftp.ServerConfiguration;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.poseidon.trs.gui.views.DialogControlBase;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Controller of the XC FTP settings dialog. The dialog edits the values the ELM's FTP server
 * reads from its server configuration: the server port, the session timeout and the progress
 * interval. They are kept in the ELM settings; the defaults are those of a new FTP server.
 */
public class XcFtpSettingsControl extends DialogControlBase {

	public static final String SERVER_PORT_KEY = "XcFtpSettings.ServerPort";
	public static final String TIMEOUT_KEY = "XcFtpSettings.Timeout";
	public static final String PROGRESS_INTERVAL_KEY = "XcFtpSettings.ProgressInterval";

	private XcFtpSettingsView myView;
	private PSettings mySettings;

	/**
	 * Constructor. The modal dialog opens on showRequest.
	 * 
	 * @param mainControl the ELM main control
	 */
	public XcFtpSettingsControl(ElmMainControlImpl mainControl) {
		super(mainControl);
		// Read before the view is built, because the view's constructor and setGuiData both take
		// these settings.
		mySettings = mainControl.getSettings();
		myView = new XcFtpSettingsView(this, mainControl.getPoseidon().getMainView(), mySettings);
		setView(myView);
		// Fills the fields after setView, once the view exists.
		setGuiData();
		fireControllerCreated();
	}

	/**
	 * Save settings and close the dialog
	 */
	public void saveChangesRequest() {
		// Values are taken from the spinners as they stand. Cancel stores none of them.
		mySettings.set(SERVER_PORT_KEY, myView.getServerPort());
		mySettings.set(TIMEOUT_KEY, myView.getTimeout());
		mySettings.set(PROGRESS_INTERVAL_KEY, myView.getProgressInterval());
		hideRequest();
	}

	/**
	 * Close the dialog
	 */
	public void cancelChangesRequest() {
		hideRequest();
	}

	/**
	 * Shows the stored values, or the FTP server's defaults where none are stored.
	 */
	private void setGuiData() {
		// A new FtpServer is made only to read its default configuration, so the dialog's defaults
		// follow the server's own.
		ServerConfiguration defaults = new FtpServer().getServerConfiguration();
		myView.setServerPort(mySettings.get(SERVER_PORT_KEY, defaults.getServerPort()));
		// The timeout default is cast to int to match the int setting and spinner.
		myView.setTimeout(mySettings.get(TIMEOUT_KEY, (int) defaults.getTimeout()));
		myView.setProgressInterval(mySettings.get(PROGRESS_INTERVAL_KEY, defaults.getProgressInterval()));
	}
}
