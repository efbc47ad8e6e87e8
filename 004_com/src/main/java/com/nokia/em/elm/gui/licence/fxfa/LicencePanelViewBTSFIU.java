/*
 * Swing panel that lists licences per hardware unit in a sortable table and shows details of the
 * selected licence and of a licence file picked from disk. It lets the user browse for and
 * download a licence file or delete licences through LicencePanelControllerBTSFIU, and the
 * controller decides whether the activate, deactivate, delete and upload buttons are enabled. Each
 * stored licence is split into one table row per feature code. myExistingLicences keeps the whole
 * licence under an ID built from SDN, first feature code and serial number, and table selection
 * maps back through that ID. User actions disable the buttons, hand work to the controller and set
 * myOperationOngoing. The controller later calls a *Completed method or operationFailed, which
 * clears that state and re-evaluates the buttons.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.licence.fxfa.ElmLicence;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.licence.PLicenceModifiedOpen;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Listens to its own buttons, combo box, table and tabbed pane, and routes all of their events
 * through actionPerformed, focusGained, focusLost and stateChanged.
 */
public class LicencePanelViewBTSFIU extends ViewBase implements ActionListener, FocusListener, ChangeListener
{
    /**
     * Width constants used only to size the table's scroll pane. Their sum is 120 + 90 + 135 + 145
     * + 70 = 560 pixels. The real column widths come from the table model instead.
     */
    private static int FEATURE_COLUMN_WIDTH = 120;

    private static int FILE_ID_COLUMN_WIDTH = 90;

    private static int ELEMENT_COLUMN_WIDTH = 135;

    private static int STATUS_COLUMN_WIDTH = 145;

    private static int END_TIME_COLUMN_WIDTH = 70;

    /**
     * Component names given to the buttons with setName. The localizer run in buildContentArea
     * walks the component hierarchy, and these names are the only link it has to each button's
     * text.
     */
    private static final String BROWSE_ACTION = "PLicenceView.BrowseAction";

    private static final String SERVER_ACTION = "PLicenceView.ServerAction";

    private static final String ACTIVATE_ACTION = "PLicenceView.ActivateAction";

    private static final String DEACTIVATE_ACTION = "PLicenceView.DeactivateAction";

    private static final String DELETE_ACTION = "PLicenceView.DeleteAction";

    private static final String CLOSE_ACTION = "PLicenceView.CloseAction";

    /**
     * Settings key holding the last path chosen in the browse dialog. It is read by
     * restoreFileName and written by storeFileName.
     */
    private static final String SETTINGS_KEY_SAVING_FILE = "poseidon.licenceview.savinglicence";

    /**
     * SimpleDateFormat pattern of two-digit day, two-digit month and four-digit year, separated by
     * dashes.
     */
    private static String LICENCE_DATE_FORMAT = "dd-MM-yyyy";

    /**
     * Prefix for the settings key of the recent-file list. With the "_LicenceFile" suffix the full
     * key becomes "LicenceManagement_LicenceFile".
     */
    private String mySettingsKey = "LicenceManagement";

    private LicencePanelControllerBTSFIU myController;

    private Poseidon myPoseidon;

    protected PSettings mySettings;

    private ElmLicenceTableModel myLicenceTableModel;

    private PTableModelSorter mySortedLicenceModel;

    private JTable myLicenceTable;

    private JButton myActivateButton;

    private JButton myDeactivateButton;

    private JButton myDeleteButton;

    private JButton myUploadButton;

    private JButton myBrowseButton;

    private JButton myDownloadButton;

    private JButton myServerButton;

    private JComboBox myLicenceFileComboBox;

    private PLabel myLicenceFileSourceLabel;

    private PPanel myProgressPanel;

    private PProgressPanelView myProgressView;

    private PLabel myProgressLabel;

    private JTabbedPane myDetailsTabbedPane;

    private ElmLicence myDownloadableLicence;

    private LicenceDetailsPanel myExistingLicencePanel;

    private LicenceDetailsPanel myBrowsedLicencePanel;

    private PProgressController myProgressController;

    /**
     * Licences behind the currently selected table rows. The selection listener refills it, and
     * delete, download and browse all read element 0 of it as the target unit's licence.
     */
    private List<PLicence> mySelectedLicences = new ArrayList<PLicence>();

    /**
     * Whole licences keyed by createLicenceID. The table rows are per-feature copies, so
     * selections are resolved back to a full licence through this map.
     */
    private Map<String, ElmLicence> myExistingLicences = new HashMap<String, ElmLicence>();

    /**
     * Full licence resolved from the selected row, or null when nothing is selected.
     * areOperationsSupported and updateDetailsView both branch on it.
     */
    private ElmLicence mySelectedLicence;

    /**
     * Rows handed to the table model, with one ElmLicence per feature code of each stored licence.
     * This list is rebuilt whenever the licence set changes.
     */
    private List myLicencesInTable = new ArrayList();

    private String myElementName;

    /** the most recently used licence file paths */
    private List myLastUsedLicFiles = new ArrayList();

    /** a map of license file (short name) paths based upon the short names */
    private Map myLicFilePaths = new HashMap();

    /**
     * Single constraints object reused by createConstraints for every component. GridBagLayout
     * keeps its own copy on add, so overwriting it afterwards does not move components that were
     * already placed.
     */
    private GridBagConstraints myConstraints;

    /**
     * Licences involved in the running operation. The completion and failure handlers clear it,
     * and deactivateCompleted reads element 0 of it.
     */
    private List myOperatedLicences = new ArrayList();

    /**
     * Table row to reselect after a refresh, or -1 for none. updateLicenceTable saves it and
     * allLicencesGetNotify restores it.
     */
    private int mySelectedRow = -1;

    /**
     * Code for the running operation: 0 is idle, 1 is download and 3 is delete. canHide treats 3,
     * 4 and 5 as safe to close without asking, and any other non-zero value prompts the user.
     */
    private int myOperationOngoing = 0;

    /**
     * Close-dialog state: 0 means no dialog, 1 means the close confirmation is showing and 2 means
     * the user chose to close. The operationFailed methods wait while it is 1 and show nothing
     * when it is 2.
     */
    private int myClosingDialog = 0;

    /**
     * Combo item that was parsed last time. parseLicence returns the cached licence when the
     * selection is still this item.
     */
    private String myLastSelectedFile = null;

    private ResourceBundle myResourceBundle;
    
    private ElmHwModelGroup hwModel;

    /**
     * @param controller
     * @param model
     * @param poseidon
     */
    public LicencePanelViewBTSFIU(LicencePanelControllerBTSFIU controller, ElmHwModelGroup model, Poseidon poseidon)
    {
        // The progress bar is started in indeterminate mode. The progress controller also uses
        // myController to report through.
        super(true, controller);
        hwModel = model;
        myController = controller;
        myPoseidon = poseidon;
        mySettings = myPoseidon.getDefaultApplication().getSettings();
        // Element name used as {0} in most tooltips and in the upload button text.
        myElementName = myPoseidon.getDefaultApplication().getDescription().getElementName();
        myConstraints = new GridBagConstraints();
        myResourceBundle = I18n.getI18n().getBaseBundle();
        // initListeners uses the buttons, table, combo box and tabbed pane created in
        // createPanelArea, so those components must already exist when it runs.
        buildUI();
        initListeners();

        // Shows an indeterminate "Reading licences..." progress until updateLicenceTable completes
        // it and sets the controller to null.
        myProgressController = new PProgressController(myController, "Reading licences...");
        PProgressEvent progressEvent = new PProgressEvent();
        progressEvent.setPredictable(false);
        progressEvent.setOperation("Reading licences...");

        this.updateProgressBar();
        myProgressController.start(false);
        myProgressController.operationUpdated(progressEvent);

    }

