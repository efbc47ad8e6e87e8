package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.open.FileOpener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * File selector for a RFM file.
 */
public class RfmFileChooser extends BaseFileChooser
{
    private final FileOpener fileOpener;
    private JDialog dialog = null;
    private int result = JFileChooser.ERROR_OPTION;
    private final Translator messages =
            TranslatorFactory.getInstance().getTranslator(getClass());
    private static final String[] strings = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    /**
     * Constructor.
     * @param fileOpener Open file handler.
     */
    public RfmFileChooser(final FileOpener fileOpener)
    {
        this.fileOpener = fileOpener;
        addChoosableFileFilter(
                new ExtensionFileFilter(
                        new String[] { strings[4], strings[3] },
                        messages.getString(strings[5])));
        setDialogTitle(messages.getString(strings[2]));
        setAcceptAllFileFilterUsed(false);
    }

    /**
     * Decodes a string stored in scrambled form.
     *
     * @param value The scrambled string.
     * @return the decoded string.
     */
    private static String decode(final String value)
    {
        final int[] key = { 49, 69, 84, 67, 122 };
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Opens the selected file and closes the dialog if opening succeeded.
     */
    @Override
    public final void approveSelection()
    {
        final boolean success =
                fileOpener.open(
                        getSelectedFile().getAbsolutePath());
        if (success)
        {
            if (dialog != null)
            {
                dialog.setVisible(false);
            }
            result = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(strings[0]);
        }
    }

    /**
     * Shows the dialog and waits for the user response. The result is
     * reset to an error state before the dialog is shown.
     *
     * @param parent The Component
     * @param approveButtonText The text of the ApproveButton
     * @return the return state of the file chooser on popdown
     */
    @Override
    public int showDialog(
            final Component parent,
            final String approveButtonText)
    {
        dialog = createDialog(parent);
        dialog.addWindowListener(new WindowAdapter()
        {

            /**
             * Invoked when a window is in the process of being closed.
             * @param event Window Event.
             */
            @Override
            public void windowClosing(final WindowEvent event)
            {
                result = JFileChooser.CANCEL_OPTION;
            }
        });
        result = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();
        setSelectedFile(new File(""));
        dialog.setVisible(true);
        dialog.dispose();
        dialog = null;
        return result;
    }

    /**
     * Cancels the selection. This is called when the cancel button is pushed.
     */
    @Override
    public void cancelSelection()
    {
        result = JFileChooser.CANCEL_OPTION;
        if (dialog != null)
        {
            dialog.setVisible(false);
        }
        fireActionPerformed(strings[1]);
    }

    /**
     * Returns the result state of the dialog.
     *
     * @return the result state of the dialog.
     */
    public int getResult()
    {
        return result;
    }
}
