package com.nokia.em.bts.gui.common.btslog;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Class BTSLogFilesView
 * 
 * View for system panel file retrieval activity. This class is in charge of
 * user interaction and does show results through this GUI interface.
 */
public class BTSLogFilesView extends ManagerDialogView implements DocumentListener {

    /** implements needed file retrieval fuctionality */
    private BTSLogFilesController myController;

    /** handles status information presentation */
    protected DefaultTableModel myFileModel;

    /** target component in this view */
    private JTable myFileTable;

    /** scroll pane where file status monitor table shows file statuses */
    private JScrollPane myFilePanel;

    /** Fetch files button */
    private final JButton myFetchButton = new JButton();

    /** Stop fetching button */
    private final JButton myStopButton = new JButton();

    /** is fetch type type full or minor */
    private final JRadioButton myPartRButton = new JRadioButton();

    /** is fetch type type full or minor */
    private final JRadioButton myAllRButton = new JRadioButton();

    /** Button for spawning file browser window */
    private final JButton myToFileButton = new JButton();

    /** Close button */
    protected final JButton myCloseButton = closeButton;

    /** Help button */
    protected final JButton myHelpButton = helpButton;

    /** label showing label for status text field: "status" */
    private final PLabel myStatusTextLabel = new PLabel();

    /** status display text field */
    private final PLabel myStatusValueLabel = new PLabel();

    /** label for elapsed time text field: "elapsed time" */
    private final PLabel myElapsedTimeTextLabel = new PLabel();

    /** elapsed time display text field */
    private final PLabel myElapsedTimeValueLabel = new PLabel();
    
    /** holds destination file name */
    private final PTextField myToFileField = new PTextField(37);
    
    /** destination file */
    private File myToFile = null;
    
    /** separator character */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    
    /** Used by the file chooser when defining the initial path */
    private String selectedPath = "";

    /** Following integers deliver information about latest selected file for each
     * operation */
    private int zipIndex, unzipIndex, txIndex;

    /** statuses for each table row */
    private ArrayList statuses = new ArrayList();
    
    /** previous file, element of fetch files table */
    private String replaced = "";

    /** logCoverage: full/minor (logCoverage selected by user) */
    private String logCoverage;
    
    /** localization string, constant */
    private String transferring;
    
    /** localization string, constant */
    private String gunzipping;
    
    /** localization string, constant */
    private String zipping;
    
    /** localization string, constant */
    private String failed;
    
    /** localization string, constant */
    private String ok;
    
    /** localization string, constant */
    private String stopped;
    
    /** true after fetch files button pressed. */
    private boolean fetchButtonPressed = false;

    private boolean blnStopPressed = false;
    
    private int rowCount;
    
    private boolean transferredToBeSaved;

    // Table columns
    /** Clarification of matrix columns: name. */
    private final static int NAME_COLUMN = 0;
    
    /** Clarification of matrix columns: STATUS. */
    private final static int STATUS_COLUMN = 1;

    /** Fixated height of a table row */
    private final static int I_HEI_TABLE_ROW = 22;
    
    /** Fixated width of the table view port */
    private final static int I_TABLE_VIEW_PORT_WIDTH = 500;

    final static int DEFAULT_WIDTH_SMALL = 556;

    final static int DEFAULT_HEIGHT_SMALL = 481;

    final static int DEFAULT_WIDTH_NORMAL = 606;
    
    final static int DEFAULT_HEIGHT_NORMAL = 491;
    
    final static int DEFAULT_WIDTH_LARGE = 681;
    
    final static int DEFAULT_HEIGHT_LARGE = 508;

    final static int MIN_WIDTH = 396;
    
    final static int MIN_HEIGHT = 396;
    
    final static int DEFAULT_EMPTY_ROWS = 7;

    private final SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd");

    private PPanel myFileNamePanel;
    
    private KeyAdapter myEscListener;

    private BTSLogFilesView btsLogFilesView = null;

    private Balloon balloon = null;

    private JDialog myChoice = null;

    /** zip dialog ".zip" */
    public final String ZIP_EXTENSION = ".zip";

    /** default width. */
    private int myDefaultWidth = DEFAULT_WIDTH_SMALL;

    /** default height. */
    private int myDefaultHeight = DEFAULT_HEIGHT_SMALL;

    private int seconds = 0;

    private Timer myTimer;

    private Logger myLogger;

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    public BTSLogFilesView(BTSLogFilesController theController, JFrame theParent) {
        super(theController, theParent, "BTS_FetchBTSLogFiles");
        myLogger = Logger.getLogger(getClass());
        setModal(true);
        myController = theController;
        myTimer = new Timer(1000, new TimerAction());
        initUI();
    }

