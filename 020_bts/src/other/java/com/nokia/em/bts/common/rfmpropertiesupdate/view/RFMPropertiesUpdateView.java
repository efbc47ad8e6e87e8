/*
 * A modal dialog that lists the installed RF module property entries in a checkbox table and lets
 * the user pick a new archive to apply or remove checked entries. The user can pick the archive
 * from a combo or a file chooser; only names accepted by RFFileAnalyzerUtils.isZipOrTgzFileValid
 * are passed on. The constructor builds the widgets, lays them out, sets the initial progress
 * state and then attaches its listeners. After that, the controller drives the dialog through the
 * show...Status methods. Each of these sets the progress text, starts, stops or fails the
 * indeterminate bar, and enables or disables the combo, table, Close and Remove buttons.
 * Confirmation dialogs write the user's answer back to the controller before returning. While a
 * snapshot is being opened, the combo, the Remove button and the checkboxes stay locked.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.open.FileSelectionListener;
import com.nokia.em.bts.common.rf.utils.RFFileAnalyzerUtils;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateController;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMStatus;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMUnitModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.UnitEntry;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.PCellStatusTableModel;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableModelSorter;
import com.nokia.widgets.table.PValidatableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * RF Module Properties Update view.
 */
public class RFMPropertiesUpdateView extends ManagerDialogView implements FileSelectionListener {

    /*
     * Constants from view.
     */
    private static final int theWidthUnit = 40;
    /**
     * Preferred pixel height of the table's scroll pane. Its width is theWidthUnit times 15 or 20,
     * so 600 or 800 pixels.
     */
    private static final int theScrollTableHeight = 160;
    /**
     * Column count of the table: select, file name, release date and unit. One more column is
     * added when isOpenFromCL() is true.
     */
    private static final int DEFAULT_COL = 4;
    /**
     * Only the regular combo's model gets this limit; the snapshot combo keeps the model
     * FileComboBox creates.
     */
    private static final int MAX_ITEM_COUNT = 100; // upload file list combo max number

    /*
     * Controller for this view.
     */
    private final RFMPropertiesUpdateController myRFMPropertiesUpdateController;

    /**
     * Model handed in by the caller; it is only stored here.
     */
    private final RFMPropertiesUpdateModel myRFMPropertiesUpdateModel;

    /**
     * Logger named after this class.
     */
    private final Logger myLogger;

    /**
     * Resource bundle for this class; every label, progress text and dialog string is looked up
     * through it.
     */
    private final ResourceBundle myRB;

    /**
     * Sub-header label shown to the left of the file combo.
     */
    private PLabel myLocateRFMText;

    /**
     * Created in buildFileTable. Column 0 holds the Boolean checkbox state that the Remove
     * listener, the table listener and checkNeedEnableRemoveButton all scan.
     */
    private PTable myFileTable;
    /**
     * Titled panel wrapping the table in a scroll pane; created in parseRFMPropertiesDataToTable.
     */
    private TablePanel myScrollTablePanel;

    /**
     * Row holding the locate label and the file combo.
     */
    private PPanel myFileChooserPanel;

    /**
     * Starts disabled and is enabled only while at least one checkbox is set and the status allows
     * it.
     */
    private JButton myRemoveButton;

    /**
     * The combo is built either as the regular stored-file combo or as the locked snapshot combo.
     */
    private FileComboBox myRFMFileCombo;
    /**
     * The listener is kept in a field so addActionListeners can detach the previous instance
     * before attaching a new one. This keeps a single parse trigger per selection.
     */
    private ItemListener myRFMFileComboItemListener;

    /**
     * Held so connectionInterrupted can run the same close steps directly.
     */
    private ActionListener myCloseActionListner;

    /**
     * Held so addActionListeners can detach the previous instance.
     */
    private ActionListener myRemoveActionListner;

    /**
     * The combo listener checks the chooser's last option and ignores selections while that option
     * is cancel. It is only created in buildFileCombo.
     */
    private RFMPropertiesUpdateFileChooser myRFMFileChooser;

    // Message text of the last shown dialog.
    private String myCurrentMessage = "";

    /**
     * Fetched once in the constructor. When it is non-null and opening a snapshot, the combo, the
     * Remove button and the checkboxes are locked.
     */
    private SnapshotManager snapshotManager = null;
    /**
     * Holds the progress bar view under the Remove button.
     */
    private PPanel myIndeterminateProgressPanel;
    /**
     * The status methods call start, stop or fail on this controller.
     */
    private ProgressController myIndeterminateProgressController;
    /**
     * Carries the progress text and elapsed time shown with the bar.
     */
    private ProgressBarModel myIndeterminateProgressModel;

    /**
     * Constructs the view.
     */
    public RFMPropertiesUpdateView(final RFMPropertiesUpdateController controller,
            final RFMPropertiesUpdateModel model) {
        // The base dialog receives the controller and a fixed key.
        super(controller, "BTS_UpdateRFMProperties");
        myRFMPropertiesUpdateModel = model;
        myRFMPropertiesUpdateController = controller;
        // Bundle and logger are resolved per runtime class.
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        myLogger.debug("New RFUpdateView");

        // Must be set before buildComponents, because buildComponents, buildButtons and the
        // snapshot combo path all test it.
        snapshotManager = ManagerBundle.getSnapshotManager();
        // The order matters. The widgets must exist before initializeView lays them out and calls
        // resetProgressUI, and the listeners are attached last.
        buildComponents();
        initializeView();
        // Strips all listeners currently on the Remove button and the combo, so only the ones
        // added next remain.
        removeActionListeners();
        addActionListeners();
    }

