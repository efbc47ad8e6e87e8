package com.nokia.em.bts.common.open;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.ManagerFileFilter;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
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
 * Dialog for opening file without specific connection forced to be open.
 * This has FileChooserBase as it's core and settings store 
 * to keep the latest opened start path for NLF view.
 * 
 *
 */

public class NLFOpenDialog implements ConnectionStatusListener {

    private final Component myView;
    private final PSettings mySettings;
    
    private String myTitle = null;
    private String mySettingsKey = "";
    
    /**
     * myFilters is rebuilt from myExtensions every time a dialog is shown.
     */
    ManagerFileFilter[] myFilters = null;
    String[][] myExtensions;
    
    // The file chooser which is opened to select a file
    private FileChooserBase myFileChooser = null;
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    
    private final Logger myLogger;
    private final ResourceBundle myRB;
    private boolean isClosingDenied = false;

   /**
    * Create a new NLFOpenDialog with a fixed pair of extension and file filter,
    * i.e. a single glob pattern is supported.
    * If null-values are given GUI could show empty texts.
    * @param   aGuiComponent   Component which opens the dialog
    * @param   aDialogTitle    Title text for the file chooser GUI
    * @param   aSettingsKey    Unique key for settings
    * @param   anExtension     File extension
    * @param   aDescription    File filter description
    * @param   aListener       Listener for file selection
    */
    public NLFOpenDialog(Component aGuiComponent, String aDialogTitle, String aSettingsKey, String anExtension, String aDescription, FileSelectionListener aListener) {
        // Wraps the single pair as one row of {extension, description}.
        this(aGuiComponent, aDialogTitle, aSettingsKey, new String[][]{{anExtension, aDescription}}, aListener);
    }
    
