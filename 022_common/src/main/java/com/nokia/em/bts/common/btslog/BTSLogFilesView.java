/*
 * Swing dialog that lets the user pick a zip target path and a full or partial log coverage,
 * starts a log fetch through BTSLogFilesController, and shows per-file progress in a two-column
 * table. showRequest resets the form and the table through initData. FetchAction validates the
 * path, asks before overwriting and calls startFetch, after which the show* callbacks update the
 * status label, the elapsed-time timer and the table rows. Row positions come from getRowByName,
 * which fills blank placeholder rows before appending new ones. Integer cells are drawn by
 * TableCell as progress bars labelled from the statuses list at the same row index, and per-file
 * progress and result updates are posted to the Swing event thread through runTask.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * The show* callbacks depend on showSetStarted having run first, because it resets the row
 * indexes, rowCount and the placeholder rows that getRowByName fills.
 */
public class BTSLogFilesView extends ManagerDialogView {

    /**
     * Controller to callback the interface.
     */
    private final BTSLogFilesController myBTSLogFilesController;
    /**
     * We need table models for file transfers.
     */
    protected DefaultTableModel myFileModel;
    /**
     * Built by createFilePanel as a PTable over myFileModel; its status column uses TableCell, so
     * Integer cells appear as progress bars.
     */
    private JTable myFileTable;
    /**
     * JPanel for BTSLog View
     */
    private JScrollPane myFilePanel;

    /**
     * Top area holding the form, the table and the status labels; buildUI creates it before
     * createFilePanel, which copies its background to the table viewport.
     */
    private PPanel myPanel = null;
    /**
     * Button strip below the form; createControlButtonPanel adds Close and Help to it, so it must
     * exist before that call.
     */
    private PPanel myBottomPanel = null;
    /**
     * GUI components on this view.
     */
    private final JButton myFetchButton = new JButton();
    private final JButton myStopButton = new JButton();
    private final JRadioButton myPartRButton = new JRadioButton();
    private final JRadioButton myAllRButton = new JRadioButton();
    private final JButton myToFileButton = new JButton();
    private final JButton myCloseButton = new JButton();
    private final PLabel myStatusTextLabel = new PLabel();
    private final PLabel myStatusValueLabel = new PLabel();
    private final PLabel myElapsedTimeTextLabel = new PLabel();
    private final PLabel myElapsedTimeValueLabel = new PLabel();
    private final PTextField myToFileField = new PTextField(37);
    /**
     * ToFile for Save Dialog
     */
    private File myToFile = null;
    /**
     * Platform separator, used when composing the default path and when setLogFileName cuts the
     * folder out of a chosen path.
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * Folder part, with its trailing separator, of the last path chosen in the save dialog; it is
     * also stored under btsgui.logFilesSaveKey.
     */
    private String selectedPath = "";
    /**
     * Table rows of the file currently being zipped, gunzipped and transferred; showSetStarted
     * sets all three to -1 and the start callbacks set them from getRowByName.
     */
    private int zipIndex;
    private int unzipIndex;
    private int txIndex;
    /**
     * Progress-bar text per table row, indexed like the model rows: TableCell reads
     * statuses.get(row) for every Integer cell, so a row showing a percentage needs an entry here.
     */
    private final List statuses = new ArrayList();
    /**
     * Path the user has already agreed to overwrite; FetchAction skips the overwrite prompt when
     * the chosen path equals it, and initData resets it to empty.
     */
    private String replaced = "";
    /**
     * Either full or minor, set by ChangeState from the selected radio button and passed to
     * startFetch.
     */
    private String logCoverage;
    /**
     * Localized status words loaded in buildUI; transferring, gunzipping and zipping label
     * progress bars, while failed, ok and stopped are written straight into status cells.
     */
    private String transferring;
    private String gunzipping;
    private String zipping;
    private String failed;
    private String ok;
    private String stopped;
    /**
     * Set by the Stop button and cleared by FetchAction; decides whether the end state and failed
     * rows read stopped rather than complete or failed.
     */
    private boolean blnStopPressed = false;
    /**
     * Index of the next table row that getRowByName will claim for a file it has not seen;
     * showSetStarted resets it to 0.
     */
    private int rowCount;
    /**
     * When true, showSetCancelled leaves the buttons, the timer and the status text as they are.
     */
    private boolean transferredToBeSaved;

    /**
     * Model column indexes: the name column holds the base file name, and the status column holds
     * either a localized word or an Integer percentage.
     */
    private static final int NAME_COLUMN = 0;

    private static final int STATUS_COLUMN = 1;

    /**
     * Pixel height used for every table row and also for the table header.
     */
    private static final int I_HEI_TABLE_ROW = 22;

    private static final int I_TABLE_VIEW_PORT_WIDTH = 500;
    /**
     * The default width 
     */
    static final int DEFAULT_WIDTH_SMALL = 556;

    /**
     * The default height 
     */
    static final int DEFAULT_HEIGHT_SMALL = 481; 

    /**
     * The default width 
     */
    static final int DEFAULT_WIDTH_NORMAL = 606;

    /**
     * The default height 
     */
    static final int DEFAULT_HEIGHT_NORMAL = 491; 

    /**
     * The default width 
     */
    static final int DEFAULT_WIDTH_LARGE = 681;

    /**
     * The default height 
     */
    static final int DEFAULT_HEIGHT_LARGE = 508; 

    /**
     * The minimum width
     */
    static final int MIN_WIDTH = 396;

    /**
     * The minimum height
     */
    static final int MIN_HEIGHT = 396;

    /**
     * Default number of empty table rows to show.
     */
    static final int DEFAULT_EMPTY_ROWS = 7; 
    /**
     * Used to format date strings.
     */
    private final SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Panel returned by createFileNamePanel, holding the path row above the Fetch and Stop
     * buttons.
     */
    private PPanel myFileNamePanel;
    /**
     * Key listener attached to every component by addKeyAndContainerListenerRecursively; it reacts
     * only to F1.
     */
    private KeyAdapter myEscListener;
    /**
     * Poseidon help service.
     */
    private PHelp helService = null;
    /**
     * Reference to this view, used as the balloon owner.
     */
    private BTSLogFilesView btsLogFilesView = null;
    /**
     * Balloon popup.
     */
    private Balloon myBalloon = null;
    /**
     * JDialog for the confirmation and warning popups.
     */
    private JDialog myChoice = null;
    /**
     * Default zip extension.
     */
    public static final String ZIP_EXTENSION = ".zip";