    @Override
    public RFMPropertiesUpdateController getController() {
        // Returns null when the base holds no controller. Otherwise the cast assumes it is the
        // controller passed to the constructor.
        if (super.getController() != null) {
            return (RFMPropertiesUpdateController) super.getController();
        }
        return null;
    }

    /*
     * Initializes the view.
     */
    private void initializeView() {
        // The same localised title is used as the window title and the component name.
        setTitle(myRB.getString("RFUpdate.Title_Text"));
        setName(myRB.getString("RFUpdate.Title_Text"));
        getButtonPanel().setVisibleUpperEdge(true);
        // Fills the upper panel; the components must already be built.
        LayoutUI();
        // Stops the bar, sets the completed text and clears the combo selection. The next step
        // restarts the bar if the controller is still initializing.
        resetProgressUI(true);

        // Calls equals on the status, so the controller must report a non-null status when the
        // dialog is built.
        if (getController().getCurrentStatus().equals(RFMStatus.INITIALIZING)) {
            showProgressInitializingStatus();
        }
        localise(this);
        setResizable(false);
        // The minimum size is set from the preferred size, then the dialog is packed, centred on
        // screen and made modal.
        setMinimumSize(getPreferredSize());
        setSize(getMinimumSize());
        pack();
        setLocation(Tools.getCenterLocation(this));
        setModal(true);
    }

    /**
     * Layout the UI
     */
    public void LayoutUI() {
        // Builds one column in the upper panel: the chooser row, the titled table, the Remove
        // button and the progress panel, each with 12 px left gaps.
        PPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout());
        JPanel containerPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
        // Clearing first means a repeated call replaces the content instead of adding a second
        // copy.
        upperPanel.removeAll();
        upperPanel.add(containerPanel);

        containerPanel.add(myFileChooserPanel, "gaptop 12, gapleft 12, gapright 12, wrap");
        containerPanel.add(myScrollTablePanel, "gapbottom 6, gapleft 12, gapright 12, wrap");

