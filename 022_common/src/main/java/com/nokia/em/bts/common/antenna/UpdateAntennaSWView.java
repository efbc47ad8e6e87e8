/*
 * Swing dialog view that lets the user pick an XML master file, shows the files it lists in a
 * table of name and transfer status, starts the update through the controller and reflects
 * transfer progress. The open button shows a file chooser whose checkSelection callback filters
 * the path and asks the controller to parse it, enabling update on success. The update button
 * hands the chosen path to the controller and disables both buttons while blnUpdateStarted is set.
 * fileTransferStarted and fileTransferUpdated place and advance a JProgressBar in the status cell,
 * and each of the five finishing methods clears the flag and re-enables both buttons. The table
 * model also holds a hidden block count per row, which sizes the progress bars.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.open.FileSelectionListener;
import com.nokia.em.bts.common.open.NLFOpenDialog;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Represents the view of the Update Antenna Firmware dialog.
 */

public class UpdateAntennaSWView extends ManagerDialogView 
    implements FileSelectionListener {
        
    /**
     * Every visible text, column title and dialog message is looked up in this bundle, and the
     * localizer also gets it for the whole component tree.
     */
    private final com.nokia.em.poseidon.frameworks.i18n.ResourceBundle myRB;
    /**
     * This is the controller passed to the constructor, cast so the view can call its update
     * methods; any other controller type makes the constructor throw ClassCastException.
     */
    private final UpdateAntennaSWController mySWController;
    
    /**
     * One flag shared by all rows: fileTransferStarted sets it when it creates a bar, and the next
     * matching call clears it, so only that call rescales the bar.
     */
    private boolean blnFirstPart;
    private PPanel myReleasePanel;
    private PLabel myRelVersion;
    /**
     * At most one balloon is kept; showing a new one closes the old one, and each selection check
     * disposes it first.
     */
    private Balloon myErrorMessage;
    /**
     * Assigned before showOpenDialog runs, so checkSelection, which runs while the chooser is
     * open, can reach the chooser's file name field and its window.
     */
    private NLFOpenDialog myFileSelectionDialog;

    /**
     * Pixel spacing: 12 pads the upper panel and separates the release label from its value; 6 is
     * the vertical gap between the release row and the table.
     */
    private final static int I_NORMAL = 12;
    private final static int I_SMALL = 6;

    private void initThis() throws Exception {
        PPanel basePanel = getUpperPanel();
        
        basePanel.setLayout(new BorderLayout(0, I_SMALL));
        basePanel.putClientProperty ("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        
        // Wraps the panel's existing border with a 12-pixel empty inner padding instead of
        // replacing it.
        basePanel.setBorder(BorderFactory.createCompoundBorder(
                basePanel.getBorder(),
                BorderFactory.createEmptyBorder(I_NORMAL, I_NORMAL, 
                        I_NORMAL, I_NORMAL)));
                
        openButton.setName("Antenna_SWUpdate_openButton");
        openButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed (final ActionEvent ae) {
                openButton_actionPerformed();
            }
        });
        
        updateButton.setName("Antenna_SWUpdate_updateButton");
        updateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed (final ActionEvent ae) {
                updateButton_Action_Performerd();
            }
        });
        // Update stays off until checkSelection accepts a file.
        updateButton.setEnabled (false);
        
        // additional commandbuttons to panel
        JButton[] listOfButtons = { updateButton };        
        // Update joins the dialog's command buttons and open goes to the function-button area;
        // both helper methods come from the base dialog view.
        addButtonsToButtonPanel (listOfButtons);

        JButton[] listOfFunctionButtons = { openButton };                
        addFunctionButtonsToButtonPane (listOfFunctionButtons);
                
        releaseLabel = new PLabel (myRB.getString("Antenna_SWUpdate_releaseVersion_Text"));
        releaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myReleasePanel = new PPanel();
        
        BoxLayout layout = new BoxLayout(myReleasePanel, BoxLayout.X_AXIS);
        myReleasePanel.setLayout(layout);
        
        myRelVersion = new PLabel("");
        myRelVersion.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        
        myReleasePanel.add(releaseLabel);
        myReleasePanel.add(Box.createHorizontalStrut(I_NORMAL));
        myReleasePanel.add(myRelVersion);
        myReleasePanel.add(Box.createHorizontalGlue());
        
        // The model starts with an empty list; rows are AntennaSWUpdateData objects supplied later
        // through setFilesModel.
        filesModel = new SWUpdateModel (myRB);
        filesTable = new FilesTable (filesModel);
        filesTable.getTableHeader().setReorderingAllowed (false);
        filesTable.getTableHeader().setResizingAllowed (false);
        filesTable.getTableHeader().setUpdateTableInRealTime(true);
        
        JScrollPane filesScPane = new JScrollPane (filesTable);
        // Paints the empty area below the rows with the panel background instead of the viewport
        // default.
        filesScPane.getViewport().setBackground (getUpperPanel().getBackground());
        
        if(filesTable.getRowCount()==0) {
            // Make the table not focusable because the first action is to open the file
            filesTable.setFocusable(false);
        }
        
        basePanel.add (myReleasePanel, BorderLayout.NORTH);
        basePanel.add (filesScPane, BorderLayout.CENTER);
        
        // Walks this dialog's whole Swing component tree and localizes it from myRB, so it has to
        // run after every component has been added.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        mySWController.addAscuListener();
        setTitle (myRB.getString("Antenna_SWUpdateTitle_Text"));
        // pack sizes the dialog first, because the centred location is computed from that size.
        pack();
        setLocation (Tools.getCenterLocation (this));
    }

    /**
     * Initialize a new instance of UpdateAntennaSWView.
     */
    public UpdateAntennaSWView (final Controller dlgController) {
        super (dlgController, "BTS_RealTilt_SWUpdate");
        
        myRB = I18n.getI18n().getBundle(getClass());
        mySWController = (UpdateAntennaSWController) dlgController;
        
        // Any exception while building the UI is only logged, so the constructor still returns
        // normally and the view may be only partly built.
        try {
            initThis();
            
        } catch (Exception ex) {
            theLogger.error("Initializing failed: ", ex);
        }        
    }
    
    public void showRequest() {
               
        // While an update runs, the rows, progress bars and disabled buttons are kept, so
        // reopening shows the ongoing transfer; otherwise the table is emptied and only open is
        // usable.
        if (!blnUpdateStarted) {
            // file list reset to empty
            setFilesModel (new ArrayList());
            openButton.setEnabled(true);
            updateButton.setEnabled(false);
            openButton.requestFocus();
            filesTable.setFocusable(false);
        }
        
        super.setVisible (true);
    }

    /**
     * The model keeps the given list by reference, and the fired event makes the table re-read
     * every row.
     */
    protected final void setFilesModel (final List vecFiles) {
        filesModel.setDataVector (vecFiles);
        filesModel.fireTableDataChanged();
    }

    protected final void setReleaseVersion (final String strVersion) {
        myRelVersion.setText (strVersion);
        // Revalidate lets the box layout give the new, possibly wider text its room.
        myReleasePanel.revalidate();
    }

    protected final void fileTransferStarted (final String strFileName, 
            final long lngFileSize) {
        // Acts only when strFileName matches a row name, ignoring case. Walking the rows in order,
        // each row before the match gets a final status. The matching row's bar is created or
        // rescaled, the table scrolls to it and the method returns, so later rows are left
        // untouched.
        List files = filesModel.getDataVector();
        boolean blnExists = false;
        for (int i=0; i<files.size(); i++) {
            if (files.get(i).toString().equalsIgnoreCase(strFileName)) {
                blnExists=true;
            }
        }
        if (!blnExists) {
            // Do nothing
        } else {
            for (int i=0; i<files.size(); i++) {
                if (strFileName.equalsIgnoreCase(files.get(i).toString())) {
                    // The first call for a file puts a new bar into the status cell; the second
                    // call rescales it once; later calls only refresh and scroll.
                    if (!(filesModel.getValueAt(i, 1)
                        instanceof JProgressBar)) {
                        // Set progress bar to the table
                        JProgressBar bar = new JProgressBar();
                        // The initial maximum is the file size divided by 1600, times the block
                        // count from hidden column 2; for 16000 bytes and 3 blocks that is 10 * 3
                        // = 30.
                        int size = (int)lngFileSize / 1600;
                        size *= Tools.parseInt(filesModel.getValueAt(i, 2)
                            .toString());
                        bar.setMaximum (size);
                        filesModel.setValueAt (bar, i, 1);
                        blnFirstPart = true;
                        
                    } else {
                        // The progress bar values are recalculated conforming
                        // to following relation:
                        //    value counter / value max = message counter / all messages
                        
                        if (blnFirstPart) {
                            blnFirstPart = false;
                            
                            // message 5 finished:
                            JProgressBar bar = (JProgressBar) 
                            filesModel.getValueAt(i, 1);
                            int value = bar.getValue();
                            int max = bar.getMaximum();
                            int parts = Tools.parseInt(filesModel.getValueAt (i, 2).
                                toString()) - 1;
                            int newMax = max; 
                            int newValue = value;
                            try {
                                // Example: value 6 of max 30 with 3 blocks gives parts 2, newMax =
                                // 2*6*30/(30-6) = 15 and newValue = 15*6/30 = 3. When value equals
                                // max, the division by zero throws ArithmeticException, which is
                                // logged, and both values stay unchanged.
                                newMax = parts*value*max / (max - value);
                                newValue = newMax*value/max;
                            } catch(Exception e) {
                                theLogger.error("Status error (" 
                                        + strFileName + ","
                                        + lngFileSize + "," + value + "," + max
                                        + "," + parts + "): ", e);
                            }
                                                         
                            // A zero value or a single-block file (parts 0) gives newMax 0, so the
                            // bar is left as it was.
                            if (newMax <= 0) {
                                // Do nothing
                            } else {
                                bar.setMaximum (newMax);
                                bar.setValue (newValue);
                            }
                        }
                    }
                    filesModel.fireTableDataChanged();
                    // Keeps the row of the file now being transferred in view.
                    filesTable.scrollRectToVisible (filesTable.getCellRect (i, 
                            0, true));
                    return; 
                }
                
                // An earlier row that still shows a bar gets the completed text, and one whose
                // status is still empty gets the not-needed text.
                if (filesModel.getValueAt(i, 1)
                    instanceof JProgressBar) {
                    filesModel.setValueAt (myRB
                            .getString ("Antenna_SWUpdate_transferCompleted_Text"),
                        i, 1);
                    filesModel.fireTableDataChanged();
                } else if ("".equalsIgnoreCase(filesModel.getValueAt(i, 1).toString())) {
                    filesModel.setValueAt (myRB
                            .getString ("Antenna_SWUpdate_transferNotNeeded_Text"),
                        i, 1);
                    filesModel.fireTableDataChanged();
                } 
            }
        }
    }

    protected final void fileTransferUpdated (final String strFileName) {
        List files = filesModel.getDataVector();
                
        for (int i=0; i<files.size(); i++) {
            // Each matching row that has a bar moves one step per call; rows without a bar yet are
            // ignored, and JProgressBar keeps the value from going past its maximum.
            if (strFileName.equalsIgnoreCase(files.get(i).toString())) {
                if (filesModel.getValueAt(i, 1)
                    instanceof JProgressBar) {
                    JProgressBar bar = (JProgressBar) filesModel.
                        getValueAt(i, 1);                
                    // Update progress bar
                    bar.setValue(bar.getValue() + 1);
                    filesModel.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Errors are matched to rows by suffix: an error's first two characters, upper-cased, must end
     * the upper-cased file name, so "a3 timeout" marks a row named "FILE_A3". Errors shorter than
     * two characters are skipped, and rows already showing the completed text keep it.
     */
    protected final void fileTransferFailed (final List lstErrors) {
        String strError;
        for (int i=0; i<filesModel.getRowCount(); i++) {
            final String strFileName = filesModel.getValueAt(i, 0).
                toString().toUpperCase();
            
            Iterator iter = lstErrors.iterator();
            while (iter.hasNext()) {
                strError = ((String)iter.next());
                // Check that there is enough information to compare
                if (strError.length()<2) {
                    // Do nothing
                } else {
                    strError = strError.substring(0,2).toUpperCase();
                    // Check if its the same file
                    if (strFileName.endsWith(strError) &&
                        (!filesModel.getValueAt(i, 1).
                            toString().equalsIgnoreCase(myRB.
                                getString("Antenna_SWUpdate_transferCompleted_Text")))) {
                        // Transferring file is failed!
                        filesModel.setValueAt (myRB.
                                getString ("Antenna_SWUpdate_transferFailed_Text"),
                            i, 1);       
                    }
                }
            }
        }
                   
        // The status cells are changed before this dialog call, but the table is told to repaint
        // only after it.
        StaticDialogs.getErrorDialog(this,
                myRB.getString("Antenna_SWUpdateTitle_Text"),
                myRB.getString("Antenna_SWUpdate_Cannot_Update_Headline"),
                myRB.getString ("RET_SWUpdate_Failed"),
            null);

        filesModel.fireTableDataChanged();
        
        // The chosen path is kept, so both actions come back and the same file can be sent again.
        openButton.setEnabled (true);
        updateButton.setEnabled (true);
        
        blnUpdateStarted = false;
    }

    /**
     * Finishes the rows the same way fileTransferStarted treats earlier rows: a bar becomes the
     * completed text and an empty status becomes the not-needed text, and only then is the failure
     * reported.
     */
    protected final void fileUpdateFailed() {
        List files = filesModel.getDataVector();
        for (int i=0; i<files.size(); i++) {
            if (filesModel.getValueAt(i, 1) instanceof
                JProgressBar) {
                filesModel.setValueAt (myRB
                        .getString("Antenna_SWUpdate_transferCompleted_Text"),
                    i, 1);
            } else if ("".equalsIgnoreCase(filesModel.getValueAt(i, 1).toString())) {
                filesModel.setValueAt(myRB
                        .getString("Antenna_SWUpdate_transferNotNeeded_Text"),
                    i, 1);
            }
        }
        
        filesModel.fireTableDataChanged();
        
        final String strTitle = myRB.getString("Antenna_SWUpdateTitle_Text");
        final String strMessage = myRB.getString(
                "Antenna_SWUpdate_filesUpdateFailed_Text");
        
        StaticDialogs.getErrorDialog(this,
                strTitle,
                myRB.getString("Antenna_SWUpdate_Cannot_Update_Headline"),
                strMessage,
            null);
        
        // Enable buttons
        openButton.setEnabled (true);
        updateButton.setEnabled (true);
        blnUpdateStarted = false;
    }

    /**
     * The success path uses the same row finishing as fileUpdateFailed, then scrolls to the last
     * row instead of showing a dialog.
     */
    protected final void filesUpdated() {
        List files = filesModel.getDataVector();
        for (int i=0; i<files.size(); i++) {
            if (filesModel.getValueAt(i, 1) instanceof 
                JProgressBar) {
                filesModel.setValueAt(myRB.
                        getString("Antenna_SWUpdate_transferCompleted_Text"),
                    i, 1);
            } else if ("".equalsIgnoreCase(filesModel.getValueAt(i, 1).toString())) {
                filesModel.setValueAt (myRB
                        .getString("Antenna_SWUpdate_transferNotNeeded_Text"),
                    i, 1);
            }
        }
        
        filesModel.fireTableDataChanged();
        
        filesTable.scrollRectToVisible(filesTable.
                getCellRect(filesTable.getRowCount()-1, 0, true));

        openButton.setEnabled (true);
        updateButton.setEnabled (true);
        blnUpdateStarted = false;
    }    
    
    /**
     * Builds one line per error: the localized prefix, a space and the error text. Two errors give
     * two lines, and an empty list gives an empty message. Unlike fileTransferFailed, it leaves
     * the table statuses as they are.
     */
    protected final void etaFileUpgradeFailed (final List lstErrors) {
        String strError = "";
        Iterator iter = lstErrors.iterator();
        while (iter.hasNext()) {
            strError += myRB.getString("RET_EtaFilesUpdateFailed_Text")
            + " " + ((String)iter.next())
            + "\n";
        }
        
        StaticDialogs.getErrorDialog(this,
                myRB.getString("Antenna_SWUpdateTitle_Text"),
                myRB.getString("Antenna_SWUpdate_Cannot_Update_Headline"),
                strError,
            null);
        openButton.setEnabled (true);
        updateButton.setEnabled (true);
        blnUpdateStarted = false;
    }

    protected final void etaFilesUpdated() {
        final JDialog dlgInformationDialog =
            StaticDialogs.
            getInformationDialog(this,
                myRB.getString("Antenna_SWUpdateTitle_Text"),
                myRB.getString("Antenna_SWUpdate_SW_Updated_Headline"),
                myRB.getString ("RET_EtaFilesUpdated_Text"),
                null);
        // The dialog returned here is made visible explicitly before the buttons are re-enabled.
        dlgInformationDialog.setVisible(true);
        openButton.setEnabled (true);
        updateButton.setEnabled (true);
        blnUpdateStarted = false;
    }
    
    /**
     * Field initializers run before the constructor body, so initThis can already configure both
     * buttons.
     */
    private final JButton openButton = new JButton();
    private final JButton updateButton = new JButton();
    private PLabel releaseLabel;
    private SWUpdateModel filesModel;
    /**
     * Path returned by the last open dialog; update sends it to the controller, and clearing the
     * list does not reset it.
     */
    private String strMasterFile;
    /**
     * True from the update press until a finishing method runs. It decides whether showRequest and
     * close reset the table and whether close asks for confirmation.
     */
    private boolean blnUpdateStarted = false;
    private FilesTable filesTable;
    
    private void openButton_actionPerformed() {
        // Each press builds a new chooser whose title and XML filter come from the bundle; this
        // view is its selection listener, so checkSelection decides which files are accepted.
        myFileSelectionDialog = new NLFOpenDialog(
                PoseidonRuntime.getRuntime()
                        .getService(UserInterface.class).getFrame(),
                myRB.getString("Antenna_OpenDialogTitle_Text"),
                "btsgui.updateAntennaSWOpenKey",
                myRB.getString("XMLFileFilterExtension"), 
                myRB.getString("XMLFileFilterDescription"),
                this);
        strMasterFile = myFileSelectionDialog.showOpenDialog();  
        // Focus either to the table or open button
        if (filesTable.getRowCount()>0) {
            filesTable.setFocusable(true);
            filesTable.requestFocus();
        } else {
            openButton.requestFocus();
        }
    }
    
    private void showErrorBalloonMessage (final JComponent comp, final JDialog dialog,
            final String headline, final String message) {
        
        // The previous balloon is closed first, so only the newest error is visible, anchored to
        // comp inside the chooser dialog.
        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
        
        myErrorMessage = new Balloon (comp, dialog, message, headline, 2,
            0);
        myErrorMessage.showBalloon();
    }    
    
    private void closeErrorBalloonMessage() {
        // Does nothing when no balloon is shown; otherwise it disposes the balloon and forgets it.
        if (myErrorMessage != null) {
            myErrorMessage.dispose();
            myErrorMessage = null;
        }
    }
        
    private void updateButton_Action_Performerd() {
        // Both checks return before the flag is set or the buttons are touched, so a refused start
        // leaves the dialog as it was.
        if (!ManagerBundle.isExecutable(null, myRB.getString("Antenna_SWUpdateTitle_Text"))) {
            return;
        }

        // check if Manager is in read-only mode
        if (ManagerBundle.getReadOnlyAccess() == true) {
            StaticDialogs.showReadOnlyModeError(myRB.getString("Antenna_SWUpdateTitle_Text"));
            return;
        }
        
        // The flag is set before the controller call. Both buttons are disabled so a second
        // update or a new file cannot start while transferring; a failed start enables them again.
        blnUpdateStarted = true;
        openButton.setEnabled (false);
        updateButton.setEnabled (false);
        mySWController.updateASCUSW (strMasterFile);
    }
    
    /**
     * During an update, asks for confirmation; choosing the second button keeps the dialog open,
     * and any other answer closes it with the transfer state intact. When idle, the rows and
     * release text are cleared before closing, but strMasterFile is kept.
     */
    protected final void closeButton_actionPerformed() {
        if (blnUpdateStarted) {
           
            final String strTitle = myRB.getString("Antenna_SWUpdateTitle_Text");
            String strMessage = myRB.getString("Antenna_SWUpdate_updateGoingOn_Text")
                + "\n\n";
            // These ids are passed as the confirmation choices, and the returned value is compared
            // with the second one.
            String[] buttons = {"closeButton", "cancelButton"};
                                    
            if (StaticDialogs.getConfirmationDialog(this,
                    strTitle,
                    myRB.getString("Antenna_SWUpdate_Update_Ongoing_Headline"),
                    strMessage,
                    buttons,0,null)
                .equals(buttons[1])) {
                //Just don't go anywhere!!!
                return;
            }
            
        } else {
            setFilesModel (new Vector());
            setReleaseVersion("");
            openButton.setEnabled(true);
            updateButton.setEnabled(false);
        }
        
        super.closeButton_actionPerformed();
    }
    
    protected final void setButtonsDisabled() {
        openButton.setEnabled (false);
        updateButton.setEnabled (false);
    }
    
    /**
     * Losing the connection disables both actions. Reconnecting enables them again unless an
     * update is running; update also needs a loaded file still listed in the table, as
     * showRequest and an idle close empty the list but keep the file path.
     */
    protected final void ascuDisconnected() {
        setButtonsDisabled();
    }
    
    protected final void ascuConnected() {
        // Open depends only on the flag; update also needs a chosen path and at least one listed
        // row.
        openButton.setEnabled (!blnUpdateStarted);
        updateButton.setEnabled (!blnUpdateStarted && strMasterFile != null
            && filesModel.getRowCount() > 0);
    }
    
    private static Logger theLogger = Logger.getLogger(UpdateAntennaSWView.class);

    
    /**
     * Callback for the file chooser. If this function returns false, file
     * chooser waits for a valid selection.
     *
     * @param strFile as full path name (containing folder path and file name)
     * @return true iff selection validated
     */
    public boolean checkSelection(final String strFile) {
        // Both chooser parts are fetched first, because every error balloon is anchored to the
        // file name field inside the chooser window.
        JComponent comp = myFileSelectionDialog.getFileNameFieldComponent();
        JDialog dialog = myFileSelectionDialog.getFileChooserDialog();

        // The old balloon goes before any check, so a still-invalid path shows only its latest
        // error.
        closeErrorBalloonMessage();
        
        if (strFile == null) {
            return false;
        }
        // Check that file name contain only accepted characters
        for (int i = 0; i < strFile.length(); i++) {
            
            final char ch = strFile.charAt(i);
            // Allowed characters are printable ASCII 32 to 126 except &, < and >; a path with a
            // space passes, but one with a tab or "é" fails.
            if ((ch < 32) || // real control codes
                (ch > 126) || // delete and upper ctrl codes
                (ch == '&') || // XML reserved char
                (ch == '<') || // XML reserved char
                (ch == '>')) { // XML reserved char
                
                final String strErrorHeadline = myRB.getString("Antenna_SWUpdate_invalidFilePath_Text");
                final String strErrorMsg = myRB.getString("Antenna_SWUpdate_invalidFilePathError_Text");
                
                showErrorBalloonMessage (comp, dialog, strErrorHeadline, strErrorMsg);
                return false;
            }
        }

        // The suffix test ignores case, so "a.xml" and "A.XML" both pass.
        if ((!strFile.toUpperCase().endsWith(".XML"))) {
            final String strErrorHeadline = myRB.getString("Antenna_SWUpdate_invalidType_Text");
            final String strErrorMsg = myRB.getString("Antenna_SWUpdate_invalidTypeError_Text");
            
            showErrorBalloonMessage (comp, dialog, strErrorHeadline, strErrorMsg);
            return false; 
        }
        
        try {
            // Parsing is left to the controller; a false result or any exception shows the same
            // invalid-file balloon and keeps the chooser waiting.
            if (!mySWController.createXMLDocument(strFile)) {
                final String strErrorHeadline = myRB.getString("Antenna_SWUpdate_invalidFile_Text");
                final String strErrorMsg = myRB.getString("Antenna_SWUpdate_invalidTargetBDError_Text");
                
                showErrorBalloonMessage (comp, dialog, strErrorHeadline, strErrorMsg);
                return false;
            }   
            
            // A successful parse enables update at once; strMasterFile is set only when
            // showOpenDialog returns.
            updateButton.setEnabled(true);            
            return true;
            
        }  catch (Exception e) {
            theLogger.error("XML document creation failed: ", e);
            final String strErrorHeadline = myRB.getString("Antenna_SWUpdate_invalidFile_Text");
            final String strErrorMsg = myRB.getString("Antenna_SWUpdate_invalidTargetBDError_Text");
            
            showErrorBalloonMessage (comp, dialog, strErrorHeadline, strErrorMsg);
            return false;
        }
    }
    
    /**
     * JTable that uses a stored JProgressBar itself as the rendered component of its status cell.
     */
    private static final class FilesTable extends JTable {
      
        private final TableModel myModel;
        
        private FilesTable (final AbstractTableModel model) {
            super (model);
            
            myModel = model;
        }

        /**
         * A status cell holding a bar gets a new renderer that returns that very bar, so changes
         * made to the bar show on the next repaint. Every other cell uses the default renderer.
         */
        public TableCellRenderer getCellRenderer (final int intRow, final int intCol) {
            if (intCol != 1) {
                return super.getCellRenderer (intRow, intCol);
            }
            
            if (myModel.getValueAt (intRow, intCol) instanceof JProgressBar) {
                return new TableCellRenderer() {
                    public Component getTableCellRendererComponent (final JTable table,
                            final Object value, final boolean isSelected, boolean hasFocus, 
                            final int row, final int col) {
                        
                        return (JProgressBar) myModel.getValueAt (intRow, intCol);
                    }
                };
            }

            return super.getCellRenderer (intRow, intCol);
        }
    }

    /**
     * Table model over a list of AntennaSWUpdateData rows. It shows two columns, but getValueAt
     * and setValueAt also accept index 2, the block count, which the view reads to size progress
     * bars.
     */
    private static final class SWUpdateModel extends AbstractTableModel {
        
        private final com.nokia.em.poseidon.frameworks.i18n.ResourceBundle myRB;
        
        SWUpdateModel (com.nokia.em.poseidon.frameworks.i18n.ResourceBundle i18n) {
            myRB = i18n;
            
            updateFilesVector = new Vector();
            
            updateFilesColumns[0] = 
                new SWUpdateColumnData(
                    myRB.getString("Antenna_SWUpdate_updateFileName_Text"), 
                    100, 
                    0);
            
            updateFilesColumns[1] =
                new SWUpdateColumnData(myRB.
                        getString("Antenna_SWUpdate_updateTransferStatus_Text"), 
                        100, 
                        0);
        }
        
        public List getDataVector() {
            // Returns the live list, so callers iterate the same rows the table shows.
            return updateFilesVector;
        }
        
        public int getRowCount() {
            return updateFilesVector == null ? 0 : updateFilesVector.size();
        }
        
        /** {@inheritDoc} */
        public int getColumnCount() {
            return updateFilesColumns.length;
        }
        
        /** {@inheritDoc} */
        public String getColumnName (final int intCol) {
            return updateFilesColumns[intCol].getTitle();
        }
        
        /** {@inheritDoc} */
        public boolean isCellEditable (final int intRow, final int intCol) {
            return false;
        }
        
        /** {@inheritDoc} */
        public Object getValueAt (final int intRow, final int intCol) {
            // A row index out of range reads as an empty string instead of throwing, and so does
            // any column other than 0, 1 or 2.
            if (intRow < 0 || intRow >= getRowCount()) {
                return "";
            }
            
            final AntennaSWUpdateData row = (AntennaSWUpdateData) updateFilesVector.
                get (intRow);
            
            switch (intCol) {
                
            case 0:
                return row.getFileName();
            case 1:
                return row.getTransferStatus();
            case 2:
                // The block count is returned as a String, which callers parse back with
                // Tools.parseInt.
                return String.valueOf(row.getNrOfBlocks());
            default:
                return "";
            }
        }
        
        /** {@inheritDoc} */
        public void setValueAt (final Object value, final int intRow,
                final int intCol) {
            
            // Writes to missing rows are ignored; columns 0 and 2 call toString on the value, so
            // these need a non-null value.
            if (intRow < 0 || intRow >= getRowCount()) {
                return;
            }
            
            final AntennaSWUpdateData row = (AntennaSWUpdateData) 
                updateFilesVector.get (intRow);
            
            switch (intCol) {
            
                case 0:
                    row.setFileName (value.toString());
                    break;
                case 1:
                    // The status keeps the object as given, so it may hold either text or a
                    // JProgressBar.
                    row.setTransferStatus(value);
                    break;
                case 2:
                    row.setNrOfBlocks(Tools.parseInt(value.toString()));
                    break;
                default:
                    break;
            }
        }
        
        protected void setDataVector (final List vecData) {
            // Keeps the caller's list itself, whose elements must all be AntennaSWUpdateData or
            // reads throw ClassCastException; setFilesModel fires the change event afterwards.
            updateFilesVector = vecData;
        }
        
        /**
         * Its length of 2 is what getColumnCount reports, which keeps the block count out of view.
         */
        private final SWUpdateColumnData[] updateFilesColumns = new 
            SWUpdateColumnData[2];
        private List updateFilesVector = new ArrayList();
    }
    
    private static final class SWUpdateColumnData {
        
        private final String myTitle;
        
        SWUpdateColumnData (final String strTitle, final int intWidth, 
                final int intAlignment) {

            // Only the title is stored; getColumnName returns it as the header text.
            myTitle = strTitle;
        }
        
        public String getTitle() {
            return myTitle;
        }
    }
}
