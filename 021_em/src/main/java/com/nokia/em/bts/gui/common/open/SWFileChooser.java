package com.nokia.em.bts.gui.common.open;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * File selection dialog for file open/save.
 * The selected file is checked with a FileSelectionListener before it is approved.
 */

public class SWFileChooser extends FileChooserBase {
    
    /**
     * Listener that checks whether the selected file is acceptable.
     */
    private final FileSelectionListener selectionListener;
    
    /**
    * The field component where the name of the file is typed. This is used to set the
    * color of the text field red if a non-valid file name is selected and in addition to this to
    * set the tooltip block which fades in when the file chooser dialog is shown.
     */
    private JTextField fileNameField = null;
    
    /**
     * The file chooser dialog this.
     */
    private JDialog dialog = null;
    
    /**
     * Return value holder for the dialog decision. See {@link #JFileChooser.APPROVE_OPTION} and
     * {@link #JFileChooser.CANCEL_OPTION}.
     */
    private final int[] returnValue = new int[1];
    
    /**
     * Constructor.
     * @param aListener listener listening when a file is selected.
     */
    
    public SWFileChooser(FileSelectionListener aListener) {
        // A null listener makes approveSelection throw on the first approve.
        selectionListener = aListener;
    }
    
    /** This can be called to get the reference to the file chooses dialog.
     * @return Reference to the internal dialog used for checking the file.
     */
    
    public JDialog getChooserDialog(Component aParent) {
        return dialog;
    }
    
    /**
     * Uses the selection listener to make sure that the selected file
     * is acceptable. If so, the dialog is closed and the approval is fired.
     */
    
    public final void approveSelection() {
        // The listener decides; on false, nothing is fired and the dialog stays open.
        final boolean valid = selectionListener.checkSelection(getSelectedFile().getAbsolutePath());
        if (valid) {
            if (dialog != null) {
                dialog.setVisible(false);
            }
            returnValue[0] = JFileChooser.APPROVE_OPTION;
            fireActionPerformed(APPROVE_SELECTION);
        }
    }
    
    /**
     * Search the tree component of the component, in particular the JTextField where the file name
     * is entered. This is used to remove the red color for the field and the warning/error icons.
     */
    
    public final JComponent searchFileNameFieldComponent() {
        Component comps[] = getComponents();
        // Searches the children in reverse and keeps the first JTextField found for all later
        // calls.
        for (int i = comps.length-1; i > -1 && fileNameField==null; i--) {
            searchFileNameField(comps[i]);
        }
        return fileNameField;
    }

/**
 * We go to the component tree of the fileChooser, and search for the file name
 * fields in order to get a handle to it to change the color of the field in
 * case that the file name does not pass the validation filter.
 */

    private final void searchFileNameField(Component aContainer) {
        if (aContainer instanceof javax.swing.JTextField) {
            fileNameField = (JTextField)aContainer;
        }
        else if (aContainer instanceof java.awt.Container) {
            Component []comps = ((java.awt.Container)aContainer).getComponents();
            for (int i = 0; i < comps.length && fileNameField == null; i++) {
                searchFileNameField(comps[i]);
            }
        }
    }
    
/**
 * Reimplimentation of the showDialog method. Basically as default.
 */

    public int showDialog(Component aParent, String anApproveButtonText) throws HeadlessException {
        final Component parent = aParent;
        // A new dialog is built per call; the reference is valid only while the dialog is visible.
        dialog = createDialog(parent);

        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent anEvent) {
                returnValue[0] = JFileChooser.CANCEL_OPTION;
            }
        });
        // Result defaults to error; only approval, cancel or window closing overwrite it.
        returnValue[0] = JFileChooser.ERROR_OPTION;
        rescanCurrentDirectory();
        // Clears the previous selection so an earlier file name is not shown again.
        setSelectedFile(new File(""));
        // Modal call; returns once approve, cancel or close hides the dialog.
        dialog.setVisible(true);
        dialog.dispose();
        dialog = null;
        return returnValue[0];
    }

   /**
    * This cancels the selection (thas meaning the choosing of a file).
    */

    public void cancelSelection() {
        // Sets returnValue so this path returns CANCEL_OPTION.
        returnValue[0] = JFileChooser.CANCEL_OPTION;
        if (dialog != null) {
            dialog.setVisible(false);
        }
        fireActionPerformed(CANCEL_SELECTION);
    }

    public final JComponent getFileNameFieldComponent() {
        return searchFileNameFieldComponent();
    }
}
