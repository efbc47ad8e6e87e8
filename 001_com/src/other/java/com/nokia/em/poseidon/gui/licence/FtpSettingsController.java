/*
 * Edits FTP connection settings in a dialog opened over the licence view and hands the result back
 * to the owning LicenceController. The constructor builds the LicenceDialog view, fills it from
 * the shared PreferenceStore and shows it at once, so creating the controller is enough to open
 * the dialog. saveSettings writes the use-external flag, host and username back to preferences,
 * copies the entered values into an FtpSettings object and passes it to
 * LicenceController.applyFtpSettings before closing the dialog. cancel just closes it.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.util.PreferenceStore;

public class FtpSettingsController extends BaseController {
    private static final String[] strings;

    // String table, stored masked with a rotating five-value XOR mask
    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
    }

    private LicenceController licenceController;
    private LicenceDialog2 licenceView;
    private LicenceDialog ftpSettingsView;
    /**
     * The constructor replaces this instance with its argument, which can be null.
     * LicenceController.openFtpSettings passes null, so saveSettings builds a fresh FtpSettings on
     * the first save.
     */
    private FtpSettings ftpSettings = new FtpSettings();
    private PreferenceStore preferences;

    public FtpSettingsController(LicenceController licenceController,
            LicenceDialog2 licenceView, FtpSettings ftpSettings) {
        this.licenceController = licenceController;
        this.licenceView = licenceView;
        this.ftpSettings = ftpSettings;
        preferences = PreferenceStore.getInstance();

        // The view must exist before loadSettings, which writes straight into it, and before show.
        ftpSettingsView = new LicenceDialog(this, this.licenceView);
        setView(ftpSettingsView);
        loadSettings();
        show();
    }

    /**
     * After this, hide and cancel still work because hide checks the view for null. saveSettings,
     * show and requestHelp would throw NullPointerException.
     */
    public void release() {
        licenceController = null;
        licenceView = null;
        ftpSettings = null;
        preferences = null;
        ftpSettingsView = null;
    }

    public void onOpened() {

    }

    public void saveSettings() {
        preferences.setValue(strings[3], ftpSettingsView.isUseExternal());
        preferences.setValue(strings[5], ftpSettingsView.getFtpHost());
        preferences.setValue(strings[4], ftpSettingsView.getFtpUsername());
        if (ftpSettings == null) {
            ftpSettings = new FtpSettings();
        }
        // The password is never written to preferences; it only goes into the FtpSettings object.
        // When external FTP is off, or LicenceDialog2.constructedCount is non-zero, host, username
        // and password are all null when the settings are applied.
        if (ftpSettingsView.isUseExternal()) {
            ftpSettings.host = ftpSettingsView.getFtpHost();
            ftpSettings.username = ftpSettingsView.getFtpUsername();
            ftpSettings.password = ftpSettingsView.getFtpPassword();
            if (LicenceDialog2.constructedCount != 0) {
                ftpSettings.host = null;
                ftpSettings.username = null;
                ftpSettings.password = null;
            }
        } else {
            ftpSettings.host = null;
            ftpSettings.username = null;
            ftpSettings.password = null;
        }
        licenceController.applyFtpSettings(ftpSettings);
        hide();
    }

    public void cancel() {
        hide();
    }

    public void requestHelp() {
        licenceController.showHelp2();
    }

    public void show() {
        ftpSettingsView.setVisible(true);
    }

    /**
     * saveSettings and cancel both end here, so both close the dialog the same way.
     */
    public void hide() {
        if (ftpSettingsView != null) {
            ftpSettingsView.dispose();
        }
    }

    private void loadSettings() {
        ftpSettingsView.setUseExternal(preferences.getValue(strings[1], false));
        ftpSettingsView.setFtpHost(preferences.getValue(strings[2], ""));
        ftpSettingsView.setFtpUsername(preferences.getValue(strings[0], ""));
        // Runs after all three values are set, so the enabled state matches the loaded flag.
        ftpSettingsView.updateEnabledState();
    }

}
