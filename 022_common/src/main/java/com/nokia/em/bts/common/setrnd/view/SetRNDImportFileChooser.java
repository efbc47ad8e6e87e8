/*
 * File chooser for importing an RnD file. It refuses approval unless the selected file exists and
 * its extension matches the one in the resource bundle, and a wrong type gets a balloon on the
 * filename field. Saved chooser settings are kept under a fixed key set in the constructor.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Window;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SetRNDImportFileChooser extends FileChooserBase
{
    private static final String RND_FILE_CHOOSER_SETTINGS_KEY = "SetRnDParameter.RnDFileChooser.Settings";

    private ResourceBundle myRB;

    public SetRNDImportFileChooser()
    {
        super();

        setSettingsKey(RND_FILE_CHOOSER_SETTINGS_KEY);
        myRB = RBProvider.getRB(getClass());
    }

    @Override
    public final void approveSelection()
    {
        File file = getSelectedFile();

        // For a missing file the dialog stays open, because super.approveSelection is never
        // reached.
        if (!file.exists())
        {
            showInvalidOpenFileMessage();
            return;
        }

        String fileName = file.getName();
        // The expected extension comes from the same bundle key the view uses for its file filter.
        String expectedFileExtension = myRB.getString("SetRnDParameters.ImportRnDFile.TextFileFilterExtension");

        if (!isFileTypeMatch(fileName, expectedFileExtension))
        {
            showInvalidTypeMessage();
            return;
        }

        super.approveSelection();
    }

    private void showInvalidTypeMessage()
    {
        // Closes any balloon already showing before myBalloon is replaced.
        closeBalloon();

        JTextField textField = myFilenameField;
        Window window = SwingUtilities.getWindowAncestor(this);

        String invalidFileHeaderText = myRB.getString("SetRnDParameters.ImportRnDFile.InvalidFileHeader_Text");
        String invalidFileMesage = myRB.getString("SetRnDParameters.ImportRnDFile.InvalidFileMessage_Text");

        // No balloon appears when there is no filename field or the chooser is not yet inside a
        // window.
        if (textField != null && window != null)
        {
            myBalloon = new Balloon(textField, window, invalidFileMesage, invalidFileHeaderText, 0, 0);

            if (myBalloon != null)
            {
                myBalloon.showBalloon();
            }
        }
    }
    
    private boolean isFileTypeMatch(String fileName, String fileTypeExtension)
    {
        int lastDotIndex = fileName.lastIndexOf('.');
        // A name without a dot never matches.
        if(lastDotIndex < 0) { return false; }
        // The suffix runs from the last dot and is lowercased, so "data.TXT" gives ".txt". The
        // bundle value must therefore be lowercase and start with the dot to match.
        return fileTypeExtension.equals(fileName.substring(lastDotIndex).toLowerCase());
    }
}
