package com.nokia.em.bts.gui.common.open;

import com.nokia.em.bts.common.dialog.ManagerFileFilter;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;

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

import org.apache.log4j.Logger;

/**
 * Multilingual (mostly) version of OpenDialog class
 */

public class NLFOpenDialog {

    private final Component myView;

    private PSettings mySettings;
    private String myTitle = null;
    private String mySettingsKey = "";
    ManagerFileFilter [] myFilters = null;
    String[][] myExtensions; 
    private JFileChooser myFileChooser = null;

    /**
     * Platform specific file name separator.
     */
    private final static String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
    * Logger for this class.
    */
    private Logger myLogger;
    private ResourceBundle myRB;


    /**
     * Constructor only supporting single extension and description
     *
     * @param aView dialog parent.
     * @param aTitle title of the dialog.
     * @param aSettingsKey Key where path of the latest open files is saved.
     * @param anExtension extension to be accepted
     * @param aDescription description of the accepted file type
     */

    public NLFOpenDialog(Component aView, String aTitle, String aSettingsKey, String anExtension, String aDescription, FileSelectionListener aListener) {
        // Wraps the single pair as a one-row table so both constructors share the same filter
        // building.
        this(aView, aTitle, aSettingsKey, new String[][] {{anExtension, aDescription}}, aListener);
    }

    /**
     * Constructor supporting multiple extensions and descriptions
     *
     * @param aView dialog parent.
     * @param aTitle title of the dialog.
     * @param aSettingsKey Key where path of the latest open files is saved.
     * @param someExtensions array of extensions
     * @param aListener listener listening when a file is selected.
     */

    public NLFOpenDialog(Component aView, String aTitle, String aSettingsKey, String[][] someExtensions, FileSelectionListener aListener) {
        // The array is kept by reference and its null cells are overwritten in place by
        // collectFilters, so the caller's array changes too.
        myExtensions = someExtensions;
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myView = aView;
        myTitle = aTitle;
        mySettingsKey = aSettingsKey;
        // Without a listener a plain JFileChooser is used, so getFileNameFieldComponent and
        // getFileChooserDialog will fail with a ClassCastException.
        if (aListener==null) {
            myFileChooser = new JFileChooser();
        }
        else {
            myFileChooser = new MyFileChooser(aListener);
        }
        mySettings = StaticInfo.getSettings();
    }

    /**
     * Shows open dialog.
     *
     * @return Name of the opened file.
     */

    public String showOpenDialog() {
        return showOpenDialog(false);
    }

    /**
     * Shows open dialog.
     *
     * @param isAcceptAllFileFilterUsed Is the option All -filter used
     * @return Name of the opened file.
     */

