/*
 * Asks the user for a file to save to, through a save dialog limited to CrossConnectionFileFilter
 * that starts in the directory remembered under a settings key. An existing file is only accepted
 * after the user confirms replacing it; otherwise the dialog opens again. On a confirmed choice
 * the file's parent directory is written back under the same key for the next call.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.elm.gui.crossconnections.CrossConnectionFileFilter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FileSaver {
    public static File selectFileForSaving(Component parentComponent, String title, PSettings settings, String directoryKey, String filename) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new CrossConnectionFileFilter());
        fileChooser.setDialogTitle(title);
        fileChooser.setAcceptAllFileFilterUsed(false);
        // The start file joins the stored directory, or the user's home when none is stored, with
        // the proposed name, e.g. "/home/u" and "out" give "/home/u/out".
        fileChooser.setSelectedFile(new File(restoreDirectory(settings,directoryKey) +System.getProperty("file.separator") + filename));
        int returnVal = fileChooser.showSaveDialog(parentComponent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Check if file exists, if so ask user to agree that the file should be overwritten.
            if (fileChooser.getSelectedFile().exists() && JOptionPane.YES_OPTION != showReplaceFileMessage(parentComponent,"PSnapshotViewUtils_FileExists_Headline",fileChooser.getSelectedFile().getName())){
                // Declining the replace reopens the dialog from the same stored directory and
                // name, since nothing has been stored yet; this repeats until the user picks
                // another file, agrees to replace, or cancels.
                return selectFileForSaving(parentComponent,title,settings,directoryKey, filename);
            }
            storeDirectory(settings, directoryKey, fileChooser.getSelectedFile().getPath());
            return fileChooser.getSelectedFile();
        }
        // When the dialog is cancelled or closed, no file is returned, so a non-null result is a
        // confirmed choice.
        return null;
    }


    private static int showReplaceFileMessage(Component parentComponent, String headline, String filename) {
        String headLine = I18n.getI18n().getBaseBundle().getString(headline);
        // A one-element array lets the anonymous listener set the result; it stays CANCEL_OPTION
        // unless Replace is clicked, so Cancel or closing the dialog counts as no.
        final int[] getReturnVal=new int[]{JOptionPane.CANCEL_OPTION};
        JButton replaceAction = new JButton(I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Replace_Action"));
        replaceAction.setMnemonic(I18n.getI18n().getBaseBundle().getMnemonic("PSnapshotViewUtils_Replace_Action_Mnemonic"));
        replaceAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Window w= SwingUtilities.windowForComponent((JButton)(event.getSource()));
                // A button given as a dialog option does not close the option pane by itself, so
                // the listener disposes the dialog window before recording YES_OPTION.
                w.dispose();
                getReturnVal[0]=JOptionPane.YES_OPTION;
            }
        });
        Object[] obj = new Object[]{replaceAction,I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Cancel_Action")};
        JOptionPane.showOptionDialog(parentComponent, new String[]{
                I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Headline"),
                MessageFormat.format(I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Message"), new Object[]{filename})
        }, headLine, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, obj, obj[0]);
        // The value returned by showOptionDialog is not used; the answer comes from the array.
        return getReturnVal[0];
    }

    private static String restoreDirectory(PSettings settings, String settingsKey) {
        return settings.get(settingsKey, System.getProperty("user.home"));
    }

    private static void storeDirectory(PSettings settings, String settingsKey, String path) {
        // Keeps the path up to its last separator, e.g. "/home/u/out" is stored as "/home/u".
        settings.set(settingsKey, path.substring(0, path.lastIndexOf(System.getProperty("file.separator"))));
    }
}
