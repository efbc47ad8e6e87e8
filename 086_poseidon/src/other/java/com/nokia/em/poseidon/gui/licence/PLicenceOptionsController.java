/*
 * Controls the licence options dialog: the constructor builds the view, fills it from plugin
 * settings, shows it and announces its creation, in that order. Saving writes the
 * external-transfer flag, FTP host and user name back to settings, then fills the shared
 * FtpConnectionInfo and hands it to the licence controller. With external transfer on, host, user
 * name and password are copied from the view; otherwise all three are set to null. The password
 * goes only into the connection info and never into settings. doOnClose drops every reference,
 * after which hideWindow is the only request that checks for this.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.comm.ftp.FtpConnectionInfo;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Controller for PLicenceOptionsView.
 */
public class PLicenceOptionsController extends ControllerBase {

    private PSettings settings;

    private PLicenceController controller;
    private PLicenceView licenceView;
    /**
     * The constructor replaces this default with the caller's object, which may be null;
     * saveChangesRequest creates a new one in that case.
     */
    private FtpConnectionInfo ftpInfo = new FtpConnectionInfo();
    private PLicenceOptionsView optionsView;
    

    /**
     * Settings keys as used by saveChangesRequest and loadSettings: index 0 is the FTP host, 1 the
     * external-transfer flag, 2 the FTP user name.
     */
    private static final String[] strings = new String[3];
    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
    }

    /**
     * @param pluginSettings Plugin settings.
     */
    public PLicenceOptionsController(PLicenceController licenceController, 
                                     PLicenceView licenceView,
                                     FtpConnectionInfo transferInfo,
                                     PSettings pluginSettings) throws PException {
        super(licenceController);
        
        controller = licenceController;
        this.licenceView = licenceView;
        ftpInfo = transferInfo;
        
        this.settings = pluginSettings;
        
        // The view has to exist before loadSettings and showWindow, since both dereference
        // optionsView.
        optionsView = new PLicenceOptionsView(this, licenceView, pluginSettings);
        setView(optionsView);
        loadSettings();
        showWindow();
        fireControllerCreated();
    }

    /**
     * Clears all references, including optionsView, so later save, show or help requests would
     * dereference null.
     */
    public void doOnClose() {
        controller = null;
        licenceView = null;
        ftpInfo = null;
        settings = null;
        optionsView = null;
    }
    
    public void browseFilesRequest() {
        // not supported
    }
    
    public void saveChangesRequest() {
        settings.set(strings[1], optionsView.getUseExternal());
        settings.set(strings[0], optionsView.getFtpHost());
        settings.set(strings[2], optionsView.getFtpUsername());
        
        // Covers a null object passed to the constructor.
        if( null == ftpInfo )
            ftpInfo = new FtpConnectionInfo();
        
        if( optionsView.getUseExternal() ) {
            ftpInfo.myHost     = optionsView.getFtpHost();
            ftpInfo.myUsername = optionsView.getFtpUsername();
            ftpInfo.myPassword = optionsView.getFtpPassword();
            
            controller.updateTransferInfoRequest(ftpInfo);
            hideWindow();
            return;
        }
        
        // With external transfer off, the same object is still sent, with host, user name and
        // password all null.
        ftpInfo.myHost     = null;
        ftpInfo.myUsername = null;
        ftpInfo.myPassword = null;
        
        controller.updateTransferInfoRequest(ftpInfo);
        hideWindow();
    }

    public void cancelChangesRequest() {
        hideWindow();
    }

    public void openHelpRequest() {
        controller.licenceViewHelpRequested();
    }

    public void showWindow() {
        optionsView.showRequest();
    }

    public void hideWindow() {
        // This guard lets hideWindow run safely after doOnClose.
        if ( null == optionsView )
            return;
        
        optionsView.hideRequest();
    }

    // PRIVATE METHODS
    
    private void loadSettings() {
        // updateGuiState is called last, after all three stored values have been placed in the
        // view.
        optionsView.setUseExternal(settings.get(strings[1], false));
        optionsView.setFtpHost(settings.get(strings[0], ""));
        optionsView.setFtpUsername(settings.get(strings[2], ""));
        optionsView.updateGuiState();
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Same cyclic XOR as elsewhere but with fixed keys 58, 37, 56, 44, 115; for example index
        // 6 gives 6 % 5 = 1 and uses 37.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
