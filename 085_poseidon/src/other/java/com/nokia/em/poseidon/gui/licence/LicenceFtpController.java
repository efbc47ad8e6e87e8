/*
 * Shows the FTP settings dialog for the licence manager, prefilled from the shared
 * PreferenceStore. On save it writes the dialog's values back to the store and hands an
 * FtpSettings object to the owning LicenceController. The constructor performs the whole opening
 * sequence: it stores its collaborators, creates the dialog, loads the preferences into it and
 * then shows it. When the external-server option is off, the saved settings have host, username
 * and password cleared to null, and the password is never written to the store.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.util.PreferenceStore;

public class LicenceFtpController extends Controller
{
    private LicenceController    licenceController;

    private LicenceFtpDialog     ftpDialog;

    private LicenceDialog        licenceView;

    /**
     * The constructor overwrites this with its argument, so a null argument leaves it null until
     * saveFtpSettings creates one.
     */
    private FtpSettings ftpSettings = new FtpSettings();

    private PreferenceStore      settings;

    // string table, decoded with a rotating XOR key when the class is loaded
    private static final String[] STRINGS;

    /**
     * Fills STRINGS once, at class load, with decode applied to each entry, index for index.
     */
    static
    {
        String[] encoded = new String[] { "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Uses the same position-modulo-5 XOR scheme as LicenceController, with a different key set;
     * for example, position 6 gives 6 % 5 = 1 and uses key 87.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++)
        {
            int key;
            switch (position % 5)
            {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    public LicenceFtpController(LicenceController licenceController, LicenceDialog licenceView,
        FtpSettings ftpSettings)
    {
        this.licenceController = licenceController;
        this.licenceView = licenceView;
        this.ftpSettings = ftpSettings;
        this.settings = PreferenceStore.getInstance();
        ftpDialog = new LicenceFtpDialog(this, this.licenceView);
        setView(ftpDialog);        
        // The dialog has to exist before loadSettings fills its fields, and show comes last so
        // that the dialog opens already holding the stored values.
        loadSettings();
        show();
    }

    /**
     * Drops every reference, so no other method may be called afterwards; closeDialog alone checks
     * for null.
     */
    public void release()
    {
        licenceController = null;
        licenceView = null;
        ftpSettings = null;
        settings = null;
        ftpDialog = null;
    }

    public void onOpened()
    {
    }

    public void onCancel()
    {
        closeDialog();
    }

    public void onHelp()
    {
        licenceController.showHelp2();
    }

    public void show()
    {
        ftpDialog.setVisible(true);
    }

    public void closeDialog()
    {
        if (ftpDialog != null)
            ftpDialog.dispose();
    }

    private void loadSettings()
    {
        // Missing preferences fall back to false and empty strings, and updateFields runs only
        // after all three values are set.
        ftpDialog.setUseExternal(settings.getBoolean(STRINGS[2], false));
        ftpDialog.setFtpHost(settings.getString(STRINGS[1], ""));
        ftpDialog.setFtpUsername(settings.getString(STRINGS[0], ""));
        ftpDialog.updateFields();
    }

    public void saveFtpSettings()
    {        
        // These preferences are saved before the branch, so host and username persist even when
        // the external option is turned off.
        settings.setBoolean(STRINGS[2], ftpDialog.isUseExternal());
        settings.setString(STRINGS[1], ftpDialog.getFtpHost());
        settings.setString(STRINGS[0], ftpDialog.getFtpUsername());
        
        // Covers a controller that was created with null settings, as openFtpSettings does.
        if (ftpSettings == null)
        {
            ftpSettings = new FtpSettings();
        }
        
        if(ftpDialog.isUseExternal())
        {
            ftpSettings.host = ftpDialog.getFtpHost();
            ftpSettings.username = ftpDialog.getFtpUsername();
            ftpSettings.password = ftpDialog.getFtpPassword();
        }
        else
        {
            ftpSettings.host = null;
            ftpSettings.username = null;
            ftpSettings.password = null;
        }

        // The settings are applied before the dialog closes, so the licence dialog already holds
        // them when control returns.
        licenceController.applyFtpSettings(ftpSettings);
        closeDialog();
    }
}