    /**
     * Decides whether the view may close. If no operation is running, it closes at once. For codes
     * 3 to 5 it marks the close as confirmed. Otherwise it asks the user, and option 0 (Close)
     * allows the close. Setting myClosingDialog to 2 makes any later operationFailed call return
     * without showing a dialog.
     */
    protected boolean canHide()
    {
        if (myOperationOngoing == 0)
        {
            return true;
        }
        else if (myOperationOngoing == 3 || myOperationOngoing == 4 || myOperationOngoing == 5)
        {
            myClosingDialog = 2;
            return true;
        }
        else
        {
            int answer = closeConfirmationMessage();
            if (0 == answer)
            {
                myClosingDialog = 2;
                return true;
            }
            myClosingDialog = 0;
            return false;
        }
    }

    /**
     * Visibility toggles, presumably driven by the controller. The server toggle also hides the
     * source label, because that label only matters when a remote source is offered.
     */
    protected void showUploadFunctionality(final boolean show)
    {

        myUploadButton.setVisible(show);
    }

    protected void showActivateFunctionality(final boolean show)
    {
        myActivateButton.setVisible(show);
    }

    protected void showDeactivateFunctionality(final boolean show)
    {
        myDeactivateButton.setVisible(show);
    }

    protected void showRemoteServerFunctionality(final boolean show)
    {
        myServerButton.setVisible(show);
        myLicenceFileSourceLabel.setVisible(show);
    }

    /**
     * Persists the recent-file list before the listeners are detached.
     */
    protected void closeRoutine()
    {
        storeLicenceFiles();
        removeListeners();
    }

    /**
     * Creates the content area for this view.
     * 
     * @see ViewBase#buildContentArea()
     * @return JPanel which is the content area for this property view.
     */
    @Override
    protected JPanel buildContentArea()
    {
        JPanel contentPanePanel = new JPanel();
        // Fixes the first column at 892 pixels and lets a second column take any extra width.
        // There is one row of preferred height.
        FormLayout formLayout = new FormLayout("892px, pref:grow", "pref");
        contentPanePanel.setLayout(formLayout);
        JPanel licencePanel = new JPanel();
        licencePanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        licencePanel.add(createPanelArea(), constraints);
        
        // Fills the combo box with recent files after createPanelArea has created it, and before
        // localization runs.
        restoreLicenceFiles();
        
        // Localize the texts of the components in the licence panel
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
                .localizeObjectHierarchy(new SwingHierarchyIterator(licencePanel));
        
        contentPanePanel.add(licencePanel, new CellConstraints().xy(1, 1));

        return contentPanePanel;

    }

    /**
     * Register to events from the main components.
     */
    private void initListeners()
    {
        myBrowseButton.addActionListener(this);
        myActivateButton.addActionListener(this);
        myDeactivateButton.addActionListener(this);
        myDeleteButton.addActionListener(this);
        myUploadButton.addActionListener(this);
        myDownloadButton.addActionListener(this);
        myServerButton.addActionListener(this);
        myLicenceTable.addFocusListener(this);
        myLicenceFileComboBox.addFocusListener(this);
        myLicenceFileComboBox.addActionListener(this);
        myDetailsTabbedPane.addFocusListener(this);
        myDetailsTabbedPane.addChangeListener(this);
    }

    /**
     * Remove listeners from some components.
     */
    private void removeListeners()
    {
        myBrowseButton.removeActionListener(this);
        myActivateButton.removeActionListener(this);
        myDeactivateButton.removeActionListener(this);
        myDeleteButton.removeActionListener(this);
        myUploadButton.removeActionListener(this);
        myDownloadButton.removeActionListener(this);
        myServerButton.removeActionListener(this);
        myLicenceTable.removeFocusListener(this);
        myLicenceFileComboBox.removeFocusListener(this);
        myLicenceFileComboBox.removeActionListener(this);
        myDetailsTabbedPane.removeFocusListener(this);
        myDetailsTabbedPane.removeChangeListener(this);
    }

    /**
     * Create a unique ID for Licence using
     * 
     * @param licence
     *            MO
     * @return unique String from given licence.
     */
    private String createLicenceID(ElmLicence licence)
    {
        // Concatenates SDN, the first feature code from the set's iterator and the serial number.
        // For example, SDN 7, code F1 and serial S9 give "7F1S9". The licence must have at least
        // one feature code, or iterator().next() throws. A null serial is concatenated as the text
        // "null".
        return licence.getSDN() + licence.getFeatureCodes().iterator().next() + licence.getSerialNumber();
    }

    /**
     * Creates table that shows the licence information.
     * 
     * @return scrollpane containing licence table.
     */
    private JScrollPane createLicenceTable()
    {
        String[] columNames = new String[5];
        JPanel elemPanel = new JPanel(new BorderLayout());

        columNames[1] = myResourceBundle.getString("LmView.featureNameColumnName_Text");
        columNames[2] = myResourceBundle.getString("LmView.fileIdColumnName_Text");
        columNames[0] = myResourceBundle.getString("LmView.unitColumnName_Text");
        columNames[4] = myResourceBundle.getString("LmView.timeLeftColumnName_Text");
        columNames[3] = myResourceBundle.getString("LmView.licenceStatusColumnName_Text");

        // Stores the table model as the BTSFIU subclass. updateDetailsView relies on this and
        // casts back to that subclass for getTimeLeftString.
        myLicenceTableModel = new ElmLicenceTableModelBTSFIU(columNames);
        mySortedLicenceModel = new PTableModelSorter(myLicenceTableModel);

        // Sorts on column 0 (unit) from the start.
        mySortedLicenceModel.sort(true, 0);

        myLicenceTable = new JTable(mySortedLicenceModel);
        myLicenceTable.setBackground(this.getBackground());

        myLicenceTable
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myLicenceTable.setRowSelectionAllowed(true);

        TableColumn column = null;
        int columnCount = mySortedLicenceModel.getColumnCount();

        // The model must return at least one width per column, or the loop below indexes past the
        // array.
        int[] prefWidths = myLicenceTableModel.getPreferredColumnWidths();

        for (int i = 0; i < columnCount; i++)
        {

            column = myLicenceTable.getColumnModel().getColumn(i);
            column.setPreferredWidth(prefWidths[i]);
        }

        // Selection listener which updates the view.
        ListSelectionListener listener = new ListSelectionListener()
        {
            // The selection index is a view row. getOriginalIndex converts it to a model row
            // before getLicence is called. The lookup key uses the row copy's single feature code,
            // so it finds the stored licence only when that code is the first one that licence's
            // code set yields. Otherwise the result is null and only a debug line is logged.
            public void valueChanged(ListSelectionEvent event)
            {
                int index = myLicenceTable.getSelectedRow();
                if (index > -1)
                {
                    int mySelectedIndex = mySortedLicenceModel.getOriginalIndex(index);
                    ElmLicence selectedLicence = myLicenceTableModel.getLicence(mySelectedIndex);

                    if (selectedLicence != null)
                    {
                        mySelectedLicence = myExistingLicences.get(createLicenceID(selectedLicence));
                        if (mySelectedLicence != null)
                        {
                            updateDetailsView();
                        }
                        else
                        {
                            Logger.getLogger(this.getClass()).debug("MYSELECTED = NULL");
                        }
                    }
                    mySelectedLicences.clear();
                    // Selection mode is single, so this loop adds at most one entry.
                    int[] selectedRows = myLicenceTable.getSelectedRows();
                    for (int i = 0; i < selectedRows.length; i++)
                    {
                        selectedLicence = myLicenceTableModel.getLicence(mySortedLicenceModel
                                .getOriginalIndex(selectedRows[i]));
                        mySelectedLicences.add(myExistingLicences.get(createLicenceID(selectedLicence)));
                    }

                    // check what button should be enabled/disabled
                    areOperationsSupported();
                }
                else
                { // user deselected whole table
                    // Clearing both selection fields makes updateDetailsView empty the
                    // existing-licence tab and areOperationsSupported disable the table buttons.
                    mySelectedLicences.clear();
                    mySelectedLicence = null;
                    updateDetailsView();
                    myLicenceTable.repaint();
                    areOperationsSupported();
                }
            }
        };
        myLicenceTable.getSelectionModel().addListSelectionListener(listener);

        JTableHeader th = myLicenceTable.getTableHeader();

        // Column reordering is switched off, so view column indexes always match the model columns
        // used for the widths.
        th.setReorderingAllowed(false);

        elemPanel.add(th, BorderLayout.NORTH);
        elemPanel.add(myLicenceTable, BorderLayout.CENTER);
        JScrollPane sp = new JScrollPane(elemPanel);
        myLicenceTable.setBorder(null);
        sp.setColumnHeaderView(th);
        // Minimum width is 560 + 3 = 563 pixels and preferred width is 560 + 20 = 580 pixels. The
        // extra pixels leave room for the border and the scrollbar.
        int minimumWidth = FEATURE_COLUMN_WIDTH + FILE_ID_COLUMN_WIDTH + ELEMENT_COLUMN_WIDTH
                + STATUS_COLUMN_WIDTH + END_TIME_COLUMN_WIDTH;
        sp.setMinimumSize(new Dimension(minimumWidth + 3, 150));
        int prefferedWidth = FEATURE_COLUMN_WIDTH + FILE_ID_COLUMN_WIDTH + ELEMENT_COLUMN_WIDTH
                + STATUS_COLUMN_WIDTH + END_TIME_COLUMN_WIDTH;
        sp.setPreferredSize(new Dimension(prefferedWidth + 20, 180));

        return sp;
    }

