/*
 * A modal Swing dialog that lists the licence files known for one managed element and lets the
 * user add a file, activate, deactivate or delete it, or save it elsewhere, by handing each
 * request to PLicenceController. myExistingLicences maps a file id to its licence and is the
 * master data; myLicencesInTable is rebuilt from it with one copy per feature code for the
 * sortable table. Operation buttons disable the controls, set myOperationOngoing and call the
 * controller. The completion callbacks or operationFailed then update the maps, reset the code and
 * re-enable controls through areOperationsSupported and enableDownloadButtons.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.elm.comm.ftp.FtpConnectionInfo;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxRenderer;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.jalsalor.widgets.table.SortableTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Dialog for managing licence files.
 */
public class PLicenceView extends JDialogViewBase implements ActionListener, FocusListener, ChangeListener
{
    /**
     * These six widths are the preferred widths of table columns 0 to 5, and their sum of 690 also
     * sizes the scroll pane in createLicenceTable.
     */
    private static int FEATURE_COLUMN_WIDTH = 150;
    private static int FILE_ID_COLUMN_WIDTH = 100;
    private static int ELEMENT_COLUMN_WIDTH = 70;
    private static int END_TIME_COLUMN_WIDTH = 140;
    private static int CAPACITY_COLUMN_WIDTH = 130;
    private static int ACTIVITY_COLUMN_WIDTH = 100;
    // Actions
    private static final String BROWSE_ACTION = "BrowseAction";
    /**
     * These strings are set as component names on the buttons; actionPerformed tells the buttons
     * apart by event source, not by these names.
     */
    private static final String SERVER_ACTION = "PLicenceView.ServerAction";
    private static final String ACTIVATE_ACTION = "PLicenceView.ActivateAction";
    private static final String DEACTIVATE_ACTION = "PLicenceView.DeactivateAction";
    private static final String DELETE_ACTION = "PLicenceView.DeleteAction";
    private static final String CLOSE_ACTION = "CloseAction";
    /**
     * PSettings key under which the open and save dialogs remember their last location;
     * restoreFileName falls back to the runtime's user home when the key has no value.
     */
    private static final String SETTINGS_KEY_SAVING_FILE = "poseidon.licenceview.savinglicence";
    /**
     * Pattern for myDateFormat: two-digit day, two-digit month and four-digit year separated by
     * hyphens, used in both details panels and in the end time column.
     */
    private static String LICENCE_DATE_FORMAT = "dd-MM-yyyy";
    private final String mySettingsKey = "LicenceManagement";
    private final PLicenceController myController;
    /**
     * The unsorted model holds the rows; mySortedLicenceModel wraps it, so a view row index must
     * go through getOriginalIndex before it is used with myLicenceTableModel.
     */
    private PLicenceTableModel myLicenceTableModel;
    private SortableTableModel mySortedLicenceModel;
    private PTable myLicenceTable;
    private JButton myActivateButton;
    private JButton myDeactivateButton;
    private JButton myDeleteButton;
    private JButton myUploadButton;
    private JButton myBrowseButton;
    private JButton myDownloadButton;
    private JButton myServerButton;
    private JButton myCloseButton;
    private PHelpButton myHelpButton;
    private JComboBox myLicenceFileComboBox;
    private PLabel myLicenceFileSourceLabel;
    private final ResourceBundle myResourceBundle;
    private JTabbedPane myDetailsTabbedPane;
    /**
     * Licence parsed from the file chosen in the combo box or the open dialog; it fills the
     * browsed details tab and is the licence sent when download is pressed.
     */
    private PLicence myDownloadableLicence;
    /**
     * Tab 0 panel, showing mySelectedLicence from the table; myBrowsedLicencePanel is tab 1 and
     * shows myDownloadableLicence.
     */
    private PLicenceDetailsView myExistingLicencePanel;
    private PLicenceDetailsView myBrowsedLicencePanel;
    private ProgressController myProgressController;
    private ProgressBarModel myProgressModel;

    /**
     * Master licences for every selected table row, looked up by file id; the controller receives
     * this list for each operation. With single selection it holds at most one entry.
     */
    private final List<PLicence> mySelectedLicences = new ArrayList<>();

    /**
     * Keyed by file id, so a licence file is added to the view at most once; removals and status
     * changes go through this map.
     */
    private final Map<String, PLicence> myExistingLicences = new HashMap<>();

    /**
     * Master licence for the lead selected row, or null when nothing is selected; it drives the
     * existing details tab and the button states.
     */
    private PLicence mySelectedLicence;

    /**
     * One entry per feature code of each licence in myExistingLicences, built by
     * createLicenceToTable; these are separate objects, so a status change must be written to them
     * as well.
     */
    private final List<PLicence> myLicencesInTable = new ArrayList<>();

    private final String myElementName;

    /**
     * A non-null myHost puts the view into remote mode: the combo becomes editable, browse is
     * disabled and parseLicence first fetches the file by FTP.
     */
    private FtpConnectionInfo myFtpTransferInfo = new FtpConnectionInfo();

    /**
     * Single GridBagConstraints object that createConstraints overwrites for each component added
     * in createPanelArea.
     */
    private final GridBagConstraints myConstraints;

    /**
     * Licences of the operation now running; the completion callbacks read element 0 and then
     * clear the list.
     */
    private final List<PLicence> myOperatedLicences = new ArrayList<>();

    /**
     * View row selected before the last updateLicenceTable, or -1; allLicencesGetNotify uses it to
     * restore the selection.
     */
    private int mySelectedRow = -1;

    private int myOperationOngoing = 0; // 0 = none, 1 = download, 2 = upload, 3 = delete, 4 = activate, 5 = deactivate.

    /**
     * Shared between dispose and the operationFailed methods: a failure report waits while this is
     * 1 and is dropped once it is 2.
     */
    private int myClosingDialog = 0; // 0 = not closing, 1 = waiting for close confirmation, 2 = closed.

    /**
     * Cache key for parseLicence: the local File it last left selected, or null.
     */
    private File myLastSelectedFile = null;

    protected PSettings mySettings;

    private PFileValidator myLicenceFileNameValidator;

    /**
     * Shows "-" until setTargetId supplies a value.
     */
    private final JLabel myTargetId = PLabel.createValueText("-");

    private final Logger myLogger;

    /**
     * For parsing and formatting dates.
     */
    private SimpleDateFormat myDateFormat;

    /**
     * Passed to the open dialog in browseButtonPressed; it stays null unless
     * setLicenceFileValidator is called.
     */
    private PLicenceValidator myLicenceFileValidator;

    /**
     * The order matters: buildUI creates every component, restoreSettings runs against the built
     * dialog, and only then does initListeners attach this view as listener, so no handler sees a
     * half-built UI.
     */
    public PLicenceView(PLicenceController controller)
    {
        super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());

        myResourceBundle = I18n.getI18n().getBundle(getClass());

        myLogger = Logger.getLogger(getClass());

        myController = controller;

        mySettings = PSettings.getInstance();

        // Prefers the controller's managed element name and falls back to the runtime property
        // "elementName" when the controller returns null.
        myElementName = myController.getManagedElementName() != null ? myController.getManagedElementName() : (String)PoseidonRuntime.getRuntime()
                .getRuntimeProperty("elementName");

        myDateFormat = new SimpleDateFormat(LICENCE_DATE_FORMAT);

        myConstraints = new GridBagConstraints();

        myLicenceFileNameValidator = new PDefaultLicenceFileNameValidator();

        buildUI();

        restoreSettings();

        initListeners();