        containerPanel.add(myRemoveButton, "split 2, width 75, gapleft 12, wrap");
        containerPanel.add(myIndeterminateProgressPanel, "gapleft 12, wrap");
    }

    /**
     * Builds components
     */
    protected void buildComponents() {
        buildLabels();
        // A snapshot gets a locked combo with no chooser and no stored files.
        if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
            buildSnapshotFileCombo();
        } else {
            buildFileCombo();
        }
        buildFileChoosePanel();
        buildButtons();
        // Creates the table and its scroll panel from the controller's unit models; LayoutUI needs
        // both.
        parseRFMPropertiesDataToTable();
        // Must run before initializeView, because resetProgressUI reads the progress model.
        buildIndeterminateProcessPanel();
    }

    private void buildButtons() {
        myRemoveButton = new JButton();
        myRemoveButton.setText(getString("RFUpdate.RemoveButton_Text"));
        myRemoveButton.setMnemonic(myRB.getMnemonic("RFUpdate.RemoveButton_Mnemonic"));
        // Enabled later by the table listener or by the cancel and failure status methods.
        myRemoveButton.setEnabled(false);
        if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
            // In snapshot mode, the tooltip explains why the button stays disabled.
            myRemoveButton.setToolTipText(myRB.getString("RFCombobox.SnapshotTooltip"));
        }
    }

    private void buildLabels() {
        // Text for the locate label comes from the bundle.
        myLocateRFMText = PLabel.createSubHeader(myRB.getString("RFUpdate.LocateRFM_Text"));
    }

    /**
     * Builds RF properties file combobox
     */
    private void buildFileCombo() {
        // The same key is used by the combo and by the chooser's settings.
        String fileKey = "btsgui.updateRFMOpenKey";
        myRFMFileCombo = new FileComboBox(fileKey, "_DefaultDirectory", PSettings.getInstance(),
                FileComboBox.SELECTION_TYPE.FILE_SELECTION);
        // Marks the combo as not being a table cell editor.
        myRFMFileCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.FALSE);
        // A model limited to MAX_ITEM_COUNT entries replaces the default. It is emptied and its
        // empty item hidden, so only files added by initRFMFileCombo appear.
        FileComboBoxModel myTemplateModel = new FileComboBoxModel(PSettings.getInstance(), "_DefaultSettingsKey",
                MAX_ITEM_COUNT);
        myRFMFileCombo.setModel(myTemplateModel);
        ((FileComboBoxModel) myRFMFileCombo.getModel()).removeAllElements();
        ((FileComboBoxModel) myRFMFileCombo.getModel()).setShowEmptyItem(false);
        // Caps the combo at 250 by 50 pixels.
        myRFMFileCombo.setMaximumSize(new Dimension(250, 50));

        // The chooser calls back checkSelection on this view to validate picked files.
        myRFMFileChooser = new RFMPropertiesUpdateFileChooser(this);
        // When isOpenFromCL() is true, the chooser starts in the folder from getUserHome();
        // otherwise it starts in the runtime's user home.
        String userHome = myRFMPropertiesUpdateController.isOpenFromCL() ? this.getUserHome() : PoseidonRuntime
                .getRuntime().getUserHome();
        myRFMFileChooser.setCurrentDirectory(new File(userHome));
        myRFMFileChooser.setSettingsKey(fileKey);
        myRFMFileCombo.setFileChooser(myRFMFileChooser);
        initRFMFileCombo();
    }

    private String getUserHome() {
        String userHome = PoseidonRuntime.getRuntime().getUserHome();
        // If the runtime home is the plain system user.home, it is replaced by a path built by
        // createUserHomePath with a fixed folder name.
        if (userHome.equals(System.getProperty("user.home"))) {
            userHome = RFMPropertiesUpdateUtil.createUserHomePath("BTS Site Manager Data");
        }
        return userHome;
    }

    private void buildSnapshotFileCombo() {
        // Built without a size-limited model or a file chooser, because the combo stays disabled.
        myRFMFileCombo = new FileComboBox("_DefaultSettingsKey", "_DefaultDirectory", PSettings.getInstance(),
                FileComboBox.SELECTION_TYPE.FILE_SELECTION);
        ((FileComboBoxModel) myRFMFileCombo.getModel()).removeAllElements();
        ((FileComboBoxModel) myRFMFileCombo.getModel()).setShowEmptyItem(false);
        disableCombo();
        myRFMFileCombo.setToolTipText(myRB.getString("RFCombobox.SnapshotTooltip"));
    }

    private void initRFMFileCombo() {
        // Refills the combo from the plugin store directory in the order listFiles returns. It is
        // called again after update success or failure so the list reflects the stored files.
        File storeDir = new File(RFMPropertiesUpdateUtil.createRFMPluginZipFileStoreDir().getAbsolutePath());
        List<File> files = new ArrayList<File>();
        RFMPropertiesUpdateUtil.listFiles(storeDir, files);

        // Clearing first keeps repeated refreshes from duplicating entries.
        myRFMFileCombo.removeAllItems();
        for (File file : files) {
            // Inserting at the current count appends each file.
            myRFMFileCombo.insertItemAt(file, myRFMFileCombo.getItemCount());
        }

    }

    /**
     * Builds RF properties related information display table
     */
    private void buildFileTable(int row, int col, boolean openFromCL) {
        // A sorter wraps the padded model. The checkbox column is not sortable.
        PTableModelSorter tableSorterModel = new RFMFileTableModelSorter(createTableModel(row, col));

        tableSorterModel.setColumnSortable(0, false);
        myFileTable = new PTable(tableSorterModel);
        myFileTable.getTableHeader().setReorderingAllowed(false);

        // Header texts are set directly here and are not read from the bundle.
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_FILE_NAME).setHeaderValue("File name");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_FILE_NAME).setPreferredWidth(240);

        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_RELEASE_DATE).setHeaderValue("Release date");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_RELEASE_DATE).setPreferredWidth(160);

        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_UNIT).setHeaderValue("Unit");
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_UNIT).setPreferredWidth(160);

        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_SELECT).setHeaderValue("");
        // The header of the checkbox column is rendered as a checkbox.
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_SELECT)
                .setHeaderRenderer(new CheckBoxHeaderRenderer(myFileTable));
        // Widths add up to 240 + 160 + 160 + 40 = 600, which equals the 15 × 40 scroll width. The
        // extra 200 px column makes 800, which equals 20 × 40.
        myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_SELECT).setPreferredWidth(theWidthUnit);

        if (openFromCL) {
            myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_USED_IN_BTSSM)
                    .setHeaderValue("Used in BTSSM");
            myFileTable.getColumnModel().getColumn(RFMFileTableModel.COL_USED_IN_BTSSM).setPreferredWidth(200);
        }

        // On every model change, recomputes whether Remove is enabled. It is enabled when any row
        // is checked and the status is null, or is neither REMOVE_PLUGIN nor MERGER_RFM. For
        // example, one checked row while the status is MERGER_RFM leaves Remove disabled.
        myFileTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                boolean removeButtonEnable = false;
                for (int i = 0; i < myFileTable.getRowCount(); i++) {
                    // Padding rows hold null in column 0, hence the null check before unboxing.
                    if (myFileTable.getValueAt(i, 0) != null && (Boolean) myFileTable.getValueAt(i, 0)) {
                        RFMStatus currentStatus = getController().getCurrentStatus();
                        if (currentStatus != null
                                && !getController().getCurrentStatus().equals(RFMStatus.REMOVE_PLUGIN)
                                && !getController().getCurrentStatus().equals(RFMStatus.MERGER_RFM)) {
                            enableRemoveButton();
                            removeButtonEnable = true;
                        } else if (currentStatus == null) {
                            enableRemoveButton();
                            removeButtonEnable = true;
                        }
                    }
                }
                // With no qualifying row, the button is switched off. This also covers unchecking
                // the last box.
                if (!removeButtonEnable) {
                    disableRemoveButton();
                }
            }
        });

    }

    /**
     * Label and combo sit on one line; the combo is laid out 200 px wide.
     */
    private void buildFileChoosePanel() {
        myFileChooserPanel = new PPanel();
        myFileChooserPanel.setLayout(new MigLayout("insets 0 0 0 0"));

        myFileChooserPanel.add(myLocateRFMText, "gaptop 6, gapright 6");
        myFileChooserPanel.add(myRFMFileCombo, "width 200, wrap");
    }

    private void buildIndeterminateProcessPanel() {
        myIndeterminateProgressPanel = new PPanel();
        myIndeterminateProgressPanel.setLayout(new MigLayout("insets 0 0 0 0"));

        // Progress UI
        myIndeterminateProgressController = ProgressFactory.createIndeterminateProgressBarControl();
        myIndeterminateProgressModel = (ProgressBarModel) myIndeterminateProgressController.getModel();
        myIndeterminateProgressModel.setIndeterminated(true);
        myIndeterminateProgressModel.setActionButtonVisible(false);
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.InitializingRFM_Text"));
        myIndeterminateProgressPanel.add(myIndeterminateProgressController.getView(), "wrap");
    }

    /**
     * Resets progress UI objects related to progress animation.
     */
    public void resetProgressUI(boolean resetCombo) {
        // Elapsed time is read before stop() and written back after it, together with the
        // completed text.
        int elapsedTime = (Integer) myIndeterminateProgressModel.getProperty("elapsedtime");
        myIndeterminateProgressController.stop();
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.InitializedCompleteRFM_Text"));
        myIndeterminateProgressModel.setElapsedTime(elapsedTime);
        // A snapshot keeps the combo locked even after a reset.
        if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
            disableCombo();
        } else {
            enableCombo();
        }
        // Reset always leaves Remove disabled and Close enabled.
        disableRemoveButton();
        enableCloseButton();
        // The item listener passes false so the file just picked stays shown while it is parsed.
        if (resetCombo) {
            myRFMFileCombo.setSelectedItem(null);
        }
    }

    /**
     * Adds action listeners
     */
    private void addActionListeners() {
        // Detaching the earlier instance first means repeated calls leave exactly one listener.
        myRFMFileCombo.removeItemListener(myRFMFileComboItemListener);
        myRFMFileComboItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Ignores deselect events, and any selection while the chooser's last option was
                // cancel.
                if (e.getStateChange() != ItemEvent.DESELECTED
                        && myRFMFileChooser.getFileChooserOption() != JFileChooser.CANCEL_OPTION) {
                    // Items can be something other than a File, for example after
                    // setSelectedItem(null), so the type is checked first.
                    if (myRFMFileCombo.getSelectedItem() instanceof File) {
                        File file = (File) myRFMFileCombo.getSelectedItem();
                        String fileName = file.toString();
                        // Names that fail the zip or tgz check are ignored here without a message.
                        // checkSelection shows the message for the chooser path.
                        if (RFFileAnalyzerUtils.isZipOrTgzFileValid(fileName)) {
                            // A running bar means a parse or update is already in progress, so a
                            // second parse is not started.
                            if (!myIndeterminateProgressController.isStarted()) {
                                // resetProgressUI(false) keeps the selection, the start status
                                // locks the UI, and then the controller parses the file.
                                resetProgressUI(false);
                                showProgressStartStatus();
                                myRFMPropertiesUpdateController.parseRFMFiles(file);
                            }
                        }
                    }
                }

            }
        };
        myRFMFileCombo.addItemListener(myRFMFileComboItemListener);

        closeButton.removeActionListener(myCloseActionListner);
        myCloseActionListner = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // Close resets the controller's confirmation flag and then lets it clean up.
                getController().initConfirmFlag();
                getController().clearBeforeExitRFMUpdate();
            }
        };
        closeButton.addActionListener(myCloseActionListner);

        myRemoveButton.removeActionListener(myRemoveActionListner);
        myRemoveActionListner = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // Builds one UnitEntry per checked row. The product code is parsed from the unit
                // name. The used-in version comes from the extra column when isOpenFromCL() is
                // true, otherwise from the current product path.
                List<UnitEntry> removeUnits = new ArrayList<UnitEntry>();
                String fileNames = "";
                for (int i = 0; i < myFileTable.getRowCount(); i++) {
                    // Rows are read through the table, so indexes follow the sorted view order.
                    if (myFileTable.getValueAt(i, 0) != null && (Boolean) myFileTable.getValueAt(i, 0)) {
                        UnitEntry unit = new UnitEntry();
                        String unitName = myFileTable.getValueAt(i, RFMFileTableModel.COL_UNIT).toString();
                        unit.setName(unitName);
                        unit.setProdCode(RFMPropertiesUpdateUtil.parseProdCodeFromUnitName(unitName));
                        String usedInBTSSMVersion = getController().isOpenFromCL() ? myFileTable.getValueAt(i,
                                RFMFileTableModel.COL_USED_IN_BTSSM).toString() : RFMPropertiesUpdateUtil
                                .getCurrentProductPath();
                        unit.setUsedInBTSSMVersion(usedInBTSSMVersion);
                        removeUnits.add(unit);

                        String fileName = myFileTable.getValueAt(i, RFMFileTableModel.COL_FILE_NAME).toString();
                        // Collects file names with a comma and space after each, skipping any name
                        // already contained. For example, checked rows a.zip, a.zip and b.zip give
                        // "a.zip, b.zip, ".
                        if (!fileNames.contains(fileName)) {
                            fileNames += fileName + "," + " ";
                        }
                    }
                }

                // With no row checked, the controller is not called.
                if (!fileNames.isEmpty()) {
                    getController().deleteRFMProperties(removeUnits, fileNames);
                }
            }
        };
        myRemoveButton.addActionListener(myRemoveActionListner);

    }

    /*
     * Remove action listeners
     */
    private void removeActionListeners() {
        ActionListener[] removeButtonlisteners = myRemoveButton.getActionListeners();
        for (int i = 0; i < removeButtonlisteners.length; i++) {
            myRemoveButton.removeActionListener(removeButtonlisteners[i]);
        }

        ItemListener[] comboListeners = myRFMFileCombo.getItemListeners();
        for (int i = 0; i < comboListeners.length; i++) {
            myRFMFileCombo.removeItemListener(comboListeners[i]);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleWindowClosing() {
        // Closing is refused while a file is parsed, merged or removed. Otherwise the flag is
        // reset, the base closes the window, and the controller cleans up afterwards.
        RFMStatus currentStatus = getController().getCurrentStatus();
        if (currentStatus != null
                && (currentStatus.equals(RFMStatus.PARSERFM_FILE)
                        || currentStatus.equals(RFMStatus.MERGER_RFM) || currentStatus
                            .equals(RFMStatus.REMOVE_PLUGIN))) {
            showCannotCloseWindowMessage();
        } else {
            getController().initConfirmFlag();
            super.handleWindowClosing();
            getController().clearBeforeExitRFMUpdate();
        }
    }

    /**
     * The same close steps as handleWindowClosing, but without checking the controller status.
     */
    public void handleToolWindowClosing() {
        getController().initConfirmFlag();
        super.handleWindowClosing();
        getController().clearBeforeExitRFMUpdate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setVisible(final boolean visible) {
        // The combo takes focus before the dialog is shown or hidden.
        myRFMFileCombo.grabFocus();
        super.setVisible(visible);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkSelection(String fileName) {
        // FileSelectionListener callback. A rejected name shows the invalid-file dialog and
        // returns false.
        if (RFFileAnalyzerUtils.isZipOrTgzFileValid(fileName)) {
            return true;
        }
        showInvalidFileMessage();
        return false;
    }

    private TableModel createTableModel(int row, int col) {
        int newRow = row;
        // Pads to at least 6 rows so the table area is filled. For example, 2 units give 6 rows, 4
        // of them null; their checkboxes are not editable because the file name is null.
        if (row < 6) {
            newRow = 6;
        }
        return new RFMFileTableModel(newRow, col);
    }

    /**
     * Builds the titled panel, optionally inside a scroll pane.
     */
    public TablePanel createTitleTablePanel(Component comp, final String title, boolean useScrollPane) {
        return new TablePanel(title, comp, useScrollPane);
    }

    public void showAddNewPropertiesMessage(String names) {
        // The flag is cleared first, so cancelling or closing the dialog leaves it false.
        getController().setAddNewPropertiesConfirmed(false);
        String title = myRB.getString("RFUpdate.AddNewRFActionTitle");
        String headline = myRB.getString("RFUpdate.AddNewRFActionHeadline");
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.AddNewRFActionMessage"),
                RFMPropertiesUpdateUtil.handleLongText(names, 60));
        String[] allButtons = {
                myRB.getString("RFUpdate.AddNewRFAction.AddButton"),
                myRB.getString("RFUpdate.Action.CancelButton") };
        String result = StaticDialogs.getConfirmationDialog(this, title, headline, myCurrentMessage, allButtons, 0,
                null);
        // The dialog result is compared with the button's resource key, not its shown text.
        if ("RFUpdate.AddNewRFAction.AddButton".equals(result)) {
            getController().setAddNewPropertiesConfirmed(true);
        }
    }

    public void showReplacePartialPropertiesMessage(String names) {
        // The same confirm pattern as the add dialog, recording the answer in the partial-update
        // flag.
        getController().setPartialUpdatePropertiesConfirmed(false);
        String title = myRB.getString("RFUpdate.ReplacePartialPropertiesTitle");
        String headline = myRB.getString("RFUpdate.ReplacePartialPropertiesHeadline");
        myCurrentMessage = TextUtils.format(
                myRB.getString("RFUpdate.ReplacePartialPropertiesMessage"),
                RFMPropertiesUpdateUtil.handleLongText(names, 60));
        String[] allButtons = {
                myRB.getString("RFUpdate.ReplacePartialProperties.ReplaceButton"),
                myRB.getString("RFUpdate.Action.CancelButton") };
        String result = StaticDialogs.getConfirmationDialog(this, title, headline, myCurrentMessage, allButtons, 0,
                null);
        if ("RFUpdate.ReplacePartialProperties.ReplaceButton".equals(result)) {
            getController().setPartialUpdatePropertiesConfirmed(true);
        }
    }

    public void showContinuePropertiesMessage(String names) {
        // The same confirm pattern, using 120 for handleLongText and recording the answer in the
        // continue flag.
        getController().setConitnuePropertiesConfirmed(false);
        String title = myRB.getString("RFUpdate.ContinueActionTitle");
        String headline = myRB.getString("RFUpdate.ContinueActionHeadline");
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.ContinueActionMessage"),
                RFMPropertiesUpdateUtil.handleLongText(names, 120));
        String[] allButtons = {
                myRB.getString("RFUpdate.ContinueAction.ContinueButton"),
                myRB.getString("RFUpdate.Action.CancelButton") };
        String result = StaticDialogs.getConfirmationDialog(this, title, headline, myCurrentMessage, allButtons, 0,
                null);
        if ("RFUpdate.ContinueAction.ContinueButton".equals(result)) {
            getController().setConitnuePropertiesConfirmed(true);
        }
    }

    public void showRemovePropertiesMessage(String names) {
        // The same confirm pattern, recording the answer in the remove flag.
        getController().setRemovePropertiesConfirmed(false);
        String title = myRB.getString("RFUpdate.RemovePropertiesTitle");
        String headline = myRB.getString("RFUpdate.RemovePropertiesHeadline");
        myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.RemovePropertiesMessage"),
                RFMPropertiesUpdateUtil.handleLongText(names, 60));
        String[] allButtons = {
                myRB.getString("RFUpdate.RemovePropertiesAction.RemoveButton"),
                myRB.getString("RFUpdate.Action.CancelButton") };
        String result = StaticDialogs.getConfirmationDialog(this, title, headline, myCurrentMessage, allButtons, 0,
                null);
        if ("RFUpdate.RemovePropertiesAction.RemoveButton".equals(result)) {
            getController().setRemovePropertiesConfirmed(true);
        }
    }

    public void showNoCompatiblePropertyFileMessage() {
        // An information dialog with no extra content.
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.NoCompatiblePropertyFileTitle"),
                myRB.getString("RFUpdate.NoCompatiblePropertyFileHeadLine"),
                myRB.getString("RFUpdate.NoCompatiblePropertyFileMessage"), null, this);
    }

    public void showUpdatingRejectMessage(String names) {
        // An empty names string selects the message variant without a name.
        if (names.isEmpty()) {
            myCurrentMessage = myRB.getString("RFUpdate.UpdateingRejectMessageWithoutName");
        } else {
            // The single format argument is the shortened names string.
            Object[] args = new String[] { RFMPropertiesUpdateUtil.handleLongText(names, 60) };
            myCurrentMessage = TextUtils.format(myRB.getString("RFUpdate.UpdateingRejectMessage"), args);

        }
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.UpdateingRejectTitle"),
                myRB.getString("RFUpdate.UpdateingRejectHeadLine"), myCurrentMessage, null, this);
    }

    /**
     * Shows Update Property File Failed Message
     */
    public void showUpdatePropertyFileFailedMessage() {
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.UpdatePropertyFileFailedTitle"),
                myRB.getString("RFUpdate.UpdatePropertyFileFailedHeadLine"),
                myRB.getString("RFUpdate.UpdatePropertyFileFailedMessage"), null, this);
    }

    public void showInvalidFileMessage() {
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.InvalidFileTitle"),
                myRB.getString("RFUpdate.InvalidFileHeadLine"), myRB.getString("RFUpdate.InvalidFileMessage"), null,
                this);
    }

    /**
     * Shows Already Open Message
     */
    public void showAlreadyOpenMessage() {
        // The message body is an empty string; only the title and headline carry text.
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.AlreadyOpenTitle"),
                myRB.getString("RFUpdate.AlreadyOpenHeadLine"), "", null, this);
    }

    /**
     * Shows BTSSM Is Running Message
     */
    public void showBTSSMRunningMessage() {
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.BTSSMAlreadyOpenTitle"),
                myRB.getString("RFUpdate.BTSSMAlreadyOpenHeadLine"),
                myRB.getString("RFUpdate.BTSSMAlreadyOpenMessage"), null, this);
    }

    /**
     * Shows Can Not Close Window Message
     */
    public void showCannotCloseWindowMessage() {
        StaticDialogs.getInformationDialog(this, myRB.getString("RFUpdate.CannotCloseWindowTitle"),
                myRB.getString("RFUpdate.CannotCloseWindowHeadLine"),
                myRB.getString("RFUpdate.CannotCloseWindowMessage"), null, this);
    }

    /**
     * Shows Error window requests to check plugin in plugin management
     */
    public void showRecheckRFMPluginMessage() {
        StaticDialogs.getErrorDialog(this, myRB.getString("RFUpdate.RecheckRFMPluginTitle"),
                myRB.getString("RFUpdate.RecheckRFMPluginHeadLine"),
                myRB.getString("RFUpdate.RecheckRFMPluginMessage"), null, this);
    }

    /**
     * Shows initialized RF Module Properties in progress .
     */
    public void showProgressInitializingStatus() {
        // Initializing locks only the combo; the table and buttons keep their state.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.InitializingRFM_Text"));
        myIndeterminateProgressController.start();
        disableCombo();
    }

    /**
     * Shows startup and checking RF Module Properties progress .
     */
    public void showProgressStartStatus() {
        // Checking a picked file locks the combo, table, Close and Remove until a completion or
        // failure status is shown.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.CheckRFM_Text"));
        myIndeterminateProgressController.start();
        disableCombo();
        disableTable();
        disableCloseButton();
        disableRemoveButton();
    }

    /**
     * Shows updating RF Module Properties progress .
     */
    public void showUpdatingStatus() {
        // Updating locks only Remove and Close; the combo and table keep the state set when
        // checking started.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdate_Text"));
        myIndeterminateProgressController.start();
        disableRemoveButton();
        disableCloseButton();
    }

    /**
     * Shows cancel updating RF Module Properties progress .
     */
    public void cancelUpdate() {
        // Cancel fails the bar, unlocks the controls and clears the combo selection. Remove comes
        // back only if a checkbox is still set.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateCancelled_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableTable();
        enableCloseButton();
        if (checkNeedEnableRemoveButton()) {
            enableRemoveButton();
        }
        myRFMFileCombo.setSelectedItem(null);
    }

    /**
     * Shows update RF Module Properties successfully.
     */
    public void showProgressSuccessStatus() {
        // Success stops the bar, unlocks everything except Remove, refreshes the stored-file combo
        // and records an event.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateCompleted_Text"));
        myIndeterminateProgressController.stop();
        enableCombo();
        enableTable();
        enableCloseButton();
        disableRemoveButton();
        this.initRFMFileCombo();
        this.handleActionEvent(myRB.getString("RFUpdate.RFPrpertiesUpdateSuccess_Event_Text"));
    }

    /**
     * Shows update RF Module Properties failed.
     */
    public void showUpdateFailedStatus() {
        // Update failure unlocks the controls, restores Remove if any row is checked, refreshes
        // the combo and records the failure event.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableTable();
        enableCloseButton();
        if (checkNeedEnableRemoveButton()) {
            enableRemoveButton();
        }
        this.initRFMFileCombo();
        this.handleActionEvent(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Event_Text"));
    }

    /**
     * Shows check RF properties failed.
     */
    public void showCheckFailedStatus() {
        // Check failure follows the same steps as update failure, including the same event text.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesCheckFailed_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableTable();
        enableCloseButton();
        if (checkNeedEnableRemoveButton()) {
            enableRemoveButton();
        }
        this.initRFMFileCombo();
        this.handleActionEvent(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Event_Text"));
    }

    /**
     * Shows check RF properties completed.
     */
    public void showCheckPropertiesCompleteStatus() {
        // Only the text and the bar change. The controls stay as the start status left them until
        // another status call.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesCheckCompleted_Text"));
        myIndeterminateProgressController.stop();
    }

    /**
     * Removing locks the combo, table, Close and Remove.
     */
    public void showRemoveProgressStartStatus() {
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RemoveRFM_Text"));
        myIndeterminateProgressController.start();
        disableCombo();
        disableTable();
        disableCloseButton();
        disableRemoveButton();
    }

    /**
     * Shows remove RF properties successfully.
     */
    public void showRemoveProgressSuccessStatus() {
        // Removal success unlocks the controls and records an event, but does not refresh the
        // combo.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RemoveCompletedRFM_Text"));
        myIndeterminateProgressController.stop();
        enableCombo();
        enableTable();
        enableCloseButton();
        disableRemoveButton();
        this.handleActionEvent(myRB.getString("RFUpdate.RemovePropertiesMessage_Event"));
    }

    /**
     * Shows remove RF properties failed.
     */
    public void showRemoveProgressFailStatus() {
        // Removal failure leaves Remove disabled, as set when the removal started.
        myIndeterminateProgressModel.setProgressText(myRB.getString("RFUpdate.RFPrpertiesUpdateFailed_Text"));
        myIndeterminateProgressController.fail();
        enableCombo();
        enableTable();
        enableCloseButton();
    }

    /**
     * Rebuilds the table from the controller's unit models, using 5 columns when isOpenFromCL() is
     * true and 4 otherwise. A null list gives an empty table padded to 6 rows.
     */
    public void parseRFMPropertiesDataToTable() {
        List<RFMUnitModel> rfmUnitModels = myRFMPropertiesUpdateController.getRFMUnitModels();
        boolean isOpenFromCL = myRFMPropertiesUpdateController.isOpenFromCL();
        int col = isOpenFromCL ? DEFAULT_COL + 1 : DEFAULT_COL;
        if (rfmUnitModels != null) {
            buildFileTable(rfmUnitModels.size(), col, isOpenFromCL);
            for (int i = 0; i < rfmUnitModels.size(); i++) {
                // Values are written before sorting, while view and model rows still match.
                myFileTable.setValueAt(false, i, RFMFileTableModel.COL_SELECT);
                myFileTable.setValueAt(rfmUnitModels.get(i).getFileName(), i, RFMFileTableModel.COL_FILE_NAME);
                myFileTable.setValueAt(rfmUnitModels.get(i).getReleaseDate(), i, RFMFileTableModel.COL_RELEASE_DATE);
                myFileTable.setValueAt(rfmUnitModels.get(i).getUnit(), i, RFMFileTableModel.COL_UNIT);
                if (isOpenFromCL) {
                    myFileTable.setValueAt(rfmUnitModels.get(i).getUsedIn(), i, RFMFileTableModel.COL_USED_IN_BTSSM);
                }
            }
            ((PTableModelSorter) (myFileTable.getModel())).sort(true, RFMFileTableModel.COL_FILE_NAME);
        } else {
            buildFileTable(0, col, isOpenFromCL);
        }

        // The scroll pane is 800 by 160 pixels when isOpenFromCL() is true, otherwise 600 by 160.
        myScrollTablePanel = createTitleTablePanel(myFileTable, myRB.getString("RFUpdate.FileTable_Title"), true);
        myScrollTablePanel.getScrollPane().setPreferredSize(
                new Dimension(theWidthUnit * (myRFMPropertiesUpdateController.isOpenFromCL() ? 20 : 15),
                        theScrollTableHeight));
    }

    private void handleActionEvent(final String eventDescription) {
        // An event is recorded only when a state manager service exists and the current state is
        // neither FileModeState nor PrevalidationState.
        if (PoseidonRuntime.getRuntime().getService(PStateManager.class) != null) {
            PState currentState = ((PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class))
                    .getCurrentState();
            if (!((currentState instanceof FileModeState) || (currentState instanceof PrevalidationState))) {
                StaticInfo.addEvent(eventDescription);
            }
        }
    }

    public void disableCombo() {
        myRFMFileCombo.setEnabled(false);
    }

    public void enableCombo() {
        myRFMFileCombo.setEnabled(true);
    }

    public void disableTable() {
        myFileTable.setEnabled(false);
    }

    public void enableTable() {
        myFileTable.setEnabled(true);
    }

    public void disableCloseButton() {
        closeButton.setEnabled(false);
    }

    public void enableCloseButton() {
        closeButton.setEnabled(true);
    }

    public void disableRemoveButton() {
        myRemoveButton.setEnabled(false);
    }

    public void enableRemoveButton() {
        myRemoveButton.setEnabled(true);
    }

    public boolean checkNeedEnableRemoveButton() {
        // Same checked-row scan as the table listener, but without the status test.
        for (int i = 0; i < myFileTable.getRowCount(); i++) {
            if (myFileTable.getValueAt(i, 0) != null && (Boolean) myFileTable.getValueAt(i, 0)) {
                return true;
            }
        }
        return false;
    }

    public PTable getFileTable() {
        return myFileTable;
    }

    /**
     * Replaces only the field; the scroll panel and the listener stay attached to the table they
     * were built with.
     */
    public void setFileTable(PTable fileTable) {
        this.myFileTable = fileTable;
    }

    /**
     * Repaints only; the data is not rebuilt.
     */
    public void reloadTable() {
        myFileTable.repaint();
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // After the base handling, runs the same steps as the Close button and reports the
        // interruption as handled.
        super.connectionInterrupted(progressNotifier);
        myCloseActionListner.actionPerformed(null);
        return true;
    }

    /**
     * The table model for the RF module file table.
     */
    private class RFMFileTableModel extends DefaultTableModel implements PValidatableTableModel,
            PCellStatusTableModel {

        /**
         * Column indexes. COL_USED_IN_BTSSM exists only when the model is built with 5 columns.
         */
        public static final int COL_SELECT = 0;
        public static final int COL_FILE_NAME = 1;
        public static final int COL_RELEASE_DATE = 2;
        public static final int COL_UNIT = 3;
        public static final int COL_USED_IN_BTSSM = 4;

        /**
         * Creates row × col cells, all null until filled.
         */
        public RFMFileTableModel(int row, int col) {
            super(row, col);
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCellModified(final int row, final int column) {
            // No cell is ever reported as modified.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public boolean isCellWarned(final int row, final int column) {
            // No cell is ever reported as warned.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isMandatory(final int row, final int column) {
            // No cell is mandatory.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isValid(final int row, final int column) {
            // Every cell is reported valid.
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isMissing(final int row, final int column) {
            // No cell is reported missing.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isCellEditable(final int row, final int column) {
            // Only the checkbox column can be edited. It is editable only for rows with a
            // non-empty file name, outside snapshot opening, and while the controller status
            // permits; it then defers to DefaultTableModel.
            if (column != COL_FILE_NAME && column != COL_RELEASE_DATE && column != COL_UNIT
                    && column != COL_USED_IN_BTSSM) {
                // first column is checkboxes, others are not editable.
                if (column == COL_SELECT) {
                    String fileName = "";
                    if (getValueAt(row, COL_FILE_NAME) == null) {
                        return false;
                    }
                    fileName = getValueAt(row, COL_FILE_NAME).toString();
                    if (fileName.isEmpty()) {
                        return false;
                    }
                    if (snapshotManager != null && snapshotManager.isSnapshotOpening()) {
                        return false;
                    }
                    if (checkCellEditableByControllerStatus()) {
                        return false;
                    }
                }
                return super.isCellEditable(row, column);
            }
            return false;
        }

        /*
         * Returns true when the controller status forbids editing.
         */
        private boolean checkCellEditableByControllerStatus() {
            // Returns true, meaning locked, for INITIALIZING, MERGER_RFM, REMOVE_PLUGIN,
            // VALIDATE_RFM, WAITING_USER_CONFIRM and PARSERFM_FILE. The status must not be null
            // here.
            RFMStatus currentStatus = getController().getCurrentStatus();
            return currentStatus.equals(RFMStatus.INITIALIZING) || currentStatus.equals(RFMStatus.MERGER_RFM)
                    || currentStatus.equals(RFMStatus.REMOVE_PLUGIN)
                    || currentStatus.equals(RFMStatus.VALIDATE_RFM)
                    || currentStatus.equals(RFMStatus.WAITING_USER_CONFIRM)
                    || currentStatus.equals(RFMStatus.PARSERFM_FILE);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Text columns report String and the select column reports Boolean, which makes the
            // table render it as a checkbox.
            if (columnIndex == COL_FILE_NAME) {
                return String.class;
            } else if (columnIndex == COL_RELEASE_DATE) {
                return String.class;
            } else if (columnIndex == COL_UNIT) {
                return String.class;
            } else if (columnIndex == COL_USED_IN_BTSSM) {
                return String.class;
            } else if (columnIndex == COL_SELECT) {
                return Boolean.class;
            }
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * Table panel to display a titled table, optionally inside a scrollpane.
     */
    public static class TablePanel extends PPanel {

        /**
         * Stays null when the panel is built without a scroll pane.
         */
        private PScrollPane myScrollPane = null;

        /**
         * A sub-header title on top with 12 px below it, and the component in the centre.
         */
        public TablePanel(final String title, Component comp, boolean useScrollPane) {
            setLayout(new BorderLayout());
            JLabel label = PLabel.createSubHeader(title);
            label.setBorder(BorderFactory.createEmptyBorder(0, 2, 12, 0));
            add(label, BorderLayout.NORTH);

            if (useScrollPane) {
                myScrollPane = new PScrollPane(comp);
                add(myScrollPane);
            } else {
                add(comp);
            }
        }

        /**
         * Returns null unless built with useScrollPane true, which parseRFMPropertiesDataToTable
         * always passes.
         */
        public PScrollPane getScrollPane() {
            return myScrollPane;
        }
    }
}