    /**
     * Overwrites every field of the shared myConstraints and returns it. Callers must pass it
     * straight to add before calling this again.
     */
    private GridBagConstraints createConstraints(int x, int y, int w, int h, double wx, double wy,
            int anchor, int fill, Insets insets)
    {
        myConstraints.gridx = x;
        myConstraints.gridy = y;
        myConstraints.gridwidth = w;
        myConstraints.gridheight = h;
        myConstraints.weightx = wx;
        myConstraints.weighty = wy;
        myConstraints.anchor = anchor;
        myConstraints.fill = fill;
        myConstraints.insets = insets;
        return myConstraints;
    }

    /**
     * Get the last used file name for licence download dialog.
     * 
     * @return string name of the file.
     */
    private String restoreFileName()
    {
        // Falls back to the process working directory when no path has been stored yet.
        String stringValue;
        String defaultValue = System.getProperty("user.dir");
        stringValue = mySettings.get(SETTINGS_KEY_SAVING_FILE, defaultValue);
        return stringValue;
    }

    /**
     * Store the last used file name for licence download dialog.
     * 
     * @param stringValue
     *            name of the file.
     */
    private void storeFileName(String stringValue)
    {
        mySettings.set(SETTINGS_KEY_SAVING_FILE, stringValue);
    }

    /**
     * Creates the view pane by calling several other functions.
     * 
     * @return Panel with all components added
     */
    private JPanel createPanelArea()
    {

        // Lays out a GridBag grid. Row 0 holds the table title and row 1 the table plus the table
        // buttons. Row 2 holds the download and details titles. Rows 3 to 5 hold the combo box,
        // the download buttons and the source label, with the tabbed pane spanning rows 3 to 6
        // from column 2. Row 6 holds the progress panel.
        JPanel panel = new JPanel(new GridBagLayout());

        Object args[] =
        { myElementName };

        // Table with header
        PLabel label = new PLabel();
        // The title pattern receives an empty string as {0}.
        label.setText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.TableTitle_Text"), ""));
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(label, createConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));