        myLicenceTable.repaint();
    }

    public String getTargetId()
    {
        return myTargetId.getText();
    }

    public void setTargetId(String targetId)
    {
        myTargetId.setText(targetId);
    }

    /**
     * Takes effect on the next browse, because browseButtonPressed hands the current validator to
     * a newly created open dialog.
     */
    public void setLicenceFileNameValidator(PFileValidator validator)
    {
        myLicenceFileNameValidator = validator;
    }

    /**
     * Does nothing.
     */
    public void add(View view, Object constraints)
    {
    }

    /**
     * With no operation running, the dialog closes directly. During an operation, delete, activate
     * and deactivate (codes 3 to 5) close without a prompt, while download and upload (codes 1 and
     * 2) ask first.
     */
    @Override
    public void dispose()
    {
        if (myOperationOngoing == 0)
        {
            super.dispose();
        }
        else
        {
            if (myOperationOngoing == 3 || myOperationOngoing == 4 || myOperationOngoing == 5)
            {
                // Setting 2 makes any later operationFailed call return without showing a dialog
                // on the closed view.
                myClosingDialog = 2;
                super.dispose();
            }
            else if (0 == closeConfirmationMessage())
            {
                // closeConfirmationMessage returned 0, meaning the user pressed the Close button
                // it built.
                myClosingDialog = 2;
                super.dispose();
            }
            else
            {
                // Cancelled: resetting to 0 releases an operationFailed call that is waiting for
                // the close decision, so it goes on to show its report.
                myClosingDialog = 0;
            }
        }

    }

    /**
     * @param visible
     *            is the upload functionality visible.
     */
    protected void showUploadFunctionality(boolean visible)
    {
        myUploadButton.setVisible(visible);
    }

    /**
     * @param visible
     *            is the activate functionality visible.
     */
    protected void showActivateFunctionality(boolean visible)
    {
        myActivateButton.setVisible(visible);
    }

    /**
     * @param visible
     *            is the deactivate functionality visible.
     */
    protected void showDeactivateFunctionality(boolean visible)
    {
        myDeactivateButton.setVisible(visible);
    }

    /**
     * @param visible
     *            is the remote access functionality visible.
     */

    protected void showRemoteServerFunctionality(boolean visible)
    {
        // The source label only means something when a remote server can be chosen, so it is shown
        // and hidden together with the server button.
        myServerButton.setVisible(visible);
        myLicenceFileSourceLabel.setVisible(visible);
    }

    /**
     * Does the required cleanup on close.
     */
    protected void closeRoutine()
    {
        // Listeners are detached before settings are stored, so no focus or action event reaches
        // this view while it shuts down.
        removeListeners();
        storeSettings();
    }

    /*
     * UI specific operations
     */
    private void buildUI()
    {
        // The content pane has two rows: the main panel at gridy 0 takes all extra space (weights
        // 1.0), and the button panel at gridy 1 only stretches horizontally (weighty 0).
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(new GridBagLayout());

        // Panel
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        getContentPane().add(createPanelArea(), constraints);

        // Button panel
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);
        getContentPane().add(createButtonPanel(), constraints);

        setTitle(myResourceBundle.getString("PLicenceView.LicenceView_Text"));
        // The 785 by 625 minimum is set before pack, so pack cannot shrink the dialog below it.
        setMinimumSize(new Dimension(785, 625));
        pack();

        // The swing localizer gets this view's bundle and walks the finished component tree, which
        // is why it runs after both panels are built.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Modal, so the owner frame stays blocked while licences are managed.
        setModal(true);
    }

    /**
     * Adds the listeners to the form elements. Called after the whole UI has been built and localized.
     */
    private void initListeners()
    {
        // Each button, the combo box and the tabbed pane report to this single object;
        // actionPerformed, focusGained and stateChanged tell them apart by event source.
        myBrowseButton.addActionListener(this);
        myActivateButton.addActionListener(this);
        myDeactivateButton.addActionListener(this);
        myDeleteButton.addActionListener(this);
        myUploadButton.addActionListener(this);
        myDownloadButton.addActionListener(this);
        myServerButton.addActionListener(this);
        myCloseButton.addActionListener(this);
        myHelpButton.addActionListener(this);
        myLicenceTable.addFocusListener(this);
        myLicenceFileComboBox.addFocusListener(this);
        myLicenceFileComboBox.addActionListener(this);
        myDetailsTabbedPane.addFocusListener(this);
        myDetailsTabbedPane.addChangeListener(this);
    }

    /**
     * Removes the listeners from the form elements.
     */
    private void removeListeners()
    {
        // Mirrors initListeners listener for listener, so closeRoutine leaves no reference from
        // the components back to this view.
        myBrowseButton.removeActionListener(this);
        myActivateButton.removeActionListener(this);
        myDeactivateButton.removeActionListener(this);
        myDeleteButton.removeActionListener(this);
        myUploadButton.removeActionListener(this);
        myDownloadButton.removeActionListener(this);
        myServerButton.removeActionListener(this);
        myCloseButton.removeActionListener(this);
        myHelpButton.removeActionListener(this);
        myLicenceTable.removeFocusListener(this);
        myLicenceFileComboBox.removeFocusListener(this);
        myLicenceFileComboBox.removeActionListener(this);
        myDetailsTabbedPane.removeFocusListener(this);
        myDetailsTabbedPane.removeChangeListener(this);
    }

    /**
     * Creates the table scroll pane containing the licence feature table columns.
     * 
     * @return created component.
     */
    private JScrollPane createLicenceTable()
    {
        // Structure of table model
        String[] tableColumns = new String[] { myResourceBundle.getString("PLicenceView.FeatureName_Text"),
                myResourceBundle.getString("PLicenceView.FileId_Text"), myResourceBundle.getString("PLicenceView.Element_Text"),
                myResourceBundle.getString("PLicenceView.EndTime_Text"), myResourceBundle.getString("PLicenceView.Capacity_Text"),
                myResourceBundle.getString("PLicenceView.Activity_Text") };

        // The localized titles fix the column order that the rest of the class relies on: 0
        // feature, 1 file id, 2 element, 3 end time, 4 capacity, 5 activity.
        myLicenceTableModel = new PLicenceTableModel(tableColumns);

        mySortedLicenceModel = new SortableTableModel(myLicenceTableModel);
        // The table starts sorted on column 0, the feature name.
        mySortedLicenceModel.sort(true, 0);

        myLicenceTable = new PTable(mySortedLicenceModel);
        myLicenceTable.setBackground(getBackground());
        // Single selection means getSelectedRows in the listener returns at most one row.
        myLicenceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myLicenceTable.setRowSelectionAllowed(true);
        // End time column shows dates
        myLicenceTable.getColumnModel().getColumn(3).setCellRenderer(new LicenceTableCellRenderer());
        // Set empty text
        myLicenceTable.setEmptyText(myResourceBundle.getString("PLicenceView.EmptyTable_Text"));
        // Column widths
        TableColumn columnCellEditor = null;

        // Iterates the sorted model's column count and maps each index to its width constant; any
        // extra column keeps its default width.
        for (int i = 0, limit = mySortedLicenceModel.getColumnCount(); i < limit; i++)
        {
            columnCellEditor = myLicenceTable.getColumnModel().getColumn(i);
            switch (i)
            {
            case 0: // Featurename width
                columnCellEditor.setPreferredWidth(FEATURE_COLUMN_WIDTH);
                break;
            case 1: // Fileid width
                columnCellEditor.setPreferredWidth(FILE_ID_COLUMN_WIDTH);
                break;
            case 2: // Element width
                columnCellEditor.setPreferredWidth(ELEMENT_COLUMN_WIDTH);
                break;
            case 3: // EndTime width
                columnCellEditor.setPreferredWidth(END_TIME_COLUMN_WIDTH);
                break;
            case 4: // Capacity width
                columnCellEditor.setPreferredWidth(CAPACITY_COLUMN_WIDTH);
                break;
            case 5: // Activity width
                columnCellEditor.setPreferredWidth(ACTIVITY_COLUMN_WIDTH);
                break;
            default:
                break;
            }
        }

        // Keeps mySelectedLicence, mySelectedLicences, the existing details tab and the button
        // states in step with the table selection.
        myLicenceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                int selectedRow = myLicenceTable.getSelectedRow();
                if (selectedRow > -1)
                {
                    // The view row is converted to a model row first; for example, after sorting,
                    // view row 0 may be model row 2, and reading model row 0 would show the wrong
                    // licence.
                    PLicence licence = myLicenceTableModel.getLicence(mySortedLicenceModel.getOriginalIndex(selectedRow));
                    if (licence != null)
                    {
                        // Rows are per-feature copies, so the master licence is fetched by file
                        // id; if the id is not in the map, the details view is not refreshed.
                        mySelectedLicence = myExistingLicences.get(licence.getFileId());
                        if (mySelectedLicence != null)
                        {
                            updateDetailsView();
                        }
                    }
                    int[] selectedRows = myLicenceTable.getSelectedRows();
                    // The list is rebuilt from scratch each time, so it never keeps licences from
                    // an earlier selection.
                    mySelectedLicences.clear();
                    for (int i = 0; i < selectedRows.length; i++)
                    {
                        PLicence selectedLicence = myLicenceTableModel.getLicence(mySortedLicenceModel.getOriginalIndex(selectedRows[i]));
                        mySelectedLicences.add(myExistingLicences.get(selectedLicence.getFileId()));
                    }
                    // Button states are recalculated after both selection fields are set, because
                    // areOperationsSupported reads them.
                    areOperationsSupported();
                }
                else
                {
                    // Selection cleared: both selection fields are reset, the existing tab is
                    // emptied and the table buttons are disabled by areOperationsSupported.
                    mySelectedLicences.clear();
                    mySelectedLicence = null;
                    updateDetailsView();
                    myLicenceTable.repaint();
                    areOperationsSupported();
                }
            }
        });

        JTableHeader licenceTableHeader = myLicenceTable.getTableHeader();
        licenceTableHeader.setReorderingAllowed(false);

        JScrollPane scrollPane = new JScrollPane(myLicenceTable);
        scrollPane.setColumnHeaderView(licenceTableHeader);
        // Sum of the column widths plus a margin
        scrollPane.setMinimumSize(new Dimension(FEATURE_COLUMN_WIDTH + FILE_ID_COLUMN_WIDTH + ELEMENT_COLUMN_WIDTH + END_TIME_COLUMN_WIDTH
                + CAPACITY_COLUMN_WIDTH + ACTIVITY_COLUMN_WIDTH + 3, 150));
        // Worked sizes: the column widths add up to 150+100+70+140+130+100 = 690, so the minimum
        // is 693 by 150 and the preferred size is 710 by 180.
        scrollPane.setPreferredSize(new Dimension(FEATURE_COLUMN_WIDTH + FILE_ID_COLUMN_WIDTH + ELEMENT_COLUMN_WIDTH + END_TIME_COLUMN_WIDTH
                + CAPACITY_COLUMN_WIDTH + ACTIVITY_COLUMN_WIDTH + 20, 180));

        return scrollPane;
    }

    /**
     * Fills the shared GridBagConstraints object with given parameters.
     * 
     * @return GridBagConstraints object
     */
    private GridBagConstraints createConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
                                                 int anchor, int fill, Insets insets)
    {
        // GridBagLayout keeps its own copy of the constraints when a component is added, so each
        // returned object must be used in panel.add before the next createConstraints call
        // overwrites these fields.
        myConstraints.gridx = gridx;
        myConstraints.gridy = gridy;
        myConstraints.gridwidth = gridwidth;
        myConstraints.gridheight = gridheight;
        myConstraints.weightx = weightx;
        myConstraints.weighty = weighty;
        myConstraints.anchor = anchor;
        myConstraints.fill = fill;
        myConstraints.insets = insets;

        return myConstraints;
    }

    /**
     * Returns the last used licence file path.
     */
    private String restoreFileName()
    {
        // Returns the stored location, or the user home when the key has no value; both dialogs
        // start from it.
        String defPath = PoseidonRuntime.getRuntime().getUserHome();
        String path = mySettings.get(SETTINGS_KEY_SAVING_FILE, defPath);
        return path;
    }

    private void storeFileName(String path)
    {
        // Browse stores the parent directory of the opened file, while upload stores the full path
        // of the chosen save file.
        mySettings.set(SETTINGS_KEY_SAVING_FILE, path);
    }

    /**
     * Creates the panel area for Licence view.
     * 
     * @return created component.
     */
    private JPanel createPanelArea()
    {
        // Panel that contains the components
        JPanel panel = new JPanel(new GridBagLayout());
        // One-element argument array for MessageFormat, so {0} in the titles, tooltips and button
        // texts becomes the element name.
        Object[] elementID = new Object[1];
        elementID[0] = myElementName;

        // Create upper title for table
        PLabel tableTitle = new PLabel();
        tableTitle.setText(MessageFormat.format(myResourceBundle.getString("PLicenceView.TableTitle_Text"), elementID));
        tableTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tableTitle.setLabelType(ClientProperties.LABEL_TITLE);
        // The title spans two columns in row 0, anchored bottom-left.
        panel.add(tableTitle, createConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));

        JPanel targetIdPanel = new JPanel(new PHorizontalLayout(2, 6, 0, 0));
        targetIdPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 20, 0));
        PLabel targetIdTitle = new PLabel(myResourceBundle.getString("PLicenceView.TargetId_Text"));
        targetIdTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        targetIdPanel.add(targetIdTitle);
        targetIdPanel.add(myTargetId);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the target id panel takes the rest
        // of row 0 and sits at its right edge.
        panel.add(targetIdPanel, createConstraints(2, 0, 0, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
                12, 12, 0, 12)));

        // Licence table
        panel.add(createLicenceTable(), createConstraints(0, 1, 4, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                6, 12, 0, 0)));

        // Actions for table
        JPanel actionPanel = new JPanel(new PVerticalLayout(3, 12, 0, 0));

        // Activate button
        myActivateButton = new JButton();
        // The activate, deactivate and delete buttons get no text here; they start disabled until
        // areOperationsSupported enables them for a selection.
        myActivateButton.setName(ACTIVATE_ACTION);
        myActivateButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("PLicenceView.ActivateAction_ToolTip"), elementID));
        myActivateButton.setEnabled(false);

        // Deactivate button
        myDeactivateButton = new JButton();
        myDeactivateButton.setName(DEACTIVATE_ACTION);
        myDeactivateButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("PLicenceView.DeactivateAction_ToolTip"),
                elementID));
        myDeactivateButton.setEnabled(false);

        // Delete button
        myDeleteButton = new JButton();
        myDeleteButton.setName(DELETE_ACTION);
        myDeleteButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("PLicenceView.DeleteAction_ToolTip"), elementID));
        myDeleteButton.setEnabled(false);

        // Upload button
        myUploadButton = new JButton(MessageFormat.format(myResourceBundle.getString("PLicenceView.UploadAction_Text"), elementID));
        myUploadButton.setName("PLicenceView.UploadButton");
        // The mnemonic is the first character of the bundle string, so that entry must not be
        // empty.
        myUploadButton.setMnemonic(myResourceBundle.getString("PLicenceView.UploadAction_Mnemonic").charAt(0));
        myUploadButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("PLicenceView.UploadAction_ToolTip"), elementID));
        myUploadButton.setEnabled(false);

        // Add actions to panel
        actionPanel.add(myActivateButton);
        actionPanel.add(myDeactivateButton);
        actionPanel.add(myDeleteButton);
        actionPanel.add(myUploadButton);

        // Column of the table action buttons, stacked vertically beside the table in row 1.
        panel.add(actionPanel, createConstraints(22, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12,
                12, 12)));

        // Start download panel
        PLabel downloadLabel = new PLabel(MessageFormat.format(myResourceBundle.getString("PLicenceView.DownloadLabel_Text"), elementID));
        downloadLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        downloadLabel.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(downloadLabel, createConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12,
                0, 0)));

        // Licence file selection combo box
        myLicenceFileComboBox = new JComboBox<>();
        // The combo list is backed by PSettings under the key "LicenceManagement_LicenceFile", so
        // earlier licence files are offered again.
        myLicenceFileComboBox.setModel(new PLicenceComboModel(mySettings, "LicenceManagement_LicenceFile", 6, true));

        // Using real file renderer
        myLicenceFileComboBox.setRenderer(new FileComboBoxRenderer());
        myLicenceFileComboBox.setToolTipText(MessageFormat.format(myResourceBundle.getString("PLicenceView.LicenceFileDropDown_ToolTip"),
                elementID));

        // The same minimum and preferred size keep the combo at 200 by 24 whatever file names it
        // holds.
        myLicenceFileComboBox.setMinimumSize(new Dimension(200, 24));
        myLicenceFileComboBox.setPreferredSize(new Dimension(200, 24));

        myLicenceFileComboBox.addActionListener(this);

        panel.add(myLicenceFileComboBox, createConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                6, 12, 0, 0)));

        // Sources panel
        JPanel sourcesPanel = new JPanel(new PVerticalLayout(3, 12, 0, 0));

        // Browse button
        myBrowseButton = new JButton();
        myBrowseButton.setName(BROWSE_ACTION);
        myBrowseButton.setToolTipText(myResourceBundle.getString("PLicenceView.BrowseAction_ToolTip"));

        // "Start Download" button
        myDownloadButton = new JButton(MessageFormat.format(myResourceBundle.getString("PLicenceView.DownloadAction_Text"), elementID));
        getRootPane().setDefaultButton(myDownloadButton); // on enter press this button is pressed
        myDownloadButton.setName("PLicenceView.DownloadButton");
        myDownloadButton.setMnemonic(myResourceBundle.getString("PLicenceView.DownloadAction_Mnemonic").charAt(0));
        myDownloadButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("PLicenceView.DownloadAction_ToolTip"), elementID));
        // Download stays disabled until a licence is parsed or a remote host is set;
        // enableDownloadButtons applies the same rule later.
        myDownloadButton.setEnabled(false);
        myServerButton = new JButton();
        myServerButton.setName(SERVER_ACTION);
        myServerButton.setToolTipText(myResourceBundle.getString("PLicenceView.ServerAction_ToolTip"));

        sourcesPanel.add(myBrowseButton);
        sourcesPanel.add(myDownloadButton);
        sourcesPanel.add(myServerButton);
        // The sources column spans three rows (3 to 5) next to the combo box.
        panel.add(sourcesPanel, createConstraints(1, 3, 1, 3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12,
                0, 0)));
        // Label for showing user local/remote source
        myLicenceFileSourceLabel = new PLabel();

        // The label shows the remote source text when the current connection info already names a
        // host, and the local source text otherwise.
        if (myFtpTransferInfo.myHost != null)
        {
            myLicenceFileSourceLabel.setText(myResourceBundle.getString("PLicenceView.RemoteSource_Text"));
        }
        else
        {
            myLicenceFileSourceLabel.setText(myResourceBundle.getString("PLicenceView.LocalSource_Text"));
        }
        panel.add(myLicenceFileSourceLabel, createConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
                new Insets(12, 12, 4, 0)));

        // Used by progress controller
        myProgressModel = new ProgressBarModel();
        // The progress bar runs as an indeterminate animation with no time estimate and no action
        // button; operationFailed later puts it back into the same state 2 it gets here.
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", true);
        myProgressModel.setProperty("indeterminated", true);
        myProgressModel.setProgressState(2);
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);

        panel.add(myProgressController.getView(), createConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 12, 12)));

        // Tabbed Pane Details
        myDetailsTabbedPane = new JTabbedPane();
        // Tab index 0 is the existing-licence panel and index 1 the browsed-licence panel;
        // focusGained and the combo handler switch tabs by these indices.
        myDetailsTabbedPane.putClientProperty("contentBorderPainted", false);
        myExistingLicencePanel = new PLicenceDetailsView();
        myExistingLicencePanel.setBackground(getBackground());
        myBrowsedLicencePanel = new PLicenceDetailsView();
        myBrowsedLicencePanel.setBackground(getBackground());
        JScrollPane scrollPane1 = new JScrollPane(myExistingLicencePanel);
        JScrollPane scrollPane2 = new JScrollPane(myBrowsedLicencePanel);

        myDetailsTabbedPane.add(myResourceBundle.getString("PLicence.existingTabbedPane_Text"), scrollPane1);
        myDetailsTabbedPane.add(myResourceBundle.getString("PLicence.browsedTabbedPane_Text"), scrollPane2);
        myDetailsTabbedPane.setMnemonicAt(0, KeyEvent.VK_E);
        myDetailsTabbedPane.setMnemonicAt(1, KeyEvent.VK_R);

        // Fixed size for the details pane
        myDetailsTabbedPane.setMinimumSize(new Dimension(300, 265));
        // Minimum and preferred are both 300 by 265, so the details area keeps its width when the
        // dialog is resized.
        myDetailsTabbedPane.setPreferredSize(new Dimension(300, 265));

        // The tabbed pane starts at column 2, row 3, takes the rest of the row (gridwidth 0) and
        // spans four rows with full weight in both directions.
        panel.add(myDetailsTabbedPane, createConstraints(2, 3, 0, 4, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                6, 12, 12, 12)));

        // Create title for details table
        PLabel detailsTitle = new PLabel();
        detailsTitle.setText(myResourceBundle.getString("PLicenceView.DetailsLabel_Text"));
        detailsTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        detailsTitle.setLabelType(ClientProperties.LABEL_TITLE);
        panel.add(detailsTitle, createConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12,
                0, 0)));

        return panel;
    }

    /**
     * Creates the button panel.
     * 
     * @return created component.
     */
    private JPanel createButtonPanel()
    {
        // The close button is added with no constraint and the help button on the "West" side of
        // the row layout.
        PPanel buttonPanel = new PPanel(new RowAlignLayout());
        myCloseButton = new JButton();
        myCloseButton.setName(CLOSE_ACTION);
        myHelpButton = new PHelpButton();
        JButton[] closeButtons = new JButton[] { myCloseButton };
        JButton[] otherCloseButtons = new JButton[] { myCloseButton };

        buttonPanel.add(myCloseButton);
        buttonPanel.add(myHelpButton, "West");
        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setVisibleUpperEdge(true);

        return buttonPanel;
    }

    /**
     * Checks which operations are supported and updates the UI accordingly.
     */
    private void areOperationsSupported()
    {
        // While an operation runs, the buttons stay as the operation start set them; completion
        // code resets myOperationOngoing to 0 before calling here.
        if (myOperationOngoing != 0)
        {
            return; // Do not disturb.
        }
        else if (mySelectedLicence == null)
        {
            // nothing selected in the table
            // Sources
            enableTableButtons(false);
            // With no selection, all table actions are off while the download source controls are
            // re-evaluated.
            enableDownloadButtons(true);
        }
        else
        {
            // The controller's answer is read by index: 0 activate, 1 deactivate, 2 delete, 3
            // upload.
            boolean[] operations = myController.areOperationsSupported(mySelectedLicences);

            if (mySelectedLicence.getStatus() == null)
            {
                // Without a status, the controller's answer alone decides; with a status,
                // activation also needs the licence not to be ACTIVE.
                myActivateButton.setEnabled(operations[0]);
            }
            else
            {
                if (!mySelectedLicence.getStatus().equals(PLicence.LICENCE_STATUS.ACTIVE) && operations[0])
                {
                    myActivateButton.setEnabled(true);
                }
                else
                {
                    myActivateButton.setEnabled(false);
                }
            }

            // Deactivation needs a status other than INACTIVE and EXPIRED; for example, an EXPIRED
            // licence with every operation supported gets activate enabled and deactivate
            // disabled.
            if (mySelectedLicence.getStatus() == null)

            {
                myDeactivateButton.setEnabled(operations[1]);
            }
            else
            {
                if ((!mySelectedLicence.getStatus().equals(PLicence.LICENCE_STATUS.INACTIVE) && !mySelectedLicence.getStatus().equals(
                                                                                                                                     PLicence.LICENCE_STATUS.EXPIRED))
                        && operations[1])
                {
                    myDeactivateButton.setEnabled(true);
                }
                else
                {
                    myDeactivateButton.setEnabled(false);
                }
            }

            // Delete and upload depend only on the controller, not on the licence status.
            myDeleteButton.setEnabled(operations[2]);
            myUploadButton.setEnabled(operations[3]);

            // Sources
            enableDownloadButtons(true);
        }
    }

    /**
     * Returns 0 only when the dialog's Delete button was pressed. The message lists every feature
     * of every selected licence, one "- name" line each, between the bundle's confirmation parts.
     */
    protected int deleteConfirmationMessage()
    {
        List<String> featureNames = new ArrayList<>();
        for (PLicence licence : mySelectedLicences)
        {
            Collection<String> names = licence.getFeatureNames();
            featureNames.addAll(names);
        }

        String msg = myResourceBundle.getString("PLicenceView.Delete_Confirmation1") + arrayListToString(featureNames)
                + myResourceBundle.getString("PLicenceView.Delete_Confirmation2") + myResourceBundle.getString("PLicenceView.Delete_Confirmation3");
        String caption = myResourceBundle.getString("PLicenceView.Delete_Confirmation_Title");
        String headLine = myResourceBundle.getString("PLicenceView.Delete_Confirmation_HeadLine");

        SelectionHolder sh = new SelectionHolder();
        // The first option is a real JButton whose listener records 0 in the holder; the second is
        // a plain string for cancel.
        Object[] options = { createOKButton("PLicenceView.DeleteAction_Text", "PLicenceView.DeleteAction_Mnemonic", sh),
                myResourceBundle.getString("CancelAction_Text") };

        showConfirmationMessage(msg, headLine, caption, options, null, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return sh.mySelection;
    }

    protected int closeConfirmationMessage()
    {
        // Set before the dialog is shown, so an operationFailed call that arrives while the
        // question is open waits for dispose to decide.
        myClosingDialog = 1;
        List<String> featureNames = new ArrayList<>();
        for (PLicence licence : mySelectedLicences)
        {
            Collection<String> names = licence.getFeatureNames();
            featureNames.addAll(names);
        }

        Object[] replacers = new Object[2];
        // Download (code 1) gets the downloading wording, and every other code the uploading
        // wording; dispose only asks during codes 1 and 2.
        if (myOperationOngoing == 1)
        {
            replacers[0] = myResourceBundle.getString("PLicenceView.Close_Confirmation_Downloading");
            replacers[1] = myResourceBundle.getString("PLicenceView.Close_Confirmation_downloading");
        }
        else
        {
            replacers[0] = myResourceBundle.getString("PLicenceView.Close_Confirmation_Uploading");
            replacers[1] = myResourceBundle.getString("PLicenceView.Close_Confirmation_uploading");
        }

        String msg = MessageFormat.format(myResourceBundle.getString("PLicenceView.Close_Confirmation"), replacers);
        String headLine = MessageFormat.format(myResourceBundle.getString("PLicenceView.Close_Confirmation_HeadLine"), replacers);
        String caption = myResourceBundle.getString("PLicenceView.LicenceView_Text");

        SelectionHolder sh = new SelectionHolder();
        Object[] options = { createOKButton("CloseAction_Text", "Close_Mnemonic", sh), myResourceBundle.getString("CancelAction_Text") };

        showConfirmationMessage(msg, headLine, caption, options, null, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return sh.mySelection;
    }

    /**
     * {0} in the message becomes the element type of the first selected licence; with no selection
     * it stays null.
     */
    protected int uploadConfirmationMessage()
    {
        List<String> featureNames = new ArrayList<>();
        for (PLicence licence : mySelectedLicences)
        {
            Collection<String> names = licence.getFeatureNames();
            featureNames.addAll(names);
        }

        Object[] replacers = new Object[1];
        if (!mySelectedLicences.isEmpty())
        {
            replacers[0] = mySelectedLicences.get(0).getElementType();
        }
        String msg = MessageFormat.format(myResourceBundle.getString("PLicenceView.Upload_Confirmation"), replacers);

        String caption = myResourceBundle.getString("PLicenceView.LicenceView_Text");
        String headLine = myResourceBundle.getString("PLicenceView.Upload_Confirmation_HeadLine");

        SelectionHolder sh = new SelectionHolder();
        Object[] options = { createOKButton("PLicenceView.Upload_Text", "PLicenceView.Upload_Mnemonic", sh),
                myResourceBundle.getString("CancelAction_Text") };

        showConfirmationMessage(msg, headLine, caption, options, null, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return sh.mySelection;
    }

    /**
     * Same pattern as deactivation, except the OK button is passed as the initial value, so the
     * dialog opens with it as the default choice.
     */
    protected int activationConfirmationMessage()
    {
        Object[] options = { null, null };

        Object[] replacers = new Object[1];
        if (!mySelectedLicences.isEmpty())
        {
            replacers[0] = mySelectedLicences.get(0).getElementType();
        }
        String msg = MessageFormat.format(myResourceBundle.getString("PLicenceView.Activate_Confirmation"), replacers);
        String caption = myResourceBundle.getString("PLicenceView.LicenceView_Text");
        String headLine = myResourceBundle.getString("PLicenceView.Activate_Confirmation_HeadLine");

        SelectionHolder sh = new SelectionHolder();
        options[0] = createOKButton("PLicenceView.ActivateAction_Text", "PLicenceView.ActivateAction_Mnemonic", sh);
        options[1] = myResourceBundle.getString("CancelAction_Text");

        // diffrent call signature for recomended button..
        showConfirmationMessage(msg, headLine, caption, options, options[0], JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

        return sh.mySelection;
    }

    /**
     * Returns 0 only when the built Deactivate button was pressed; the element type of the first
     * selected licence fills {0}.
     */
    protected int deactivationConfiramtionMessage()
    {
        Object[] options = { null, null };
        Object[] replacers = new Object[1];
        if (!mySelectedLicences.isEmpty())
        {
            replacers[0] = mySelectedLicences.get(0).getElementType();
        }

        String msg = MessageFormat.format(myResourceBundle.getString("PLicenceView.Deactivate_Confirmation"), replacers);
        String caption = myResourceBundle.getString("PLicenceView.LicenceView_Text");
        String headLine = myResourceBundle.getString("PLicenceView.Deactivate_Confirmation_HeadLine");

        SelectionHolder sh = new SelectionHolder();
        options[0] = createOKButton("PLicenceView.DeactivateAction_Text", "PLicenceView.DeactivateAction_Mnemonic", sh);
        options[1] = myResourceBundle.getString("CancelAction_Text");

        showConfirmationMessage(msg, headLine, caption, options, null, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return sh.mySelection;
    }

    /**
     * JOptionPane does not report clicks on component options, so the returned index is not
     * reliable for the JButton option; callers read the SelectionHolder instead. The string array
     * puts headLine and message on separate lines.
     */
    protected int showConfirmationMessage(String message, String headLine, String title, Object[] options, Object recomendedButton,
                                          int optionType, int messageType)
    {
        int ret = 0;
        String[] messageArray = { headLine, message };
        ret = JOptionPane.showOptionDialog(this, messageArray, title, optionType, messageType, null, options, recomendedButton);
        return ret;
    }

    /**
     * Turns ["A", "B"] into "- A\n- B\n"; an empty list gives "".
     */
    private String arrayListToString(List<String> list)
    {
        String temp = "";
        Iterator<String> itr = list.iterator();
        String str;
        while (itr.hasNext())
        {
            str = itr.next();
            temp = temp + "- " + str + "\n";
        }
        return temp;
    }

    /**
     * A common method to report different failures with a informative message box.
     * 
     * @param errorType
     *            message type of the dialog, or 999 for an information message.
     * @param title
     *            dialog title.
     * @param headLine
     *            headline of the message.
     * @param errorMessage
     *            the message.
     */
    protected void operationFailed(int errorType, String title, String headLine, Object errorMessage)
    {
        // A single Close option, so whatever the user does the dialog only dismisses.
        Object[] options = { null };
        Object[] messageArray = { headLine, errorMessage };

        options[0] = myResourceBundle.getString("CloseAction_Text");
        // to wait for confirmation of close
        while (myClosingDialog == 1)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception ex)
            {
                // If the wait is interrupted, the report is abandoned and the operation state is
                // left unchanged.
                return;
            }
        }
        // The dialog was closed in the meantime, so there is no view to report on.
        if (myClosingDialog == 2)
        {
            return;
        }

        int selection = errorType;

        // Progress is stopped and reset before the modal dialog, so the bar does not keep
        // animating behind the message.
        if (myProgressController != null)
        {
            myProgressController.stop();
        }
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);

        // 999 selects an information dialog; any other value is passed on as the JOptionPane
        // message type, for example JOptionPane.ERROR_MESSAGE.
        if (selection == 999)
        {
            selection = JOptionPane.showOptionDialog(this, messageArray, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                                     null, options, options[0]);
        }
        else
        {
            selection = JOptionPane.showOptionDialog(this, messageArray, title, JOptionPane.DEFAULT_OPTION, errorType, null, options,
                                                     options[0]);
        }
        // After the user closes the message, the view leaves busy mode; table buttons are
        // recalculated only if something is still selected.
        myOperationOngoing = 0;
        if (!mySelectedLicences.isEmpty())
        {
            areOperationsSupported();
        }

        enableDownloadButtons(true);
        myCloseButton.setEnabled(true);
        // Clearing the list ends the failed operation, so no completion callback can still act on
        // these licences.
        myOperatedLicences.clear();
    }

    /**
     * A common method to report error with a informative message box.
     * 
     * @param errorType
     *            error code.
     * @param featureName
     *            currently operated feature name.
     * @param fileId
     *            currently operated licence's file id.
     */
    protected void operationFailed(int errorType, String featureName, String fileId)
    {
        // Error codes 1 to 9 select the text; in each message {0} is the file id and {1} the
        // feature name.
        String message = "";
        String headLine = "";
        String title = "";
        int selectionType = JOptionPane.INFORMATION_MESSAGE;
        Object[] replacers = { null, null };
        replacers[0] = fileId;
        replacers[1] = featureName;

        // to wait for confirmation of close
        while (myClosingDialog == 1)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception ex)
            {
                return;
            }
        }
        if (myClosingDialog == 2)
        {
            return;
        }

        // An unknown code leaves message and headline empty, so the dialog shows only the title
        // and the Close button.
        switch (errorType)
        {
        case 1: // Download failed
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Download"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Cannot_Download_HeadLine");
            selectionType = JOptionPane.ERROR_MESSAGE;
            break;
        // Codes 2, 4 and 5 keep the default information icon; failed operations use the error
        // icon.
        case 2: // Licence already in element
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Licence_Exists"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Licence_Exists_HeadLine");
            break;
        case 3: // Unknown code
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Code_Unknown"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Code_Unknown_HeadLine");
            selectionType = JOptionPane.INFORMATION_MESSAGE;
            break;
        case 4: // Invalid licence file
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Invalid_Licence"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Invalid_Licence_HeadLine");
            break;
        case 5: // Licence for another element
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Another_Element"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Another_Element_HeadLine");
            break;
        case 6: // Activation failed
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Activate"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Cannot_Activate_HeadLine");
            selectionType = JOptionPane.ERROR_MESSAGE;
            break;
        case 7: // Deactivation failed
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Deactivate"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Cannot_Deactivate_HeadLine");
            selectionType = JOptionPane.ERROR_MESSAGE;
            break;
        case 8: // Delete failed
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Delete"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Cannot_Delete_HeadLine");
            selectionType = JOptionPane.ERROR_MESSAGE;
            break;
        case 9: // Upload failed
            message = MessageFormat.format(myResourceBundle.getString("PLicenceView.Cannot_Upload"), replacers);
            headLine = myResourceBundle.getString("PLicenceView.Cannot_Upload_HeadLine");
            selectionType = JOptionPane.ERROR_MESSAGE;
            break;
        default:
            break;
        }
        title = myResourceBundle.getString("PLicenceView.LicenceView_Text");

        Object[] options = { null };
        options[0] = myResourceBundle.getString("CloseAction_Text");

        String[] messageArray = { headLine, message };

        if (myProgressController != null)
        {
            myProgressController.stop();
        }

        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);

        // Blocks until the user presses Close; only then are the controls restored below.
        JOptionPane.showOptionDialog(this, messageArray, title, JOptionPane.DEFAULT_OPTION, selectionType, null, options, options[0]);

        // Same recovery as the other operationFailed: leave busy mode, recalculate buttons when
        // there is a selection, re-enable downloads and close, and forget the operated licences.
        myOperationOngoing = 0;
        if (!mySelectedLicences.isEmpty())
        {
            areOperationsSupported();
        }

        enableDownloadButtons(true);
        myCloseButton.setEnabled(true);
        myOperatedLicences.clear();
    }

    /**
     * Updates the details view from selected licence.
     */
    protected void updateDetailsView()
    {
        // Both panels are rebuilt from scratch on every call: the browsed panel from
        // myDownloadableLicence and the existing panel from mySelectedLicence; a null licence just
        // empties its panel.
        Collection<String> featureNames = null;
        List<String> licenceData = null;
        Set<String> licenceCodes = null;
        String dataValue = null;

        if (myDownloadableLicence != null)
        {
            myBrowsedLicencePanel.clear();
            // Licence files name and codes
            featureNames = myDownloadableLicence.getFeatureNames();
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureName"), featureNames);
            licenceCodes = myDownloadableLicence.getFeatureCodes();
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureCode"), licenceCodes);
            // File name
            if (null != myDownloadableLicence.getLicenceFile())
            {
                myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.fileName"), myDownloadableLicence.getLicenceFile()
                        .getName());
            }

            // Target element and id
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.targetElement"), myDownloadableLicence.getElementType());
            licenceData = myDownloadableLicence.getElementCodes();
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.targetId"), licenceData);

            // Missing start and end times are shown as "-"; present ones go through myDateFormat.
            Calendar time = myDownloadableLicence.getStartTime();
            String startTime = "";
            if (time != null)
            {
                startTime = myDateFormat.format(time.getTime());
            }
            else
            {
                startTime = "-";
            }
            time = myDownloadableLicence.getEndTime();
            String endTime = "";
            if (time != null)
            {
                endTime = myDateFormat.format(time.getTime());
            }
            else
            {
                endTime = "-";
            }
            int capacity = myDownloadableLicence.getCapacity();

            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.startTime"), startTime);
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.endTime"), endTime);

            // Only -1 counts as not applicable here; any other value, even another negative one,
            // is shown as a number.
            if (capacity == -1)
            {
                dataValue = myResourceBundle.getString("NotApplicable_Text");
            }
            else
            {
                dataValue = String.valueOf(capacity);
            }
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.capacity"), dataValue);

            // Customer specific informations
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.customerName"), myDownloadableLicence.getCustomerName());
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.customerId"), myDownloadableLicence.getCustomerId());
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.orderId"), myDownloadableLicence.getOrderId());
            myBrowsedLicencePanel.addData(myResourceBundle.getString("PLicenceView.serialNumber"), myDownloadableLicence.getSerialNumber());
        }
        else
        {
            myBrowsedLicencePanel.clear();
        }

        if (mySelectedLicence != null)
        {
            myExistingLicencePanel.clear();
            // Licence files name and codes
            featureNames = mySelectedLicence.getFeatureNames();
            myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureName"), featureNames);
            licenceCodes = mySelectedLicence.getFeatureCodes();
            myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.featureCode"), licenceCodes);

            // File name
            if (null != mySelectedLicence.getLicenceFile())
            {
                updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.fileName"), mySelectedLicence.getLicenceFile()
                        .getName());
            }

            // Target element and id
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.targetElement"), mySelectedLicence.getElementType());
            licenceData = mySelectedLicence.getElementCodes();

            // A null code list is still added; only a list containing the "parameterNotSupported"
            // marker is left out of the existing panel.
            if ((licenceData != null && !licenceData.contains("parameterNotSupported")) || licenceData == null)
            {
                myExistingLicencePanel.addData(myResourceBundle.getString("PLicenceView.targetId"), licenceData);
            }
            Calendar time = mySelectedLicence.getStartTime();
            String startTime = "";
            if (time != null)
            {
                startTime = myDateFormat.format(time.getTime());
            }
            else
            {
                startTime = "-";
            }
            time = mySelectedLicence.getEndTime();
            String endTime = "";
            if (time != null)
            {
                endTime = myDateFormat.format(time.getTime());
            }
            else
            {
                endTime = "-";
            }
            time = mySelectedLicence.getDownloadTime();
            String downloadTime = "";
            if (time != null)
            {
                downloadTime = myDateFormat.format(time.getTime());
            }
            else
            {
                downloadTime = "-";
            }
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.startTime"), startTime);
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.endTime"), endTime);
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.downloadTime"), downloadTime);
            int capacity = mySelectedLicence.getCapacity();
            // Any negative capacity shows the not-applicable text in the existing panel.
            if (capacity < 0)
            {
                dataValue = myResourceBundle.getString("NotApplicable_Text");
            }
            else
            {
                dataValue = String.valueOf(capacity);
            }
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.capacity"), dataValue);
            // Customer specific informations
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.customerName"), mySelectedLicence.getCustomerName());
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.customerId"), mySelectedLicence.getCustomerId());
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.orderId"), mySelectedLicence.getOrderId());
            updateExistingLicencePanel(myResourceBundle.getString("PLicenceView.serialNumber"), mySelectedLicence.getSerialNumber());
        }
        else
        {
            myExistingLicencePanel.clear();
        }
    }

    /**
     * Drops values equal to "parameterNotSupported" so unsupported fields get no row; null values
     * are still added.
     */
    private void updateExistingLicencePanel(String title, String data)
    {
        if ((data != null && !data.equals("parameterNotSupported")) || data == null)
        {
            myExistingLicencePanel.addData(title, data);
        }
    }

    /**
     * Method for licence controller to inform the licence view, that all licences have been added to the table and columns sorted.
     */
    protected void allLicencesGetNotify()
    {
        // With no licences there is no row to select, and the selection is left untouched.
        if (myExistingLicences.isEmpty())
        {
            return;
        }
        else
        {
            // Select the first row if nothing was selected
            if ((myLicenceTable.getRowCount() > 0) && (mySelectedRow == -1))
            {
                // Selecting row 0 fires the selection listener, which fills the existing tab and
                // sets the buttons.
                myLicenceTable.setRowSelectionInterval(0, 0);
            }
            else if ((mySelectedRow >= 0) && (mySelectedRow <= (myLicenceTable.getRowCount() - 1)))
            {
                // A specific element was previously selected and it still exist, then keep that selection
                myLicenceTable.setRowSelectionInterval(mySelectedRow, mySelectedRow);
            }
        }
    }

    public void updateLicenceTable(List<PLicence> licenceList)
    {
        // The current view row is saved before the model changes, so allLicencesGetNotify can
        // select it again.
        mySelectedRow = myLicenceTable.getSelectedRow();
        if ((licenceList != null) && (!licenceList.isEmpty()) && (myExistingLicences != null))
        {
            Iterator<PLicence> itr = licenceList.iterator();
            PLicence nextLicence;
            while (itr.hasNext())
            {
                nextLicence = itr.next();
                // Only licence files not yet in the view are added
                if (!myExistingLicences.containsKey(nextLicence.getFileId()))
                {
                    // New licences go into the master map first, so a second copy of the same file
                    // id in licenceList is skipped.
                    myExistingLicences.put(nextLicence.getFileId(), nextLicence);
                    addLicenceToTable(nextLicence);
                }
            }
            // The model is refreshed even when every licence was already present; a null or empty
            // list leaves the view untouched.
            myLicenceTableModel.setContents(myLicencesInTable);
            repaint();
        }
    }

    /**
     * Method to remove licence informations based on given targetType;
     * 
     * @param targetType
     *            element type whose licences are removed.
     */
    public void removeLicences(String targetType)
    {
        // Keeps every licence whose element type differs from targetType and rebuilds the table
        // rows from those; a licence with a null element type makes equals throw.
        List<PLicence> unRemovableLicences = new ArrayList<>();
        List<String> removableLicenceFiles = new ArrayList<>();
        String fileId;
        PLicence licence;

        // Keys are collected first and removed in a second loop, because removing from the map
        // while iterating its keySet would make the iterator throw
        // ConcurrentModificationException.
        Iterator<String> itr = myExistingLicences.keySet().iterator();
        while (itr.hasNext())
        {
            fileId = itr.next();
            licence = myExistingLicences.get(fileId);
            if (licence.getElementType().equals(targetType))
            {
                removableLicenceFiles.add(fileId);
            }
            else
            {
                unRemovableLicences.add(licence);
            }
        }

        Iterator<String> fileItr = removableLicenceFiles.iterator();
        String removableFile;
        while (fileItr.hasNext())
        {
            removableFile = fileItr.next();
            myExistingLicences.remove(removableFile);
        }

        // The rows are rebuilt from the kept licences; if none are kept, addLicenceToTable never
        // runs, so the model is not given the emptied list here.
        myLicencesInTable.clear();

        Iterator<PLicence> licenceItr = unRemovableLicences.iterator();
        PLicence unRemovableLicence;

        while (licenceItr.hasNext())
        {
            unRemovableLicence = licenceItr.next();
            addLicenceToTable(unRemovableLicence);
        }
    }

    /**
     * Method to remove the given licences from the view.
     * 
     * @param licences
     *            licences to remove.
     */
    public void removeLicences(List<PLicence> licences)
    {
        // Only getFileId is used, so either master licences or their per-feature row copies can be
        // passed.
        Iterator<PLicence> itr = licences.iterator();

        PLicence licence;

        while (itr.hasNext())
        {
            licence = itr.next();
            myExistingLicences.remove(licence.getFileId());
        }

        // values() is a live view of the map; it is only read while the rows are rebuilt, so the
        // loop is not disturbed.
        Collection<PLicence> remainingLicences = myExistingLicences.values();

        myLicencesInTable.clear();

        Iterator<PLicence> licenceItr = remainingLicences.iterator();
        PLicence validLicence;

        while (licenceItr.hasNext())
        {
            validLicence = licenceItr.next();
            addLicenceToTable(validLicence);
        }
    }

    /**
     * @return myExistingLicences values.
     */
    protected Collection<PLicence> getExistingLicences()
    {
        // Returns the map's live values view, so later additions and removals show through to the
        // caller.
        return myExistingLicences.values();
    }

    /**
     * A licence with feature codes {A, B, C} adds three rows, each a copy holding one code; the
     * model is then given the whole list again.
     */
    private void addLicenceToTable(PLicence license)
    {
        Set<String> features = license.getFeatureCodes();
        Iterator<String> itr = features.iterator();

        String feature;

        while (itr.hasNext())
        {
            feature = itr.next();
            PLicence dummyLicence = null;
            dummyLicence = createLicenceToTable(license, feature);
            myLicencesInTable.add(dummyLicence);
        }

        myLicenceTableModel.setContents(myLicencesInTable);
        repaint();
    }

    /**
     * Method for controller to inform view that downloading has been completed.
     */
    protected void downloadCompleted()
    {
        // The downloaded licence goes through updateLicenceTable, so a file id already in the view
        // adds no rows.
        List<PLicence> dummy = new ArrayList<>();
        dummy.add(myDownloadableLicence);
        updateLicenceTable(dummy);

        // Busy mode ends before areOperationsSupported, which would otherwise return without
        // updating anything.
        myOperationOngoing = 0;
        areOperationsSupported();
        enableDownloadButtons(true);
        myCloseButton.setEnabled(true);
        myProgressController.stop();
        myProgressModel.setProgressText(myResourceBundle.getString("PLicenceView.DownloadingCompletedProgress_Text"));
        repaint();
    }

    protected PLicence getCurrentDownloadableLicence()
    {
        return myDownloadableLicence;
    }

    /**
     * Informs the view that activation was completed.
     */
    protected void activateCompleted()
    {
        // Needs myOperatedLicences to be non-empty. The master licence and every table row sharing
        // its file id are set to ACTIVE, because the rows are separate copies whose status would
        // otherwise stay old.
        PLicence actualLicence = myExistingLicences.get(myOperatedLicences.get(0).getFileId());
        actualLicence.setStatus(PLicence.LICENCE_STATUS.ACTIVE);
        Iterator<PLicence> itr = myLicencesInTable.iterator();
        PLicence nextLicence;
        while (itr.hasNext())
        {
            nextLicence = itr.next();
            if (nextLicence.getFileId().equals(myOperatedLicences.get(0).getFileId()))
            {
                nextLicence.setStatus(PLicence.LICENCE_STATUS.ACTIVE);
            }
        }

        myOperationOngoing = 0;
        areOperationsSupported();
        myLicenceTable.repaint();
        myOperatedLicences.clear();
    }

    /**
     * Informs the view that deactivation was completed.
     */
    protected void deactivateCompleted()
    {
        // Same as activateCompleted but sets INACTIVE, which then disables deactivate for that
        // licence in areOperationsSupported.
        PLicence actualLicence = myExistingLicences.get(myOperatedLicences.get(0).getFileId());
        actualLicence.setStatus(PLicence.LICENCE_STATUS.INACTIVE);
        Iterator<PLicence> itr = myLicencesInTable.iterator();
        PLicence nextLicence;
        while (itr.hasNext())
        {
            nextLicence = itr.next();
            if (nextLicence.getFileId().equals(myOperatedLicences.get(0).getFileId()))
            {
                nextLicence.setStatus(PLicence.LICENCE_STATUS.INACTIVE);
            }
        }

        myOperationOngoing = 0;
        areOperationsSupported();
        myLicenceTable.repaint();
        myOperatedLicences.clear();
    }

    /**
     * @return the first licence of the ongoing operation.
     */
    protected PLicence getOperatedLicence()
    {
        // Only valid while an operation runs; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        return myOperatedLicences.get(0);
    }

    /**
     * Same name that fills {0} in the texts, including the runtime-property fallback.
     */
    protected String getManagedElementName()
    {
        return myElementName;
    }

    /**
     * Informs the view that upload was completed.
     * 
     * @param replace
     *            whether the uploaded licences are removed from the view.
     */
    protected void uploadCompleted(boolean replace)
    {
        // When replace is true, the uploaded licences leave the view and the selection is cleared,
        // so updateDetailsView empties the existing tab.
        if (replace)
        {
            removeLicences(myOperatedLicences);
            mySelectedLicences.clear();
            mySelectedLicence = null;
        }

        myLicenceTable.repaint();
        updateDetailsView();
        myOperationOngoing = 0;
        areOperationsSupported();
        myProgressController.stop();
        myProgressModel.setProgressText(myResourceBundle.getString("PLicenceView.UploadingCompletedProgress_Text"));
        myOperatedLicences.clear();
    }

    /**
     * Informs the view that delete was completed.
     */
    protected void deleteCompleted()
    {
        // Removes the deleted file ids from the map and rebuilds the rows, then drops the
        // selection that pointed at them.
        removeLicences(myOperatedLicences);

        mySelectedLicences.clear();
        mySelectedLicence = null;
        updateDetailsView();

        // When nothing is left, the rebuild added no rows and never called setContents, so the
        // emptied list is pushed to the model here to clear the table.
        if (myExistingLicences.isEmpty())
        {
            myLicenceTableModel.setContents(myLicencesInTable);
        }

        myLicenceTable.repaint();
        myOperationOngoing = 0;
        areOperationsSupported();
        myOperatedLicences.clear();
    }

    /**
     * Switches all four table actions together; areOperationsSupported later enables them one by
     * one.
     */
    private void enableTableButtons(boolean enable)
    {
        myActivateButton.setEnabled(enable);
        myDeactivateButton.setEnabled(enable);
        myDeleteButton.setEnabled(enable);
        myUploadButton.setEnabled(enable);
    }

    /**
     * Returns the parsed licence for the combo's selected item, or null. A parse failure is
     * reported and the item is removed from the combo.
     */
    private PLicence parseLicence()
    {
        PLicence licence = null;
        Object selectedItem = myLicenceFileComboBox.getSelectedItem();
        /*
         * Do not parse the same local file again if it has been parsed recently.
         */

        if (selectedItem != null && selectedItem.equals(myLastSelectedFile) && myFtpTransferInfo.myHost == null)
        {
            // The cache only applies in local mode, when the selection equals the File this method
            // last left selected.
            return myDownloadableLicence;
        }

        // Remote mode: the selected file's name is fetched into the user home before local parsing
        // is tried.
        if (myFtpTransferInfo.myHost != null)
        {
            FtpClient client = new FtpClient();

            try
            {
                // Port 21 is the standard FTP control port.
                client.connect(myFtpTransferInfo.myHost, 21);
                // The stored password char array becomes a String for the login call.
                client.login(myFtpTransferInfo.myUsername, new String(myFtpTransferInfo.myPassword));

                String localFile = System.getProperty("user.home") + System.getProperty("file.separator") + "tempLicence.xml";

                // Only the name of the selected File is used as the remote path; its local
                // directory is ignored.
                client.getFile(((File)selectedItem).getName(), localFile);

                client.disconnect();
            }
            catch (FtpException ex)
            {
                Object[] messageArguments = new Object[2];
                messageArguments[0] = myFtpTransferInfo.myHost;

                String errorMessage = myResourceBundle.getString("PLicenceView.FTP_Connect_Failed");
                String errorHeadline = myResourceBundle.getString("PLicenceView.FTP_Connect_Failed_Headline");

                // Going through operationFailed also clears busy mode and re-enables the controls.
                operationFailed(JOptionPane.INFORMATION_MESSAGE, myResourceBundle.getString("PLicenceView.LicenceView_Text"), errorHeadline,
                                errorMessage);

                try
                {
                    // Errors while disconnecting after a failure are ignored, so the original
                    // failure is the only one reported.
                    client.disconnect();
                }
                catch (FtpException exx)
                {
                }
            }
        }

        if (selectedItem instanceof File)
        {

            try
            {
                // Only File items are parsed; a typed String in the editable remote combo skips
                // this step and leaves licence null.
                licence = PLicenceParser.parse((File)selectedItem);
            }
            catch (Exception ex)
            {
                operationFailed(JOptionPane.INFORMATION_MESSAGE, myResourceBundle.getString("PLicenceView.LicenceView_Text"),
                                myResourceBundle.getString("PLicenceView.Cannot_Open_HeadLine"),
                                myResourceBundle.getString("PLicenceView.Cannot_Open"));
                // A file that cannot be parsed is taken out of the list so it is not offered
                // again.
                myLicenceFileComboBox.removeItem(selectedItem);
            }
        }

        // The selection is read again because removeItem may have changed it, and the cache key
        // follows the current selection.
        selectedItem = myLicenceFileComboBox.getSelectedItem();
        if (selectedItem instanceof File)
        {
            myLastSelectedFile = (File)selectedItem;
        }
        else
        {
            myLastSelectedFile = null; // invalidate
        }
        return licence;
    }

    /**
     * Even when enable is true, download stays off with no parsed licence in local mode, and
     * browse stays off in remote mode.
     */
    private void enableDownloadButtons(boolean enable)
    {
        myDownloadButton.setEnabled(enable);
        myServerButton.setEnabled(enable);
        myBrowseButton.setEnabled(enable);
        myLicenceFileComboBox.setEnabled(enable);

        if ((myDownloadableLicence == null) && (myFtpTransferInfo.myHost == null))
        {
            myDownloadButton.setEnabled(false);
        }

        if (myFtpTransferInfo.myHost != null)
        {
            myBrowseButton.setEnabled(false);
        }
    }

    public static PLicence createLicenceToTable(PLicence parentLicence, String code)
    {
        /*
         * Creates a PLicence object that contains one feature of a parent licence. The code given as a parameter contains information
         * which feature is included in the new licence object. If some of parentLicence's parameters are null, then the corresponding
         * parameters of the new object are also null.
         */

        PLicence licence = new PLicence();

        // The copy's feature data has exactly one entry, code to its name in the parent, so each
        // table row shows a single feature; the other fields are taken directly from the parent.
        Map<String, String> data = new HashMap<>();
        data.put(code, parentLicence.getFeatureName(code));
        licence.setCapacity(parentLicence.getCapacity());
        licence.setCustomerId(parentLicence.getCustomerId());
        licence.setCustomerName(parentLicence.getCustomerName());
        licence.setDownloadTime(parentLicence.getDownloadTime());
        licence.setElementCodes(parentLicence.getElementCodes());
        licence.setElementType(parentLicence.getElementType());
        licence.setEndTime(parentLicence.getEndTime());
        licence.setFileId(parentLicence.getFileId());
        licence.setFeatureData(data);
        licence.setLicenceName(parentLicence.getLicenceName());
        licence.setLicenceCode(parentLicence.getLicenceCode());
        licence.setLicenceFile(parentLicence.getLicenceFile());
        licence.setOrderId(parentLicence.getOrderId());
        licence.setSerialNumber(parentLicence.getSerialNumber());
        licence.setStartTime(parentLicence.getStartTime());
        licence.setStatus(parentLicence.getStatus());

        return licence;
    }

    /**
     * Only repaints; the component tree and the look and feel are not touched.
     */
    public void updateUI()
    {
        repaint();
    }

    /*
     * Event listeners
     */

    protected void helpRequest()
    {
        myController.licenceViewHelpRequested();
    }

    private void browseButtonPressed()
    {
        // The open dialog starts at the remembered location and applies both validators before it
        // returns a parsed licence.
        PLicenceModifiedOpen licenceOpen = new PLicenceModifiedOpen(new File(restoreFileName()),
                myResourceBundle.getString("PLicenceView.openTitle"));

        licenceOpen.setFileNameValidator(myLicenceFileNameValidator);
        licenceOpen.setLicenceValidator(myLicenceFileValidator);

        PLicence file = licenceOpen.open(PLicenceView.this);

        if (file != null)
        {
            // The parent directory is stored, so the next browse opens in the same folder.
            storeFileName(licenceOpen.getSelectedFile().getParent());
            myDownloadableLicence = file;

            // The file is added to the combo list so it can be picked again.
            myLicenceFileComboBox.addItem(myDownloadableLicence.getLicenceFile());
        }

        // A cancelled dialog still reselects the earlier licence, if there is one, and keeps
        // download enabled for it.
        if (myDownloadableLicence != null)
        {
            myLicenceFileComboBox.setSelectedItem(myDownloadableLicence.getLicenceFile());
            myDownloadButton.setEnabled(true);
            updateDetailsView();
        }

    }

    private void downloadButtonPressed()
    {
        // All controls, close included, are disabled first; they return when the download
        // completes or fails.
        enableTableButtons(false);
        enableDownloadButtons(false);
        myCloseButton.setEnabled(false);

        boolean needToParseLicence = true;

        // Local mode with a parsed licence skips parsing and starts the download at once.
        if (myFtpTransferInfo.myHost == null && myDownloadableLicence != null)
        {
            // Downloading already parsed licence in local site.
            needToParseLicence = false;
            myProgressController.start();
            myProgressModel.setProgressText(myResourceBundle.getString("PLicenceView.DownloadingFile") + " " + myElementName);

            myOperationOngoing = 1;
            downloadLicence(myDownloadableLicence, myProgressModel);
        }

        if (needToParseLicence)
        {
            PLicence licence = parseLicence();
            // A licence without an element type or file is not downloaded.
            if (licence != null && licence.getElementType() != null && licence.getLicenceFile() != null)
            {
                myDownloadableLicence = licence;

                myProgressController.start();
                myProgressModel.setProgressText(myResourceBundle.getString("PLicenceView.DownloadingFile") + " " + myElementName);

                myOperationOngoing = 1;
                downloadLicence(myDownloadableLicence, myProgressModel);
            }
        }
    }

    /**
     * A false return from the controller is shown as a licence for another element; {0} is the
     * file id and {1} this view's element name.
     */
    private void downloadLicence(PLicence licence, ProgressBarModel progress)
    {
        if (myController.downloadLicence(licence, progress))
        {
            myLogger.debug("Licence file downloading started. File: " + licence.getFileId());
        }
        else
        {
            Object[] replacers = new Object[2];
            replacers[0] = licence.getFileId();
            replacers[1] = getManagedElementName();
            String errorMsg = MessageFormat.format(myResourceBundle.getString("PLicenceView.Another_Element"), replacers);
            String errorTitle = myResourceBundle.getString("PLicenceView.Another_Element_HeadLine");

            // Code 999 gives an information dialog, and the title doubles as the headline.
            operationFailed(999, errorTitle, errorTitle, errorMsg);

            myLogger.debug(errorTitle + " " + errorMsg);
        }
    }

    private void uploadButtonPressed()
    {
        PLicenceModifiedSave savingView = new PLicenceModifiedSave(new File(restoreFileName()),
                myResourceBundle.getString("PLicenceView.saveTitle"));
        // The save dialog gets the selected licence, and a null result means the user cancelled,
        // so nothing starts.
        File destFile = savingView.chooseSavingPath(this, mySelectedLicence);

        if (destFile != null)
        {
            // The chosen file's full path is stored, unlike browse, which stores a directory.
            storeFileName(savingView.getSelectedFile().getPath());
            myOperatedLicences.add(mySelectedLicence);
            enableTableButtons(false);
            enableDownloadButtons(false);
            myProgressController.start(true);
            String dest = destFile.getAbsolutePath();
            myOperationOngoing = 2;

            myProgressController.start();
            myProgressModel.setProgressText(myResourceBundle.getString("PLicenceView.UploadingFile") + " " + myElementName);

            // The operated list records only the lead licence, but the controller gets every
            // selected licence.
            myController.uploadLicence(dest, mySelectedLicences, myProgressModel);
        }
    }

    private void serverButtonPressed()
    {
        try
        {
            // The options controller is given the current connection info; afterwards its myHost
            // decides between remote mode (editable combo, no browse) and local mode.
            new PLicenceOptionsController(myController, this, myFtpTransferInfo);
            if (myFtpTransferInfo.myHost != null)
            {
                myLicenceFileSourceLabel.setText(myResourceBundle.getString("PLicenceView.RemoteSource_Text"));
                myLicenceFileComboBox.setEditable(true);
                myBrowseButton.setEnabled(false);
            }
            else
            {
                myLicenceFileSourceLabel.setText(myResourceBundle.getString("PLicenceView.LocalSource_Text"));
                myLicenceFileComboBox.setEditable(false);
                myBrowseButton.setEnabled(true);
            }

        }
        catch (Exception ex)
        {
            // The failure is only printed; the download controls are still recalculated below.
            ex.printStackTrace();
        }

        enableDownloadButtons(true);

    }

    public void actionPerformed(ActionEvent event)
    {
        // Every action clears the old progress text first, so messages such as the
        // download-completed text vanish on the next click.
        myProgressModel.setProgressText(""); // clear any previous progress text
        if (event.getSource().equals(myBrowseButton))
        {
            browseButtonPressed();
        }
        else
        {
            if (event.getSource().equals(myDownloadButton))
            {
                downloadButtonPressed();
            }
            else
            {
                if (event.getSource().equals(myUploadButton))
                {
                    // Asks for confirmation only while the controller says the upload removes the
                    // selected licence; OK ends the loop and Cancel returns before any save dialog
                    // opens.
                    boolean overWriteLicence = true;
                    while (overWriteLicence && myController.isLicenceRemovedInUpload(mySelectedLicence))
                    {
                        // Prompt the user for confirmation
                        if (0 == uploadConfirmationMessage())
                        {
                            overWriteLicence = false;
                        }
                        else
                        {
                            // User has cancelled the upload license
                            return;
                        }
                    }
                    uploadButtonPressed();
                }
                else
                {
                    if (event.getSource().equals(myCloseButton))
                    {
                        // Listeners and settings are cleaned up before the controller is
                        // destroyed.
                        closeRoutine();
                        myController.destroy();
                    }
                    else
                    {
                        if (event.getSource().equals(myActivateButton))
                        {
                            // Activation starts straight away; the lead licence is recorded so
                            // activateCompleted can update its status.
                            myOperatedLicences.add(mySelectedLicence);
                            enableTableButtons(false);
                            enableDownloadButtons(false);
                            myOperationOngoing = 4; // 1 = download, 2 = upload, 3 = delete, 4 = activate, 5 = deactivate.

                            myController.activateLicence(mySelectedLicences);
                        }
                        else
                        {
                            if (event.getSource().equals(myDeactivateButton))
                            {
                                if (deactivationConfiramtionMessage() == 0)
                                {
                                    // Deactivation runs only after the confirmation returned 0.
                                    myOperatedLicences.add(mySelectedLicence);
                                    enableTableButtons(false);
                                    enableDownloadButtons(false);
                                    myOperationOngoing = 5; // 1 = download, 2 = upload, 3 = delete, 4 = activate, 5 = deactivate.
                                    myController.deactivateLicence(mySelectedLicences);
                                }
                            }
                            else
                            {
                                if (event.getSource().equals(myServerButton))
                                {
                                    serverButtonPressed();
                                }
                                else
                                {
                                    if (event.getSource().equals(myDeleteButton))
                                    {
                                        // Ask for confirmation
                                        if (deleteConfirmationMessage() == 0)
                                        {
                                            // The delete starts only after confirmation;
                                            // deleteCompleted later removes the recorded licences
                                            // from the view.
                                            enableTableButtons(false);
                                            enableDownloadButtons(false);
                                            myOperatedLicences.add(mySelectedLicence);
                                            myOperationOngoing = 3; // 1 = download, 2 = upload, 3 = delete, 4 = activate, 5 =
                                            // deactivate.
                                            myController.deleteLicence(mySelectedLicences);
                                        }
                                    }
                                    else
                                    {
                                        if (event.getSource().equals(myHelpButton))
                                        {
                                            helpRequest();
                                        }
                                        else if (event.getSource().equals(myLicenceFileComboBox))
                                        {
                                            // A new combo choice resets the progress bar the same
                                            // way operationFailed does.
                                            myProgressModel.setProgressText("");
                                            myProgressModel.setProgressState(2);
                                            myProgressModel.setElapsedTime(0);
                                            if (myFtpTransferInfo.myHost == null)
                                            {
                                                // Local files only; parse on the click.
                                                myDownloadableLicence = parseLicence();
                                                // In local mode, the file is parsed on selection and
                                                // download is offered only when parsing produced a
                                                // licence.
                                                myDownloadButton.setEnabled(myDownloadableLicence != null);
                                            }
                                            updateDetailsView();
                                            // Switches to the browsed tab (index 1) so the user
                                            // sees the newly chosen file.
                                            myDetailsTabbedPane.setSelectedIndex(1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void focusGained(FocusEvent event)
    {
        if (event.getSource().equals(myLicenceTable))
        {
            // Focusing the table shows the existing-licence tab (index 0).
            myDetailsTabbedPane.setSelectedIndex(0);
        }
        else if (event.getSource().equals(myLicenceFileComboBox))
        {
            // The combo is editable in remote mode so a remote file name can be typed; in local
            // mode only listed files can be chosen.
            if (myFtpTransferInfo.myHost != null)
            {
                myLicenceFileComboBox.setEditable(true);
            }
            else
            {
                myLicenceFileComboBox.setEditable(false);
                // A failed parse keeps the previous downloadable licence, so the browsed tab may
                // still show the earlier file.
                PLicence parsed = parseLicence();
                if (parsed != null)
                {
                    myDownloadableLicence = parsed;
                    myDownloadButton.setEnabled(true);
                }
                else if (myFtpTransferInfo.myHost != null)
                {
                    myDownloadableLicence = null;
                }
            }

            // Recalculated after parsing, so download is enabled only when a licence or a remote
            // host exists.
            enableDownloadButtons(true);
            updateDetailsView();
            myDetailsTabbedPane.setSelectedIndex(1);
        }
        else if (event.getSource().equals(myDetailsTabbedPane))
        {
            updateDetailsView();
        }
    }

    /**
     * Replaces the whole connection object; the mode checks that read myHost use the new one from
     * then on.
     */
    public void updateTransferInfoRequest(FtpConnectionInfo info)
    {
        myFtpTransferInfo = info;
    }

    /**
     * Builds the confirming button for a custom option dialog: it records 0 in the holder and then
     * closes the dialog window itself, since JOptionPane does not handle clicks on component
     * options.
     */
    private JButton createOKButton(String actionStringId, String mnemonicId, final SelectionHolder sh)
    {
        JButton but = new JButton(myResourceBundle.getString(actionStringId));
        but.setMnemonic(myResourceBundle.getMnemonic(mnemonicId));

        but.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                sh.mySelection = 0; // JOptionPane.OK_OPTION;

                // Disposing the ancestor window ends showOptionDialog, so the caller can read the
                // holder.
                Window c = SwingUtilities.getWindowAncestor((Component)e.getSource());
                if (c != null)
                {
                    c.dispose();
                }
            }
        });

        return but;
    }

    public void focusLost(FocusEvent event)
    {
        if (event.getSource().equals(myLicenceTable))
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
     * In remote mode, every tab change parses the selected file again; a failed parse keeps the
     * previous licence.
     */
    public void stateChanged(ChangeEvent event)
    {
        if (event.getSource().equals(myDetailsTabbedPane))
        {
            // Remote files are parsed when the tab changes
            if (myFtpTransferInfo.myHost != null)
            {
                PLicence parsed = parseLicence();
                if (parsed != null)
                {
                    myDownloadableLicence = parsed;
                }
            }
            updateDetailsView();
        }
    }

    /**
     * Read by the next browseButtonPressed.
     */
    public void setLicenceFileValidator(PLicenceValidator validator)
    {
        myLicenceFileValidator = validator;
    }

    /**
     * Installed on column 3, the end time column: null becomes "-", a Calendar is formatted with
     * myDateFormat, and any other value keeps the text set by the base renderer.
     */
    private class LicenceTableCellRenderer extends PTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            if (value == null)
            {
                label.setText("-");
            }
            // Display date column in localized way
            else if (value instanceof Calendar)
            {
                Calendar cal = (Calendar)value;
                label.setText(myDateFormat.format(cal.getTime()));
            }

            return label;
        }
    }
}