    private final void initUI() {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        handleFontDependencies();
        btsLogFilesView = this;
        final PPanel thisPanel = new PPanel();
        final PPanel logPanel = createLogTypePanel();
        final PPanel logToFilePanel = createFileNamePanel();
        createFilePanel();
        final PPanel statusPanel = createStatusPanel();

        getUpperPanel().setLayout(new BorderLayout(0, 0));
        getUpperPanel().add(thisPanel, BorderLayout.CENTER);
        getUpperPanel().setVisibleLowerEdge(true);
        getUpperPanel().setBorder(new EmptyBorder(12, 12, 12, 12));                
        thisPanel.setLayout(new BorderLayout(12, 12));

        final JPanel northPanel = new JPanel(new BorderLayout(0, 12));
        northPanel.add(logPanel, BorderLayout.NORTH);
        northPanel.add(logToFilePanel, BorderLayout.CENTER);
        thisPanel.add(northPanel, BorderLayout.NORTH);
        thisPanel.add(myFilePanel, BorderLayout.CENTER);
        thisPanel.add(statusPanel, BorderLayout.SOUTH);
        transferring = myRB.getString("BTSLog.FilesTransfer_Text");
        gunzipping = myRB.getString("BTSLog.FilesGunzip_Text");
        zipping = myRB.getString("BTSLog.FilesZip_Text");
        failed = myRB.getString("BTSLog.FilesFailed_Text");
        ok = myRB.getString("BTSLog.FilesOk_Text");
        stopped = myRB.getString("BTSLog.FilesStopped_Text");
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        myToFileField.addKeyListener(new KeyAdapter() {
            public final void keyReleased(KeyEvent e) {
                // The field is checked on every key release, so clearing it disables Fetch and
                // closes any error balloon at once.
                if (myToFileField.getText().length() > 0) {
                    myFetchButton.setEnabled(true);
                } else {
                    myFetchButton.setEnabled(false);
                    closeBalloonWidget();
                }
            }
        });

        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // btn sized to be same as toFileBTN
        myStopButton.setPreferredSize(myToFileButton.getPreferredSize());
        myFetchButton.setPreferredSize(myToFileButton.getPreferredSize());
        setDefaultButton(myFetchButton);
        setTitle(myRB.getString("BTSLog.FetchLogFiles_Title"));
        pack();
        addKeyAndContainerListenerRecursively(this);
        final FocusAdapter fa = new FocusAdapter() {
            public void focusLost(FocusEvent fe) {
                // While a fetch runs the field is disabled and the target must not be
                // re-validated, since validateFile could change the text and re-enable Fetch.
                if (!myController.isFetchingOnGoing()) {
                    validateFile();
                }

            }

            public void focusGained(FocusEvent fe) {
                if (!myController.isFetchingOnGoing()) {
                    validateFile();
                }
            }
        };
        myToFileField.addFocusListener(fa);
        myFetchButton.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent fe) {
            }
        });
        addComponentListener(new ComponentAdapter() {
            // The dialog is pushed back to at least MIN_WIDTH by MIN_HEIGHT whenever the user
            // makes it smaller.
            public void componentResized(ComponentEvent ce) {
                int iLength = getWidth();
                int iHei = getHeight();
                boolean resize = false;
                if (iLength < MIN_WIDTH) {
                    resize = true;
                    iLength = MIN_WIDTH;
                }
                if (iHei < MIN_HEIGHT) {
                    resize = true;
                    iHei = MIN_HEIGHT;
                }
                if (resize) {
                    setSize(iLength, iHei);
                }

            }
        });
        myToFileField.addDocumentListener(this);
    }           
    private final void handleFontDependencies() {
	    int iFontSizeIncrement = PSettings.getInstance("Poseidon").get("fontsizeincrement", 0);
	    // Only increments of 2 and 4 change the default size; any other value keeps the small
	    // defaults.
	    if (iFontSizeIncrement == 2) {
	        myDefaultWidth = DEFAULT_WIDTH_NORMAL;
	        myDefaultHeight = DEFAULT_HEIGHT_NORMAL;
	        myToFileField.setColumns(35);    	    }	    else if (iFontSizeIncrement == 4) {
	        myDefaultWidth = DEFAULT_WIDTH_LARGE;
	        myDefaultHeight = DEFAULT_HEIGHT_LARGE;	    }
    }

    /**
     * Set action command "toFile"
     * 
     * @param theAction spawns file browser
     * 
     */
    final void setToFileAction(Action theAction) {
        myToFileButton.setAction(theAction);
    }

    /**
     * Returns site name
     * 
     * @return site nane
     *  
     */
    private String getSiteName() {
        return myController.getSiteName();
    }

    /**
     * Get filename for log file, then correspondent files and status table
     * 
     * @throws Exception when required data not available for activating
     *  
     */
    private final void initData() throws Exception {
        String strSiteName = getSiteName();
        Date date = new Date();
        myAllRButton.setSelected(true);
        
        Object[] messageArguments = { strSiteName, "" };
        String strLogSaveDirectory = PoseidonRuntime.getRuntime().getUserHome() + FILE_SEPARATOR;
        strLogSaveDirectory = StaticInfo.getSettings().get("btsgui.logFilesSaveKey", strLogSaveDirectory);
        
        File fLogSaveDirectory = new File(strLogSaveDirectory);
        // If the saved directory is missing and cannot be created with mkdir, which does not
        // create parent directories, the working directory is used instead.
        if (!fLogSaveDirectory.isDirectory() && !fLogSaveDirectory.mkdir())
	        strLogSaveDirectory = System.getProperty("user.dir") + System.getProperty("file.separator");
        String strDefaultFileName = MessageFormat.format(myRB
                .getString("BTSLog.FilesDefaultFileName_Text"), messageArguments);
        // The default name is the localized pattern filled with the site name, then today's date
        // as yyyyMMdd and ".zip", for example a pattern result of "SiteA_" on 5 March 2021 gives
        // "SiteA_20210305.zip".
        myToFileField.setText(strLogSaveDirectory + strDefaultFileName + myDateFormat.format(date) + ZIP_EXTENSION);
        myToFile = null;
        myFetchButton.setEnabled(true);
        // The table is emptied and refilled with DEFAULT_EMPTY_ROWS blank rows so the visible grid
        // keeps a fixed minimum height.
        while (myFileModel.getRowCount() > 0) {
            myFileModel.removeRow(0);
        }
        // to get at least DEFAULT_EMPTY_ROWS to table to get it looking nice
        while (myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
            // Four values are given but the model has two columns; DefaultTableModel keeps only as
            // many as there are columns.
            myFileModel.addRow(new Object[] { "", "", "", "" });
        }
        replaced = "";
        myStatusTextLabel.setEnabled(false);
        myStatusValueLabel.setEnabled(false);
        myStatusValueLabel.setText("");
        myElapsedTimeTextLabel.setEnabled(true);
        myElapsedTimeValueLabel.setEnabled(false);
        myElapsedTimeValueLabel.setText("00:00");
        // The size depends on the font size increment set in handleFontDependencies.
        setSize(new Dimension(myDefaultWidth, myDefaultHeight));
    }

    public void hideRequest() {
        if (myController.isFetchingOnGoing()) {
            Object[] messageArguments1 = { myRB.getString("AppShortName") };
            myChoice = StaticDialogs.getConfirmationDialogBox(
                    myRB.getString("BTSLog.FetchLogFiles_Title"), myRB.getString("BTSLog.FilesSaveQuery_Header"),
                    MessageFormat.format(myRB.getString("BTSLog.FilesCloseDialog_Text"), messageArguments1),
                    new String[] { "BTSLog.StopButton", "BTSLog.ContinueButton" }, 1, null);

            myChoice.setVisible(true);

            // The chosen button is read back from the option pane of the dialog; anything other
            // than the Stop button, including closing the dialog, keeps the fetch running and the
            // window open.
            if (!((JButton) ((JOptionPane) myChoice.getContentPane().getComponent(0)).getValue()).getName().equals(
                    "BTSLog.StopButton")) {
                return;
            } else {
                // The timer is stopped before the controller stops the fetch so the elapsed time
                // stops counting at the moment of the user's choice.
                myTimer.stop();
                myController.stopFetch();               
                super.hideRequest();
            }
        } else {
            super.hideRequest();
        }
        closeBalloonWidget();
    }

    /**
     * Sets filename as a parameter to the field in the view
     * 
     * @param fileName filename
     *  
     */
    protected void setFileNameToField(String fileName) {
        myToFileField.setText(fileName);
    }

    /**
     * Check that the file specified is valid
     *
     * @return a boolean value
     *  
     */
    protected boolean validateFile() {
        
        boolean fileValid = false;
        
        if (myToFileField.getText().length() > 0)
        {
        	// The ".zip" ending is added when missing, so "logs" becomes "logs.zip"; the setText
        	// also fires the document listener and resetProgressStatus.
        	if(!myToFileField.getText().trim().endsWith(".zip"))
        		myToFileField.setText(myToFileField.getText() + ".zip");
            
        	myToFile = new File(myToFileField.getText());
        	// A bare name with no parent directory is neither accepted nor rejected: the fetch
        	// button keeps its current state and false is returned.
        	if (myToFile.getParentFile() != null)
            {

            	/* Check if the path exists */
            	if(!myToFile.getParentFile().exists())
            	{
            		showInvalidPathError();
            		myFetchButton.setEnabled(false);
            	}
            	else if (!(myToFile.exists() && !myToFile.canWrite()))
            	{
            		closeBalloonWidget();
            		myFetchButton.setEnabled(true);
            		fileValid = true;
            	} 
            	else
            	{
            		showFileIsReadOnlyError();
            		myFetchButton.setEnabled(false);
            	}
            }
        }
        else
            myFetchButton.setEnabled(false);

        return fileValid;
    }

    /**
     * Creates a panel for "Fetch files" dialog
     * 
     * @return panel with components for "Fetch files" dialog
     *  
     */
    private final PPanel createLogTypePanel() {
        final PPanel type = new PPanel();
        final PLabel logTypeLabel = new PLabel();
        logTypeLabel.setName("BTSLog.FilesType");
        logTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myPartRButton.setName("BTSLog.FilesPartial");
        myPartRButton.requestFocus();

        myPartRButton.addItemListener(new ChangeState());

        myAllRButton.setName("BTSLog.FilesAll");

        myAllRButton.addItemListener(new ChangeState());

        final ButtonGroup group = new ButtonGroup();
        group.add(myPartRButton);
        group.add(myAllRButton);
        final PMatrixLayout layout = new PMatrixLayout(2, 6, 0, 0, 0);
        layout.setComponentVerticalAlignment(2);
        type.setLayout(layout);
        type.add(logTypeLabel);
        type.add(myPartRButton);
        type.add(new PLabel());
        type.add(myAllRButton);
        return type;
    }

    /**
     * Create a panel that has input field for file name and save button.
     *
     * @return panel containing the file name input field and save button
     *
     */
    private final PPanel createFileNamePanel() {
        myToFileButton.setName("BTSLog.ToFileButton");
        myToFileButton.setAction(new ToFileAction());

        myToFileField.setHorizontalAlignment(2);
        myToFileField.setMandatoryEntry(true);
        PPanel pToFilePanel = new PPanel(new BorderLayout(12, 0));
        pToFilePanel.add(myToFileButton, BorderLayout.WEST);
        pToFilePanel.add(myToFileField, BorderLayout.CENTER);
        myFileNamePanel = new PPanel(new BorderLayout(12, 12));
        myFileNamePanel.add(pToFilePanel, BorderLayout.NORTH);
        myFileNamePanel.add(createActionButtons(), BorderLayout.SOUTH);

        return myFileNamePanel;
    }

    /**
     * Creates panel for file retrieval status information
     * 
     * @return panel with status text and progress indicator
     *  
     */
    private final PPanel createStatusPanel() {
        myStatusTextLabel.setName("BTSLog.StatusTextLabel");
        myStatusTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myStatusTextLabel.setEnabled(false);
        myStatusValueLabel.setText("");
        myStatusValueLabel.setEnabled(false);
        myElapsedTimeTextLabel.setName("BTSLog.ElapsedTimeTextLabel");
        myElapsedTimeTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myElapsedTimeTextLabel.setEnabled(true);
        myElapsedTimeValueLabel.setText("00:00");
        myElapsedTimeValueLabel.setEnabled(false);

        final PPanel newPanel = new PPanel(new PMatrixLayout(2, 12, 12, 0, 0));
        newPanel.add(myStatusTextLabel);
        newPanel.add(myStatusValueLabel);
        newPanel.add(myElapsedTimeTextLabel);
        newPanel.add(myElapsedTimeValueLabel);
        newPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return newPanel;
    }

    /**
     * Create Fetch and Stop button panel.
     * 
     * @return created panel
     *  
     */
    private final PPanel createActionButtons() {
        myFetchButton.setName("BTSLog.FetchButton");
        myFetchButton.addActionListener(new FetchAction());

        AbstractAction stopAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                blnStopPressed = true;
                myController.stopFetch();
            }
        };
        myStopButton.setName("BTSLog.StopButton");
        myStopButton.addActionListener(stopAction);
        myStopButton.setEnabled(false);

        PPanel bottomPanel = new PPanel(new PHorizontalLayout(2, 12, 0, 0));
        bottomPanel.add(myFetchButton);
        bottomPanel.add(myStopButton);

        return bottomPanel;
    }

    /**
     * "File status monitor" : on/off, incomplete/complete watching
     *  
     */
    private final void createFilePanel() {
        myFileModel = new DefaultTableModel() {
            public boolean isCellEditable(int x, int y) {
                return false;
            }
        };

        // attach column names and widths, widths have to be set in order to
        // get filename visible in it's length.
        myFileModel.addColumn(myRB.getString("BTSLog.FilesFileColumn_Text"));
        myFileModel.addColumn(myRB.getString("BTSLog.FilesStatusColumn_Text"));
        myFileTable = new JTable(myFileModel);
        // Only the status column uses the progress renderer; the name column keeps the default
        // renderer.
        myFileTable.getColumnModel().getColumn(STATUS_COLUMN).setCellRenderer(new TableCell());
        myFileTable.setRowHeight(I_HEI_TABLE_ROW);
        myFileTable.setShowHorizontalLines(true);
        myFileTable.setShowVerticalLines(true);
        myFileTable.getTableHeader().setPreferredSize(
                new Dimension(myFileTable.getTableHeader().getPreferredSize().width, I_HEI_TABLE_ROW));
        // table column can't be reordered, then column name and it's data
        // will stay in same spot.
        myFileTable.getTableHeader().setReorderingAllowed(false);
        myFileTable.getTableHeader().setResizingAllowed(true);
        myFilePanel = new JScrollPane(myFileTable);
        // The header is removed from the scroll pane, so column names are not shown above the
        // table.
        myFilePanel.setColumnHeader(null);
        myFileTable.getColumnModel().getColumn(NAME_COLUMN).setPreferredWidth(300);
        myFileTable.getColumnModel().getColumn(STATUS_COLUMN).setPreferredWidth(200);

        myFilePanel.getViewport().setBackground(getUpperPanel().getBackground());

    }

    protected void closeButton_actionPerformed() {
        setVisible(false);
        closeBalloonWidget();
        super.closeButton_actionPerformed();
    }

    /**
     * Enables and disables buttons, so that user can stop fetching files
     * 
     * @param b defines if fetching is in progress or not
     *  
     */
    private final void updateFunctionality(final boolean b) {
        // While a fetch runs only Stop stays usable, so the target and log type cannot change
        // under a running fetch.
        myFetchButton.setEnabled(!b);
        myStopButton.setEnabled(b);
        myCloseButton.setEnabled(!b);
        myAllRButton.setEnabled(!b);
        myPartRButton.setEnabled(!b);
        myToFileButton.setEnabled(!b);
        myToFileField.setEnabled(!b);
    }

    /**
     * find the row associated to the file
     * 
     * @param strFileName filename
     * @return row index
     *  
     */
    private final int getRowByName(String strFileName) {
        // search whole table for given filename
        final int iAllRows = myFileModel.getRowCount();
        String strFileNameSetting = strFileName;
        // Only the part after the last "/" is stored and matched, so "logs/a.txt" and "a.txt"
        // share one row.
        if (strFileName.lastIndexOf("/") != -1) {
            strFileNameSetting = strFileName.substring(strFileName.lastIndexOf("/") + 1);
        }
        for (int r = 0; r < iAllRows; r++) {
            // Matching is by substring of the stored name, so a short name can match an earlier
            // row whose name contains it, and the empty string matches the first row.
            if (myFileModel.getValueAt(r, 0).toString().indexOf(strFileNameSetting) > -1) {
                return r;
            }
        }
        // Rows below rowCount that are still blank placeholders are reused before new rows are
        // appended; rowCount is reset to 0 whenever the table is refilled with blank rows.
        if (rowCount < iAllRows) {
            myFileModel.setValueAt(strFileNameSetting, rowCount, NAME_COLUMN);
        } else {
            myFileModel.addRow(new Object[] { strFileNameSetting, "", "", "" });
        }
        // The returned index is the row just filled, and rowCount then points at the next free
        // row.
        return rowCount++;
    }
    
    /**
     * Closes a balloon that displays information about possible error.
     *  
     */
    protected final void closeBalloonWidget() {
        if (balloon != null) {
            balloon.close();
            balloon = null;
        }
    }

    private final void updateLogType(Object theSource) {
        if (theSource.equals(myAllRButton)) {
            logCoverage = "full";
        } else {
            logCoverage = "minor";
        }
    }

    /**
     * Calls for updating GUI-components, which show that fetching process is
     * started.
     *  
     */
    protected final void showSetStarted() {
        updateFunctionality(true);
        myStatusTextLabel.setEnabled(true);
        myStatusValueLabel.setEnabled(true);
        myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueFetching_Text"));
        myStatusValueLabel.setPreferredSize(null);
        myStatusValueLabel.repaint();
        myElapsedTimeTextLabel.setEnabled(true);
        myElapsedTimeValueLabel.setEnabled(true);
        myElapsedTimeValueLabel.setText("00:00");
        myElapsedTimeValueLabel.repaint();
        myTimer.start();
        txIndex = -1;
        zipIndex = -1;
        unzipIndex = -1;
        while (myFileModel.getRowCount() > 0) {
            myFileModel.removeRow(0);
        }
        // to get at least DEFAULT_EMPTY_ROWS to table to get it looking nice
        while (myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
            myFileModel.addRow(new Object[] { "", "", "", "" });
        }
        rowCount = 0;
    }

    /**
     * Calls for updating GUI-components, which show that fetching process is
     * completed
     * 
     * @param text
     *            text to show
     *  
     */
    protected final void showSetEnded(final String text) {
        updateFunctionality(false);
        myTimer.stop();
        // seconds is reset so the next fetch starts counting from zero.
        seconds = 0;
        myStatusValueLabel.setText(blnStopPressed ? myRB.getString("BTSLog.StatusValueStopped_Text") : myRB
                .getString("BTSLog.StatusValueComplete_Text"));
        myStatusValueLabel.setPreferredSize(null);
        myStatusValueLabel.repaint();

    }

    protected final void showSetCancelled() {
        // When transferredToBeSaved is set, the buttons and timer are left as they are and only
        // the stopped row is marked.
        if (!transferredToBeSaved) {
            updateFunctionality(false);
            myTimer.stop();
            seconds = 0;
            myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueStopped_Text"));

            myStatusValueLabel.setPreferredSize(null);
            myStatusValueLabel.repaint();
        }
        if (blnStopPressed) {
            // adds stopped string to the filestatus row where process was
            // stopped
            int lastFilestatus = -1;
            // lastFilestatus ends on the last row with a file name, assuming names fill rows from
            // the top without gaps.
            for (int z = 0; z < myFileModel.getRowCount(); z++) {
                if (!myFileModel.getValueAt(z, 0).equals("")) {
                    lastFilestatus++;
                } else {
                    break;
                }
            }
            if (lastFilestatus > -1) {
                // A file already finished with ok keeps its status; any other state on that row is
                // overwritten with stopped.
                if (!myFileModel.getValueAt(lastFilestatus, 1).equals(ok)) {
                    myFileModel.setValueAt(stopped, lastFilestatus, 1);
                }
            }
        }
    }

    /**
     * Shows setFailed view
     * 
     *  
     */
    protected final void showSetFailed(final String theError) {
        closeBalloonWidget();
        balloon = new Balloon(myFetchButton, btsLogFilesView, myRB.getString("BTSLog.FilesSetError_Text") + " "
                + theError, myRB.getString("BTSLog.FilesFetchFilesErr_Header"), 2,
                3);
        balloon.showBalloon();
        updateFunctionality(false);
        myTimer.stop();
        seconds = 0;
        myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueFailed_Text"));
        myStatusValueLabel.setPreferredSize(null);
        myStatusValueLabel.repaint();
    }

    /**
     * Calls for updating GUI-components after starting to retrieve a specified
     * file, and registers the file in the view as not complete.
     * 
     * @param theName name of the file
     * @param theSize size of the file
     *  
     */
    protected final void showFileStarted(final String theName, long theSize) {
        // txIndex = status-table-row-index for given filename
        if (!myFetchButton.isEnabled()) {
            txIndex = getRowByName(theName);
        }

        // A new file at the end of the list is appended, after empty entries for rows that have
        // none yet; for any other index set() replaces the entry.
        while (statuses.size() < txIndex) {
            statuses.add("");
        }
        if (statuses.size() == txIndex) {
            statuses.add(txIndex, transferring);
        } else {
            try {
                statuses.set(txIndex, transferring);
            } catch (Exception ex) {
                myLogger.debug("BTSLogFilesView: Array index out of range");
            }
        }
    }

    /**
     * Updates receiving file progress indicator in the GUI-table.
     * 
     * @param progress how big portion of file is received
     *  
     */
    protected final void showFileUpdated(final float progress) {
        runTask(new Runnable() {
            public void run() {
                // txIndex is read when the task runs, not when it is queued, so a later
                // showFileStarted can redirect a pending update to another row.
                myFileModel.setValueAt(new Integer((int) progress), txIndex, STATUS_COLUMN);
            }
        });
    }

    /**
     * Is called when reading of given filename is failed, and informs error
     * when table fetching is failed.
     * 
     * @param theName name of the failed file
     *  
     */
    protected final void showFileFailed(final String theName) {
        runTask(new Runnable() {
            public void run() {
                final int index = getRowByName(theName);
                myFileModel.setValueAt(blnStopPressed ? stopped : failed, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * Calls when fetching of requested file is done.
     * 
     * @param theName name of the completed file
     *  
     */
    protected final void showFileEnded(final String theName) {
    }

    /**
     * Calls when gunzipping start file is reported.
     * 
     * @param theName name of the file entry
     *  
     */
    protected final void showGunzipStart(final String theName) {
        unzipIndex = getRowByName(theName);
        // statuses.get() throws when unzipIndex is past the end of the list; add() here inserts
        // and shifts later entries rather than replacing them.
        if (statuses.get(unzipIndex) == null) {
            statuses.add(unzipIndex, gunzipping);
        } else {
            statuses.set(unzipIndex, gunzipping);
        }
    }

    /**
     * Calls when gunzipping is in progress.
     * 
     * @param progress how big portion of file is gunzipped
     *  
     */
    protected final void showGunzipUpdate(final float progress) {
        runTask(new Runnable() {
            public void run() {
                myFileModel.setValueAt(new Integer((int) progress), unzipIndex, STATUS_COLUMN);
            }
        });
    }

    /**
     * Calls when gunzipping has failed
     * 
     * @param theName
     *            name of the file entry
     *  
     */

    protected final void showGunzipFailure(final String theName) {
        runTask(new Runnable() {
            public void run() {
                final int index = getRowByName(theName);
                myFileModel.setValueAt(gunzipping + " " + failed, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * Calls when zip is started.
     * 
     * @param theName name of the file entry
     *  
     */
    protected final void showZipStart(final String theName) {
        zipIndex = getRowByName(theName);
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                JScrollBar verticalScrollBar = myFilePanel.getVerticalScrollBar();
                if (verticalScrollBar.isVisible()) {
                    verticalScrollBar.setValue(verticalScrollBar.getMaximum());
                }
                // This runs later on the event thread, with the row of this file even when
                // zipIndex has moved on to another file.
                if (statuses.size() == index) {
                    statuses.add(index, zipping);
                } else {
                    statuses.set(index, zipping);
                }
            }
        });

    }

    /**
     * Calls when zipping is in progress.
     * 
     * @param progress how big portion of file is transferred to zip
     *  
     */
    protected final void showZipUpdate(final float progress) {
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                myFileModel.setValueAt(new Integer((int) progress), index, STATUS_COLUMN);
            }
        });

    }

    /**
     * Stops the file fetch
     */
    protected final void stopFetch() {
        if (myChoice != null) {
            myChoice.setVisible(false);
        }
        // The confirmation dialog is hidden first so it is not left on screen after this view is
        // disposed.
        dispose();

    }

    /**
     * Calls when entry was zipped
     * 
     * @param theName name of the file entry
     *  
     */
    protected final void showZipSuccess(final String theName) {
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                myFileModel.setValueAt(ok, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * Calls when entry zipping has failed
     * 
     * @param theName name of the file entry
     *  
     */
    protected final void showZipFailure(final String theName) {
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                myFileModel.setValueAt(zipping + " " + failed, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * Executes a Runnable task synchronized with the Swing event queue
     * 
     * @param theTask methot to run
     */
    protected void runTask(Runnable theTask) {
        try {
            // invokeLater only queues the task, so all table updates from a worker thread happen
            // later on the Swing event thread in queue order.
            SwingUtilities.invokeLater(theTask);
        } catch (Exception e) {
            myLogger.error("Couldn't run tool thread." + this);
        }
    }

    /**
     * Implements handler call for showing this panel.
     *  
     */
    public final void showRequest() {

        // reinitialize dialog (not resetting location)
        try {
            initData();
        } catch (Exception e) {
            myLogger.error("PanelActivation failed.", e);
        }
        super.showRequest();
    }

    /**
     * Makes this available for tool. Returns the store location of the files
     * constructed as Zip upon successful file transfer
     * 
     * @return String value of files location
     *  
     */
    public String getLogFileName() {
        return myToFileField.getText().trim();
    }

    /**
     * Sets the location of the filechooser to be used during hard disk store
     * operations
     * 
     * @param aFile describes path for given filename
     *  
     */
    public void setLogFileName(final File aFile) {
        
        if (aFile != null) {
	        final String strPath = aFile.getAbsolutePath();
        	myToFileField.setText(strPath);
        	// The path up to and including the last separator is kept as the directory and stored
        	// as the default save location for the next initData.
        	selectedPath = strPath.substring(0, strPath.lastIndexOf(FILE_SEPARATOR) + 1);
            StaticInfo.getSettings().set("btsgui.logFilesSaveKey", selectedPath);
        	myToFile = aFile;
        }
    }
    
    /**
     * Opens balloon help which informs user that the filename is invalid
     * for read only file
     * 
     *  
     */
    protected final void showFileIsReadOnlyError() {
        closeBalloonWidget();
        balloon = new Balloon(myToFileField, btsLogFilesView, myRB.getString("BTSLog.Reason.FileWriteError_Text"),
                myRB.getString("BTSLog.Reason.FileWriteError_Headline"), 0, 0);
        balloon.showBalloon();
    }

    /**
     * Opens balloon help which informs user that the folder does not exist.
     * 
     */
    protected final void showInvalidPathError() {
        closeBalloonWidget();
        balloon = new Balloon(myToFileField, btsLogFilesView, myRB.getString("BTSLog.Reason.MissingFolderError_Text"),
        		myRB.getString("BTSLog.Reason.MissingFolderError_Headline"), 0, 0);
        balloon.showBalloon();
    }

    /**
     * Registers the Esc key listener on the given component and, recursively,
     * on all of its child components.
     * 
     * @param theComponent
     *            component to listen
     */
    private void addKeyAndContainerListenerRecursively(Component theComponent) {
        // Removing before adding keeps a component that is visited twice from getting the listener
        // twice.
        theComponent.removeKeyListener(myEscListener);
        theComponent.addKeyListener(myEscListener);

        if (theComponent instanceof Container) {
            final Component[] components = ((Container) theComponent).getComponents();
            for (int i = 0; i < components.length; i++) {
                addKeyAndContainerListenerRecursively(components[i]);
            }
        }
    }

    /**
     * Handle situation when fetch file name in filename textfield has
     * changed after button fetch pressed.
     * @param arg0 change event
     *  
     */
    public void changedUpdate(DocumentEvent arg0) {
        resetProgressStatus();
    }

    /**
     * Handle situation when fetch file name in filename textfield has
     * changed after button fetch pressed.
     * @param arg0 insert event
     *  
     */
    public void insertUpdate(DocumentEvent arg0) {
        resetProgressStatus();
    }

    /**
     * Handle situation when fetch file name in filename textfield has
     * changed after button fetch pressed.
     * @param arg0 remove event
     */
    public void removeUpdate(DocumentEvent arg0) {
        resetProgressStatus();
    }

    /** Resets progress status */
    private void resetProgressStatus () {
    	// Nothing is cleared before the first fetch, so the blank table set up by initData stays
    	// as it is.
    	if (fetchButtonPressed) {
    		/** Reset progress status values **/
    		myStatusTextLabel.setEnabled(false);
            myStatusValueLabel.setEnabled(false);
            myStatusValueLabel.setText("");
            myElapsedTimeValueLabel.setEnabled(false);
            myElapsedTimeValueLabel.setText("00:00");
            
            /** Reset filename and status row **/
            while (myFileModel.getRowCount() > 0) {
                myFileModel.removeRow(0);
            }
            // to get at least DEFAULT_EMPTY_ROWS to table to get it looking nice
            while (myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
                myFileModel.addRow(new Object[] { "", "", "", "" });
            }
    	}
    }
    
    /**
     * Class TableCell Type: General.
     * 
     * Renderer for the table cell. Puts a progress bar inside the table cell.
     *  
     */
    private class TableCell extends PDefaultTableCellRenderer {

        public TableCell() {
            noFocusBorder = new EmptyBorder(1, 3, 1, 3);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // The cell is always rendered as unselected so progress bars and status text keep the
            // table colours.
            Component c = super.getTableCellRendererComponent(table, value, false, hasFocus, row, column); // don't use
                                                                                                            // selected
                                                                                                            // row
                                                                                                            // colors
            if (value.getClass().equals(Integer.class)) {
                // if i is given as Integer then put progress bar
                // component into the cell.
                JProgressBar pBar = new JProgressBar();
                pBar.setValue(((Integer) value).intValue());
                pBar.setBorderPainted(false);
                pBar.setStringPainted(true);
                // The progress bar caption comes from statuses at the same row index, so statuses
                // must have an entry for every row that shows an Integer value, or get() throws.
                pBar.setString((String) statuses.get(row));
                pBar.setFont(table.getFont());
                return pBar;
            } else {
                ((JLabel) c).setForeground(table.getForeground());
                ((JLabel) c).setFont(table.getFont());
                return c;
            }
        }
    }

    /**
     * Class ChangeState Type: General.
     * 
     * Action listener for full or minor logs radio button.
     *  
     */
    private class ChangeState implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object o = e.getSource();
                updateLogType(o);
                resetProgressStatus();
            }
            // Any change of the radio buttons, including the deselect event, closes an open error
            // balloon.
            closeBalloonWidget();
        }
    }

    /**
     * Class TimerAction Type: Action listener.
     * 
     * Updates the progress timer
     *  
     */
    private class TimerAction implements ActionListener {

        /**
         * This method updates the progress time by adding to it one second.
         * 
         * @param ae
         *            the action event
         */
        public void actionPerformed(ActionEvent ae) {
            seconds++;

            // seconds is shown as mm:ss, for example 125 gives "02:05"; from 100 minutes on the
            // minutes field grows to three digits.
            int minutes = seconds / 60;
            int secs = seconds % 60;

            StringBuffer time = new StringBuffer();
            time.append((minutes < 10) ? "0" : "");
            time.append(minutes).append(":");
            time.append((secs < 10) ? "0" : "");
            time.append(secs);
            myElapsedTimeValueLabel.setText(time.toString());
            myElapsedTimeValueLabel.repaint();
        }
    }

    /**
     * Class ToFileAction Type: Action listener.
     * 
     * Implements the general/logs target file browse button functionality.
     * Spawns a file chooser
     *  
     */
    private class ToFileAction extends AbstractAction {

        /**
         * Decides whether the file chooser is opened under certain conditions
         * 
         * @param ae an <code>ActionEvent</code> value
         */
        public void actionPerformed(ActionEvent ae) {
            // No file chooser is opened while a snapshot is being opened.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotModeError(getTitle());
                return;
            }
            SaveChooserController controller = SaveChooserFactory.createFileChooserController();
            controller.getModel().setDialogTitle(myRB.getString("BTSLog.FileSaveDialogTitle"));
            controller.getModel().setDefaultFileName(getLogFileName());
            controller.getModel().setFileFilter(new PFileFilter("zip", "Zip File (*.zip)"));
            controller.getView().showRequest();
            
            File newFile = controller.selectFile();            
            
            if (newFile != null) {
                setLogFileName(newFile.getAbsoluteFile());
            }
            // validateFile runs even when the chooser was cancelled, so the field text is checked
            // again either way.
            validateFile();
        }
    }
    
    /**
     * Class FetchAction Type: Action listener.
     * 
     * Implements the fetch button functionality.
     *  
     */
    private class FetchAction implements ActionListener {
    	
        /**
         * Decides whether fetch files is started under certain conditions
         * 
         * @param ae an <code>ActionEvent</code> value
         */
        public void actionPerformed(ActionEvent ae) {
            String currentFileName;
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                StaticDialogs.showSnapshotModeError(getTitle());
                return;
            }
            
            if (!validateFile()) {
                return;
            } else {
                closeBalloonWidget();
            }
            
            // If this is a new File object from a file chooser dialog 
            // then use it as a target destination
            if (myToFile == null)
            {
            	currentFileName = myToFileField.getText().trim();
            }
            else
            {
            	currentFileName = myToFile.getAbsolutePath();
            }
            
            File newFile = new File(currentFileName);
            if (newFile.exists()) {
                // warn if it's not the file that was selected before (then the
                // replace question
                // has already been answered)
                if (!replaced.equals(currentFileName)) {
                    Object[] messageArguments = { TextUtils.forcedTextWrap(newFile.getName()) };
                    myChoice = StaticDialogs.getConfirmationDialogBox(myRB.getString("BTSLog.FetchLogFiles_Title"),
                            myRB.getString("BTSLog.FilesFileExists_Header"), MessageFormat.format(myRB
                                    .getString("BTSLog.FilesExistsMessage_Text"), messageArguments), new String[] {
                                    "BTSLog.ReplaceButton", "BTSLog.CancelButton" }, 0, null);

                    myChoice.setVisible(true);

                    // Only the Cancel button aborts; any other outcome of the dialog goes on to
                    // overwrite the file.
                    if (!((JButton) ((JOptionPane) myChoice.getContentPane().getComponent(0)).getValue()).getName()
                            .equals("BTSLog.CancelButton")) {
                    } else {
                        return;
                    }
                }
            }

            // The button is disabled before startFetch so that showFileStarted, which checks it,
            // assigns table rows for incoming files.
            myFetchButton.setEnabled(false);
            // Cleared before each start so status texts show failed rather than stopped unless
            // Stop is pressed during this fetch.
            blnStopPressed = false;
            // From now on any edit of the file name or change of log type clears the status area
            // and table.
            fetchButtonPressed = true;
            // logCoverage is null until the user changes a radio button, because initData's
            // setSelected fires the listener only when the selection actually changes.
            myController.startFetch(logCoverage, currentFileName, 2);
        }
    }
}