        panel.add(createLicenceTable(), createConstraints(0, 1, 4, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0)));

        // The activate, deactivate and delete buttons get their text from the localizer through
        // their names, so only tooltips are set here. All of them start disabled until a row is
        // selected.
        JPanel buttonPanelForTable = new JPanel(new PVerticalLayout(3, 12, 0, 0));
        myActivateButton = new JButton();
        myActivateButton.setName(ACTIVATE_ACTION);
        myActivateButton.setToolTipText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.ActivateAction_ToolTip"), args));
        myActivateButton.setEnabled(false);
        myDeactivateButton = new JButton();
        myDeactivateButton.setName(DEACTIVATE_ACTION);
        myDeactivateButton.setToolTipText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.DeactivateAction_ToolTip"), args));
        myDeactivateButton.setEnabled(false);
        myDeleteButton = new JButton();
        myDeleteButton.setName(DELETE_ACTION);
        myDeleteButton.setToolTipText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.DeleteAction_ToolTip"), args));
        myDeleteButton.setEnabled(false);
        myUploadButton = new JButton(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.UploadAction_Text"), args));
        // Takes the first character of the mnemonic resource, which must therefore be non-empty.
        myUploadButton.setMnemonic(myResourceBundle.getString("PLicenceView.UploadAction_Mnemonic")
                .charAt(0));
        myUploadButton.setToolTipText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.UploadAction_ToolTip"), args));
        myUploadButton.setEnabled(false);
        buttonPanelForTable.add(myActivateButton);
        buttonPanelForTable.add(myDeactivateButton);
        buttonPanelForTable.add(myDeleteButton);
        buttonPanelForTable.add(myUploadButton);

        // gridx 22 places the button column to the right of the table, whose width is 4. The empty
        // columns in between have no width of their own.
        panel.add(buttonPanelForTable, createConstraints(22, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 12)));

        // Download section with header
        PLabel licenceLabel = new PLabel(myResourceBundle.getString("LmView.DownloadLabel_Text"));
        licenceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        licenceLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(licenceLabel, createConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));

        myLicenceFileComboBox = new JComboBox();
        myLicenceFileComboBox.setToolTipText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.LicenceFileDropDown_ToolTip"), args));
        myLicenceFileComboBox.setMinimumSize(new Dimension(200, 20));
        myLicenceFileComboBox.setPreferredSize(new Dimension(200, 20));
        myLicenceFileComboBox.addActionListener(this);
        panel.add(myLicenceFileComboBox, createConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0)));

        JPanel buttonPanel = new JPanel(new PVerticalLayout(3, 12, 0, 0));
        myBrowseButton = new JButton();
        myBrowseButton.setName(BROWSE_ACTION);
        myBrowseButton.setToolTipText(myResourceBundle
                .getString("PLicenceView.BrowseAction_ToolTip"));
        myBrowseButton.setIconTextGap(12);
        myDownloadButton = new JButton(myResourceBundle.getString("LmView.DownloadLabel_Text"));
        myDownloadButton.setMnemonic(myResourceBundle.getString(
                "PLicenceView.DownloadAction_Mnemonic").charAt(0));
        myDownloadButton.setToolTipText(MessageFormat.format(myResourceBundle
                .getString("PLicenceView.DownloadAction_ToolTip"), args));
        // Starts disabled. enableDownloadButtons also keeps it disabled while
        // myDownloadableLicence is null.
        myDownloadButton.setEnabled(false);
        myServerButton = new JButton();
        myServerButton.setName(SERVER_ACTION);
        myServerButton.setToolTipText(myResourceBundle.getString("PLicenceView.ServerAction_ToolTip"));
        buttonPanel.add(myBrowseButton);
        buttonPanel.add(myDownloadButton);
        buttonPanel.add(myServerButton);

        panel.add(buttonPanel, createConstraints(1, 3, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0)));

        myLicenceFileSourceLabel = new PLabel();
        myLicenceFileSourceLabel.setText(myResourceBundle
                .getString("PLicenceView.LocalSource_Text"));
        panel.add(myLicenceFileSourceLabel, createConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 4, 0)));

        // Progress panel with a fixed height
        myProgressPanel = new PPanel(new BorderLayout());
        myProgressPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // The height is fixed at 57 pixels so that showing or hiding the progress bar does not
        // shift the layout.
        myProgressPanel.setMinimumSize(new Dimension(100, 57));
        myProgressPanel.setPreferredSize(new Dimension(300, 57));
        myProgressLabel = new PLabel();
        // Progress in progress panel
        myProgressView = new PProgressPanelView();
        myProgressView.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // Hidden until updateProgressBar shows it for an operation.
        myProgressView.hideRequest();
        myProgressPanel.add(myProgressLabel, BorderLayout.CENTER);
        myProgressPanel.add(myProgressView, BorderLayout.SOUTH);
        panel.add(myProgressPanel, createConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(12, 12, 12, 0)));

        myDetailsTabbedPane = new JTabbedPane();
        myExistingLicencePanel = new LicenceDetailsPanel();
        myExistingLicencePanel.setBackground(this.getBackground());
        myBrowsedLicencePanel = new LicenceDetailsPanel();
        myBrowsedLicencePanel.setBackground(this.getBackground());
        JScrollPane existingDeatils = new JScrollPane(myExistingLicencePanel);
        JScrollPane browsedDeatils = new JScrollPane(myBrowsedLicencePanel);
        browsedDeatils.setBorder(null);
        existingDeatils.setBorder(null);
        myDetailsTabbedPane.add(myResourceBundle.getString("PLicence.existingTabbedPane_Text"),
                existingDeatils);
        myDetailsTabbedPane.add(myResourceBundle.getString("PLicence.browsedTabbedPane_Text"),
                browsedDeatils);
        // Tab 0 (existing licences) gets Alt+E and tab 1 (browsed file) gets Alt+R. Other methods
        // switch tabs by these indexes.
        myDetailsTabbedPane.setMnemonicAt(0, KeyEvent.VK_E);
        myDetailsTabbedPane.setMnemonicAt(1, KeyEvent.VK_R);
        myDetailsTabbedPane.setMinimumSize(new Dimension(300, 250));
        myDetailsTabbedPane.setPreferredSize(new Dimension(300, 250));
        // gridwidth 0 equals GridBagConstraints.REMAINDER, so the details pane spans to the last
        // column.
        panel.add(myDetailsTabbedPane, createConstraints(2, 3, 0, 4, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 12, 12, 12)));
        // Details label
        PLabel detailsLabel = new PLabel();
        detailsLabel.setText(myResourceBundle.getString("PLicenceView.DetailsLabel_Text"));
        detailsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        detailsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(detailsLabel, createConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));
        return panel;
    }

    /**
     * Update progress bar
     */
    private void updateProgressBar()
    {
        myProgressView.setController(myProgressController);
        myProgressController.setProgressView(myProgressView);
        myProgressView.showRequest();
        this.repaint();

    }

    /**
     * Determine are operations (delete, activate etc.,) applicable depending on the currently
     * selected licence(s). Also update the buttons accordingly.
     */
    private void areOperationsSupported()
    {
        if (myOperationOngoing != 0)
        {
            return;
        }
        // Without a resolved licence every table button is disabled, but file browsing and
        // download stay available.
        if (mySelectedLicence == null)
        {
            enableTableButtons(false);
            enableDownloadButtons(true);

            return;
        }
        int i = 0;

        boolean[] enabled = myController.areOperationsSupported(mySelectedLicences);

        if (mySelectedLicence.getActivity() == null)
        {
            myActivateButton.setEnabled(enabled[i]);
        }
        else
        {
            if (!mySelectedLicence.getActivity().equals(
                    myResourceBundle.getString("PLicenceView.Active_Text"))
                    && enabled[i])
            {
                myActivateButton.setEnabled(true);
            }
            else
            {
                myActivateButton.setEnabled(false);
            }
        }
        i++;
        if (mySelectedLicence.getActivity() == null)
        {
            myDeactivateButton.setEnabled(enabled[i]);
        }
        else
        {
            if ((!mySelectedLicence.getActivity().equals(
                    myResourceBundle.getString("PLicenceView.Inactive_Text")))
                    && (!mySelectedLicence.getActivity().equals(
                            myResourceBundle.getString("PLicenceView.Expired_Text"))) && enabled[i])
            {
                myDeactivateButton.setEnabled(true);
            }
            else
            {
                myDeactivateButton.setEnabled(false);
            }
        }
        i++;
        // Delete also requires a file id on the selected licence.
        myDeleteButton.setEnabled(enabled[i] && mySelectedLicence.getFileId() != null);
        i++;
        myUploadButton.setEnabled(enabled[i]);
        i++;
        enableDownloadButtons(true);
        return;

    }

    /**
     * Notifies the user if he/she is about to remove some licenses.
     * 
     * @return the value returned by a dialog log
     */
    protected int deleteConfirmationMessage()
    {
        ArrayList features = new ArrayList();
        // The cast assumes every entry of mySelectedLicences is an ElmLicence.
        for (ElmLicence licence : (List<ElmLicence>) (List) mySelectedLicences)
        {
            features.addAll(licence.getFeatureNames());
        }

        String message = myResourceBundle.getString("PLicenceView.Delete_Confirmation1")
                + arrayListToString(features);
        String title = myResourceBundle.getString("PLicenceView.MessageTitle");
        String headLine = myResourceBundle.getString("PLicenceView.Delete_Confirmation_HeadLine");
        Object[] options =
        {
                myResourceBundle.getString("PLicenceView.DeleteAction_Text"),
                myResourceBundle.getString("CancelAction_Text") };
        return showConfirmationMessage(message, headLine, title, options, null, 0,
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Notifies the user if he/she is about to close this view during some operation.
     * 
     * @return the value returned by a dialog log
     */
    protected int closeConfirmationMessage()
    {

        // Sets myClosingDialog to 1 before the dialog opens. An operationFailed call that arrives
        // while the dialog is showing then waits instead of opening a second dialog. canHide sets
        // the final value once the user answers.
        myClosingDialog = 1;
        ArrayList features = new ArrayList();
        Iterator iter = mySelectedLicences.iterator();
        String[] compos =
        { "", "" };
        // Operation code 1 is a download. Every other code gets the uploading wording. The two
        // strings fill {0} and {1} of the message and headline patterns.
        if (myOperationOngoing == 1)
        {
            compos[0] = myResourceBundle.getString("PLicenceView.Close_Confirmation_Downloading");
            compos[1] = myResourceBundle.getString("PLicenceView.Close_Confirmation_downloading");
        }
        else
        {
            compos[0] = myResourceBundle.getString("PLicenceView.Close_Confirmation_Uploading");
            compos[1] = myResourceBundle.getString("PLicenceView.Close_Confirmation_uploading");
        }

        while (iter.hasNext())
        {
            features.addAll(((ElmLicence) iter.next()).getFeatureNames());
        }
        String message = MessageFormat.format(
                myResourceBundle.getString("PLicenceView.Close_Confirmation"), compos);
        String headLine = MessageFormat.format(
                myResourceBundle.getString("PLicenceView.Close_Confirmation_HeadLine"), compos);
        String title = myResourceBundle.getString("PLicenceView.MessageTitle");
        Object[] options =
        {
                myResourceBundle.getString("PLicenceView.CloseAction_Text"),
                myResourceBundle.getString("CancelAction_Text") };
        return showConfirmationMessage(message, headLine, title, options, null, 0,
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Notifies the user if he/she is about to deactivate some licenses.
     * 
     * @return the value returned by a dialog log
     */
    protected int deactivationConfiramtionMessage()
    {
        Object[] args = new Object[1];
        if (!mySelectedLicences.isEmpty())
        {
            args[0] = ((ElmLicence) mySelectedLicences.get(0)).getElementType();
        }
        String message = MessageFormat.format(myResourceBundle
                .getString("PLicenceView.Deactivate_Confirmation"), args);
        String title = myResourceBundle.getString("PLicenceView.MessageTitle");
        String headLine = myResourceBundle.getString("PLicenceView.Deactivate_Confirmation_HeadLine");
        Object[] options =
        {
                myResourceBundle.getString("PLicenceView.DeactivateAction_Text"),
                myResourceBundle.getString("CancelAction_Text") };
        return showConfirmationMessage(message, headLine, title, options, null, 0,
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a message dialog with a given parameters
     * 
     * @param message
     * @param headLine
     * @param title
     * @param options
     * @param initial
     * @param option
     * @param type
     * @return the value returned by a dialog log
     */
    protected int showConfirmationMessage(String message, String headLine, String title,
            Object[] options, Object initial, int option, int type)
    {
        // The headline and message are passed as an array, so the dialog shows them as two stacked
        // lines.
        String[] messageArray =
        { headLine, message };
        return JOptionPane.showOptionDialog(this, messageArray, title, option, type, null, options,
                initial);
    }

    /**
     * Converts an ArrayList of Strings to one string
     * 
     * @param a
     *            An ArrayList of strings to convert
     * @return String converted from the ArrayList
     */
    private String arrayListToString(java.util.ArrayList<?> a)
    {
        String printable = "";
        Iterator i = a.iterator();
        while (i.hasNext())
        {
            // For example, ["A", "B"] becomes "- A\n- B\n". An empty list gives an empty string.
            // Each element is cast to String.
            printable += "- " + (String) i.next() + "\n";
        }
        return printable;
    }

    /**
     * A method that notifies user if some operation has failed.
     * 
     * @param messageType
     * @param title
     * @param headLine
     * @param message
     */
    protected void operationFailed(int messageType, String title, String headLine, Object message)
    {
        Object[] options =
        {
        "" };
        Object[] messageArray =
        {
                headLine, message };
        options[0] = myResourceBundle.getString("PLicenceView.CloseAction_Text");
        while (myClosingDialog == 1)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception e)
            {
                return;
            }
        }
        if (myClosingDialog == 2)
        {
            return;
        }

        // Sends a reset update before the modal dialog so that the progress bar stops showing
        // activity while the user reads the message.
        if (myProgressController != null)
        {
            PProgressEvent progressEvent = new PProgressEvent();
            progressEvent.reset();
            myProgressController.operationUpdated(progressEvent);
        }

        JOptionPane.showOptionDialog(this, messageArray, title, JOptionPane.DEFAULT_OPTION,
                messageType, null, options, options[0]);
        myProgressLabel.setText("");
        // Completes and discards the progress controller. The next operation creates a new one,
        // and downloadButtonPressed always does so.
        if (myProgressController != null)
        {
            PProgressEvent progressEvent = new PProgressEvent();
            progressEvent.reset();
            myProgressController.operationCompleted(progressEvent);
            myProgressController.reset();
            myProgressController = null;
            myProgressLabel.setText("");
        }
        myOperationOngoing = 0;
        // Buttons are re-evaluated only when something is still selected. Otherwise the table
        // buttons keep their current state.
        if (!mySelectedLicences.isEmpty())
        {
            areOperationsSupported();
        }

        enableDownloadButtons(true);

        myOperatedLicences.clear();
    }

    /**
     * A method that notifies user if some operation has failed.
     * 
     * @param kind
     * @param arg1
     * @param arg2
     */
    protected void operationFailed(int kind, String arg1, String arg2)
    {
        String message;
        String headLine;
        String title;
        String[] args =
        { "", "" };
        int messageType = JOptionPane.INFORMATION_MESSAGE;
        Object[] options =
        { "" };
        args[0] = arg2;
        args[1] = arg1;
        options[0] = myResourceBundle.getString("PLicenceView.CloseAction_Text");
        // Waits while the close confirmation is open and shows nothing once the user has chosen to
        // close, with the same rules as the other overload.
        while (myClosingDialog == 1)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception e)
            {
                return;
            }
        }
        if (myClosingDialog == 2)
        {
            return;
        }
        headLine = "";
        message = "";
        switch (kind)
        {
            case 1:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Cannot_Download"), args);
                headLine = myResourceBundle.getString("PLicenceView.Cannot_Download_HeadLine");
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case 2:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Licence_Exists"), args);
                headLine = myResourceBundle.getString("PLicenceView.Licence_Exists_HeadLine");
                break;
            case 3:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Code_Unknown"), args);
                headLine = myResourceBundle.getString("PLicenceView.Code_Unknown_HeadLine");
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case 4:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Invalid_Licence"), args);
                headLine = myResourceBundle.getString("PLicenceView.Invalid_Licence_HeadLine");
                break;
            case 5:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Another_Element"), args);
                headLine = myResourceBundle.getString("PLicenceView.Another_Element_HeadLine");
                break;
            case 6:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Cannot_Activate"), args);
                headLine = myResourceBundle.getString("PLicenceView.Cannot_Activate_HeadLine");
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case 7:
                message = MessageFormat.format(myResourceBundle
                        .getString("PLicenceView.Cannot_Deactivate"), args);
                headLine = myResourceBundle.getString("PLicenceView.Cannot_Deactivate_HeadLine");
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case 8:
                message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Delete"), args);
                headLine = myResourceBundle.getString("PLicenceView.Cannot_Delete_HeadLine");
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            case 9:
                message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Upload"), args);
                headLine = myResourceBundle.getString("PLicenceView.Cannot_Upload_HeadLine");
                messageType = JOptionPane.ERROR_MESSAGE;
                break;
            default:
                break;
        }
        title = myResourceBundle.getString("PLicenceView.MessageTitle");

        String[] comp =
        { headLine, message };
        if (myProgressController != null)
        {
            PProgressEvent progressEvent = new PProgressEvent();
            progressEvent.reset();
            myProgressController.operationUpdated(progressEvent);
        }

        JOptionPane.showOptionDialog(this, comp, title, JOptionPane.DEFAULT_OPTION, messageType,
                null, options, options[0]);
        // The reset below mirrors the other operationFailed overload but leaves the progress label
        // unchanged afterwards.
        myProgressLabel.setText("");
        if (myProgressController != null)
        {
            PProgressEvent progressEvent = new PProgressEvent();
            progressEvent.reset();
            myProgressController.operationCompleted(progressEvent);
            myProgressController.reset();
            myProgressController = null;
        }
        myOperationOngoing = 0;
        if (!mySelectedLicences.isEmpty())
        {
            areOperationsSupported();
        }

        enableDownloadButtons(true);
        myOperatedLicences.clear();
    }

    /**
     * Update the details view based on current selections.
     */
    protected void updateDetailsView()
    {
        SimpleDateFormat stringFormat = new SimpleDateFormat(LICENCE_DATE_FORMAT);
        String tempDate = null;
        String tempDate2 = null;
        if (myDownloadableLicence != null)
        {
            myBrowsedLicencePanel.clear();
            Collection c = myDownloadableLicence.getFeatureNames();
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureName"), c);
            Set tempDetails = myDownloadableLicence.getFeatureCodes();
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureCode"),
                    tempDetails);

            // The file name row is added only when the licence has a backing file.
            if (myDownloadableLicence.getLicenceFile() != null)
            {
                myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.fileName"),
                        myDownloadableLicence.getLicenceFile().getName());
            }
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.targetElement"),
                    myDownloadableLicence.getElementType());

            List codes = myDownloadableLicence.getElementCodes();
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.targetId"), codes);

            Calendar temp = myDownloadableLicence.getStartTime();
            if (temp != null)
            {
                tempDate = stringFormat.format(temp.getTime());
            }

            temp = myDownloadableLicence.getEndTime();
            if (temp != null)
            {
                tempDate2 = stringFormat.format(temp.getTime());
            }

            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.customerName"),
                    myDownloadableLicence.getCustomerName());
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.customerId"),
                    myDownloadableLicence.getCustomerId());
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.orderId"),
                    myDownloadableLicence.getOrderId());
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.serialNumber"),
                    myDownloadableLicence.getSerialNumber());

        }
        else
        {
            myBrowsedLicencePanel.clear();
        }

        if (mySelectedLicence != null)
        {
            myExistingLicencePanel.clear();
            Collection c2 = mySelectedLicence.getFeatureNames();
            myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureName"), c2);

            Set tempDetails = mySelectedLicence.getFeatureCodes();
            myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureCode"),
                    tempDetails);

            if (mySelectedLicence.getLicenceFile() != null)
            {
                myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.fileName"),
                        mySelectedLicence.getLicenceFile().getName());
            }
            myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.targetElement"),
                    mySelectedLicence.getElementType());

            Calendar temp = mySelectedLicence.getStartTime();
            if (temp != null)
            {
                tempDate = stringFormat.format(temp.getTime());
            }

            temp = mySelectedLicence.getEndTime();
            if (temp != null)
            {
                tempDate2 = stringFormat.format(temp.getTime());
            }

            // Status and time left exist only for licences already on a unit, so the browsed tab
            // has no equivalent rows.
            myExistingLicencePanel.addData(myResourceBundle.getString("LmView.licenceStatus"),
                    mySelectedLicence.getType().toString());
            myExistingLicencePanel.addData(myResourceBundle.getString("LmView.timeLeft"),
                    ((ElmLicenceTableModelBTSFIU) myLicenceTableModel)
                            .getTimeLeftString(mySelectedLicence));
            myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.serialNumber"),
                    mySelectedLicence.getSerialNumber());
        }
        else
        {
            /*
             * If no licence is selected from the table, updates the right panel to be empty
             */
            myExistingLicencePanel.clear();

        }
    }

    /**
     * Updates the table to include all the available licences
     */
    protected void allLicencesGetNotify()
    {
        if (myExistingLicences.isEmpty())
        {
            return;
        }
        if (myLicenceTable.getRowCount() == 0)
        {
            mySelectedRow = -1;
        }
        else if (mySelectedRow != -1 && mySelectedRow < myLicenceTable.getRowCount())
        {
            myLicenceTable.setRowSelectionInterval(mySelectedRow, mySelectedRow);
        }
        else
        {
            mySelectedRow = 0;
            myLicenceTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Replaces the licences shown in the table with the given ones
     * 
     * @param newLicences
     *            set of licences to show in the table
     */
    public void updateLicenceTable(List newLicences)
    {
        // The first licence list ends the "Reading licences..." progress started in the
        // constructor. Later calls find the controller null and skip this block.
        if (myProgressController != null)
        {
            PProgressEvent evt = new PProgressEvent();
            myProgressController.operationCompleted(evt);
            myProgressController.reset();
            myProgressController = null;
        }
        mySelectedRow = myLicenceTable.getSelectedRow();
        // A null or empty list leaves the previous table contents in place.
        if (newLicences == null || newLicences.isEmpty() || myExistingLicences == null)
        {
            return;
        }
        // Rebuilds the key map and the per-feature rows from scratch. Two licences with the same
        // SDN, first code and serial collapse into one map entry, but both still get their rows.
        myExistingLicences.clear();
        myLicencesInTable.clear();

        for (ElmLicence licence : (List<ElmLicence>) newLicences)
        {
            myExistingLicences.put(createLicenceID(licence), licence);
            addLicenceToTable(licence);
        }
        myLicenceTableModel.setContents(myLicencesInTable);
        repaint();
    }

    /**
     * Does nothing in this view.
     * 
     * @param id
     *            ignored
     */
    public void removeLicences(String id)
    {
       
    }

    /**
     * Removes a set of licences from the table
     * 
     * @param licencesToBeDisplaced
     *            the list of licences which the user has chosen to be removed from the table
     */
    public void removeLicences(List licencesToBeDisplaced)
    {
        
        Iterator iter = licencesToBeDisplaced.iterator();
        
        while (iter.hasNext())
        {
            
            myExistingLicences.remove(createLicenceID((ElmLicence)iter.next()));
        }
        Collection newLicences = myExistingLicences.values();
        myLicencesInTable.clear();
        for (ElmLicence licence : (Collection<ElmLicence>) newLicences)
        {
            addLicenceToTable(licence);
        }
    }

    /**
     * Adds one row per feature code and pushes the whole list to the model after each licence, so
     * the table is current even if the caller stops early.
     */
    private void addLicenceToTable(ElmLicence licence)
    {
        for (String code : (Set<String>) (Set) licence.getFeatureCodes())
        {
            myLicencesInTable.add(createLicenceToTable(licence, code));
        }
        myLicenceTableModel.setContents(myLicencesInTable);
        repaint();
    }

    /**
     * Saves at most the first five recent paths, most recent first. For example, seven entries
     * store entries 0 to 4. Nothing is written when the list is empty, so earlier stored values
     * remain.
     */
    private void storeLicenceFiles()
    {
        if (mySettings != null && myLastUsedLicFiles.size() > 0)
        {
            String[] files = new String[Math.min(5, myLastUsedLicFiles.size())];
            for (int i = 0; i < 5 && i < myLastUsedLicFiles.size(); i++)
            {
                 files[i] = (String) myLastUsedLicFiles.get(i);
            }
            mySettings.setSequence(mySettingsKey + "_LicenceFile", files);
        }
    }

    /**
     * Reads up to five stored paths, with five empty strings as the default. A blank first entry
     * means nothing was stored. Otherwise an empty combo item is added first, and parseLicence
     * falls back to it when a file cannot be opened. Iterating from the last entry and inserting
     * at index 0 keeps myLastUsedLicFiles in stored order. The combo box shows short names from
     * the last stored entry to the first.
     */
    private void restoreLicenceFiles()
    {

        if (mySettings != null)
        {
            String emptyString = "";
            String[] myDefaults =
            { emptyString, emptyString, emptyString, emptyString, emptyString };
            String[] files = mySettings.getSequence(mySettingsKey + "_LicenceFile", myDefaults);
            if (!files[0].equals(emptyString))
            {
                myLicenceFileComboBox.addItem("");
                for (int i = files.length - 1; i >= 0; i--)
                {
                    myLastUsedLicFiles.add(0, files[i]);
                    String entry = new String(files[i]);

                    // The short name is the part after the last separator. For example,
                    // "/x/lic.xml" gives "lic.xml". A path without a separator gives lastIndexOf
                    // -1, so the whole string is kept.
                    myLicFilePaths.put(entry.substring(entry.lastIndexOf(System
                            .getProperty("file.separator")) + 1), entry);
                    myLicenceFileComboBox
                            .addItem(entry.substring(entry.lastIndexOf(System
                                    .getProperty("file.separator")) + 1));
                }
            }
        }

    }

    /**
     * Adds a licence file to a list of licence files
     * 
     * And a path of a licence file to a map containing file keys
     * 
     * These keys and paths are needed when comparing parsed licence file to a list of parsed files
     * 
     * @param file
     *            add a new file to the list
     */
    private void storeLicenceFile(PLicence file)
    {

        File licenceFile = file.getLicenceFile();
        myLastUsedLicFiles.remove(licenceFile.getAbsolutePath());
        myLastUsedLicFiles.add(0, licenceFile.getAbsolutePath());
        myLicFilePaths
                .put(licenceFile.getAbsolutePath().substring(
                        licenceFile.getAbsolutePath().lastIndexOf(
                                System.getProperty("file.separator")) + 1), licenceFile
                        .getAbsolutePath());

    }

    /**
     * Method is called when download operation has been completed
     */
    protected void downloadCompleted()
    {
        myProgressLabel.setText("");
        myOperationOngoing = 0;
        areOperationsSupported();
        enableDownloadButtons(true);
        myProgressController.reset();
        repaint();
    }

    /**
     * Method is called when deactivation operation has been completed
     */
    protected void deactivateCompleted()
    {
        for (PLicence v : (List<PLicence>) myLicencesInTable)
        {
            if (v.getFileId().equals(((PLicence) myOperatedLicences.get(0)).getFileId()))
            {
                v.setActivity(myResourceBundle.getString("PLicenceView.Inactive_Text"));
            }
        }

        myOperationOngoing = 0;
        areOperationsSupported();
        myLicenceTable.repaint();
        myOperatedLicences.clear();
    }

    /**
     * Method returns name of the main element the application is connected
     */
    protected String getManagedElementName()
    {
        return myElementName;
    }

    /**
     * Method is called when delete operation has been completed
     */
    protected void deleteCompleted()
    {
        mySelectedLicences.clear();
        mySelectedLicence = null;
        updateDetailsView();
        
        if(myExistingLicences.isEmpty()){
            myLicenceTableModel.setContents(myLicencesInTable);
        }
        
        myLicenceTable.repaint();

        myOperationOngoing = 0;
        areOperationsSupported();
        myOperatedLicences.clear();
    }

    /**
     * Enables the table buttons
     * 
     * @param status
     *            set enabled true/false
     */
    private void enableTableButtons(boolean status)
    {
        myActivateButton.setEnabled(status);
        myDeactivateButton.setEnabled(status);
        myDeleteButton.setEnabled(status);
        myUploadButton.setEnabled(status);
    }

    /**
     * Parses the licence file currently selected in the combo box.
     * 
     * @return PLicence object of type parsed (which might or might not be valid)
     */
    private PLicence parseLicence()
    {
    	
        if (((String) myLicenceFileComboBox.getSelectedItem()) == myLastSelectedFile)
        {
            return myDownloadableLicence;

        }
        PLicence parsedLicence = null;
        File file = null;
        String newFile = (String) myLicFilePaths.get(myLicenceFileComboBox.getSelectedItem());

        if ((newFile != null) && (newFile != ""))
        {
        	
            try
            {
                file = new File(newFile);
                parsedLicence = PLicenceParser.parse(file);

            }
            catch (FileNotFoundException fnfe)
            {
                operationFailed(JOptionPane.INFORMATION_MESSAGE, myResourceBundle
                        .getString("PLicenceView.MessageTitle"), myResourceBundle
                        .getString("PLicenceView.Cannot_Open_HeadLine"), myResourceBundle
                        .getString("PLicenceView.Cannot_Open"));
                int index = myLicenceFileComboBox.getSelectedIndex();
                myLicFilePaths.remove(myLicenceFileComboBox.getSelectedItem());

                myLastUsedLicFiles.remove(newFile);
                myLicenceFileComboBox.setSelectedIndex(0);
                myLicenceFileComboBox.repaint();

            }
            catch (Exception e)
            {

            }
        }
        this.myLastSelectedFile = (String) myLicenceFileComboBox.getSelectedItem();
        return parsedLicence;
    }

    /**
     * Sets download buttons to disabled/enabled state.
     * 
     * @param status
     *            - enabled or disabled
     */
    private void enableDownloadButtons(boolean status)
    {
        myDownloadButton.setEnabled(status);
        myServerButton.setEnabled(status);
        myBrowseButton.setEnabled(status);
        myLicenceFileComboBox.setEnabled(status);
        if (myDownloadableLicence == null)
        {
            myDownloadButton.setEnabled(false);
        }
    }

    /**
     * Create a licence which a featureName and code part form the listed feature
     * 
     * @param parent
     *            licence which values are copied apart from the feature name and code part
     * @param code
     *            the code of the child feature
     * @return new created child feature licence
     */
    private ElmLicence createLicenceToTable(ElmLicence parent, String code)
    {
        HashMap newFeatureMap = new HashMap();
        newFeatureMap.put(code, parent.getFeatureName(code));

        ElmLicence newLicence = new ElmLicence();

        newLicence.setCapacity(parent.getCapacity());
        newLicence.setCustomerId(parent.getCustomerId());
        newLicence.setCustomerName(parent.getCustomerName());
        newLicence.setDownloadTime(parent.getDownloadTime());
        newLicence.setElementCodes(parent.getElementCodes());
        newLicence.setElementType(parent.getElementType());
        newLicence.setEndTime(parent.getEndTime());
        newLicence.setFileId(parent.getFileId());
        newLicence.setFeatureData(newFeatureMap);
        newLicence.setLicenceName(parent.getLicenceName());
        newLicence.setLicenceCode(parent.getLicenceCode());
        newLicence.setLicenceFile(parent.getLicenceFile());
        newLicence.setOrderId(parent.getOrderId());
        newLicence.setSerialNumber(parent.getSerialNumber());
        newLicence.setStartTime(parent.getStartTime());
        newLicence.setActivity(parent.getActivity());
        newLicence.setSDN(parent.getSDN());
        newLicence.setType(parent.getType());
        newLicence.setTimeLeft(parent.getTimeLeft());
        newLicence.setUnitName(parent.getUnitName());
        

        return newLicence;
    }

    @Override
    public void add(View arg0, Object arg1)
    {

    }

    @Override
    public void clear()
    {
    }

    @Override
    public void setEditingEnabled(boolean arg0)
    {
    }

    @Override
    public void updateGuiState()
    {
    }

    /**
     * Only repaints. The Swing look-and-feel refresh of the superclass is not invoked.
     */
    @Override
    public void updateUI()
    {
        repaint();
    }

    /**
     * function that is invoked when the user requests help
     */
    protected void helpRequest()
    {
        myController.licenceViewHelpRequested();
    }

    /*****************************************************************************************
     * Event listener related methods *
     ****************************************************************************************/

    /**
     * A method for file browsing event when user has made the selection
     */
    private void browseButtonPressed()
    {
        final PLicenceModifiedOpen newDialog = new PLicenceModifiedOpen(new File(restoreFileName()),
                myResourceBundle.getString("PLicenceView.openTitle"));

        ElmLicence connectedUnitsLicence = (ElmLicence) mySelectedLicences.get(0);
        ElmUnit unit = hwModel.getUnitBySDN(connectedUnitsLicence.getSDN());
        
        String featureCode = (String) connectedUnitsLicence.getFeatureCodes().iterator().next();
        newDialog.addChoosableFileFilter(new LicenceFileFilter(unit.getSerialNumber(), featureCode));
       

        final PLicence newLicence = newDialog.open(this);
        
        if (newLicence != null){           
            ElmLicence licence = new ElmLicence(newLicence,null,null,null,0); 
            
            // Remembers the chosen path so that the next dialog opens there.
            storeFileName(newDialog.getSelectedFile().getPath());
            
            this.myDownloadableLicence = licence;
            
            storeLicenceFile(myDownloadableLicence);
            myLicenceFileComboBox.insertItemAt(myDownloadableLicence.getFileId(), 0);
        }

        if (myDownloadableLicence != null)
        {
            myLicenceFileComboBox.setSelectedItem(myDownloadableLicence.getFileId());
            myDownloadButton.setEnabled(true);
            updateDetailsView();
        }
    }

    /**
     * A method for download event.
     */
    private void downloadButtonPressed()
    {
        myProgressController = new PProgressController(myController,
                myResourceBundle.getString("PLicenceView.DownloadingFile"));
        updateProgressBar();
        enableTableButtons(false);
        enableDownloadButtons(false);

        if (myDownloadableLicence != null)
        {
            
            // Rejects licence files longer than 0x3C00 (15360) bytes with a warning.
            if(myDownloadableLicence.getLicenceFile().length() > 0x3C00L){
               
                JOptionPane.showMessageDialog(this, myResourceBundle.getString("LmView.LicenceFileTooLargeMessage_Text"), 
                        myResourceBundle.getString("PLicenceView.MessageTitle"),JOptionPane.WARNING_MESSAGE);
                
                return;
            }
            
            ElmLicence connectedUnitsLicence = (ElmLicence) mySelectedLicences.get(0);
        
            // Targets the download at the unit of the selected row, not at any unit named in the
            // file.
            myDownloadableLicence.setSDN(connectedUnitsLicence.getSDN());
            
            myProgressController.start(true);
            myProgressLabel.setText(myResourceBundle.getString("PLicenceView.DownloadingFile")
                    + " " + connectedUnitsLicence.getUnitName());
            myController.downloadLicence(myDownloadableLicence, myProgressController);
            myOperationOngoing = 1;
        }
        else
        {
            PLicence licence = parseLicence();
            if (licence != null)
            {
                // The parsed licence needs both an element type and a backing file before it is
                // wrapped and sent.
                if (licence.getElementType() == null || licence.getLicenceFile() == null)
                {
                    return;
                }
            }
            else
            {
                return;
            }
            ElmLicence unitsLicence = (ElmLicence) mySelectedLicences.get(0);
            myDownloadableLicence =  new ElmLicence(licence, unitsLicence.getSDN(), unitsLicence.getUnitName(), null, 0);
            myProgressLabel.setText(myResourceBundle.getString("PLicenceView.DownloadingFile")
                    + " " + unitsLicence.getUnitName());
            myController.downloadLicence(myDownloadableLicence, myProgressController);
            myOperationOngoing = 1;

        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Dispatches by event source. Delete refuses licences without a serial number and proceeds
        // only when the confirmation returns 0. Choosing a combo item re-parses it and shows the
        // browsed tab.
        if (e.getSource().equals(myBrowseButton))
        {
            browseButtonPressed();
        }
        else if (e.getSource().equals(myDownloadButton))
        {
            downloadButtonPressed();
        }
        else if (e.getSource().equals(myDeleteButton))
        {
            if (((ElmLicence) mySelectedLicences.get(0)).getSerialNumber() == null){
                JOptionPane.showMessageDialog(this, myResourceBundle.getString("LmView.CannotDeleteBuiltinLicenceMessage_Text"), 
                        myResourceBundle.getString("PLicenceView.MessageTitle"),JOptionPane.WARNING_MESSAGE);
            }else if (deleteConfirmationMessage() == 0)
            {
                enableTableButtons(false);
                enableDownloadButtons(false);

                myOperatedLicences.add(mySelectedLicence);
                myController.deleteLicence(mySelectedLicences);

                // Code 3 lets canHide close without asking while the delete runs.
                myOperationOngoing = 3;
            }
        }
        else if (e.getSource().equals(myLicenceFileComboBox))
        {
            PLicence newLicence = parseLicence();
            // A failed or empty parse clears the downloadable licence, which disables Download and
            // empties the browsed tab.
            myDownloadableLicence = newLicence == null ? null : new ElmLicence(newLicence, null, null, null, 0);

         
            myDownloadButton.setEnabled(myDownloadableLicence != null);

            updateDetailsView();
            myDetailsTabbedPane.setSelectedIndex(1);
        }
    }



    @Override
    public void focusGained(FocusEvent e)
    {
        // Focus on the table shows the existing-licence tab. Focus on the combo box re-parses the
        // selection and shows the browsed tab. Focus on the tabs refreshes the details.
        if (e.getSource().equals(myLicenceTable))
        {
            myDetailsTabbedPane.setSelectedIndex(0);
        }
        else if (e.getSource().equals(myLicenceFileComboBox))
        {
            // Keeps the combo box read-only, so only stored short names can be picked and looked
            // up in myLicFilePaths.
            myLicenceFileComboBox.setEditable(false);

            PLicence newLicence = parseLicence();
            // Unlike the action handler, a null parse here keeps the previous downloadable
            // licence.
            if (newLicence != null)
            {
                myDownloadableLicence = new ElmLicence(newLicence, null, null, null, 0);
                myDownloadButton.setEnabled(true);
            }
            enableDownloadButtons(true);
            updateDetailsView();
            myDetailsTabbedPane.setSelectedIndex(1);
        }
        /*
         * draw all details in detail panel of whatever in the tabbed pane
         */
        else if (e.getSource().equals(myDetailsTabbedPane))
        {
            updateDetailsView();
        }

    }

    @Override
    public void focusLost(FocusEvent e)
    {
        if (e.getSource().equals(myLicenceTable))
        {
            if (myLicenceTable.getSelectedRowCount() < 0)
            {

                mySelectedLicences.clear();
                myExistingLicencePanel.clear();
                myExistingLicencePanel.repaint();
                enableTableButtons(false);
            }
        }
    }

    /**
     * Refreshes the details whenever the visible tab changes.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        /*
         * draw all details in detail panel of whatever in the tabbed pane
         */
        if (e.getSource().equals(myDetailsTabbedPane))
        {
            updateDetailsView();
        }

    }

}
