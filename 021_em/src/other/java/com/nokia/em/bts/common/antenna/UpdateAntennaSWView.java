package com.nokia.em.bts.common.antenna;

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
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Dialog that loads an XML master file, lists the files it names, and shows per-file transfer
 * progress during an antenna SW update. Column 1 holds either a status string or a live
 * JProgressBar; "a bar is present" is the sign that a transfer is running.
 */
public class UpdateAntennaSWView extends ManagerDialogView implements FileSelectionListener
{
    //  ***** START    CONSTANTS
    // Spacing constant
    private final static int I_NORMAL = 12;

    //  ***** END    CONSTANTS

    //  ***** START    INSTANCE VARIABLES

    //Files to be transferred model
    private SWUpdateModel filesModel;

    // Buttons
    private final JButton openButton = new JButton();
    private final JButton updateButton = new JButton();

    private String strMasterFile;                        //master file name
    private boolean blnUpdateStarted = false;            // true while an SW update is running
    private FilesTable filesTable;
    private boolean blnFirstPart;
    private static Logger theLogger = Logger.getLogger(UpdateAntennaSWView.class);

    // Labels
    private PLabel releaseLabel;

    // Panels
    private PPanel myReleasePanel;

    // Labels
    private PLabel myRelVersion;

    // Resource bundle
    private ResourceBundle myRB;

    // Controller
    private final UpdateAntennaSWController mySWController;

    // Error message
    private Balloon myErrorMessage = null;

    private NLFOpenDialog myFileSelectionDialog = null;

    //  ***** END    INSTANCE VARIABLES


    //  ***** START    METHODS

    /**
      *   Constructor method
      */
    public UpdateAntennaSWView(Controller controller, JFrame mainFrame) {
        super(controller, "BTS_RealTilt_SWUpdate");
        myRB = I18n.getI18n().getBundle(getClass());
        mySWController = (UpdateAntennaSWController) controller;
        try {
            initThis();
        } catch(Exception ex) {
            // Log error message when initialization fails
            theLogger.error("Initializing failed: ", ex);
        }
    }

    /**
     * Overrides the superclass method to display the SW update view according to
     * need.
     */
    public void showRequest() {
        // While an update is running, reopening keeps the current rows and progress instead of
        // clearing them.
        if (!blnUpdateStarted) {
            setFilesModel(new Vector());
            openButton.setEnabled(true);
            updateButton.setEnabled(false);
            //Give the focus to the openButton
            openButton.requestFocus();
            filesTable.setFocusable(false);
        }
        //call the manager view show request
        super.showRequest();
    }

    /**
     * Sets the <code>blnUpdateStarted</code> variable value.
     */
    protected void setBlnUpdateStatus(boolean updateStatus)
    {
        blnUpdateStarted = updateStatus;
    }

    /**
     * Sets the files model (those to be updated) to the provided Vector.
     * @param vector containing SW Update data to be set into SW Update model
     */
    protected final void setFilesModel(Vector vector)
    {
        // Replaces the model's vector reference without copying, so the caller's vector becomes
        // the table data.
        filesModel.setDataVector(vector);
        filesModel.fireTableDataChanged();
    }

    /**
     * Sets the release version string to be displayed.
     * @param sVersion Version of the release in string format
     */
    protected final void setReleaseVersion(String sVersion)
    {
        myRelVersion.setText(sVersion);
        myReleasePanel.revalidate();
    }

