package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.open.FileSelectionListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * RFMPropertiesUpdateFileChooser for selecting update packages.
 */
public class RFMPropertiesUpdateFileChooser extends FileChooserBase
{

    private static final String ZIP_FILE_TYPE = "zip";
    private static final String TGZ_FILE_TYPE = "tgz";
    private final FileSelectionListener selectionListener;
    private JDialog dialog = null;
    /**
     * Stays ERROR_OPTION until the user approves, cancels or closes the window while a dialog is
     * showing.
     */
    private int returnValue = JFileChooser.ERROR_OPTION;
    private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

    /**
     * The constructor for RFMPropertiesUpdateFileChooser class.
     * @param listener FileSelectionListener used for checking selection
     */
    public RFMPropertiesUpdateFileChooser(final FileSelectionListener listener)
    {
        super();
        selectionListener = listener;
        //
        //create filefilter for update packages.
        //
        addChoosableFileFilter(new PFileFilter(new String[]{ ZIP_FILE_TYPE, TGZ_FILE_TYPE },
                                               myBundle.getString("RFUpdateFileChooser.FileFilterDesc")));
        setDialogTitle(myBundle.getString("RFUpdateFileChooser.FileSelectionDialogTitle_Text"));
        setAcceptAllFileFilterUsed(false);
    }

    /**
     * Approves the selection only if the listener's checkSelection() accepts
     * the selected update package; then hides the dialog and records the approve option.
     */
    public final void approveSelection()
    {
        // The dialog stays open when the listener rejects the path, so the user can pick another
        // file.
        if (selectionListener.checkSelection(getSelectedFile().getAbsolutePath()))
        {
            if (dialog != null)
            {
                // Hiding the modal dialog lets setVisible(true) in showDialog return with
                // APPROVE_OPTION.
                dialog.setVisible(false);
            }
            returnValue = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(APPROVE_SELECTION);
        }
    }

    /**
     * Shows the chooser in a modal dialog with the previous selection cleared.
     * @param parent, the parent
     * @param approveButtonText, the approve button text
     * @return JFileChooser state
     */
    public int showDialog(final Component parent, final String approveButtonText)
    {
        dialog = createDialog(parent);

        // Closing the window by its frame counts as cancel, not as error.
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(final WindowEvent e)
            {
                returnValue = JFileChooser.CANCEL_OPTION;
            }
        });

        // Reset on each showing so a value from an earlier showing is not returned.
        returnValue = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();

        // Remove selection when showing the dialog
        setSelectedFile(new File(""));

        // Blocks here until approveSelection, cancelSelection or windowClosing hides the modal
        // dialog.
        dialog.setVisible(true);
        dialog.dispose();
        // Cleared so approve and cancel calls after the dialog has closed do not touch a disposed
        // dialog.
        dialog = null;

        return returnValue;
    }

    /**
     * Records the cancel option, hides the dialog and notifies the listeners.
     */
    public void cancelSelection()
    {
        returnValue = JFileChooser.CANCEL_OPTION;
        if (dialog != null)
        {
            dialog.setVisible(false);
        }
        fireActionPerformed(CANCEL_SELECTION);
    }

    /**
     * get the value of option the user selected
     * @return JFileChooser state
     */
    public int getFileChooserOption()
    {
        return returnValue;
    }
}