    /**
     * Size applied by initData on each showRequest; handleFontDependencies raises it to the normal
     * 606 by 491 before the UI is built.
     */
    private int myDefaultWidth = DEFAULT_WIDTH_SMALL;
    private int myDefaultHeight = DEFAULT_HEIGHT_SMALL;
    /**
     * Seconds elapsed in the current fetch; TimerAction increments it, and it is reset to 0 when a
     * fetch ends, fails or is cancelled.
     */
    private int seconds = 0; 
    /**
     * Fires TimerAction once per second on the event thread while a fetch runs; showSetStarted
     * starts it, and the end, fail, cancel and stop-on-close paths stop it.
     */
    private final Timer myTimer;

    private Logger myLogger;
    /**
     * Find the localized text
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    /**
     * Helpset access id.
     */
    private static final String FETCHBTSLOGFILES_HELPID = "BTS_FetchingBTSlogfiles";

    /**
     * Constructor.
     * 
     * @param fc The controller
     * @param frame Owner
     */
    public BTSLogFilesView(final BTSLogFilesController fc, final JFrame frame) {
        super(fc, frame, FETCHBTSLOGFILES_HELPID);
        myLogger = Logger.getLogger(this.getClass());
        // Modal, so the setVisible(true) in showRequest blocks the caller until the dialog is
        // hidden.
        this.setModal(true);
        myBTSLogFilesController = fc;
        // Ticks every 1000 ms once started, but does not run until showSetStarted.
        this.myTimer = new Timer(1000, new TimerAction());
        buildUI();
    }