    /**
     * Create a new NLFOpenDialog with a given list of usable extensions in a
     * two-dimensional array. For example they could be like
     * String[][] files = new String[][]{{"g50","BTS images"},{"rel","Capture files (zipped)"},{"bbi","BBI files (RMOD & RD2.0)"},{"*","All files"}};
     * If null-values are given GUI could show empty texts.
     * @param   aGuiComponent   Component which opens the dialog
     * @param   aDialogTitle    Title text for the file chooser GUI
     * @param   aSettingsKey    Unique key for settings
     * @param   anExtensions    File extensions and filter descriptions to be shown in the IGUI
     * @param   aListener       Listener for file selection
     */
    public NLFOpenDialog(Component aGuiComponent, String aDialogTitle, String aSettingsKey, String[][] anExtensions, FileSelectionListener aListener) {
        myExtensions = anExtensions;
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myView = aGuiComponent;
        myTitle = aDialogTitle;
        mySettingsKey = aSettingsKey;
        // Only MyFileChooser consults the listener; with a null listener the casts in
        // getFileNameFieldComponent and getFileChooserDialog throw ClassCastException.
        myFileChooser =  aListener == null ? new FileChooserBase() : new MyFileChooser(aListener);
        mySettings = StaticInfo.getSettings();
        
        // The permanent listener is removed only when MyFileChooser closes its dialog, by approve
        // or cancel, so a plain FileChooserBase stays registered.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    /**
     * This method opens a file chooser dialog and returns the selected filepath.
     * The default folder is the last path stored in settings by the same dialog.
     * @return Selected file path, null if Cancel was pressed
     */
    public String showOpenDialog() {
        return showOpenDialog(false);
    }

    /**
     * This method opens a file chooser dialog and returns the selected filepath.
     * The default folder is the last path stored in settings by the same dialog.
     * @param anAcceptAllfilters true if asterisk file filter is shown and used
     * @return Selected file path, null if Cancel was pressed
     */
    public String showOpenDialog(boolean anAcceptAllfilters) {
        collectFilters();

        // Filters are added again on every call, so repeated calls on one instance keep adding to
        // the chooser's filter list.
        myFileChooser.setCurrentDirectory(new File(restoreFilePath()));
        for (int i = 0; i < getFileFilters().length; i++) {
            myFileChooser.addChoosableFileFilter(getFileFilters()[i]);
        }

        myFileChooser.setAcceptAllFileFilterUsed(anAcceptAllfilters);
        String path = null;
        if (myTitle != null)
            myFileChooser.setDialogTitle(myTitle);
        if (myFileChooser.showOpenDialog(myView) == JFileChooser.APPROVE_OPTION) {
            path = myFileChooser.getSelectedFile().getAbsolutePath();
            // The full file path, not its folder, is stored and becomes the next start directory.
            storeFilePath(path);
        }
        return path;
    }
    
    /**
     * Get the JTextField inside the chooser used for typing a file name, if it is exist.
     * @return JTextField or null
     */
    public final JComponent getFileNameFieldComponent() {
        return ((MyFileChooser)myFileChooser).searchFileNameFieldComponent();
    }

    /**
     * Get the JDialog of the chooser.
     * @return JDialog or null
     */
    public final JDialog getFileChooserDialog() {
        return ((MyFileChooser)myFileChooser).getChooserDialog(myView);
    }

    private void collectFilters() {
        try {
            myFilters = new ManagerFileFilter[myExtensions.length];
            for (int i = 0; i < myExtensions.length; i++) {
                // Null entries are replaced in the caller's array itself with the bundle defaults,
                // so the caller sees the change.
                myExtensions[i][0] = myExtensions[i][0] == null ? myRB.getString("FileFilterExtension") : myExtensions[i][0];
                myExtensions[i][1] = myExtensions[i][1] == null ? myRB.getString("FileFilterDescription") : myExtensions[i][1];

                myFilters[i] = new ManagerFileFilter(myExtensions[i][0], myExtensions[i][1]);
            }
        }
        catch (Exception e) {
            myLogger.error("Settings file filters failed : ", e);
        }
    }

    private ManagerFileFilter[] getFileFilters() {
        return myFilters;
    }


    // Read a filepath from settings_properties
    private String restoreFilePath(){
        String filepath = "";
        String oldUserDir = PoseidonRuntime.getRuntime().getUserHome();

        // If the user home folder is missing, create the folder from settings
        if(!new File(oldUserDir).isDirectory()){
            // The default ends with the separator, for example "/home/u" becomes "/home/u/".
            String defaultPath = mySettings.get(mySettingsKey, oldUserDir + FILE_SEPARATOR);
            File userDir = new File(defaultPath);
            try {
                userDir.mkdir();
            } catch (Exception e) {
                myLogger.error("Making directory failed : ", e);
            }
            filepath = userDir.getAbsolutePath() + FILE_SEPARATOR;
        
        // Read User's folder
        } else {
        filepath = mySettings.get(mySettingsKey, oldUserDir + FILE_SEPARATOR);
        }
        return filepath;
    }

    // Store a filepath in settings_properties
    private void storeFilePath(String aPath){
        mySettings.set(mySettingsKey, aPath);
    }


    /**
     * @param isClosingDenied the isClosingDenied to set
     */
    public void setDialogClosingDenied(boolean isClosingDenied) {
        this.isClosingDenied = isClosingDenied;
    }
    
    private void removeConnectionStatusListener() {
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
    }

    /** {@inheritDoc} */
    public void connectionAborted() throws Exception {
    }

    /** {@inheritDoc} */
    public boolean connectionInterrupted(ConnectionProgressNotifier aNotifier) throws Exception {
        // Returns true in both cases; the flag only decides whether an open chooser is cancelled
        // when the connection is interrupted.
        if (isClosingDenied)
            return true;
        else {
            myFileChooser.cancelSelection();
            return true;
        }
    }

    /** {@inheritDoc} */
    public void connectionResumed() throws Exception {
    }

    /**
     * This class is a FileChooserBase extension needed to permit
     * application to check the selected manager.
     *
     */
    private class MyFileChooser extends FileChooserBase {

        private final FileSelectionListener selectionListener;
        private JTextField fileNameField = null;
        private JDialog dialog = null;
        /**
         * A one-element array so the anonymous window listener can write the result that
         * showDialog returns.
         */
        private final int[] returnValue = new int[1];
        
        MyFileChooser(FileSelectionListener aListener) {
            super();
            selectionListener = aListener;
        }

        public JDialog getChooserDialog(Component parent) {
            return dialog;
        }

        public final void approveSelection() {
            // The dialog closes only if the listener accepts; a rejected file leaves it open with
            // no feedback given here.
            if (selectionListener.checkSelection(getSelectedFile().getAbsolutePath())) {
                if (dialog != null) {
                    dialog.setVisible(false);
                    removeConnectionStatusListener();
                }
                returnValue[0] = JFileChooser.APPROVE_OPTION;
                fireActionPerformed("ApproveSelection");// NOI18N
            }
        }
        
        public final JComponent searchFileNameFieldComponent() {
            Component[] comps = getComponents();
            // Top-level components are searched last to first, and the first JTextField found is
            // cached for later calls.
            for (int i = comps.length - 1; i > -1; i-- ) {
                if (fileNameField != null)
                    break;
                searchFileNameField(comps[i]);
            }
            return fileNameField;
        }

        private final void searchFileNameField(Component aComponent) {
            if( aComponent instanceof JTextField)
                fileNameField = (JTextField)aComponent;
            else if (aComponent instanceof Container) {
                Component[] comps  = ((Container)aComponent).getComponents();
                for (int i = 0; i < comps.length; i++) {
                    if (fileNameField != null)
                        break;
                    searchFileNameField(comps[i]);
                }
            }
        }

        @Override
        public int showDialog(Component parent, String approveButtonText)
        throws HeadlessException {
            dialog = createDialog(parent);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent aEvent) {
                    returnValue[0] = JFileChooser.CANCEL_OPTION;
                }
            });
            // ERROR_OPTION stays the result if the dialog is hidden without approve or close, for
            // example by cancelSelection.
            returnValue[0] = JFileChooser.ERROR_OPTION;
            rescanCurrentDirectory();
            // setVisible blocks on the modal dialog until one of the handlers hides it.
            dialog.setVisible(true);
            dialog.dispose();
            // Clearing the dialog afterwards makes later cancel or approve calls skip hiding and
            // listener removal.
            dialog = null;
            return returnValue[0];
        }

        @Override
        public void cancelSelection() {
            if (dialog != null) {
                dialog.setVisible(false);
                removeConnectionStatusListener();
            }
            fireActionPerformed("CancelSelection");// NOI18N
        }
    }
}
