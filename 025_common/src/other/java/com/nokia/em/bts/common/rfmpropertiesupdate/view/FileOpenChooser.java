/*
 * A file-open chooser that offers only an extension-filtered set of files and passes each approved
 * path to a FileOpener, which decides whether the selection is accepted. showDialog builds a
 * dialog, resets the shared result field and shows the dialog. approveSelection and
 * cancelSelection record the outcome in that field and hide the dialog. After the dialog is shown,
 * showDialog disposes it and returns the recorded result.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.open.FileOpener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * A panel for open file chooser.
 */
public class FileOpenChooser extends FileChooserBase {

    /** Handler that accepts or rejects the selected file */
    private final FileOpener selectionHandler;
    /** The dialog currently shown, or null */
    private JDialog dialog = null;
    /** The selection result of the dialog */
    private int result = JFileChooser.ERROR_OPTION;
    /** Translator for the dialog texts */
    private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
   
    /**
     * Construct a new {@code FileOpenChooser}
     */
    public FileOpenChooser(FileOpener selectionHandler) {
        this.selectionHandler = selectionHandler;
        addChoosableFileFilter(new ExtensionFileFilter(new String[]{messages[3], messages[2]}, translator.getText(messages[4])));
        setDialogTitle(translator.getText(messages[1]));
        // Turning off the accept-all filter leaves the extension filter added above as the only
        // choice.
        setAcceptAllFileFilterUsed(false);
    }

    @Override
    public final void approveSelection() {
        // If the handler rejects the path, nothing is hidden and the result is unchanged, so the
        // user can pick another file.
        if (selectionHandler.open(getSelectedFile().getAbsolutePath())) {
            // The dialog is null when the chooser is used outside showDialog, so there is nothing
            // to hide.
            if (dialog != null) {
                dialog.setVisible(false);
            }
            result = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(messages[0]);
        }
    }

    @Override
    public int showDialog(Component parent, String approveButtonText) {
        dialog = createDialog(parent);
        // Closing through the window frame does not call cancelSelection, so this listener records
        // the cancel itself.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                // closing the window counts as cancel
                result = JFileChooser.CANCEL_OPTION;
            }
        });
        // Resetting keeps an earlier run's result from leaking in. If the dialog is hidden without
        // approve or cancel, the result stays ERROR_OPTION.
        result = JFileChooser.ERROR_OPTION;
        super.rescanCurrentDirectory();
        // An empty file clears any selection left from a previous use.
        super.setSelectedFile(new File(""));
        dialog.setVisible(true);
        dialog.dispose();
        // Clearing the reference stops later approve or cancel calls from touching a disposed
        // dialog.
        dialog = null;
        return result;
    }

    @Override
    public void cancelSelection() {
        // The result is set before the dialog is hidden, so showDialog reads CANCEL_OPTION.
        result = JFileChooser.CANCEL_OPTION;
        if (dialog != null) {
            dialog.setVisible(false);
        }
        fireActionPerformed(messages[5]);
    }

    /**
     * Returns the selection result of the dialog.
     * @return the selection result
     */
    public int getResult() {
        return result;
    }

    /**
     * XOR-decodes a stored string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The XOR key cycles through five values by position, for example index 7 uses the
            // index % 5 == 2 key.
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /** Mapped strings  */
    private static final String[] messages = {
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode(""), //$NON-NLS-1$
        decode("")}; //$NON-NLS-1$
}