    public String showOpenDialog(boolean isAcceptAllFileFilterUsed) {
        // Filters are rebuilt on every call, but the chooser instance is reused, so each repeated
        // call adds another copy of every filter to the chooser.
        collectFilters();
        // The stored value is the full path of the last file, so the chooser is pointed at a file
        // path rather than a directory.
        myFileChooser.setCurrentDirectory(new File(restoreFilePath()));
        for(int i = 0 ; i < getFileFilters().length ; i++) {
            myFileChooser.addChoosableFileFilter(getFileFilters()[i]);
        }
        // Passing false hides the "All files" choice, leaving only the extension filters.
        myFileChooser.setAcceptAllFileFilterUsed(isAcceptAllFileFilterUsed);
        String fileName = null;
        if (myTitle!=null) {
            myFileChooser.setDialogTitle(myTitle);
        }
        int returnValue = myFileChooser.showOpenDialog(myView);

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            // fileName stays null on cancel, close or error, and only an approved selection
            // updates the stored path.
            fileName = myFileChooser.getSelectedFile().getAbsolutePath();
            storeFilePath(fileName);
        }
        return fileName;
    }

    /**
     * The field component where the name of the file is typed. This is used to set the
     * color of the text field red if a non-valid file name is selected and in addition to this to
     * set the tooltip block which fades in when the file chooser dialog is shown.
     */

    public final JComponent getFileNameFieldComponent() {
        // Only valid when a listener was given to the constructor, because the cast needs
        // MyFileChooser.
        return ((MyFileChooser)myFileChooser).searchFileNameFieldComponent();
    }

    public final JDialog getFileChooserDialog() {
        // Returns null except while the dialog is showing, because showDialog clears the reference
        // after the dialog closes.
        return ((MyFileChooser)myFileChooser).getChooserDialog(myView);
    }
    
     // Collect all file filters from the extensions array.
    private void collectFilters() {
        try {
            // A null extensions array throws here and is only logged, leaving myFilters null so
            // the loop in showOpenDialog then fails.
            myFilters = new ManagerFileFilter[myExtensions.length];
            for (int i = 0; i < myExtensions.length; i++) {
                // A null extension or description falls back to the localized default from the
                // resource bundle.
                myExtensions[i][0] = (myExtensions[i][0] == null) ? myRB.getString("FileFilterExtension") : myExtensions[i][0];
                myExtensions[i][1] = (myExtensions[i][1] == null) ? myRB.getString("FileFilterDescription") : myExtensions[i][1];
                myFilters[i] = new ManagerFileFilter(myExtensions[i][0], myExtensions[i][1]);
                
            }
        } catch (Exception e) {
            myLogger.error("Settings file filters failed : ", e);
        }
    }
    
    // Get file filters as ManagerFileFilters.
    private ManagerFileFilter[] getFileFilters() {
        return myFilters;
    }

    /**
     * Restores latest opened/saved directory path.
     * @return Latest opened/saved file path, default is user home directory + file separator.
     */

    private String restoreFilePath() {
        String userHome = "";
        String restoredUserHome;

        userHome = PoseidonRuntime.getRuntime().getUserHome();

        // When the runtime home is not an existing directory, the stored or default path is
        // created before it is used.
        if (!((new File(userHome)).isDirectory())) {
            // User home is not directory (for example .MYAPP directory), so settings file cannot be in user's home
            String parentDir = mySettings.get(mySettingsKey, userHome + FILE_SEPARATOR);
            File tempFile = new File(parentDir);
            try {
                //Making directory
                tempFile.mkdir();
            } catch (Exception e) {
                myLogger.error("Making directory failed : ", e);
            }
            // The returned path always ends with a separator in this branch.
            restoredUserHome = tempFile.getAbsolutePath() + FILE_SEPARATOR;
        } else {
            restoredUserHome = mySettings.get(mySettingsKey, userHome + FILE_SEPARATOR);
        }
        return restoredUserHome;
    }

    /**
     * Stores latest opened/saved directory path.
     */

    private void storeFilePath(String aLatestDirectory) {
        // Despite the parameter name, this is the full path of the selected file, which
        // restoreFilePath later reads back.
        mySettings.set(mySettingsKey, aLatestDirectory);
    }
    
    /**
     * Closes the dialog on approve only when the listener accepts the file, so an invalid name
     * keeps the dialog open.
     */
    private class MyFileChooser extends JFileChooser {
        private FileSelectionListener selectionListener;
        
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
        
        
        MyFileChooser(FileSelectionListener aListener) {
            selectionListener = aListener;
        }
        
        public JDialog getChooserDialog(Component aComponent) {
            return dialog;
        }
        
        /**
         * Uses the selection listener to make sure that the selected file
         * is acceptable. If so, the dialog is closed and the approval is fired.
         */
        
        public final void approveSelection() {
            // A null selected file, such as an empty name, throws here.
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
            // Searches from the last child backwards and stops at the first text field found; the
            // result is cached for later calls.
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
                // Depth-first search that stops as soon as any JTextField is found.
                for (int i = 0; i < comps.length && fileNameField == null; i++) {
                    searchFileNameField(comps[i]);
                }
            }
        }
        
        /**
         * Reimplimentation of the showDialog method.
         */
        
        public int showDialog(Component aParent, String anApproveButtonText) throws HeadlessException {
            final Component parent = aParent;
            // The dialog is built on each call and disposed afterwards, so it exists only while
            // showing.
            dialog = createDialog(parent);
                        
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent anEvent) {
                    returnValue[0] = JFileChooser.CANCEL_OPTION;
                }
            });
            // ERROR_OPTION stays the result unless approveSelection or closing the window changes
            // it.
            returnValue[0] = JFileChooser.ERROR_OPTION;
            rescanCurrentDirectory();
            
            // Modal: this blocks until the dialog is hidden by approve, cancel or close.
            dialog.setVisible(true);
            dialog.dispose();
            dialog = null;
            return returnValue[0];
        }
        
         /**
          * This cancels the selection (thas meaning the choosing of a file).
          */
        
        public void cancelSelection() {
            // Leaves returnValue unchanged, so a cancel button returns ERROR_OPTION rather than
            // CANCEL_OPTION.
            if (dialog != null) {
                dialog.setVisible(false);
            }
            fireActionPerformed(CANCEL_SELECTION);
        }
    }
}
