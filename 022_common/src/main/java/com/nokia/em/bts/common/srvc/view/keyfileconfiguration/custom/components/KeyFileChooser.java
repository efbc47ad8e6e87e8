/*
 * Extends the shared file chooser so that a picked key file is checked before the chooser accepts
 * it. approveSelection runs three checks in order: the inherited checkOpenFile test, then a
 * comparison of the file extension with the one read from the resource bundle, then the registered
 * listener's checkSelection verdict. Each failure shows its own balloon or dialog and leaves the
 * chooser open. Only a NO_ERROR verdict approves the selection and then hands the file to the
 * listener's performOverwrite. The dialog built by createDialog is kept so closeDialog can dispose
 * of it later.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.custom.components;

import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidationMessage;
import com.nokia.em.bts.common.srvc.view.ServiceAccessStaticDialogs;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener.KeyFileSelectionListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A KeyFileChooser validates the selected key file before accepting it
 * 
 * 
 */
public class KeyFileChooser extends FileChooserBase 
{
    private static final String KEY_FILE_CHOOSER_SETTINGS_KEY = "ServiceAccessSettings.KeyFileConfiguration.KeyFileChooser.Settings";
    private static final String INVALID_FILE_MESSAGE_TEXT_KEY = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.InvalidFileMessage_Text";
    private static final String INVALID_FILE_HEADER_TEXT_KEY = "ServiceAccessSettings.KeyFileConfiguration.ImportKeyFile.InvalidFileHeader_Text";
    private static final String DEFAULT_EXTENSION_KEY = "ServiceAccessSettings.KeyFileConfiguration.TextFileFilterExtension";
    
    private ResourceBundle myRB;
    private KeyFileSelectionListener<KeyFileValidationMessage> myListener;
    /**
     * Set by createDialog and cleared by closeDialog, so it is null while no dialog built by this
     * chooser is open.
     */
    private JDialog myDialog;

    /**
     * Constructor
     */
    public KeyFileChooser()
    {
        setSettingsKey(KEY_FILE_CHOOSER_SETTINGS_KEY);
        myRB = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * Set key file selection listener to KeyFileChooser
     * 
     * @param listener
     */
    public void setKeyFileSelectionListener(KeyFileSelectionListener<KeyFileValidationMessage> listener)
    {
        // Must be set before the user approves a file, because approveSelection calls the listener
        // without checking for null.
        myListener = listener;
    }

    /**
     * Create dialog
     * 
     * @param parent Component
     * @return dialog
     * @throws HeadlessException
     */
    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        myDialog = super.createDialog(parent);
        return myDialog;
    }

    /**
     * Handle the user's file selection
     */
    public void approveSelection()
    {
        // Any balloon from an earlier failed attempt is removed first, so only the result of this
        // attempt is shown.
        closeBalloon();
        File selected = getSelectedFile();
        if (checkOpenFile(selected))
        {
            if(checkIfCorrectFile(selected))
            {
                // The listener decides the content-level outcome, and the returned enum value
                // picks which dialog, if any, follows.
                KeyFileValidationMessage message = myListener.checkSelection(getSelectedFile());
                if(message.equals(KeyFileValidationMessage.NO_ERROR))
                {
                    // The base approval runs before performOverwrite, so the listener only gets
                    // the file once the chooser has accepted it.
                    super.approveSelection();
                    myListener.performOverwrite(getSelectedFile());
                }
                else if (message.equals(KeyFileValidationMessage.TOO_MANY_KEY_PAIRS))
                {
                    // Too many key pairs is reported as information rather than as an error, but
                    // the selection is still not approved and the chooser stays open.
                    showInformationMessageForKeyFile(message);
                }
                else
                {
                    showErrorMessageForKeyFile(message);
                }
            }
            else
            {
                showIncorrectFileFormatMessage();
            }
        }
        else
        {
            showInvalidOpenFileMessage();
        }
    }

    private boolean checkIfCorrectFile(File selected)
    {
        // Every dot is stripped from the configured extension, so a configured ".txt" compares as
        // "txt". The comparison is case-sensitive, so "KEYS.TXT" yields "TXT" and fails.
        String keyFileExtension = myRB.getString(DEFAULT_EXTENSION_KEY).replace(".", "");
        String selectedFileExtension = getExtension(selected);     
        if(selectedFileExtension.equals(keyFileExtension))
        {
            return true;
        }
        return false;
    }

    private String getExtension(File file)
    {
        String fileName = file.getName();
        String extension = "";

        // A name with no dot, or with only a leading dot, yields an empty extension. For example,
        // "keys" and ".keys" both give "", while "site.keys.txt" gives "txt".
        if (!(fileName.lastIndexOf(".") == -1) && !(fileName.lastIndexOf(".") == 0))
        {
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return extension;
    }

    private void showIncorrectFileFormatMessage()
    {
        closeBalloon();
        showIncorrectFileFormatMessageBalloon();
    }

    /**
     * Show a balloon tip for incorrect format
     */
    private void showIncorrectFileFormatMessageBalloon()
    {
        JTextField textField = myFilenameField;
        Window window = SwingUtilities.getWindowAncestor(this);
        String invalidFileMesage =  myRB.getString(INVALID_FILE_MESSAGE_TEXT_KEY);
        String invalidFileHeaderText = myRB.getString(INVALID_FILE_HEADER_TEXT_KEY);
        
        // The balloon is built only when the filename field, a window ancestor and both bundle
        // strings exist. Otherwise nothing is shown.
        if ((textField != null) && (window != null) && (invalidFileMesage != null)
                && (invalidFileHeaderText != null))
        {
            myBalloon = new Balloon(textField, window, invalidFileMesage, invalidFileHeaderText,
                    0, 0);
            if (myBalloon != null)
            {
                myBalloon.showBalloon();
            }
        }
    }

    private void showInformationMessageForKeyFile(KeyFileValidationMessage message) {
        // The headline and message keys come from the enum value and are resolved through this
        // chooser's bundle.
        ServiceAccessStaticDialogs.showInformationDialog(this, myRB.getString(message.getHeadlineKey()),
                myRB.getString(message.getMessageKey()));
    }

    private void showErrorMessageForKeyFile(KeyFileValidationMessage message) {
        ServiceAccessStaticDialogs.showErrorDialog(this, myRB.getString(message.getHeadlineKey()),
                myRB.getString(message.getMessageKey()));
    }

    /**
     * Closes opened dialog
     */
    public void closeDialog()
    {
        if (myDialog != null)
        {
            // Clearing the reference after dispose makes repeated calls do nothing.
            myDialog.dispose();
            myDialog = null;
        }
    }
}
