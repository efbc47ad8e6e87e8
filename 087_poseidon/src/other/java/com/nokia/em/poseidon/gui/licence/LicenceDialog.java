/*
 * A modal Swing dialog that lists licences in a sortable table and shows details for two licences
 * in a tabbed pane. One is the licence selected in the table; the other is the licence read from
 * the file combo box. The table has one row per feature id. The dialog listens to its own controls
 * and hands activate, deactivate, install, save and load work to LicenceManagerController. The int
 * field state records which of these started: 1 load, 2 save, 3 install, 4 activate, 5 deactivate.
 * While state is non-zero, updateButtonStates leaves the buttons alone. The callbacks
 * activateLicence, deactivateLicence, completeOperation, cancelOperation, reloadLicence,
 * showResultDialog and showErrorDialog each set state back to 0. Whole licences are kept in
 * licenceMap by id, and per-feature copies made by copyLicenceForKey are kept in
 * displayedLicences, which feeds the table model.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.text.TextFormats;

import java.awt.Component;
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
import java.text.DateFormat;
import java.text.MessageFormat;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcSwingDialog;
import com.nokia.em.poseidon.gui.common.DialogHelper;
import com.nokia.em.poseidon.gui.common.file.FileCellRenderer;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceReader;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.widgets.BaseComponent;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.hyperlink.Hyperlink;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.DialogButtonLayout;
import com.nokia.widgets.layout.RowLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

/**
 * Acts as the ActionListener, FocusListener and ChangeListener for its own widgets, so every
 * handler tells its controls apart by comparing the event source with the fields below. The static
 * branchFlag is read into a local flag at the top of most methods. When it is set, switch cases
 * fall through, labelled blocks continue, and source checks keep going after a match.
 */
public class LicenceDialog extends MvcSwingDialog implements ActionListener, FocusListener, ChangeListener {
    /**
     * Localized resource node for this class; nearly every visible text and mnemonic comes from
     * getString on it, keyed by an entry of strings.
     */
    final LocalizedNode messages;

    private static final String resourceKeyN;

    private static final String resourceKeyO;

    private static final String resourceKeyP;

    private static final String resourceKeyQ;

    private static final String resourceKeyR;

    private static final String resourceKeyS;

    private static final String resourceKeyT;

    /**
     * Preferred pixel widths for table columns 0 to 6, assigned at the end of the static
     * initializer and applied in createTablePane.
     */
    private static int firstColumnWidth;

    private static int secondColumnWidth;

    private static int thirdColumnWidth;

    private static int fourthColumnWidth;

    private static int fifthColumnWidth;

    private static int sixthColumnWidth;

    private static int seventhColumnWidth;

    /** Selects the alternate branches below; toggled on construction when NamedThread.branchFlag is set. */
    public static boolean branchFlag;

    /**
     * Table of 157 decoded entries, filled once in the static initializer. Indices serve as
     * resource keys, preference keys, component names, system property names and log text, so an
     * index must keep its meaning wherever it is used.
     */
    private static final String[] strings;

    private final LicenceManagerController controller;

    /**
     * Unsorted model that receives displayedLicences through setLicences; sortableModel wraps it,
     * and the table shows the sorted view.
     */
    LicenceTableModel licenceTableModel;

    SortableTableModel sortableModel;

    WidgetTable licenceTable;

    private JButton activateButton;

    private JButton deactivateButton;

    private JButton installButton;

    private JButton browseButton;

    private FileComboBox licenceFileBox;

    private JButton confirmButton;

    private JButton reloadButton;

    private JButton closeButton;

    private ToggleButton helpButton;

    private TextLabel statusLabel;

    private JTabbedPane tabbedPane;

    /**
     * Licence read from the file combo box (or reused from the cache in loadSelectedLicence);
     * shown in the second tab and submitted by confirmSelection and reloadLicence.
     */
    private Licence currentLicence;

    private com.nokia.em.poseidon.gui.licence.LicenceInfoTable selectedInfoTable;

    private com.nokia.em.poseidon.gui.licence.LicenceInfoTable fileInfoTable;

    /**
     * Licences handed to the controller for checkSupported, activation, deactivation, install and
     * save. completeOperation, cancelOperation and focusLost clear it, and confirmInstall builds
     * its file list from it.
     */
    final List<Licence> licences = new ArrayList<Licence>();

    /**
     * Whole licences keyed by licence id. updateLicences refuses ids already present, so the first
     * licence added for an id is kept.
     */
    final Map<String, Licence> licenceMap = new HashMap<String, Licence>();

    Licence selectedLicence;

    /**
     * Per-feature copies of the licences in licenceMap; this is what the table rows show.
     * removeLicencesFor and removeLicences rebuild it from scratch.
     */
    private final List<Licence> displayedLicences = new ArrayList<Licence>();

    /**
     * Either the controller's download path or a runtime attribute, fixed at construction; many
     * messages format it in as argument {0}.
     */
    private final String userId;

    /**
     * Remote settings; a non-null host switches file loading to download first, makes the combo
     * box editable, and changes how confirm and focus handling behave.
     */
    private FtpSettings ftpSettings = new FtpSettings();

    /** Constraints for the layout manager. */
    private final GridBagConstraints gridConstraints;

    /**
     * Licences the running operation acts on. activateLicence, deactivateLicence and
     * getPendingLicence read index 0, so one entry must be present before those callbacks run.
     */
    private final List<Licence> pendingLicences = new ArrayList<Licence>();

    /**
     * Table row selected before the last updateLicences, or -1 when none; restoreRowSelection uses
     * it.
     */
    private int selectedRowIndex = -1;

    /**
     * 0 means idle; the other values are listed in the file overview. onClose and confirmCancel
     * choose their prompts from it.
     */
    private int state = 0;

    /**
     * File that currentLicence was read from; loadSelectedLicence uses it to skip re-reading the
     * same local file.
     */
    private File lastLoadedFile = null;

    protected Preferences preferences;

    private final JLabel targetIdLabel = TextLabel.createValueLabel("");

    private final Logger logger;

    /**
     * Shared formatter for Calendar cells in the table; updateDetailPanels fetches its own
     * instance instead.
     */
    private final DateFormat dateFormat;

    private LicenceFileValidator licenceValidator;

    private DialogHelper dialogs = PoseidonRuntime.getInstance().getObject(DialogHelper.class);

    private ProgressController progressController;

    private ProgressModel progressModel;