    /**
     * Build main application UI. (Initializes components and their listeners)
     */
    private void buildUI() {
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        // Runs before the field is laid out, so the 35-column width replaces the 37 given at
        // construction and is what pack measures.
        handleFontDependencies();
        final Container contentPane = getContentPane();
        // Clearing the content pane first means a rebuild replaces the layout instead of adding a
        // second copy.
        contentPane.removeAll();
        // Used as the balloon owner and, inside the Help listener, as the component passed to
        // showHelp, where this would mean the listener.
        btsLogFilesView = this;
        // The content pane is a one-column grid: the form panel in row 0 takes all extra space,
        // and the button strip below it only stretches horizontally.
        contentPane.setLayout(new GridBagLayout());
        final GridBagConstraints contentPaneConstraints = new GridBagConstraints();
        contentPaneConstraints.gridx = 0;
        contentPaneConstraints.gridy = 0;
        contentPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
        contentPaneConstraints.gridheight = 1;
        contentPaneConstraints.weightx = 1;
        contentPaneConstraints.weighty = 1;
        contentPaneConstraints.fill = GridBagConstraints.BOTH;
        myPanel = new PPanel();
        myPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myPanel.setVisibleLowerEdge(true);
        contentPane.add(myPanel, contentPaneConstraints);
        myBottomPanel = new PPanel(new RowAlignLayout());
        contentPaneConstraints.weightx = 1;
        contentPaneConstraints.weighty = 0;
        contentPaneConstraints.gridy = GridBagConstraints.RELATIVE;
        contentPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(myBottomPanel, contentPaneConstraints);
        myBottomPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        PPanel indentPanel = new PPanel();
        // Order matters here: createFilePanel reads myPanel's background and
        // createControlButtonPanel fills myBottomPanel, so both panels are created above.
        final PPanel logTypePanel = createLogTypePanel();
        final PPanel fileNamePanel = createFileNamePanel();
        createFilePanel();
        createControlButtonPanel();
        final PPanel statusPanel = createStatusPanel();
        myPanel.setLayout(new BorderLayout(0, 0));
        myPanel.add(indentPanel, BorderLayout.CENTER);
        myPanel.setVisibleLowerEdge(true);
        myPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        indentPanel.setLayout(new BorderLayout(12, 12));
        JPanel midIndentPanel = new JPanel(new BorderLayout(0, 12));
        midIndentPanel.add(logTypePanel, BorderLayout.NORTH);
        midIndentPanel.add(fileNamePanel, BorderLayout.CENTER);
        indentPanel.add(midIndentPanel, BorderLayout.NORTH);
        indentPanel.add(myFilePanel, BorderLayout.CENTER);
        indentPanel.add(statusPanel, BorderLayout.SOUTH);
        transferring = myRB.getString("BTSLog.FilesTransfer_Text");
        gunzipping = myRB.getString("BTSLog.FilesGunzip_Text");
        zipping = myRB.getString("BTSLog.FilesZip_Text");
        failed = myRB.getString("BTSLog.FilesFailed_Text");
        ok = myRB.getString("BTSLog.FilesOk_Text");
        stopped = myRB.getString("BTSLog.FilesStopped_Text");
        // Keeps Swing from hiding or disposing the dialog by itself when the window's close box is
        // used.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            /**
             * Tries to give a focus to the first component in the window (the
             * Fetch button).
             * 
             * @param we WindowEvent
             */
            public void windowActivated(final WindowEvent we) {
                // Focus goes to Fetch only while it is enabled, so during a fetch, activating the
                // window leaves focus where it is.
                if (myFetchButton.isEnabled()) {
                    myFetchButton.requestFocusInWindow();
                }
            }
        });
        // Reacts to F1 only and opens the help topic whose id is read from the BTSLog_Help bundle
        // key; the Help button uses FETCHBTSLOGFILES_HELPID instead.
        this.myEscListener = new KeyAdapter() {
            public final void keyReleased(final KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_F1) {
                    helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
                    helService.showHelp(myRB.getString("BTSLog_Help"));
                }
            }
        };
        // Any non-empty text enables Fetch before validateFile has checked the path; clearing the
        // field also removes a pending path-error balloon.
        this.myToFileField.addKeyListener(new KeyAdapter() {
            public final void keyReleased(final KeyEvent ke) {
                String fileName = myToFileField.getText();
                if (fileName.length() > 0) {
                    myFetchButton.setEnabled(true);
                } else {
                    myFetchButton.setEnabled(false);
                    closeBalloonWidget();
                }
            }
        });
        // Localization runs after all named components are created, so the iterator reaches each
        // of them.
        final Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // Copied after localization so that Fetch and Stop take the To File button's size.
        myStopButton.setPreferredSize(myToFileButton.getPreferredSize());
        myFetchButton.setPreferredSize(myToFileButton.getPreferredSize());
        setTitle(myRB.getString("BTSLog.FetchLogFiles_Title"));
        // pack sets the initial size; initData later resets it to the default width and height.
        pack();
        // Called after pack, so the F1 listener reaches every component that exists at this point;
        // components added later do not get it.
        this.addKeyAndContainerListenerRecursively(this);
        // Focus handling is skipped while a fetch runs; otherwise leaving the field validates the
        // path and may show a balloon, and entering it re-enables Fetch.
        FocusAdapter focusAdapter = new FocusAdapter() {
            public void focusLost(final FocusEvent e) {
                if (!myBTSLogFilesController.isFetchingOnGoing()) {
                    validateFile();
                }
            }

            public void focusGained(final FocusEvent e) {
                if (!myBTSLogFilesController.isFetchingOnGoing()) {
                    myFetchButton.setEnabled(true);
                }
            }
        };
        myToFileField.addFocusListener(focusAdapter);
        myFetchButton.addFocusListener(new FocusAdapter() {
            public void focusLost(final FocusEvent e) {
            }
        });
        // Enforces the 396 by 396 minimum after the resize: a resize to 300 by 500 is snapped back
        // to 396 by 500, and no setSize happens when both sides are large enough.
        ComponentAdapter componentAdapter = new ComponentAdapter() {
            public void componentResized(final ComponentEvent e) {
                int width = getWidth();
                int height = getHeight();
                boolean resize = false;
                if (width < MIN_WIDTH) {
                    resize = true;
                    width = MIN_WIDTH;
                }
                if (height < MIN_HEIGHT) {
                    resize = true;
                    height = MIN_HEIGHT;
                }
                if (resize) {
                    setSize(width, height);
                }
            }
        };
        this.addComponentListener(componentAdapter);
    }

    /**
     * Fixes the dialog to the normal size profile of 606 by 491 and narrows the path field to 35
     * columns.
     */
    private void handleFontDependencies() {
        myDefaultWidth = DEFAULT_WIDTH_NORMAL;
        myDefaultHeight = DEFAULT_HEIGHT_NORMAL;
        myToFileField.setColumns(35);
    }

    private String getSiteName() {
        return this.myBTSLogFilesController.getSiteName();
    }

    private void initData() throws Exception {
        final String siteName = getSiteName();
        final Date now = new Date();
        // Selecting All fires ChangeState whenever the selection changes, which sets logCoverage
        // to full; this gives logCoverage a value before the first fetch.
        myAllRButton.setSelected(true);
        Object[] args = new Object[] { siteName,
                                "" };

        String defaultPath = PoseidonRuntime.getRuntime().getUserHome() + FILE_SEPARATOR;
        // The starting folder is the last one saved by setLogFileName, falling back to the user
        // home with a trailing separator.
        String directoryName = StaticInfo.getSettings().get("btsgui.logFilesSaveKey", defaultPath);

        File tempFile = new File(directoryName);
        // mkdir is tried only when the path is not already a directory; if that also fails, the
        // current working directory is used instead.
        if (!tempFile.isDirectory() && !tempFile.mkdir()) {
            directoryName = System.getProperty("user.dir") + System.getProperty("file.separator");
        }
        String defaultLogFileName = MessageFormat.format(myRB.getString("BTSLog.FilesDefaultFileName_Text"),
                                                         args);
        // The result is folder, then formatted default name, then an eight-digit yyyyMMdd stamp,
        // then .zip; no separator is added between folder and name, and every folder source above
        // ends with one.
        myToFileField.setText(directoryName + defaultLogFileName + this.myDateFormat.format(now) + ZIP_EXTENSION);
        // Clearing myToFile drops any earlier chooser selection until validateFile or
        // setLogFileName sets it again.
        this.myToFile = null;
        this.myFetchButton.setEnabled(true);
        // The table is reset to exactly seven blank placeholder rows; DefaultTableModel trims the
        // four values given to each row to its two columns.
        while (this.myFileModel.getRowCount() > 0) {
            this.myFileModel.removeRow(0);
        }
        while (this.myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
            this.myFileModel.addRow(new Object[] { "",
                                    "",
                                    "",
                                    "" });
        }
        this.replaced = "";
        myStatusTextLabel.setEnabled(false);
        myStatusValueLabel.setEnabled(false);
        myStatusValueLabel.setText("");
        myElapsedTimeTextLabel.setEnabled(false);
        myElapsedTimeValueLabel.setEnabled(false);
        myElapsedTimeValueLabel.setText("00:00");
        setSize(new Dimension(this.myDefaultWidth, this.myDefaultHeight));
    }

    /**
     * Handles a request to close the dialog; while fetching, the user is asked
     * whether to stop the fetch first.
     */

    public void hideRequest() {
        // Without a running fetch the dialog simply closes; with one, the user must choose Stop
        // before it closes.
        if (this.myBTSLogFilesController.isFetchingOnGoing()) {
            final Object[] args = new Object[] { myRB.getString("AppShortName") };
            myChoice = StaticDialogs.getConfirmationDialogBox(this,
                                        myRB.getString("BTSLog.FetchLogFiles_Title"),
                                        myRB.getString("BTSLog.FilesSaveQuery_Header"),
                                        MessageFormat.format(myRB.getString("BTSLog.FilesCloseDialog_Text"),
                                                             args),
                                        new String[] { "BTSLog.StopButton",
                                                                "BTSLog.ContinueButton"
                                        },
                                        1,
                                        null);
            myChoice.setVisible(true);
            // The answer is read back from the JOptionPane expected as the dialog's first content
            // child and compared by button name; any answer other than Stop returns with the fetch
            // and the dialog unchanged, and skips the balloon cleanup.
            JOptionPane optionPane = (JOptionPane) myChoice.getContentPane().getComponent(0);
            if (!"BTSLog.StopButton".equals(((JButton) optionPane.getValue()).getName())) {
                return;
            }
            // The timer stops first so the elapsed time freezes, then the controller is told to
            // stop before the dialog hides.
            this.myTimer.stop();
            this.myBTSLogFilesController.stopFetch();
            super.hideRequest();
        } else {
            super.hideRequest();
        }
        closeBalloonWidget();
    }

    /**
     * Validates the File field: appends the zip extension if missing, checks
     * that the parent folder exists and that an existing file is writable.
     * 
     */
    protected boolean validateFile() {
        boolean valid = false;
        if (this.myToFileField.getText().length() > 0) {
            // The extension test uses the trimmed text but appends to the raw text, so /tmp/site
            // becomes /tmp/site.zip, while "a.zip " with a trailing space is left as typed.
            if (!this.myToFileField.getText().trim().endsWith(ZIP_EXTENSION)) {
                this.myToFileField.setText(this.myToFileField.getText() + ZIP_EXTENSION);
            }
            this.myToFile = new File(this.myToFileField.getText());
            // A bare name such as site.zip has no parent folder, so none of the checks run: valid
            // stays false and the Fetch button keeps its current state.
            if (this.myToFile.getParentFile() != null) {
                if (!this.myToFile.getParentFile().exists()) {
                    showInvalidPathError();
                    this.myFetchButton.setEnabled(false);
                } else if (this.myToFile.exists() && !this.myToFile.canWrite()) {
                    showFileIsReadOnlyError();
                    this.myFetchButton.setEnabled(false);
                } else {
                    closeBalloonWidget();
                    this.myFetchButton.setEnabled(true);
                    valid = true;
                }
            }
        } else {
            // Empty text disables Fetch and returns false without touching the balloon.
            this.myFetchButton.setEnabled(false);
        }
        return valid;
    }

    /**
     * Create a panel which contains log type (partial or full) radio buttons.
     * 
     * @return the added log type panel
     */
    private PPanel createLogTypePanel() {
        final PPanel logTypePanel = new PPanel();
        final PLabel label = new PLabel();
        label.setName("BTSLog.FilesType");
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myPartRButton.setName("BTSLog.FilesPartial");
        // Each radio button gets its own ChangeState listener; the ButtonGroup makes the two
        // exclusive, so a switch fires DESELECTED on one button and SELECTED on the other.
        myPartRButton.addItemListener(new ChangeState());
        myAllRButton.setName("BTSLog.FilesAll");
        myAllRButton.addItemListener(new ChangeState());
        final ButtonGroup rbGroup = new ButtonGroup();
        rbGroup.add(myPartRButton);
        rbGroup.add(myAllRButton);
        PMatrixLayout layout = new PMatrixLayout(2, 6, 0, 0, 0);
        layout.setComponentVerticalAlignment(2);
        logTypePanel.setLayout(layout);
        logTypePanel.add(label);
        logTypePanel.add(myPartRButton);
        logTypePanel.add(new PLabel());
        logTypePanel.add(myAllRButton);
        return logTypePanel;
    }

    /**
     * Create file name panel which contains routines to create Save location
     * button, save location textfield and buttons_panel.
     * 
     * @return the file name panel
     */
    private PPanel createFileNamePanel() {
        this.myToFileButton.setName("BTSLog.ToFileButton");
        // Using setAction lets FetchAction reopen the chooser through myToFileButton.getAction()
        // when the user declines to overwrite.
        this.myToFileButton.setAction(new ToFileAction());
        this.myToFileField.setHorizontalAlignment(SwingConstants.LEFT);
        this.myToFileField.setMandatoryEntry(true);
        final PPanel namePanel = new PPanel(new BorderLayout(12, 0));
        namePanel.add(myToFileButton, BorderLayout.WEST);
        namePanel.add(myToFileField, BorderLayout.CENTER);
        this.myFileNamePanel = new PPanel(new BorderLayout(12, 12));
        this.myFileNamePanel.add(namePanel, BorderLayout.NORTH);
        this.myFileNamePanel.add(createActionButtons(), BorderLayout.SOUTH);
        return this.myFileNamePanel;
    }

    /**
     * This method creates the Status panel
     * 
     * @return the status panel
     */
    private PPanel createStatusPanel() {
        // Labels start disabled, with an empty status and 00:00; showSetStarted enables them, and
        // initData returns them to this state.
        myStatusTextLabel.setName("BTSLog.StatusTextLabel");
        myStatusTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myStatusTextLabel.setEnabled(false);
        myStatusValueLabel.setText("");
        myStatusValueLabel.setEnabled(false);
        myElapsedTimeTextLabel.setName("BTSLog.ElapsedTimeTextLabel");
        myElapsedTimeTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myElapsedTimeTextLabel.setEnabled(false);
        myElapsedTimeValueLabel.setText("00:00");
        myElapsedTimeValueLabel.setEnabled(false);
        final PPanel statusPanel = new PPanel(new PMatrixLayout(2, 12, 12, 0, 0));
        statusPanel.add(myStatusTextLabel);
        statusPanel.add(myStatusValueLabel);
        statusPanel.add(myElapsedTimeTextLabel);
        statusPanel.add(myElapsedTimeValueLabel);
        statusPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return statusPanel;
    }

    /**
     * This method creates the buttons Fetch and Stop
     * 
     * @return the action buttons
     */
    private PPanel createActionButtons() {
        myFetchButton.setName("BTSLog.FetchButton");
        myFetchButton.addActionListener(new FetchAction());
        // Fetch is the root pane's default button, so Enter in the dialog triggers FetchAction.
        getRootPane().setDefaultButton(myFetchButton);
        final Action stopAction = new AbstractAction() {
            // Stop only records the press and asks the controller to stop; buttons and labels are
            // not touched here, and showSetEnded and showSetCancelled read blnStopPressed to
            // choose the stopped text.
            public void actionPerformed(final ActionEvent ae) {
                blnStopPressed = true;
                myBTSLogFilesController.stopFetch();
            }
        };
        myStopButton.setName("BTSLog.StopButton");
        myStopButton.addActionListener(stopAction);
        myStopButton.setEnabled(false);
        final PPanel buttonPanel = new PPanel(new PHorizontalLayout(2, 12, 0, 0));
        buttonPanel.add(myFetchButton);
        buttonPanel.add(myStopButton);
        return buttonPanel;
    }

    /**
     * This method creates the file table and its scroll pane.
     */
    private void createFilePanel() {
        this.myFileModel = new DefaultTableModel() {
            // Cells are read-only, so values change only through the view's own setValueAt calls.
            public boolean isCellEditable(final int row, final int column) {
                return false;
            }
        };
        myFileModel.addColumn(myRB.getString("BTSLog.FilesFileColumn_Text"));
        myFileModel.addColumn(myRB.getString("BTSLog.FilesStatusColumn_Text"));
        this.myFileTable = new PTable(myFileModel);
        // Only the status column gets TableCell; the name column keeps the default renderer.
        myFileTable.getColumnModel().getColumn(STATUS_COLUMN).setCellRenderer(this.new TableCell());
        myFileTable.setRowHeight(I_HEI_TABLE_ROW);
        myFileTable.setShowHorizontalLines(true);
        myFileTable.setShowVerticalLines(true);
        JTableHeader tableHeader = myFileTable.getTableHeader();
        // The header keeps its preferred width but is forced to the same 22-pixel height as the
        // rows.
        tableHeader.setPreferredSize(new Dimension(myFileTable.getTableHeader().getPreferredSize().width,
                                I_HEI_TABLE_ROW));
        myFileTable.getTableHeader().setReorderingAllowed(false);
        myFileTable.getTableHeader().setResizingAllowed(true);
        myFileTable.setRowSelectionAllowed(false);
        myFileTable.setColumnSelectionAllowed(false);
        myFilePanel = new JScrollPane(this.myFileTable);
        myFilePanel.setColumnHeader(null);
        // Preferred widths of 300 and 200 split the table 3 to 2 between names and statuses.
        myFileTable.getColumnModel().getColumn(NAME_COLUMN).setPreferredWidth(300);
        myFileTable.getColumnModel().getColumn(STATUS_COLUMN).setPreferredWidth(200);
        myFilePanel.getViewport().setBackground(myPanel.getBackground());
    }

    /**
     * This method creates the close and help buttons of the bottom panel.
     */
    private void createControlButtonPanel() {
        final AbstractAction closeAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent ae) {
                // Close hides the dialog directly, without the stop query in hideRequest;
                // updateFunctionality disables this button while a fetch runs.
                setVisible(false);
                closeBalloonWidget();
            }
        };
        myCloseButton.setName("BTSLog.FilesCloseButton");
        myCloseButton.addActionListener(closeAction);
        this.myBottomPanel.add(myCloseButton, BorderLayout.EAST);
        this.myBottomPanel.setVisibleUpperEdge(true);
        final PHelpButton helpButtonForLogView = new PHelpButton();
        helpButtonForLogView.addActionListener(new AbstractAction() {
            public void actionPerformed(final ActionEvent ae) {
                helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
                helService.showHelp(btsLogFilesView, FETCHBTSLOGFILES_HELPID);
            }
        });
        this.myBottomPanel.add(helpButtonForLogView, BorderLayout.WEST);
    }

    /**
     * Function to lock the different functionalities such as buttons and the file field when fetching the file for log.
     */
    private void updateFunctionality(final boolean fetching) {
        // Every input is enabled exactly when no fetch runs, and Stop is the reverse; focus then
        // moves to whichever of Fetch or Stop is enabled.
        this.myFetchButton.setEnabled(!fetching);
        this.myStopButton.setEnabled(fetching);
        this.myCloseButton.setEnabled(!fetching);
        this.myAllRButton.setEnabled(!fetching);
        this.myPartRButton.setEnabled(!fetching);
        this.myToFileButton.setEnabled(!fetching);
        this.myToFileField.setEnabled(!fetching);
        if (!this.myStopButton.isEnabled()) {
            this.myFetchButton.requestFocusInWindow();
        }
        if (!this.myFetchButton.isEnabled()) {
            this.myStopButton.requestFocusInWindow();
        }
    }

    private int getRowByName(final String fileName) {
        // Looks up a file by base name and claims a row if it is new. Text after the last slash is
        // used, so logs/a.txt becomes a.txt, and a row matches when its name contains that text. A
        // new name fills the placeholder at rowCount while one is left, otherwise a row is
        // appended. The return value is rowCount before the increment: after showSetStarted, the
        // first file gets row 0, and the eighth file finds rowCount 7 equal to the seven rows, so
        // it is appended as row 7.
        final int numRows = this.myFileModel.getRowCount();
        String fileName1 = fileName;
        if (fileName.lastIndexOf("/") != -1) {
            fileName1 = fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        for (int i = 0; i < numRows; i++) {
            if (this.myFileModel.getValueAt(i, NAME_COLUMN).toString().indexOf(fileName1) > -1)
                return i;
        }
        if (this.rowCount < numRows) {
            this.myFileModel.setValueAt(fileName1, this.rowCount, NAME_COLUMN);
        } else {
            this.myFileModel.addRow(new Object[] { fileName1,
                                    "",
                                    "",
                                    "" });
        }
        return this.rowCount++;
    }

    /**
     * Close balloon widget.
     */
    protected final void closeBalloonWidget() {
        // Nulling the field after closing lets callers invoke this repeatedly without effect.
        if (this.myBalloon != null) {
            this.myBalloon.close();
            this.myBalloon = null;
        }
    }

    /**
     * Sets the log coverage according to the selected radio button.
     * 
     * @param selectedLogTypeOption
     */
    private void updateLogType(final Object selectedLogTypeOption) {
        // Any source other than the All button, here the Partial button, gives minor.
        this.logCoverage = selectedLogTypeOption.equals(this.myAllRButton) ? "full" : "minor";
    }

    /**
     * This method starts the timer and shows the phases of the task is in
     */
    protected final void showSetStarted() {
        updateFunctionality(true);
        this.myStatusTextLabel.setEnabled(true);
        this.myStatusValueLabel.setEnabled(true);
        this.myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueFetching_Text"));
        this.myStatusValueLabel.setPreferredSize(null);
        this.myStatusValueLabel.repaint();
        this.myElapsedTimeTextLabel.setEnabled(true);
        this.myElapsedTimeValueLabel.setEnabled(true);
        this.myElapsedTimeValueLabel.setText("00:00");
        this.myElapsedTimeValueLabel.repaint();
        // The timer counts on from the current seconds value, which the end paths reset to 0.
        this.myTimer.start();
        // -1 means no current transfer, zip or gunzip row until the start callbacks pick one.
        this.txIndex = -1;
        this.zipIndex = -1;
        this.unzipIndex = -1;
        // The table is reset to seven blank rows and rowCount to 0, so new files fill rows from
        // the top.
        while (this.myFileModel.getRowCount() > 0) {
            this.myFileModel.removeRow(0);
        }
        while (this.myFileModel.getRowCount() < DEFAULT_EMPTY_ROWS) {
            this.myFileModel.addRow(new Object[] { "",
                                    "",
                                    "",
                                    "" });
        }
        this.rowCount = 0;
    }

    /**
     * Shows that fetching has ended, either completed or stopped.
     */
    protected final void showSetEnded() {
        // The elapsed label keeps its final value; only the counter returns to 0 for the next run.
        updateFunctionality(false);
        this.myTimer.stop();
        this.seconds = 0;
        this.myStatusValueLabel.setText((blnStopPressed) ? myRB.getString("BTSLog.StatusValueStopped_Text")
                                                : myRB.getString("BTSLog.StatusValueComplete_Text"));
        this.myStatusValueLabel.setPreferredSize(null);
        this.myStatusValueLabel.repaint();
    }

    /**
     * This method is used to show if fetching was cancelled.
     */
    protected final void showSetCancelled() {
        // Buttons, timer and status are reset only when transferredToBeSaved is false; the row
        // marking below depends only on the stop flag.
        if (!this.transferredToBeSaved) {
            updateFunctionality(false);
            this.myTimer.stop();
            this.seconds = 0;
            this.myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueStopped_Text"));
            this.myStatusValueLabel.setPreferredSize(null);
            this.myStatusValueLabel.repaint();
        }
        if (this.blnStopPressed) {
            // lastIndex ends at the last row of the leading run of named rows: names in rows 0 to
            // 2 with row 3 blank give 2. That row is marked stopped unless it already shows ok;
            // with no named rows, nothing changes.
            int lastIndex = -1;
            for (int i = 0; i < this.myFileModel.getRowCount() && !"".equals(this.myFileModel.getValueAt(i, NAME_COLUMN)); i++) {
                lastIndex++;
            }
            if (lastIndex > -1 && !this.myFileModel.getValueAt(lastIndex, STATUS_COLUMN).equals(this.ok)) {
                this.myFileModel.setValueAt(this.stopped, lastIndex, STATUS_COLUMN);
            }
        }
    }

    /**
     * Show abort reason.
     */
    protected final void showSetFailed(final String reason) {
        // Any path balloon is replaced by one anchored at Fetch, whose text is the localized error
        // prefix followed by the reason.
        closeBalloonWidget();
        this.myBalloon = new Balloon(this.myFetchButton,
                                this.btsLogFilesView,
                                myRB.getString("BTSLog.FilesSetError_Text") + " " + reason,
                                myRB.getString("BTSLog.FilesFetchFilesErr_Header"),
                                0,
                                0);
        myBalloon.showBalloon();
        updateFunctionality(false);
        this.myTimer.stop();
        this.seconds = 0;
        this.myStatusValueLabel.setText(myRB.getString("BTSLog.StatusValueFailed_Text"));
        this.myStatusValueLabel.setPreferredSize(null);
        this.myStatusValueLabel.repaint();
    }

    /**
     * Called when fetching has started for a certain file.
     */
    protected final void showFileStarted(final String fileName) {
        // txIndex is looked up only while Fetch is disabled, as during a fetch; otherwise the
        // previous row is kept, and with the -1 from showSetStarted the set below throws and is
        // only logged at debug level. For example, with 1 entry and txIndex 3, blanks are added at
        // 1 and 2 and transferring at 3.
        if (!this.myFetchButton.isEnabled()) {
            this.txIndex = getRowByName(fileName);
        }
        // When the row equals the list size, the status is appended, after empty entries for rows
        // that have none yet. Otherwise the existing entry is replaced.
        while (this.statuses.size() < this.txIndex) {
            this.statuses.add("");
        }
        if (this.statuses.size() == this.txIndex) {
            this.statuses.add(txIndex, transferring);
        } else {
            try {
                this.statuses.set(this.txIndex, transferring);
            } catch (Exception ex) {
                myLogger.debug("BTSLogFilesView: Array index out of range");
            }
        }
    }

    /**
     * This method is used to show the progress of file transfer process.
     *  @param percentage
     */
    protected final void showFileUpdated(final float percentage) {
        runTask(new Runnable() {
            public void run() {
                // Storing an Integer turns the cell into a progress bar labelled from statuses;
                // the fraction is cut off, so 42.9 shows 42. txIndex is read when the task runs,
                // not when it was posted.
                myFileModel.setValueAt((int) percentage, txIndex, STATUS_COLUMN);
            }
        });
    }

    /**
     * This method is used to show the file transfer is failed .
     * @param  fileName
     */
    protected final void showFileFailed(final String fileName) {
        runTask(new Runnable() {
            public void run() {
                // The row is looked up on the event thread, and an unknown name claims a new row;
                // the cell reads stopped after a Stop press and failed otherwise.
                int row = getRowByName(fileName);
                myFileModel.setValueAt((blnStopPressed)
                                        ? stopped
                                        : failed, row, STATUS_COLUMN);
            }
        });
    }

    /**
     * This method displays the gun zip status.
     */
    protected final void showGunzipStart(final String fileName) {
        this.unzipIndex = getRowByName(fileName);
        // A null entry gets gunzipping inserted at that index, shifting later entries up;
        // otherwise the entry is replaced.
        if (this.statuses.get(this.unzipIndex) == null) {
            this.statuses.add(unzipIndex, gunzipping);
        } else {
            this.statuses.set(this.unzipIndex, gunzipping);
        }
    }

    /**
     * This method is used to shows the percentage of gun zip completed.
     */
    protected final void showGunzipUpdate(final float percentage) {
        runTask(new Runnable() {
            public void run() {
                // Uses unzipIndex as it stands when the task runs.
                myFileModel.setValueAt((int) percentage, unzipIndex, STATUS_COLUMN);
            }
        });
    }

    /**
     * This method is used to show progress of gun zip failure.
     */
    protected final void showGunzipFailure(final String fileName) {
        runTask(new Runnable() {
            public void run() {
                int row = getRowByName(fileName);
                // Shows the two localized words joined by a space, gunzipping first and failed
                // second.
                myFileModel.setValueAt(gunzipping + " " + failed, row, STATUS_COLUMN);
            }
        });
    }

    /**
     * This method is used to display the zip status.
     */
    protected final void showZipStart(final String fileName) {
        // The row is claimed now, on the calling thread, and copied to index, so the queued task
        // uses this row even if zipIndex moves on.
        this.zipIndex = getRowByName(fileName);
        final int index = this.zipIndex;
        runTask(new Runnable() {
            public void run() {
                // Scrolls to the bottom so the newest rows stay visible once the table outgrows
                // the viewport; statuses is then updated on the event thread, appending when index
                // equals its size and replacing otherwise.
                JScrollBar sb = myFilePanel.getVerticalScrollBar();
                if (sb.isVisible()) {
                    sb.setValue(sb.getMaximum());
                }
                if (statuses.size() == index) {
                    statuses.add(index, zipping);
                } else {
                    statuses.set(index, zipping);
                }
            }
        });
    }

    /**
     * This method is used to shows the percentage of zip completed.
     */
    protected final void showZipUpdate(final float percentage) {
        // zipIndex is copied before posting, so the queued update targets the row that was current
        // at call time.
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                myFileModel.setValueAt((int) percentage, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * Hides an open choice dialog and disposes this view.
     */
    protected final void stopFetch() {
        // Hides an open confirmation or overwrite dialog before dispose releases this one.
        if (myChoice != null) {
            myChoice.setVisible(false);
        }
        dispose();
    }

    /**
     * This method is used to shows zip has successfully completed.
     */
    protected final void showZipSuccess() {
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                // Storing the ok string ends the progress-bar display for this row;
                // showSetCancelled checks for this value so that a finished row is not marked
                // stopped.
                myFileModel.setValueAt(ok, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * This method is used to shows zip has failed for completing.
     */
    protected final void showZipFailure() {
        final int index = zipIndex;
        runTask(new Runnable() {
            public void run() {
                myFileModel.setValueAt(zipping + " " + failed, index, STATUS_COLUMN);
            }
        });
    }

    /**
     * Runs the given task later on the Swing event thread.
     */
    protected void runTask(final Runnable task) {
        try {
            // invokeLater returns at once; tasks run later on the event thread in the order they
            // were posted.
            SwingUtilities.invokeLater(task);
        } catch (Exception e) {
            myLogger.error("Couldn't run tool thread." + this);
        }
    }

    /**
     * Initializes the data and displays the log view.
     */
    public final void showRequest() {
        try {
            // A failure in initData is logged, and the dialog is still shown with whatever state
            // it had.
            initData();
        } catch (Exception e) {
            myLogger.error("PanelActivation failed.", e);
        }
        // With the dialog modal, this call blocks until the dialog is hidden.
        super.setVisible(true);
    }

    /**
     * This method is used to get the path of the file with filename where log file is saved. 
     */
    public String getLogFileName() {
        return this.myToFileField.getText().trim();
    }

    /**
     * This method is used to display the path of the save file as filename in the log text field.
     */
    public void setLogFileName(final File logFile) {
        if (logFile != null) {
            // For /home/u/logs/a.zip with / as separator, selectedPath becomes /home/u/logs/ and
            // is saved so the next initData starts in that folder; a null file changes nothing.
            final String savedPath = logFile.getAbsolutePath();
            this.myToFileField.setText(savedPath);
            this.selectedPath = savedPath.substring(0, savedPath.lastIndexOf(FILE_SEPARATOR) + 1);
            StaticInfo.getSettings().set("btsgui.logFilesSaveKey", this.selectedPath);
            this.myToFile = logFile;
        }
    }

    /**
     * Shows error balloon if a File Write error is detected.
     */
    protected final void showFileIsReadOnlyError() {
        closeBalloonWidget();
        // Anchored at the path field; any earlier balloon is closed first, so only one shows at a
        // time.
        this.myBalloon = new Balloon(this.myToFileField,
                                this.btsLogFilesView,
                                myRB.getString("BTSLog.Reason.FileWriteError_Text"),
                                myRB.getString("BTSLog.Reason.FileWriteError_Headline"),
                                0,
                                0);
        myBalloon.showBalloon();
    }

    /**
     * This method is used to shows the the folder error balloon.
     */
    protected final void showInvalidPathError() {
        // Shown by validateFile when the parent folder is missing; it replaces any open balloon.
        closeBalloonWidget();
        this.myBalloon = new Balloon(this.myToFileField,
                                this.btsLogFilesView,
                                myRB.getString("BTSLog.Reason.MissingFolderError_Text"),
                                myRB.getString("BTSLog.Reason.MissingFolderError_Headline"),
                                0,
                                0);
        myBalloon.showBalloon();
    }

    /**
     * Starts fetching the log files into the chosen file.
     */
    private class FetchAction implements ActionListener {

        public void actionPerformed(final ActionEvent ae) {
            // validateFile may append .zip and shows its own balloon on failure; a false result
            // ends the action here.
            if (!validateFile()) {
                return;
            }
            closeBalloonWidget();
            String fileName;
            // After validateFile returns true, myToFile has been rebuilt from the field text, so
            // its absolute path is the one used.
            if (myToFile == null) {
                fileName = myToFileField.getText().trim();
            } else {
                fileName = myToFile.getAbsolutePath();
            }
            // The prompt appears for an existing file unless its path equals replaced. Cancel
            // aborts, No aborts and reopens the save chooser, and Replace continues to the fetch.
            if (new File(fileName).exists() && !replaced.equals(fileName)) {
                final Object[] args = new Object[] { fileName };
                myChoice = StaticDialogs.getWarningDialog((Component) myBTSLogFilesController.getView(),
                                        myRB.getString("BTSLog.FetchLogFiles_Title"),
                                        myRB.getString("BTSLog.FilesFileExists_Header"),
                                        MessageFormat.format(myRB.getString("BTSLog.FilesExistsMessage_Text"),
                                                             args),
                                        new String[] { "BTSLog.ReplaceButton",
                                                                "BTSLog.NoButton",
                                                                "BTSLog.CancelButton"
                                        },
                                        1);
                myChoice.setVisible(true);
                JOptionPane optionPane = (JOptionPane) myChoice.getContentPane().getComponent(0);
                if ("BTSLog.CancelButton".equals(((JButton) optionPane.getValue()).getName())) {
                    return;
                } else if ("BTSLog.NoButton".equals(((JButton) optionPane.getValue()).getName())) {
                    myToFileButton.getAction().actionPerformed(null);
                    return;
                }
            }
            // Fetch is disabled before startFetch, which is also what lets showFileStarted look up
            // rows; the stop flag is cleared for this run.
            myFetchButton.setEnabled(false);
            blnStopPressed = false;
            myBTSLogFilesController.startFetch(logCoverage, fileName, 2);
        }
    }

    /**
     * This class is used for making choose for a save file in an desired location.
     */
    private class ToFileAction extends AbstractAction {

        public void actionPerformed(final ActionEvent ae) {
            // The chooser starts from the current field text and filters on .zip files.
            final SaveChooserController saveCtrl = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
            saveCtrl.getModel().setDialogTitle(myRB.getString("BTSLog.FileSaveDialogTitle"));
            saveCtrl.getModel().setDefaultFileName(getLogFileName());
            saveCtrl.getModel().setFileFilter(new PFileFilter("zip", "Zip File (*" + ZIP_EXTENSION + ")"));
            saveCtrl.getView().setVisible(true);
            File file = saveCtrl.selectFile();
            // Cancelling the chooser leaves the field as it is, but validateFile still runs and
            // may append .zip or show a balloon.
            if (file != null) {
                setLogFileName(file.getAbsoluteFile());
            }
            validateFile();
        }
    }

    /**
     * Updates the log type when a radio button gets selected and closes the balloon.
     */
    private class ChangeState implements ItemListener {

        public void itemStateChanged(final ItemEvent ie) {
            // Only SELECTED events change the coverage; the matching DESELECTED event from the
            // other button just closes the balloon.
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                Object source = ie.getSource();
                updateLogType(source);
            }
            closeBalloonWidget();
        }
    }

    /**
     * Progress bar for BTSLog status column of a row
     */
    private class TableCell extends DefaultTableCellRenderer {

        /**
         * Creates a new table cell.
         */
        public TableCell() {
        }

        public Component getTableCellRendererComponent(final JTable table,
                                final Object value,
                                final boolean isSelected,
                                final boolean hasFocus,
                                final int row,
                                final int column) {
            // isSelected is passed as false, so status cells never take selection colours.
            Component comp = super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
            // An Integer becomes a new JProgressBar at that percentage, on the default 0 to 100
            // range, labelled with statuses.get(row); other values, such as ok or failed, render
            // as text in the table's font and colour.
            if (value.getClass().equals(Integer.class)) {
                JProgressBar pb = new JProgressBar();
                pb.setValue(((Integer) value).intValue());
                pb.setBorderPainted(false);
                pb.setStringPainted(true);
                pb.setString((String) statuses.get(row));
                pb.setFont(table.getFont());
                return pb;
            } else {
                comp.setForeground(table.getForeground());
                comp.setFont(table.getFont());
                return comp;
            }
        }
    }

    /**
     * This method is used to display the time in minutes and seconds during the operation .
     */
    private class TimerAction implements ActionListener {

        public void actionPerformed(final ActionEvent ae) {
            // For example, 75 ticks give mins 1 and secs 15, shown as 01:15; minutes are not
            // capped, so 6000 ticks show 100:00.
            seconds++;
            final int mins = seconds / 60;
            final int secs = seconds % 60;
            final StringBuffer sb = new StringBuffer();
            sb.append((mins < 10) ? "0" : "");
            sb.append(mins).append(":");
            sb.append((secs < 10) ? "0" : "").append(secs);
            myElapsedTimeValueLabel.setText(sb.toString());
            myElapsedTimeValueLabel.repaint();
        }
    }

    /**
     * to add key listener recursively to this dialog and all its sub components.
     */
    private void addKeyAndContainerListenerRecursively(final Component c) {
        // Removing before adding keeps a repeated call from registering the listener twice; the
        // recursion walks every Container child, including the root pane and its layers.
        c.removeKeyListener(myEscListener);
        c.addKeyListener(myEscListener);
        if (c instanceof Container) {
            Container cont = (Container) c;
            Component[] children = cont.getComponents();
            for (int i = 0; i < children.length; i++) {
                addKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }
}