    /**
     * Called when a file transfer for a specific file has been initiated.
     * @param sFileName The file name that is being transferred
     * @param size Size in bytes of the filed to be transfered
     */
    protected final void fileTransferStarted(String sFileName, long size) {
        int intCounter, intRow;
        boolean blnUpdateFound = false;
        Vector vect = filesModel.getDataVector();
        //check if file is part of the files to be update
        for (intCounter = 0; intCounter < vect.size(); intCounter++) {
            // File names are compared case-insensitively, and a name that matches no row leaves
            // the table unchanged.
            if (vect.get(intCounter).toString().equalsIgnoreCase(sFileName)) {
                blnUpdateFound = true;
            }
        }
        //Set the progress bar to started state and activate it
        if(blnUpdateFound) {
            for (intRow = 0; intRow < vect.size(); intRow++) {
                //get the row id
                if (sFileName.equalsIgnoreCase(vect.get(intRow).toString())) {
                    // The first start notice for a file puts a new progress bar into its status
                    // cell; a later notice, while the bar is still there, means a further part of
                    // the same file.
                    if(!(filesModel.getValueAt(intRow,1) instanceof JProgressBar)) {
                        JProgressBar pb = new JProgressBar();
                        // The first estimate of the maximum is size/1600 steps per block times the
                        // block count from column 2. The cast binds before the division, so a size
                        // above Integer.MAX_VALUE is truncated first. Example: 16000 bytes and 3
                        // blocks gives 10 * 3 = 30.
                        pb.setMaximum((int)size/1600 *
                        Tools.parseInt(filesModel.getValueAt(intRow,2).toString()));
                        filesModel.setValueAt(pb, intRow, 1);
                        // Marks that the next start notice for this same file is its second part,
                        // so the estimated maximum is corrected only once.
                        blnFirstPart = true;
                    } else if (blnFirstPart) {
                        blnFirstPart = false;
                        JProgressBar pb =
                            (JProgressBar)filesModel.getValueAt(intRow, 1);
                        int intProgress = pb.getValue();
                        int intMax = pb.getMaximum();
                        int intBlocks =
                        Tools.parseInt(filesModel.getValueAt(intRow,2).toString()) - 1;
                        int intNewProgress = intProgress;
                        int intNewMax = intMax;
                        try {

                            // Rescales the bar once the first block's share is known: with
                            // intBlocks more blocks to come, the new maximum is intBlocks * p * m
                            // / (m - p). Example: p=50, m=200, 3 blocks gives 3*50*200/150 = 200
                            // and a new progress of 50. If p equals m the division throws and the
                            // old values stay; the int product can overflow for large values.
                            intNewMax = intBlocks * intProgress * intMax
                                / (intMax - intProgress);
                            intNewProgress = intNewMax * intProgress / intMax;
                        } catch (Exception ex) {
                            theLogger.error("Status error (" + sFileName + "," + size + ","
                                + intProgress + "," + intMax + "," + intBlocks + "): ", ex);
                        }
                        // A zero or negative result, from an empty first part or a failed
                        // division, leaves the bar as it was.
                        if (intNewMax > 0) {
                            pb.setMaximum(intNewMax);
                            pb.setValue(intNewProgress);
                        }
                    }
                    filesModel.fireTableDataChanged();
                    //anchor the target
                    filesTable.scrollRectToVisible(filesTable.getCellRect(intRow,0,true));
                    break;
                }
                else {
                     //mark a previously running transfer as completed
                     if (filesModel.getValueAt(intRow,1) instanceof JProgressBar) {
                         filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferCompleted_Text"),intRow, 1);
                         filesModel.fireTableDataChanged();
                     }
                     //if the transfer was not needed, mark it as such
                     else if (filesModel.getValueAt(intRow,1).toString()
                       .equalsIgnoreCase("")){
                         filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferNotNeeded_Text"),intRow, 1);
                         filesModel.fireTableDataChanged();
                     }
                }
            }
        }
    }