    /**
     * Renders Calendar values as text through dateFormat. For null it clears the text. Any other
     * value keeps the base renderer's text. It is installed on column 3 only.
     */
    private class CalendarCellRenderer extends com.nokia.widgets.table.BaseCellRenderer {
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                final int row, final int column) {
            final JLabel label =
                    (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value == null) {
                label.setText("");
            }
            if (value instanceof Calendar) {
                Calendar cal = (Calendar)value;
                label.setText(dateFormat.format(cal.getTime()));
            }
            return label;
        }
    }

    /**
     * The order here matters. messages and userId must exist before initComponents, because
     * building the panels reads both. gridConstraints must exist because the gridConstraints
     * helper writes into it. addListeners needs the buttons, table and tabbed pane that
     * initComponents creates.
     */
    public LicenceDialog(final LicenceManagerController controller) {
        super(controller, PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
        final boolean flag = branchFlag;
        messages = I18nManager.getInstance().getNode(getClass());
        logger = Logger.getLogger(getClass());
        this.controller = controller;
        preferences = Preferences.getInstance();

        // A download path from the controller takes priority; otherwise the runtime attribute
        // under strings[113] is cast to String.
        if (this.controller.getDownloadPath() != null) {
            userId = this.controller.getDownloadPath();
        } else {
            userId = (String)PoseidonRuntime.getInstance().getAttribute(strings[113]);
        }
        dateFormat = TextFormats.getDateFormat();
        gridConstraints = new GridBagConstraints();
        initComponents();
        initDialog();
        addListeners();
        licenceTable.repaint();
        if (NamedThread.branchFlag) {
            branchFlag = !flag;
        }
    }

    /**
     * Sets the target ID to the provided string.
     *
     * @param targetId
     *            The target ID to set.
     */
    public void setTargetId(final String targetId) {
        targetIdLabel.setText(targetId);
    }

    /**
     * Gets the target ID from the GUI.
     *
     * @return current target ID.
     */
    public String getTargetId() {
        return targetIdLabel.getText();
    }

    /**
     * Model change notifications are accepted and ignored here.
     */
    public void handleEvent(final ModelChange type, final Object o) {
    }

    /**
     * Decides whether closing may proceed from the current state. State 0, 4 or 5 closes at once.
     * State 3 asks for confirmation first. States 1 and 2 reach the default case and close only if
     * confirmCancel agrees. For example, state 2 goes to default, and confirmCancel shows the
     * strings[111] message because state is not 1. With branchFlag set, each case runs into the
     * next one after closing.
     */
    @Override
    protected void onClose() {
        final boolean flag = branchFlag;
        switch (state) {
        case 0:
            super.onClose();
            if (!flag) {
                return;
            }
            // fall through
        case 3:
            if (!dialogs.showConfirmation(this, messages.getString(strings[14]), messages.getString(strings[13]))) {
                return;
            }
            super.onClose();
            if (!flag) {
                return;
            }
            // fall through
        case 4:
        case 5:
            super.onClose();
            if (!flag) {
                return;
            }
            // fall through
        default:
            if (confirmCancel()) {
                super.onClose();
            }
        }
    }

    protected void setBrowseVisible(final boolean visible) {
        browseButton.setVisible(visible);
    }

    protected void setActivateVisible(final boolean visible) {
        activateButton.setVisible(visible);
    }

    protected void setDeactivateVisible(final boolean visible) {
        deactivateButton.setVisible(visible);
    }

    protected void setStatusVisible(final boolean visible) {
        reloadButton.setVisible(visible);
        statusLabel.setVisible(visible);
    }

    /**
     * Listeners are removed before the dialog closes so that no further events from its widgets
     * reach this object's handlers.
     */
    protected void resetState() {
        removeListeners();
        closeDialog();
    }

    /**
     * Lays the content pane out in two grid rows. The main panel takes all spare space (weights
     * 1.0 and BOTH fill); the footer gets weighty 0 and only stretches horizontally. pack runs
     * after both are added, and the minimum size of 950 by 625 keeps the table and tabs usable.
     * The localizer is registered with the messages node, and the dialog is made modal.
     */
    private void initComponents() {
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        final GridBagLayout layout = new GridBagLayout();
        getContentPane().setLayout(layout);

        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        getContentPane().add(this.createMainPanel(), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        getContentPane().add(this.createFooterPanel(), gridBagConstraints);

        setTitle(messages.getString(strings[146]));
        setMinimumSize(new Dimension(950, 625));
        this.pack();
        Localizer localizer = LocalizerFactory.getLocalizer(strings[145]);
        localizer.setResourceBundle(messages);
        localizer.register(new SwingLocalizer(this));
        this.setModal(true);
    }

    /**
     * Must stay in step with removeListeners, which detaches exactly these registrations.
     */
    private void addListeners() {
        licenceFileBox.addActionListener(this);
        activateButton.addActionListener(this);
        deactivateButton.addActionListener(this);
        installButton.addActionListener(this);
        browseButton.addActionListener(this);
        confirmButton.addActionListener(this);
        reloadButton.addActionListener(this);
        closeButton.addActionListener(this);
        helpButton.addActionListener(this);
        licenceTable.addFocusListener(this);
        licenceFileBox.addFocusListener(this);
        tabbedPane.addFocusListener(this);
        tabbedPane.addChangeListener(this);
    }

    private void removeListeners() {
        licenceFileBox.removeActionListener(this);
        activateButton.removeActionListener(this);
        deactivateButton.removeActionListener(this);
        installButton.removeActionListener(this);
        browseButton.removeActionListener(this);
        confirmButton.removeActionListener(this);
        reloadButton.removeActionListener(this);
        closeButton.removeActionListener(this);
        helpButton.removeActionListener(this);
        licenceTable.removeFocusListener(this);
        licenceFileBox.removeFocusListener(this);
        tabbedPane.removeFocusListener(this);
        tabbedPane.removeChangeListener(this);
    }

    /**
     * Builds the licence table with seven localized column headers. Sorting is enabled through the
     * SortableTableModel wrapper on column 0. Single selection is used, and a Calendar renderer is
     * set on column 3.
     */
    private JScrollPane createTablePane() {
        final boolean flag = branchFlag;
        final String[] columnNames = {
                messages.getString(strings[106]), messages.getString(strings[100]),
                messages.getString(strings[101]), messages.getString(strings[104]),
                messages.getString(strings[103]), messages.getString(strings[105]),
                messages.getString(strings[102]) };

        licenceTableModel = new LicenceTableModel(columnNames);
        sortableModel = new SortableTableModel(licenceTableModel);
        sortableModel.setSortingEnabled(true, 0);
        licenceTable = new WidgetTable(sortableModel);
        licenceTable.setBackground(getBackground());
        licenceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        licenceTable.setRowSelectionAllowed(true);
        licenceTable.getColumnModel().getColumn(3).setCellRenderer(new CalendarCellRenderer());
        licenceTable.setEmptyText(messages.getString(strings[107]));

        final int columnCount = sortableModel.getColumnCount();

        // Without branchFlag each column index takes its own width. With branchFlag, each case
        // falls through down to case 6, so the last width assigned to every column is
        // seventhColumnWidth.
        for (int i = 0; i < columnCount; i++) {
            final TableColumn column = licenceTable.getColumnModel().getColumn(i);
            switch (i) {
            case 0:
                column.setPreferredWidth(firstColumnWidth);
                if (!flag) {
                    break;
                }
                // fall through
            case 1:
                column.setPreferredWidth(secondColumnWidth);
                if (!flag) {
                    break;
                }
                // fall through
            case 2:
                column.setPreferredWidth(thirdColumnWidth);
                if (!flag) {
                    break;
                }
                // fall through
            case 3:
                column.setPreferredWidth(fourthColumnWidth);
                if (!flag) {
                    break;
                }
                // fall through
            case 4:
                column.setPreferredWidth(fifthColumnWidth);
                if (!flag) {
                    break;
                }
                // fall through
            case 5:
                column.setPreferredWidth(sixthColumnWidth);
                if (!flag) {
                    break;
                }
                // fall through
            case 6:
                column.setPreferredWidth(seventhColumnWidth);
                break;
            default:
                break;
            }
        }

        // The row selection listener gets the dialog itself so it can update the selection state
        // when rows change.
        licenceTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));

        final JTableHeader tableHeader = licenceTable.getTableHeader();
        // Reordering is turned off so view column indices stay equal to model indices, which the
        // column 3 renderer and the width switch rely on.
        tableHeader.setReorderingAllowed(false);

        final JScrollPane tablePane = new JScrollPane(licenceTable);
        tablePane.setColumnHeaderView(tableHeader);

        // With the static widths the minimum width is 180+100+60+120+120+90+3 = 673 pixels and the
        // preferred width is 670+20 = 690; heights are 150 and 180.
        tablePane.setMinimumSize(new Dimension(firstColumnWidth + secondColumnWidth + thirdColumnWidth
                + fourthColumnWidth + fifthColumnWidth + sixthColumnWidth + 3, 150));
        tablePane.setPreferredSize(new Dimension(firstColumnWidth + secondColumnWidth + thirdColumnWidth
                + fourthColumnWidth + fifthColumnWidth + sixthColumnWidth + 20, 180));

        return tablePane;
    }

    /**
     * Configures the gridbag constraints instance. Call just before the component is added to the container.
     */
    private GridBagConstraints gridConstraints(final int gridx, final int gridy, final int gridwidth,
            final int gridheight, final double weightx, final double weighty, final int anchor, final int fill,
            final Insets insets) {
        gridConstraints.gridx = gridx;
        gridConstraints.gridy = gridy;
        gridConstraints.gridwidth = gridwidth;
        gridConstraints.gridheight = gridheight;
        gridConstraints.weightx = weightx;
        gridConstraints.weighty = weighty;
        gridConstraints.anchor = anchor;
        gridConstraints.fill = fill;
        gridConstraints.insets = insets;
        return gridConstraints;
    }

    /**
     * Reads the last used directory from preferences under strings[10], falling back to the
     * runtime default path when nothing is stored.
     */
    private String getSettingsPath() {
        String defaultPath = PoseidonRuntime.getInstance().getDefaultPath();
        return preferences.get(strings[10], defaultPath);
    }

    /**
     * Stores the path under strings[114]; openLicenceFile calls this after a file has been chosen.
     */
    private void saveSettingsPath(final String path) {
        preferences.put(strings[114], path);
    }

    /**
     * Builds the main grid. Row 0 holds the info label and the target id panel. Row 1 holds the
     * table, which takes all extra space. Row 2 holds the action buttons, and row 3 holds the
     * source label and the information header. Row 4 holds the file box, the confirm and reload
     * panel, and the tabs, which span four rows from column 2. Rows 6 and 7 hold the status label
     * and the progress bar. A gridwidth of 0 is GridBagConstraints.REMAINDER, so it fills the rest
     * of the row.
     */
    private JPanel createMainPanel() {
        final JPanel mainPanel = new JPanel(new GridBagLayout());

        mainPanel.add(TextLabel.createInfoLabel(MessageFormat.format(messages.getString(strings[133]), userId)),
                gridConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.NONE, new Insets(12, 22, 0, 0)));

        final JPanel detailPanel = new JPanel(new RowLayout(2, 6, 0, 0));
        detailPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 20, 0));
        final TextLabel targetIdIdentifier =
                new TextLabel(messages.getString(strings[124]));
        targetIdIdentifier.setLabelType(BaseComponent.TYPE_BREAD_CRUMB_SIBLING);

        detailPanel.add(targetIdIdentifier);
        detailPanel.add(targetIdLabel);

        mainPanel.add(detailPanel, gridConstraints(2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(20, 12, 0, 22)));

        final JScrollPane tablePane = createTablePane();
        mainPanel.add(tablePane, gridConstraints(0, 1, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(6, 22, 6, 22)));

        final JPanel actionPanel = new JPanel(new RowLayout(3, 12, 0, 0));

        // All four action buttons start disabled; updateButtonStates enables them once a table row
        // is selected and the controller reports support.
        activateButton = new JButton();
        activateButton.setName(strings[139]);
        activateButton.setToolTipText(MessageFormat.format(messages.getString(strings[116]),
                userId));
        activateButton.setEnabled(false);

        deactivateButton = new JButton();
        deactivateButton.setName(strings[142]);
        deactivateButton.setToolTipText(MessageFormat.format(
                messages.getString(strings[115]), userId));
        deactivateButton.setEnabled(false);

        installButton = new JButton();
        installButton.setName(strings[131]);
        installButton.setToolTipText(MessageFormat.format(messages.getString(strings[123]), userId));
        installButton.setEnabled(false);

        browseButton = new JButton(MessageFormat.format(messages.getString(strings[135]), userId));
        browseButton.setName(strings[144]);
        browseButton.setMnemonic(messages.getString(strings[128]).charAt(0));
        browseButton.setToolTipText(MessageFormat.format(
                messages.getString(strings[134]), userId));
        browseButton.setEnabled(false);

        actionPanel.add(activateButton);
        actionPanel.add(deactivateButton);
        actionPanel.add(installButton);
        actionPanel.add(browseButton);

        mainPanel.add(actionPanel, gridConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH, new Insets(0, 22, 0, 12)));

        final TextLabel sourceLabel = new TextLabel(MessageFormat.format(
                messages.getString(strings[118]), userId));
        sourceLabel.setLabelType(BaseComponent.TYPE_BREAD_CRUMB_SIBLING);
        sourceLabel.setLabelType(BaseComponent.TYPE_EMPHASIZED);

        mainPanel.add(sourceLabel, gridConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(12, 22, 0, 0)));

        licenceFileBox = new FileComboBox(strings[143]);
        final FileCellRenderer renderer = new TooltipCellRenderer(this);

        renderer.setSelectionType(FileComboBox.SelectionType.FILE_SELECTION);

        licenceFileBox.setRenderer(renderer);
        licenceFileBox.setSelectionType(FileComboBox.SelectionType.FILE_SELECTION);
        final LicenceFileChooser chooser =
                new LicenceFileChooser(new File(getSettingsPath()), messages
                        .getString(strings[129]));

        ((FileComboBoxModel)licenceFileBox.getModel()).setAddOnSelect(false);

        licenceFileBox.setFileChooser(chooser);
        licenceFileBox.setToolTipText(MessageFormat.format(
                messages.getString(strings[126]), userId));
        // The prototype value sets the box's preferred width no matter how long the real file
        // names are.
        licenceFileBox.setPrototypeDisplayValue(strings[132]);

        mainPanel.add(licenceFileBox, gridConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 22, 0, 0)));

        final JPanel confirmButtonPanel = new JPanel(new ColumnLayout(3, 12, 0, 0));
        confirmButton = new JButton(MessageFormat.format(messages.getString(strings[120]), userId));
        // The confirm button is made the default here, but createFooterPanel runs afterwards and
        // makes closeButton the default, and the later call wins.
        getRootPane().setDefaultButton(confirmButton);
        confirmButton.setName(strings[117]);
        confirmButton.setMnemonic(messages.getString(strings[141]).charAt(0));
        confirmButton.setToolTipText(MessageFormat.format(messages.getString(strings[121]), userId));
        confirmButton.setEnabled(false);

        reloadButton = new JButton();
        reloadButton.setName(strings[130]);
        reloadButton.setToolTipText(messages.getString(strings[122]));

        confirmButtonPanel.add(confirmButton);
        confirmButtonPanel.add(reloadButton);

        mainPanel.add(confirmButtonPanel, gridConstraints(1, 4, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 12, 0, 0)));

        statusLabel = new TextLabel();
        // ftpSettings is still the fresh instance from the field initializer here, so the text
        // depends on its default host. Later changes come from testConnection.
        if (ftpSettings.host != null) {
            statusLabel.setText(messages.getString(strings[125]));
            if (branchFlag) {
                statusLabel.setText(messages.getString(strings[136]));
            }
        } else {
            statusLabel.setText(messages.getString(strings[136]));
        }

        mainPanel.add(statusLabel, gridConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 4, 0)));

        // The progress bar cannot be cancelled or paused and shows a message. The two registered
        // statuses are the ones later set by the controller and by handleLicenceOperation.
        // openLicenceFile can switch cancelling on for saves.
        progressModel = new ProgressModel();
        progressModel.setCancelable(false);
        progressModel.setPausable(false);
        progressModel.setMessageVisible(true);

        progressModel.registerStatus(strings[127], true);
        progressModel.registerStatus(strings[140], true);
        progressModel.setMode(2);
        progressController = ProgressFactory.createController(progressModel);

        mainPanel.add(progressController.getComponent(), gridConstraints(0, 7, 2, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 22, 20, 12)));

        // Tab 0 shows the selected table licence and tab 1 shows the licence from the file box.
        // Table focus selects tab 0; file box events select tab 1.
        tabbedPane = new JTabbedPane();
        selectedInfoTable = new LicenceInfoTable();
        selectedInfoTable.setOpaque(false);
        fileInfoTable = new LicenceInfoTable();
        fileInfoTable.setOpaque(false);

        final JScrollPane selectedLicenceTablePane = new JScrollPane(selectedInfoTable);
        final JScrollPane installFileLicenceTablePane = new JScrollPane(fileInfoTable);

        tabbedPane.add(messages.getString(strings[138]),
                selectedLicenceTablePane);
        tabbedPane.add(messages.getString(strings[119]), installFileLicenceTablePane);

        tabbedPane.setMnemonicAt(0, KeyEvent.VK_E);
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_R);

        tabbedPane.setMinimumSize(new Dimension(350, 300));
        tabbedPane.setPreferredSize(new Dimension(350, 300));

        mainPanel.add(tabbedPane, gridConstraints(2, 4, 0, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(6, 12, 20, 22)));

        final TextLabel licenceInformationHeader = new TextLabel();
        licenceInformationHeader.setText(messages.getString(strings[137]));
        licenceInformationHeader.setLabelType(BaseComponent.TYPE_BREAD_CRUMB_SIBLING);
        licenceInformationHeader.setLabelType(BaseComponent.TYPE_EMPHASIZED);

        mainPanel.add(licenceInformationHeader, gridConstraints(3, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));
        return mainPanel;
    }

    /**
     * Creates the close and help buttons in the standard dialog button layout; closeButton becomes
     * the default button for Enter.
     */
    private JPanel createFooterPanel() {
        final WidgetPanel layoutPanel = new WidgetPanel(new DialogButtonLayout());
        closeButton = new JButton();
        closeButton.setName(strings[16]);
        getRootPane().setDefaultButton(closeButton);
        helpButton = new ToggleButton();

        layoutPanel.add(closeButton);
        layoutPanel.add(helpButton, strings[18]);
        layoutPanel.putClientProperty(strings[17], BaseComponent.CLIENT_HIDDEN);

        layoutPanel.setVisibleUpperEdge(true);

        return layoutPanel;
    }

    /**
     * Enables the buttons from the selected licence's status and from controller.checkSupported.
     * The result array is used as index 0 activate, 1 deactivate, 2 install and 3 browse. Nothing
     * happens during an operation (state other than 0). With no selected licence, all action
     * buttons are disabled.
     */
    final void updateButtonStates() {
        final boolean flag = branchFlag;
        if (state != 0) {
            return;
        } else if (selectedLicence == null) {
            setActionButtonsEnabled(false);
            setFileButtonsEnabled(true);
            return;
        }

        boolean[] buttonStates = controller.checkSupported(licences);

        // Activate requires a status other than ACTIVE plus support. For example, status INACTIVE
        // with results {true, true, false, true} enables activate. A null status takes the result
        // value directly.
        activation: {
            if (selectedLicence.getStatus() == null) {
                activateButton.setEnabled(buttonStates[0]);
                if (!flag) {
                    break activation;
                }
            }
            if (!selectedLicence.getStatus().equals(Licence.Status.ACTIVE) && buttonStates[0]) {
                activateButton.setEnabled(true);
                if (flag) {
                    activateButton.setEnabled(false);
                }
            } else {
                activateButton.setEnabled(false);
            }
        }

        if (selectedLicence.getStatus() == null) {
            deactivateButton.setEnabled(buttonStates[1]);
            if (!flag) {
                installButton.setEnabled(buttonStates[2]);
                browseButton.setEnabled(buttonStates[3]);
                setFileButtonsEnabled(true);
                return;
            }
        }
        // Deactivate requires a status that is neither INACTIVE nor EXPIRED plus support. For the
        // INACTIVE example above, deactivate stays disabled while install follows false and browse
        // follows true.
        if (!selectedLicence.getStatus().equals(Licence.Status.INACTIVE)
                && !selectedLicence.getStatus().equals(Licence.Status.EXPIRED) && buttonStates[1]) {
            deactivateButton.setEnabled(true);
            if (flag) {
                deactivateButton.setEnabled(false);
            }
        } else {
            deactivateButton.setEnabled(false);
        }

        installButton.setEnabled(buttonStates[2]);
        browseButton.setEnabled(buttonStates[3]);

        setFileButtonsEnabled(true);
    }

    /**
     * Gets the choice confirmation for installing the selected licences.
     *
     * @return The choice made, or 2 as default
     */
    protected int confirmInstall() {
        final boolean flag = branchFlag;
        final List<String> installList = new ArrayList<String>();
        final Iterator<Licence> it = licences.iterator();
        boolean skipCheck = flag;
        // When branchFlag is set, the first element is taken before hasNext is checked; otherwise
        // this is a plain loop over licences.
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            installList.addAll(it.next().getFiles());
        }

        final String title = messages.getString(strings[0]);
        final String message = messages.getString(strings[2]);
        final String groupLabel = messages.getString(strings[6]);
        final String details = messages.getString(strings[8]);
        final String detailsLabel = messages.getString(strings[5]);
        final String linkPath = messages.getString(strings[4]);

        final ChoiceResult result = new ChoiceResult();

        final Object[] options =
                { createButton(strings[7], strings[1], result),
                        messages.getString(strings[3]) };

        showOptionDialog(createHyperlinkPanel(title, message, groupLabel, createListPanel(installList, details),
                linkPath), detailsLabel, options, options[1], JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        return result.getValue();
    }

    /**
     * Asks whether a running operation may be abandoned, with text chosen by state: 1 uses
     * strings[112] and any other state uses strings[111]. Returns the user's answer from the
     * shared dialog helper.
     */
    protected boolean confirmCancel() {
        final boolean flag = branchFlag;
        final List<String> note = new ArrayList<String>();
        final Iterator<Licence> it = licences.iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            note.addAll(it.next().getFiles());
        }

        String message;
        if (state == 1) {
            message = messages.getString(strings[112]);
            if (flag) {
                message = messages.getString(strings[111]);
            }
        } else {
            message = messages.getString(strings[111]);
        }
        return dialogs.showConfirmation(this, messages.getString(strings[110]), message);
    }

    /**
     * Gets the choice confirmation for overwriting existing information
     *
     * @return The choice made, or 2 as default
     */
    protected int confirmOverwrite() {
        final boolean flag = branchFlag;
        final List<String> note = new ArrayList<String>();
        final Iterator<Licence> it = licences.iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            note.addAll(it.next().getFiles());
        }

        final String message = MessageFormat.format(messages.getString(strings[20]), userId);
        final String title = messages.getString(strings[23]);
        final String type = messages.getString(strings[22]);

        final ChoiceResult result = new ChoiceResult();

        final Object[] options =
                { createButton(strings[24], strings[19], result),
                        messages.getString(strings[21]) };

        showOptionDialog(message, type, title, options, null,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return result.getValue();
    }

    /**
     * Gets the choice confirmation for deleting information
     *
     * @return The choice made, or 2 as default
     */
    protected int confirmDelete() {
        final String message = MessageFormat.format(messages.getString(strings[95]), userId);
        final String title = messages.getString(strings[96]);
        final String type = messages.getString(strings[92]);

        final ChoiceResult result = new ChoiceResult();

        final Object[] options =
                { createButton(strings[94], strings[93], result),
                        messages.getString(strings[91]) };

        showOptionDialog(message, type, title, options, options[0],
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        return result.getValue();
    }

    /**
     * Gets the choice confirmation for deactivating the currently activated licence.
     *
     * @return The choice made, or 2 as default
     */
    protected int confirmDeactivate() {
        final String message = MessageFormat.format(messages.getString(strings[86]), userId);
        final String title = messages.getString(strings[87]);
        final String type = messages.getString(strings[89]);

        final ChoiceResult result = new ChoiceResult();
        final Object[] options =
                { createButton(strings[88], strings[90], result),
                        messages.getString(strings[85]) };

        showOptionDialog(message, type, title, options, null,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return result.getValue();
    }

    /**
     * Shows an option dialog with the message and title as its content.
     *
     * @param title
     *            - The second line of the content
     * @param message
     *            - The first line of the content
     * @param optionName
     *            - The title of the dialog
     * @param options
     *            - The actual options Component to show
     * @param initialValue
     *            - The initial value of the option component
     *
     * @return - The selected option.
     */
    protected int showOptionDialog(final String title, final String message, final String optionName,
            final Object[] options, final Object initialValue, final int optionType, final int messageType) {
        return JOptionPane.showOptionDialog(this, new String[] { message, title }, optionName, optionType,
                messageType, null, options, initialValue);
    }

    /**
     * Shows an option dialog with the given component as its content.
     *
     * @param component
     *            - The panel to show
     * @param optionName
     *            - The title of the dialog
     * @param options
     *            - The actual options Component to show
     * @param initialValue
     *            - The initial value of the option component
     *
     * @return - The selected option.
     */
    protected int showOptionDialog(final Object component, final String optionName, final Object[] options,
            final Object initialValue, final int optionType, final int messageType) {
        return JOptionPane.showOptionDialog(this, component, optionName, optionType, messageType, null,
                options, initialValue);
    }

    /**
     * Builds a sortable, read-only, one-column table of the given items in a scroll pane with a
     * preferred size of 400 by 220. Rows are added to the inner model, which the sortable wrapper
     * views.
     */
    private JComponent createListPanel(final List<String> items, String columnName) {
        final boolean flag = branchFlag;
        WidgetTable table = new WidgetTable();
        DefaultTableModel model = new ReadOnlyTableModel(this);
        SortableTableModel smodel = new SortableTableModel(model);

        table.setModel(smodel);
        model.addColumn(columnName);

        final Iterator<String> it = items.iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final String item = it.next();
            model.addRow(new String[] { item });
        }

        smodel.setSortOrder(1, 0);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 220));
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        return scrollPane;
    }

    /**
     * Creates a panel with two labels and a hyperlink between them.
     *
     * @param message
     *            - The text shown below the hyperlink.
     * @param item
     *            - The text shown above the hyperlink.
     * @param itemName
     *            - The text of the hyperlink.
     * @return - The panel.
     */
    protected WidgetPanel createHyperlinkPanel(final String message, final String item,
            final String itemName, final Object decoration, final String path) {
        final WidgetPanel panel = new WidgetPanel();
        final LicenceDialog dialog = this;
        final Hyperlink link = new Hyperlink(itemName);

        link.addActionListener(new HyperlinkAction(this, dialog, decoration, path));

        panel.setLayout(new MigLayout(strings[31]));
        panel.add(TextLabel.createPlainLabel(item), strings[32]);
        panel.add(link, strings[33]);
        panel.add(TextLabel.createPlainLabel(message));

        return panel;
    }

    /**
     * Reports a failure and returns the dialog to idle. The progress controller is aborted only
     * when the controller is neither enabled nor changed, the same condition under which the
     * operations start it. Progress is reset to 0 and the busy cursor is released before the
     * dialog is shown.
     */
    protected void showErrorDialog(final int typeInt, final String title, final String error, final Object path) {
        final Object[] buttons = { messages.getString(strings[9]) };
        final Object[] details = { error, path };
        if (!controller.isEnabled() && !controller.isChanged()) {
            if (progressController != null) {
                progressController.abort();
            }
        }
        progressModel.setValue(0);
        dialogs.releaseBusy(this);
        // 999 is not a JOptionPane message type, so that code is shown with INFORMATION_MESSAGE;
        // other codes are passed through as the message type.
        if (typeInt == 999) {
            JOptionPane.showOptionDialog(this, details, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, buttons, buttons[0]);
            if (branchFlag) {
                JOptionPane.showOptionDialog(this, details, title,
                        JOptionPane.DEFAULT_OPTION, typeInt, null, buttons, buttons[0]);

            }
        } else {
            JOptionPane.showOptionDialog(this, details, title,
                    JOptionPane.DEFAULT_OPTION, typeInt, null, buttons, buttons[0]);
        }

        // state is reset before updateButtonStates, whose guard would otherwise skip the refresh;
        // pending licences are cleared so the next operation starts clean.
        state = 0;

        if (!licences.isEmpty()) {
            updateButtonStates();
        }

        setFileButtonsEnabled(true);
        closeButton.setEnabled(true);
        pendingLicences.clear();
    }

    /**
     * Maps result codes 1 to 10 to a title and a detail text. Each title is formatted with
     * itemName as {0} and type as {1}. Codes 1 and 6 to 10 show an error icon and 2 to 5 an
     * information icon. Any other code shows an empty title and detail. For example, code 3 uses
     * the strings[64] title and the strings[73] detail.
     */
    protected void showResultDialog(final int resultInt, final String type, final String itemName) {
        final boolean flag = branchFlag;
        String title = "";
        String detailMessage = "";
        String resultMessage = "";
        int messageType = JOptionPane.INFORMATION_MESSAGE;

        switch (resultInt) {
        case 1:
            title = MessageFormat.format(messages.getString(strings[67]), itemName, type);
            detailMessage = messages.getString(strings[70]);
            messageType = JOptionPane.ERROR_MESSAGE;
            if (!flag) {
                break;
            }
            // fall through
        case 2:
            title = MessageFormat.format(messages.getString(strings[71]), itemName, type);
            detailMessage = messages.getString(strings[75]);
            if (!flag) {
                break;
            }
            // fall through
        case 3:
            title = MessageFormat.format(messages.getString(strings[64]), itemName, type);
            detailMessage = messages.getString(strings[73]);
            messageType = JOptionPane.INFORMATION_MESSAGE;
            if (!flag) {
                break;
            }
            // fall through
        case 4:
            title = MessageFormat.format(messages.getString(strings[66]), itemName, type);
            detailMessage = messages.getString(strings[76]);
            if (!flag) {
                break;
            }
            // fall through
        case 5:
            title = MessageFormat.format(messages.getString(strings[78]), itemName, type);
            detailMessage = messages.getString(strings[74]);
            if (!flag) {
                break;
            }
            // fall through
        case 6:
            title = MessageFormat.format(messages.getString(strings[69]), itemName, type);
            detailMessage = messages.getString(strings[80]);
            messageType = JOptionPane.ERROR_MESSAGE;
            if (!flag) {
                break;
            }
            // fall through
        case 7:
            title = MessageFormat.format(messages.getString(strings[68]), itemName, type);
            detailMessage = messages.getString(strings[63]);
            messageType = JOptionPane.ERROR_MESSAGE;
            if (!flag) {
                break;
            }
            // fall through
        case 8:
            title = MessageFormat.format(messages.getString(strings[82]), itemName, type);
            detailMessage = messages.getString(strings[84]);
            messageType = JOptionPane.ERROR_MESSAGE;
            // Code 8 releases the busy cursor at once, and it is released again below before the
            // dialog shows.
            dialogs.releaseBusy(this);
            if (!flag) {
                break;
            }
            // fall through
        case 9:
            title = MessageFormat.format(messages.getString(strings[81]), itemName, type);
            detailMessage = messages.getString(strings[77]);
            messageType = JOptionPane.ERROR_MESSAGE;
            if (!flag) {
                break;
            }
            // fall through
        case 10:
            title = MessageFormat.format(messages.getString(strings[83]), itemName, type);
            detailMessage = messages.getString(strings[72]);
            messageType = JOptionPane.ERROR_MESSAGE;
            break;
        default:
            break;
        }

        final String messageTitle = messages.getString(strings[65]);
        final Object[] buttons = { messages.getString(strings[79]) };
        final String[] options = { detailMessage, title };

        // As in showErrorDialog, progress is aborted and busy released before the modal dialog,
        // then the dialog returns to idle and clears pendingLicences.
        if (progressController != null) {
            progressController.abort();
        }
        dialogs.releaseBusy(this);
        JOptionPane.showOptionDialog(this, options, messageTitle, JOptionPane.DEFAULT_OPTION, messageType,
                null, buttons, buttons[0]);

        state = 0;
        if (!licences.isEmpty()) {
            updateButtonStates();
        }

        setFileButtonsEnabled(true);
        closeButton.setEnabled(true);
        pendingLicences.clear();
    }

    /**
     * Rebuilds both detail tabs from scratch. The file tab lists every field of currentLicence.
     * The selected tab goes through setDetailField, which drops placeholder values. A null licence
     * just clears its tab. Dates are formatted with a fresh format and left empty when null.
     */
    protected void updateDetailPanels() {
        final boolean flag = branchFlag;
        final DateFormat dateFormat = TextFormats.getDateFormat();

        if (currentLicence != null) {
            fileInfoTable.clearEntries();

            final Collection<String> filesCollection = currentLicence.getFiles();
            fileInfoTable.addEntries(messages.getString(strings[45]), filesCollection);

            final Set<String> featureIds = currentLicence.getFeatureIds();
            fileInfoTable.addEntries(messages.getString(strings[46]), featureIds);
            if (currentLicence.getSourceFile() != null) {
                fileInfoTable.addEntry(messages.getString(strings[61]), currentLicence.getSourceFile().getName());
            }
            fileInfoTable.addEntry(messages.getString(strings[39]), currentLicence.getVersion());
            fileInfoTable.addEntry(messages.getString(strings[38]), currentLicence.getTargetId());

            final List<String> installList = currentLicence.getLicenceTypes();
            fileInfoTable.addEntries(messages.getString(strings[47]), installList);

            final Calendar creationDateCalendar = currentLicence.getCreationDate();
            String creationDate = "";
            if (creationDateCalendar != null) {
                creationDate = dateFormat.format(creationDateCalendar.getTime());
            }
            final Calendar activationDateCalendar = currentLicence.getActivationDate();
            String activationDate = "";
            if (activationDateCalendar != null) {
                activationDate = dateFormat.format(activationDateCalendar.getTime());
            }
            final long noLicences = currentLicence.getLicenceCount();

            fileInfoTable.addEntry(messages.getString(strings[52]), creationDate);
            fileInfoTable.addEntry(messages.getString(strings[42]), activationDate);
            // A licence count of exactly -1 shows the strings[44] text; any other number,
            // including other negatives, is shown as digits.
            fileInfoTable.addEntry(messages.getString(strings[35]),
                    (noLicences == -1 ? messages.getString(strings[44]) : String.valueOf(noLicences)));

            fileInfoTable.addEntry(messages.getString(strings[58]), currentLicence.getIssuer());
            fileInfoTable.addEntry(messages.getString(strings[55]), currentLicence.getDescription());
            fileInfoTable.addEntry(messages.getString(strings[40]), currentLicence.getSerialNumber());
            fileInfoTable.addEntry(messages.getString(strings[50]), currentLicence.getProductName());
        } else {
            fileInfoTable.clearEntries();
        }

        if (selectedLicence != null) {
            selectedInfoTable.clearEntries();

            final Collection<String> filesCollection = selectedLicence.getFiles();
            selectedInfoTable.addEntries(messages.getString(strings[48]), filesCollection);

            final Set<String> featureIds = selectedLicence.getFeatureIds();
            selectedInfoTable.addEntries(messages.getString(strings[51]), featureIds);
            if (selectedLicence.getSourceFile() != null) {
                setDetailField(messages.getString(strings[53]), selectedLicence.getSourceFile().getName());
            }
            setDetailField(messages.getString(strings[54]), selectedLicence.getTargetId());

            final List<String> installList = selectedLicence.getLicenceTypes();
            // This means: list the types when the list is null or lacks the strings[56] entry.
            if ((installList != null && !installList.contains(strings[56])) || installList == null) {
                selectedInfoTable.addEntries(messages.getString(strings[37]), installList);
            }
            final Calendar creationDateCalendar = selectedLicence.getCreationDate();
            String creationDate = "";
            if (creationDateCalendar != null) {
                creationDate = dateFormat.format(creationDateCalendar.getTime());
                if (flag) {
                    creationDate = "";
                }
            }
            final Calendar activationDateCalendar = selectedLicence.getActivationDate();
            String activationDate = "";
            if (activationDateCalendar != null) {
                activationDate = dateFormat.format(activationDateCalendar.getTime());
                if (flag) {
                    activationDate = "";
                }
            }
            final Calendar expirationDateCalendar = selectedLicence.getExpirationDate();
            String expirationDate = "";
            if (expirationDateCalendar != null) {
                expirationDate = dateFormat.format(expirationDateCalendar.getTime());
            }
            setDetailField(messages.getString(strings[49]), creationDate);
            setDetailField(messages.getString(strings[59]), activationDate);
            setDetailField(messages.getString(strings[43]), expirationDate);
            final long noLicences = selectedLicence.getLicenceCount();
            // Unlike the file tab, any negative count here shows the strings[60] text.
            setDetailField(messages.getString(strings[41]),
                    (noLicences < 0 ? messages.getString(strings[60]) : String.valueOf(noLicences)));

            setDetailField(messages.getString(strings[62]), selectedLicence.getIssuer());
            setDetailField(messages.getString(strings[34]), selectedLicence.getDescription());

            setDetailField(messages.getString(strings[36]), selectedLicence.getSerialNumber());
            setDetailField(messages.getString(strings[57]), selectedLicence.getProductName());
        } else {
            selectedInfoTable.clearEntries();
        }
    }

    /**
     * Adds a row to the selected licence table unless the value is the placeholder value.
     */
    private void setDetailField(final String name, final String value) {
        // This means: add the row when the value is null or differs from the strings[15]
        // placeholder. Null values are added too.
        if ((value != null && !value.equals(strings[15])) || value == null) {
            selectedInfoTable.addEntry(name, value);
        }
    }

    /**
     * Does nothing when no licences are loaded. With no remembered row (-1) and rows present, it
     * selects row 0. Otherwise it reselects the remembered index only if it is still in range. For
     * example, index 5 with 3 rows selects nothing.
     */
    protected void restoreRowSelection() {
        if (licenceMap.isEmpty()) {
            return;
        }
        if (licenceTable.getRowCount() > 0 && selectedRowIndex == -1) {
            licenceTable.setRowSelectionInterval(0, 0);
            if (!branchFlag) {
                return;
            }
        }
        if (selectedRowIndex >= 0 && selectedRowIndex <= licenceTable.getRowCount() - 1) {
            licenceTable.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
        }
    }

    /**
     * Updates the dialog licence table with the provided licences. If the licences already exist in the current data
     * model, they will be ignored. To replace existing data with the same keys, use <code>removeLicencesFor</code> to
     * remove the licences.
     *
     * @param newLicences
     *            The newLicences to be added to the dialog. If <code>null</code> or the list is empty, return.
     * @see #removeLicencesFor(String)
     */
    public void updateLicences(final List<Licence> newLicences) {
        final boolean flag = branchFlag;
        selectedRowIndex = licenceTable.getSelectedRow();
        if (newLicences == null || newLicences.isEmpty() || licenceMap == null) {
            return;
        }
        final Iterator<Licence> it = newLicences.iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final Licence licence = it.next();
            if (!licenceMap.containsKey(licence.getId())) {
                licenceMap.put(licence.getId(), licence);
                addLicenceRows(licence);
            }
        }
        licenceTableModel.setLicences(displayedLicences);
        repaint();
    }

    /**
     * Removes the licences for the given target id.
     *
     * @param targetId
     *            The licence keys belonging to this target id are removed
     * @see #updateLicences(List)
     */
    public void removeLicencesFor(final String targetId) {
        final boolean flag = branchFlag;
        final List<Licence> keepList = new ArrayList<Licence>();
        final List<String> removeList = new ArrayList<String>();
        final Iterator<String> it = licenceMap.keySet().iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final String key = it.next();
            final Licence licence = licenceMap.get(key);
            // Target ids are compared with equals on the stored licence's id, so the stored target
            // id must not be null.
            if (licence.getTargetId().equals(targetId)) {
                removeList.add(key);
                if (!flag) {
                    continue;
                }
            }
            keepList.add(licence);
        }
        Iterator<String> removite = removeList.iterator();
        skipCheck = flag;
        while (skipCheck || removite.hasNext()) {
            skipCheck = false;
            final String licence = removite.next();
            licenceMap.remove(licence);
        }
        displayedLicences.clear();
        final Iterator<Licence> keepIt = keepList.iterator();
        skipCheck = flag;
        while (skipCheck || keepIt.hasNext()) {
            skipCheck = false;
            addLicenceRows(keepIt.next());
        }
    }

    /**
     * Removes the given licences from the dialog.
     *
     * @param removableLicences
     *            The licences to be removed from the dialog
     */
    public void removeLicences(final List<Licence> removableLicences) {
        final boolean flag = branchFlag;
        final Iterator<Licence> removeIt = removableLicences.iterator();
        boolean skipCheck = flag;
        while (skipCheck || removeIt.hasNext()) {
            skipCheck = false;
            licenceMap.remove(removeIt.next().getId());
        }
        final Collection<Licence> licences = licenceMap.values();
        displayedLicences.clear();
        final Iterator<Licence> it = licences.iterator();
        skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final Licence licence = it.next();
            addLicenceRows(licence);
        }
    }

    /**
     * The file chooser installed in createMainPanel is a LicenceFileChooser, so the cast holds
     * once the components exist.
     */
    public void setLicenceFileValidator(final LicenceFileValidator licenceValidator) {
        this.licenceValidator = licenceValidator;
        ((LicenceFileChooser)licenceFileBox.getFileChooser()).setLicenceValidator(this.licenceValidator);
    }

    /**
     * Returns the map's live values view; changes to licenceMap show through it.
     */
    protected Collection<Licence> getLicences() {
        return licenceMap.values();
    }

    /**
     * Adds one per-feature copy of the licence for each feature id; a licence without feature ids
     * adds no rows. The whole list is pushed to the model on each call.
     */
    private void addLicenceRows(final Licence licence) {
        final boolean flag = branchFlag;
        final Iterator<String> it = licence.getFeatureIds().iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final String key = it.next();
            displayedLicences.add(copyLicenceForKey(licence, key));
        }

        licenceTableModel.setLicences(displayedLicences);
        repaint();
    }

    /**
     * Adds currentLicence to the table; updateLicences ignores it when its id is already loaded.
     * Then it returns to idle and finishes the progress bar.
     */
    protected void reloadLicence() {
        List<Licence> list = new ArrayList<Licence>();
        list.add(currentLicence);
        updateLicences(list);
        state = 0;
        updateButtonStates();
        setFileButtonsEnabled(true);
        closeButton.setEnabled(true);
        progressController.finish();
        dialogs.releaseBusy(this);
        repaint();
    }

    protected Licence getCurrentLicence() {
        return currentLicence;
    }

    /**
     * Sets ACTIVE on the map entry and on every displayed copy with the same id. copyLicenceForKey
     * creates separate Licence objects, so the status must be set on both for the table and the
     * button logic to agree.
     */
    protected void activateLicence() {
        final boolean flag = branchFlag;
        licenceMap.get(pendingLicences.get(0).getId()).setStatus(Licence.Status.ACTIVE);
        final Iterator<Licence> it = displayedLicences.iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final Licence licence = it.next();
            if (licence.getId().equals(pendingLicences.get(0).getId())) {
                licence.setStatus(Licence.Status.ACTIVE);
            }
        }
        state = 0;
        updateButtonStates();
        licenceTable.repaint();
        pendingLicences.clear();
    }

    /**
     * Mirror of activateLicence with INACTIVE; index 0 of pendingLicences must exist or List.get
     * throws.
     */
    protected void deactivateLicence() {
        final boolean flag = branchFlag;
        licenceMap.get(pendingLicences.get(0).getId()).setStatus(Licence.Status.INACTIVE);
        final Iterator<Licence> it = displayedLicences.iterator();
        boolean skipCheck = flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            final Licence licence = it.next();
            if (licence.getId().equals(pendingLicences.get(0).getId())) {
                licence.setStatus(Licence.Status.INACTIVE);
            }
        }
        state = 0;
        updateButtonStates();
        licenceTable.repaint();
        pendingLicences.clear();
    }

    protected Licence getPendingLicence() {
        return pendingLicences.get(0);
    }

    /**
     * @return the userId
     */
    protected String getUserId() {
        return userId;
    }

    /**
     * A true argument means the pending licences leave the dialog: their rows are removed and the
     * selection is cleared. Either way, the details are refreshed, the dialog returns to idle and
     * progress is finished.
     */
    protected void completeOperation(final boolean deactivate) {
        if (deactivate) {
            removeLicences(pendingLicences);
            licences.clear();
            selectedLicence = null;
        }
        licenceTable.repaint();
        updateDetailPanels();
        state = 0;
        updateButtonStates();
        progressController.finish();
        pendingLicences.clear();
        dialogs.releaseBusy(this);
    }

    /**
     * removeLicences updates the table model only through addLicenceRows. When no licences remain,
     * that never runs, so the empty list is pushed to the model here.
     */
    protected void cancelOperation() {
        removeLicences(pendingLicences);
        licences.clear();
        selectedLicence = null;
        updateDetailPanels();
        if (licenceMap.isEmpty()) {
            licenceTableModel.setLicences(displayedLicences);
        }
        licenceTable.repaint();
        state = 0;
        updateButtonStates();
        progressController.finish();
        pendingLicences.clear();
        closeButton.setEnabled(true);
        dialogs.releaseBusy(this);
    }

    private void setActionButtonsEnabled(final boolean enabled) {
        activateButton.setEnabled(enabled);
        deactivateButton.setEnabled(enabled);
        installButton.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

    /**
     * Returns currentLicence without reading again when the selected item equals the last loaded
     * file, no remote host is set and the file exists. Otherwise it clears the cache and, with a
     * remote host, downloads the file by name first. It then parses the item with LicenceReader if
     * it is a File. Returns null for non-File items or a failed parse.
     */
    private Licence loadSelectedLicence() {
        final Object item = licenceFileBox.getSelectedItem();
        final boolean fileExists = FileUtils2.exists(item);
        Licence loadedLicence = null;
        if (item != null && item.equals(lastLoadedFile)
                && ftpSettings.host == null && fileExists) {
            return currentLicence;
        }

        lastLoadedFile = null;

        if (ftpSettings.host != null) {
            final FtpClient client = new FtpClient();
            try {
                // Connects on port 21, the standard FTP control port. The target directory is
                // built from two system properties followed by strings[156].
                client.connect(ftpSettings.host, 21);
                client.login(ftpSettings.user, new String(ftpSettings.password));
                final String dir = new StringBuilder(String.valueOf(System.getProperty(strings[147]))).
                    append(System.getProperty(strings[150])).append(strings[156]).toString();
                client.download(((File)item).getName(), dir);

                client.disconnect();
            } catch (FtpException ex) {
                final Object[] args = new Object[2];
                args[0] = ftpSettings.host;
                final String messageString = messages.getString(strings[155]);
                final String ftpMessage = messages.getString(strings[148]);
                final String title = messages.getString(strings[152]);
                showErrorDialog(JOptionPane.INFORMATION_MESSAGE, title, ftpMessage, messageString);

                // The disconnect is tried again after a transfer failure; a second FtpException is
                // only logged.
                try {
                    client.disconnect();
                } catch (FtpException ex2) {
                    logger.error(strings[154]);
                }
            }
        }
        if (item instanceof File) {
            try {
                loadedLicence = LicenceReader.read((File)item);
                lastLoadedFile = (File)item;
            } catch (Exception e) {
                final String title = messages.getString(strings[149]);
                final String file = messages.getString(strings[153]);
                final String message = messages.getString(strings[151]);

                showErrorDialog(JOptionPane.INFORMATION_MESSAGE, title, file, message);
                licenceFileBox.setSelectedItem(null);
                licenceFileBox.removeItem(item);
            }
        }
        return loadedLicence;
    }

    /**
     * The confirm button stays disabled, even when enabling, if no licence is loaded and no remote
     * host is set, since confirmSelection would have nothing to submit.
     */
    private void setFileButtonsEnabled(final boolean enabled) {
        confirmButton.setEnabled(enabled);
        reloadButton.setEnabled(enabled);
        licenceFileBox.setEnabled(enabled);
        if (currentLicence == null && ftpSettings.host == null) {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Creates a copy of the licence that contains only the data of the given feature id.
     */
    public static Licence copyLicenceForKey(final Licence licence, final String key) {
        final Map splitFeatureIds = new HashMap();
        splitFeatureIds.put(key, licence.getFeatureData(key));
        final Map splitSlots = new HashMap();
        splitSlots.put(key, licence.getFeatureSlots(key));
        final Licence newLicence = new Licence();

        newLicence.setLicenceCount(licence.getLicenceCount());
        newLicence.setDescription(licence.getDescription());
        newLicence.setIssuer(licence.getIssuer());
        newLicence.setExpirationDate(licence.getExpirationDate());
        newLicence.setLicenceTypes(licence.getLicenceTypes());
        newLicence.setTargetId(licence.getTargetId());
        newLicence.setActivationDate(licence.getActivationDate());
        newLicence.setId(licence.getId());
        newLicence.setFeatureData(splitFeatureIds);
        newLicence.setSignature(licence.getSignature());
        newLicence.setVersion(licence.getVersion());
        newLicence.setSourceFile(licence.getSourceFile());
        newLicence.setSerialNumber(licence.getSerialNumber());
        newLicence.setProductName(licence.getProductName());
        newLicence.setCreationDate(licence.getCreationDate());
        newLicence.setStatus(licence.getStatus());
        newLicence.setFeatureSlots(splitSlots);
        return newLicence;
    }

    public void repaintView() {
        repaint();
    }

    protected void showHelp() {
        controller.showHelp2();
    }

    /**
     * Without remote settings and with a licence already loaded, it submits currentLicence again
     * without reading the file. Otherwise it loads the selected file and submits it only if it has
     * both a target id and a source file. Progress starts and state becomes 1 only when the
     * controller is neither enabled nor changed.
     */
    private void confirmSelection() {
        if (!controller.isEnabled()) {
            setActionButtonsEnabled(false);
            setFileButtonsEnabled(false);
            closeButton.setEnabled(false);
        }
        boolean extract = true;
        if (ftpSettings.host == null && currentLicence != null) {
            extract = false;
            if (!controller.isEnabled() && !controller.isChanged()) {
                progressController.start();
                progressModel.setMessage(messages.getString(strings[11])
                        + " " + userId);
                state = 1;
            }
            handleLicenceOperation(currentLicence, progressModel);
        }

        if (extract) {
            final Licence licence = loadSelectedLicence();
            if (licence != null && licence.getTargetId() != null && licence.getSourceFile() != null) {
                currentLicence = licence;
                if (!controller.isEnabled() && !controller.isChanged()) {
                    progressController.start();
                    progressModel.setMessage(messages.getString(strings[12])
                            + " " + userId);
                    state = 1;
                }
                handleLicenceOperation(currentLicence, progressModel);
            }
        }
    }

    /**
     * On success it logs the licence id and stops. On failure it shows code 999 with strings[25]
     * as the window title, the strings[27] text, and strings[29] formatted with the licence id as
     * {0} and userId as {1}. Finally it sets the strings[26] status to empty.
     */
    private void handleLicenceOperation(final Licence licence,
            final ProgressModel progressModel) {
        if (controller.loadLicence(licence, progressModel)) {
            logger.debug(strings[28] + licence.getId());
            if (!branchFlag) {
                return;
            }
        }
        final Object[] args = { licence.getId(), getUserId() };
        final String message =
            MessageFormat.format(messages.getString(strings[29]), args);
        final String title = messages.getString(strings[27]);
        showErrorDialog(999, messages.getString(strings[25]),
                title, message);
        logger.debug(title + " " + message);

        this.progressModel.setStatus(strings[26], "");
    }

    /**
     * Asks for an output file for the selected licence; cancelling returns with nothing changed.
     * Otherwise the chooser settings and the chosen path are stored, and the selected licence
     * becomes pending. When the controller is not enabled, the buttons are locked and a
     * cancellable progress run starts in state 2. Then the controller saves licences to the
     * absolute path.
     */
    private void openLicenceFile() {
        final SavedFileChooser chooser =
                new SavedFileChooser(new File(getSettingsPath()), messages
                        .getString(strings[98]));
        chooser.setSettingsKey(messages
                .getString(strings[97]));
        final File output = chooser.chooseFile(this, selectedLicence);
        if (output == null) {
            return;
        }
        chooser.storeSettings();
        saveSettingsPath(chooser.getSelectedFile()
                .getPath());
        pendingLicences.add(selectedLicence);
        String path = output.getAbsolutePath();
        if (!controller.isEnabled()) {
            setActionButtonsEnabled(false);
            setFileButtonsEnabled(false);
            progressController.setCancelEnabled(true);
            state = 2;
            progressController.start();
            progressModel.setMessage(messages.getString(strings[99])
                    + " " + userId);
        }
        controller.saveLicences(path, licences, progressModel);
    }

    private void testConnection() {
        try {
            // The settings controller is constructed with the shared ftpSettings object; the host
            // read afterwards decides the status text and whether the file box accepts typed
            // names.
            new FtpSettingsController(controller, this, ftpSettings);
            if (ftpSettings.host != null) {
                statusLabel
                        .setText(messages.getString(strings[108]));
                licenceFileBox.setEditable(true);
                if (branchFlag) {
                    statusLabel
                            .setText(messages.getString(strings[109]));
                    licenceFileBox.setEditable(false);
                }
            } else {
                statusLabel
                        .setText(messages.getString(strings[109]));
                licenceFileBox.setEditable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setFileButtonsEnabled(true);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        final boolean flag = branchFlag;
        if (event.getSource().equals(confirmButton)) {
            confirmSelection();
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(browseButton)) {
            if (controller.requiresOverwrite(selectedLicence)) {
                final int choice = confirmOverwrite();
                if (choice != 0) {
                    return;
                }
            }
            openLicenceFile();
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(closeButton)) {
            resetState();
            controller.closeView();
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(activateButton)) {
            pendingLicences.add(selectedLicence);
            setActionButtonsEnabled(false);
            setFileButtonsEnabled(false);
            state = 4;
            controller.activateLicences(licences);
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(deactivateButton)) {
            final int choice = confirmDeactivate();
            if (choice != 0) {
                return;
            }
            pendingLicences.add(selectedLicence);
            setActionButtonsEnabled(false);
            setFileButtonsEnabled(false);
            state = 5;
            controller.deactivateLicences(licences);
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(reloadButton)) {
            testConnection();
            if (!flag) {
                return;
            }
        }
        // Only a confirm result of 0 proceeds. In the idle-controller case the buttons are locked,
        // the licence is made pending, state becomes 3 and progress starts. Close is disabled in
        // every case before the controller installs.
        if (event.getSource().equals(installButton)) {

            if (confirmInstall() != 0) {
                return;
            }

            if (!controller.isEnabled() && !controller.isChanged()) {
                setActionButtonsEnabled(false);
                setFileButtonsEnabled(false);
                pendingLicences.add(selectedLicence);
                state = 3;
                progressController.start();
                progressModel.setMessage(messages.getString(strings[30])
                        + " " + userId);
            }
            closeButton.setEnabled(false);
            controller.installLicences(licences, progressModel);
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(helpButton)) {
            showHelp();
            if (!flag) {
                return;
            }
        }
        // A file box action resets the progress bar. Without a remote host it loads the chosen
        // file right away and enables confirm only when that succeeded. The file tab is then
        // refreshed and shown.
        if (event.getSource().equals(licenceFileBox)) {
            progressModel.setMessage("");
            progressModel.setMode(2);
            progressModel.setValue(0);
            if (ftpSettings.host == null) {
                final Licence licence = loadSelectedLicence();
                currentLicence = licence;
                confirmButton.setEnabled(currentLicence != null);
            }
            updateDetailPanels();
            tabbedPane.setSelectedIndex(1);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(final FocusEvent event) {
        final boolean flag = branchFlag;
        if (event.getSource().equals(licenceTable)) {
            tabbedPane.setSelectedIndex(0);
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(licenceFileBox)) {
            fileBox: {
                if (ftpSettings.host != null) {
                    licenceFileBox.setEditable(true);
                    if (!flag) {
                        break fileBox;
                    }
                }
                licenceFileBox.setEditable(false);
                final Licence licence = loadSelectedLicence();
                if (licence != null) {
                    currentLicence = licence;
                    confirmButton.setEnabled(true);
                    if (!flag) {
                        break fileBox;
                    }
                }
                if (ftpSettings.host != null || licence == null) {
                    currentLicence = null;
                }
            }
            setFileButtonsEnabled(true);
            updateDetailPanels();
            tabbedPane.setSelectedIndex(1);
            if (!flag) {
                return;
            }
        }
        if (event.getSource().equals(tabbedPane)) {
            updateDetailPanels();
        }
    }

    /**
     * Replaces the settings object; the status label text set during construction is not
     * recomputed here.
     */
    public void setFtpSettings(final FtpSettings settings) {
        ftpSettings = settings;
    }

    /**
     * Creates a button that stores its choice in the given result.
     *
     * @param message
     *            key of the button text
     * @param mnemonic
     *            key of the button mnemonic
     * @param result
     *            receives the choice
     * @return the button
     */
    private JButton createButton(final String message, final String mnemonic, final ChoiceResult result) {
        final JButton button = new JButton(messages.getString(message));
        button.setMnemonic(messages.getMnemonic(mnemonic));
        button.addActionListener(new ChoiceAction(this, result));
        return button;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent e) {
        if (e.getSource().equals(licenceTable)) {
            if (licenceTable.getSelectedRowCount() < 0) {
                licences.clear();
                selectedInfoTable.clearEntries();
                selectedInfoTable.repaint();
                setActionButtonsEnabled(false);
            }
        }
    }

    /**
     * Holds the answer of one confirm dialog. It starts at 2, so closing the dialog or choosing
     * the plain cancel option reads as "not confirmed"; callers treat only 0 as yes. The private
     * constructor still lets the enclosing dialog create instances.
     */
    static class ChoiceResult {
        private ChoiceResult() {
        }

        private int value = 2;

        /**
         * @param value
         *            the value to set
         */
        public void setValue(final int value) {
            this.value = value;
        }

        /**
         * @return the value
         */
        public int getValue() {
            return value;
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        if (e.getSource().equals(tabbedPane)) {
            if (ftpSettings.host != null) {
                final Licence licence = loadSelectedLicence();
                if (licence != null) {
                    currentLicence = licence;
                }
            }
            updateDetailPanels();
        }
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 84;
                break;
            case 1:
                key = 97;
                break;
            case 2:
                key = 96;
                break;
            case 3:
                key = 97;
                break;
            default:
                key = 79;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // the string table is stored encoded
        resourceKeyO = decode("");
        resourceKeyQ = decode("");
        resourceKeyP = decode("");
        resourceKeyN = decode("");
        resourceKeyT = decode("");
        resourceKeyR = decode("");
        resourceKeyS = decode("");

        // The array is sized for indices 0 to 156, the range read through strings elsewhere in the
        // class.
        final String[] array = new String[157];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        array[4] = decode("");
        array[5] = decode("");
        array[6] = decode("");
        array[7] = decode("");
        array[8] = decode("");
        array[9] = decode("");
        array[10] = decode("");
        array[11] = decode("");
        array[12] = decode("");
        array[13] = decode("");
        array[14] = decode("");
        array[15] = decode("");
        array[16] = decode("");
        array[17] = decode("");
        array[18] = decode("");
        array[19] = decode("");
        array[20] = decode("");
        array[21] = decode("");
        array[22] = decode("");
        array[23] = decode("");
        array[24] = decode("");
        array[25] = decode("");
        array[26] = decode("");
        array[27] = decode("");
        array[28] = decode("");
        array[29] = decode("");
        array[30] = decode("");
        array[31] = decode("");
        array[32] = decode("");
        array[33] = decode("");
        array[34] = decode("");
        array[35] = decode("");
        array[36] = decode("");
        array[37] = decode("");
        array[38] = decode("");
        array[39] = decode("");
        array[40] = decode("");
        array[41] = decode("");
        array[42] = decode("");
        array[43] = decode("");
        array[44] = decode("");
        array[45] = decode("");
        array[46] = decode("");
        array[47] = decode("");
        array[48] = decode("");
        array[49] = decode("");
        array[50] = decode("");
        array[51] = decode("");
        array[52] = decode("");
        array[53] = decode("");
        array[54] = decode("");
        array[55] = decode("");
        array[56] = decode("");
        array[57] = decode("");
        array[58] = decode("");
        array[59] = decode("");
        array[60] = decode("");
        array[61] = decode("");
        array[62] = decode("");
        array[63] = decode("");
        array[64] = decode("");
        array[65] = decode("");
        array[66] = decode("");
        array[67] = decode("");
        array[68] = decode("");
        array[69] = decode("");
        array[70] = decode("");
        array[71] = decode("");
        array[72] = decode("");
        array[73] = decode("");
        array[74] = decode("");
        array[75] = decode("");
        array[76] = decode("");
        array[77] = decode("");
        array[78] = decode("");
        array[79] = decode("");
        array[80] = decode("");
        array[81] = decode("");
        array[82] = decode("");
        array[83] = decode("");
        array[84] = decode("");
        array[85] = decode("");
        array[86] = decode("");
        array[87] = decode("");
        array[88] = decode("");
        array[89] = decode("");
        array[90] = decode("");
        array[91] = decode("");
        array[92] = decode("");
        array[93] = decode("");
        array[94] = decode("");
        array[95] = decode("");
        array[96] = decode("");
        array[97] = decode("");
        array[98] = decode("");
        array[99] = decode("");
        array[100] = decode("");
        array[101] = decode("");
        array[102] = decode("");
        array[103] = decode("");
        array[104] = decode("");
        array[105] = decode("");
        array[106] = decode("");
        array[107] = decode("");
        array[108] = decode("");
        array[109] = decode("");
        array[110] = decode("");
        array[111] = decode("");
        array[112] = decode("");
        array[113] = decode("");
        array[114] = decode("");
        array[115] = decode("");
        array[116] = decode("");
        array[117] = decode("");
        array[118] = decode("");
        array[119] = decode("");
        array[120] = decode("");
        array[121] = decode("");
        array[122] = decode("");
        array[123] = decode("");
        array[124] = decode("");
        array[125] = decode("");
        array[126] = decode("");
        array[127] = decode("");
        array[128] = decode("");
        array[129] = decode("");
        array[130] = decode("");
        array[131] = decode("");
        array[132] = decode("");
        array[133] = decode("");
        array[134] = decode("");
        array[135] = decode("");
        array[136] = decode("");
        array[137] = decode("");
        array[138] = decode("");
        array[139] = decode("");
        array[140] = decode("");
        array[141] = decode("");
        array[142] = decode("");
        array[143] = decode("");
        array[144] = decode("");
        array[145] = decode("");
        array[146] = decode("");
        array[147] = decode("");
        array[148] = decode("");
        array[149] = decode("");
        array[150] = decode("");
        array[151] = decode("");
        array[152] = decode("");
        array[153] = decode("");
        array[154] = decode("");
        array[155] = decode("");
        array[156] = decode("");
        // strings is published only after every entry is filled, so no method reads a partly built
        // table.
        strings = array;

        // Together the seven widths total 760 pixels; createTablePane sizes the scroll pane from
        // the first six.
        firstColumnWidth = 180;
        secondColumnWidth = 100;
        thirdColumnWidth = 60;
        fourthColumnWidth = 120;
        fifthColumnWidth = 120;
        sixthColumnWidth = 90;
        seventhColumnWidth = 90;
    }
}
