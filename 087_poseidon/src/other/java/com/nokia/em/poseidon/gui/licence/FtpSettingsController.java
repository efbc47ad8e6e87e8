/*
 * Edits the FTP settings used by the licence dialog: the constructor creates the FtpLicenceDialog
 * view, fills it from preferences and shows it, so building the controller opens the dialog.
 * Saving writes the external flag, host and username to preferences, never the password, then
 * fills an FtpSettings object and passes it to the parent's applyFtpSettings before disposing the
 * dialog. Cancel only disposes the dialog.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.util.Preferences;

public class FtpSettingsController extends BaseController  {
	private LicenceManagerController parent;
	private FtpLicenceDialog ftpDialog;
	private LicenceDialog frame;
	private FtpSettings ftpSettings = new FtpSettings();
	private Preferences preferences;

	public FtpSettingsController(LicenceManagerController parent, LicenceDialog frame, FtpSettings ftpSettings) {
		this.parent = parent;
		this.frame = frame;
		this.ftpSettings = ftpSettings;
		this.preferences = Preferences.getInstance();
		
		// The dialog must exist before loadSettings runs, because loadSettings writes straight
		// into it.
		this.ftpDialog = new FtpLicenceDialog(this, this.frame);	
		this.setView(this.ftpDialog);
		
		loadSettings();
		
		showDialog();
	}
	
	
	
	
	
	/**
	 * After this runs, saveSettings would dereference null fields; only disposeDialog checks its
	 * reference first.
	 */
	public void clearReferences() {
		this.parent = null;
		this.frame = null;
		this.ftpSettings = null;
		this.preferences = null;
		this.ftpDialog = null;			
	}
	
	/**
	 * This method is empty.
	 */
	public void onShow2() {
		
	}
	
	public void saveSettings() {
		preferences.set(strings[5], ftpDialog.isUseExternal());
		preferences.set(strings[4], ftpDialog.getFtpHost());		
		preferences.set(strings[3], ftpDialog.getFtpUsername());
		
		// The parent's openFtpSettings passes null here, so a fresh FtpSettings object is created
		// on the first save.
		if(ftpSettings==null) {
			ftpSettings = new FtpSettings();
		}
		if(ftpDialog.isUseExternal()){
			ftpSettings.host = ftpDialog.getFtpHost();
			ftpSettings.username = ftpDialog.getFtpUsername();
			ftpSettings.password = ftpDialog.getFtpPassword();
			final boolean isSkipondemandEnabled = LicenceDialog.executionFlag;
			// When the flag is set, the copied values are replaced with nulls, so the parent gets
			// the same result as when the external option is off.
			if (isSkipondemandEnabled) {
				ftpSettings.host = null;
				ftpSettings.username = null;	
				ftpSettings.password = null;
			}
		} else {
			ftpSettings.host = null;
			ftpSettings.username = null;			
			ftpSettings.password = null;

		}
		
		this.parent.applyFtpSettings(this.ftpSettings);
		disposeDialog();		
	}
	
	public void onCancel() {		
		disposeDialog();
	}

	public void onHelp(){		
		parent.showHelp2();
	}
	
	public void showDialog() {
		ftpDialog.setVisible(true);
	}
	
	public void disposeDialog() {
		if (ftpDialog != null)
			ftpDialog.dispose();
	}
	
	
	/**
	 * Missing preferences fall back to false and empty strings, and updateFieldStates runs last so
	 * it sees the loaded values.
	 */
	private void loadSettings() {		
		ftpDialog.setUseExternal(preferences.getBoolean(strings[2], false));
		ftpDialog.setFtpHost(preferences.getString(strings[0], ""));		
		ftpDialog.setFtpUsername(preferences.getString(strings[1], ""));
		
		ftpDialog.updateFieldStates();		
	}

    // Strings are stored obfuscated and decoded when the class is loaded
    private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("")
	};

    /**
     * XORs each character with a key chosen by its position modulo 5, cycling through 36, 6, 44,
     * 111 and 4. For example, index 7 gives 7 % 5 = 2, so key 44. An empty input returns an empty
     * interned string.
     */
    private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int idx = 0; idx < chars.length; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 4;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		return new String(chars).intern();
	}

}