    /**
     * Updates the progress bar of the file transfer of the specified file.
     * @param sFileName The file name that is being transferred
     */
    protected final void fileTransferUpdated(String sFileName) {
        int intCounter;
        Vector vect = filesModel.getDataVector();

        for (intCounter = 0; intCounter < vect.size(); intCounter++) {
            if (sFileName.equalsIgnoreCase(vect.get(intCounter).toString()) &&
                (filesModel.getValueAt(intCounter,1) instanceof JProgressBar)) {
                JProgressBar pb = (JProgressBar)filesModel.getValueAt(intCounter,1);
                // Each notice advances the bar by one step; it only moves rows that already hold a
                // bar, so a notice before fileTransferStarted is ignored.
                pb.setValue(pb.getValue() + 1);
                filesModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Called when the transfer of the specified files has failed.
     * @param sFileNames list of failed file name(s)
     */
    protected final void fileTransferFailed(List sFileNames) {
        int intRow, intLength;
        filesModel.getDataVector();
        String sFileName;
        Iterator iter;

        for (intRow = 0; intRow < filesModel.getRowCount(); intRow++) {
            //check the the file type
            sFileName = filesModel.getValueAt(intRow,0).toString().toUpperCase();
            iter = sFileNames.iterator();
            while(iter.hasNext()) {
                String sFile = (String)iter.next();
                intLength = sFile.length();
                // Skips names too short to take a two-character prefix from, which would otherwise
                // make substring throw.
                if (intLength < 2) {
                    continue;
                }
                // Failed names are matched on their first two characters against the end of the
                // row's file name in upper case, and entries shorter than two characters are
                // skipped. The completed-text test reads column 1, the status column.
                if (sFileName.endsWith(sFile.substring(0,2).toUpperCase()) &&
                    !filesModel.getValueAt(intRow,1).toString().equalsIgnoreCase
                        (myRB.getString("Antenna_SWUpdate_transferCompleted_Text"))) {
                    filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferFailed_Text"), intRow, 1);
                }
            }
        }

        StaticDialogs.getErrorDialog(myRB.getString("Antenna_SWUpdateTitle_Text"),
                myRB.getString("Antenna_SWUpdate_Cannot_Update_Headline"),
                myRB.getString("RET_SWUpdate_Failed"), null);
        filesModel.fireTableDataChanged();

        //Enable the buttons
        openButton.setEnabled(true);
        updateButton.setEnabled(true);
        blnUpdateStarted = false;
    }

    /**
     * Called when the SW update for the file list has finished
     * with failure(s).
     */
    protected final void fileUpdateFailed() {
        int intRow;

        Vector vect = filesModel.getDataVector();
        //traverse all the files in the vector
        //and set their final status
        for (intRow = 0; intRow < vect.size(); intRow++) {
           //mark running transfers as completed
           if (filesModel.getValueAt(intRow,1) instanceof JProgressBar) {
               filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferCompleted_Text"), intRow, 1);
           //if the transfer was not needed, mark it as such
           } else if (filesModel.getValueAt(intRow,1).toString()
             .equalsIgnoreCase("")){
               filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferNotNeeded_Text"), intRow, 1);
           }
        }
        filesModel.fireTableDataChanged();
        String sTitle = myRB.getString("Antenna_SWUpdateTitle_Text");
        String sMessage = myRB.getString("Antenna_SWUpdate_filesUpdateFailed_Text");
        String[] buttonNames = {"SWUpdate.ViewReportButton", "SWUpdate.CloseButton"};
        String sResult = StaticDialogs.getConfirmationDialog(sTitle, myRB.getString("Antenna_SWUpdate_Cannot_Update_Headline"), sMessage,
                buttonNames, 1, null);
        // No action is taken for the report button; both choices go on to re-enable the buttons.
        if (sResult.equals(buttonNames[0])) {
        }

        //Enable the buttons
        openButton.setEnabled(true);
        updateButton.setEnabled(true);
        blnUpdateStarted = false;
    }

    /**
     * Called when the SW update for the file list has finished successfully.
     */
    protected final void filesUpdated() {

        int intRow;
        Vector vect = filesModel.getDataVector();
        for (intRow = 0; intRow < vect.size(); intRow++) {
            //mark running transfers as completed
            if (filesModel.getValueAt(intRow,1) instanceof JProgressBar) {
                filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferCompleted_Text"), intRow, 1);
            //if the transfer was not needed, mark it as such
            } else if (filesModel.getValueAt(intRow,1).toString().equalsIgnoreCase("")){
                filesModel.setValueAt(myRB.getString("Antenna_SWUpdate_transferNotNeeded_Text"), intRow, 1);
            }
        }
        filesModel.fireTableDataChanged();

        // Make sure the last row is always visible
        filesTable.scrollRectToVisible(filesTable.getCellRect(filesTable.getRowCount()-1,0,true));

        //enable the buttons again
        openButton.setEnabled(true);
        updateButton.setEnabled(true);
        blnUpdateStarted = false;
    }

    /**
     * Check if the eta files are loaded successfully to the ASCU board.
     * @return boolean blnTransferNeeded
     */
    protected final boolean isEtaFileLoaded()
    {
       int intNumberOfFiles, i;
       boolean blnTransferNeeded = true;
       intNumberOfFiles = filesModel.getRowCount();
       // Only when the controller reports an ETA file does the table decide the result: any row
       // ending in "ET" marked as not needed clears the flag. Otherwise false is returned.
       if (mySWController.isEtaFile()) {

           for (i =0; i < intNumberOfFiles; i++) {
               if(filesModel.getValueAt(i,1).toString().equalsIgnoreCase
                          (myRB.getString("Antenna_SWUpdate_transferNotNeeded_Text"))) {
                   if (filesModel.getValueAt(i,0).toString().endsWith("ET")){
                       blnTransferNeeded = false;
                   }
               }
           }
       }
       else {
           blnTransferNeeded = false;
       }
       return  blnTransferNeeded;
    }

    /**
     * Called when ETA files update fails.
     * @param  sFileName etafile(s)
     */
    protected final void etaFileUpgradeFailed (List sFileName)
    {
          Iterator iter;
          String sFailedFiles = new String();
          iter = sFileName.iterator();
          while (iter.hasNext())
          {
              // One localized line per failed ETA file, each ended with a newline; an empty list
              // gives an empty message.
              sFailedFiles += myRB.getString("RET_EtaFilesUpdateFailed_Text")+" "+(String)iter.next()+"\n";
          }
          StaticDialogs.getErrorDialog(myRB.getString("Antenna_SWUpdateTitle_Text"),
                  myRB.getString("Antenna_SWUpdate_Cannot_Update_Headline"), sFailedFiles,
                  null);
          //enable the buttons again
          openButton.setEnabled(true);
          updateButton.setEnabled(true);
          blnUpdateStarted = false;
    }

    /**
     * Called when the ETA files have been updated successfully.
     */
    protected final void etaFilesUpdated()
    {
            StaticDialogs.getInformationDialog(myRB.getString("Antenna_SWUpdateTitle_Text"),
                    myRB.getString("Antenna_SWUpdate_SW_Updated_Headline"),
                    myRB.getString("RET_EtaFilesUpdated_Text"), null).setVisible(true);
            //enable the buttons again
            openButton.setEnabled(true);
            updateButton.setEnabled(true);
            blnUpdateStarted = false;
    }

    protected final void setButtonsDisabled() {
        openButton.setEnabled(false);
        updateButton.setEnabled(false);
    }

    protected final void ascuDisconnected() {
        setButtonsDisabled();
    }

    protected final void ascuConnected() {
        //Enable the buttons
        openButton.setEnabled(!blnUpdateStarted);
        updateButton.setEnabled(!blnUpdateStarted && strMasterFile != null);
    }


    /**
      * Initialize view's components.
      */
    private final void initThis() throws Exception
    {
        // Initialize upper panel
        PPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new BorderLayout(I_NORMAL, I_NORMAL));
        upperPanel.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND);
        upperPanel.setBorder(BorderFactory.createCompoundBorder(upperPanel.getBorder(),
            BorderFactory.createEmptyBorder(I_NORMAL, I_NORMAL, I_NORMAL, I_NORMAL)));

        // Initialize buttons
        openButton.setName("Antenna_SWUpdate_openButton");
        openButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    openButton_actionPerformed();
                }
            });

        updateButton.setName("Antenna_SWUpdate_updateButton");
        updateButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    updateButton_Action_Performerd();
                }
            });
        updateButton.setEnabled(false);

        // Button panel
        addButtonsToButtonPanel(new JButton[] { updateButton });
        addFunctionButtonsToButtonPane(new JButton[] { openButton });

        // Initialize labels
        releaseLabel = new PLabel(myRB.getString("Antenna_SWUpdate_releaseVersion_Text"));
        releaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Component panel
        myReleasePanel = new PPanel(new FlowLayout(FlowLayout.LEFT));
        myRelVersion = new PLabel("");

        // Set the right component to panel
        myReleasePanel.add(releaseLabel);
        myReleasePanel.add(myRelVersion);

        // Initialize table
        filesModel = new SWUpdateModel(myRB);
        filesTable = new FilesTable(filesModel);
        filesTable.getTableHeader().setReorderingAllowed(false);
        filesTable.getTableHeader().setResizingAllowed(false);
        filesTable.getTableHeader().setUpdateTableInRealTime(true);
        JScrollPane scrollPane = new JScrollPane(filesTable);
        scrollPane.getViewport().setBackground(getUpperPanel().getBackground());

        // check if the row number is 0, if so, then set the focusing table to 'false'
        if (filesTable.getRowCount() == 0) {
            filesTable.setFocusable(false);
        }

        // Add components to upper panel
        upperPanel.add(myReleasePanel, BorderLayout.NORTH);
        upperPanel.add(scrollPane, BorderLayout.CENTER);

        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        // Localizes the component tree only after every component has been added, so the new
        // labels and buttons are covered.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));


        // Registers for ASCU connection events, which later call ascuConnected and
        // ascuDisconnected.
        mySWController.addAscuListener();


        // Set the title for this dialog and pack it
        setTitle(myRB.getString("Antenna_SWUpdateTitle_Text"));
        pack();

        setLocation(Tools.getCenterLocation(this));
    }

    private final void openButton_actionPerformed() {

        myFileSelectionDialog =
                new NLFOpenDialog(
                    ((UserInterface)PoseidonRuntime.getRuntime().
                        getService(UserInterface.class)).getFrame(),
                    myRB.getString("Antenna_OpenDialogTitle_Text"),
                    "btsgui.updateAntennaSWOpenKey",
                    myRB.getString("XMLFileFilterExtension"),
                    myRB.getString("XMLFileFilterDescription"),
                    this);
        // The open dialog calls checkSelection back before returning, which may enable the update
        // button. The returned name is kept as the master file passed to the update.
        strMasterFile = myFileSelectionDialog.showOpenDialog();

        // try to get focus if rows are on the list
        if (filesTable.getRowCount() > 0) {
            filesTable.setFocusable(true);
            filesTable.requestFocus();
        } else
            openButton.requestFocus();
    }

    // error message layer
    private void showErrorBalloonMessage(JComponent anchor, JDialog anchorDialog,
        String sHeadline, String sDetails) {

        // Only one balloon is kept at a time; an earlier one is closed before a new one is shown.
        if (myErrorMessage != null) {
            myErrorMessage.close();
        }
        myErrorMessage = new Balloon(anchor, anchorDialog, sDetails, sHeadline, 2, 0);
        myErrorMessage.showBalloon();
    }
    private void closeErrorBalloonMessage() {
        if (myErrorMessage != null) {
            myErrorMessage.dispose();
            myErrorMessage = null;
        }
    }

    /**
     * Sets the running flag so that showRequest keeps the rows and the close button asks for
     * confirmation.
     */
    private final void updateButton_Action_Performerd() {
            blnUpdateStarted = true;
            //Set the buttons to disabled
            openButton.setEnabled(false);
            updateButton.setEnabled(false);
            mySWController.updateASCUSW(strMasterFile);
    }

    /**
      * Handles the close button of the dialog; asks for confirmation while an update is running.
      */
    protected final void closeButton_actionPerformed() {

        if (blnUpdateStarted) {
            String sTitle = myRB.getString("Antenna_SWUpdateTitle_Text");
            String sMessage = myRB.getString("Antenna_SWUpdate_updateGoingOn_Text") + "\n\n";
            String[] buttonNames = {"closeButton", "cancelButton"};
            String sResult = StaticDialogs.getConfirmationDialog(this, sTitle, myRB.getString("Antenna_SWUpdate_Update_Ongoing_Headline"),
                    sMessage, buttonNames, 0, null);
            // Cancel keeps the dialog open with the update still running; the close choice falls
            // through and closes without resetting the rows.
            if (sResult.equals(buttonNames[1])) {
                return;
            }

        } else {
            //Reset the files vector to empty vector
            setFilesModel(new Vector());
            setReleaseVersion("");
            //Enable/disable the buttons
            openButton.setEnabled(true);
            updateButton.setEnabled(false);
        }

        //call the ManagerView close button
        super.closeButton_actionPerformed();
    }


    /**
     * @see com.nokia.em.bts.common.open.FileSelectionListener#checkSelection(java.lang.String)
     */
    public boolean checkSelection(String sFileName) {

        JComponent anchor1 = myFileSelectionDialog.getFileNameFieldComponent();
        JDialog anchorDialog = myFileSelectionDialog.getFileChooserDialog();

        char ch;
        // Clears any balloon left from an earlier selection before checking the new one.
        closeErrorBalloonMessage();
        if (sFileName == null) {
            return false;
        }
        for (int intIndex = 0;intIndex < sFileName.length(); intIndex++) {
            ch = sFileName.charAt(intIndex);
            // Only printable ASCII is accepted, minus '&', '<' and '>'; any other character,
            // including non-ASCII, rejects the path.
            if(ch >= ' ' && ch <= '~' && ch != '&' && ch != '<' && ch != '>') {
                continue;
            }
            else {
                showErrorBalloonMessage(anchor1, anchorDialog, myRB.getString("Antenna_SWUpdate_invalidFilePath_Text"),
                        myRB.getString("Antenna_SWUpdate_invalidFilePathError_Text"));
                return false;
            }
        }
        // The extension check ignores case, so ".xml" and ".XML" both pass.
        if (!sFileName.toUpperCase().endsWith(".XML")) {
            //Do not update other files than "*.xml"
            showErrorBalloonMessage(anchor1, anchorDialog, myRB.getString("Antenna_SWUpdate_invalidType_Text"),
                    myRB.getString("Antenna_SWUpdate_invalidTypeError_Text"));
            return false;
        }

        //Create master file from the file selected
        try {
            if(!mySWController.createXMLDocument(sFileName)) {
                showErrorBalloonMessage(anchor1, anchorDialog, myRB.getString("Antenna_SWUpdate_invalidFile_Text"), myRB
                        .getString("Antenna_SWUpdate_invalidTargetBDError_Text"));
                return false;
            }
        } catch (Exception ex) {
            theLogger.error("XML document creation failed: ", ex);
            showErrorBalloonMessage(anchor1, anchorDialog, myRB.getString("Antenna_SWUpdate_invalidFile_Text"), myRB
                    .getString("Antenna_SWUpdate_invalidTargetBDError_Text"));
            return false;
        }
        // The update button is enabled only after the file has been parsed into the controller's
        // document.
        updateButton.setEnabled(true);

        return true;
    }




    /**********************************************************
     *                   INNER CLASSES
     **********************************************************/
    /**
     * An inner class to represent column data i.e. titles, widths and
     * alignments.
     */
    private final class SWUpdateColumnData
    {
        private String myTitle;                              //Title of the column
        private int myWidth, myAlignment;                    //width, alignment

        SWUpdateColumnData(String sTitle, int intWidth, int intAlignment)
        {
            myTitle = sTitle;
            myWidth = intWidth;
            myAlignment = intAlignment;
        }

        public final String getTitle()
        {
            return myTitle;
        }

        public final int getWidth() {
            return myWidth;
        }

        public final int getAlignment() {
            return myAlignment;
        }

    }   // End of inner class



    // Table model for the files to be updated
    private final class SWUpdateModel extends AbstractTableModel {
        private SWUpdateColumnData[] updateFilesColumns;
        private Vector updateFilesVector;
        private ResourceBundle myRB;


        /**
         * Constructor method - creates model for SW Update
         * @param rb to be used for localization dynamically by this object
         */
        SWUpdateModel(ResourceBundle rb)
        {
            updateFilesColumns = new SWUpdateColumnData[2];
            myRB = rb;
            updateFilesVector = new Vector();

            //Define columns
            updateFilesColumns[0] = new SWUpdateColumnData
                (myRB.getString("Antenna_SWUpdate_updateFileName_Text"), 100, 0);
            updateFilesColumns[1] = new SWUpdateColumnData
                (myRB.getString("Antenna_SWUpdate_updateTransferStatus_Text"), 100, 0);        }

        /**
         * Returns the dataVector used in this table model.
         * @return Vector SW Update data vector
         */
        public final Vector getDataVector() {
            return updateFilesVector;
        }

        public final int getRowCount() {
            return updateFilesVector == null ? 0 : updateFilesVector.size() ;
        }

        public final int getColumnCount() {
            return updateFilesColumns.length;
        }

        public final String getColumnName(int column) {
            return (updateFilesColumns[column].getTitle());
        }

        public final boolean isCellEditable(int nRow, int nCol) {
            return false;
        }

        public final Object getValueAt(int nRow, int nCol) {
            // Out-of-range rows give an empty string, which the status checks treat as "not
            // needed".
            if (nRow < 0 || nRow >= getRowCount()) {
                return "";
            }
            AntennaSWUpdateData row = (AntennaSWUpdateData)updateFilesVector.get(nRow);

            switch (nCol) {
                case 0:
                    return row.getFileName();
                case 1:
                    return row.getTransferStatus();
                // Column 2, the block count, is not among the visible columns (the count is 2); it
                // serves only the progress arithmetic.
                case 2:
                    return String.valueOf(row.getNrOfBlocks());
                default:
                    return "";
            }
        }
        public final void setValueAt(Object value, int nRow, int nCol) {
            if (nRow < 0 || nRow >= getRowCount()) {
                return;
            }
            AntennaSWUpdateData row = (AntennaSWUpdateData)updateFilesVector.get(nRow);
            switch (nCol) {
              case 0:
                  row.setFileName(value.toString());
                  break;
              case 1:
                  row.setTransferStatus(value);
                  break;
              case 2:
                  row.setNrOfBlocks(Tools.parseInt(value.toString()));
                  break;
              default:
                  break;
            }

        }
        public final int getColumnAlignment(int column) {
            return updateFilesColumns[column].getAlignment();
        }

        public final int getColumnWidth(int column) {
            return updateFilesColumns[column].getWidth();
        }

        protected final void setDataVector(Vector vect) {
            updateFilesVector = vect;
        }

    }
    /**
      * Inner class for table.
      */
    private final class FilesTable extends JTable {

        private AbstractTableModel                 myModel;

        /**
          * Constructor method.
          */
        private FilesTable(AbstractTableModel m) {
            super(m);
            myModel = m;
        }

        public TableCellRenderer getCellRenderer(final int intRow, final int intCol) {
            if (intCol != 1) {
                return super.getCellRenderer(intRow,intCol);
            } else if (myModel.getValueAt(intRow,intCol) instanceof JProgressBar) {
                return new TableCellRenderer() {

                    public Component getTableCellRendererComponent(JTable table,
                                                                   Object value,
                                                                   boolean isSelected,
                                                                   boolean hasFocus,
                                                                   int row,
                                                                   int column) {
                        // Returns the bar stored in the model itself, so updating it and firing a
                        // change redraws the real progress.
                        return (JProgressBar)myModel.getValueAt(intRow,intCol);
                    }
                };

            } else {
                return super.getCellRenderer(intRow,intCol);
            }
        }
    }



}
